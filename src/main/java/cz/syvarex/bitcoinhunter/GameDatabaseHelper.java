/*
 * Creates and upgrades gameData.db at schema version 2. It holds a code table of tagged settings,
 * seeded with one row, and a scores table.
 */
package cz.syvarex.bitcoinhunter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class GameDatabaseHelper extends SQLiteOpenHelper {
    GameDatabaseHelper(Context context) {
        super(context, "gameData.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Seeds the setting level1 as int 0, so getSetting finds that key on a fresh install.
        db.execSQL("CREATE TABLE IF NOT EXISTS code(id INTEGER PRIMARY KEY, codeName TEXT, codeValue INTEGER, codeDataType TEXT)");
        db.execSQL("INSERT INTO code (codeName, codeValue, codeDataType) VALUES('" + "level1" + "','" + "0" + "','" + "int" + "')");
        db.execSQL("CREATE TABLE IF  NOT EXISTS scores(id INTEGER PRIMARY KEY, nick TEXT, score INTEGER, date text, version text)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 1 adds the date and version columns to an existing scores table
        // when date is absent. Any error here is caught, and the upgrade ends without rethrowing.
        if (oldVersion < 2) {
            try {
                Cursor tableCursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'scores'", null);
                if (tableCursor.getCount() > 0) {
                    tableCursor.close();
                    Cursor scoresCursor = db.rawQuery("SELECT * FROM scores", null);
                    // Version 1 scores table lacked the date and version columns
                    if (scoresCursor.getColumnIndex("date") < 0) {
                        db.execSQL("ALTER TABLE scores ADD COLUMN date text");
                        db.execSQL("ALTER TABLE scores ADD COLUMN version text");
                    }
                    scoresCursor.close();
                }
                tableCursor.close();
            } catch (Exception e) {
            }
        }
    }
}
