package com.main.mse.table_manager;

import android.app.Activity;

import com.main.base.MSEApplication;
import com.main.dto.PurchaseItem;
import com.main.orm_utility.Orm_SQLManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @category This class help of ExportPdf selection value for database table
 *           
 * 
 */
public class ExportPdfTableManager {

	/**
	 * 
	 * @param exportPdfTable
	 * @param sourceActivity
	 * @param application
	 *            The method used to insert Exportpdf data in to table
	 */
	public static void insertIntoExportPdfPurchaseList(
			PurchaseItem exportPdfTable, Activity sourceActivity,
			MSEApplication application) {
		// Stores the item in the PurchaseItem table through the shared ORM helper, using the
		// application's database manager.
		Orm_SQLManager.insertIntoTable(PurchaseItem.class, exportPdfTable,
				sourceActivity, application.databaseManager);
	}

	/**
	 * 
	 * @param comingActivity
	 * @param application
	 * @return purchase ArrayList The method used to retrieves List of Purchase
	 *         Items
	 */
	public static ArrayList<PurchaseItem> getExportPdfPurchaseList(
			Activity comingActivity, MSEApplication application) {
		@SuppressWarnings("unchecked")
		List<PurchaseItem> templist = (List<PurchaseItem>) Orm_SQLManager
				.getAllTableObjects(PurchaseItem.class, comingActivity,
						application.databaseManager);
		// The cast returns the same list object the helper produced, not a copy, so callers
		// changing it change that list.
		ArrayList<PurchaseItem> exportPdfItemList = (ArrayList<PurchaseItem>) templist;
		return exportPdfItemList;
	}

}
