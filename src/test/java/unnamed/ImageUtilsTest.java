/*
 * Checks that ImageUtils.resize, shrinking two pixels to one, averages alpha plainly and colour
 * weighted by alpha. Red and blue give 0x7F in each of those channels, and white beside a fully
 * transparent pixel stays white at half alpha. Two transparent pixels give 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import com.dortavex.boyt.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImageUtilsTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("Yes");
    }

    private static int shrinkToOnePixel(int left, int right) {
        Image image = ImageUtils.resize(Image.createRGBImage(new int[] {left, right}, 2, 1, true), 1, 1);
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0];
    }

    @Test
    public void averagesColoursWeightedByAlpha() {
        assertEquals(0xFF7F007F, shrinkToOnePixel(0xFFFF0000, 0xFF0000FF));
        assertEquals("a transparent pixel lends no colour", 0x7FFFFFFF, shrinkToOnePixel(0xFFFFFFFF, 0x00000000));
        assertEquals(0, shrinkToOnePixel(0, 0));
    }
}
