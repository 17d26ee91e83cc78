package app.media.query;

import android.content.Context;
import android.provider.MediaStore;

import b.b.h.b.c_2;

/**
 * Query images
 */

public class ImageMediaQuery extends c_2 {
    public static final String[] PROJECTION = new String[]{
            "_id", "title", "_data", "_size",
            "bucket_id", "bucket_display_name", "date_added", "orientation"};

    /**
     * The four placeholders pair one-to-one with the four types. "image/jpg" is listed alongside
     * "image/jpeg" as a separate exact match.
     */
    public ImageMediaQuery(Context context) {
        super(context);
        this.q = PROJECTION;
        this.p = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.t = "date_added DESC";
        this.r = "mime_type=? or mime_type=? or mime_type=? or mime_type=?";
        this.s = new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"};
    }

}
