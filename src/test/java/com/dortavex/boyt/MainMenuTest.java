/*
 * Checks main-menu navigation by keys and by taps. Keys stop at the first and last of the five
 * items, and a tap on an unselected item only selects it. A tap on the selected item opens the
 * game canvas that the MIDlet holds.
 */
package com.dortavex.boyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.ColourBashCanvas;

public class MainMenuTest {

    private MainCanvas menu;

    private int selected() throws Exception {
        return Phone.<Integer>get(menu, "selectedIndex");
    }

    /**
     * Aims at the middle of a row, rows being one selected-image height plus menuGap apart from
     * menuY; with height 20, gap 4 and menuY 50, item 1 is tapped at y 50 + 24 + 10 = 84.
     */
    private void tapItem(int item) throws Exception {
        int height = Phone.<Image>get(menu, "selectedImage").getHeight();
        int gap = Phone.<Integer>get(menu, "menuGap");
        int top = Phone.<Integer>get(menu, "menuY");
        Phone.tap(menu.getWidth() / 2, top + item * (height + gap) + height / 2);
    }

    @Test
    public void keysMoveWithinTheMenuAndTapsSelectThenOpen() throws Exception {
        menu = Phone.startToMenu();
        Phone.press(Phone.UP);
        assertEquals(0, selected());
        for (int i = 0; i < 6; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals("stops at Exit", 4, selected());
        Phone.press(Phone.UP);
        assertEquals(3, selected());

        tapItem(1);
        assertEquals(1, selected());
        tapItem(0);
        assertEquals(0, selected());
        assertSame(menu, Phone.current());
        tapItem(0);
        // Opening does not finish within the tap, so the test polls for the game canvas instead of
        // asserting at once.
        Phone.waitFor("the game", () -> Phone.current() instanceof ColourBashCanvas);
        assertSame(BoyTeaserMidlet.midlet.gameCanvas, Phone.current());
    }
}
