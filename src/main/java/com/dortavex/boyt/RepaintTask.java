/*
 * Timer task that asks its SplashCanvas to repaint on each tick, which advances its frame count.
 */
package com.dortavex.boyt;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
