/*
 * Persists tagged settings and score records in the SQLite database that GameDatabaseHelper opens,
 * holding one writable handle from construction until close. Settings live in the code table as
 * text plus a type tag: saveSetting turns each value into a string, and getSetting parses it back
 * by that tag. saveScore appends score rows, and getTopScores reads them back highest first. close
 * nulls both handles, so the store cannot be used afterwards.
 */
package cz.syvarex.bitcoinhunter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

public final class GameDataStore {
    private SQLiteDatabase database;
    private GameDatabaseHelper helper;

    public GameDataStore(Context context) {
        this.helper = new GameDatabaseHelper(context);
        this.database = this.helper.getWritableDatabase();
    }

    final void close() {
        try {
            this.database.close();
            this.helper.close();
            this.database = null;
            this.helper = null;
            SQLiteDatabase.releaseMemory();
        } catch (Exception e) {
        }
    }

    // Values are stored as text together with a type tag naming how to parse them
    final Object getSetting(String key, Object defaultValue) {
        // A missing key returns defaultValue unchanged. A found row is parsed by its tag, which is
        // compared lowercased and trimmed, so "Int " matches int.
        Cursor cursor = this.database.rawQuery("SELECT * FROM code WHERE codeName = ?", new String[]{key});
        boolean moveToFirst = cursor.moveToFirst();
        String value;
        String dataType;
        if (moveToFirst) {
            value = cursor.getString(cursor.getColumnIndex("codeValue"));
            dataType = cursor.getString(cursor.getColumnIndex("codeDataType"));
        } else {
            dataType = "";
            value = dataType;
        }
        cursor.close();
        if (!moveToFirst) {
            return defaultValue;
        }
        // An empty stored value becomes 0 for long and int, null for date and false for boolean.
        if (dataType.toLowerCase().trim().equals("long")) {
            return value.equals("") ? Long.valueOf(0) : Long.valueOf(value);
        }
        if (dataType.toLowerCase().trim().equals("int")) {
            return value.equals("") ? Integer.valueOf(0) : Integer.valueOf(value);
        }
        if (dataType.toLowerCase().trim().equals("date")) {
            // Dates are kept as milliseconds since the epoch, the form saveSetting writes.
            return value.equals("") ? null : new Date(Long.valueOf(value).longValue());
        } else if (!dataType.toLowerCase().trim().equals("boolean")) {
            return value;
        } else {
            return Boolean.valueOf(value.equals("") ? false : Boolean.valueOf(value).booleanValue());
        }
    }

    final ArrayList getTopScores() {
        ArrayList scores = new ArrayList();
        // At most 100 rows, highest score first; the loop runs getCount times and advances one row
        // per record.
        Cursor cursor = this.database.rawQuery("SELECT * FROM scores ORDER BY score DESC LIMIT 100", null);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                ScoreRecord scoreRecord = new ScoreRecord();
                scoreRecord.nick = cursor.getString(cursor.getColumnIndex("nick"));
                scoreRecord.score = cursor.getInt(cursor.getColumnIndex("score"));
                scoreRecord.date = cursor.getString(cursor.getColumnIndex("date"));
                scoreRecord.version = cursor.getString(cursor.getColumnIndex("version"));
                scores.add(scoreRecord);
                cursor.move(1);
            }
        }
        cursor.close();
        return scores;
    }

    /**
     * Every branch turns the value into a string. Only date differs: it stores getTime()
     * milliseconds, so a Date 5 seconds after the epoch is stored as "5000".
     */
    final void saveSetting(String key, Object value, String type) {
        Cursor cursor = this.database.rawQuery("SELECT * FROM code WHERE codeName = ?", new String[]{key});
        switch (type.toLowerCase().trim()) {
            case "date":
                value = String.valueOf(((Date) value).getTime());
                break;
            case "long":
                value = String.valueOf(value);
                break;
            case "int":
                value = String.valueOf(value);
                break;
            case "boolean":
                value = String.valueOf(value);
                break;
            default:
                value = String.valueOf(value);
                break;
        }
        // An existing key is updated in place and keeps its old type tag, and errors from that
        // update are ignored. A new key is inserted with the given tag, and errors from the insert
        // propagate.
        if (cursor.getCount() > 0) {
            try {
                this.database.execSQL("update code set codeValue = ? where codeName = ?", new Object[]{value, key});
            } catch (Exception e) {
            }
        } else {
            this.database.execSQL("INSERT INTO code (codeName, codeValue, codeDataType) VALUES(?, ?, ?)", new Object[]{key, value, type});
        }
        cursor.close();
    }

    /**
     * Any insert error is caught and ignored.
     */
    final void saveScore(String nick, Integer score, String date, String version) {
        try {
            this.database.execSQL("INSERT INTO scores (nick, score, date, version) VALUES(?, ?, ?, ?)",
                    new Object[]{nick, score, date, version});
        } catch (Exception e) {
        }
    }
}
