/*
 * Checks RecordStoreHelper's key-value records: an absent key reads as "", a second write to a key
 * replaces its value, and the store keeps one record per key.
 */
package com.dortavex.boyt;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordStoreHelperTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("Yes");
    }

    @Test
    public void writesOverwritesAndReadsAMissingKeyAsEmpty() throws Exception {
        assertEquals("", RecordStoreHelper.readValue("level"));
        RecordStoreHelper.writeValue("level", "1");
        RecordStoreHelper.writeValue("name", "Ann");
        RecordStoreHelper.writeValue("level", "2");
        assertEquals("2", RecordStoreHelper.readValue("level"));
        assertEquals("Ann", RecordStoreHelper.readValue("name"));
        // Opened with create false, so the store must already exist from the writes above.
        RecordStore store = RecordStore.openRecordStore("loveSMS_11", false);
        assertEquals("an overwrite adds no record", 2, store.getNumRecords());
        store.closeRecordStore();
    }
}
