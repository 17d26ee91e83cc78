/*
 * Configures a CursorLoader over external MediaStore videos, keeping rows whose mime_type is one
 * of two listed values and sorting newest first by date_added.
 */
package app.media.query;

import android.content.Context;
import android.provider.MediaStore;

import android.support.v4.content.CursorLoader;

/**
 * Query videos
 */

public class VideoMediaQuery extends CursorLoader {
    /**
     * Cursor indexes follow this order, so duration is read at index 7.
     */
    public static final String[] PROJECTION = new String[]{"_id", "title", "_data", "_size",
            "bucket_id", "bucket_display_name", "date_added", "duration"};

    public VideoMediaQuery(Context context) {
        super(context);
        this.setProjection(PROJECTION);
        this.setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        this.setSortOrder("date_added DESC");
        this.setSelection("mime_type=? or mime_type=?");
        this.setSelectionArgs(new String[]{"video/mpeg", "video/mp4"});
    }

}
