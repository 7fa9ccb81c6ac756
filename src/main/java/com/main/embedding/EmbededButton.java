/*
 * Button that, when built from XML, hands its attributes to EmbededTextView.applyFont, which reads
 * the customFontButton path and sets a typeface shared through that class's cache.
 */
package com.main.embedding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.main.mse.R;

/**
 * Button whose font comes from the asset path in the customFontButton attribute.
 */
public class EmbededButton extends Button {

	/**
	 * Built without attributes, so no custom font is applied.
	 */
	public EmbededButton(Context context) {
		super(context);
	}

	public EmbededButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		EmbededTextView.applyFont(this, attrs, R.styleable.EmbededButton,
				R.styleable.EmbededButton_customFontButton);
	}

	public EmbededButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		EmbededTextView.applyFont(this, attrs, R.styleable.EmbededButton,
				R.styleable.EmbededButton_customFontButton);
	}
}
