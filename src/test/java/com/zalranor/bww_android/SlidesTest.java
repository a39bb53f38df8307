/*
 * Robolectric tests for the slide screens and the share-plan screen. They cover MainActivity's
 * OpenSlide and share_list_images commands, ImageSliderActivity's paged image viewer and
 * SharePlanNativeViewActivity's WebView. Before each test a local JDK HttpServer starts on a free
 * port and answers only /slide1.png with a 40x30 PNG, and it stops after the test. Image pages
 * load in the background, so loadedImage idles and sleeps until the page's progress view is gone
 * before reading its image.
 */
package com.zalranor.bww_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class SlidesTest extends AppTestBase {
    HttpServer images;
    String base;

    /**
     * Encodes a blank RGB image of the given size as PNG bytes, so tests can tell images apart by
     * width.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Before
    public void serveImages() throws Exception {
        byte[] image = png(40, 30);
        // Port 0 lets the system pick a free port, which is read back into base below.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/slide1.png", exchange -> {
            // The length is sent up front, so the client gets a fixed-length body.
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        images.start();
        base = "http://127.0.0.1:" + images.getAddress().getPort();
    }

    @After
    public void stopImages() {
        // Stops at once without waiting for open exchanges.
        images.stop(0);
    }

    /** The page's image once loading has ended, or null when it failed. */
    static ImageView loadedImage(View page) throws Exception {
        // Up to 100 rounds of 50 ms, about 5 seconds, idling after each sleep so the load's result
        // reaches the views.
        for (int i = 0; i < 100 && page.findViewById(R.id.progress).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            idle();
        }
        if (page.findViewById(R.id.progress).getVisibility() != View.GONE) {
            fail("the page's spinner is still shown");
        }
        // Returned even when the load failed; in that case it has no drawable.
        return page.findViewById(R.id.image);
    }

    @Test
    public void openSlideShowsTheSlidePageWithTheBridgeAndKeepsTheTitle() {
        startMain();
        // Fields: the slide page URL, then the title kept for the slider screen.
        send("OpenSlide>>>" + base + "/slides.html>>>Plan slides");
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        // The dialog's WebView loads the slide page and exposes MainActivity.JsBridge under the
        // name cpjs.
        WebView slides = loader.findViewById(R.id.DialogWebView);
        assertEquals(base + "/slides.html", shadowOf(slides).getLastLoadedUrl());
        assertTrue(shadowOf(slides).getJavascriptInterface("cpjs") instanceof MainActivity.JsBridge);
        assertEquals("Plan slides", activity.slideTitle);
    }

    @Test
    public void shareListImagesClosesTheLoaderAndShowsEachImage() throws Exception {
        // A second image given as a file: URI, so the slider is run with one network source and
        // one local source.
        File second = File.createTempFile("slide2", ".png");
        Files.write(second.toPath(), png(20, 10));
        startMain();
        send("OpenSlide>>>" + base + "/slides.html>>>Plan slides");
        // The images go as one comma-separated list of URIs.
        send("share_list_images>>>" + base + "/slide1.png," + second.toURI());
        // Receiving the images closes the loader dialog that OpenSlide opened.
        assertFalse(activity.loaderDialog.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSliderActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is built into a real slider activity to check what it shows.
        ImageSliderActivity slider = Robolectric.buildActivity(ImageSliderActivity.class, started).setup().get();
        assertEquals("Plan slides", ((TextView) slider.findViewById(R.id.title)).getText().toString());
        ViewGroup pager = slider.findViewById(R.id.pager);
        // Pages are told apart by width: 40 for the served image and 20 for the file.
        ImageView first = loadedImage(pager.getChildAt(0));
        assertEquals(40, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(1);
        // After the pager moves to page 1, child 0 is read again and must show the second image.
        ImageView shown = loadedImage(pager.getChildAt(0));
        assertEquals(20, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // The close button finishes the slider.
        slider.findViewById(R.id.close).performClick();
        assertTrue(slider.isFinishing());
    }

    @Test
    public void aBadImageUrlHidesTheSpinnerToo() throws Exception {
        // Index 1 points at /missing.png, which the server answers with 404; the page must still
        // hide its spinner and show no image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSliderActivity.class)
                .putExtra("URL", new JSONArray().put(base + "/slide1.png").put(base + "/missing.png").toString())
                .putExtra("Index", 1);
        ImageSliderActivity slider = Robolectric.buildActivity(ImageSliderActivity.class, intent).setup().get();
        ViewGroup pager = slider.findViewById(R.id.pager);
        assertNull(loadedImage(pager.getChildAt(0)).getDrawable());
    }

    @Test
    public void sharePlanShowsThePlanKeepsWebLinksInsideOpensOthersOutsideAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePlanNativeViewActivity.class)
                .putExtra("SharePlanName", "My plan").putExtra("SharePlanURL", base + "/plan.html");
        ActivityController<SharePlanNativeViewActivity> plan = Robolectric.buildActivity(SharePlanNativeViewActivity.class, intent).setup();
        assertEquals("My plan", ((TextView) plan.get().findViewById(R.id.txtHeading)).getText().toString());
        WebView page = SharePlanNativeViewActivity.webView;
        assertEquals(base + "/plan.html", shadowOf(page).getLastLoadedUrl());
        // After a successful load the WebView must be visible.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.VISIBLE, page.getVisibility());
        // http(s) links stay in the WebView; a mailto: link leaves through a started activity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://plans.test/next"));
        assertEquals("https://plans.test/next", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:plans@media.example"));
        assertEquals("mailto:plans@media.example", shadowOf(plan.get()).getNextStartedActivity().getDataString());
        // Puts the link into history, so recreation has a page to restore.
        shadowOf(page).pushEntryToHistory("https://plans.test/next");

        // Recreation must not load the page again: the load count stays the same, and the restored
        // current history item is the pushed link.
        int loads = RecordingWebView.loaded.size();
        plan.recreate();
        WebView restored = SharePlanNativeViewActivity.webView;
        assertEquals(loads, RecordingWebView.loaded.size());
        assertEquals("https://plans.test/next", restored.copyBackForwardList().getCurrentItem().getUrl());
        // The back text finishes the screen.
        plan.get().findViewById(R.id.txtBack).performClick();
        assertTrue(plan.get().isFinishing());
    }
}
