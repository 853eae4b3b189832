/*
 * Creates the app's SQLite database file and its single filter table on first open. The short
 * constructor fixes the schema version at 1, and onUpgrade does nothing, so a raised version
 * leaves the existing table unchanged.
 */
package com.calvotro.myschool.dbservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper{

    private static final String DB_NAME = "mySchool.db";
    private static final int VERSION = 1;

    public MySQLiteHelper(Context context, SQLiteDatabase.CursorFactory factory, int version){
        super(context, DB_NAME, factory, version);
    }

    public MySQLiteHelper(Context context){
        this(context, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is text, including the numeric type ordinal, and the composite key makes
        // each type and ID pair unique.
        String sql = "CREATE table if not exists filter(" +
                "filterType text," +
                "filterID text," +
                "filterName text," +
                "filterFrom text," +
                "filterTo text," +
                "primary key (filterType,filterID)" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
