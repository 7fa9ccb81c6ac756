package com.ixneza.android.blundell.simpleinappbillingv3.ui.xml;

import android.view.View;

/**
 * The clicked view is passed, so one handler can serve several menu items.
 */
public interface MainMenu {

	/*
	 * Callback for when the user clicks to purchase an item
	 */
	void onPurchaseItemClick(View menuItemView);


}
