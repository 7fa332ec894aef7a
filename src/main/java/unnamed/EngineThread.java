package unnamed;

/**
 * Runs the game engine on a background thread.
 * On failure, sets the engine status and wakes up the waiter.
 */
final class EngineThread extends Thread {

    private final GameEngine engine;
    private final boolean fastMode;

    EngineThread(GameEngine engine, boolean fastMode) {
        this.engine = engine;
        this.fastMode = fastMode;
    }

    /**
     * The mode is set before loading so that loadContent runs with it already in place.
     */
    public final void run() {
        try {
            if (!fastMode) {
                GameEngine.setMode(engine, 1);
            } else {
                GameEngine.setMode(engine, 2);
            }
            GameEngine.loadContent(engine, fastMode);
        } catch (Exception e) {
            e.printStackTrace();
            // Status 1 makes launch return null, and waking the waiter is required or launch would
            // block forever.
            GameEngine.setStatus(engine, 1);
            GameCanvas.wakeWaiter();
        }
    }
}
