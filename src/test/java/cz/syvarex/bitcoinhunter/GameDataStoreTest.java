/*
 * Runs GameDataStore against Robolectric's SQLite and checks four things: a fresh database's
 * defaults, settings read back through their stored type tag, the size and order of the top-score
 * list, and the upgrade of a version 1 file. Each store is closed before its test ends. rows
 * counts the code table through a separate helper rather than through the store.
 */
package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GameDataStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private long rows(String key) {
        // Opens its own helper and closes it after counting, so nothing is left open beside the
        // store.
        GameDatabaseHelper helper = new GameDatabaseHelper(context);
        long rows = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "code", "codeName = ?",
                new String[]{key});
        helper.close();
        return rows;
    }

    @Test
    public void aNewDatabaseHasBothTablesAndLevel1() {
        GameDataStore store = new GameDataStore(context);
        // A fresh database already holds level1 as 0, because the fallback 5 does not come back.
        assertEquals(0, store.getSetting("level1", 5));
        assertTrue(store.getTopScores().isEmpty());
        store.close();
    }

    @Test
    public void settingsComeBackInTheirStoredType() {
        GameDataStore store = new GameDataStore(context);
        store.saveSetting("overallScore", 5000000000L, "long");
        store.saveSetting("playedGames", 3, "int");
        store.saveSetting("date", new Date(1000), "date");
        store.saveSetting("autoSave", true, "boolean");
        store.saveSetting("lastNick", "Joe", "String");
        // 5000000000 is outside int range, so this passes only if the long tag is kept.
        assertEquals(5000000000L, store.getSetting("overallScore", 0L));
        assertEquals(3, store.getSetting("playedGames", 0));
        assertEquals(new Date(1000), store.getSetting("date", null));
        assertEquals(true, store.getSetting("autoSave", false));
        assertEquals("Joe", store.getSetting("lastNick", ""));
        // an update keeps the key's type tag
        for (String key : new String[]{"overallScore", "playedGames", "date", "autoSave"}) {
            store.saveSetting(key, "", "String");
            assertEquals(1, rows(key));
        }
        // The empty string is parsed with each key's original tag, which gives 0L, 0, null and
        // false rather than the fallbacks.
        assertEquals(0L, store.getSetting("overallScore", 1L));
        assertEquals(0, store.getSetting("playedGames", 1));
        assertNull(store.getSetting("date", new Date()));
        assertEquals(false, store.getSetting("autoSave", true));
        // A missing key returns the fallback, and the next line checks that the read inserted
        // nothing.
        assertEquals("x", store.getSetting("nick", "x"));
        assertEquals(0, rows("nick"));
        store.close();
    }

    @Test
    public void topScoresAreTheHundredHighestFirst() {
        GameDataStore store = new GameDataStore(context);
        for (int i = 0; i <= 100; i++) {
            // 101 is prime and 37 is not a multiple of it, so i*37 % 101 hits each of 0 to 100
            // once. For example, i=3 gives 111 % 101 = 10. The 101 scores are therefore 0 to
            // 100000 in scrambled order.
            store.saveScore("n" + i, i * 37 % 101 * 1000, "2024-01-02 03:04:05", "1.0");
        }
        ArrayList top = store.getTopScores();
        store.close();
        // Only 100 come back, so the single score of 0 is the one dropped.
        assertEquals(100, top.size());
        for (int i = 0; i < 100; i++) {
            ScoreRecord record = (ScoreRecord) top.get(i);
            assertEquals((100 - i) * 1000, record.score);
            assertEquals("1.0", record.version);
        }
    }

    @Test
    public void aVersion1DatabaseIsUpgradedKeepingItsScores() {
        SQLiteDatabase db = context.openOrCreateDatabase("gameData.db", 0, null);
        // The version 1 table has no date or version columns; the store upgrades it when opened.
        db.execSQL("CREATE TABLE scores(id INTEGER PRIMARY KEY, nick TEXT, score INTEGER)");
        db.execSQL("INSERT INTO scores (nick, score) VALUES ('old', 7)");
        db.setVersion(1);
        db.close();
        GameDataStore store = new GameDataStore(context);
        store.saveScore("new", 9, "2024-01-02 03:04:05", "1.0");
        ArrayList top = store.getTopScores();
        store.close();
        // The new 9 ranks above the old 7. The old row keeps its nick and score and has a null
        // date.
        ScoreRecord added = (ScoreRecord) top.get(0), old = (ScoreRecord) top.get(1);
        assertEquals("2024-01-02 03:04:05", added.date);
        assertEquals("1.0", added.version);
        assertEquals("old", old.nick);
        assertEquals(7, old.score);
        assertNull(old.date);
    }
}
