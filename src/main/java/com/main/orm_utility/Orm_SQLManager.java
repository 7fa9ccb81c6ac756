package com.main.orm_utility;

import android.app.Activity;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic table access through the application's ORMLite helper.
 */
public class Orm_SQLManager {

	/**
	 * Stores the row, replacing the one with the same id.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void insertIntoTable(Class<?> tableClass, Object row, Activity sourceActivity,
			DatabaseManager databaseManager) {
		try {
			Dao dao = databaseManager.getDao(tableClass);
			dao.createOrUpdate(row);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every row of the table as an ArrayList, in id order; an empty list on failure.
	 */
	public static List<?> getAllTableObjects(Class<?> tableClass, Activity sourceActivity,
			DatabaseManager databaseManager) {
		try {
			return databaseManager.getDao(tableClass).queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<Object>();
		}
	}
}
