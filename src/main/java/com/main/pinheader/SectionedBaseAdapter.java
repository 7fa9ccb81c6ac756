package com.main.pinheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections, each shown as one header row followed by its item rows. Subclasses speak
 * in section-relative positions; this class maps them to and from list positions. Headers and items
 * have their own view types, so a recycled view always comes back to the same kind of row.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter
{
	private static final int VIEW_TYPE_ITEM = 0;
	private static final int VIEW_TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/**
	 * One header row per section plus its items.
	 */
	@Override
	public final int getCount()
	{
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++)
			count += getCountForSection(section) + 1;
		return count;
	}

	@Override
	public final Object getItem(int position)
	{
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? null : getItem(section, inSection);
	}

	@Override
	public final long getItemId(int position)
	{
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? -1 : getItemId(section, inSection);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		if (inSection < 0)
			return getSectionHeaderView(section, convertView, parent);
		return getItemView(section, inSection, convertView, parent);
	}

	@Override
	public final int getItemViewType(int position)
	{
		return isSectionHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
	}

	@Override
	public final int getViewTypeCount()
	{
		return 2;
	}

	public final boolean isSectionHeader(int position)
	{
		return getPositionInSectionForPosition(position) < 0;
	}

	/**
	 * @return the section the list position belongs to (its header or one of its items)
	 */
	public final int getSectionForPosition(int position)
	{
		int start = 0;
		int sections = getSectionCount();
		for (int section = 0; section < sections; section++)
		{
			int end = start + getCountForSection(section) + 1;
			if (position < end)
				return section;
			start = end;
		}
		throw new IndexOutOfBoundsException("position " + position + " of " + start);
	}

	/**
	 * @return the item's position inside its section, or -1 for a section header row
	 */
	public final int getPositionInSectionForPosition(int position)
	{
		int start = 0;
		int sections = getSectionCount();
		for (int section = 0; section < sections; section++)
		{
			int end = start + getCountForSection(section) + 1;
			if (position < end)
				return position - start - 1;
			start = end;
		}
		throw new IndexOutOfBoundsException("position " + position + " of " + start);
	}
}
