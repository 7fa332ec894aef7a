/*
 * Opens Help and then the disclaimer from the main menu. For each it checks that the full-screen
 * ad is skipped straight to the text state, and that TextScroller wraps the whole text into lines
 * no wider than its view. It also checks that scrolling stops at both ends and that the right soft
 * key returns to state 1.
 */
package com.dortavex.boyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class TextScreensTest {

    private MainCanvas menu;

    private int state() throws Exception {
        return Phone.<Integer>get(menu, "state");
    }

    /** Opens the menu item, checks the text it shows and its scrolling, and goes back. */
    private void checkTextScreen(int item, int textState, String text) throws Exception {
        // Presses count from the current selection; the second call also presses once, so it
        // relies on the selection staying where the first call left it.
        for (int i = 0; i < item; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals("the full-screen ad is skipped", textState, state());
        TextScroller scroller = Phone.get(menu, "textPanel");
        String[] lines = Phone.get(scroller, "lines");
        Font font = Phone.get(scroller, "font");
        assertTrue(lines.length > 1);
        assertEquals(text, String.join(" ", lines));
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) <= scroller.viewWidth);
        }
        // Three downs expect 75, so each step moves 25 px unless the text ends sooner; four ups
        // then overshoot the three steps taken and must stop at 0.
        int maxOffset = Math.max(0, Phone.<Integer>get(scroller, "contentHeight") - scroller.viewHeight);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(Math.min(75, maxOffset), (int) Phone.<Integer>get(scroller, "scrollOffset"));
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.UP);
        }
        assertEquals(0, (int) Phone.<Integer>get(scroller, "scrollOffset"));
        Phone.paint();
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, state());
    }

    @Test
    public void helpAndDisclaimerShowTheirTextAndGoBack() throws Exception {
        menu = Phone.startToMenu();
        checkTextScreen(1, 2, AppInfo.helpText);
        checkTextScreen(1, 3, AppInfo.description);
    }
}
