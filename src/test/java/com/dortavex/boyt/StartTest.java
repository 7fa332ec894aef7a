/*
 * With IOF Yes and nothing listening on the proxy port, the MIDlet reaches the menu without
 * recording CheckADD, and Exit destroys it within the key press, with no ads screen.
 */
package com.dortavex.boyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void unregisteredStartWithNoAdsServerReachesMainMenuAndExitsAtOnce() throws Exception {
        Phone.start("Yes");
        Phone.awaitDismissableSplash();
        Phone.dismissSplash();
        assertEquals("", RecordStoreHelper.readValue("CheckADD"));

        // Four downs from the first item reach Exit.
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        assertFalse(Phone.destroyed());
        Phone.press(Phone.FIRE);
        assertTrue("Exit destroys the MIDlet with no exit ads", Phone.destroyed());
    }
}
