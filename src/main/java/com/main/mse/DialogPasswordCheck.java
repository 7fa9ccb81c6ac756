/*
 * Password dialog with no title bar and a transparent window, so only the dialog_password_check
 * layout shows; its fields are public so the caller can read the text and attach the yes handler.
 */
package com.main.mse;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededEditText;

/**
 * Asks for the examiner passcode. The caller wires the yes button and checks the text; cancel
 * closes the dialog.
 */
public class DialogPasswordCheck extends Dialog {

	public EmbededButton btn_yes;
	public EmbededEditText et_password;

	public DialogPasswordCheck(Context context) {
		super(context);
		// Must come before setContentView, because the window rejects feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_password_check);
		btn_yes = (EmbededButton) findViewById(R.id.btn_yes);
		et_password = (EmbededEditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
