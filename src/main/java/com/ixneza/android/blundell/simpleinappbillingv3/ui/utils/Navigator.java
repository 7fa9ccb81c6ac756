package com.ixneza.android.blundell.simpleinappbillingv3.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixneza.android.blundell.simpleinappbillingv3.ui.PurchasePassportActivity;

/**
 * Starts the app's billing screens from an activity.
 */
public class Navigator {

	public static final int REQUEST_PASSPORT_PURCHASE = 2012;

	private final Activity activity;

	public Navigator(Activity activity) {
		this.activity = activity;
	}

	/** Opens the purchase screen for sku; the result comes back under request code 2012. */
	public void toPurchasePassportActivityForResult(String sku) {
		Intent intent = new Intent(activity, PurchasePassportActivity.class);
		intent.putExtra("item", sku);
		activity.startActivityForResult(intent, REQUEST_PASSPORT_PURCHASE);
	}
}
