package com.main.base;

import android.app.Application;

import com.main.dto.ExaminerDetails;
import com.main.dto.PurchaseItem;
import com.main.orm_utility.DatabaseManager;

import java.util.ArrayList;

/**
 * Holds the state the screens share: the export credits, the purchase rows, the examiner details,
 * the preferences and the purchase database.
 */
public class MSEApplication extends Application {

	/** Exports left; loaded by SplashActivity, raised by purchases and spent by each mail. */
	public static int totalExportCount;

	public static ArrayList<PurchaseItem> PurchaseItemList = new ArrayList<PurchaseItem>();

	public MSEPrefs mMSEPrefs;

	public ExaminerDetails mExaminerDetails = new ExaminerDetails();

	public DatabaseManager databaseManager;

	@Override
	public void onCreate() {
		super.onCreate();
		mMSEPrefs = new MSEPrefs(this);
		databaseManager = new DatabaseManager(this);
	}
}
