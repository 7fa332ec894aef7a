/*
 * Drives the running MIDlet from the main menu to its fourth item and checks that state 5 is
 * entered with AppConfig holding the manifest's title, subtitle and developer. It then paints that
 * screen, picks the next choice, and waits for the emulator's message asking the device to open
 * the privacy URL.
 */
package com.dortavex.boyt;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class AboutTest {

    @Test
    public void aboutShowsTheMidletAttributesAndOpensThePrivacyLink() throws Exception {
        List<String> messages = new CopyOnWriteArrayList<>();
        // The listener is added before start so no platform-request message goes unseen, and the
        // list takes additions from the emulator's thread while the test polls it.
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        MainCanvas menu = Phone.startToMenu();
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(5, (int) Phone.<Integer>get(menu, "state"));
        assertEquals("Colour Bash", AppConfig.aboutTitle);
        assertEquals("Version 1.0", AppConfig.aboutSubtitle);
        assertEquals("Example Studio", AppConfig.developerName);
        Phone.paint();

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the privacy page to be asked for",
                () -> messages.contains("MIDlet requests that the device handle the following URL: " + AppInfo.privacyUrl));
    }
}
