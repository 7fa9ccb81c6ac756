/*
 * Persists an export counter, a purchase flag and a terms-agreement flag in the application's
 * default SharedPreferences. The constructor opens the store and one editor, and every save method
 * reuses that editor and commits synchronously. The getters fall back to 0 or false for keys that
 * were never written.
 */
package com.main.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MSEPrefs {

	private MSEApplication mContext;

	// Shared preference
	public static final String SharedPref_PREFS_NAME = "MSE";
	public SharedPreferences mSharedPreferences;
	public SharedPreferences.Editor mSharedPreferenceEditor;

	public static String SharedPref_Key_TotalExportCount = "TotalExportCount";
	public static String SharedPref_Key_isPurchase = "isPurchase";
	public static String SharedPref_Key_isAccept_agree = "isAgree";

	public MSEPrefs(MSEApplication contex) {
		mContext = contex;
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		mSharedPreferenceEditor = mSharedPreferences.edit();
	}

	public void saveTotalExportCount(int totalExports) {
		mSharedPreferenceEditor.putInt(SharedPref_Key_TotalExportCount,
				totalExports);
		mSharedPreferenceEditor.commit();
	}

	public int getTotalExportCount() {
		return mSharedPreferences.getInt(SharedPref_Key_TotalExportCount, 0);
	}

	public void savePurchaseItem(boolean isPurchase) {
		mSharedPreferenceEditor.putBoolean(SharedPref_Key_isPurchase,
				isPurchase);
		mSharedPreferenceEditor.commit();
	}

	public boolean isPurchase() {
		return mSharedPreferences.getBoolean(SharedPref_Key_isPurchase, false);
	}

	public void saveAggreement(boolean isAgree) {
		mSharedPreferenceEditor.putBoolean(SharedPref_Key_isAccept_agree,
				isAgree);
		mSharedPreferenceEditor.commit();
	}

	public boolean isAcceptTerms() {
		return mSharedPreferences
				.getBoolean(SharedPref_Key_isAccept_agree, false);
	}

	/**
	 * Clears every key in the default preferences file, not only the three keys named here, and
	 * commits at once.
	 */
	public void clearPref() {
		mSharedPreferenceEditor.clear();
		mSharedPreferenceEditor.commit();
	}
}
