/*
 * Screen that lists purchasable export packages and drives their in-app purchase. The adapter
 * draws one row per entry in the application's shared PurchaseItemList. Tapping a row's buy button
 * records the row position, stores the pack size and hands the matching item string to the
 * inherited navigate() purchase helper. The result comes back through onActivityResult, which on
 * success sets the saved purchase flag, stores a PurchaseItem row, reloads the list, adds the pack
 * size to the saved export total and closes the screen. The first row must be bought before rows
 * one to four can start a purchase.
 */
package com.main.mse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.main.base.MSEApplication;
import com.main.base.MSEPrefs;
import com.main.dto.PurchaseItem;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;
import com.main.mse.table_manager.ExportPdfTableManager;
import com.ixneza.android.blundell.simpleinappbillingv3.ui.base.BlundellActivity;

import java.util.ArrayList;

public class AddExportActivity extends BlundellActivity implements View.OnClickListener {

	private Context _context;
	private LinearLayout ll_home;
	private ArrayList<String[]> _exportList;
	private ListView _mainListView;
	private MyBaseAdapter _listAdapter;

	/**
	 * Row position of the last tapped buy button; set in the click handler and read after the
	 * purchase result returns, to choose which list entry is copied into the database.
	 */
	private int itemBuyPos = 0;
	/**
	 * Number of exports the pending purchase grants; stored in inAppPurchase and added to the
	 * export total on success.
	 */
	private int numberOfItemToPurchase = 0;
	private MSEApplication mContext;
	/**
	 * True when the screen was opened with the from_export extra; after a successful purchase it
	 * sends the user on to MyReportsActivity instead of only closing.
	 */
	public boolean isFromExportOption = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_addexportactivity);
		_context = this;
		mContext = (MSEApplication) getApplicationContext();
		isFromExportOption = getIntent().getBooleanExtra("from_export", false);
		UISettings();

	}

	/**
	 * Shows only the back icon in the header, binds the list adapter and makes the home bar start
	 * the dashboard.
	 */
	private void UISettings() {
		RelativeLayout rl_header = (RelativeLayout) findViewById(R.id.inc_header_layout);
		ImageView iv_left = (ImageView) rl_header.findViewById(R.id.iv_headerleft);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		EmbededTextView tv_pageheading = (EmbededTextView) rl_header.findViewById(R.id.tv_pageheading);
		tv_pageheading.setText(_context.getString(R.string.heading_addexportactivity));
		EmbededButton button_right = (EmbededButton) findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);

		ImageView iv_right = (ImageView) rl_header.findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.GONE);

		String[] export_items = getResources().getStringArray(R.array.export_item);
		String[] export_prices = getResources().getStringArray(R.array.export_price);
		_exportList = new ArrayList<String[]>();
		_exportList.add(export_items);
		_exportList.add(export_prices);
		_mainListView = (ListView) findViewById(R.id.addexportprices_listview);
		_listAdapter = new MyBaseAdapter(this, R.layout.common_row_listview_addexport);
		_mainListView.setAdapter(_listAdapter);

		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AddExportActivity.this, MainDashBoardActivity.class);
				startActivity(i);
			}
		});

	}

	/**
	 * Only the header's back icon is handled; it starts the dashboard activity and does not call
	 * finish on this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_headerleft:
			Intent i = new Intent(this, MainDashBoardActivity.class);
			startActivity(i);
			break;

		}
	}

	private void ShowAlertToast() {

		Toast.makeText(mContext, " Alert! \n Please buy \"Html to Pdf Report Converter\" first",
				Toast.LENGTH_SHORT).show();

	}



	/**
	 * Maps a row position to its item string and launches the purchase flow. The count is stored
	 * first so it is still available when the result arrives. A position outside 0 to 4 stores the
	 * count but launches nothing.
	 */
	private void inAppPurchase(final int itemCategory, final int numberOfItemToPurchase) {

		this.numberOfItemToPurchase = numberOfItemToPurchase;

		switch (itemCategory) {

		case 0:
			navigate().toPurchasePassportActivityForResult("com.mse.pdfconverter");
			break;

		case 1:
			navigate().toPurchasePassportActivityForResult("com.mse.pdfexport5");
			break;

		case 2:

			navigate().toPurchasePassportActivityForResult("com.mse.pdfexport10");
			break;

		case 3:
			navigate().toPurchasePassportActivityForResult("com.mse.pdfexport20");
			break;

		case 4:
			navigate().toPurchasePassportActivityForResult("com.mse.pdfexport40");
			break;
		}

	}

	/**
	 * Only results with this request code count as purchase outcomes; any other result goes to the
	 * superclass alone.
	 */
	private static final int REQUEST_PASSPORT_PURCHASE = 2012;

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("REQUEST_PASSPORT_PURCHASE = " + REQUEST_PASSPORT_PURCHASE);
		System.out.println("requestCode = " + requestCode);
		if (REQUEST_PASSPORT_PURCHASE == requestCode) {
			if (RESULT_OK == resultCode) {
				dealWithSuccessfulPurchase();
			} else {
				dealWithFailedPurchase();
			}
		}
	}


	/**
	 * Runs after a successful purchase. The purchase flag is set to true whichever row was bought.
	 * A PurchaseItem is then built from the list entry at itemBuyPos with the purchased count and
	 * inserted through ExportPdfTableManager, before the list is reloaded.
	 */
	private void dealWithSuccessfulPurchase() {
		mContext.mMSEPrefs.savePurchaseItem(true);

		// ------ Save Info in purchase database
		PurchaseItem temp = new PurchaseItem();
		temp.itemPosition = itemBuyPos;
		temp.itemCount = numberOfItemToPurchase;
		temp.itemName = mContext.PurchaseItemList.get(itemBuyPos).itemName;
		temp.desc = mContext.PurchaseItemList.get(itemBuyPos).desc;
		temp.price = mContext.PurchaseItemList.get(itemBuyPos).price;
		ExportPdfTableManager.insertIntoExportPdfPurchaseList(temp, this, mContext);
		// ------ Save Info in purchase database ends

		getExportPdtPurchaseInfo(numberOfItemToPurchase);
	}


	/**
	 * Reloads PurchaseItemList from the database, then adds the bought count to the static export
	 * total, saves it and reads it back, so the static field matches the stored value. For
	 * example, a total of 7 plus a 10 pack saves and reloads 17. The adapter is refreshed before
	 * the screen closes.
	 */
	private void getExportPdtPurchaseInfo(final int numberOfItemToPurchase) {

		mContext.PurchaseItemList = ExportPdfTableManager.getExportPdfPurchaseList(this, mContext);

		popToast("Item has been purchased successfully");

		mContext.mMSEPrefs.saveTotalExportCount(MSEApplication.totalExportCount + numberOfItemToPurchase);
		MSEApplication.totalExportCount = mContext.mMSEPrefs.getTotalExportCount();

		_listAdapter.notifyDataSetChanged();

		if(isFromExportOption){
			Intent intent = new Intent(AddExportActivity.this, MyReportsActivity.class);
			intent.putExtra("from_export", true);
			startActivity(intent);
			finish();
		}
		else
			finish();

	}

	private void dealWithFailedPurchase() {
		popToast("Failed to Purchase ");
	}

	/**
	 * Row data is read straight from the application's PurchaseItemList by position, so the row
	 * count always follows that list's current size.
	 */
	public class MyBaseAdapter extends BaseAdapter {

		private LayoutInflater _inflater;
		private int _listview_rowlayout;

		public MyBaseAdapter(Context context, int listview_rowlayout) {
			_inflater = LayoutInflater.from(context);
			_listview_rowlayout = listview_rowlayout;
		}

		@Override
		public int getCount() {
			return mContext.PurchaseItemList.size();
		}

		@Override
		public String getItem(int positiont) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the passed-in row and its cached holder when there is one; otherwise it inflates
		 * a new row and stores its child views in the tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyViewHolder mViewHolder;

			if (convertView == null) {
				convertView = _inflater.inflate(_listview_rowlayout, null);
				mViewHolder = new MyViewHolder();
				mViewHolder.tv_item = (EmbededTextView) convertView.findViewById(R.id.tv_html_to_pdf);
				mViewHolder.tv_desc = (EmbededTextView) convertView.findViewById(R.id.tv_shortdesc);
				mViewHolder.tv_price = (EmbededTextView) convertView.findViewById(R.id.tv_price_row1);
				mViewHolder.btn_buy = (EmbededButton) convertView.findViewById(R.id.button_buy_row1);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (MyViewHolder) convertView.getTag();
			}

			mViewHolder.tv_item.setText(mContext.PurchaseItemList.get(position).itemName);
			mViewHolder.tv_price.setText(mContext.PurchaseItemList.get(position).price);

			// ---- Purchase Settings----------Start

			// ----- if already purchased HTML to PDF
			if (mContext.mMSEPrefs.isPurchase()) {

				// Once the purchase flag is set, row 0 shows the pressed background and stops
				// taking clicks while the pack rows turn blue. Before that, the colours are
				// swapped so only row 0 looks active.
				if (position == 0) {
					mViewHolder.btn_buy.setBackgroundResource(R.drawable.pressed_button_background);
					mViewHolder.btn_buy.setClickable(false);
				} else
					mViewHolder.btn_buy.setBackgroundResource(R.drawable.drawable_bluebutton);
			} else {

				if (position == 0) {
					mViewHolder.btn_buy.setBackgroundResource(R.drawable.drawable_bluebutton);
				} else {
					mViewHolder.btn_buy.setBackgroundResource(R.drawable.pressed_button_background);
				}
			}

			// ----- Purchase Settings----------End

			mViewHolder.tv_desc.setVisibility(View.GONE);
			// The description is hidden first and shown only for row 0, so a recycled row never
			// keeps the converter text.
			if (position == 0) {
				mViewHolder.tv_desc.setVisibility(View.VISIBLE);
				mViewHolder.tv_desc.setText("(includes 25 report views and pdf exports)");

			}
			// Each click re-checks the purchase flag. Row 0 starts a purchase only while the flag
			// is unset, granting 5 exports. Rows 1 to 4 start purchases of 5, 10, 20 and 40
			// exports only once it is set. Otherwise the tap just records itemBuyPos.
			mViewHolder.btn_buy.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					itemBuyPos = position;

					switch (position) {
					case 0: // purchase pdf converter
						if (!mContext.mMSEPrefs.isPurchase())
							inAppPurchase(position, 5);
						break;

					case 1:
						if (mContext.mMSEPrefs.isPurchase())
							inAppPurchase(position, 5);
						break;

					case 2:
						if (mContext.mMSEPrefs.isPurchase())
							inAppPurchase(position, 10);
						break;
					case 3:
						if (mContext.mMSEPrefs.isPurchase())
							inAppPurchase(position, 20);
						break;
					case 4:
						if (mContext.mMSEPrefs.isPurchase())
							inAppPurchase(position, 40);
						break;

					}

				}
			});

			return convertView;
		}

		/**
		 * Holds a row's four child views so getView can skip repeated findViewById lookups on
		 * recycled rows.
		 */
		private class MyViewHolder {
			EmbededTextView tv_item;
			EmbededTextView tv_desc;
			EmbededTextView tv_price;
			EmbededButton btn_buy;

		}

	}

}
