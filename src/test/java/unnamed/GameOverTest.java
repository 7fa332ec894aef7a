package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import com.dortavex.boyt.Phone;

import org.junit.Test;

public class GameOverTest {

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
        Phone.press(Phone.FIRE);
        player.hit();
        missUntilGameOver(player);
        assertEquals("this game's hits are the score", 1, player.get("consecutiveHits"));
        assertEquals(1, SaveStore.getHighScore(0));
        RecordStore store = RecordStore.openRecordStore("HighScores", false);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals(1, record.readShort());
        assertEquals("", record.readUTF());

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("a new game", 3, player.state());
        assertEquals(10, player.get("chances"));
        assertEquals(0, player.get("consecutiveHits"));
        missUntilGameOver(player);
        assertEquals("a lower score leaves the best", 1, SaveStore.getHighScore(0));

        Phone.press(Phone.LEFT_SOFT);
        assertEquals("the mode choice", 4, player.state());
    }
}
