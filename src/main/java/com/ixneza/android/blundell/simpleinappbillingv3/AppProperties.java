package com.ixneza.android.blundell.simpleinappbillingv3;

/**
 * Application properties
 */
public class AppProperties {

	/*
	 * Base64 encoded public key
	 */
	/*
	 * TODO ADD YOUR KEY HERE
	 */
	public static final String BASE_64_KEY = "YOUR_BASE64_PUBLIC_KEY";

}
