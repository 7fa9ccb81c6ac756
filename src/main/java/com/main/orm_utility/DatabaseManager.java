/*
 * ORMLite helper that creates the PurchaseItem table when mse_purchase.db is first opened, and
 * drops and rebuilds it on any version change.
 */
package com.main.orm_utility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.main.dto.PurchaseItem;
import com.main.mse.R;

import java.sql.SQLException;

/**
 * ORMLite helper for the purchase table. It keeps its own database file, apart from the
 * examination database that SQLiteHelper versions.
 */
public class DatabaseManager extends OrmLiteSqliteOpenHelper implements IDatabaseHelper {

	private static final String DATABASE_NAME = "mse_purchase.db";
	/**
	 * Raising this runs onUpgrade, which drops every stored purchase row.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, PurchaseItem.class);
		} catch (SQLException e) {
			// onCreate cannot declare SQLException, so a failure surfaces as an unchecked
			// exception from opening the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors, so a missing table does not stop the rebuild.
			TableUtils.dropTable(connectionSource, PurchaseItem.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(db, connectionSource);
	}
}
