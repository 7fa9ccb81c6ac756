/*
 * Shows a 12-hour TimePickerDialog seeded from the caller's Calendar. Whenever the picked time
 * would fall before now on that calendar's day, it pushes the wheels back to the current time. On
 * confirmation it writes the hour and minute into the same Calendar and hands it to
 * CustomTimePicker's handler.
 */
package com.main.customComponents;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;

class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	int mHour, mMinute;
	Calendar cCalender = Calendar.getInstance();
	Calendar sCalender, tCalender;

	CustomTimePicker.CustomTimeChangeHandler handler;

	public TimePickerFragment(Calendar cal, CustomTimePicker.CustomTimeChangeHandler customTimeChangeHandler) {
		sCalender = cal;
		handler = customTimeChangeHandler;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Refreshed for each dialog, so the lower bound is the time the dialog opened.
		cCalender = Calendar.getInstance();
		
		mHour = sCalender.get(Calendar.HOUR_OF_DAY);
		mMinute = sCalender.get(Calendar.MINUTE);

		TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, mHour, mMinute, false) {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Cloning keeps sCalender's date, so on a later day every time passes the check.
				// On today's date, picking 08:00 at 10:15 resets the wheels to 10:15.
				tCalender = (Calendar) sCalender.clone();
				tCalender.set(Calendar.HOUR_OF_DAY, hourOfDay);
				tCalender.set(Calendar.MINUTE, minute);

				// Do not allow a time earlier than now
				if (tCalender.before(cCalender))
					updateTime(cCalender.get(Calendar.HOUR_OF_DAY), cCalender.get(Calendar.MINUTE));
			}
		};
		return timePickerDialog;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		
		// Mutates the caller's calendar in place; for CustomTimePicker this is its stored value.
		sCalender.set(Calendar.HOUR_OF_DAY, hourOfDay);
        sCalender.set(Calendar.MINUTE, minute);
        handler.onTimeChange(sCalender);
	}
}
