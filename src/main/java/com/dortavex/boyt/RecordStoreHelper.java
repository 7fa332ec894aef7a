package com.dortavex.boyt;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps key/value pairs in one record store, one record per key, each as the text "#key#value".
 */
public final class RecordStoreHelper {

    private static RecordStore store;
    
    private static String storeName = "loveSMS_11";

    private RecordStoreHelper() {
    }

    /**
     * read the value for provided key name if key is not found it will return
     * empty string otherwise return value of key
     */
    public static String readValue(String key_name) {
        String text = "";
        String tmp = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String tag = "#" + key_name + "#";
                byte[] data = store.getRecord(i);
                tmp = new String(data);
                // Matches the tag anywhere in the record and takes everything after it as the
                // value. A later matching record replaces an earlier one, so the last match wins.
                if (tmp.indexOf(tag) >= 0) {
                    int l = tag.length();
                    text = tmp.substring(tmp.indexOf(tag) + l);
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreException exp) {
            // Null on a store failure, kept distinct from the empty string for a key that is not
            // found.
            return null;
        }
        return text;
    }

    /**
     * Writes the provided value to the recordtore for provided key
     */
    public static String writeValue(String key_name, String value) {
        String text = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String tag = "#" + key_name + "#";
                byte[] data = store.getRecord(i);
                String tmp = new String(data);
                if (tmp.indexOf(tag) >= 0) {
                    text = "#" + key_name + "#" + value;
                    // Every record holding the tag is rewritten, not just the first.
                    store.setRecord(i, text.getBytes(), 0, text.getBytes().length);
                }
            }
            store.closeRecordStore();
            // A reference comparison: text still holds the literal assigned above only when no
            // record matched.
            if (text == "") {
                return addRecord(key_name, value);
            }
        } catch (RecordStoreException ex) {
            // Errors come back as the message text; an empty string means success.
            return ex.getMessage();
        }
        return "";
    }

    private static String addRecord(String key_name, String value) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String data = "#" + key_name + "#" + value;
            store.addRecord(data.getBytes(), 0, data.getBytes().length);
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            return ex.getMessage();
        }
        return "";
    }
}
