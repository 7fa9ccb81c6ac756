/*
 * Callback for the mail and cancel actions of the final export step.
 */
package com.main.mse.click_interface;

public interface ILastExportStepClick {
	void onMailClick();
	void onCancelClick();
}
