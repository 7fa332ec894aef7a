/*
 * Checks BitmapFont.getTextWidth at scale 1: the width is how far drawing advances, each glyph
 * overlaps the next by 2, a space adds 8, and characters outside the font add nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.dortavex.boyt.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

public class BitmapFontTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("Yes");
    }

    @Test
    public void textWidthIsHowFarDrawingMovesAndSkipsUnknownCharacters() {
        BitmapFont font = new BitmapFont();
        assertEquals("each glyph overlaps the next by 2", 13 + 6, font.getTextWidth("Ai", 1));
        assertEquals("a space is 8 wide", 13 + 8 + 6, font.getTextWidth("A i", 1));
        assertEquals(0, font.getTextWidth("\u00e9", 1));
    }
}
