/*
 * Billing stand-in: a plain replacement for the in-app billing helper the app drives
 * (com.android.vending.billing.util). No store can be reached here, so every purchase is answered
 * unpaid. Only test code, which lives in this package under src/test, can switch it to paid through
 * the package-private field below; nothing in the app can.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;

/**
 * Sets up billing and runs purchase flows, reporting through listeners.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	/** Whether purchases succeed; false everywhere but in tests. */
	static boolean paid = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private boolean setupDone = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Answers the purchase of sku at once: unpaid, unless a test switched the stand-in to paid.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		if (!setupDone)
			throw new IllegalStateException("IAB helper is not set up.");
		if (paid && sku != null)
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."),
					new Purchase(sku));
		else
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
					"Not purchased: the billing stand-in answers unpaid."), null);
	}

	public void dispose() {
		setupDone = false;
	}
}
