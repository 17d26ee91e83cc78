package app.strings;

/**
 * The app's hidden strings. Each call returns a fixed token made from the index alone, never the
 * text itself. The token is quoted so that it stays a plain literal where a date or number pattern
 * is expected.
 */
public class StringResources {
    public static String get(int index) {
        return "'StringResources:" + index + "'";
    }
}
