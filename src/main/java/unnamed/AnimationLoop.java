package unnamed;

/**
 * Background thread for board animation loop timing.
 * Ticks every 100ms and repaints; when the tick counter exceeds the limit,
 * sets the canvas state to 0.
 */
final class AnimationLoop implements Runnable {

    private final TimerCanvas canvas;

    AnimationLoop(TimerCanvas c) {
        canvas = c;
    }

    public final void run() {
        TimerCanvas.startTimer(canvas);
        while (TimerCanvas.isRunning(canvas)) {
            try {
                Thread.sleep(100L);
                TimerCanvas.tick(canvas);
                if (TimerCanvas.getTicks(canvas) > TimerCanvas.getTickLimit(canvas)) {
                    canvas.setState(0);
                }
                canvas.repaint();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
