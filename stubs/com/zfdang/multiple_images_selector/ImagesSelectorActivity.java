package com.zfdang.multiple_images_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the image selector of com.zfdang:multiple-images-selector (not served by any
 * registry here). Lists the device's images (MediaStore, newest first, at least
 * "selector_min_image_size" bytes); a tap picks one, and when "selector_max_image_number" are picked
 * the activity returns their paths in the ArrayList extra "selector_results" with RESULT_OK.
 * Back returns RESULT_CANCELED.
 */
public class ImagesSelectorActivity extends Activity {

    public final ArrayList<String> imagePaths = new ArrayList<>();
    public final ArrayList<String> results = new ArrayList<>();
    public int maxImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxImages = getIntent().getIntExtra("selector_max_image_number", 9);
        int minSize = getIntent().getIntExtra("selector_min_image_size", 0);

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "_size"}, "_size>=?", new String[]{String.valueOf(minSize)}, "date_added DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
            cursor.close();
        }

        ArrayList<String> names = new ArrayList<>();
        for (String path : imagePaths) {
            names.add(new File(path).getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                results.add(imagePaths.get(position));
                if (results.size() >= maxImages) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("selector_results", results);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        setContentView(list);
    }
}
