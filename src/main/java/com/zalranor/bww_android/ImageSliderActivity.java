/*
 * Builds a swipeable gallery from the intent that opened it. The URL extra is a JSON array of
 * image addresses, one pager page per entry. The Index extra picks the first page shown, sp_title
 * fills the title, and the close button gets its own listener.
 */
package com.zalranor.bww_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Shows the shared images one page each, starting at the given index, under the slide's title.
 */
public class ImageSliderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        Intent intent = getIntent();
        ArrayList<String> imageUrls = new ArrayList<>();
        try {
            // For example, ["a.jpg","b.jpg"] gives two pages. If the text is not a JSON array, the
            // exception is only logged and the pager gets no pages from it.
            JSONArray urls = new JSONArray(intent.getStringExtra("URL"));
            for (int i = 0; i < urls.length(); i++) {
                imageUrls.add(urls.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, imageUrls));
        // This is set after the adapter so that the index refers to real pages. When the extra is
        // missing, the first page is shown.
        pager.setCurrentItem(intent.getIntExtra("Index", 0));
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("sp_title"));
        findViewById(R.id.close).setOnClickListener(new ImageSliderCloseListener(this));
    }
}
