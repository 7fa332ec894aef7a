/*
 * Keeps per-level high scores, per-level lock flags and a list of top scores, in three RMS record
 * stores whose values are cached in static arrays. Level i is stored as record i + 1. Each loader
 * opens its store (creating it if absent) and, on first use, either seeds a new store with default
 * records or reads the existing records into its array, then sets a flag so later calls skip the
 * reading. setHighScore updates the array, rewrites the matching record, then closes the store.
 * Read and write failures are swallowed, so the cached arrays keep their previous values or
 * defaults.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Persistent storage for high scores, level locks, and top scores.
 * Uses RMS (Record Management System) to store data on the device.
 */
public final class SaveStore {

    /**
     * Sizes all three arrays and the number of records seeded or read per level store.
     */
    private static int levelCount = 130;
    /**
     * Number of records read from the top-score store; only the first 30 of the 130 topScores
     * slots are filled.
     */
    private static int scoreCount = 30;

    private static short[] highScores = new short[levelCount];
    private static int[] topScores = new int[levelCount];
    private static boolean[] levelLocks = new boolean[levelCount];
    private static RecordStore highScoreStore;
    private static RecordStore levelLockStore;
    private static RecordStore topFiveStore;

    /**
     * Set after a successful first load; the store is still reopened on each call, but existing
     * records are not read again.
     */
    private static boolean highScoresLoaded;
    private static boolean levelLocksLoaded;
    private static boolean topFiveLoaded;

    /**
     * Opens and loads all record stores.
     */
    public SaveStore() {
        // Loads the three stores in a fixed order: high scores, level locks, top scores.
        loadHighScores();
        loadLevelLocks();
        loadTopFive();
    }

    /**
     * Loads (or creates) the level lock store.
     * Each level has a boolean lock state stored as a record.
     */
    private static void loadLevelLocks() {
        try {
            levelLockStore = RecordStore.openRecordStore("Levellock", true);
            if (levelLocksLoaded) return;

            // A new, empty store gets levelCount identical records, each holding one false
            // boolean, so later reads find a record for every level.
            if (levelLockStore.getNumRecords() == 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(out);
                try {
                    byte[] data;
                    try {
                        dos.writeBoolean(false);
                        data = out.toByteArray();
                        dos.close();
                    } catch (IOException e) {
                        // Converting the IOException lets a serialisation failure share the
                        // cleanup path below with store errors.
                        throw new RecordStoreException();
                    }
                    for (int i = 0; i < levelCount; i++) {
                        levelLockStore.addRecord(data, 0, data.length);
                    }
                } catch (RecordStoreException e) {
                    // Returning before levelLocksLoaded is set means the next call opens the store
                    // and tries again.
                    levelLockStore.closeRecordStore();
                    return;
                }
            } else {
                for (int i = 0; i < levelCount; i++) {
                    // Record ids start at 1, hence i + 1; getRecord returns null for a record
                    // stored with no data.
                    byte[] data = levelLockStore.getRecord(i + 1);
                    if (data != null) {
                        try {
                            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                            levelLocks[i] = dis.readBoolean();
                            dis.close();
                        } catch (IOException e) {}
                    }
                }
            }
            // Also reached right after seeding; the arrays then keep their defaults, which match
            // the seeded values.
            levelLocksLoaded = true;
        } catch (RecordStoreException e) {}
    }

    /**
     * Loads (or creates) the high score store.
     * Each level stores a short score value.
     */
    private static void loadHighScores() {
        try {
            highScoreStore = RecordStore.openRecordStore("HighScores", true);
            if (highScoresLoaded) return;

            // Each seeded record holds a short 0 followed by a UTF string; reading takes only the
            // leading short.
            if (highScoreStore.getNumRecords() == 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(out);
                try {
                    byte[] data;
                    try {
                        dos.writeShort(0);
                        dos.writeUTF("");
                        data = out.toByteArray();
                        dos.close();
                    } catch (IOException e) {
                        throw new RecordStoreException();
                    }
                    for (int i = 0; i < levelCount; i++) {
                        highScoreStore.addRecord(data, 0, data.length);
                    }
                } catch (RecordStoreException e) {
                    // Closes the store but does not return, so highScoresLoaded is still set below
                    // even though seeding failed.
                    closeHighScoreStore();
                }
            } else {
                for (int i = 0; i < levelCount; i++) {
                    byte[] data = highScoreStore.getRecord(i + 1);
                    if (data != null) {
                        try {
                            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                            highScores[i] = dis.readShort();
                            dis.close();
                        } catch (IOException e) {}
                    }
                }
            }
            highScoresLoaded = true;
        } catch (RecordStoreException e) {}
    }

    /**
     * Loads the top scores store, if it has records.
     */
    private static void loadTopFive() {
        try {
            topFiveStore = RecordStore.openRecordStore("TopFiveScore", true);
            if (topFiveLoaded) return;

            // This store is never seeded; if it is empty, topScores stay at 0.
            if (topFiveStore.getNumRecords() != 0) {
                for (int i = 0; i < scoreCount; i++) {
                    byte[] data = topFiveStore.getRecord(i + 1);
                    if (data != null) {
                        try {
                            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                            // Records here hold an int, unlike the short used for high scores.
                            topScores[i] = dis.readInt();
                            dis.close();
                        } catch (IOException e) {}
                    }
                }
            }
            topFiveLoaded = true;
        } catch (RecordStoreException e) {}
    }

    /**
     * Safely closes the high score record store.
     */
    private static void closeHighScoreStore() {
        // Guarded so repeated calls are harmless; the field is nulled even if closing throws.
        if (highScoreStore != null) {
            try {
                highScoreStore.closeRecordStore();
            } catch (RecordStoreException e) {}
            highScoreStore = null;
        }
    }

    /**
     * Returns the high score for a specific level.
     */
    static short getHighScore(int level) {
        // Lazy load for callers that never built a SaveStore; the store is closed again straight
        // after.
        if (!highScoresLoaded) {
            loadHighScores();
            closeHighScoreStore();
        }
        // level must be between 0 and levelCount - 1, or an ArrayIndexOutOfBoundsException is
        // thrown.
        return highScores[level];
    }

    /**
     * Stores a new high score for a specific level.
     */
    static void setHighScore(int level, int score) {
        // The cast keeps only the low 16 bits, e.g. 40000 is cached as -25536; writeShort below
        // stores the same bits.
        highScores[level] = (short) score;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        try {
            // Writes the same short-plus-UTF layout as the seeded records, so loadHighScores can
            // read it back.
            dos.writeShort(score);
            dos.writeUTF("");
            dos.close();
            // Reopened because earlier calls may have closed it; this throws if record level + 1
            // does not exist.
            highScoreStore = RecordStore.openRecordStore("HighScores", true);
            highScoreStore.setRecord(level + 1, out.toByteArray(), 0, out.size());
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        }
        // Runs even after a failed write, so the cached array can then hold a score the store
        // never saved.
        closeHighScoreStore();
    }
}
