/*
 * Asks the canvas for the name of each code in a fixed candidate list and returns the first whose
 * upper-cased name contains SOFT plus the side's digit or word, else that side's fallback code.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Finds the device's soft-key codes by their key names.
 */
final class SoftKeyCodes {

    private static int[] candidates = { -6, -7, -21, -22, 21, 22, -202, -203, -57345, -57346 };

    static int findLeftSoftKey(Canvas canvas) {
        return findSoftKey(canvas, "1", "LEFT", -6);
    }

    static int findRightSoftKey(Canvas canvas) {
        return findSoftKey(canvas, "2", "RIGHT", -7);
    }

    private static int findSoftKey(Canvas canvas, String number, String side, int fallback) {
        for (int i = 0; i < candidates.length; i++) {
            // Codes the device rejects throw and are skipped, as does a null name, so scanning
            // continues.
            try {
                String name = canvas.getKeyName(candidates[i]).toUpperCase();
                if (name.indexOf("SOFT") >= 0 && (name.indexOf(number) >= 0 || name.indexOf(side) >= 0)) {
                    return candidates[i];
                }
            } catch (Exception e) {
            }
        }
        // No candidate matched, including when every lookup failed.
        return fallback;
    }
}
