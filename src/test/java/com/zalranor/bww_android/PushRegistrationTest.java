/*
 * Robolectric tests that check push registration by reading the installation record back from a
 * Parse server. installationOnServer queries the _Installation class for the current installation
 * ID, using the URL, app ID and master key from server/config.json. waitForServer polls it until a
 * condition holds. The first test starts no activity and only waits for the saved token; the
 * others send a command and then wait for its effect.
 */
package com.zalranor.bww_android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.parse.ParseInstallation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;

/** Push registration against the Parse server that server/with-server.sh runs on this machine. */
public class PushRegistrationTest extends AppTestBase {

    /** This installation's record as the server holds it, read with the master key. */
    static JSONObject installationOnServer() throws Exception {
        // The config is read on every call and must hold serverURL, appId and masterKey.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("server/config.json")), UTF_8));
        // The where filter is a JSON object that is URL-encoded into the query string.
        String where = new JSONObject().put("installationId", ParseInstallation.getCurrentInstallation().getInstallationId()).toString();
        HttpURLConnection request = (HttpURLConnection) new URL(config.getString("serverURL")
                + "/classes/_Installation?where=" + URLEncoder.encode(where, "UTF-8")).openConnection();
        request.setRequestProperty("X-Parse-Application-Id", config.getString("appId"));
        request.setRequestProperty("X-Parse-Master-Key", config.getString("masterKey"));
        try (InputStream in = request.getInputStream()) {
            JSONArray results = new JSONObject(new String(in.readAllBytes(), UTF_8)).getJSONArray("results");
            // Returns the first match, or null when the server has no record yet.
            return results.length() > 0 ? results.getJSONObject(0) : null;
        }
    }

    /**
     * Polls up to 150 times with 200 ms pauses, about 30 seconds. It idles before each read so the
     * app's pending work can run, and fails with the last record it saw.
     */
    static JSONObject waitForServer(Predicate<JSONObject> saved) throws Exception {
        for (int i = 0; i < 150; i++) {
            idle();
            JSONObject record = installationOnServer();
            if (record != null && saved.test(record)) {
                return record;
            }
            Thread.sleep(200);
        }
        fail("the server never got the installation's change: " + installationOnServer());
        // Never reached, since fail throws.
        return null;
    }

    @Test
    public void startSavesTheInstallationWithThisInstallsPushToken() throws Exception {
        JSONObject record = waitForServer(r -> r.has("deviceToken"));
        // Registering again with the same sender ID is expected to give the token the app saved.
        String token = GoogleCloudMessaging.getInstance(RuntimeEnvironment.getApplication()).register("YOUR_SENDER_ID");
        assertEquals(token, record.getString("deviceToken"));
        assertEquals("android", record.getString("deviceType"));
    }

    @Test
    public void registeruserIdSavesTheUserOnTheInstallation() throws Exception {
        startMain();
        send("registeruserId>>>42>>>userName");
        // The user ID must appear as the number 42 under BWWUserId, and the user name goes to the
        // Analytics log.
        waitForServer(r -> r.optInt("BWWUserId") == 42);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("user userName")));
    }

    @Test
    public void savenewCategorySubscribesAndUnsubscribes() throws Exception {
        startMain();
        // true adds the NOTIFICATIONS_NEW_ITEMS channel. false must then leave the channel list
        // empty, which the second wait checks.
        send("savenewCategory>>>true");
        waitForServer(r -> r.optJSONArray("channels") != null && r.optJSONArray("channels").toString().contains("NOTIFICATIONS_NEW_ITEMS"));
        send("savenewCategory>>>false");
        JSONObject record = waitForServer(r -> r.optJSONArray("channels") != null && r.optJSONArray("channels").length() == 0);
        assertFalse(record.getJSONArray("channels").toString().contains("NOTIFICATIONS_NEW_ITEMS"));
    }
}
