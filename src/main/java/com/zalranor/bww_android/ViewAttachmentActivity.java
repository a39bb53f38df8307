/*
 * Plays a video attachment full screen with ExoPlayer. onCreate reads the extras, uses a readable
 * local copy of the file in place of the URL when one exists, prepares the player, and seeks to a
 * saved or last-due position. The playing flag and position survive recreation through the
 * saved-instance bundle, and the static wasPlaying flag feeds setPlayWhenReady in playVideo. A
 * MediaSession is created on each resume and released on each pause, and the back paths and
 * onDestroy stop the player and reset the static flags.
 */
package com.zalranor.bww_android;

import android.app.Activity;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.zalranor.bww_android.storage.MediaFiles;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

public class ViewAttachmentActivity extends Activity {
  /**
   * This flag is static, so it outlives the activity; onCreate sets it before playVideo reads it,
   * and back and destroy reset it to false.
   */
  public static boolean wasPlaying = false;
  public static int seekPosition = 0;
  String tag = ViewAttachmentActivity.class.getName();
  TextView backButton;
  String videoId;
  String className;
  String mediaPath = "";
  String url = "";
  private String lastDue;
  PlayerView playerView;
  ProgressBar progressBar;
  SimpleExoPlayer exoPlayer;
  VideoView videoView;
  private Player.EventListener videoListener = new PlayerEventLogger(this);
  MediaSession.Callback sessionCallback = new VideoSessionCallback(this);
  MediaSession session;

  /**
   * Each call builds a new player and stores it in exoPlayer; the default data source reads both
   * local file paths and http(s) URLs, and playback starts once ready only if wasPlaying is true.
   */
  private void playVideo(String lastSelectedUrl) {
    Log.e(tag, "############## PLAYING_VIDEO_PATH ###############" + lastSelectedUrl);
    this.exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
    Uri uri = Uri.parse(lastSelectedUrl);
    ExtractorMediaSource videoSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(this, "MyExoplayer"), new DefaultExtractorsFactory(), null, null);
    this.exoPlayer.prepare(videoSource);
    playerView.setPlayer(this.exoPlayer);
    this.exoPlayer.setPlayWhenReady(wasPlaying);
  }


  /**
   * Narrows both long values to int before passing them to MainActivity, so values above
   * Integer.MAX_VALUE would wrap.
   */
  void syncMainProgress(long currentDuration, long totalDuration) {
    int currentSeconds = (int) (currentDuration);
    int totalSeconds = (int) (totalDuration);
    MainActivity.sendSelectedVideoId(currentSeconds, totalSeconds);
  }

  public boolean isVideoPlaying() {
    // True only when the player is ready and set to play; a buffering player or a paused ready
    // player both give false.
    return exoPlayer.getPlaybackState() == Player.STATE_READY && exoPlayer.getPlayWhenReady();
  }

  @Override
  public void onBackPressed() {
    // The null check is needed because onCreate's try block can fail before playVideo assigns the
    // player.
    if (exoPlayer != null) {
      exoPlayer.setPlayWhenReady(false);
      exoPlayer.stop();
    }
    ViewAttachmentActivity.seekPosition = 0;
    ViewAttachmentActivity.wasPlaying = false;
    finish();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_attachment);

    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

    playerView = findViewById(R.id.video_view);
    backButton = findViewById(R.id.back);
    progressBar = findViewById(R.id.exo_player_progress_bar);
    progressBar.setVisibility(View.GONE);
     playerView.setVisibility(View.GONE);
    Intent backIntent = getIntent();
    // getStringExtra returns null for a missing extra, so toString throws here, outside the try
    // block, if CLASS_NAME or URL is absent.
    className       = backIntent.getStringExtra("CLASS_NAME").toString();

    url = backIntent.getStringExtra("URL").toString();

    // Only webinar playback carries a video id and a last-due position, and both extras are
    // required in that case.
    if(className.equalsIgnoreCase("PlaywebinarVideo")) {
      videoId       = backIntent.getStringExtra("VIDEOID").toString();
      lastDue       = backIntent.getStringExtra("LAST_DUE").toString();
    }
    backButton.setOnClickListener(new ViewAttachmentCloseListener(this));
    try {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      playerView.setVisibility(View.VISIBLE);
      backButton.bringToFront();
      new MediaController(this).setAnchorView(videoView);
      if (exoPlayer != null) {
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop();
      }

      // Only a saved true takes this branch; a saved false and a fresh start both set wasPlaying
      // to true, so the new player starts once it is ready.
      if (savedInstanceState != null && savedInstanceState.getBoolean("isPlayerPlaying")) {
        wasPlaying = savedInstanceState.getBoolean("isPlayerPlaying");
      } else {
        wasPlaying = true;
      }
      // Takes the last path segment as the local file id and swaps "-low" for "-high"; for
      // example, .../clip-low.mp4 looks up clip-high.mp4.
      int IndexofSlash = url.lastIndexOf('/');
      String id = url.substring(IndexofSlash + 1, url.length());
      if (id.contains("-low")) {
        id = id.replace("-low", "-high");
      }

      File mediaFile = MediaFiles.getMediaFile(getApplicationContext(), id);
      String offlineFilePath = url;

      // Falls back to the original URL unless the local file exists as a regular file and can be
      // read.
      if (mediaFile.isFile() && mediaFile.canRead()) {
        offlineFilePath = mediaFile.getPath();
      }

      playVideo(offlineFilePath);
      exoPlayer.addVideoListener(new PlayerVideoSizeListener(this));

      progressBar.setVisibility(View.VISIBLE);
      if (savedInstanceState != null) {
        long duration = savedInstanceState.getLong("VideoDuration");
        exoPlayer.seekTo(duration);
      }else{
        if(className.equalsIgnoreCase("PlaywebinarVideo")) {

          // For example, with a last-due value of 30000 and a reported duration of 60000 this
          // seeks to 0, and with a smaller duration it seeks to 30000; a non-numeric last-due
          // value throws, and the catch below handles it.
          if(exoPlayer.getDuration() >= Long.parseLong(lastDue)){
            exoPlayer.seekTo(0L);
          }else{
            exoPlayer.seekTo(Long.parseLong(lastDue));
          }
        }
      }
      exoPlayer.addListener(videoListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.e(tag, "######### onDestroy");
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Stops and releases the player here; the static flags are reset only when a player exists.
    if (exoPlayer != null) {
      ViewAttachmentActivity.wasPlaying = false;
      exoPlayer.setPlayWhenReady(false);
      exoPlayer.stop();
      exoPlayer.release();
      ViewAttachmentActivity.seekPosition = 0;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    Log.e(tag, "######### onPause");
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (exoPlayer != null) {
      exoPlayer.setPlayWhenReady(false);
      // Pausing keeps the playback position; the session is released every time, to match its
      // creation in onResume.
      exoPlayer.getPlaybackState();
    }
    session.release();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // A new session is created and activated on every resume, and released on pause.
    session = new MediaSession(this, tag);
    session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
    session.setCallback(sessionCallback);

    // Advertises play, pause and play-pause, and reports a playing state at position 0 and speed 1
    // no matter what the player is doing.
    session.setPlaybackState(new PlaybackState.Builder()
        .setActions(PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE)
        .setState(PlaybackState.STATE_PLAYING, 0, 1)// Position, and speed
        .build());

    session.setActive(true);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    Log.e(tag, "############ onSaveInstanceState");
    // store playback position
    if (exoPlayer != null) {
      // onCreate seeks to this saved position after the activity is recreated.
      outState.putLong("VideoDuration", exoPlayer.getCurrentPosition());
      exoPlayer.release();
      // store playing/paused
      outState.putBoolean("isPlayerPlaying", isVideoPlaying());
    }
  }
}
