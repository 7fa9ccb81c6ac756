/*
 * Builds a title-less dialog on a transparent window from dialog_confirm. The yes and cancel
 * buttons are public fields for callers to wire. setValue fills the header and message views.
 */
package com.main.commonutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.main.embedding.EmbededButton;
import com.main.mse.R;

/**
 * Two-button dialog with a title and a message. Cancel closes it unless the caller sets its own
 * listener; the caller wires the yes button.
 */
public class ConfirmationDialog extends Dialog {

	public EmbededButton btn_yes;
	public EmbededButton btn_cancel;
	private TextView tv_header;
	private TextView tv_text;

	public ConfirmationDialog(Context context) {
		super(context);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_confirm);
		tv_header = (TextView) findViewById(R.id.tv_header);
		tv_text = (TextView) findViewById(R.id.tv_text);
		btn_yes = (EmbededButton) findViewById(R.id.btn_yes);
		btn_cancel = (EmbededButton) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setValue(String title, String message) {
		tv_header.setText(title);
		tv_text.setText(message);
	}
}
