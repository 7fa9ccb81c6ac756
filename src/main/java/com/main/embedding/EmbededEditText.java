/*
 * EditText that passes its XML attributes to EmbededTextView.applyFont, so edit fields take fonts
 * from the same per-path cache as text views and buttons.
 */
package com.main.embedding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.main.mse.R;

/**
 * EditText whose font comes from the asset path in the customFontEditText attribute.
 */
public class EmbededEditText extends EditText {

	/**
	 * Code-created instances get no attributes and keep the default typeface.
	 */
	public EmbededEditText(Context context) {
		super(context);
	}

	public EmbededEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		EmbededTextView.applyFont(this, attrs, R.styleable.EmbededEditText,
				R.styleable.EmbededEditText_customFontEditText);
	}

	public EmbededEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		EmbededTextView.applyFont(this, attrs, R.styleable.EmbededEditText,
				R.styleable.EmbededEditText_customFontEditText);
	}
}
