/*
 * Serializable purchase record stored through ORMLite, keyed by the item's list position, with
 * count, name, description and price as columns.
 */
package com.main.dto;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class PurchaseItem implements Serializable {

	private static final long serialVersionUID = 9007232976189248500L;

	@DatabaseField(id = true, canBeNull = false)
	public int itemPosition = 0;

	@DatabaseField
	public int itemCount = 0;

	@DatabaseField
	public String itemName = "";

	@DatabaseField
	public String desc = "";

	@DatabaseField
	public String price = "";
}
