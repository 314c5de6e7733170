package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Keeps high scores as "name~score" records in the "hs" record store, no more than five of them;
 * as the comparator it orders records from highest score to lowest.
 */
public final class HighScores implements RecordComparator {
    private RecordStore store;
    private RecordEnumeration enumeration;
    private int recordCount = 0; // Used to count number of records present
    private int score;
    private int index = 0;
    private String[] fields;
    private String[] otherFields;
    
    // Return the number of records currently existing in recordName
    @SuppressWarnings({ "CallToThreadDumpStack" })
    private int countRecords(String recordName) {
        try {
            store = RecordStore.openRecordStore(recordName, true);
            // If opening fails, the method returns whatever recordCount held from the last
            // successful call, which starts at 0.
            recordCount = store.getNumRecords();
            store.closeRecordStore();
        } catch(RecordStoreException rsex) {
            rsex.printStackTrace();
        }
        
        return recordCount;
    }
    
    // See if the player's score would count as a high score
    public final boolean qualifiesForHighScore(int playerScore) {
        // Return true if not 5 scores
        if(countRecords("hs") <5 ) {
            return true;
        } else {
            
            String[] allRecords = getHighScores();
            
            // A strictly greater score is needed, so tying the lowest entry does not qualify.
            for (int i = 0; i < allRecords.length; i++) {
                fields = splitString(allRecords[i], '~');
                // A record without a numeric second field makes parseInt throw
                // NumberFormatException, which is not caught here.
                score = Integer.parseInt(fields[1]);
                if (playerScore > score) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @SuppressWarnings({ "CallToThreadDumpStack" })
    public final void addScore(String playerName, int playerScore) {
        
        // Ids and records are both enumerated with this comparator, so recordIDs[i] is meant to
        // pair with records[i].
        int[] recordIDs = getRecordIds();
        
        String records[] = getHighScores();
        
        try {
            store = RecordStore.openRecordStore("hs", true);
            
            System.out.println("RECORD = " + playerName + '~' + Integer.toString(playerScore));
            
            // Check the number of records existing
            if (records.length < 5) {
                // Fewer than five records
                store.addRecord((playerName + '~' + Integer.toString(playerScore)).getBytes(), 0, (playerName + '~' + Integer.toString(playerScore)).getBytes().length );
                store.closeRecordStore();
            } else {
                // Five records already exist
                // We must check which record this players score beats
                for(int i = records.length - 1; i >=0; i-- ) {
                    fields = splitString(records[i], '~');                    
                    if ( playerScore > Integer.parseInt(fields[1]) ) {
                        store.setRecord(recordIDs[i], ( playerName + '~' + Integer.toString(playerScore)).getBytes(), 0, (playerName + '~' + Integer.toString(playerScore)).getBytes().length );
                        break;
                    }
                }  //for end
                
                store.closeRecordStore();
            } //else
      
      } catch(RecordStoreException rsex) {
        rsex.printStackTrace();
        // Closes the store after a failure; an error while closing is ignored.
        try {
            store.closeRecordStore();
        } catch(RecordStoreException closeException) {
        }
      } //catch
    } //AddScore
    
    // The following method returns an array of messages held on the high score record store
    // in the form of Java Strings 
    public final String[] getHighScores() {
        // Stays null if opening or enumerating the store fails.
        String msgs[] = null;
        String temp = null;
        
        try {
            store = RecordStore.openRecordStore("hs", true);
            
            // Obtain an enumeration of records in the record store
            enumeration = store.enumerateRecords( null, this, false);
            
            // Initialise the String Array 
            msgs = new String[enumeration.numRecords()];
            
            index = 0;
            
            while (enumeration.hasNextElement()) {
                // Return the next String in the enumeration
                temp = new String(enumeration.nextRecord());
                
                msgs[index] = temp;
                temp = null;
                index++;
            } 
            
            store.closeRecordStore();
        } catch(RecordStoreException rsex) {
            System.out.println("RMS Exception in getHighScores");
            rsex.printStackTrace();
        }
        
        return msgs;
    }
    
    // Returns an Array of Ids of the records held in the record store
    private int[] getRecordIds() {
        // Room for ten ids; slots beyond the number of records stay 0.
        int[] temp = new int[10];
        
        try {
            store = RecordStore.openRecordStore("hs",true);
            enumeration = store.enumerateRecords(null,this,false);
            
            index = 0;
            while (enumeration.hasNextElement()) {
                temp[index] = enumeration.nextRecordId();
                index++;
            }
            
            store.closeRecordStore();
            
        } catch(RecordStoreException rsex) {
            System.out.println("RMS Exception in getEnumeratedRecords");
            rsex.printStackTrace();
        } //catch

        return temp;
    }
    
    // Returns the string split on '~'; the delim argument is not used
    public static String[] splitString(String in, char delim) {
        char[] chars = in.toCharArray();
        StringBuffer entry = new StringBuffer("");
        Vector<String> out = new Vector<String>();
        
        // "AB~120" gives {"AB","120"}; an empty string gives {""}, and a trailing '~' gives a
        // final empty entry.
        for (int x=0; x<chars.length; x++) {
            if (chars[x] != '~') {
                entry = entry.append(chars[x]);
            } else {
                out.addElement(entry.toString());
                // delete clamps the end to the current length, so using capacity empties the
                // buffer completely.
                entry.delete(0, entry.capacity());
            }
        }
        // The last segment is always added, so the result has at least one element.
        out.addElement(entry.toString());
        String result[] = new String[out.size()];
        out.copyInto(result);
        return result;
    }
    
    // Delete the high score record store        
    @SuppressWarnings({ "CallToThreadDumpStack" })
    public final void resetHighScores() {
        
        String[] stores;
        
        try {
            
            if((stores = RecordStore.listRecordStores()) != null) {
                for (int i = 0; i < stores.length; i++) {
                    // Deletes only when "hs" exists, because deleting a missing store throws.
                    if (stores[i].compareTo("hs") == 0) {
                        RecordStore.deleteRecordStore("hs");
                    }// if compare
                } //for
            }//null
        
        } catch (RecordStoreException rsex) {
            // In the event record store is still open
            try {  
            System.out.println("RESET HIGH SCORE >>> Record Store Still Open");
            // deleteRecordStore fails while the store is open, so the store is closed through the
            // held handle and the delete is retried.
            store.closeRecordStore();
            RecordStore.deleteRecordStore("hs");
            } catch(RecordStoreNotOpenException rsnoex) {
                rsnoex.printStackTrace();
            } catch(RecordStoreException rsex2) {
                rsex2.printStackTrace();
            }
        } //catch
        
    } //resetHighScores
    
    // Used to compare each record held within the RecordStore
    public final int compare(byte[] rec1, byte[] rec2) {
        int comp;
        
        fields = splitString(new String(rec1), '~');
        otherFields = splitString(new String(rec2), '~');
        
        // Compare score with existing records
        int thisScore = Integer.parseInt(fields[1]);
        
        // Score to compare with
        int thatScore = Integer.parseInt(otherFields[1]);
        
        if (thisScore == thatScore) {
            comp = RecordComparator.EQUIVALENT;
        } else 
    if(thisScore > thatScore) {
            // A higher score PRECEDES, which gives enumerations in descending order.
            comp = RecordComparator.PRECEDES;
        } else {
            comp = RecordComparator.FOLLOWS;
        }
        
        return comp;
    } //compare
}
