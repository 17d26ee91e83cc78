/*
 * Checks that the image, video, audio and file media queries each return their kind of rows from
 * the media store, newest first. MediaProvider answers them from an in-memory SQLite table of five
 * rows whose date_added is their insertion index. It passes each loader's projection, selection
 * and sort order straight to SQLite, so the results show exactly the filter and order each query
 * asks for. titles runs a loader on the calling thread and joins the title column of its rows.
 */
package app.media.query;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaQueryTest {
    @Test
    public void eachQueryLoadsItsMediaTypeNewestFirst() {
        // Registering under "media", the media store's authority, routes the queries' content URIs
        // to this provider.
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        // Images come as b.png (date_added 2) before a.jpg (0).
        assertEquals("b.png a.jpg", titles(new ImageMediaQuery(context)));
        assertEquals("c.mp4", titles(new VideoMediaQuery(context)));
        assertEquals("d.mp3", titles(new AudioMediaQuery(context)));
        // The file query takes every row, ordered by date_added: e.pdf 4, d.mp3 3, b.png 2, c.mp4
        // 1, a.jpg 0.
        assertEquals("e.pdf d.mp3 b.png c.mp4 a.jpg", titles(new FileMediaQuery(context)));
        provider.shutdown();
    }

    private static String titles(CursorLoader query) {
        StringBuilder text = new StringBuilder();
        // loadInBackground runs the query on the calling thread; try-with-resources closes the
        // cursor afterwards.
        try (Cursor cursor = query.loadInBackground()) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a query's projection leaves out title.
                text.append(text.length() == 0 ? "" : " ").append(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            }
        }
        return text.toString();
    }

    /**
     * The device's media store: one table of files, queried as asked.
     */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase database;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, which lasts until shutdown closes it.
            this.database = SQLiteDatabase.create(null);
            this.database.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, _size INTEGER, bucket_id TEXT,"
                    + " bucket_display_name TEXT, date_added INTEGER, orientation INTEGER, duration INTEGER, mime_type TEXT)");
            // The array order sets date_added (a.jpg 0, c.mp4 1, b.png 2, d.mp3 3, e.pdf 4), so
            // newest first is the reverse of this list.
            String[][] files = {{"a.jpg", "image/jpeg"}, {"c.mp4", "video/mp4"}, {"b.png", "image/png"}, {"d.mp3", "audio/mpeg"}, {"e.pdf", "application/pdf"}};
            for (int i = 0; i < files.length; i++) {
                // Rows go in through insert with a null uri; columns not put in the values stay
                // null.
                this.insert(null, values(files[i][0], files[i][1], i));
            }
            return true;
        }

        private static ContentValues values(String title, String mimeType, int dateAdded) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("mime_type", mimeType);
            values.put("date_added", dateAdded);
            return values;
        }

        @Override
        public void shutdown() {
            this.database.close();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri is ignored: every query reads the one files table, with grouping and having
            // left unset.
            return this.database.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            this.database.insert("files", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
