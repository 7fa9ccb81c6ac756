/*
 * Date field that shows a chosen date and, when tapped while its own enabled flag is set, opens
 * DatePickerFragment seeded with the held Calendar. The picker reports back through
 * internalCustomDateChangeHandler. That handler stores the Calendar, writes it as MMM dd yyyy into
 * the text view and passes it on to any external handler. Only the constructor taking an
 * AttributeSet runs init, so with the context-only constructor the calendar and text view stay
 * null.
 */
package com.main.customComponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.main.mse.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomDatePicker extends LinearLayout implements
		View.OnClickListener {
	protected static final String TAG = "CustomSpinner";
	private Calendar mCurrentCalendar;
	private Calendar mSetCalendar;
	private Context mContext;
	private final String TAG_DATE_PICKER = "DatePickerFragment"; 

	
	private boolean mEnabled; 
	private CustomDateChangeHandler mCustomDateChangeHandler = null;
	
	public interface CustomDateChangeHandler{
		void onDateChange(Calendar cal);
	}
	
	
	public CustomDatePicker(Context context) {
		super(context);
		
	}
	
	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public void setCustomDateChangeHandler(CustomDateChangeHandler customDateChangeHandler){
		this.mCustomDateChangeHandler = customDateChangeHandler;
	}
	
	public void removeCustomDateChangeHandler(){
		this.mCustomDateChangeHandler = null;
	}

	/**
	 * Overrides View's enabled state with a private flag that only gates opening the picker; the
	 * base view's enabled state is left unchanged.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.mEnabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return this.mEnabled;
	}
	
	private void init(Context context, AttributeSet attrs) {
		this.mContext = context;		
		setEnabled(true);
		mSetCalendar = Calendar.getInstance();
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        View mainView = inflater.inflate(R.layout.layout_custom_component_datepicker, this,true);
        mainView.setOnClickListener(this);
        
        // The first attribute of the EmbededEditText styleable names a font asset. If loading
        // fails, the error is logged and tf stays null, which setTypeface treats as the default
        // font.
        TypedArray typeFace = mContext.obtainStyledAttributes(attrs, R.styleable.EmbededEditText);
		String customFont = typeFace.getString(0);
		typeFace.recycle();
		
		mTextView = (TextView)mainView.findViewById(R.id.custom_date_picker_text_view);
        
        if(mTextView != null) {
        	Typeface tf = null;
			try {
				tf = Typeface.createFromAsset(mContext.getAssets(), customFont);
				
			} catch (Exception e) {
				Log.e(TAG, "Could not get typeface: " + e.getMessage());
			}
			mTextView.setTypeface(tf);
			mTextView.setHint(R.string.hint_et_dob);
        }      

        
	}
	
	CustomDateChangeHandler internalCustomDateChangeHandler = new CustomDateChangeHandler() {
		
		@Override
		public void onDateChange(Calendar cal) {
			mSetCalendar = cal;

			if(mTextView != null) {
				SimpleDateFormat inputDF = new SimpleDateFormat ("MMM dd yyyy");
				mTextView.setText(inputDF.format(mSetCalendar.getTime()));
			}	
			
			if(mCustomDateChangeHandler != null) {
				mCustomDateChangeHandler.onDateChange(mSetCalendar);
			}
			
		}
	};
	

	
	public Calendar getDate() {
		return mSetCalendar;
	}
	
	/**
	 * Clamps the held date to today when it lies in the future. The three checks cascade: a later
	 * year resets it, a later month resets it only in the same year, and a later day resets it
	 * only in the same year and month. Cloning keeps mSetCalendar separate from mCurrentCalendar.
	 * Non-empty text is then rewritten in the locale's default date style.
	 */
	public void updateMinimumDate() {
		mCurrentCalendar = Calendar.getInstance();
		if (mCurrentCalendar.get(Calendar.YEAR) < mSetCalendar.get(Calendar.YEAR)) {
			mSetCalendar = (Calendar) mCurrentCalendar.clone();

		} else {
			if ((mCurrentCalendar.get(Calendar.MONTH) < mSetCalendar.get(Calendar.MONTH))
					&& (mCurrentCalendar.get(Calendar.YEAR) <= mSetCalendar.get(Calendar.YEAR))
					) {
				mSetCalendar = (Calendar) mCurrentCalendar.clone();
			} else {
				if (mCurrentCalendar.get(Calendar.DAY_OF_MONTH) < mSetCalendar.get(Calendar.DAY_OF_MONTH)&& 
					(mCurrentCalendar.get(Calendar.MONTH) <= mSetCalendar.get(Calendar.MONTH))
					&& (mCurrentCalendar.get(Calendar.YEAR) <=  mSetCalendar.get(Calendar.YEAR))) {
					mSetCalendar = (Calendar) mCurrentCalendar.clone();
				}
			}
		}
		if (mTextView != null && !getDateText().equals("")) {
			mTextView.setText(SimpleDateFormat.getDateInstance().format(mSetCalendar.getTime()));
		}
	}
	
	
	
	private TextView mTextView;

	public void setDateText(String string) {
		mTextView.setText(string);		
	}
	
	public String getDateText() {
		return mTextView.getText().toString();
	}

	public TextView getScreenViewRef() {	    	
		return mTextView;
	}

	@Override
	public void onClick(View v) {
		if (isEnabled()) {					
			// mContext must be a FragmentActivity, or this cast throws ClassCastException.
			DialogFragment newFragment = new DatePickerFragment(mSetCalendar,internalCustomDateChangeHandler);				
			newFragment.show(((FragmentActivity)mContext).getSupportFragmentManager(), TAG_DATE_PICKER);
		}		
	}

	/**
	 * Parses month names with the default locale. Null input is ignored, and a parse failure
	 * prints its stack trace and leaves the calendar unchanged. The text view is not updated here.
	 */
	public void setDate(String date) {
		if (date != null) {
			try {				
				SimpleDateFormat inputDF = new SimpleDateFormat ("MMM dd yyyy");				
				Date date1 = inputDF.parse(date);
				mSetCalendar.setTime(date1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
}
