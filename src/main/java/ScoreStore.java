/*
 * Keeps the local scores in a record store, one UTF-8 "name;score" record each. Both methods open
 * the store, creating it when missing, and close it in finally through close. loadScores reads
 * every record and sorts by the numeric score as it goes; addScore may first delete one record
 * whose score text equals replaceScore, then appends the new one.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/** The local top scores, kept in a record store as one "name;score" record each. */
public final class ScoreStore {

  private static final String STORE_NAME = "Big2Scores";

  /** The stored {name, score} rows, lowest score first; empty when there are none. */
  public String[][] loadScores() {
    RecordStore store = null;
    try {
      // With true the store is made when missing, so a first load gives an empty array.
      store = RecordStore.openRecordStore(STORE_NAME, true);
      RecordEnumeration records = store.enumerateRecords(null, null, false);
      String[][] rows = new String[records.numRecords()][];
      for (int n = 0; n < rows.length; n++) {
        String record = new String(records.nextRecord(), "UTF-8");
        // Splitting at the last ';' keeps a name that holds ';' whole: "A;B;120" gives {"A;B",
        // "120"}.
        String[] row = {record.substring(0, record.lastIndexOf(';')), record.substring(record.lastIndexOf(';') + 1)};
        int at = n;
        // Insertion by parsed score; a score that isn't a number throws, and the whole load
        // returns an empty array.
        while (at > 0 && Integer.parseInt(rows[at - 1][1]) > Integer.parseInt(row[1])) {
          rows[at] = rows[at - 1];
          at--;
        }
        rows[at] = row;
      }
      return rows;
    } catch (Exception e) {
      System.out.println("Unable to read the scores " + e);
      return new String[0][];
    } finally {
      close(store);
    }
  }

  /** Deletes one record holding replaceScore when it isn't null, then stores the new score. */
  public void addScore(String score, String replaceScore, String name) {
    RecordStore store = null;
    try {
      store = RecordStore.openRecordStore(STORE_NAME, true);
      RecordEnumeration records = store.enumerateRecords(null, null, false);
      while (replaceScore != null && records.hasNextElement()) {
        int id = records.nextRecordId();
        String record = new String(store.getRecord(id), "UTF-8");
        // Compares the score text exactly, so "120" doesn't match "0120"; the break deletes the
        // first match only.
        if (record.substring(record.lastIndexOf(';') + 1).equals(replaceScore)) {
          store.deleteRecord(id);
          break;
        }
      }
      // Appended whether or not a record was deleted.
      byte[] data = (name + ";" + score).getBytes("UTF-8");
      store.addRecord(data, 0, data.length);
    } catch (Exception e) {
      System.out.println("Unable to store the score " + e);
    } finally {
      close(store);
    }
  }

  private static void close(RecordStore store) {
    try {
      if (store != null) {
        store.closeRecordStore();
      }
    } catch (Exception e) {
      System.out.println("Unable to close the scores " + e);
    }
  }
}
