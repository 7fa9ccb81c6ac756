/*
 * Billing stand-in: a plain replacement for the in-app billing helper classes the app imports
 * (com.android.vending.billing.util). The store can't be reached here; see IabHelper.
 */
package com.android.vending.billing.util;

/**
 * A completed purchase of one product.
 */
public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
