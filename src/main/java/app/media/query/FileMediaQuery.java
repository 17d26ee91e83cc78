package app.media.query;

import android.content.Context;
import android.provider.MediaStore;

import b.b.h.b.c_2;

/**
 * Query files
 */

public class FileMediaQuery extends c_2 {
    public static final String[] PROJECTION = new String[]{
            "_id", "title", "_data", "_size", "date_added", "mime_type"};


    /**
     * No mime_type filter is set here, so every row of the external Files table can match. Newest
     * rows come first.
     */
    public FileMediaQuery(Context context) {
        super(context);
        this.q = PROJECTION;
        this.p = MediaStore.Files.getContentUri("external");
        this.t = "date_added DESC";
    }

}
