package com.main.mse;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.main.dto.Records;

import java.util.ArrayList;

/**
 * A drop-down: shows the current label and an arrow; a tap opens a list of {@link Records} below it.
 * Picking one shows its name as the label, closes the list and tells the item click listener.
 */
public class LinearDropDownView extends LinearLayout
{
	private final TextView mLabel;
	private final PopupWindow mPopup;
	private final RecordsAdapter mAdapter = new RecordsAdapter();
	private ArrayList<Records> mItems = new ArrayList<Records>();
	private AdapterView.OnItemClickListener mItemClickListener;

	public LinearDropDownView(Context context)
	{
		this(context, null);
	}

	public LinearDropDownView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.dropdown_all_records, this, true);
		mLabel = (TextView) findViewById(R.id.tv_item);

		ListView list = new ListView(context);
		list.setAdapter(mAdapter);
		list.setDivider(new ColorDrawable(getResources().getColor(R.color.lv_records_div)));
		list.setDividerHeight(1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mLabel.setText(mItems.get(position).name);
				mPopup.dismiss();
				if (mItemClickListener != null)
					mItemClickListener.onItemClick(parent, view, position, id);
			}
		});
		// Focusable with a background: a tap outside or Back closes the list.
		mPopup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.lv_records)));

		setClickable(true);
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mPopup.isShowing())
				{
					mPopup.dismiss();
				}
				else
				{
					mPopup.setWidth(getWidth());
					mPopup.showAsDropDown(LinearDropDownView.this);
				}
			}
		});
	}

	/**
	 * The entries of the list, in order; a click reports the index in this list.
	 */
	public void setItems(ArrayList<Records> items)
	{
		mItems = items;
		mAdapter.notifyDataSetChanged();
	}

	public void setItemText(String text)
	{
		mLabel.setText(text);
	}

	/**
	 * Called after a pick, with the picked entry's index in the items.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		mItemClickListener = listener;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		mPopup.dismiss();
		super.onDetachedFromWindow();
	}

	private class RecordsAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mItems.size();
		}

		@Override
		public Records getItem(int position)
		{
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_records, parent, false);
			Records records = mItems.get(position);
			// img 0 (All Records) clears the icon.
			((ImageView) convertView.findViewById(R.id.iv_item)).setImageResource(records.img);
			((TextView) convertView.findViewById(R.id.tv_report)).setText(records.name);
			return convertView;
		}
	}
}
