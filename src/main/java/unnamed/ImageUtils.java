/*
 * Integer-only image helpers: a percentage of a value, and an area-averaging resize. resize
 * converts source and target pixel edges to 1/16-pixel fixed point, then, for each target pixel,
 * sums the covered source pixels weighted by horizontal times vertical coverage and by alpha, and
 * divides to get the average colour. The result is a new ARGB image with alpha processing enabled.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image resizing utility using integer area averaging.
 * Provides a resize without using floating-point operations.
 */
public class ImageUtils {

    /**
     * Truncates toward zero, e.g. percentOf(250, 30) = 7500 / 100 = 75.
     */
    public static int percentOf(int value, int pct) {
        return value * pct / 100;
    }

    /**
     * Resizes an image by averaging the covered source pixels, with
     * coverage measured in 1/16 pixel steps (integer-only).
     * Colour channels are weighted by alpha.
     */
    public static Image resize(Image src, int targetWidth, int targetHeight) {
        // Source pixels in row-major order, so pixel (sx, sy) is at sx + sy * width.
        int[] srcPixels = new int[src.getHeight() * src.getWidth()];
        src.getRGB(srcPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

        int[] dstPixels = new int[targetWidth * targetHeight];

        // --- horizontal scale ---
        int srcW = src.getWidth();
        // Edges of target columns in source space, in sixteenths. Example: 10-wide source to
        // 4-wide target gives 0, 40, 80, 120, 160, so target column 1 spans source 2.5 to 5.0.
        int[] xPos = new int[targetWidth + 1];
        for (int i = 0; i <= targetWidth; i++) {
            xPos[i] = (i * srcW << 4) / targetWidth;
        }

        int[] xWeights1 = new int[targetWidth];
        int[] xWeights2 = new int[targetWidth];
        for (int i = 0; i < targetWidth; i++) {
            // Coverage of the first and last source column. In the example, column 1 gives 16 - 40
            // % 16 = 8 (half of source column 2) and 80 % 16 = 0, so source column 5 is skipped.
            xWeights1[i] = 16 - xPos[i] % 16;
            xWeights2[i] = xPos[i + 1] % 16;
        }

        // --- vertical scale ---
        int srcH = src.getHeight();
        int[] yPos = new int[targetHeight + 1];
        for (int i = 0; i <= targetHeight; i++) {
            yPos[i] = (i * srcH << 4) / targetHeight;
        }

        for (int y = 0; y < targetHeight; y++) {
            int yLo = yPos[y];
            int yHi = yPos[y + 1];
            // Whole source row indices; the low four bits hold the fractional part.
            int yLoInt = yLo >>> 4;
            int yHiInt = yHi >>> 4;
            int yLoWeight = 16 - yLo % 16;
            int yHiWeight = yHi % 16;

            for (int x = 0; x < targetWidth; x++) {
                int xLo = xPos[x];
                int xHi = xPos[x + 1];
                int xLoInt = xLo >>> 4;
                int xHiInt = xHi >>> 4;

                // fractional weights
                int wSum = 0;
                int aSum = 0;
                int a = 0;
                long rSum = 0;
                long gSum = 0;
                long bSum = 0;

                for (int sy = yLoInt; sy <= yHiInt; sy++) {
                    int vWeight = 16;
                    // When both edges fall in one source row, its weight is just the span in
                    // sixteenths, e.g. 5 to 11 gives 6.
                    if (yLoInt == yHiInt) {
                        vWeight = yHi - yLo;
                    } else if (sy == yLoInt) {
                        vWeight = yLoWeight;
                    } else if (sy == yHiInt) {
                        vWeight = yHiWeight;
                    }

                    // Zero weight occurs when an edge lands exactly on a pixel boundary; skipping
                    // it also avoids reading a row one past the end when yHi equals srcH * 16.
                    if (vWeight == 0) continue;

                    for (int sx = xLoInt; sx <= xHiInt; sx++) {
                        int hWeight = 16;
                        if (xLoInt == xHiInt) {
                            hWeight = xHi - xLo;
                        } else if (sx == xLoInt) {
                            hWeight = xWeights1[x];
                        } else if (sx == xHiInt) {
                            hWeight = xWeights2[x];
                        }

                        if (hWeight == 0) continue;

                        // At most 16 * 16 = 256 per source pixel.
                        int w = hWeight * vWeight;
                        wSum += w;

                        int px = srcPixels[sx + sy * src.getWidth()];
                        int pa = px >>> 24;
                        // Transparent pixels still add to wSum but not to the colour sums, so they
                        // lower the result's alpha without tinting its colour.
                        if (pa != 0) {
                            int aw = pa * w;
                            aSum += aw;
                            rSum += aw * (px >>> 16 & 0xFF);
                            gSum += aw * (px >>> 8 & 0xFF);
                            bSum += aw * (px & 0xFF);
                        }
                    }
                }

                // normalize by total weight
                if (aSum > 0) {
                    a = aSum / wSum;
                    rSum /= aSum;
                    gSum /= aSum;
                    bSum /= aSum;
                }

                dstPixels[x + y * targetWidth] = a << 24 | (int) rSum << 16 | (int) gSum << 8 | (int) bSum;
            }
        }

        return Image.createRGBImage(dstPixels, targetWidth, targetHeight, true);
    }
}
