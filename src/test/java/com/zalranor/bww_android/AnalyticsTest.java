/*
 * Checks analytics by reading back, in order, the log lines tagged Analytics after commands are
 * sent through the page bridge.
 */
package com.zalranor.bww_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class AnalyticsTest extends AppTestBase {

    static List<String> analytics() {
        return ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void pageEventsAndTheActivitySessionReachAnalytics() {
        startMain();
        // Fields follow the command after each >>>: IBO number, user ID and credit count, here 5
        // credits to ibo7 for user9.
        send("RegisterTransferCredits>>>ibo7>>>user9>>>5");
        send("RegisterPurchase>>>p1,p2");
        // Pausing and stopping the activity closes the session, which should be the last line
        // logged.
        controller.pause().stop();
        List<String> logged = analytics();
        assertEquals("session start", logged.get(0));
        assertTrue(logged.get(1).startsWith("event Credits Transferred"));
        assertTrue(logged.get(1).contains("To IBO Number=ibo7") && logged.get(1).contains("To User Id=user9")
                && logged.get(1).contains("Number of Credits=5"));
        assertEquals("event Podcast Purchased {podcasts=p1,p2}", logged.get(2));
        assertEquals("session end", logged.get(3));
    }

    @Test
    public void eventsWithMissingFieldsAreNotSent() {
        startMain();
        send("RegisterTransferCredits>>>ibo7>>>user9");
        send("RegisterPurchase");
        // With the credit count or the product list missing, nothing is logged beyond the session
        // start.
        assertEquals(1, analytics().size());
    }
}
