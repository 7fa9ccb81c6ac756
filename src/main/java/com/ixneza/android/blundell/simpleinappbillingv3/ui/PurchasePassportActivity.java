/*
 * Buys the product named in the launching intent's "item" extra and reports the outcome through
 * the activity result. The base class runs billing setup and calls back here: setup success starts
 * the purchase, and each outcome finishes the activity.
 */
package com.ixneza.android.blundell.simpleinappbillingv3.ui;

import android.os.Bundle;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.ixneza.android.blundell.simpleinappbillingv3.ui.base.PurchaseActivity;

/**
 * Activity that purchases the item given in the "item" extra; launch it for
 * result and it will handle the rest
 */
public class PurchasePassportActivity extends PurchaseActivity {

	private String item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras holding "item".
		item = this.getIntent().getExtras().getString("item");
		System.out.println("purchase item = " + item);
		// Defaults to 0 (RESULT_CANCELED), so the caller sees a cancel unless a matching purchase
		// later sets -1.
		setResult(0);
	}

	@Override
	protected void dealWithIabSetupFailure() {
		popBurntToast("Sorry Upgrading " + " is not available at this current time");
		finish();
	}

	@Override
	protected void dealWithIabSetupSuccess() {
		purchaseItem(item);

	}

	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		super.dealWithPurchaseSuccess(result, info);
		if (result.isFailure()) {
			setResult(0);
		} else if (result.isSuccess() && item.equals(info.getSku())) {
			setResult(-1);
		}
		finish();

	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result) {
		super.dealWithPurchaseFailed(result);

		setResult(0);
		finish();
	}

}
