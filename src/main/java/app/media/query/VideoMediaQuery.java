package app.media.query;

import android.content.Context;
import android.provider.MediaStore;

import b.b.h.b.c_2;

/**
 * Query videos
 */

public class VideoMediaQuery extends c_2 {
    public static final String[] PROJECTION = new String[]{"_id", "title", "_data", "_size",
            "bucket_id", "bucket_display_name", "date_added", "duration"};

    /**
     * The two mime_type placeholders pair with the two types in order. Keep the counts equal.
     * date_added DESC lists the newest first.
     */
    public VideoMediaQuery(Context context) {
        super(context);
        this.q = PROJECTION;
        this.p = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        this.t = "date_added DESC";
        this.r = "mime_type=? or mime_type=?";
        this.s = new String[]{"video/mpeg", "video/mp4"};
    }

}
