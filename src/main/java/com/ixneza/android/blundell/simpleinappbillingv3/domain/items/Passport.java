/*
 * Holds the product id strings that can be bought: four PDF export ids and one converter id.
 */
package com.ixneza.android.blundell.simpleinappbillingv3.domain.items;

/**
 * Product ids of the purchasable items
 */
public class Passport {

	public static final String PDF_5 = "com.mse.pdfexport5";

	public static final String PDF_10 = "com.mse.pdfexport10";

	public static final String PDF_20 = "com.mse.pdfexport20";

	public static final String PDF_40 = "com.mse.pdfexport40";


	public static final String HTML_PDF = "com.mse.pdfconverter";

}
