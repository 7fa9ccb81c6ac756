/*
 * Displays a chosen time of day in a text view and opens a TimePickerFragment dialog when the
 * component is tapped while enabled. The stored Calendar, mSetCalendar, is handed to the dialog,
 * which writes the picked hour and minute into that same object. The dialog then calls the inner
 * customTimeChangeHandler, which reformats the text and forwards the calendar to the outside
 * handler. updateMinimumTime and setBaseDate move the stored value forward to the present whenever
 * it lies in the past.
 */
package com.main.customComponents;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.main.mse.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomTimePicker extends LinearLayout implements View.OnClickListener {

	protected static final String TAG = "CustomSpinner";
	public interface CustomTimeChangeHandler {
		public void onTimeChange(Calendar date);
	}

	private CustomTimeChangeHandler mCustomTimeChangeHandler;
	private TextView mTextView;
	private Context mContext;
	/**
	 * This is the component's own enabled flag, read by onClick. The overrides below do not pass
	 * it to the superclass, so the view's built-in enabled state and its children are left
	 * unchanged.
	 */
	private boolean mEnabled;
	private Calendar mSetCalendar, mCurrentCalendar;

	private final String TAG_TIME_PICKER = "TimePickerFragment";
	
	/**
	 * Pattern for a 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05 PM in an English
	 * locale.
	 */
	private String timeSample = "hh:mm a";
	
	CustomTimeChangeHandler customTimeChangeHandler = new CustomTimeChangeHandler() {
		
		@Override
		public void onTimeChange(Calendar date) {
			// date is normally the same Calendar that was passed to the dialog, meaning
			// mSetCalendar itself, changed in place.
			mSetCalendar = date;
			if (mTextView != null)
				mTextView.setText(new SimpleDateFormat(timeSample, Locale.getDefault()).format(mSetCalendar.getTime()));
			if (mCustomTimeChangeHandler != null) {
				mCustomTimeChangeHandler.onTimeChange(mSetCalendar);
			}
		}
	};

	public CustomTimePicker(Context context) {
		super(context);
		init(context);
	}

	public CustomTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setCustomTimeChangeHandler(CustomTimeChangeHandler customTimeChangeHandler) {
		mCustomTimeChangeHandler = customTimeChangeHandler;
	}

	public void removeCustomTimeChangeHandler() {
		mCustomTimeChangeHandler = null;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.mEnabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return this.mEnabled;
	}

	private void init(Context context) {
		mContext = context;
		setEnabled(true);
		// Starts at the moment of creation. The text keeps its hint until a time is picked or set.
		mSetCalendar = Calendar.getInstance();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View thisLayout = inflater.inflate(R.layout.layout_custom_component_timepicker, this, true);
		
		thisLayout.setOnClickListener(this);

		mTextView = (TextView) thisLayout.findViewById(R.id.custom_time_picker_text_view);
		if (mTextView != null) {
			mTextView.setHint(R.string.hint_et_time);
		}
	}
	
	/**
	 * Returns the live stored instance, so any change the caller makes to it alters the picker's
	 * value.
	 */
	public Calendar getDate() {
	    return mSetCalendar;
	}
	
	public void updateMinimumTime() {
		mCurrentCalendar = Calendar.getInstance();
		
		// Example: a stored 09:00 checked at 10:15 on the same day becomes 10:15, including the
		// current seconds.
		if (mSetCalendar.before(mCurrentCalendar)) {
			mSetCalendar = (Calendar) mCurrentCalendar.clone();			
		}
		
		// Only rewrites text that is already shown, so a field still showing its hint stays blank.
		if (mTextView != null && !getTimeText().equals(""))
			mTextView.setText(new SimpleDateFormat(timeSample, Locale.getDefault()).format(mSetCalendar.getTime()));
	}
	
	public void setBaseDate(Calendar cal) {
		// Hour and minute are read before the stored calendar is replaced. A base day at 00:00
		// with a stored 14:30 therefore gives that day at 14:30, while seconds and smaller fields
		// come from cal.
		int mHour = mSetCalendar.get(Calendar.HOUR_OF_DAY);
		int mMinute = mSetCalendar.get(Calendar.MINUTE);
		
		// The clone keeps later edits to this picker from changing the caller's calendar.
		mSetCalendar = (Calendar) cal.clone();
		
		mSetCalendar.set(Calendar.HOUR_OF_DAY, mHour);
		mSetCalendar.set(Calendar.MINUTE, mMinute);
		
		mCurrentCalendar = Calendar.getInstance();
		
		if (mSetCalendar.before(mCurrentCalendar)) {
			mSetCalendar = (Calendar) mCurrentCalendar.clone();			
		}
		
		if (mTextView != null && !getTimeText().equals(""))
			mTextView.setText(new SimpleDateFormat(timeSample, Locale.getDefault()).format(mSetCalendar.getTime()));
	}

	public void setTimeText(String text) {
		mTextView.setText(text);
	}

	public String getTimeText() {
		return mTextView.getText().toString();
	}

	public TextView getScreenViewRef() {
		return mTextView;
	}

	@Override
	public void onClick(View v) {
		// mContext must be a FragmentActivity for the cast below to succeed.
		if (isEnabled()) {
			DialogFragment newFragment = new TimePickerFragment(mSetCalendar, customTimeChangeHandler);
			newFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), TAG_TIME_PICKER);
		}
	}
}
