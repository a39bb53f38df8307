/*
 * Drives the app's video screens under Robolectric: most tests start the main screen, send a
 * command string to the page bridge, build the screen the app asked to start and then check the
 * player, the JavaScript the page received and the screen's lifecycle. Playback time passes only
 * when the main looper's clock is moved on, so play() sets how far a clip has run.
 * openStartedScreen records each MediaPlayer created while the screen is built, so tests can reach
 * its listeners and shadow state. The last two tests build OnDeviceVideoPlayActivity directly from
 * an intent and call its VideoView callbacks by hand.
 */
package com.zalranor.bww_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class VideoScreensTest extends AppTestBase {
    /**
     * Sent inside commands; the tests that expect playback first register it with media(), and the
     * screen then reports the duration given there.
     */
    static final String VIDEO = "https://cdn.media.example/v/clip-low.mp4";
    /**
     * Filled by the create listener set in openStartedScreen; tests take the last entry as the
     * player the screen is using.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    /** The screen the app asked for, created as Android would. */
    ActivityController<ViewAttachmentActivity> openStartedScreen() {
        // Set before the screen is built so that the MediaPlayer created during setup is recorded;
        // without it players stays empty and players.get(players.size() - 1) throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Takes the start request the page command made on the main activity; it is null when
        // nothing was started, and started.getComponent() would then throw.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewAttachmentActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, and idle() then runs the work posted meanwhile,
        // so playback has begun before any assertion.
        ActivityController<ViewAttachmentActivity> screen = Robolectric.buildActivity(ViewAttachmentActivity.class, started).setup();
        idle();
        return screen;
    }

    /**
     * Moves the main looper's clock on by ms, and a playing clip's position moves with it:
     * play(5000) after a seek to 20000 leaves the position at 25000, as the webinar test expects.
     */
    static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playOnDeviceVideoStreamsTheUrlInThePlayerView() {
        startMain();
        media(VIDEO, 90000);
        send("PlayOnDeviceVideo>>>" + VIDEO);
        ViewAttachmentActivity screen = openStartedScreen().get();
        assertTrue(screen.isVideoPlaying());
        assertEquals(90000, screen.exoPlayer.getDuration());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals(View.VISIBLE, screen.playerView.getVisibility());
    }

    @Test
    public void playOnDeviceVideoPrefersTheDownloadedHighCopy() throws Exception {
        startMain();
        File high = stored("clip-high.mp4");
        // Only the stored copy is registered and the device is then offline, so a 45000 ms
        // duration shows that the screen played the file and not the URL.
        media(high.getPath(), 45000);
        goOffline();
        send("PlayOnDeviceVideo>>>" + VIDEO);
        ViewAttachmentActivity screen = openStartedScreen().get();
        assertTrue(screen.isVideoPlaying());
        assertEquals(45000, screen.exoPlayer.getDuration());
    }

    @Test
    public void playOnDeviceVideoOfflineWithoutACopyTellsThePage() {
        startMain();
        goOffline();
        send("PlayOnDeviceVideo>>>" + VIDEO);
        // Offline with no stored copy, no screen starts and the page is asked to show a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(pageGot("javascript:showtoast('No Internet Connection, Try again later');"));
    }

    @Test
    public void aSharedVideoPausedSendsItsProgressToThePage() {
        startMain();
        media(VIDEO, 90000);
        // Fields are separated by >>>; positions 2 to 12 are placeholders and the trailing
        // NewIBOVideo field marks a shared video, the case in which pausing reports progress.
        send("PlayOnDeviceVideo>>>" + VIDEO + ">>>2>>>3>>>4>>>5>>>6>>>7>>>8>>>9>>>10>>>11>>>12>>>NewIBOVideo");
        ActivityController<ViewAttachmentActivity> screen = openStartedScreen();
        // 30000 of the 90000 ms is 33.3 percent, which reaches the page as '33'.
        play(30000);
        screen.pause();
        assertEquals("javascript:getselectedVideoID();", shadowOf(MainActivity.webView).getLastEvaluatedJavascript());
        // The test answers the page call itself with a JSON string; the quotes are gone in the
        // result, giving v-3.
        shadowOf(MainActivity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"v-3\"");
        assertTrue(pageGot("javascript:setProgressforSharedVideo('v-3','33')"));
    }

    @Test
    public void webinarResumesAtLastDueAndBackReportsWhereItStopped() {
        startMain();
        media(VIDEO, 90000);
        // After the URL come the webinar id w-1, a third field and the resume point 20000, which
        // the player must start from.
        send("PlaywebinarVideo>>>" + VIDEO + ">>>w-1>>>x>>>20000");
        ViewAttachmentActivity screen = openStartedScreen().get();
        assertTrue(screen.isVideoPlaying());
        assertEquals(20000, screen.exoPlayer.getCurrentPosition());
        play(5000);
        // Back reports 20000 + 5000 = 25000 to the page, closes the screen and leaves the player
        // not set to play.
        screen.onBackPressed();
        assertTrue(pageGot("javascript:updatetheWebinarVideoResumeTime('w-1', '25000');"));
        assertTrue(screen.isFinishing());
        assertFalse(screen.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void theBackControlStopsAndRewinds() {
        startMain();
        media(VIDEO, 90000);
        send("PlayOnDeviceVideo>>>" + VIDEO);
        ViewAttachmentActivity screen = openStartedScreen().get();
        play(5000);
        // The back control leaves the player idle at position 0 and finishes the screen.
        screen.findViewById(R.id.back).performClick();
        assertEquals(Player.STATE_IDLE, screen.exoPlayer.getPlaybackState());
        assertEquals(0, screen.exoPlayer.getCurrentPosition());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pausingReleasesTheMediaSessionAndClosingReleasesThePlayer() {
        startMain();
        media(VIDEO, 90000);
        send("PlayOnDeviceVideo>>>" + VIDEO);
        ActivityController<ViewAttachmentActivity> screen = openStartedScreen();
        MediaPlayer player = players.get(players.size() - 1);
        MediaSession first = screen.get().session;
        // After pause and resume the first session no longer holds a callback, while the session
        // resume made does; mCallback is read by reflection from the platform MediaSession.
        screen.pause().resume();
        assertNull(ReflectionHelpers.getField(first, "mCallback"));
        assertNotNull(ReflectionHelpers.getField(screen.get().session, "mCallback"));
        screen.pause().stop().destroy();
        // Only after destroy does the recorded MediaPlayer reach END, the state Robolectric gives
        // a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void recreationKeepsPositionAndPlayState() {
        startMain();
        media(VIDEO, 90000);
        send("PlayOnDeviceVideo>>>" + VIDEO);
        ActivityController<ViewAttachmentActivity> screen = openStartedScreen();
        play(12000);
        // The rebuilt activity must go on playing within 100 ms of the 12000 it had reached.
        screen.recreate();
        idle();
        assertTrue(screen.get().isVideoPlaying());
        assertEquals(12000, screen.get().exoPlayer.getCurrentPosition(), 100);
    }

    @Test
    public void aMediaSessionPauseTogglesPlay() {
        startMain();
        media(VIDEO, 90000);
        send("PlayOnDeviceVideo>>>" + VIDEO);
        ViewAttachmentActivity screen = openStartedScreen().get();
        // Each onPause toggles: the first pauses, the second starts playback again.
        screen.sessionCallback.onPause();
        assertFalse(screen.isVideoPlaying());
        screen.sessionCallback.onPause();
        assertTrue(screen.isVideoPlaying());
    }

    @Test
    public void theResizeModeFollowsTheVideoSizeAndOrientation() {
        // Landscape is set before the main screen starts, so the player screen is built in that
        // orientation.
        RuntimeEnvironment.setQualifiers("land");
        startMain();
        media(VIDEO, 90000);
        send("PlayOnDeviceVideo>>>" + VIDEO);
        ViewAttachmentActivity screen = openStartedScreen().get();
        MediaPlayer player = players.get(players.size() - 1);
        // The size listener is read from the MediaPlayer's private field and called by hand:
        // 1280x720 gives fill and 1920x1440 gives fit in landscape.
        MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        size.onVideoSizeChanged(player, 1280, 720);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, screen.playerView.getResizeMode());
        size.onVideoSizeChanged(player, 1920, 1440);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, screen.playerView.getResizeMode());
    }

    @Test
    public void onDeviceVideoShowsLoadingUntilPreparedAndCloses() {
        // Built directly from an intent carrying the URL extra, without the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnDeviceVideoPlayActivity.class).putExtra("URL", VIDEO);
        OnDeviceVideoPlayActivity screen = Robolectric.buildActivity(OnDeviceVideoPlayActivity.class, intent).setup().get();
        VideoView video = screen.findViewById(R.id.videoView);
        assertEquals(VIDEO, shadowOf(video).getVideoURIString());
        assertTrue(screen.loadingDialog.isShowing());
        // Calling the prepared callback by hand is enough to dismiss the loading dialog.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertFalse(screen.loadingDialog.isShowing());
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onDeviceVideoErrorShowsAToastAndClosesAfterASecond() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnDeviceVideoPlayActivity.class).putExtra("URL", VIDEO);
        OnDeviceVideoPlayActivity screen = Robolectric.buildActivity(OnDeviceVideoPlayActivity.class, intent).setup().get();
        VideoView video = screen.findViewById(R.id.videoView);
        // An error shows the toast and dismisses the dialog, but the screen finishes only after
        // one second of looper time.
        shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("Cannot play video!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        play(1000);
        assertTrue(screen.isFinishing());
    }
}
