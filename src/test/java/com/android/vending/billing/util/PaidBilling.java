package com.android.vending.billing.util;

/**
 * Test-only switch of the billing stand-in: lets a test make purchases succeed, then reset it.
 */
public final class PaidBilling {

	private PaidBilling() {
	}

	public static void set(boolean paid) {
		IabHelper.paid = paid;
	}
}
