package com.main.pinheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at the top drawn over the top edge, pushed up by
 * the next section's header as it scrolls in. It pins headers only for a {@link SectionedBaseAdapter};
 * any other adapter is shown as a plain list. List header and footer views are never pinned over.
 */
public class PinnedHeaderListView extends ListView
{
	private SectionedBaseAdapter mSectionedAdapter;
	/** The view last drawn as the pinned header, handed back to the adapter for reuse. */
	private View mPinnedHeader;

	public PinnedHeaderListView(Context context)
	{
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		mSectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mPinnedHeader = null;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if (mSectionedAdapter == null || getChildCount() == 0)
			return;
		// Adapter positions leave out the list's own header views.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		int adapterCount = mSectionedAdapter.getCount();
		if (first < 0 || first >= adapterCount)
			return;

		int section = mSectionedAdapter.getSectionForPosition(first);
		mPinnedHeader = mSectionedAdapter.getSectionHeaderView(section, mPinnedHeader, this);
		// Views inflated without a parent have none; a reused TextView needs them to take new text.
		if (mPinnedHeader.getLayoutParams() == null)
			mPinnedHeader.setLayoutParams(generateDefaultLayoutParams());
		measurePinnedHeader(mPinnedHeader);
		int headerHeight = mPinnedHeader.getMeasuredHeight();
		if (headerHeight == 0)
			return;

		// The next row, if it starts another section, pushes the pinned header up.
		int offset = 0;
		if (getChildCount() > 1 && first + 1 < adapterCount && mSectionedAdapter.isSectionHeader(first + 1))
		{
			int nextTop = getChildAt(1).getTop();
			if (nextTop < headerHeight)
				offset = nextTop - headerHeight;
		}
		int saveCount = canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		mPinnedHeader.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	private void measurePinnedHeader(View header)
	{
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}
}
