/*
 * Lists saved examination drafts and lets the user swipe rows away, with undo, before they are
 * deleted from the database. onCreate opens one EaxminationDataSource for the activity's lifetime
 * and builds the header and the swipe-enabled list. On each resume, setValue loads rows into the
 * shared static Utils.dataBaseValues and copies the entries with finalSave 0 into the adapter's
 * backing list. A swipe only queues the item in deleteList; confirmDelete removes the queued items
 * from both lists, deletes them through a second data source and reloads. Tapping a row stores its
 * key and category in Utils statics and opens InputPatientDetailActivity with the row's XML.
 */
package com.main.mse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;
import com.main.mse.components.EnhancedListView;
import com.main.mse.db.EaxminationDataSource;

import java.util.ArrayList;

public class ViewSavedDraftsActivity extends Activity implements View.OnClickListener
{
	
	private EmbededTextView _tv_draftschecklist_value,tv_swipe_to_delete_txt;
	private EnhancedListView _mainListView;
	private MyBaseAdapter _listAdapter;
	/**
	 * Backing list for MyBaseAdapter; it holds only drafts and is rebuilt by initListAdapter.
	 */
	private ArrayList<DataBaseValues> _draftDataBaseValues=new ArrayList<DataBaseValues>();
	private LinearLayout ll_home;
	private Context _context;
	
	/**
	 * Items swiped away but not yet deleted from the database; emptied by undo or once deletion
	 * completes.
	 */
	private ArrayList<DataBaseValues> deleteList = new ArrayList<>();
	EaxminationDataSource eaxminationDataSource;
	
	@Override
	protected void onResume() {
		super.onResume();
		setValue();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the data source opened in onCreate.
		eaxminationDataSource.close();
	}
	
	/**
	 * Reloads from the database, replacing the shared list, refiltering the drafts and updating
	 * the count and swipe hint; it runs on every resume and after each confirmed delete.
	 */
	private void setValue() {
		Utils.dataBaseValues.clear();
		Utils.dataBaseValues = 
				eaxminationDataSource.getSavedDraft();
		initListAdapter();
		_listAdapter.notifyDataSetChanged();
		_tv_draftschecklist_value.setText("("
				+ Utils.dataBaseValues.size()+ ")");
		setSwipeText();
	}
	
	/**
	 * The swipe hint shows only while the loaded list has at least one entry.
	 */
	private void setSwipeText(){
		if(Utils.dataBaseValues.size()>0)
		{
			tv_swipe_to_delete_txt.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_swipe_to_delete_txt.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_context = this;
		eaxminationDataSource = 
				new EaxminationDataSource(_context);
		// Opened here and closed in onDestroy; setValue reads through it on each resume.
		eaxminationDataSource.open();
		setContentView(R.layout.layout_viewsaveddraftsactivity);
		headerUISettings();
		// The draft list is still empty at this point, so the list and count start at 0 until
		// onResume calls setValue.
		initListView();

	}

	private void headerUISettings()
	{
		
		tv_swipe_to_delete_txt=
				(EmbededTextView) findViewById(R.id.tv_swipe_to_delete_txt);
		
		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ViewSavedDraftsActivity.this,MainDashBoardActivity.class);
				startActivity(i);
			}
		});
		
		ImageView iv_left = (ImageView)findViewById(R.id.iv_headerleft);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		EmbededTextView tv_pageheading = (EmbededTextView)findViewById(R.id.tv_pageheading);
		tv_pageheading.setText(_context.getString(R.string.heading_ViewSavedDraftsActivity));

		EmbededButton button_right = (EmbededButton)findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);

		ImageView iv_right = (ImageView)findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.GONE);
		
		_tv_draftschecklist_value =
				(EmbededTextView) findViewById(R.id.tv_draftschecklist_value);
		
		_mainListView =
				(EnhancedListView) findViewById(R.id.viewsaveddrafts_listview);
		_listAdapter = 
				new MyBaseAdapter(this, R.layout.common_row_listview_viewsaveddrafts_mse);
		_mainListView.setAdapter(_listAdapter);
		listViewDismissCall();
		listviewConfirmDeleteCall();
		// Swipe gestures act on the child with this id inside each row.
		_mainListView.setSwipingLayout(R.id.swiping_layout);
		_mainListView.enableSwipeToDismiss();
		_mainListView.setUndoStyle(EnhancedListView.UndoStyle.COLLAPSED_POPUP);
		_mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Reads from the filtered draft list the adapter shows, so the position matches
				// the tapped row. It then sets shared Utils statics, including isFromSaveRecord,
				// before starting the next activity.
				Utils.PRIMARY_KEY = _draftDataBaseValues.get(position).primary_key;
				Utils.SELECTED_SECTION = _draftDataBaseValues.get(position).mentalTestCategory;
				Utils.isFromSaveRecord = true;
				Intent mainIntent = new Intent(ViewSavedDraftsActivity.this,
						InputPatientDetailActivity.class);
				mainIntent.putExtra("_xmlPathOrValues",
						_draftDataBaseValues.get(position).xml);
				startActivity(mainIntent);
			}
		});

	}

	/**
	 * Keeps only rows with finalSave 0; for example, loaded rows with finalSave 0, 1, 0 leave two
	 * drafts.
	 */
	private void initListAdapter() {
		_draftDataBaseValues.clear();
		for(DataBaseValues temp : Utils.dataBaseValues){
			if(temp.finalSave == 0){
				_draftDataBaseValues.add(temp);
			}
		}
	}

	private void listViewDismissCall(){
		_mainListView.setDismissCallback(new EnhancedListView.OnDismissCallback() {

			@Override
			public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position) {

				final DataBaseValues item = _listAdapter.getItem(position);
				// Removed from the backing list at once so the row disappears; position refers to
				// the list as it was before this removal.
				_draftDataBaseValues.remove(position);
				_listAdapter.notifyDataSetChanged();

				// Removed from the database only once the delete is confirmed
				deleteList.add(item);

				return new EnhancedListView.Undoable() {
					@Override
					public void undo() {
						// Reinserts the item at its former index and then empties deleteList
						// entirely, not just this item.
						_draftDataBaseValues.add(position, item);
						deleteList.clear();
						_listAdapter.notifyDataSetChanged();
					}
				};
			}
		});
	}

	private void listviewConfirmDeleteCall(){
		_mainListView.setOnConfirmDeleteCallbackCallback(new EnhancedListView.ConfirmDeleteCallback() {
			
			@Override
			public void confirmDelete() {
				// Each queued item is removed from both the draft list and the shared list before
				// the database rows go.
				for(DataBaseValues temp : deleteList){
					_draftDataBaseValues.remove(temp);
					Utils.dataBaseValues.remove(temp);
				}
				_listAdapter.notifyDataSetChanged();
				// Drops the pending undo, so the deleted items can no longer be restored.
				_mainListView.discardUndo();

				// A separate data source is opened and closed just for this deletion, and
				// deleteList is cleared in its completion callback.
				EaxminationDataSource eaxminationDataSource =
						new EaxminationDataSource(ViewSavedDraftsActivity.this);
				eaxminationDataSource.open();
				eaxminationDataSource.deleteMultipleItemByRow(deleteList,
						new EaxminationDataSource.ICompleteDeletion() {
							@Override
							public void onDeleteComplete(boolean b) {
								deleteList.clear();
							}
						});
				eaxminationDataSource.close();

				_tv_draftschecklist_value.setText("("
						+ _listAdapter.getCount() + ")");
				// setValue reloads from the database and overwrites the count set just above.
				setValue();
			}
		});
	}

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.iv_headerleft)
		{
			Intent i = new Intent(this,MainDashBoardActivity.class);
			startActivity(i);
		}
		else if(v.getId() == R.id.iv_headerright)
		{

		}
	}
	
	public void initListView()
	{
		// Refreshes the adapter and count; onCreate calls it once.
		_listAdapter.notifyDataSetChanged();
		_listAdapter.notifyDataSetInvalidated();		
		_tv_draftschecklist_value.setText("("
				+ _draftDataBaseValues.size()+ ")");

	}
	
	/**
	 * Reads directly from the enclosing activity's _draftDataBaseValues, so every change to that
	 * list must be followed by notifyDataSetChanged.
	 */
	public class MyBaseAdapter extends BaseAdapter
	{

		private LayoutInflater _inflater;
		private int _listview_rowlayout;

		public MyBaseAdapter(Context context,int listview_rowlayout)
		{
			_inflater = LayoutInflater.from(context);
			_listview_rowlayout = listview_rowlayout;
			System.out.println("_draftDataBaseValues size ="+
					_draftDataBaseValues.size()+ "<><><>");
		}

		@Override
		public int getCount() {
			return _draftDataBaseValues.size();
		}

		@Override
		public DataBaseValues getItem(int position) {
			return _draftDataBaseValues.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			MyViewHolder mViewHolder;
			// Recycled rows reuse the holder kept in the view's tag; new rows inflate the layout
			// and cache their child views.
			if (convertView == null)
			{
				convertView = _inflater.inflate(_listview_rowlayout,null);
				mViewHolder = new MyViewHolder();

				mViewHolder.iv_checkboxicon =
						(ImageView) convertView.findViewById(R.id.iv_checkboxicon);
				mViewHolder.tv_itemname =
						(EmbededTextView) convertView.findViewById(R.id.tv_itemname);
				mViewHolder.tv_date =
						(EmbededTextView) convertView.findViewById(R.id.tv_date);
				mViewHolder.rl_OuterLayout =
						(RelativeLayout) convertView.findViewById(R.id.rl_outer);

				convertView.setTag(mViewHolder);

			}
			else
			{
				mViewHolder = (MyViewHolder) convertView.getTag();
			}

			// desc holds "clientName|date"
			String[] separatedvalues = _draftDataBaseValues.get(position).desc.split("\\|");
			// desc must contain a "|" with text after it, or index 1 throws
			// ArrayIndexOutOfBoundsException; for example, "Client A|01/02" gives name "Client A"
			// and date "01/02".
			String clientName = separatedvalues[0];
			String Date = separatedvalues[1];

			String itemNum = "";
			if(position <= 8)
				itemNum = " 0" + (position + 1);
			else
				itemNum = " " + (position + 1);

			mViewHolder.tv_itemname.setText(clientName);
			mViewHolder.tv_date.setText(Date);
			// The outer layout's tag holds the row position as a string.
			mViewHolder.rl_OuterLayout.setTag(String.valueOf(position));

			// Category 1 shows the MSE icon; any other value shows the risk icon.
			if(_draftDataBaseValues.get(position).mentalTestCategory == 1)
				mViewHolder.iv_checkboxicon.setBackgroundResource(R.drawable.viewsavedrafts_mseicon);
			else
				mViewHolder.iv_checkboxicon.setBackgroundResource(R.drawable.viewsavedrafts_riskicon);

			return convertView;

		}

		private class MyViewHolder
		{

			ImageView iv_checkboxicon;
			EmbededTextView tv_itemname,tv_date;
			RelativeLayout rl_OuterLayout;

		}
	}



}
