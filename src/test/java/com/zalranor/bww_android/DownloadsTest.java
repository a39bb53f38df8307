/*
 * Robolectric tests for the download commands the page sends to MainActivity. They cover queuing
 * audio and video through DownloadManager, completion broadcasts, status checks, deleting stored
 * files and restoring a saved queue. MainActivity.downloadQueue is a static list of string maps,
 * each with a "refid" key that holds the DownloadManager ID. The helpers turn that ID into the
 * shadow request and its destination file. finish plays a completed download. After each change
 * the tests expect the serialized queue under "DownloadQueue" in the "MyPrefs" preferences to
 * match the list.
 */
package com.zalranor.bww_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.zalranor.bww_android.storage.MediaFiles;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadsTest extends AppTestBase {

    /**
     * Shadow of the activity's DownloadManager, which keeps each enqueued request by its ID.
     */
    ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Parses the queued entry's "refid" string back into the DownloadManager ID. The index follows
     * the current list order, so it shifts when an entry is removed.
     */
    long refid(int index) {
        return Long.parseLong(MainActivity.downloadQueue.get(index).get("refid"));
    }

    /**
     * Destination the request was given, as a File so it can be compared with MediaFiles paths.
     */
    File destination(long refid) {
        return new File(shadowOf(downloads().getRequest(refid)).getDestination().getPath());
    }

    /** What DownloadManager does when a download ends: the file is in place and the broadcast goes out. */
    void finish(long refid) throws Exception {
        destination(refid).createNewFile();
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, refid));
        idle();
    }

    /**
     * The raw saved queue, or empty text when the key is absent.
     */
    String savedQueue() {
        return activity.getSharedPreferences("MyPrefs", 0).getString("DownloadQueue", "");
    }

    @Test
    public void downloadurlQueuesAudioAndDisclaimerAndCompletionLeavesThemWherePlaybackLooks() throws Exception {
        startMain();
        // Fields after the command: audio URL, disclaimer URL and item ID. Each file becomes its
        // own request named from the ID; item-7 gives item-7.mp4 and item-7_disclaimer.mp4.
        send("Downloadurl>>>http://media.test/a.mp3>>>http://media.test/d.mp3>>>item-7");
        assertEquals(2, downloads().getRequestCount());
        assertEquals(2, MainActivity.downloadQueue.size());
        assertEquals("http://media.test/a.mp3", shadowOf(downloads().getRequest(refid(0))).getUri().toString());
        assertEquals(MediaFiles.getMediaFile(activity, "item-7.mp4"), destination(refid(0)));
        assertEquals(MediaFiles.getMediaFile(activity, "item-7_disclaimer.mp4"), destination(refid(1)));
        assertEquals(MainActivity.serialize(MainActivity.downloadQueue), savedQueue());
        // The page is told right after queuing, before any file finishes.
        assertTrue(pageGot("javascript:audiodownloadcompleted('item-7')"));

        // Finishing the audio drops its entry and leaves only the disclaimer, whose "url" value is
        // the disclaimer's base name.
        finish(refid(0));
        assertTrue(pageGot("javascript:downloadcompleted('item-7')"));
        assertTrue(MediaFiles.getMediaFile(activity, "item-7.mp4").isFile());
        assertEquals(1, MainActivity.downloadQueue.size());
        assertEquals("item-7_disclaimer", MainActivity.downloadQueue.get(0).get("url"));
        assertEquals(MainActivity.serialize(MainActivity.downloadQueue), savedQueue());
    }

    @Test
    public void downloadVideoQueuesItAndCompletionTellsThePage() throws Exception {
        startMain();
        send("DownloadVideo>>>x>>>cdn.media.example/v/clip-low.mp4>>>Clip>>>55");
        HashMap<String, String> queued = MainActivity.downloadQueue.get(0);
        assertEquals("VIDEO", queued.get("DownloadType"));
        assertEquals("clip-low.mp4", queued.get("FileName"));
        assertEquals("https://cdn.media.example/v/clip-low.mp4", shadowOf(downloads().getRequest(refid(0))).getUri().toString());
        finish(refid(0));
        // The page gets the podcast ID and the title, each with a leading space.
        assertTrue(pageGot("javascript:videoDownloadCompleted(' 55',' Clip')"));
        assertTrue(MainActivity.downloadQueue.isEmpty());
        // An emptied queue is saved as well, so the stored value does not keep the finished entry.
        assertEquals(MainActivity.serialize(new ArrayList<>()), savedQueue());
    }

    @Test
    public void aVideoDownloadWithoutATitleIsQueuedUnderItsPodcastId() throws Exception {
        startMain();
        // With the title left out, the podcast ID also serves as the name, so completion sends "
        // 55" twice.
        send("DownloadVideo>>>x>>>cdn.media.example/v/clip-low.mp4>>>55");
        assertTrue(AnalyticsTest.analytics().contains("event Podcast VideoDownload {PodCast ID=55}"));
        assertEquals(1, MainActivity.downloadQueue.size());
        assertEquals(MainActivity.serialize(MainActivity.downloadQueue), savedQueue());
        finish(refid(0));
        assertTrue(pageGot("javascript:videoDownloadCompleted(' 55',' 55')"));
    }

    @Test
    public void offlineDownloadsAreRefused() {
        startMain();
        // Offline, both commands are refused before any request reaches DownloadManager, and the
        // page is told through a toast and a removal of the video title.
        goOffline();
        send("Downloadurl>>>http://media.test/a.mp3>>>http://media.test/d.mp3>>>item-7");
        send("DownloadVideo>>>x>>>cdn.media.example/v/clip-low.mp4>>>Clip>>>55");
        assertEquals(0, downloads().getRequestCount());
        assertTrue(pageGot("javascript:showtoast('Cannot Download, Please check your network connection.');"));
        assertTrue(pageGot("javascript:removeVideoItemFromTempArray('Clip');"));
    }

    @Test
    public void aSavedQueueComesBackWhenMainActivityIsCreatedAgain() {
        startMain();
        send("Downloadurl>>>http://media.test/a.mp3>>>http://media.test/d.mp3>>>item-7");
        ArrayList<HashMap<String, String>> queue = MainActivity.downloadQueue;
        // Emptying the static list and creating a new activity must bring back the same entries
        // from preferences.
        MainActivity.downloadQueue = new ArrayList<>();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(queue, MainActivity.downloadQueue);
    }

    @Test
    public void statusChecksDropFailedAndForgottenDownloads() {
        startMain();
        send("Downloadurl>>>http://media.test/a.mp3>>>http://media.test/d.mp3>>>item-7");
        send("DownloadVideo>>>x>>>cdn.media.example/v/clip-low.mp4>>>Clip>>>55");
        // Marks the first queued request, the audio, as failed.
        shadowOf(downloads().getRequest(refid(0))).setStatus(DownloadManager.STATUS_FAILED);
        // The audio check drops the failed entry and names it to the page by the part after
        // "item-", here "7". The disclaimer entry stays.
        send("CheckAudioDownloadStatus>>>item-7");
        assertTrue(pageGot("javascript:removeAudioItemFromTempArray('7');"));
        assertEquals("item-7_disclaimer", MainActivity.downloadQueue.get(0).get("url"));
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).remove(refid(1));
        // After the audio entry was dropped, index 1 is the video. Its download was removed from
        // the manager, so the video check drops the entry and tells the page its title. Only the
        // disclaimer remains.
        send("CheckVideoDownloadStatus");
        assertTrue(pageGot("javascript:removeVideoItemFromTempArray('Clip');"));
        assertEquals(1, MainActivity.downloadQueue.size());
        assertEquals(MainActivity.serialize(MainActivity.downloadQueue), savedQueue());
    }

    @Test
    public void offlineTheAudioCheckRemovesTheNamedItem() {
        startMain();
        goOffline();
        // Offline, the audio check passes the whole given name back, "item-7" and not "7".
        send("CheckAudioDownloadStatus>>>item-7");
        assertTrue(pageGot("javascript:removeAudioItemFromTempArray('item-7');"));
    }

    @Test
    public void deleteUrlDeletesTheAudioAndItsDisclaimer() throws Exception {
        startMain();
        File audio = stored("item-7.mp4");
        File disclaimer = stored("item-7_disclaimer.mp4");
        // The last field is the base name; the audio file and its _disclaimer file are both
        // removed.
        send("DeleteUrl>>>x>>>item-7");
        assertFalse(audio.exists());
        assertFalse(disclaimer.exists());
        assertTrue(pageGot("javascript:showtoast('Deleted Successfully');"));
    }

    @Test
    public void deleteUrlRefusesMissingFilesAndPaths() throws Exception {
        startMain();
        // A name with no stored file fails with a native toast, not a page message.
        send("DeleteUrl>>>x>>>item-8");
        assertEquals("Failed to Delete File", ShadowToast.getTextOfLatestToast());
        File outside = stored("item-9.mp4");
        // Resetting the toasts keeps the earlier failure from satisfying the next check.
        ShadowToast.reset();
        // A name that contains "../" is refused with the same toast, and the stored item-9 file
        // stays in place.
        send("DeleteUrl>>>x>>>../Download/item-9");
        assertEquals("Failed to Delete File", ShadowToast.getTextOfLatestToast());
        assertTrue(outside.exists());
    }

    @Test
    public void deletevideoDeletesTheFileAndItsHighTwin() throws Exception {
        startMain();
        File low = stored("clip-low.mp4");
        File high = stored("clip-high.mp4");
        // Deleting by the low file's URL also removes the matching "-high" file; clip-low.mp4
        // takes clip-high.mp4 with it.
        send("deletevideo>>>https://cdn.media.example/v/clip-low.mp4>>>55");
        assertFalse(low.exists());
        assertFalse(high.exists());
    }

    @Test
    public void clearstoredmediafilesRemovesTheMediaFolder() throws Exception {
        startMain();
        File audio = stored("item-7.mp4");
        // Removes the whole media folder, so a file stored there is gone afterwards.
        send("clearstoredmediafiles");
        assertFalse(audio.exists());
    }
}
