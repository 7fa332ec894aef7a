/*
 * With IOF set to No, start records CheckADD as Yes and shows the start ads before the splash.
 * Choosing Exit shows the exit ads, and the MIDlet is destroyed only after they end.
 */
package com.dortavex.boyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.TimerCanvas;

public class RegisteredStartTest {

    @Test
    public void startAdsLeadToSplashAndMenuAndExitAdsEndTheMidlet() throws Exception {
        Phone.start("No");
        assertEquals("Yes", RecordStoreHelper.readValue("CheckADD"));
        Phone.waitFor("the start ads", () -> Phone.current() instanceof TimerCanvas);
        Phone.awaitDismissableSplash();
        Phone.dismissSplash();

        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.waitFor("the exit ads", () -> Phone.current() instanceof TimerCanvas);
        // Checked while the exit-ads screen is up, so the destroy is shown to follow the ads.
        assertFalse(Phone.destroyed());
        Phone.waitFor("the MIDlet to be destroyed after the exit ads", Phone::destroyed);
    }
}
