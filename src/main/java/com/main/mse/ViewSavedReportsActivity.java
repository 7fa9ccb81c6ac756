/*
 * Lists the final-saved reports loaded through EaxminationDataSource, lets the user swipe rows
 * away with undo, and opens an export screen for a row. onCreate opens the data source and builds
 * the header, the adapter and the swipe callbacks. onResume then reloads the shared
 * Utils.dataBaseValues list from the database and filters it into _savedDataBaseValues, which
 * backs the adapter. A swipe moves a row into deleteList, and confirming removes those rows from
 * both lists and the database before reloading. The data source opened in onCreate is closed in
 * onDestroy.
 */
package com.main.mse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.main.base.MSEApplication;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.dto.PurchaseItem;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;
import com.main.gesture.SimpleGestureFilter;
import com.main.mse.components.EnhancedListView;
import com.main.mse.db.EaxminationDataSource;
import com.main.mse.table_manager.ExportPdfTableManager;

import java.util.ArrayList;

public class ViewSavedReportsActivity extends Activity implements View.OnClickListener,SimpleGestureFilter.SimpleGestureListener
{

	private EnhancedListView _mainListView;
	private MyBaseAdapter _listAdapter;
	private Context _context;
	 EaxminationDataSource eaxminationDataSource;
	 
	private EmbededTextView _tv_draftschecklist_value;
	
	/**
	 * Rows the adapter shows: only the Utils.dataBaseValues entries whose finalSave is 1, rebuilt
	 * by initListAdapter.
	 */
	private ArrayList<DataBaseValues> _savedDataBaseValues = new ArrayList<DataBaseValues>();

	private SimpleGestureFilter detector;
	private EmbededTextView tv_swipe_to_delete_txt;
	/**
	 * Rows swiped off the list but not yet deleted from the database; filled by onDismiss and
	 * emptied by undo or by the deletion callback.
	 */
	private ArrayList<DataBaseValues> deleteList = new ArrayList<DataBaseValues>();
	private LinearLayout ll_home;
	private MSEApplication mContext; 
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on every resume, so returning from an export screen re-queries the database.
		setValue();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		eaxminationDataSource.close();
	}
	
	/**
	 * Must run after headerUISettings, because it uses _listAdapter and the header text views. The
	 * count label here is the size of the whole query result, including rows that are not
	 * final-saved and so are not listed.
	 */
	private void setValue()
	{
		Utils.dataBaseValues.clear();
		Utils.dataBaseValues = eaxminationDataSource.getSavedRepot();
		initListAdapter();
		_listAdapter.notifyDataSetChanged();
		_tv_draftschecklist_value.setText("(" + Utils.dataBaseValues.size() + ")");
		
		setSwipeText();
	}
	
	private void setSwipeText() 
	{
		// The swipe hint shows only when the query returned at least one report.
		if (Utils.dataBaseValues.size() > 0)
			tv_swipe_to_delete_txt.setVisibility(View.VISIBLE);
		else
			tv_swipe_to_delete_txt.setVisibility(View.GONE);
	}
	
	/**
	 * Each kept entry gets the application-wide totalExportCount stamped on it, so a row passed to
	 * an export screen carries the current count.
	 */
	private void initListAdapter()
	{
		_savedDataBaseValues.clear();
		
		for (DataBaseValues dbv : Utils.dataBaseValues)
		{
			if (dbv.finalSave == 1)
			{
				dbv.totalExportCount = mContext.totalExportCount;
				_savedDataBaseValues.add(dbv);
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_context = this;
		mContext = (MSEApplication)getApplicationContext();
		// Opened before the layout is set; setValue and the deletion flow both depend on it
		// staying open until onDestroy.
		eaxminationDataSource = new EaxminationDataSource(_context);
		eaxminationDataSource.open();
		setContentView(R.layout.layout_viewsavedreportsactivity);
		headerUISettings();
		initListView();
	}

	private void headerUISettings() 
	{
		tv_swipe_to_delete_txt = (EmbededTextView) findViewById(R.id.tv_swipe_to_delete_txt);
		
		// Home click
		ll_home = (LinearLayout) findViewById(R.id.ll_home);

		ll_home.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(ViewSavedReportsActivity.this,MainDashBoardActivity.class);
				startActivity(i);
			}
		});
		
		
		ImageView iv_left = (ImageView) findViewById(R.id.iv_headerleft);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		EmbededTextView tv_pageheading = (EmbededTextView) findViewById(R.id.tv_pageheading);
		tv_pageheading.setText(_context.
				getString(R.string.heading_ViewSavedReportsActivity));

		EmbededButton button_right = (EmbededButton) findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);

		ImageView iv_right = (ImageView) findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.GONE);

		_tv_draftschecklist_value = (EmbededTextView) findViewById(R.id.tv_draftschecklist_value);

		// Filters whatever Utils.dataBaseValues already holds; the fresh query happens later, in
		// onResume.
		initListAdapter();
		
		_mainListView = (EnhancedListView) findViewById(R.id.viewsaveddrafts_listview);
		_listAdapter = new MyBaseAdapter(this,R.layout.common_row_listview_viewsavedreports_mse);
		_mainListView.setAdapter(_listAdapter);
		// Both callbacks are registered before swipe-to-dismiss is enabled.
		listViewDismissCall();
		listviewConfirmDeleteCall();
		_mainListView.setSwipingLayout(R.id.swiping_layout);
		_mainListView.enableSwipeToDismiss();
		_mainListView.setUndoStyle(EnhancedListView.UndoStyle.COLLAPSED_POPUP);
		
	}

	private void listViewDismissCall() 
	{
		_mainListView.setDismissCallback(new EnhancedListView.OnDismissCallback()
		{
			@Override
			public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position) {
				// The item and its position are captured before removal so that undo can reinsert
				// it at the same index.
				final DataBaseValues item = _listAdapter.getItem(position);
				_savedDataBaseValues.remove(position);
				_listAdapter.notifyDataSetChanged();
				deleteList.add(item);
				return new EnhancedListView.Undoable()
				{
					@Override
					public void undo()
					{
						// Undo empties deleteList entirely, not just this item, so the next
						// confirm deletes nothing from the database.
						_savedDataBaseValues.add(position, item);
						deleteList.clear();
						_listAdapter.notifyDataSetChanged();
					}
				};
			}
		});
	}

	private void listviewConfirmDeleteCall() 
	{
		_mainListView.setOnConfirmDeleteCallbackCallback(new EnhancedListView.ConfirmDeleteCallback()
		{
			@Override
			public void confirmDelete()
			{
				// Rows are removed by object identity from both lists; a swiped row has usually
				// already left _savedDataBaseValues, so only the shared list changes there.
				for (DataBaseValues temp : deleteList)
				{
					_savedDataBaseValues.remove(temp);
					Utils.dataBaseValues.remove(temp);
				}
				_listAdapter.notifyDataSetChanged();
				_mainListView.discardUndo();
				// A separate data source is opened and closed just for this deletion; deleteList
				// is emptied only when the completion callback runs.
				EaxminationDataSource eaxminationDataSource = new EaxminationDataSource(ViewSavedReportsActivity.this);
				eaxminationDataSource.open();
				eaxminationDataSource.deleteMultipleItemByRow(deleteList,new EaxminationDataSource.ICompleteDeletion()
				{
					@Override
					public void onDeleteComplete(boolean b)
					{
						deleteList.clear();
					}
				});
				eaxminationDataSource.close();
				// Reloading after the deletion makes the list and the count match what remains in
				// the database.
				setValue();
			}
		});
	}

	public class MyBaseAdapter extends BaseAdapter
	{
		private LayoutInflater _inflater;
		private int _listview_rowlayout;

		public MyBaseAdapter(Context context, int listview_rowlayout) {
			_inflater = LayoutInflater.from(context);
			_listview_rowlayout = listview_rowlayout;
		}

		@Override
		public int getCount() 
		{
			return _savedDataBaseValues.size();
		}

		@Override
		public DataBaseValues getItem(int position)
		{
			return _savedDataBaseValues.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			// Every row reports id 0, so rows are identified by position only.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			MyViewHolder mViewHolder = null;
			if (convertView == null) {
				convertView = _inflater.inflate(_listview_rowlayout, null);
				mViewHolder = new MyViewHolder();
				
				mViewHolder.iv_checkboxicon = (ImageView) convertView.findViewById(R.id.iv_checkboxicon);
				mViewHolder.tv_itemname = (EmbededTextView) convertView.findViewById(R.id.tv_itemname);
				mViewHolder.tv_date = (EmbededTextView) convertView.findViewById(R.id.tv_date);
				mViewHolder.rl_OuterLayout = (RelativeLayout)convertView.findViewById(R.id.rl_outer);
				mViewHolder.button_export = (EmbededButton) convertView.findViewById(R.id.btn_view);
				
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (MyViewHolder) convertView.getTag();
			}
			
			String clientName = null;
			String Date = null;
			
			// desc must hold at least one '|'. For example, "A|B" gives the name "A" and the date
			// "B".
			String[] separatedvalues = _savedDataBaseValues.get(position).desc.split("\\|");
			
			clientName = separatedvalues[0];
			Date = separatedvalues[1];
			
			String number = null;
			if(position<=8){
				number=" 0"+(position+1);
			}else{
				number=" "+(position+1);
			}
		
			mViewHolder.tv_itemname.setText(clientName);			
			mViewHolder.tv_date.setText(Date);
			
				// Category 1 gets the MSE icon; every other category gets the risk icon.
				if (_savedDataBaseValues.get(position).mentalTestCategory == 1) {
					
				mViewHolder.iv_checkboxicon.setBackgroundResource(R.drawable.viewsavedrafts_mseicon);
			} else {
				mViewHolder.iv_checkboxicon.setBackgroundResource(R.drawable.viewsavedrafts_riskicon);
			}
				
			mViewHolder.rl_OuterLayout.setTag(String.valueOf(position));
				
			// ONCLICK OF MAIL BUTTON
			mViewHolder.button_export.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Category 6 opens ExportPatientHealthInfoActivity and every other
						// category opens ExportViewActivity. The row is passed serialized under
						// the key "value". Because row views are recycled, the listener is set
						// again on each bind, so position always matches the row shown.
						Intent mainIntent = new Intent(ViewSavedReportsActivity.this,
								_savedDataBaseValues.get(position).mentalTestCategory == 6
										? ExportPatientHealthInfoActivity.class : ExportViewActivity.class);
						
						Bundle bundle = new Bundle();
						System.out.println("send risk level = " + _savedDataBaseValues.get(position).risk_count);
						bundle.putSerializable("value", _savedDataBaseValues.get(position));
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
						// Resetting the adapter rebinds every visible row after the export screen
						// is launched.
						_mainListView.setAdapter(_listAdapter);
					}
				});
			
			mViewHolder.button_export.setBackgroundResource(R.drawable.drawable_bluebutton);
			
			return convertView;
		}
		
		private class MyViewHolder 
		{
			ImageView iv_checkboxicon;
			EmbededTextView tv_itemname;
			EmbededTextView tv_date;
			RelativeLayout rl_OuterLayout;
			EmbededButton button_export;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The header's left icon returns to the dashboard; the right icon is hidden in
		// headerUISettings and its branch does nothing.
		if (v.getId() == R.id.iv_headerleft)
		{
			Intent i = new Intent(this,MainDashBoardActivity.class);
			startActivity(i);
			
		} else if (v.getId() == R.id.iv_headerright)
		{
		}
	}
	
	/**
	 * Unlike setValue, the count here is the filtered list's size.
	 */
	public void initListView()
	{
		_listAdapter.notifyDataSetChanged();
		_listAdapter.notifyDataSetInvalidated();
		_tv_draftschecklist_value.setText("(" + _savedDataBaseValues.size() + ")");
	}

	@Override
	public void onSwipe(int direction) 
	{
		switch (direction)
		{
		default:
			break;
		}
		
	}
	
	@Override
	public void onDoubleTap() {
		
	}

	
	
	/**
	 * Replaces each application-wide PurchaseItem with a copy whose itemCount is lowered by the
	 * argument, and stores each copy through ExportPdfTableManager. For example, itemCount 5 with
	 * argument 1 becomes 4. The item's position in the list is written into itemPosition.
	 */
	private void decreasePurchaseItemsCount(int numberOfItemToPurchase) {
		for(int i=0;i<mContext.PurchaseItemList.size();i++){
		PurchaseItem temp=new PurchaseItem();			
		temp.itemPosition=i;
		temp.itemCount=mContext.PurchaseItemList.get(i).itemCount-numberOfItemToPurchase;
		temp.itemName=mContext.PurchaseItemList.get(i).itemName;
		temp.desc=mContext.PurchaseItemList.get(i).desc;
		temp.price=mContext.PurchaseItemList.get(i).price;
		mContext.PurchaseItemList.set(i, temp);

		ExportPdfTableManager.insertIntoExportPdfPurchaseList(temp, ViewSavedReportsActivity.this,mContext);
			
		}
		
	}
}
