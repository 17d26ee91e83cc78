/*
 * Configures a CursorLoader over external MediaStore images, keeping rows whose mime_type matches
 * one of four listed values and sorting newest first by date_added.
 */
package app.media.query;

import android.content.Context;
import android.provider.MediaStore;

import android.support.v4.content.CursorLoader;

/**
 * Query images
 */

public class ImageMediaQuery extends CursorLoader {
    /**
     * Cursor indexes follow this order: the bucket columns sit at 4 and 5, orientation at 7.
     */
    public static final String[] PROJECTION = new String[]{
            "_id", "title", "_data", "_size",
            "bucket_id", "bucket_display_name", "date_added", "orientation"};

    public ImageMediaQuery(Context context) {
        super(context);
        this.setProjection(PROJECTION);
        this.setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.setSortOrder("date_added DESC");
        this.setSelection("mime_type=? or mime_type=? or mime_type=? or mime_type=?");
        this.setSelectionArgs(new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"});
    }

}
