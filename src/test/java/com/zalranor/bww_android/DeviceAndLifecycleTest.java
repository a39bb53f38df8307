/*
 * Robolectric tests that drive MainActivity through commands from the page and through platform
 * events. They then check what the app loads back into the WebView, which activities and services
 * it starts or stops, and what it keeps in preferences. Most tests start the activity first. They
 * read RecordingWebView.loaded, the shared list of every URL loaded into a WebView, either through
 * deviceInfoSent or through pageGot. A test that expects a second message clears that list first,
 * so an earlier entry cannot satisfy the check. The device ID test calls DeviceIdUtil directly,
 * without an activity.
 */
package com.zalranor.bww_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;
import java.util.Arrays;

public class DeviceAndLifecycleTest extends AppTestBase {
    /**
     * Permission that the device-info request asks for. Tests grant it through the shadow
     * application to play the user's answer.
     */
    static final String PHONE = "android.permission.READ_PHONE_STATE";

    /**
     * Returns the first recorded URL that calls setdeviceinfo, or null if there is none. Because
     * the first match wins, a test that expects a fresh call must clear RecordingWebView.loaded
     * beforehand.
     */
    static String deviceInfoSent() {
        for (String url : RecordingWebView.loaded) {
            if (url.startsWith("javascript:setdeviceinfo(")) {
                return url;
            }
        }
        return null;
    }

    @Test
    public void getDeviceinfoAsksForThePermissionThenSendsTheAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        // A known Android ID lets the expected message be built from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        startMain();
        send("GetDeviceinfo");
        // Request code 1 is the value the test later hands back to onRequestPermissionsResult.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(PHONE));
        // Nothing may be sent while the permission request is still open.
        assertNull(deviceInfoSent());
        // Robolectric does not answer the request by itself, so the test grants the permission and
        // then calls the callback as the system would.
        shadowOf(app).grantPermissions(PHONE);
        activity.onRequestPermissionsResult(1, new String[] {PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The ID and Build.MODEL go to the page as two quoted arguments.
        assertEquals("javascript:setdeviceinfo('a1b2c3','" + Build.MODEL + "')", deviceInfoSent());
    }

    @Test
    public void withoutAnAndroidIdAKeptSerialIsSentAndReused() {
        Application app = RuntimeEnvironment.getApplication();
        // A null ID takes the fallback path, where the app keeps a serial under "serial" in the
        // "MyPref" preferences.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // Granting before start means GetDeviceinfo needs no permission round and answers at once.
        shadowOf(app).grantPermissions(PHONE);
        startMain();
        send("GetDeviceinfo");
        // The serial is read back after the first answer, so the test does not need to know how it
        // is made.
        String serial = app.getSharedPreferences("MyPref", 0).getString("serial", null);
        assertEquals("javascript:setdeviceinfo('" + serial + "','" + Build.MODEL + "')", deviceInfoSent());
        // The record is cleared and the permission result is replayed; the same serial must come
        // back, which shows it is reused and not made again.
        RecordingWebView.loaded.clear();
        activity.onRequestPermissionsResult(1, new String[] {PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("javascript:setdeviceinfo('" + serial + "','" + Build.MODEL + "')", deviceInfoSent());
    }

    @Test
    public void internetconnectivitycheckAnswersTheNetworkState() {
        startMain();
        send("Internetconnectivitycheck");
        // pageGot only looks for a match, so each check passes on its own string even though both
        // messages stay recorded.
        assertTrue(pageGot("javascript:resultinternetconnection('available')"));
        goOffline();
        send("Internetconnectivitycheck");
        assertTrue(pageGot("javascript:resultinternetconnection('notavailable')"));
    }

    /**
     * Broadcasts a connectivity change that carries a disconnected Wi-Fi NetworkInfo, idles so the
     * broadcast is handled, and returns the newest alert dialog after checking that its title is
     * "Connection Failed".
     */
    AlertDialog loseNetwork() {
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Failed", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void losingTheNetworkOffersTheSettings() {
        startMain();
        // The neutral button opens the system settings screen and also finishes the activity.
        loseNetwork().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void losingTheNetworkCanExit() {
        startMain();
        // The positive button only finishes the activity; no other activity is started.
        loseNetwork().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openBmpAppLaunchesItWhenInstalled() {
        startMain();
        ComponentName bmp = new ComponentName("com.bww.bmp", "com.bww.bmp.Main");
        // A MAIN/LAUNCHER filter registered for the component makes the package look installed, so
        // a launch intent can be resolved for it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(bmp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(bmp, launcher);
        send("OpenBMPApp");
        assertEquals(bmp, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void openBmpAppOpensItsStorePageOrTheWebPage() {
        startMain();
        // With nothing installed, the first choice is a market: link. Robolectric does not check
        // by default whether anything can handle a started intent, so this start succeeds.
        send("OpenBMPApp");
        assertEquals("market://details?id=com.bww.bmp", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here, starting an intent that no activity resolves throws. The market link is
        // therefore refused, and the app must fall back to the https page, which only the browser
        // registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.browser", "com.browser.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        send("OpenBMPApp");
        assertEquals("https://play.google.com/store/apps/details?id=com.bww.bmp", shadowOf(activity).getNextStartedActivity().getDataString());
        // OpenPrimeApp is expected to end on a plain web page through the same browser.
        send("OpenPrimeApp");
        assertEquals("https://www.media.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backKeyAndResumeTellThePage() throws Exception {
        startMain();
        // Clears earlier loads so the checks below see only messages caused by the key press and
        // the resumes.
        RecordingWebView.loaded.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pageGot("javascript:BackButtonPress()"));
        // A pause and resume right after start must not ask for a silent login; the same cycle
        // after the 1.1-second sleep must ask for one.
        controller.pause().resume();
        assertFalse(pageGot("javascript:DoSilentLogin()"));
        Thread.sleep(1100);
        controller.pause().resume();
        assertTrue(pageGot("javascript:DoSilentLogin()"));
    }

    @Test
    public void applicationLogoutStopsThePlayerAndReloadsThePage() {
        startMain();
        // Starts a 60-second preview so that logout has a live player to stop. The command's
        // fields are split by ">>>".
        media("http://media.test/a.mp3", 60000);
        send("playpreviewAudio>>>http://media.test/a.mp3>>>item-7>>>Sub>>>Title>>>from>>>0");
        send("applicationLogout");
        // Logout clears the static player and reloads the WebView exactly once.
        assertNull(MainActivity.mediaPlayer);
        assertEquals(1, shadowOf(MainActivity.webView).getReloadInvocations());
    }

    @Test
    public void appExitReleasesThePlayerAndStopsTheServiceBeforeEndingTheProcess() {
        startMain();
        media("http://media.test/a.mp3", 60000);
        send("playpreviewAudio>>>http://media.test/a.mp3>>>item-7>>>Sub>>>Title>>>from>>>0");
        // Kept before the exit, so the stopped service can be compared with the one that was
        // started.
        Intent service = MainActivity.serviceIntent;
        // An array, so the anonymous security manager can write into it; -1 means exit was never
        // called.
        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Refusing System.exit lets the test read the exit status while the JVM keeps running.
        // checkPermission is left empty so no other action is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("the test process stays");
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            send("AppExit");
        } finally {
            // Restores the previous manager even if send throws, so the refusal does not carry
            // into later tests.
            System.setSecurityManager(previous);
        }
        // Status 0 is expected, together with a released player, the started service stopped and
        // no notifications left.
        assertEquals(0, exitStatus[0]);
        assertNull(MainActivity.mediaPlayer);
        assertEquals(service, shadowOf(activity).getNextStoppedService());
        assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void webLinksStayInsideOthersOpenOutsideAndAFinishedPageChecksRememberMe() {
        startMain();
        WebView page = MainActivity.webView;
        // A link on the app's own site stays inside: the client returns true and loads it into the
        // same WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.media.example/login"));
        assertEquals("https://www.media.example/login", shadowOf(page).getLastLoadedUrl());
        // A tel: link leaves the app as an ACTION_VIEW intent that carries the same URI.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:5551234"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        // A finished page load must call checkremembermeAfterLogout in the page through a
        // javascript: URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.media.example/login");
        assertTrue(pageGot("javascript:(function(){checkremembermeAfterLogout();})()"));
    }

    @Test
    public void deviceIdHashesTheBuildFieldsAndTheMacAddress() {
        // Fixed outputs pin the hash down; the empty string maps to "0".
        assertEquals("411041", DeviceIdUtil.hashString("AB"));
        assertEquals("0", DeviceIdUtil.hashString(""));
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi shadow supplies a known MAC address. getDeviceId appends it after BRAND,
        // DEVICE, MANUFACTURER and PRODUCT, then hashes the result and upper-cases it.
        shadowOf(wifi.getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
        String id = DeviceIdUtil.getDeviceId(context);
        assertEquals(DeviceIdUtil.hashString(Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.PRODUCT + "aa:bb:cc:dd:ee:ff").toUpperCase(), id);
        // The ID must be non-empty and made only of the digits 0-9 and the letters A-F.
        assertTrue(id.matches("[0-9A-F]+"));
    }
}
