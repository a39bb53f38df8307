package com.zalranor.bww_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

public class AudioPlayerTest extends AppTestBase {
    static final String URL = "http://media.test/item-7.mp3";
    static final String MAIN_URL = "http://media.test/main-9.mp3";

    static String preview(String extra) {
        return "playpreviewAudio>>>" + URL + ">>>item-7>>>Sub>>>Title>>>from>>>0" + extra;
    }

    /** Runs the service that the app started, as Android would. */
    ServiceController<MediaPlayerService> runStartedService() {
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(MediaPlayerService.class, started).create().startCommand(0, 1);
    }

    static String actionTitle(MediaPlayerService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification.actions[0].title.toString();
    }

    void playMain() {
        media(MAIN_URL, 120000);
        send("getLocalPath>>>main-9>>>" + MAIN_URL + ">>>9>>>Sub>>>Title>>>fromCatalog");
        send("Initiateplayer>>>15000>>>Main");
    }

    @Test
    public void playpreviewAudioStreamsPlaysAndStartsTheService() {
        startMain();
        media(URL, 60000);
        send(preview(""));
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(URL), shadowOf(MainActivity.mediaPlayer).getDataSource());
        assertTrue(pageGot("showplaysymbol('7-Title>>>Sub')"));
        assertTrue(pageGot("document.getElementById('fplayerslider').max = '60000'"));
        ServiceController<MediaPlayerService> service = runStartedService();
        assertEquals("Pause", actionTitle(service.get()));
    }

    @Test
    public void playpreviewAudioPlaysTheDownloadedCopy() throws Exception {
        startMain();
        File local = stored("item-7.mp4");
        media(local.getPath(), 30000);
        send(preview(""));
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(local.getPath()), shadowOf(MainActivity.mediaPlayer).getDataSource());
    }

    @Test
    public void playpreviewAudioOfflineTellsThePage() {
        startMain();
        goOffline();
        send(preview(""));
        assertTrue(pageGot("javascript:PausePress('7')"));
        assertTrue(pageGot("javascript:showtoasterror('No Internet Connection', 'Try again later');"));
        assertTrue(pageGot("javascript:removePlayingClass('7');"));
    }

    @Test
    public void theDisclaimerPlaysAfterTheEndThenThePlayerResets() {
        startMain();
        media(URL, 60000);
        media("/sdcard/disclaimer-7.mp4", 5000);
        send(preview(">>>a>>>b>>>c>>>disclaimer>>>/sdcard/disclaimer-7.mp4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(DataSource.toDataSource("/sdcard/disclaimer-7.mp4"), shadowOf(MainActivity.mediaPlayer).getDataSource());
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertNull(MainActivity.localFilePath);
        assertTrue(pageGot("javascript:resetplayer();"));
    }

    @Test
    public void withoutADisclaimerTheEndResetsThePlayer() {
        startMain();
        media(URL, 60000);
        send(preview(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, MainActivity.mediaPlayer.getCurrentPosition());
        assertTrue(pageGot("javascript:resetplayer();"));
    }

    @Test
    public void pausepreviewAudioStopsAndSendsTheSharedAudiosProgress() {
        startMain();
        media(URL, 60000);
        send(preview(">>>a>>>b>>>c>>>d>>>e>>>f>>>g>>>NewIBOAudio"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent serviceIntent = MainActivity.serviceIntent;
        send("pausepreviewAudio");
        assertNull(MainActivity.mediaPlayer);
        assertEquals(serviceIntent, shadowOf(activity).getNextStoppedService());
        assertEquals("javascript:getselectedAudioID();", shadowOf(MainActivity.webView).getLastEvaluatedJavascript());
        shadowOf(MainActivity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"7\"");
        assertTrue(pageGot("javascript:setProgressforSharedAudio('7','50')"));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void initiateplayerPlaysTheMainItemFromTheResumePoint() {
        startMain();
        playMain();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(MAIN_URL), shadowOf(MainActivity.mediaPlayer).getDataSource());
        assertEquals(15000, MainActivity.mediaPlayer.getCurrentPosition());
        assertTrue(pageGot("javascript:updateplaybtnstatus('9')"));
        assertTrue(AnalyticsTest.analytics().contains("event Podcast Played {Podcast ID=9}"));
    }

    @Test
    public void titlesWithBackslashesAndLineBreaksReachThePageEscaped() {
        startMain();
        media(MAIN_URL, 120000);
        send("getLocalPath>>>main-9>>>" + MAIN_URL + ">>>9>>>Sub\nline>>>AC\\DC>>>fromCatalog");
        send("Initiateplayer>>>0>>>Main");
        assertTrue(pageGot("javascript:showplaysymbol('9-AC\\u005cDC>>>Sub\\u000aline');"));
        send("stopAllMediaPlayer");
        RecordingWebView.loaded.clear();
        send("Initiateplayer>>>0>>>Main");
        assertTrue(pageGot("javascript:showplaysymbol('9-AC\\u005cDC>>>Sub\\u000aline');"));
    }

    @Test
    public void initiateplayerOfflineTellsThePage() {
        startMain();
        goOffline();
        send("getLocalPath>>>main-9>>>" + MAIN_URL + ">>>9>>>Sub>>>Title>>>x");
        send("Initiateplayer>>>0>>>Main");
        assertTrue(pageGot("javascript:nointernetavailable();"));
    }

    @Test
    public void playerControlsFromThePage() {
        startMain();
        playMain();
        send("getaudioplaystatus");
        assertTrue(pageGot("javascript:updateplaystaus();"));
        send("resetitem");
        assertTrue(pageGot("javascript:Setpreviewstatus('YES');"));
        send("FastForward");
        assertEquals(25000, MainActivity.mediaPlayer.getCurrentPosition());
        send("Rewind");
        assertEquals(15000, MainActivity.mediaPlayer.getCurrentPosition());
        send("changeAudioTime>>>40000");
        assertEquals(40000, MainActivity.mediaPlayer.getCurrentPosition());
        assertTrue(pageGot("javascript:PlaypreviewPress('9')"));
        send("FloatingPlayerPause");
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        send("getaudioplaystatus");
        assertTrue(pageGot("javascript:updatepauesestatus();"));
        send("FloatingPlayerPlay");
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertTrue(pageGot("javascript:PlayPress('9')"));
        send("FloatingPlayerPause");
        send("playAudio");
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        send("playAudio");
        assertNull(MainActivity.mediaPlayer);
        assertTrue(pageGot("javascript:RemoveSKU();"));
    }

    @Test
    public void stopAllMediaPlayerReleasesThePlayer() {
        startMain();
        playMain();
        send("stopAllMediaPlayer");
        assertNull(MainActivity.mediaPlayer);
        assertTrue(pageGot("javascript:resetplayer();"));
        send("resetitem");
        assertTrue(pageGot("javascript:Setpreviewstatus('NO');"));
    }

    @Test
    public void previewplaystatusMarksThePlayingPreview() {
        startMain();
        media(URL, 60000);
        send(preview(""));
        send("previewplaystatus");
        assertTrue(pageGot("javascript:PlaypreviewPress('7')"));
    }

    @Test
    public void progressReachesThePageAndTheNotificationEverySecond() throws Exception {
        startMain();
        playMain();
        runStartedService();
        RecordingWebView.loaded.clear();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The timer ticks in real time, once a second.
        for (int i = 0; i < 50 && !pageGot("javascript:updateaudiotime("); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(pageGot("document.getElementById('audioinputrange').value = '15000'"));
        assertTrue(pageGot("javascript:updateaudiotime('01:45', '00:15','9','15000');"));
        Notification progress = shadowOf(notifications).getNotification(1);
        assertEquals(120000, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(15000, progress.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void notificationActionsAndUnpluggedHeadphonesPauseAndResume() {
        startMain();
        playMain();
        ServiceController<MediaPlayerService> service = runStartedService();
        Notification.Action pause = shadowOf(service.get()).getLastForegroundNotification().actions[0];
        service.withIntent(shadowOf(pause.actionIntent).getSavedIntent()).startCommand(0, 2);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals("Play", actionTitle(service.get()));
        Notification.Action play = shadowOf(service.get()).getLastForegroundNotification().actions[0];
        service.withIntent(shadowOf(play.actionIntent).getSavedIntent()).startCommand(0, 3);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals("Pause", actionTitle(service.get()));
        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void audioFocusLossPausesAndGainResumes() {
        startMain();
        playMain();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertTrue(MainActivity.resumeAfterFocus);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertTrue(pageGot("javascript:PlayPress('9')"));
        send("FloatingPlayerPause");
        send("playAudio");
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertNull(MainActivity.mediaPlayer);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertNull(MainActivity.mediaPlayer);
    }

    @Test
    public void anIoErrorOrADeadServerRestartsThePlayerAtItsPosition() {
        startMain();
        playMain();
        MediaPlayer player = MainActivity.mediaPlayer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        idle();
        assertTrue(player.isPlaying());
        assertEquals(20000, player.getCurrentPosition());
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
        idle();
        assertTrue(player.isPlaying());
        assertEquals(20000, player.getCurrentPosition());
    }

    @Test
    public void anotherErrorPausesWithThePageTold() {
        startMain();
        playMain();
        ServiceController<MediaPlayerService> service = runStartedService();
        RecordingWebView.loaded.clear();
        shadowOf(MainActivity.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals("Play", actionTitle(service.get()));
        assertTrue(pageGot("javascript:PausePress('9')"));
        assertTrue(pageGot("javascript:PausepreviewPress('9')"));
    }
}
