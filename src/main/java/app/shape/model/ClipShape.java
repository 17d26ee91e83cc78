package app.shape.model;

/**
 * Represents a ClipShape.
 */
public interface ClipShape {

}
