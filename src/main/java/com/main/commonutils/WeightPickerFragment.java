/*
 * DialogFragment that edits a weight held in an EditText as a number and a unit. setEditText
 * parses the text, onCreateDialog opens a 0 to 100 picker at the parsed value, and OK writes the
 * pick back with the same unit. setEditText must run first, because both the dialog and OK read
 * what it sets.
 */
package com.main.commonutils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.main.mse.R;

import java.util.Locale;

public class WeightPickerFragment extends DialogFragment {

	NumberPicker nPick;
	EditText mWeightText;
	int prev_value = 50;
	boolean isKG = true;
	Dialog d;

	public static WeightPickerFragment newInstance() {
		WeightPickerFragment numberPickerFragment = new WeightPickerFragment();
		return numberPickerFragment;
	}

	public void setEditText(EditText numText) {
		mWeightText = numText;
		String txt = mWeightText.getText().toString();
		txt = txt.trim();
		// For "72 kg" the split gives two parts, so prev_value becomes 72 and isKG becomes true.
		// Text that does not split into exactly two parts keeps 50 and kg. A non-integer first
		// part such as "72.5" makes parseInt throw NumberFormatException.
		if (!txt.equals("")) {
			String[] Split = txt.split(" ");
			if (Split.length == 2) {
				prev_value = Integer.parseInt(Split[0]);
				if (Split[1].toLowerCase(Locale.ENGLISH).contains("kg")) {
					isKG = true;
				} else {
					isKG = false;
				}
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so back presses and outside touches leave it open and only the two
		// buttons dismiss it.
		d.setCancelable(false);
		d.setContentView(R.layout.fragment_numberpicker);
		nPick = (NumberPicker) d.findViewById(R.id.numberpicker);
		nPick.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		nPick.setMaxValue(100);
		nPick.setMinValue(0);
		nPick.setValue(prev_value);
		Button okk = (Button) d.findViewById(R.id.okk);
		okk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWeightText.setText(nPick.getValue() + (isKG ? " kg" : " lbs"));
				d.dismiss();
			}
		});
		Button cancel = (Button) d.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
			}
		});
		return d;
	}

}
