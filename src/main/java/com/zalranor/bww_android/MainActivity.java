/*
 * Hosts a bundled HTML app in a WebView and acts as its native side for audio playback, downloads,
 * device details and system settings. The page calls in through the "cpjs" bridge, whose calls are
 * moved onto the UI thread, and the activity answers by loading javascript: URLs that drive the
 * page's players, sliders, labels and toasts. Playback state lives in static fields shared by
 * these methods and by the listener classes: one MediaPlayer, a Timer with a repeating progress
 * task, the media service intent and its controller. A new track releases the old player, builds
 * and prepares a fresh one asynchronously, and leaves starting to a prepared listener. Audio
 * focus, completion and lifecycle callbacks pause, stop or release that shared player, and the
 * download queue is kept in shared preferences as a letter-encoded serialized list.
 */
package com.zalranor.bww_android;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.zalranor.bww_android.storage.MediaFiles;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity
        implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener
{

    /**
     * Static, so the static helpers below and the listener classes can push JavaScript into the
     * page; it is assigned in onCreate, and any call made before then finds it null.
     */
    static WebView webView;
    /**
     * Id of the item now loaded, without the "item-" prefix; it is built into most javascript:
     * calls as a quoted argument, so an apostrophe in it would end the JS string early.
     */
    public static String currentItemId = "";
    public static String currentTitle = "";
    public static String currentSubtitle = "";
    public static String currentAudioUrl = "";
    public static String pendingFileId = "";
    public static String playingId = "";
    public static String lastTitle = "";
    public static String lastSubtitle = "";
    public static String lastAudioUrl = "";
    public static String lastFileId = "";
    public static String lastVideoUrl = "";
    public static String lastVideoTitle = "";
    /**
     * Reset to zero in onDestroy.
     */
    public static int activeDownloads = 0;
    public static boolean audioPlaying = false;
    public static boolean resumeAfterFocus = false;
    public static MediaPlayer mediaPlayer;
    public static Timer progressTimer;
    public static TimerTask progressTask;
    public static Intent serviceIntent;
    /**
     * Each entry holds "refid" (the DownloadManager id), "url" (which holds the download name) and
     * "DownloadType"; the whole list is stored under "DownloadQueue" in "MyPrefs".
     */
    public static ArrayList<HashMap<String, String>> downloadQueue = new ArrayList();
    /**
     * Passed to requestPermissions in checkPermissions and matched by case 1 in
     * onRequestPermissionsResult, so the two values have to stay equal.
     */
    public static int permissionRequestCode = 1;
    public static boolean isNewIboVideo = false;
    private static int readPhoneStateRequestCode = 1001;
    private long lastLoginTime = 0;
    public static String userAgent = "MMozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";
    /**
     * checkPermissions asks only for the entries here that are not yet granted.
     */
    String[] requiredPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO","android.permission.MEDIA_CONTENT_CONTROL","android.permission.CAPTURE_AUDIO_OUTPUT","android.permission.READ_CONTACTS"};
    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
    SharedPreferences prefs;
    SharedPreferences downloadPrefs;
    SharedPreferences serialPrefs;
    SharedPreferences.Editor prefsEditor;
    Context appContext;
    Dialog loaderDialog = null;
    String slideTitle;
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy; they are built here
     * with this activity passed in.
     */
    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    private BroadcastReceiver activityReceiver = new NetworkStateReceiver(this);
    public static String localFilePath = null;
    public static String lastLocalPath = null;
    /**
     * When true, restartPlayer reads from localFilePath and resetResumeDuration tells the page to
     * reset its saved position.
     */
    public static boolean useLocalFile = false;
    public static boolean isNewIboVideoPlaying;
    /**
     * Appended to an item id with ".mp4" to form local media file names, so item-12 is looked up
     * as "item-12_disclaimer.mp4".
     */
    public static String fileSuffix = "_disclaimer";
    private AudioManager audioManager;
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    public static final String bwwDirectory = Environment.getExternalStorageDirectory()+"/bww/";
    public static boolean playbackActive = false;
    static final Handler mainHandler = new Handler();
    public static boolean isNewIboAudio=false;
    public static String podcastId="";
    public static boolean playingFromLocal;
    /**
     * Set to "Preview" by playFromLocal; onAudioFocusChange picks its branch for the remaining
     * focus-loss codes from this value.
     */
    static String audioType;

    /**
     * Writes the static field, so the value is shared by every instance and by the static methods.
     */
    public void setAudioType(String type){
        audioType=type;
    }
    DownloadManager downloadManager;
    String unusedPath;

    String startupState = "";
    String startUrl = "file:///android_asset/BWW_Web/index.html";


    /**
     * Only acts while a local file is in use; onDestroy calls it as its last step.
     */
    final void resetResumeDuration() {
    if (useLocalFile) {
        webView.loadUrl("javascript:resetresumeduration('" + currentItemId + "')");
    }
}


    /**
     * Java-serializes the object and turns the bytes into letters so the result can be stored as a
     * plain preference string; null gives an empty string, and a write failure is printed and
     * gives null.
     */
    public static String serialize(Serializable obj)
    {
        if (obj == null) {
            return "";
        }
        try
        {
            ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
            ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
            objStream.writeObject(obj);
            // Closing flushes the object stream into the byte buffer before it is read out.
            objStream.close();

            return bytesToLetters(serialObj.toByteArray());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    // Encodes every nibble as a letter from 'a' to 'p'
    public static String bytesToLetters(byte[] array)
    {
        StringBuffer buffer = new StringBuffer();
        // Two letters per byte: 0x3C gives "dm", and the byte -1 gives "pp", since the mask drops
        // the sign bits that the arithmetic shift carries in.
        for (int i = 0; i < array.length; i++)
        {
            buffer.append((char)(((array[i] >> 4) & 0xF) + 97));
            buffer.append((char)((array[i] & 0xF) + 97));
        }
        return buffer.toString();
    }

    /**
     * Success is reported through the page's own toast, failure through a native Toast.
     */
    void deleteDownloadedFile(File file)
    {
        if (file.delete()) {
            webView.loadUrl("javascript:showtoast('Deleted Successfully');");
        } else {
            Toast.makeText(this, "Failed to Delete File",  Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Formats milliseconds as [h:]mm:ss with the hour shown only when non-zero: 3,725,000 gives
     * "1:02:05", 65,000 gives "01:05" and 0 gives "00:00".
     */
    public static String formatTime(long millis)
    {
        int hours = (int)(millis / 3600000L);
        long rem = millis % 3600000L;

        // rem is already below 3,600,000 here, so casting it to int before dividing loses nothing.
        int minutes = (int)rem / 60000;
        rem = rem % 60000L;

        int seconds = (int)rem / 1000;

        String result = "";
        if (hours > 0) {
            result = hours + ":";
        }
        if (minutes < 10) {
            result = result + "0" + minutes;
        } else {
            result = result + minutes;
        }
        result = result + ":";
        if (seconds < 10) {
            result = result + "0" + seconds;
        } else {
            result = result + seconds;
        }
        return result;
    }

    /**
     * Returns localUrl only when the remote url has no "preview" in it and localUrl is a real
     * path, neither null nor the "null.m4a" or "undefined" placeholders; otherwise null, so
     * callers fall back to streaming. url must not be null, since contains is called on it.
     */
    String chooseAudioUrl(String url, String localUrl) {
        String audioUrl = null;
            if (!url.contains("preview") && localUrl != null && !localUrl.equals("null.m4a") && !localUrl.equals("undefined")) {
                audioUrl=localUrl;
            }
            return audioUrl;
    }
    /**
     * Only reports for NewIBO videos; percent(duration, videoLength) gives
     * videoLength*100/duration, and the page's selected id returns asynchronously to
     * VideoIdCallback along with that figure.
     */
    public static void sendSelectedVideoId(int duration,int videoLength){
        if (isNewIboVideo) {
            String progress = percent(duration,videoLength);
            webView.evaluateJavascript("javascript:getselectedVideoID();", new VideoIdCallback(progress));

        }
    }



    /**
     * Shows a non-cancelable, title-less dialog holding its own WebView that loads the URL in
     * data[1] and gets the same "cpjs" bridge as the main page. onResume and onStop dismiss it,
     * since the user cannot close it.
     */
    void openSlide(String[] data)
   {
       loaderDialog = new Dialog(this);
       loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       loaderDialog.setCancelable(false);
       loaderDialog.setContentView(R.layout.slider_loader);
       WebView dialogWebView = loaderDialog.findViewById(R.id.DialogWebView);
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
           dialogWebView.getSettings().setAllowFileAccess(true);
           dialogWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
           dialogWebView.getSettings().setAllowFileAccessFromFileURLs(true);
       }
       if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
       {
           // This thread policy permits every operation, including network and disk access, on the
           // calling thread.
           StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
           StrictMode.setThreadPolicy(policy);
       }
       dialogWebView.getSettings().setUserAgentString(userAgent);
       dialogWebView.getSettings().setJavaScriptEnabled(true);
       dialogWebView.getSettings().setDomStorageEnabled(true);
       dialogWebView.getSettings().setLoadsImagesAutomatically(true);
       dialogWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
       dialogWebView.getSettings().setAllowFileAccess(true);
       dialogWebView.getSettings().setLoadWithOverviewMode(true);
       dialogWebView.getSettings().setUseWideViewPort(true);
       dialogWebView.getSettings().setBuiltInZoomControls(true);
       dialogWebView.getSettings().setDisplayZoomControls(true);
       dialogWebView.getSettings().setAllowFileAccessFromFileURLs(true);
       dialogWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
       dialogWebView.addJavascriptInterface(new MainActivity.JsBridge(), "cpjs");
       // The WebViewClient is attached after loadUrl is called, within the same UI-thread turn.
       dialogWebView.loadUrl(data[1]);
       dialogWebView.setWebViewClient(new UrlLoadingWebViewClient(MainActivity.this));
       loaderDialog.show();
   }

    /**
     * Integer percentage of the second argument against the first: (200000, 50000) gives "25".
     * duration must be non-zero, since a zero divisor throws ArithmeticException.
     */
    private static String percent(int duration , int durationLeft)
    {
        return String.valueOf(durationLeft*100/duration);
    }

    /**
     * Queues a download of url with DownloadManager into the app's external Downloads folder,
     * named by MediaFiles.toStorageName(name + ".mp4"), and records it in downloadQueue; any
     * failure is only logged.
     */
    void downloadFile(String url, String name)
    {
        try
        {
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);

            // Mobile and Wi-Fi are allowed but roaming is not, so a download waits while the
            // device is roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            request.setTitle(name);
            request.setVisibleInDownloadsUi(true);
            request.setDestinationInExternalFilesDir(getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, MediaFiles.toStorageName(name + ".mp4"));
            long downloadReferenceId = this.downloadManager.enqueue(request);
            logError("Url " + url);
            logError("Name " + name);
            logError("referenceId " + downloadReferenceId);
            // The page is told right after the request is queued, before any bytes arrive.
            webView.loadUrl("javascript:audiodownloadcompleted('" + name + "')");
            HashMap<String, String> map = new HashMap();
            map.put("refid", Long.toString(downloadReferenceId));
            map.put("url", name);
            map.put("DownloadType", "AUDIO");
            downloadQueue.add(map);
            this.downloadPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            this.prefsEditor = this.downloadPrefs.edit();
            try
            {
                // The whole queue is rewritten each time; commit writes synchronously, so it is on
                // disk before this method returns and onCreate can read it back under the same
                // key.
                this.prefsEditor.putString("DownloadQueue", serialize(downloadQueue));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            this.prefsEditor.commit();
        }
        catch (Exception ex)
        {
            logError(ex.toString());
        }
    }
    // Reverses bytesToLetters: two letters from 'a' to 'p' make one byte
    public static byte[] lettersToBytes(String string)
    {
        // The array holds length/2 bytes; an odd-length string makes charAt(i + 1) throw at the
        // last pair, which deserialize catches, returning null.
        byte[] bytes = new byte[string.length() / 2];
        for (int i = 0; i < string.length(); i += 2)
        {
            char c = string.charAt(i);
            bytes[(i / 2)] = ((byte) ((c - 'a') << 4));
            c = string.charAt(i + 1);
            // Adding the low nibble to the shifted high one rebuilds the byte: "pp" gives 240 cast
            // to -16, then -16 + 15 = -1.
            bytes[(i / 2)] += ((byte) (c - 'a'));
        }
        return bytes;
    }
    /**
     * Inverse of serialize: null or empty input gives null, and any decoding or class failure is
     * printed and also gives null, so callers must handle null.
     */
    public static Object deserialize(String str)
    {
        if ((str == null) || (str.length() == 0)) {
            return null;
        }
        try
        {
            ByteArrayInputStream serialObj = new ByteArrayInputStream(lettersToBytes(str));
            ObjectInputStream objStream = new ObjectInputStream(serialObj);
            return objStream.readObject();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reports progress only for NewIBO audio: percent(duration, durationLeft), so passing the
     * duration twice reports "100". The page's selected audio id comes back asynchronously to
     * AudioIdCallback.
     */
    static void sendSelectedAudioId(int duration,int durationLeft)
    {
       if(isNewIboAudio){
        String progress = percent(duration,durationLeft);
        webView.evaluateJavascript("javascript:getselectedAudioID();",
            new AudioIdCallback(progress)
        );}
       else{
         logError("Not a NewIboAudio");
       }

    }


    static void logError(String err)
    {
        Log.e("MainActivity", "########  " + err);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * the only case that returns false.
     */
    final boolean isPackageInstalled(String packageName)
    {
        PackageManager packageManager = getPackageManager();
        boolean found = true;
        try
        {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Switches the shared player to the disclaimer source in data: resets the page's resume point,
     * reports the old item as fully played unless it was local, releases the old player, stops the
     * media service and timer, then prepares a new player whose start is left to
     * DisclaimerPreparedListener.
     */
    final void playDisclaimerUrl(String data)
    {
        try
        {
            logError("startPlayDisclaimerUrl " + data);
            webView.loadUrl("javascript:resetresumeduration('" + currentItemId + "')");
            if (mediaPlayer != null)
            {
                if(!useLocalFile) {
                    sendSelectedAudioId(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                }
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;

            }
            stopNotificationAndService();
            cancelProgressTask();
            mediaPlayer = new MediaPlayer();
            try
            {
                mediaPlayer.setDataSource(data);
            }
            catch (IOException ex)
            {
              logError("disclaimerAudioErrorOccured");
              useLocalFile = false;
              localFilePath = null;
              onPlaybackComplete(mediaPlayer);
            }
            mediaPlayer.prepareAsync();
            setErrorListener(mediaPlayer);
            mediaPlayer.setOnPreparedListener(new DisclaimerPreparedListener(MainActivity.this));

        }
        catch (Exception ex)
        {
            logError(ex.toString());
        }
    }

    /**
     * Jumps 10 seconds ahead only if that stays before the end: at 175 s of a 180 s track nothing
     * happens.
     */
    public static void seekForward()
    {
        if ((mediaPlayer != null) && (mediaPlayer.getCurrentPosition() + 10000 < mediaPlayer.getDuration())) {
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 10000);
        }
    }


    /**
     * Reports how far playback got before pausing, then stops the per-second task; the Timer
     * itself stays alive, which startProgressTimer replaces later.
     */
    public static void pauseAudio()
    {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
        {
            sendSelectedAudioId(mediaPlayer.getDuration(),mediaPlayer.getCurrentPosition());
            mediaPlayer.pause();
            if ((progressTimer != null) && (progressTask != null))
            {
                progressTask.cancel();
                progressTimer.purge();
            }
        }
    }



    /**
     * Stops any pending progress task, seeks to 0 and back to the saved position, then starts
     * playback and a fresh progress timer. Exceptions are printed, not thrown.
     */
    public static void resumePlayback()
    {
        try {
            if (mediaPlayer != null) {
                if ((progressTimer != null) && (progressTask != null))
                {
                    progressTask.cancel();
                    progressTimer.purge();
                }
                int currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.seekTo(0);
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.start();
                startProgressTimer();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Jumps 10 seconds back only while more than 10 seconds have played; at 8 s, or exactly 10 s,
     * the position is left alone rather than clamped to 0.
     */
    public static void seekBackward()
    {
        if ((mediaPlayer != null) && (mediaPlayer.getCurrentPosition() - 10000 > 0)) {
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10000);
        }
    }
    public static void createProgressTask()
    {
        progressTask = new ProgressTimerTask();
    }

    /**
     * A cancelled Timer cannot schedule again, so a new Timer and task are made each time; the
     * task runs at once and then every 1000 ms.
     */
    public static void startProgressTimer()
    {
        cancelProgressTask();
        progressTimer = new Timer();
        createProgressTask();
        progressTimer.schedule(progressTask, 0L, 1000L);
    }

    /**
     * Reports progress if playing, stops, releases and nulls the shared player, then cancels the
     * timer; all exceptions are swallowed, so onDestroy can call it in any state.
     */
    public static void stopAudio()
    {
        try
        {
            if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
            {
                sendSelectedAudioId(mediaPlayer.getDuration(),mediaPlayer.getCurrentPosition());
                mediaPlayer.stop();
            }
            if (mediaPlayer != null)
            {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            cancelProgressTask();
        }
        catch (Exception ex) {}
    }

    /**
     * Unlike the partial cancels elsewhere, this also cancels the Timer thread, so only
     * startProgressTimer can resume ticking afterwards.
     */
    static void cancelProgressTask()
    {
        if ((progressTimer != null) && (progressTask != null))
        {
            progressTask.cancel();
            progressTimer.purge();
            progressTimer.cancel();
        }
    }

    /**
     * Returns true only when every listed permission is granted; otherwise it asks for the missing
     * ones and returns false, and the answer arrives in onRequestPermissionsResult with code 1.
     */
    final boolean checkPermissions()
    {
        List<String> permissions = new ArrayList();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        if (!permissions.isEmpty())
        {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), permissionRequestCode);
            return false;
        }
        return true;
    }

    /**
     * getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
     */
    final boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        return (info != null) && (info.isConnected());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK opens the system Settings screen in its own task.
     */
    final void openSettings()
    {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * Marks the current item as playing and sets slider ranges from the player's duration;
     * mediaPlayer must be non-null and prepared. The inner player's slider is only updated when
     * the current item is the one in playingId.
     */
    final void updatePlayerUi()
    {
        // Apostrophes are stripped before jsString so they cannot close the quoted JS argument;
        // the page receives "id-title>>>subtitle" as one string.
        webView.loadUrl("javascript:showplaysymbol('" + PlaybackProgressTask.jsString(currentItemId.replace("'", "")) + "-" + PlaybackProgressTask.jsString(currentTitle.replace("'", "")) + ">>>" + PlaybackProgressTask.jsString(currentSubtitle.replace("'", "")) + "');");

        webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').min = '0';})()");
        webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').max = '" + mediaPlayer.getDuration() + "';})()");
        if (currentItemId.equalsIgnoreCase(playingId))
        {
            webView.loadUrl("javascript:(function(){$('#audiocurrenttime').removeAttr(\"style\");})()");
            webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').min = '0';})()");
            webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').max = '" + mediaPlayer.getDuration() + "';})()");
        }
    }
    /**
     * Whole minutes, truncated: 125,000 ms gives 2.
     */
    int toMinutes(long millis) {
        if(millis==0){
            return 0;
        }
        return (int)TimeUnit.MILLISECONDS.toMinutes(millis);
    }
    /**
     * Called with a prepared player: fills in the page's timers and sliders, stops any running
     * media service, starts the progress timer, seeks to seekPos and plays, then logs the podcast
     * and starts a fresh MediaPlayerService with "action_play". Every exception is swallowed.
     */
    void playAndShowUi(int seekPos, MediaPlayer mediaPlayer) {
        try {
            webView.loadUrl("javascript:(function(){BWW.hidePreloader(); hidePreloaderChanges();})()");
            webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').min = '" + mediaPlayer.getCurrentPosition() + "';})()");
            webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').max = '" + mediaPlayer.getDuration() + "';})()");
            webView.loadUrl("javascript:(function(){document.getElementById('currentpos').innerHTML  = '" + formatTime(mediaPlayer.getCurrentPosition()) + "';})()");
            webView.loadUrl("javascript:(function(){document.getElementById('maxlength').innerHTML  = '" + formatTime(mediaPlayer.getDuration()) + "';})()");
            webView.loadUrl("javascript:(function(){$('#currentpos').css('visibility','visible'); $('#audiocurrenttime').removeAttr(\"style\"); $('#maxlength').css('visibility','visible');})()");
            webView.loadUrl("javascript:(function(){BWW.hidePreloader(); hidePreloaderChanges();})()");
            // The old service is stopped and its controller cleared before playback starts, so a
            // new service is started below for this track.
            if (serviceIntent != null) {
                stopService(serviceIntent);
                MediaPlayerService.controller = null;
            }
            startProgressTimer();
            mediaPlayer.seekTo(seekPos);
            mediaPlayer.start();
            playbackActive=true;
            audioPlaying=true;
            webView.loadUrl("javascript:updateplaybtnstatus('"+currentItemId+"')");

            webView.loadUrl("javascript:showplaysymbol('" + PlaybackProgressTask.jsString(currentItemId.replace("'", "")) + "-" + PlaybackProgressTask.jsString(currentTitle.replace("'", "")) + ">>>" + PlaybackProgressTask.jsString(currentSubtitle.replace("'", "")) + "');");
            webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').min = '0';})()");
            webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').max = '" + mediaPlayer.getDuration() + "';})()");
                if (MediaPlayerService.controller != null) {
                    MediaPlayerService.controller.getTransportControls().play();
                }
            Map<String,String> props = new HashMap<>();
            props.put("Podcast ID",podcastId);
            FlurryAgent.logEvent("Podcast Played",props);
            serviceIntent = new Intent(getApplicationContext(),MediaPlayerService.class );
            serviceIntent.setAction("action_play");
            // From Android O on, a service started from the background must be started as a
            // foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(serviceIntent);
            }else{
                appContext.startService(serviceIntent);
            }
        }
        catch (Exception e) {
         }
    }

    /**
     * The path is logged before deletion; a null file lands in the catch and is only printed.
     */
    void deleteLocalFile(File fileObj, String fileUrl) {
        try {
            Log.e("MainActivity","################ DELETED_URL : "+fileObj.getPath());
            if (fileObj.delete()) {
                webView.loadUrl("javascript:showtoast('Deleted Successfully');");
            } else {
                Toast.makeText(MainActivity.this, "Failed to Delete File", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){


            e.printStackTrace();
        }
    }
    /**
     * Opens ViewAttachmentActivity, passing both values as the "CLASS_NAME" and "URL" extras.
     */
    void openViewAttachment(String className,String url) {
        Log.e("MainActivity"," ############ CLASS_NAME "+className+" VIDEO_URL "+url);
        Intent viewAttachActivityIntent = new Intent(MainActivity.this, ViewAttachmentActivity.class);
        viewAttachActivityIntent.putExtra("CLASS_NAME", className);
        viewAttachActivityIntent.putExtra("URL", url);
        startActivity(viewAttachActivityIntent);
    }

    /**
     * Plays a preview from url using fields of data: [1] the remote url, [2] the item id with its
     * "item-" prefix, [3] subtitle and [4] title. localFilePath is recomputed here but the player
     * reads url; starting is left to PreviewPreparedListener.
     */
    void playFromLocal(String[] data, String url) {
        Log.e("MainActivity","############# PLAYING_FROM_LOCAL ########### ");
            playingFromLocal=true;
            try {

                currentItemId = data[2].replace("item-", "");

                currentTitle = data[4];

                currentSubtitle = data[3];

                playbackActive=true;
                // Local media files are named by the full data[2] value, prefix included, plus
                // fileSuffix.
                File localAudioObj = MediaFiles.getMediaFile(getApplicationContext(),data[2] + fileSuffix + ".mp4");
                localFilePath=null;
                if (MediaFiles.fileExists(localAudioObj)) {
                    localFilePath = chooseAudioUrl(data[1], localAudioObj.getPath());
                }
                setAudioType("Preview");
                if (mediaPlayer != null) {
                    // Stopping is skipped for a player that never advanced, and release follows in
                    // both cases.
                    if(mediaPlayer.getCurrentPosition()>0) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
                if (serviceIntent != null) {
                    stopService(serviceIntent);
                    MediaPlayerService.controller = null;
                }


                 Log.e("MainActivity","################### PLAYING_URL ################ "+url);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                if ((progressTimer != null) && (progressTask != null)) {
                    progressTask.cancel();
                    progressTimer.purge();
                }
                mediaPlayer.prepareAsync();
                setErrorListener(mediaPlayer);
                mediaPlayer.setOnPreparedListener(new PreviewPreparedListener(MainActivity.this, data));

            } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts as complete when position and duration fall in the same whole minute, so 125,000 ms
     * of a 179,000 ms track already counts, as both give 2.
     */
    boolean isPlaybackComplete(MediaPlayer mediaPlayer) {
        int currentPos = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        return toMinutes(currentPos)==toMinutes(duration);
    }


    /**
     * True only for arrays longer than 13 whose element 13 is non-empty and either equals
     * "NewIBOVideo" or the array holds "NewIBOVideo" anywhere; null input gives false.
     */
    boolean isNewIboVideo(String[] data){
        String type = "";
        boolean isVideo =false;
        if(data!=null){
            if(data.length>13){
                type= data[13];
                List<String> list = new ArrayList<>(Arrays.asList(data));
                if(type!=null&&!type.isEmpty()){
                    if(type.equals("NewIBOVideo") || list.contains("NewIBOVideo")){
                        isVideo=true;
                    }

                }
            }}
        return isVideo;
    }

    /**
     * Same test as isNewIboVideo with "NewIBOAudio" and a caller-chosen index; data must not be
     * null here, since there is no null check.
     */
    boolean isNewIboAudio(String[] data,int index){
        String type = "";
        boolean isAudio =false;
        if(data.length>index){
            type= data[index];
            List<String> list = new ArrayList<>(Arrays.asList(data));
            if(type!=null&&!type.isEmpty()){
                if(type.equals("NewIBOAudio") || list.contains("NewIBOAudio")){
                    isAudio=true;
                }
            }
        }
        return isAudio;
    }


    /**
     * On a real end, per isPlaybackComplete, it reports 100%, stops the service and timer, rewinds
     * the kept player to 0 and resets the page's player; otherwise it only pauses the page and
     * controls through pauseWithUi.
     */
    void onPlaybackComplete(MediaPlayer mediaPlayer) {
        Log.e("MainActivity","############ AUDIO_COMPLETE_CALLED ###########");
        if(isPlaybackComplete(mediaPlayer))
        {

        sendSelectedAudioId(mediaPlayer.getDuration(),mediaPlayer.getDuration());
        isNewIboVideoPlaying=true;
        webView.loadUrl("javascript:PausepreviewPress('" + currentItemId + "')");
        webView.loadUrl("javascript:PausePress('" + currentItemId + "')");
        stopNotificationAndService();
        cancelProgressTask();
        if(mediaPlayer!=null){
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').value = '" + mediaPlayer.getCurrentPosition() + "';})()");
            webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').min = '" + mediaPlayer.getCurrentPosition() + "';})()");
            webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').max = '" + mediaPlayer.getDuration() + "';})()");
            webView.loadUrl("javascript:(function(){document.getElementById('currentpos').innerHTML  = '" + formatTime(mediaPlayer.getCurrentPosition()) + "';})()");
            webView.loadUrl("javascript:(function(){document.getElementById('maxlength').innerHTML  = '" + formatTime(mediaPlayer.getDuration()) + "';})()");
            webView.loadUrl("javascript:HideMiniPlayer();");
            webView.loadUrl("javascript:(function(){$('#currentpos').css('visibility','visible'); $('#audiocurrenttime').removeAttr(\"style\"); $('#maxlength').css('visibility','visible');})()");
            webView.loadUrl("javascript:resetplayer();");
            webView.loadUrl("javascript:resetresumeduration('" + currentItemId + "')");
        }
        }
        else{
            pauseWithUi(mediaPlayer);
        }

  }

    /**
     * Stops phone-state callbacks and drops the manager, so a second call does nothing.
     */
    public void releaseTelephony(String n)
    {
        if (telephonyManager != null)
        {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    /**
     * Streams url1 while working out localFilePath from id. Because onCreate always creates a
     * player, the first branch is the usual one; only it records currentAudioUrl, which
     * restartPlayer reads.
     */
    void playInitAudioFromLocal(String id, String url1) {
        try {
            logError("playInitPlayerAudioFromLocal fileName " +id);
            File localAudioObj = MediaFiles.getMediaFile(getApplicationContext(),id + fileSuffix + ".mp4");
            localFilePath=null;
            if (MediaFiles.fileExists(localAudioObj)) {
                localFilePath = chooseAudioUrl(url1, localAudioObj.getPath());

            }

            logError(localFilePath);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                currentAudioUrl = url1;
                mediaPlayer.setDataSource(url1);
                mediaPlayer.prepareAsync();
                // The page shows its buffering preloader until a prepared listener hides it.
                webView.loadUrl("javascript:(function(){BWW.showPreloader('Buffering'); showPreloaderChanges();})()");
                setErrorListener(mediaPlayer);
                mediaPlayer.setOnPreparedListener(new PodcastPreparedListener(MainActivity.this));

            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url1);
                mediaPlayer.prepareAsync();
                webView.loadUrl("javascript:(function(){BWW.showPreloader('Buffering'); showPreloaderChanges();})()");
                setErrorListener(mediaPlayer);
                mediaPlayer.setOnPreparedListener(new PodcastFallbackPreparedListener(MainActivity.this));

            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every player created after onCreate gets MediaErrorListener here, not this activity's
     * onError.
     */
    void setErrorListener(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnErrorListener(new MediaErrorListener(MainActivity.this));

    }

    /**
     * Cancels the timer and switches the page and media controls to paused; it does not call pause
     * on the player itself.
     */
    void pauseWithUi(MediaPlayer mediaPlayer) {
        try {

            cancelProgressTask();
            webView.loadUrl("javascript:PausepreviewPress('" + currentItemId + "')");
            webView.loadUrl("javascript:PausePress('" + currentItemId + "')");
            if (MediaPlayerService.controller != null) {
                MediaPlayerService.controller.getTransportControls().pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the same player from its source and returns to the saved position: the position is
     * read before stop and reset, then handed to MediaPrepareListener. Errors are swallowed.
     */
    void restartPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                int currentPos = mediaPlayer.getCurrentPosition();
                cancelProgressTask();
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource((useLocalFile && localFilePath != null) ? localFilePath : currentAudioUrl);
                mediaPlayer.prepareAsync();
                setErrorListener(mediaPlayer);
                mediaPlayer.setOnPreparedListener(new MediaPrepareListener(MainActivity.this, currentPos));
            } catch (Exception err) {

            }
        }
    }

    /**
     * Focus codes: GAIN resumes only if an earlier loss paused playback; LOSS and LOSS_TRANSIENT
     * pause and mark for resume; any other code of 0 or below, such as the can-duck loss, is
     * handled by audioType.
     */
    @Override
    public void onAudioFocusChange(int focusState) {
        Log.e("MainActivity","onAudioFocusChange: "+focusState+" AUDIO_TYPE: "+audioType);
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Gained focus
                if (resumeAfterFocus && mediaPlayer != null) {
                    resumeAfterFocus = false;
                    webView.loadUrl("javascript:PlayPress('" + currentItemId + "')");
                    if(currentItemId.equalsIgnoreCase(playingId)) {
                        webView.loadUrl("javascript:updateplaybtnstatus('" + currentItemId + "')");
                    }
                    mediaPlayer.start();
                    if (MediaPlayerService.controller != null) {
                        MediaPlayerService.controller.getTransportControls().play();
                    }
                    startProgressTimer();
                }

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                // Pause playback and remember to resume it when focus comes back
                if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
                    Log.e("MainActivity","################### MP AUDIO IS PLAYING ####################");
                    mediaPlayer.pause();
                    if (MediaPlayerService.controller != null) {
                        MediaPlayerService.controller.getTransportControls().pause();
                    }
                    webView.loadUrl("javascript:PausepreviewPress('" + currentItemId + "')");
                    webView.loadUrl("javascript:PausePress('" + currentItemId + "')");
                    if ((progressTimer != null) && (progressTask != null))
                    {
                        progressTask.cancel();
                        progressTimer.purge();
                    }


                    playbackActive=false;
                    resumeAfterFocus = true;
                }else{
                    resumeAfterFocus=false;
                }
                break;
            default:
                // Any other loss (e.g. with ducking) stops the current player
                if (focusState <= 0) {
                // The == test compares string instances; it matches only when audioType is the
                // same instance as the literal, as the interned "Preview" literal from
                // playFromLocal is.
                if(audioType=="Main") {
                    resumeAfterFocus = true;

                    webView.loadUrl("javascript:PausePress('" + currentItemId + "')");
                    webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').value = '0';})()");
                    webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').value = '0';})()");
                    // The player is paused only when a progress task exists, but released and
                    // nulled either way, so a later GAIN finds null and does not resume.
                    if (mediaPlayer != null) {
                        if ((progressTimer != null) && (progressTask != null)) {
                            progressTask.cancel();
                            progressTimer.purge();
                            mediaPlayer.pause();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;


                    } else {

                        if ((progressTimer != null) && (progressTask != null)) {
                            progressTask.cancel();
                            progressTimer.purge();
                        }
                    }
                    if (serviceIntent != null) {
                        stopService(serviceIntent);
                        MediaPlayerService.controller = null;
                    }

                    playbackActive = false;
                    // cancelAll clears every notification this app has posted, including the
                    // player notification.
                    NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    nManager.cancelAll();
                    webView.loadUrl("javascript:(function(){$('#currentpos').css('visibility','hidden'); $('#audiocurrenttime').css('visibility','hidden'); $('#maxlength').css('visibility','hidden');})()");
                    webView.loadUrl("javascript:resetplayer();");
                    webView.loadUrl("javascript:RemoveSKU();");
                }
                else if(audioType=="Preview"){
                    resumeAfterFocus = true;
                    playingFromLocal=false;
                    playbackActive=false;
                    if ((progressTimer != null) && (progressTask != null))
                    {
                        progressTask.cancel();
                        progressTimer.purge();
                    }
                    if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                        mediaPlayer.pause();
                        NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        nManager.cancelAll();

                        if (serviceIntent != null) {
                            stopService(serviceIntent);
                            MediaPlayerService.controller = null;
                        }
                        releaseTelephony("Preview");
                        webView.loadUrl("javascript:PausepreviewPress('"+currentItemId+"')");
                        webView.loadUrl("javascript:PausePress('"+currentItemId+"')");
                        serviceIntent = null;

                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                }
                }
                break;
        }
    }


    /**
     * Restores the saved download queue, creates the shared player, configures the main WebView
     * with the "cpjs" bridge, loads the bundled page, takes audio focus and registers the download
     * and connectivity receivers.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        appContext = this;
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        try {
            // The default is an encoded empty list, so a missing key gives an empty queue; a
            // stored value that fails to decode makes deserialize return null, leaving
            // downloadQueue null.
            downloadQueue = (ArrayList<HashMap<String,String>>) deserialize(prefs.getString("DownloadQueue", serialize(new ArrayList<HashMap<String, String>>())));
        }catch (Exception e){
            e.printStackTrace();
        }
        // This first player uses the activity's own onError; players built later get
        // MediaErrorListener instead.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        this.downloadManager = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            ApplicationInfo appInfo = getApplicationInfo();
            // Remote WebView debugging is switched on only in debuggable builds.
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        webView = findViewById(R.id.webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager mCookieManager = CookieManager.getInstance();
            mCookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        webView.getSettings().setUserAgentString(userAgent);
        // The bridge is added before the first load so the page can reach "cpjs" from its start.
        webView.addJavascriptInterface(new JsBridge(), "cpjs");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebViewClient(new WebPageClient(MainActivity.this));
        webView.loadUrl(startUrl);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once at startup for the music stream; later changes arrive in
        // onAudioFocusChange.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(activityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        handleIntent();
    }

    /**
     * Tears down in order: reports and releases the player, unregisters both receivers, clears
     * notifications, resets the download count, gives up audio focus, stops the media service and
     * finally resets the resume point for local playback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAudio();
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(activityReceiver);
        NotificationManager nManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancelAll();
        activeDownloads = 0;
        audioManager.abandonAudioFocus(this);
        if(serviceIntent!=null){
            stopService(serviceIntent);
            MediaPlayerService.controller=null;
        }

      resetResumeDuration();
        }

    /**
     * Returning true tells MediaPlayer the error was handled, so its completion listener is not
     * called for it.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to the page's BackButtonPress, and returning true stops the activity from
        // finishing on its own.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webView.loadUrl("javascript:BackButtonPress()");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent when handleIntent runs.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        logError("onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            // 1 is permissionRequestCode, so this runs after checkPermissions' request whatever
            // was granted, but only sends device details once READ_PHONE_STATE is held.
            case 1:
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
                {
                    try
                    {
                        TelephonyManager tMgr = (TelephonyManager)getSystemService(
                                Context.TELEPHONY_SERVICE);

                        String androidId = null;
                          // From Android O the ANDROID_ID setting is used; older versions read the
                          // telephony device id, which the held permission allows.
                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                          {
                         androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                  Settings.Secure.ANDROID_ID);
                          }
                            else
                            {
                             androidId=tMgr.getDeviceId();
                         }



                        // Without a device id, a random UUID is made once and kept under "serial"
                        // in the "MyPref" file, apart from "MyPrefs", so later runs send the same
                        // value.
                        if(androidId==null)
                        {
                            serialPrefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            if(serialPrefs.getString("serial",null)!=null){
                                androidId=serialPrefs.getString("serial",null);
                            }
                            else{
                                androidId= UUID.randomUUID().toString();
                                SharedPreferences.Editor editor = serialPrefs.edit();
                                editor.putString("serial", androidId);
                                editor.commit();

                            }
                        }
                        String phoneModel= Build.MODEL;
                        webView.loadUrl("javascript:setdeviceinfo('"+androidId+"','"+phoneModel+"')");

                    }
                    catch (SecurityException ex)
                    {
                        Log.d("", "" + ex);
                    }
                }

                return;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // lastLoginTime starts at 0, so the first resume always triggers the silent login; resumes
        // within 1000 ms of the last one do not.
        if(new Date().getTime() - lastLoginTime > 1000)
        {
            webView.loadUrl("javascript:DoSilentLogin()");
            lastLoginTime = new Date().getTime();
        }
        // The slide dialog cannot be cancelled by the user, so it is closed whenever the activity
        // comes back or stops.
        if ((loaderDialog != null) && (loaderDialog.isShowing())) {
            loaderDialog.dismiss();
        }
    }


    @Override
    protected void onStart()
    {
        // Starts the analytics session that onStop ends, so the two calls stay paired.
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
            if ((loaderDialog != null) && (loaderDialog.isShowing())) {
                loaderDialog.dismiss();
            }
        FlurryAgent.onEndSession(this);
    }

    /**
     * Deletes both the app's download folder and the folder at MediaFiles.getDownloadFolderPath()
     * when present; failures are only printed.
     */
    void clearStorage() {
            try {
                File Dir2 = MediaFiles.getDownloadFolder(getApplicationContext());
                if(Dir2.exists()){
                    MediaFiles.deleteRecursive(Dir2);
                }
                File Dir = new File(MediaFiles.getDownloadFolderPath());
                if(Dir.exists()){
                    MediaFiles.deleteRecursive(Dir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    /**
     * Shared teardown for media notifications and the foreground service; the controller is
     * cleared so later checks skip the transport controls.
     */
    void stopNotificationAndService(){
        NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancelAll();
        if(serviceIntent!=null){
            stopService(serviceIntent);
            MediaPlayerService.controller=null;
        }
    }
    /**
     * Exposed to page script as "cpjs"; its fixed reference to the outer activity gives commands a
     * way back to it.
     */
    final class JsBridge
    {
        final MainActivity mainActivity = MainActivity.this;

        @JavascriptInterface
        public void homeScreenCall(String data)
        {
            // Bridge methods run on a WebView background thread, so the command is posted to the
            // UI thread, where players and views may be touched.
            MainActivity.this.runOnUiThread(new PlaybackCommandTask(this,data));
        }
    }

    /**
     * Runs from onCreate and from onNewIntent after the new intent is set.
     */
    void handleIntent()
    {
    }
}
