/*
 * Gives press feedback to the ImageView passed to init rather than to itself. On touch down that
 * view's background is tinted gray with MULTIPLY; on touch up the tint is cleared and the handler
 * is given this object. init must be called with a context that implements
 * CustomSelectionImageViewLayoutChangeHandler and a view that has a background.
 */
package com.main.customComponents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CustomSelectionImageViewLayout extends ImageView{

	private int mId = 0;
	private ImageView mIv_common;
	private CustomSelectionImageViewLayoutChangeHandler mCustomSelectionImageViewLayoutChangeHandler;
	
	public interface CustomSelectionImageViewLayoutChangeHandler {
		void customSelectionImageViewLayoutClicked(View v);
	}
	
	private OnTouchListener mOnTouchListener = new OnTouchListener() {		
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			{
				  mIv_common.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				mIv_common.getBackground().setColorFilter(null);
				if (mCustomSelectionImageViewLayoutChangeHandler != null)
					mCustomSelectionImageViewLayoutChangeHandler.customSelectionImageViewLayoutClicked(CustomSelectionImageViewLayout.this);

				break;
			}
			// Actions other than down and up are not consumed and change no tint.
			default:
				handled = false;
			}

			return handled;
		}
	};
	
	public CustomSelectionImageViewLayout(Context context) {
		super(context);
	}
	
	public CustomSelectionImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init(Context context, ImageView v) {
		// A context that does not implement the handler interface makes this cast throw
		// ClassCastException.
		mCustomSelectionImageViewLayoutChangeHandler = (CustomSelectionImageViewLayoutChangeHandler) context;
		
		mIv_common = v;
		mIv_common.setOnTouchListener(mOnTouchListener);
	}
}
