/*
 * Cycles an image view through three states (unset, yes and no) on each click. Each change
 * recolors the view's background, its RelativeLayout parent and the parent's row label to match.
 * The four arrays are parallel and indexed by _currentStateIndex. After each click, the new state
 * string goes to the change handler.
 */
package com.main.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.main.embedding.EmbededTextView;
import com.main.mse.R;

public class CustomTriToggleButtonLayout extends ImageView implements View.OnClickListener {

	public interface CustomTriToggleButtonChangeHandler {
		public void customTriToggleButtonClicked(String state);
	}

	private String _currentState = "";
	private final String[] AllStates = { "", "yes", "no" };
	private final int[] AllStateDrawables = {R.drawable.togglebutton_none, R.drawable.togglebutton_yes, R.drawable.togglebutton_no};
	private final int[] AllBgColors = {R.color.color_view_risk_rownonecolor, R.color.color_view_risk_rowyescolor, R.color.color_view_risk_rownocolor};
	private final int[] AllTextColors = {R.color.color_view_risk_textnonecolor, R.color.color_view_risk_textyescolor, R.color.color_view_risk_textnocolor};

	private Context _context;
	private CustomTriToggleButtonChangeHandler mCustomTriToggleButtonChangeHandler;
	/**
	 * Stays within 0 to 2, because setCurrentState stores the already wrapped index. No state
	 * drawable is applied until the first setCurrentState call or click.
	 */
	private int _currentStateIndex = 0;

	public CustomTriToggleButtonLayout(Context context) {
		super(context);
		init(context);
	}

	public CustomTriToggleButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setCustomTriToggleButtonChangeHandler(CustomTriToggleButtonChangeHandler customTriToggleButtonChangeHandler) {
		mCustomTriToggleButtonChangeHandler = customTriToggleButtonChangeHandler;
	}

	public void removeCustomTriToggleButtonChangeHandler() {
		mCustomTriToggleButtonChangeHandler = null;
	}

	private void init(Context context) {
		_context = context;
		setOnClickListener(this);
	}

	public String getCurrentState() {
		return _currentState;
	}

	/**
	 * index must be 0, 1 or 2. The view must sit directly in a RelativeLayout that holds an
	 * EmbededTextView with id tv_rowlabel, or the casts fail.
	 */
	public void setCurrentState(int index) {
		_currentStateIndex = index;
		_currentState = AllStates[_currentStateIndex];
		setBackgroundResource(AllStateDrawables[_currentStateIndex]);
		
		((RelativeLayout) getParent()).setBackgroundColor(_context.getResources().getColor(AllBgColors[_currentStateIndex]));
		((EmbededTextView) ((RelativeLayout) getParent()).findViewById(R.id.tv_rowlabel)).setTextColor(_context.getResources().getColor(AllTextColors[_currentStateIndex]));
	}

	@Override
	public void onClick(View v) {
		// Increments first, then wraps: from index 2 the value becomes 3, and 3 % 3 selects 0.
		// setCurrentState stores the result, so the handler below receives the new state.
		setCurrentState(++_currentStateIndex % AllStates.length);
		if (mCustomTriToggleButtonChangeHandler != null)
			mCustomTriToggleButtonChangeHandler.customTriToggleButtonClicked(AllStates[_currentStateIndex]);
	}
}
