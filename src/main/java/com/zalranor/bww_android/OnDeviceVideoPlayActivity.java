/*
 * Plays the video at the URL extra in a VideoView. An indeterminate loading dialog is shown
 * meanwhile, and separate listeners handle readiness, errors and the close button.
 */
package com.zalranor.bww_android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the video of its URL extra in a VideoView, with a loading dialog until it is ready.
 */
public class OnDeviceVideoPlayActivity extends Activity {
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_device_video_play);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        findViewById(R.id.close).setOnClickListener(new OnDeviceVideoCloseListener(this));
        // Kept in a field so that it can be dismissed later instead of blocking the screen.
        loadingDialog = ProgressDialog.show(this, "", "Loading...", true);
        videoView.setOnPreparedListener(new OnDeviceVideoPreparedListener(this));
        videoView.setOnErrorListener(new ShowErrorListener(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("URL")));
        // VideoView holds this start until the stream is prepared.
        videoView.start();
    }
}
