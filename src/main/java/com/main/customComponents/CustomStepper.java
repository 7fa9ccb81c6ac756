/*
 * Shows a row of dot buttons between left and right arrows and keeps one dot selected as the
 * current step. initDots must run first: it creates the dots, fills allDots and selects dot 0.
 * Every later move goes through setCurrentPos, which swaps the selected dot and reports the new
 * position to the listener. Arrows and dots move one step at a time and never jump straight to a
 * clicked dot.
 */
package com.main.customComponents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.main.embedding.EmbededTextView;
import com.main.mse.R;

import java.util.ArrayList;

public class CustomStepper extends LinearLayout implements View.OnClickListener {
	private Context _mContext;
	private EmbededTextView _tv;
	private LinearLayout mPagerHolder;
	private ImageView _iv_stepback;
	private ImageView _iv_stepforward;
	private ArrayList<ImageButton> allDots;

	public boolean isScrolledFromStepper = false;
	private int _currentPos = 0;
	/**
	 * Number of dots. getNumDots reports this 12 until initDots replaces it, even though no dots
	 * exist before that call.
	 */
	private int _maxPos = 12;
	
	private OnDotClickListener mOnDotClickListener = null;
	
	public void setOnDotClickListener(OnDotClickListener onDotClickListener) {
	    mOnDotClickListener = onDotClickListener;
	}
	
	public void removeOnDotClickListener() {
	    mOnDotClickListener = null;
	}

	public int getNumDots() {
		return _maxPos;
	}

	public CustomStepper(Context context) {
		super(context);
		init(context);
	}

	public CustomStepper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		_mContext = context;
		allDots = new ArrayList<ImageButton>();
		Typeface mTypeFaceRegular = Typeface.createFromAsset(_mContext.getAssets(), "fonts/HelveticaNeue_Regular.ttf");

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainView = inflater.inflate(R.layout.layout_custom_component_stepper, this, true);

		mPagerHolder = (LinearLayout) mainView.findViewById(R.id.ll_pager);

		_iv_stepback = (ImageView) mainView.findViewById(R.id.iv_stepper_left);
		_iv_stepback.setOnClickListener(this);

		_iv_stepforward = (ImageView) mainView.findViewById(R.id.iv_stepper_right);
		_iv_stepforward.setOnClickListener(this);

		_tv = (EmbededTextView) mainView.findViewById(R.id.tv_stepper_middle);
	}

	public void initDots(int dots) {
		_maxPos = dots;
		for (int i = 0; i < _maxPos; i++) {
			ImageButton btn_dot = new ImageButton(_mContext);
			btn_dot.setImageResource(R.drawable.drawable_stepper_selector);
			btn_dot.setBackgroundColor(Color.TRANSPARENT); // Transparent
			// The tag holds the dot's index as text, and the click handler parses it back into the
			// position the dot stands for.
			btn_dot.setTag(String.valueOf(i));
			btn_dot.setSelected(false);
			btn_dot.setPadding(6, 10, 6, 10);
			btn_dot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example with 5 dots at step 2: clicking dot 0 moves to 1, clicking dot 4
					// moves to 3, and clicking dot 2 also moves to 3. At step 4, a click on dot 4
					// does nothing.
					try {
						// Step one dot towards the clicked one
						int pos = Integer.valueOf((String) v.getTag());
						// Clicking the already selected dot counts as a step forward, except on the last dot.
						if (pos < getCurrentPos())
							setCurrentPos(getCurrentPos() - 1);
						else if (getCurrentPos() < _maxPos - 1)
							setCurrentPos(getCurrentPos() + 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mPagerHolder.addView(btn_dot);
			allDots.add(btn_dot);
		}
		// Selecting dot 0 here also notifies any listener that was set before initDots ran.
		setCurrentPos(0);
	}

	@Override
	public void onClick(View v) {
		// Both arrows stop at the ends: left does nothing at 0, and right does nothing at the last
		// dot.
		if (v.getId() == R.id.iv_stepper_left) {
			if (getCurrentPos() > 0)
				setCurrentPos(getCurrentPos() - 1);
		} else if (v.getId() == R.id.iv_stepper_right) {
			if (getCurrentPos() < _maxPos - 1)
				setCurrentPos(getCurrentPos() + 1);
		}
	}

	/**
	 * Returns to the first dot, which notifies the listener like any move, and clears the middle
	 * label.
	 */
	public void Reset() {
		setCurrentPos(0);
		setMidText("");
	}

	/**
	 * pos must be a valid index into allDots. The old dot is cleared before the field changes, so
	 * only the new dot remains selected. The listener fires on every call, even when pos equals
	 * the current position.
	 */
	public void setCurrentPos(int pos) {
		allDots.get(_currentPos).setSelected(false);
		_currentPos = pos;
		allDots.get(_currentPos).setSelected(true);
		
		if (mOnDotClickListener != null)
		    mOnDotClickListener.onDotClick(pos);
	}

	public int getCurrentPos() {
		return _currentPos;
	}

	private void setMidText(String str) {
		_tv.setText(str);
	}
	
	public interface OnDotClickListener {
	    void onDotClick(int pos);
	}
}
