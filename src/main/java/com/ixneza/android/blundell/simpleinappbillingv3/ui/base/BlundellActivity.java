/*
 * Base activity that gives subclasses a Navigator bound to themselves and toasts of short or long
 * duration.
 */
package com.ixneza.android.blundell.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.widget.Toast;

import com.ixneza.android.blundell.simpleinappbillingv3.ui.utils.Navigator;

/**
 * Base activity of the billing screens: navigation and toasts.
 */
public class BlundellActivity extends Activity {

	protected Navigator navigate() {
		return new Navigator(this);
	}

	protected void popToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as popToast, but the toast uses Toast.LENGTH_LONG.
	 */
	protected void popBurntToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
