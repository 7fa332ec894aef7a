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
    public void textWidthAddsGlyphsAndSpacesAndSkipsUnknownCharacters() {
        BitmapFont font = new BitmapFont();
        assertEquals(16 + 9, font.getTextWidth("Ai", 1));
        assertEquals(16 + 2 + 16, font.getTextWidth("A B", 1));
        assertEquals(0, font.getTextWidth("\u00e9", 1));
    }
}
