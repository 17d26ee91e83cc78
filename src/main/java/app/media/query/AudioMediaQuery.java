package app.media.query;

import android.content.Context;
import android.provider.MediaStore;

import b.b.h.b.c_2;

/**
 * Query audio files
 */

public class AudioMediaQuery extends c_2 {

    public static final String[] PROJECTION = new String[]{
            "_id", "title", "_data", "_size", "date_added", "duration"};

    /**
     * The three mime_type placeholders match the three types on the next line. Add or remove both
     * together. date_added DESC puts the newest rows first.
     */
    public AudioMediaQuery(Context context) {
        super(context);
        this.q = PROJECTION;
        this.p = MediaStore.Files.getContentUri("external");
        this.t = "date_added DESC";
        this.r = "mime_type=? or mime_type=? or mime_type=?";
        this.s = new String[]{"audio/mpeg", "audio/mp4", "audio/x-ms-wma"};
    }


}
