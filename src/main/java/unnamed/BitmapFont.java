/*
 * Draws text from a horizontal strip image, where each supported character is a slice given by an
 * x offset and a width. For each character of the text, drawText looks it up in three parallel
 * tables of codes, widths and offsets, copies that slice to the cursor and moves the cursor right.
 * getTextWidth walks the text the same way without drawing, so the two stay in step as long as
 * their advance rules match.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Custom bitmap font renderer. Uses a sprite sheet image
 * (fontstrip.png) with a set of pre-defined character positions and
 * widths to draw text to a {@link Graphics} context.
 */
public final class BitmapFont {

    /**
     * Codes compared against each char of the text; index j here selects the matching entry in
     * charWidths and charOffsets, so all three arrays must keep the same order and length.
     */
    private static int[] charCodes = {
        65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
        85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
        111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 33, 40, 41, 44, 46, 45, 39, 34,
        124, 92, 47, 61, 37, 35, 36, 126, 43, 60, 62, 63, 58, 59, 91, 93, 123, 125,
        64, 94, 95, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 38
    };

    private static int[] charWidths = {
        15, 15, 15, 15, 15, 13, 16, 15, 8, 13, 16, 13, 17, 15, 16, 14,
        16, 15, 16, 14, 13, 14, 20, 15, 14, 14, 13, 13, 13, 13, 13, 12,
        13, 12, 8, 9, 14, 8, 19, 13, 13, 13, 13, 12, 12, 12, 13, 12,
        17, 12, 13, 12, 8, 7, 7, 8, 8, 8, 8, 12, 5, 11, 10, 13,
        16, 14, 14, 10, 13, 13, 13, 13, 8, 8, 8, 8, 8, 8, 16, 9,
        16, 14, 9, 13, 13, 14, 13, 14, 12, 14, 14, 10, 14
    };

    /**
     * Left x of each glyph inside fontstrip.png; glyph j occupies charOffsets[j] up to
     * charOffsets[j] + charWidths[j].
     */
    private static int[] charOffsets = {
        0, 16, 33, 50, 66, 82, 97, 114, 131, 140, 155, 172, 186, 205, 221, 239,
        254, 271, 287, 304, 320, 335, 350, 371, 387, 402, 418, 433, 447, 462, 477, 492,
        505, 520, 534, 543, 554, 569, 579, 599, 614, 628, 643, 658, 671, 684, 697, 711,
        724, 743, 756, 770, 784, 794, 803, 813, 822, 832, 842, 852, 866, 873, 886, 898,
        913, 930, 945, 960, 972, 987, 1003, 1018, 1032, 1042, 1052, 1063, 1072, 1082, 1093, 1111,
        1121, 1137, 1152, 1164, 1178, 1193, 1209, 1223, 1238, 1252, 1267, 1283, 1294
    };

    /**
     * Code, width and offset tables for the digit image, laid out in the same parallel way as the
     * main tables.
     */
    private static int[] digitCodes = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57 };
    private static int[] digitWidths = { 18, 13, 18, 18, 20, 19, 19, 18, 19, 18 };
    private static int[] digitOffsets = { 0, 19, 35, 54, 74, 95, 115, 134, 153, 173 };

    private Image fontImage;
    private Image digitImage;
    /**
     * Subtracted from every glyph's advance, so neighbouring glyphs overlap by this many pixels.
     */
    private int letterSpacing = 2;
    private int spaceWidth = 8;

    /**
     * A failed load is swallowed and leaves the image null, so later drawing or height queries
     * throw NullPointerException.
     */
    public BitmapFont() {
        try {
            fontImage = Image.createImage("/fontstrip.png");
            digitImage = Image.createImage("/menudigit.png");
        } catch (Exception exception) {
        }
    }

    /**
     * Draws a string using the atlas font.
     * Supports newline characters which advance the Y position.
     */
    public final void drawText(Graphics graphics, String text, int startX, int startY, int anchor) {
        int cursorX = startX;
        for (int i = 0; i < text.length(); i++) {
            // handle space
            if (text.charAt(i) == ' ') {
                // Space has no glyph in the tables, so it only advances the cursor and the lookup
                // below finds nothing.
                cursorX += spaceWidth;
            }
            // handle newline
            if (text.charAt(i) == '\n') {
                // A newline moves down a fixed 10 pixels, regardless of the strip height, and
                // returns the cursor to the starting x.
                startY += 10;
                cursorX = startX;
            }
            // draw character
            for (int j = 0; j < charCodes.length; j++) {
                if (charCodes[j] == text.charAt(i)) {
                    // Copies only the glyph's slice at full strip height, with no transform,
                    // anchored top-left at the cursor.
                    graphics.drawRegion(fontImage,
                            charOffsets[j], 0,
                            charWidths[j], fontImage.getHeight(),
                            0, cursorX, startY, 0);
                    // Example: "AB" advances (15 - 2) + (15 - 2) = 26 pixels. A character missing
                    // from the tables draws nothing and does not advance.
                    cursorX += charWidths[j] - letterSpacing;
                    break;
                }
            }
        }
    }

    /**
     * Sums the same advances that drawText uses, including spaces, but ignores newlines, so
     * multi-line text measures as a single line.
     */
    public final int getTextWidth(String text, int unused) {
        int totalWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                totalWidth += spaceWidth;
            }
            for (int j = 0; j < charCodes.length; j++) {
                if (charCodes[j] == text.charAt(i)) {
                    totalWidth += charWidths[j] - letterSpacing;
                    break;
                }
            }
        }
        return totalWidth;
    }

    /**
     * Strip image height; throws if the strip failed to load.
     */
    public final int getFontHeight(int unused) {
        return fontImage.getHeight();
    }
}
