package SuperPackage;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one string per name, each in a record store of that name holding a single record.
 */
final class Storage {

    /**
     * Returns the stored string, or "" when nothing is stored.
     */
    static String read(String name) {
        byte[] data = OverlayPainter.readRecord(name);
        return (data != null) ? new String(data) : "";
    }

    /**
     * Writes the value as the store's only record; store errors are only logged.
     */
    static void write(String name, String value) {
        byte[] data = value.getBytes();
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Storage " + name + " " + e);
        }
    }
}
