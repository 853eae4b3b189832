package com.calvotro.myschool.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes rows of the app's database as maps from column name to value.
 */
public class DBService {

    protected MySQLiteHelper mySQLiteHelper;

    public DBService(Context context) {
        mySQLiteHelper = new MySQLiteHelper(context);
    }

    /**
     * Writes each row's values for keys; a row with the primary key of a stored one replaces it.
     */
    public void insertOrUpdate(String table, String[] keys, List<HashMap<String, Object>> rows) {
        SQLiteDatabase db = mySQLiteHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (HashMap<String, Object> row : rows) {
                ContentValues values = new ContentValues();
                for (String key : keys) {
                    Object value = row.get(key);
                    values.put(key, value == null ? null : String.valueOf(value));
                }
                db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return every row of table, each as a map from the keys to their text values
     */
    public ArrayList<HashMap<String, String>> findAll(String table, String[] keys) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        SQLiteDatabase db = mySQLiteHelper.getReadableDatabase();
        Cursor cursor = db.query(table, keys, null, null, null, null, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                row.put(keys[i], cursor.getString(i));
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }
}
