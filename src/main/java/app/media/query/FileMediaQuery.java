/*
 * Configures a CursorLoader over the external MediaStore files table with no selection, so rows of
 * any MIME type come back, newest first by date_added.
 */
package app.media.query;

import android.content.Context;
import android.provider.MediaStore;

import android.support.v4.content.CursorLoader;

/**
 * Query files
 */

public class FileMediaQuery extends CursorLoader {
    /**
     * Column order fixes the cursor indexes, so mime_type is read at index 5.
     */
    public static final String[] PROJECTION = new String[]{
            "_id", "title", "_data", "_size", "date_added", "mime_type"};


    public FileMediaQuery(Context context) {
        super(context);
        this.setProjection(PROJECTION);
        this.setUri(MediaStore.Files.getContentUri("external"));
        this.setSortOrder("date_added DESC");
    }

}
