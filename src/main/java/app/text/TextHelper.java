package app.text;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

/**
 * Text helpers: the length of a field's text and string-builder shortcuts.
 */
public class TextHelper {
    public static int textLength(TextView field) {
        return field.getText().length();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Ends an error message with the state of the RecyclerView it concerns.
     */
    public static String build(RecyclerView recyclerView, StringBuilder builder) {
        return builder.append(' ').append(recyclerView).append(", adapter:").append(recyclerView.getAdapter())
                .append(", layout:").append(recyclerView.getLayoutManager())
                .append(", context:").append(recyclerView.getContext()).toString();
    }
}
