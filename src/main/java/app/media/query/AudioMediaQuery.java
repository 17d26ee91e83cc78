/*
 * Configures a CursorLoader over the external MediaStore files table that returns rows of three
 * audio MIME types, newest first by date_added, with the six columns in PROJECTION.
 */
package app.media.query;

import android.content.Context;
import android.provider.MediaStore;

import android.support.v4.content.CursorLoader;

/**
 * Query audio files
 */

public class AudioMediaQuery extends CursorLoader {

    /**
     * Cursor column indexes follow this order, so duration is read at index 5.
     */
    public static final String[] PROJECTION = new String[]{
            "_id", "title", "_data", "_size", "date_added", "duration"};

    public AudioMediaQuery(Context context) {
        super(context);
        this.setProjection(PROJECTION);
        this.setUri(MediaStore.Files.getContentUri("external"));
        this.setSortOrder("date_added DESC");
        // Each ? is bound, in order, to the argument at the same position in the array below.
        this.setSelection("mime_type=? or mime_type=? or mime_type=?");
        this.setSelectionArgs(new String[]{"audio/mpeg", "audio/mp4", "audio/x-ms-wma"});
    }


}
