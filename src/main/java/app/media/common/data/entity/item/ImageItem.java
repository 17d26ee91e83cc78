package app.media.common.data.entity.item;

/**
 * One picked image. The profile screen keeps a list of these and empties it before a new pick;
 * the pick itself comes back as a path in the selector's result.
 */
public class ImageItem {
}
