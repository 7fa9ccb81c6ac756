/*
 * Declares the create, upgrade and close hooks a database helper implements, given the SQLite
 * database and an ORMLite connection source.
 */
package com.main.orm_utility;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public interface IDatabaseHelper {

	void onCreate(SQLiteDatabase db, ConnectionSource connectionSource);

	void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion);
	public void close();
}
