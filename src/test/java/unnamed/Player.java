package unnamed;

import static org.junit.Assert.assertEquals;

import com.dortavex.boyt.BoyTeaserMidlet;
import com.dortavex.boyt.Phone;

/**
 * Plays the game through the running MIDlet: starts it from the main menu
 * and throws balloons by tapping, as a player would.
 */
final class Player {

    final ColourBashCanvas game;

    /** Starts the MIDlet and opens Play, up to the mode choice. */
    Player() throws Exception {
        Phone.startToMenu();
        // Read by reflection, since gameCanvas is not public to this package.
        game = Phone.get(BoyTeaserMidlet.midlet, "gameCanvas");
        openFromMenu();
    }

    /**
     * Opens Play with the fire key; where its release reaches the game, it
     * starts a terrace game, and the right soft key goes back to the mode choice.
     */
    void openFromMenu() throws Exception {
        Phone.press(Phone.FIRE);
        // State 3 or 4 is accepted, since the FIRE release may reach the game and start a terrace
        // game at once.
        Phone.waitFor("the game", () -> Phone.current() == game && (state() == 4 || state() == 3));
        if (state() == 3) {
            Phone.press(Phone.RIGHT_SOFT);
        }
        assertEquals(4, state());
    }

    int state() throws Exception {
        return get("state");
    }

    int get(String field) throws Exception {
        Object value = Phone.get(game, field);
        // Some fields are floats; they are truncated toward zero.
        return value instanceof Float ? ((Float) value).intValue() : (Integer) value;
    }

    boolean is(String field) throws Exception {
        return Phone.<Boolean>get(game, field);
    }

    int girlX() throws Exception {
        // Width 240, girlXPercent 50 and offset -10 give x = 120 - 10 = 110.
        return game.getWidth() * get("girlXPercent") / 100 + get("girlOffsetX");
    }

    /**
     * Waits until no balloon is out and the girl walks in between the given
     * places, then holds the game loop still while the action is sent.
     */
    void whenGirlBetween(int from, int to, Phone.Action action) throws Exception {
        while (true) {
            // No balloon is out (dropY 0, not visible), she is calm, and x is strictly between the
            // bounds.
            Phone.waitFor("the girl walking in", () -> get("dropY") == 0 && !is("dropVisible") && !is("girlFleeing")
                    && !is("girlShouting") && girlX() > from && girlX() < to);
            // She may have walked past during the wait. The place is checked again under the lock,
            // and the loop retries if she is outside it.
            synchronized (game) {
                Thread.sleep(50);
                if (girlX() > from && girlX() < to) {
                    action.run();
                    return;
                }
            }
        }
    }

    /** Throws where the girl will be when the balloon comes down. */
    void hit() throws Exception {
        int hits = get("score");
        // Aims 10 px ahead plus 28 px per unit of walk speed. With speed 2 and girl at -10: -10 +
        // 10 + 56 = 56.
        whenGirlBetween(-25, 0, () -> Phone.tap(girlX() + 10 + 28 * get("walkSpeed"), game.getHeight() / 2));
        Phone.waitFor("a hit", () -> get("score") == hits + 1);
    }

    /** Throws far ahead of the girl. */
    void miss() throws Exception {
        int chances = get("chances");
        // 15 px from the right edge, far ahead of a girl entering from the left.
        whenGirlBetween(-25, 0, () -> Phone.tap(game.getWidth() - 15, game.getHeight() / 2));
        // The last miss ends the game, so reaching state 5 also counts.
        Phone.waitFor("a miss", () -> get("chances") == chances - 1 || state() == 5);
    }
}
