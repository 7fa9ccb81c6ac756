package com.main.embedding;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.main.mse.R;

import java.util.HashMap;

/**
 * TextView whose font comes from the asset path in the customFontTextView attribute.
 */
public class EmbededTextView extends TextView {

	private static final HashMap<String, Typeface> FONTS = new HashMap<String, Typeface>();

	public EmbededTextView(Context context) {
		super(context);
	}

	public EmbededTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(this, attrs, R.styleable.EmbededTextView,
				R.styleable.EmbededTextView_customFontTextView);
	}

	public EmbededTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(this, attrs, R.styleable.EmbededTextView,
				R.styleable.EmbededTextView_customFontTextView);
	}

	/**
	 * Sets the font named by the attribute, loaded once per asset path. The view keeps its own
	 * font when the attribute is absent or the asset cannot be read.
	 */
	static void applyFont(TextView view, AttributeSet attrs, int[] styleable, int index) {
		Context context = view.getContext();
		TypedArray a = context.obtainStyledAttributes(attrs, styleable);
		String path = a.getString(index);
		a.recycle();
		if (path == null)
			return;
		Typeface font;
		synchronized (FONTS) {
			if (!FONTS.containsKey(path)) {
				try {
					FONTS.put(path, Typeface.createFromAsset(context.getAssets(), path));
				} catch (RuntimeException e) {
					FONTS.put(path, null);
				}
			}
			font = FONTS.get(path);
		}
		if (font != null)
			view.setTypeface(font);
	}
}
