/*
 * Tests TextScroller inside the started emulator, which Font needs. Text is wrapped greedily into
 * lines that fit the width left after padding, margin and scrollbar. A word beginning with !
 * starts a new line and loses its !. scrollDown and scrollUp move by 25, clamped between 0 and
 * contentHeight minus viewHeight.
 */
package com.dortavex.boyt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextScrollerTest {

    private static final String TEXT = "one two three four five six seven eight nine ten eleven twelve";

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("Yes");
    }

    private static TextScroller scroller(int width, int height, String text) {
        TextScroller scroller = new TextScroller();
        scroller.setBounds(width, height);
        scroller.setText(text);
        return scroller;
    }

    @Test
    public void wrapsAtTheViewWidthAndBreaksBeforeABangWord() throws Exception {
        TextScroller scroller = scroller(100, 200, TEXT);
        String[] lines = Phone.get(scroller, "lines");
        Font font = Phone.get(scroller, "font");
        assertTrue(lines.length > 1);
        assertEquals(TEXT, String.join(" ", lines));
        // Padding and margin are taken from both sides and the scrollbar once; padding 2, margin 3
        // and scrollbar 4 would leave 100 - 10 - 4 = 86.
        int textWidth = 100 - 2 * (scroller.padding + scroller.margin) - scroller.scrollbarWidth;
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= textWidth);
            if (i > 0) {
                // A line's first word must not have fit at the end of the line before, which shows
                // that lines are filled as far as they go.
                String moved = lines[i].split(" ")[0];
                assertTrue(moved + " fits on the line before", font.stringWidth(lines[i - 1] + " " + moved) > textWidth);
            }
        }

        // Each bang word breaks even though its line has room for it, and with "!x" the lone x
        // still gets its own line.
        assertArrayEquals(new String[] {"one", "two three four"},
                Phone.get(scroller(100, 200, "one !two three four"), "lines"));
        assertArrayEquals(new String[] {"one two", "three x"},
                Phone.get(scroller(100, 200, "one two !three x"), "lines"));
        assertArrayEquals(new String[] {"one", "x"}, Phone.get(scroller(100, 200, "one !x"), "lines"));
    }

    @Test
    public void scrollingStopsAtTheEndsOfTheText() throws Exception {
        TextScroller scroller = scroller(100, 30, TEXT);
        int end = Phone.<Integer>get(scroller, "contentHeight") - scroller.viewHeight;
        // More than one 25 px step of slack is needed so that the single scrollUp after the clamp
        // can show a whole step back from the end.
        assertTrue(end > 25);
        for (int i = 0; i < 20; i++) {
            scroller.scrollDown();
        }
        assertEquals(end, (int) Phone.<Integer>get(scroller, "scrollOffset"));
        scroller.scrollUp();
        assertEquals(end - 25, (int) Phone.<Integer>get(scroller, "scrollOffset"));
        for (int i = 0; i < 20; i++) {
            scroller.scrollUp();
        }
        assertEquals(0, (int) Phone.<Integer>get(scroller, "scrollOffset"));

        // With no text there is nothing to scroll, and the offset stays at 0.
        TextScroller empty = scroller(100, 30, "");
        empty.scrollDown();
        assertEquals(0, (int) Phone.<Integer>get(empty, "scrollOffset"));
    }
}
