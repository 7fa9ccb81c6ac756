/*
 * Billing stand-in: a plain replacement for the in-app billing helper classes the app imports
 * (com.android.vending.billing.util). The store can't be reached here; see IabHelper.
 */
package com.android.vending.billing.util;

/**
 * Outcome of a billing call: response 0 is success, anything else a failure.
 */
public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
