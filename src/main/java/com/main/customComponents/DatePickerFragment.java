/*
 * Shows a DatePickerDialog seeded from the caller's Calendar and keeps the chosen date from
 * passing today while the user scrolls. On confirmation it writes the date into that same Calendar
 * and passes it to a CustomDatePicker.CustomDateChangeHandler.
 */
package com.main.customComponents;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	int mYear, mMonth, mDay;
	/**
	 * Today as of the fragment's creation. The snap-back check compares against this fixed value.
	 */
	Calendar cCalender = Calendar.getInstance();
	Calendar sCalender, tCalender;
	CustomDatePicker.CustomDateChangeHandler handler;

	/**
	 * Used when the system recreates the dialog, e.g. after a rotation. The caller's calendar and
	 * handler are gone then, so onCreate closes the dialog.
	 */
	public DatePickerFragment() {
	}

	public DatePickerFragment(Calendar cal, CustomDatePicker.CustomDateChangeHandler customDateChangeHandler) {
		sCalender = cal;
		handler = customDateChangeHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the two-argument constructor sets sCalender, so a null here marks a recreated
		// fragment.
		if (sCalender == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mYear = sCalender.get(Calendar.YEAR);
		mMonth = sCalender.get(Calendar.MONTH);
		mDay = sCalender.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog d = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay) {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				tCalender = Calendar.getInstance();
				tCalender.set(Calendar.YEAR, year);
				tCalender.set(Calendar.MONTH, monthOfYear);
				tCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				// Snap back to today when a later date is picked
				if (cCalender.get(Calendar.YEAR) < year) {
					view.updateDate(cCalender.get(Calendar.YEAR), cCalender.get(Calendar.MONTH), cCalender.get(Calendar.DAY_OF_MONTH));
				} else if (cCalender.get(Calendar.MONTH) < monthOfYear && cCalender.get(Calendar.YEAR) <= year) {
					view.updateDate(cCalender.get(Calendar.YEAR), cCalender.get(Calendar.MONTH), cCalender.get(Calendar.DAY_OF_MONTH));
				} else if (cCalender.get(Calendar.DAY_OF_MONTH) < dayOfMonth && cCalender.get(Calendar.MONTH) <= monthOfYear
						&& cCalender.get(Calendar.YEAR) <= year) {
					view.updateDate(cCalender.get(Calendar.YEAR), cCalender.get(Calendar.MONTH), cCalender.get(Calendar.DAY_OF_MONTH));
				}
			}
		};

		return d;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Only the date parts change; the time-of-day fields of sCalender are kept, and the
		// caller's object is changed in place.
		sCalender.set(Calendar.YEAR, year);
		sCalender.set(Calendar.MONTH, month);
		sCalender.set(Calendar.DAY_OF_MONTH, day);
		
		handler.onDateChange(sCalender);
	}
}
