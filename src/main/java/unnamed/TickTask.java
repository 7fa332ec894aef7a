package unnamed;

import java.util.TimerTask;

/**
 * Counts the seconds of play in {@link #tickCount}.
 */
final class TickTask extends TimerTask {

    static int tickCount = 0;

    public final void run() {
        tickCount++;
    }
}
