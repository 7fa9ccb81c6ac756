package com.main.mse.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.main.mse.R;

import java.util.ArrayList;

/**
 * A ListView whose rows can be swiped away sideways. A swiped row is handed to the
 * {@link OnDismissCallback}, which takes it out of the adapter; one undo popup then covers every row
 * dismissed so far. Undo puts them all back, Delete hands over to the {@link ConfirmDeleteCallback}.
 * The popup stays until one of its buttons is used or the list leaves the window.
 */
public class EnhancedListView extends ListView
{

	/**
	 * Takes the row at the given adapter position out of the adapter.
	 */
	public interface OnDismissCallback
	{
		/**
		 * @return what puts the row back, or null if it cannot be undone
		 */
		Undoable onDismiss(EnhancedListView listView, int position);
	}

	/**
	 * Puts one dismissed row back.
	 */
	public interface Undoable
	{
		void undo();
	}

	/**
	 * How dismissed rows are offered for undo. COLLAPSED_POPUP: one popup for all pending rows,
	 * whose button undoes all of them.
	 */
	public enum UndoStyle
	{
		COLLAPSED_POPUP
	}

	/**
	 * Called when the user presses Delete on the undo popup.
	 */
	public interface ConfirmDeleteCallback
	{
		void confirmDelete();
	}

	private OnDismissCallback mDismissCallback;
	private ConfirmDeleteCallback mConfirmDeleteCallback;
	private UndoStyle mUndoStyle = UndoStyle.COLLAPSED_POPUP;
	private boolean mSwipeEnabled;
	/** Id of the part of a row that slides; 0 or not found means the whole row. */
	private int mSwipingLayout;

	private final int mSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private final long mAnimationTime;

	// State of the gesture in progress
	private View mDownRow;
	private View mSwipeView;
	private int mDownPosition;
	private float mDownX;
	private float mDownY;
	private float mSwipeStart;
	private boolean mSwiping;
	private VelocityTracker mVelocityTracker;
	/** True from the end of a dismissing swipe until its row has collapsed and been dismissed. */
	private boolean mDismissAnimating;

	/** Undo actions of the rows dismissed since the popup was last closed, oldest first. */
	private final ArrayList<Undoable> mPendingUndos = new ArrayList<Undoable>();
	private PopupWindow mUndoPopup;
	private TextView mUndoText;
	private Button mUndoButton;

	public EnhancedListView(Context context)
	{
		this(context, null);
	}

	public EnhancedListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public EnhancedListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		mAnimationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public void setDismissCallback(OnDismissCallback dismissCallback)
	{
		mDismissCallback = dismissCallback;
	}

	public void setOnConfirmDeleteCallbackCallback(ConfirmDeleteCallback confirmDeleteCallback)
	{
		mConfirmDeleteCallback = confirmDeleteCallback;
	}

	/**
	 * @param swipingLayoutId id of the child of each row that slides out; rows without it slide whole
	 */
	public void setSwipingLayout(int swipingLayoutId)
	{
		mSwipingLayout = swipingLayoutId;
	}

	/**
	 * Lets rows be swiped away. The dismiss callback must be set first.
	 */
	public void enableSwipeToDismiss()
	{
		mSwipeEnabled = true;
	}

	public void setUndoStyle(UndoStyle undoStyle)
	{
		mUndoStyle = undoStyle;
	}

	/**
	 * Drops every pending undo and closes the popup. Rows already dismissed stay out of the list.
	 */
	public void discardUndo()
	{
		mPendingUndos.clear();
		if (mUndoPopup != null && mUndoPopup.isShowing())
			mUndoPopup.dismiss();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// A popup left open would leak its window once the activity is gone.
		discardUndo();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Taking over here lets a swipe start on a row whose children take touches (buttons).
		return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return trackSwipe(ev) || super.onTouchEvent(ev);
	}

	/**
	 * Follows one gesture. Called from both onInterceptTouchEvent and onTouchEvent, so a down event
	 * may come twice; handling it only records where the gesture started.
	 *
	 * @return true while the gesture is a swipe (the list does not scroll or click then)
	 */
	private boolean trackSwipe(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				endGesture();
				if (mSwipeEnabled && !mDismissAnimating)
					startGesture(ev);
				return false;

			case MotionEvent.ACTION_MOVE:
			{
				if (mDownRow == null)
					return false;
				mVelocityTracker.addMovement(ev);
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (!mSwiping)
				{
					if (Math.abs(dy) > mSlop && Math.abs(dy) >= Math.abs(dx))
					{
						// A vertical move: the list scrolls, this gesture is no swipe.
						endGesture();
						return false;
					}
					if (Math.abs(dx) > mSlop && Math.abs(dy) < Math.abs(dx) / 2)
					{
						mSwiping = true;
						mSwipeStart = dx > 0 ? mSlop : -mSlop;
						if (getParent() != null)
							getParent().requestDisallowInterceptTouchEvent(true);
						// Ends the list's own handling of this gesture (pressed row, long press).
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
				}
				if (mSwiping)
				{
					mSwipeView.setTranslationX(dx - mSwipeStart);
					mSwipeView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(dx) / mSwipeView.getWidth())));
					return true;
				}
				return false;
			}

			case MotionEvent.ACTION_UP:
			{
				if (!mSwiping)
				{
					endGesture();
					return false;
				}
				mVelocityTracker.addMovement(ev);
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				float dx = ev.getX() - mDownX;
				float vx = mVelocityTracker.getXVelocity();
				float vy = mVelocityTracker.getYVelocity();
				boolean farEnough = Math.abs(dx) > mSwipeView.getWidth() / 2;
				boolean flung = Math.abs(vx) >= mMinFlingVelocity && Math.abs(vx) > 2 * Math.abs(vy)
						&& (vx > 0) == (dx > 0);
				if (farEnough || flung)
					animateDismiss(mDownRow, mSwipeView, mDownPosition, dx > 0);
				else
					animateBack(mSwipeView);
				endGesture();
				return true;
			}

			case MotionEvent.ACTION_CANCEL:
			{
				boolean wasSwiping = mSwiping;
				if (wasSwiping)
					animateBack(mSwipeView);
				endGesture();
				return wasSwiping;
			}

			default:
				return mSwiping;
		}
	}

	/**
	 * Records the row under a down event, if it is an adapter row (not a header or footer view).
	 */
	private void startGesture(MotionEvent ev)
	{
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom())
			{
				int listPosition = getFirstVisiblePosition() + i;
				if (listPosition < getHeaderViewsCount() || listPosition >= getCount() - getFooterViewsCount())
					return;
				mDownRow = child;
				View swiping = mSwipingLayout != 0 ? child.findViewById(mSwipingLayout) : null;
				mSwipeView = swiping != null ? swiping : child;
				mDownPosition = listPosition - getHeaderViewsCount();
				mDownX = ev.getX();
				mDownY = ev.getY();
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(ev);
				return;
			}
		}
	}

	private void endGesture()
	{
		if (mVelocityTracker != null)
			mVelocityTracker.recycle();
		mVelocityTracker = null;
		mDownRow = null;
		mSwipeView = null;
		mSwiping = false;
	}

	private void animateBack(View swipeView)
	{
		swipeView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
	}

	/**
	 * Slides the row out, collapses it, then asks the dismiss callback to take it out of the
	 * adapter. No other swipe starts until that is done.
	 */
	private void animateDismiss(final View row, final View swipeView, final int position, boolean toRight)
	{
		mDismissAnimating = true;
		final Object item = getItemAtPosition(position + getHeaderViewsCount());
		swipeView.animate()
				.translationX(toRight ? swipeView.getWidth() : -swipeView.getWidth())
				.alpha(0)
				.setDuration(mAnimationTime)
				.setListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						swipeView.animate().setListener(null);
						collapseAndDismiss(row, swipeView, position, item);
					}
				});
	}

	private void collapseAndDismiss(final View row, final View swipeView, final int position, final Object item)
	{
		final int listPosition = position + getHeaderViewsCount();
		final ViewGroup.LayoutParams lp = row.getLayoutParams();
		final int originalHeight = lp.height;
		ValueAnimator collapse = ValueAnimator.ofInt(row.getHeight(), 1).setDuration(mAnimationTime);
		collapse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				lp.height = (Integer) animation.getAnimatedValue();
				row.setLayoutParams(lp);
			}
		});
		collapse.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// If the list changed meanwhile (an undo or a reload from the popup), the row is
				// no longer at that position and stays.
				boolean unchanged = listPosition < getCount() - getFooterViewsCount()
						&& getItemAtPosition(listPosition) == item;
				Undoable undoable = unchanged ? mDismissCallback.onDismiss(EnhancedListView.this, position) : null;
				// The row view is recycled for other rows: give back its size and look.
				swipeView.setTranslationX(0);
				swipeView.setAlpha(1);
				lp.height = originalHeight;
				row.setLayoutParams(lp);
				mDismissAnimating = false;
				// A list that left its window meanwhile (activity closed) has nowhere to show it.
				if (undoable != null && isAttachedToWindow())
				{
					mPendingUndos.add(undoable);
					showUndoPopup();
				}
			}
		});
		collapse.start();
	}

	/**
	 * Shows the popup, or updates its text when it is already showing. mUndoStyle is always
	 * COLLAPSED_POPUP: the text counts every pending row.
	 */
	private void showUndoPopup()
	{
		if (mUndoPopup == null)
		{
			View content = LayoutInflater.from(getContext()).inflate(R.layout.component_elv_undo_popup, null);
			mUndoText = (TextView) content.findViewById(R.id.component_undo_popup_text);
			mUndoButton = (Button) content.findViewById(R.id.component_undo_popup_undo);
			mUndoButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					undoAll();
				}
			});
			content.findViewById(R.id.component_undo_popup_delete).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mConfirmDeleteCallback.confirmDelete();
				}
			});
			mUndoPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int count = mPendingUndos.size();
		if (mUndoStyle == UndoStyle.COLLAPSED_POPUP && count > 1)
		{
			mUndoText.setText(getResources().getString(R.string.elv_n_items_deleted, count));
			mUndoButton.setText(R.string.elv_undo_all);
		}
		else
		{
			mUndoText.setText(R.string.elv_item_deleted);
			mUndoButton.setText(R.string.elv_undo);
		}
		if (!mUndoPopup.isShowing())
			mUndoPopup.showAtLocation(this, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
					getResources().getDimensionPixelSize(R.dimen.elv_undo_bottom_offset));
	}

	/**
	 * Puts back every pending row, newest first, so each goes back to the position it had.
	 */
	private void undoAll()
	{
		for (int i = mPendingUndos.size() - 1; i >= 0; i--)
			mPendingUndos.get(i).undo();
		discardUndo();
	}
}
