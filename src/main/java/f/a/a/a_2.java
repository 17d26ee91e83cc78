package f.a.a;

/**
 * The app's hidden strings. Each call returns a fixed token made from the index alone, never the
 * text itself. The token is quoted so that it stays a plain literal where a date or number pattern
 * is expected.
 */
public class a_2 {
    public static String a(int index) {
        return "'a_2:" + index + "'";
    }
}
