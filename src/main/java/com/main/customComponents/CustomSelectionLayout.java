/*
 * Dashboard row that inflates an icon and a label into itself in init and tracks presses. Touch
 * down shows the pressed icon and text color, and touch up restores the normal ones and reports
 * the id given to init to the handler. Constructors inflate nothing, so the row stays empty until
 * init runs. The context passed to init must implement CustomSelectionLayoutChangeHandler, or the
 * cast throws.
 */
package com.main.customComponents;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.main.embedding.EmbededTextView;
import com.main.mse.R;

public class CustomSelectionLayout extends LinearLayout {
	
	private int mId = 0;
	private ImageView mIv_common;
	private EmbededTextView tv_main;
	private View _mainView;
	private int mIcosResNormal;
	private int mIconResPressed;
	
	private CustomSelectionLayoutChangeHandler mCustomSelectionLayoutChangeHandler;
	
	public interface CustomSelectionLayoutChangeHandler {
		void customSelectionLayoutClicked(int id);
	}
	
	private OnTouchListener mOnTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			{
				mIv_common.setImageResource(mIconResPressed);
				tv_main.setTextColor(Color.parseColor("#4F4E4A"));
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				mIv_common.setImageResource(mIcosResNormal);
				tv_main.setTextColor(Color.parseColor("#686760"));
				if (mCustomSelectionLayoutChangeHandler != null)
					mCustomSelectionLayoutChangeHandler.customSelectionLayoutClicked(mId);

				break;
			}
			default:
				// Move and other actions return false and leave the current icon and color as they
				// are.
				handled = false;
			}

			return handled;
		}
	};
	


	public CustomSelectionLayout(Context context) {
		super(context);
	}
	
	public CustomSelectionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init(Context context, int iconResNormal, int iconResPressed, int stringRes, int id) {
		mIcosResNormal = iconResNormal;
		mIconResPressed = iconResPressed;
		mId = id;
		mCustomSelectionLayoutChangeHandler = (CustomSelectionLayoutChangeHandler) context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this layout itself, so _mainView is this row and
		// the touch listener covers the whole row.
		_mainView = inflater.inflate(R.layout.common_row_incl_maindashboard, this, true);
		mIv_common = (ImageView)_mainView. findViewById(R.id.iv_common);
		mIv_common.setImageResource(mIcosResNormal);
		tv_main = (EmbededTextView)_mainView. findViewById(R.id.tv_main);
		tv_main.setText(context.getResources().getString(stringRes));
		
		_mainView.setOnTouchListener(mOnTouchListener);
	}
	
	

}
