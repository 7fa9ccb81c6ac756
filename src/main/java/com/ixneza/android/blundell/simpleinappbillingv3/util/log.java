/*
 * Declares an empty class with no fields or methods.
 */
package com.ixneza.android.blundell.simpleinappbillingv3.util;

public class log {

}
