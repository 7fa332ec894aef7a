/*
 * Plays to game over through Player. It checks that this game's hits become the score and that the
 * best is saved in HighScores as a short then a UTF name. It checks that the game-over picture
 * paints on top and that the right soft key starts a fresh game with 10 chances. A lower score
 * leaves the saved best, and the left soft key goes to the mode choice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import com.dortavex.boyt.Phone;

import org.junit.Test;

public class GameOverTest {

    /**
     * At most 12 misses, so a game that never ends fails the state 5 check instead of looping.
     */
    private void missUntilGameOver(Player player) throws Exception {
        for (int i = 0; i < 12 && player.state() == 3; i++) {
            player.miss();
        }
        assertEquals(5, player.state());
        assertEquals(0, player.get("chances"));
        Phone.paint();
    }

    @Test
    public void lastChanceLostShowsTheScoreAndKeepsTheBest() throws Exception {
        Player player = new Player();
        // Fire on the mode choice starts a game, state 3, before the hit.
        Phone.press(Phone.FIRE);
        player.hit();
        missUntilGameOver(player);
        assertEquals("this game's hits are the score", 1, player.get("score"));
        assertEquals(1, SaveStore.getHighScore(0));
        RecordStore store = RecordStore.openRecordStore("HighScores", false);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals(1, record.readShort());
        assertEquals("", record.readUTF());

        int[] red = new int[40 * 40];
        Arrays.fill(red, 0xFFFF0000);
        // A solid red 40x40 picture replaces the game-over image, so a red pixel at its centre,
        // moved by gameOverOffsetY, proves it is drawn after the field.
        Phone.set(player.game, "gameOverImage", Image.createRGBImage(red, 40, 40, false));
        int[] middle = new int[1];
        Phone.paint().getRGB(middle, 0, 1, player.game.getWidth() / 2, player.game.getHeight() / 2 + player.get("gameOverOffsetY"), 1, 1);
        assertEquals("the game-over picture is on top", 0xFFFF0000, middle[0]);

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("a new game", 3, player.state());
        assertEquals(10, player.get("chances"));
        assertEquals(0, player.get("score"));
        missUntilGameOver(player);
        assertEquals("a lower score leaves the best", 1, SaveStore.getHighScore(0));

        Phone.press(Phone.LEFT_SOFT);
        assertEquals("the mode choice", 4, player.state());
    }
}
