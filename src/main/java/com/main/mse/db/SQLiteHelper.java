/*
 * Opens or creates the app's SQLite database and builds its single examination table from
 * EaxminationDataSource.DATABASE_CREATE.
 */
package com.main.mse.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "msc_database.db";
    private static final int DATABASE_VERSION = 17;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(EaxminationDataSource.DATABASE_CREATE);
    }

    /**
     * Any version increase drops the examination table and recreates it empty, so every stored
     * record is lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + EaxminationDataSource.TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
