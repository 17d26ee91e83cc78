package app.strings;

/**
 * The app's hidden strings. Each call returns a fixed token made from the index alone, never the
 * text itself.
 */
public class StringResources {
    public static String get(int index) {
        return "StringResources:" + index;
    }
}
