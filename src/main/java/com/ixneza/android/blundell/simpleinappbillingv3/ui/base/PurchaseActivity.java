/*
 * One IabHelper is created in onCreate and disposed in onDestroy. purchaseItem and every callback
 * go through it. Setup results go to the two abstract hooks. Purchase results go to two hooks that
 * subclasses may override and that only log by default. purchaseItem uses the helper's purchase
 * flow, so subclasses call it once dealWithIabSetupSuccess has run.
 */
package com.ixneza.android.blundell.simpleinappbillingv3.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.ixneza.android.blundell.simpleinappbillingv3.AppProperties;

/**
 * Sets up billing once the subclass has finished onCreate, then reports through the hooks:
 * setup success or failure, and the outcome of purchaseItem.
 */
public abstract class PurchaseActivity extends BlundellActivity {

	private static final String TAG = "PurchaseActivity";

	private IabHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result stays canceled unless a subclass sets another, so backing out reports cancel
		// to whoever started this screen.
		setResult(RESULT_CANCELED);
		billingHelper = new IabHelper(this, AppProperties.BASE_64_KEY);
		// Posting moves startSetup to a later turn of the main looper. Code that a subclass runs
		// after super.onCreate therefore finishes before either setup hook can fire.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

					@Override
					public void onIabSetupFinished(IabResult result) {
						if (result.isSuccess())
							dealWithIabSetupSuccess();
						else
							dealWithIabSetupFailure();
					}
				});
			}
		});
	}

	protected abstract void dealWithIabSetupSuccess();

	protected abstract void dealWithIabSetupFailure();

	protected void purchaseItem(String sku) {
		// 123 is the request code of the purchase flow. It differs from Navigator's 2012, which is
		// the code this screen itself was started with.
		billingHelper.launchPurchaseFlow(this, sku, 123, new IabHelper.OnIabPurchaseFinishedListener() {

			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if (result.isFailure())
					dealWithPurchaseFailed(result);
				else
					dealWithPurchaseSuccess(result, info);
			}
		});
	}

	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		Log.i(TAG, "Item purchased: " + info.getSku());
	}

	protected void dealWithPurchaseFailed(IabResult result) {
		Log.e(TAG, "Purchase failed: " + result);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing releases the helper's link to the billing service once the activity goes away.
		billingHelper.dispose();
	}
}
