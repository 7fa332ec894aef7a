/*
 * Plays one session: it picks window and then terrace mode, gets a miss with fire, and hits three
 * times. Those hits make the girl shout and flee, return a chance and raise her walk speed. It
 * then backs out to the menu, reopens a game, and checks that hideNotify pauses it into state 8
 * and fire resumes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortavex.boyt.MainCanvas;
import com.dortavex.boyt.Phone;

import org.junit.Test;

public class PlayTest {

    @Test
    public void modesThrowsHitsMissesBackAndPause() throws Exception {
        Player player = new Player();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(3, player.state());
        assertEquals("window", 1, player.get("gameMode"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(4, player.state());
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(3, player.state());
        assertEquals("terrace", 0, player.get("gameMode"));

        // fire throws from where the boy stands, far behind the girl: a miss costs a chance
        player.whenGirlBetween(90, 130, () -> Phone.press(Phone.FIRE));
        Phone.waitFor("a miss", () -> player.get("chances") == 9);
        assertEquals(0, player.get("score"));

        player.hit();
        assertTrue("she shouts", player.is("girlShouting"));
        assertTrue("she flees", player.is("girlFleeing"));
        // The first hit returns nothing: chances stay at the 9 left by the miss.
        assertEquals(9, player.get("chances"));
        player.hit();
        player.hit();
        assertEquals("every third hit gives a chance back", 10, player.get("chances"));
        Phone.waitFor("her to come back faster", () -> player.get("walkSpeed") > 2);

        // The right soft key backs out one level per press: play to the mode choice, then the mode
        // choice to the main menu.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(4, player.state());
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.current() instanceof MainCanvas);

        player.openFromMenu();
        Phone.press(Phone.FIRE);
        assertEquals(3, player.state());
        player.game.hideNotify();
        Phone.waitFor("the pause", () -> player.state() == 8);
        Phone.press(Phone.FIRE);
        assertEquals(3, player.state());
    }
}
