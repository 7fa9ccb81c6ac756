/*
 * Dialog with two linked NumberPickers that show one measurement in two units. Moving either
 * picker converts its value through Utils and sets the other, using inch/cm conversions for height
 * and lbs/kilo conversions otherwise. The views are looked up only in onCreate, so setContent,
 * setDefaultValue and setCategory need the dialog to have been created by showing it first, or
 * they hit null fields. The cancel button dismisses the dialog.
 */
package com.main.commonutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.NumberPicker;

import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;
import com.main.mse.R;

public class HeightPickerFragment extends Dialog implements View.OnClickListener {
	public int maxL = 90, maxR = 300;
	public NumberPicker left, right;
	public EmbededButton btn_ok, btn_cancel;
	public int currentL = 0, currentR = 0;
	EmbededTextView lTxt, rTxt, tv_header;
	boolean isImperial = true;
	private boolean isHeight = true;

	public HeightPickerFragment(Context context) {
		super(context);
	}

	/**
	 * Both ranges start at 0, and the labels name the unit that each picker shows.
	 */
	public void setContent(int maxL, String lTxt, int maxR, String rTxt) {
		left.setMaxValue(maxL);
		left.setMinValue(0);
		this.lTxt.setText(lTxt);
		right.setMaxValue(maxR);
		right.setMinValue(0);
		this.rTxt.setText(rTxt);
	}

	public void setDefaultValue(int left, int right) {
		this.left.setValue(left);
		this.right.setValue(right);
	}

	public void setCategory(boolean cat) {
		isHeight = cat;
		if (!isHeight)
			tv_header.setText("Weight Measure");
		else
			tv_header.setText("Height Measure");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window background is made transparent so only the inflated layout's own background
		// shows. The title is turned off before setContentView, which Android requires for window
		// features.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.fragment_heightpicker);
		initView();
	}

	private void initView() {
		lTxt = (EmbededTextView) findViewById(R.id.leftTxt);
		rTxt = (EmbededTextView) findViewById(R.id.rightTxt);
		tv_header = (EmbededTextView) findViewById(R.id.tv_header);
		left = (NumberPicker) findViewById(R.id.left);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values change by scrolling and no keyboard opens.
		left.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		right = (NumberPicker) findViewById(R.id.right);
		right.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		left.setValue(currentL);
		btn_ok = (EmbededButton) findViewById(R.id.btn_ok);
		btn_cancel = (EmbededButton) findViewById(R.id.btn_cancel);
		setClickListner();

	}

	private void setClickListner() {
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// Calling setValue from code does not fire a picker's change listener, so these two
		// listeners update each other once per user change instead of looping.
		left.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
				if (isHeight) {
					right.setValue(Utils.inchTocmConversion(left.getValue()));
				} else {
					right.setValue(Utils.lbsToKilo(left.getValue()));
				}
			}
		});
		right.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
				if (isHeight) {
					left.setValue(Utils.cmToinchConversion(right.getValue()));
				} else {
					left.setValue(Utils.kiloTolbs(right.getValue()));
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

}
