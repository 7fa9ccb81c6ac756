/*
 * Shows the user's stored reports in two tabs, saved drafts and exported reports, each filterable
 * by report category through a dropdown. The database source is opened in onCreate, and every
 * onResume rebuilds the views, reloads the draft list and resets the filter. The shared list
 * _draftDataBaseValues is read live by the inner ListAdapter, so each reload only has to replace
 * that field and re-attach the adapter. Swiping a row hides it and queues it in deleteList; the
 * rows are deleted from the database once the list view confirms. Tapping a row's view button
 * opens an edit screen for drafts or an export screen for exported reports.
 */
package com.main.mse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.main.base.MSEApplication;
import com.main.commonutils.ConfirmationDialog;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.dto.Records;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;
import com.main.mse.components.EnhancedListView;
import com.main.mse.db.EaxminationDataSource;

import java.util.ArrayList;

public class MyReportsActivity extends Activity implements View.OnClickListener
{
    /**
     * Rows currently on screen. ListAdapter reads this field on every call rather than keeping its
     * own copy, so assigning a new list here is enough for the next setAdapter or
     * notifyDataSetChanged to show it.
     */
    private ArrayList<DataBaseValues>   _draftDataBaseValues;
    private EmbededTextView             tv_saved_report;
    private EnhancedListView            lv_items;
    private EmbededTextView             tv_exported_report;
    private LinearDropDownView          dd_records;

    private EaxminationDataSource       eaxminationDataSource;
    /**
     * Which tab the list holds: 0 for saved drafts, 1 for exported reports. It stays -1 until
     * onResume sets it, and the dropdown handler skips reloading while it is -1.
     */
    private int                         draft_export        = -1;
    /**
     * Dropdown position of the current filter, passed straight to getRecordsByCat as the category
     * number.
     */
    private int                         category            = -1;

    /**
     * True while the saved tab is selected. It decides which of the two counter labels
     * setDraftCounter and setExportedCounter may overwrite.
     */
    private boolean                     isDraftClick        = true;

    /**
     * Count of saved drafts remembered from the saved tab, so the saved label can still show it
     * after the list switches to exported rows.
     */
    private int                         totalSaved          = 0;
    private ArrayList<Records>          recordsList;
    private ListAdapter                 listAdapter;
    /**
     * Rows swiped away but not yet deleted from the database. Undo empties it, and the deletion
     * callback clears it once the database delete reports completion.
     */
    private ArrayList<DataBaseValues>   deleteList          = new ArrayList<DataBaseValues>();

    private MSEApplication              mContext;
    /**
     * Set only in onCreate from the "from_export" intent extra, so every resume of an activity
     * started with it true switches to the exported tab again.
     */
    public boolean                      isFromExportOption  = false;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the source opened in onCreate. The delete confirmation uses its own short-lived
        // source, so this one is the only one still open here.
        eaxminationDataSource.close();
        dd_records.setVisibility(View.GONE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume returns to the saved tab with the "All Records" filter. initView then
        // reloads from the database, so records edited or exported on other screens show up on
        // return.
        draft_export = 0;
        isDraftClick = true;
        category = 0;

        initView();

        // Index 0 of recordsList is the "All Records" entry, matching category 0 set above.
        dd_records.setItemText(recordsList.get(0).name);
        if (isFromExportOption)
            setExportClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrepotrs);

        mContext = (MSEApplication) getApplicationContext();

        // Read before onResume runs, because onResume uses it to choose the starting tab.
        isFromExportOption = getIntent().getBooleanExtra("from_export", false);

        eaxminationDataSource = new EaxminationDataSource(this);
        // Opened here, before the first onResume, because initView queries it straight away.
        eaxminationDataSource.open();

        _draftDataBaseValues = new ArrayList<DataBaseValues>();

        // Must run before initView, since headerUISettings passes recordsList to the dropdown.
        setRecordsList();
    }

    private void setRecordsList()
    {
        // Builds the dropdown entries. Each entry's caterory equals its index (0 to 6), and
        // onItemClick relies on that by using the clicked position as the category. The icons for
        // 1 to 6 are the same ones ListAdapter shows for a row's mentalTestCategory.
        recordsList = new ArrayList<>();

        Records records = new Records();
        records.name = "All Records";
        records.caterory = 0;
        records.img = 0;
        recordsList.add(records);

        Records records3;
        records3 = new Records();
        records3.name = "MSE";
        records3.caterory = 1;
        records3.img = R.drawable.mse_icon;
        recordsList.add(records3);

        Records records4 = new Records();
        records4.name = "Self Harm";
        records4.caterory = 2;
        records4.img = R.drawable.risk_icon;
        recordsList.add(records4);

        Records records5 = new Records();
        records5.name = "Violence";
        records5.caterory = 3;
        records5.img = R.drawable.risk_viol;
        recordsList.add(records5);

        Records records6 = new Records();
        records6.name = "Child Harm";
        records6.caterory = 4;
        records6.img = R.drawable.risk_child_icon;
        recordsList.add(records6);

        Records records7 = new Records();
        records7.name = "Sexual Harm";
        records7.caterory = 5;
        records7.img = R.drawable.risk_sexual_icon;
        recordsList.add(records7);

        Records records1 = new Records();
        records1.name = "Patient Health";
        records1.caterory = 6;
        records1.img = R.drawable.heath_icon;
        recordsList.add(records1);
    }

    /**
     * Rebuilds all the screen state on each resume: header and dropdown, tab colours, the full
     * list for the current tab, both counters, and the swipe-to-delete wiring. The list is loaded
     * before setValue so the new adapter starts with the current rows.
     */
    private void initView()
    {

        headerUISettings();

        tv_saved_report = (EmbededTextView) findViewById(R.id.tv_saved_report);
        tv_exported_report = (EmbededTextView) findViewById(R.id.tv_exported_report);

        setSavedReportBackGround();

        tv_saved_report.setOnClickListener(this);
        tv_exported_report.setOnClickListener(this);

        lv_items = (EnhancedListView) findViewById(R.id.lv_items);

        // With draft_export set to 0 by onResume, this loads every draft with no category filter.
        getAllRecords(this.draft_export);

        setValue();

        tv_saved_report.setText("Saved Reports : (" + _draftDataBaseValues.size() + ")");

        // Seeds totalSaved so that switching to the exported tab can still show the draft count.
        totalSaved = _draftDataBaseValues.size();

        listViewDismissCall();
        // Both callbacks must be registered before swipe-to-dismiss is turned on. A dismissed row
        // only leaves the screen, and the database delete happens in the confirm callback.
        listviewConfirmDeleteCall();

        lv_items.setSwipingLayout(R.id.swiping_layout);

        lv_items.enableSwipeToDismiss();

        lv_items.setUndoStyle(EnhancedListView.UndoStyle.COLLAPSED_POPUP);

        // The exported count is read directly from the database with flag 1, so it is correct even
        // while the saved tab is showing.
        int exportCount = eaxminationDataSource.getAllDatabaseValuesCount(1);
        tv_exported_report.setText("Exported Reports : (" + exportCount + ")");

    }

    /**
     * Registers the swipe handler. It hides the row at once and returns an Undoable that puts it
     * back at the same index.
     */
    private void listViewDismissCall()
    {
        lv_items.setDismissCallback(new EnhancedListView.OnDismissCallback()
        {
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position)
            {
                // The item has to be taken before the removal below shifts the indices, so the
                // undo can reinsert the same object.
                final DataBaseValues item = listAdapter.getItem(position);

                // Remove the element from the data set; it is deleted from the database on confirm
                _draftDataBaseValues.remove(position);

                listAdapter.notifyDataSetChanged();

                deleteList.add(item);

                return new EnhancedListView.Undoable()
                {
                    @Override
                    public void undo()
                    {
                        _draftDataBaseValues.add(position, item);

                        // Undo empties the whole pending list, not only this item, so nothing
                        // queued before the undo is deleted on confirm.
                        deleteList.clear();
                        listAdapter.notifyDataSetChanged();
                    }
                };
            }
        });

    }

    /**
     * Runs when the list view confirms a deletion. It removes the queued rows from the shown list,
     * deletes them from the database, reloads the current tab and filter, and then refreshes
     * whichever counter belongs to the active tab.
     */
    private void listviewConfirmDeleteCall()
    {
        lv_items.setOnConfirmDeleteCallbackCallback(new EnhancedListView.ConfirmDeleteCallback()
        {

            @Override
            public void confirmDelete()
            {

                // Removal uses DataBaseValues equality, so rows already removed in onDismiss
                // simply aren't found again.
                for (DataBaseValues temp : deleteList)
                {
                    _draftDataBaseValues.remove(temp);
                }
                listAdapter.notifyDataSetChanged();
                lv_items.discardUndo();

                // A separate source is opened and closed around the delete and the reload,
                // independent of the activity-wide one.
                EaxminationDataSource eaxminationDataSource = new EaxminationDataSource(MyReportsActivity.this);
                eaxminationDataSource.open();

                eaxminationDataSource.deleteMultipleItemByRow(deleteList, new EaxminationDataSource.ICompleteDeletion()
                {
                    @Override
                    public void onDeleteComplete(boolean b)
                    {

                        // deleteList is cleared only when the data source reports completion, and
                        // the reload below runs right after the delete call is made.
                        deleteList.clear();
                    }
                });

                // The new adapter reads the field that the next statement replaces, so the
                // reloaded rows are what it shows.
                setValue();
                _draftDataBaseValues.clear();
                // The reload keeps the category dd_records shows.
                _draftDataBaseValues = eaxminationDataSource.getRecordsByCat(draft_export, category);

                eaxminationDataSource.close();
                // Only the active tab's counter changes. For example, confirming two deletions
                // among five drafts on the saved tab sets the saved label to 3 and totalSaved to
                // 3.
                setDraftCounter();
                setExportedCounter();

            }
        });

    }

    private void setValue()
    {
        // A fresh adapter is built on every reload. It holds no data of its own, so attaching it
        // is what makes the list redraw from _draftDataBaseValues.
        listAdapter = new ListAdapter(this);
        lv_items.setAdapter(listAdapter);
    }

    private void getAllRecords(int draft_export)
    {
        // Empties the old list object before the field is pointed at the newly queried list.
        _draftDataBaseValues.clear();
        _draftDataBaseValues = eaxminationDataSource.getAllDatabaseValues(draft_export);

    }

    private void getRecordsByCategory(int draft_export, int category)
    {
        _draftDataBaseValues.clear();
        _draftDataBaseValues = eaxminationDataSource.getRecordsByCat(draft_export, category);

    }

    /**
     * Sets up the shared header: title text, hides the right-hand button and icon, and makes the
     * home area go to the dashboard. It also wires the category dropdown, whose items are
     * recordsList.
     */
    private void headerUISettings()
    {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_headerleft);
        iv_left.setVisibility(View.VISIBLE);

        EmbededTextView tv_pageheading = (EmbededTextView) findViewById(R.id.tv_pageheading);
        tv_pageheading.setText("My Reports");

        EmbededButton button_right = (EmbededButton) findViewById(R.id.button_small);
        button_right.setVisibility(View.GONE);

        ImageView iv_right = (ImageView) findViewById(R.id.iv_headerright);
        iv_right.setVisibility(View.GONE);

        LinearLayout ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_home.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(MyReportsActivity.this, MainDashBoardActivity.class);

                startActivity(i);
            }
        });

        dd_records = (LinearDropDownView) findViewById(R.id.dd_records);
        dd_records.setVisibility(View.VISIBLE);

        // Every case from 0 to 6 does the same thing. It stores the position as the category,
        // reloads the current tab filtered by it, updates that tab's counter, and re-attaches the
        // adapter to redraw. For example, choosing position 3 on the saved tab calls
        // getRecordsByCategory(0, 3), and the saved label shows the number of drafts returned for
        // category 3.
        dd_records.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                switch (position)
                {
                    case 0:

                        category = position;
                        // Guards against the -1 value that draft_export holds before the first
                        // onResume.
                        if (draft_export != -1)
                            getRecordsByCategory(draft_export, position);

                        if (draft_export == 0)
                        {
                            setDraftCounter();
                        }
                        else if (draft_export == 1)
                        {
                            setExportedCounter();
                        }
                        // Re-attaching the existing adapter is enough here, because it reads the
                        // field that was just reloaded.
                        lv_items.setAdapter(listAdapter);
                        break;
                    case 1:
                        category = position;
                        if (draft_export != -1)
                            getRecordsByCategory(draft_export, position);
                        if (draft_export == 0)
                        {
                            setDraftCounter();
                        }
                        else if (draft_export == 1)
                        {
                            setExportedCounter();
                        }
                        lv_items.setAdapter(listAdapter);
                        break;
                    case 2:
                        category = position;
                        if (draft_export != -1)
                            getRecordsByCategory(draft_export, position);
                        if (draft_export == 0)
                        {

                            setDraftCounter();
                        }
                        else if (draft_export == 1)
                        {
                            setExportedCounter();
                        }
                        lv_items.setAdapter(listAdapter);

                        break;
                    case 3:
                        category = position;
                        if (draft_export != -1)
                            getRecordsByCategory(draft_export, position);
                        if (draft_export == 0)
                        {
                            setDraftCounter();
                        }
                        else if (draft_export == 1)
                        {
                            setExportedCounter();
                        }
                        lv_items.setAdapter(listAdapter);

                        break;
                    case 4:
                        category = position;
                        if (draft_export != -1)
                            getRecordsByCategory(draft_export, position);
                        if (draft_export == 0)
                        {
                            setDraftCounter();
                        }
                        else if (draft_export == 1)
                        {
                            setExportedCounter();
                        }
                        lv_items.setAdapter(listAdapter);

                        break;
                    case 5:
                        category = position;
                        if (draft_export != -1)
                            getRecordsByCategory(draft_export, position);
                        if (draft_export == 0)
                        {
                            setDraftCounter();
                        }
                        else if (draft_export == 1)
                        {
                            setExportedCounter();
                        }
                        lv_items.setAdapter(listAdapter);

                        break;
                    case 6:
                        category = position;
                        if (draft_export != -1)
                            getRecordsByCategory(draft_export, position);
                        if (draft_export == 0)
                        {
                            setDraftCounter();
                        }
                        else if (draft_export == 1)
                        {
                            setExportedCounter();
                        }
                        lv_items.setAdapter(listAdapter);

                        break;
                    // Positions beyond the seven entries of recordsList leave the list unchanged.
                    default:
                        break;
                }

            }
        });
        dd_records.setItems(recordsList);
    }

    /**
     * Updates the saved label and totalSaved from the rows currently shown, and only while the
     * saved tab is active. Under a category filter the label shows the filtered count.
     */
    private void setDraftCounter()
    {
        if (isDraftClick)
        {
            totalSaved = _draftDataBaseValues.size();
            tv_saved_report.setText("Saved Reports : (" + _draftDataBaseValues.size() + ")");
        }

    }

    /**
     * Only while the exported tab is active, so a list of drafts never overwrites the exported
     * count.
     */
    private void setExportedCounter()
    {
        if (!isDraftClick)
            tv_exported_report.setText("Exported Reports : (" + _draftDataBaseValues.size() + ")");
    }

    /**
     * Used after switching to the exported tab. The saved label then keeps the last draft count
     * instead of the exported list's size.
     */
    private void setTotalSavedRecordCont(int total)
    {
        tv_saved_report.setText("Saved Reports : (" + total + ")");

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Switching to the saved tab resets the filter to "All Records" and loads drafts with
            // category 0.
            case R.id.tv_saved_report:

                dd_records.setItemText(recordsList.get(0).name);
                category = 0;

                isDraftClick = true;
                draft_export = 0;
                setSavedReportBackGround();
                getRecordsByCategory(0, 0);
                setValue();

                setDraftCounter();

                // Repeats what setDraftCounter already stored, since isDraftClick is true here.
                totalSaved = _draftDataBaseValues.size();
                break;

            case R.id.tv_exported_report:
                setExportClick();
                break;

            default:
                break;
        }

    }

    /**
     * Shared by the exported tab's click and by onResume when the screen was opened from the
     * export option. isDraftClick is cleared before setExportedCounter runs so that the exported
     * label is the one that updates.
     */
    private void setExportClick()
    {
        dd_records.setItemText(recordsList.get(0).name);
        category = 0;

        isDraftClick = false;
        draft_export = 1;
        setExportReportBackGround();
        getRecordsByCategory(1, 0);
        setValue();

        setExportedCounter();

        // totalSaved still holds the draft count from the last time the saved tab was loaded.
        setTotalSavedRecordCont(totalSaved);
    }

    /**
     * The selected tab gets the highlight colour, and the other tab gets the second colour.
     */
    private void setSavedReportBackGround()
    {
        tv_saved_report.setBackgroundColor(Color.parseColor("#EE7577"));
        tv_exported_report.setBackgroundColor(Color.parseColor("#A7A7A7"));
    }

    private void setExportReportBackGround()
    {
        tv_exported_report.setBackgroundColor(Color.parseColor("#EE7577"));
        tv_saved_report.setBackgroundColor(Color.parseColor("#A7A7A7"));
    }

    /**
     * Adapter over the activity's _draftDataBaseValues field. Because it is an inner class it
     * always reads the current list, so replacing the field needs no adapter changes.
     */
    public class ListAdapter extends BaseAdapter
    {
        /**
         * Caches one row's views so that recycled rows skip the findViewById lookups.
         */
        private class MyViewHolder
        {
            ImageView       iv_checkboxicon;

            EmbededTextView tv_itemname;
            EmbededTextView tv_date;
            EmbededButton   btn_view;

        }

        private LayoutInflater _inflater;

        public ListAdapter(Context context)
        {
            _inflater = LayoutInflater.from(context);
        }

        public int getCount()
        {
            return _draftDataBaseValues.size();
        }

        public DataBaseValues getItem(int position)
        {
            return _draftDataBaseValues.get(position);
        }

        /**
         * Every row reports id 0. Rows are told apart by their position.
         */
        public long getItemId(int arg0)
        {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup arg2)
        {
            MyViewHolder mViewHolder;
            // A new row layout is inflated only when there is no recycled view, and the holder is
            // stored in the view's tag for reuse.
            if (convertView == null)
            {
                convertView = _inflater.inflate(R.layout.common_row_listview_viewsavedreports_mse, null);

                mViewHolder = new MyViewHolder();
                mViewHolder.iv_checkboxicon = (ImageView) convertView.findViewById(R.id.iv_checkboxicon);

                mViewHolder.tv_itemname = (EmbededTextView) convertView.findViewById(R.id.tv_itemname);
                mViewHolder.tv_date = (EmbededTextView) convertView.findViewById(R.id.tv_date);
                mViewHolder.btn_view = (EmbededButton) convertView.findViewById(R.id.btn_view);

                convertView.setTag(mViewHolder);
            }
            else
            {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }

            // desc holds "clientName|date"
            String[] separatedvalues = _draftDataBaseValues.get(position).desc.split("\\|");

            // A desc without a '|' yields a one-element array, and reading index 1 throws
            // ArrayIndexOutOfBoundsException. "Name|Date" gives ["Name", "Date"].
            String clientName = separatedvalues[0];
            String Date = separatedvalues[1];

            mViewHolder.tv_itemname.setText(clientName);
            mViewHolder.tv_date.setText(Date);

            // The category picks the same icon used for that category in recordsList. Any other
            // value leaves the icon of whatever row this view last showed.
            switch (_draftDataBaseValues.get(position).mentalTestCategory)
            {
                case 1:

                    mViewHolder.iv_checkboxicon.setImageResource(R.drawable.mse_icon);

                    break;
                case 2:

                    mViewHolder.iv_checkboxicon.setImageResource(R.drawable.risk_icon);

                    break;

                case 3:

                    mViewHolder.iv_checkboxicon.setImageResource(R.drawable.risk_viol);

                    break;
                case 4:

                    mViewHolder.iv_checkboxicon.setImageResource(R.drawable.risk_child_icon);

                    break;
                case 5:

                    mViewHolder.iv_checkboxicon.setImageResource(R.drawable.risk_sexual_icon);

                    break;
                case 6:

                    mViewHolder.iv_checkboxicon.setImageResource(R.drawable.heath_icon);

                    break;

                default:
                    break;
            }

            // A new listener is attached on each bind, so a recycled view always acts on the row
            // it currently shows.
            mViewHolder.btn_view.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    Log.e("totalExportCount = ",
                            MSEApplication.totalExportCount + " ???????????");

                    // finalSave 0 means a draft: the report reopens for editing, while exported
                    // rows (1) go to a read-only export screen. Any other value does nothing.
                    if (_draftDataBaseValues.get(position).finalSave == 0)
                    {
                        draft_export = 0;

                        // These static fields hand the draft's key and category to the screen
                        // started next, along with the isFromSaveRecord flag.
                        Utils.PRIMARY_KEY = _draftDataBaseValues.get(position).primary_key;
                        Utils.SELECTED_SECTION = _draftDataBaseValues.get(position).mentalTestCategory;

                        Utils.isFromSaveRecord = true;

                        // Category 6 (Patient Health) uses its own report screen, and every other
                        // category reopens the patient detail input screen. Both receive the
                        // stored xml.
                        if (_draftDataBaseValues.get(position).mentalTestCategory == 6)
                        {
                            Intent intent = new Intent(MyReportsActivity.this, PatientReportsActivity.class);
                            intent.putExtra("_xmlPathOrValues", _draftDataBaseValues.get(position).xml);
                            startActivity(intent);
                        }
                        else
                        {
                            Intent mainIntent = new Intent(MyReportsActivity.this, InputPatientDetailActivity.class);
                            mainIntent.putExtra("_xmlPathOrValues", _draftDataBaseValues.get(position).xml);
                            startActivity(mainIntent);
                        }
                    }
                    else if (_draftDataBaseValues.get(position).finalSave == 1)
                    {
                        draft_export = 1;

                        // With no export allowance left, a purchase prompt is shown instead of
                        // opening the report.
                        if (MSEApplication.totalExportCount <= 0)
                        ShowPurchaseDialog();
                        else
                        {

                        	 // Exported rows pass the whole record as a Serializable extra under
                        	 // "value". Category 6 goes to its own export screen.
                        	 if (_draftDataBaseValues.get(position).mentalTestCategory == 6)
                             {
                        		 Intent mainIntent = new Intent(MyReportsActivity.this,
                                 ExportPatientHealthInfoActivity.class);

                                 Bundle bundle = new Bundle();
                                 bundle.putSerializable("value",
                                         _draftDataBaseValues.get(position));
                                 mainIntent.putExtras(bundle);
                                 startActivity(mainIntent);
                             }else
                             {

		                            Intent mainIntent = new Intent(MyReportsActivity.this,
		                                    ExportViewActivity.class);

		                            Bundle bundle = new Bundle();
		                            bundle.putSerializable("value",
		                                    _draftDataBaseValues.get(position));
		                            mainIntent.putExtras(bundle);
		                            startActivity(mainIntent);
                             }

                        }
                    }

                }
            });

            return convertView;
        }

    }

    /**
     * Prompts the user to buy the converter needed for exporting. The yes button closes the dialog
     * and opens AddExportActivity with from_export false.
     */
    private void ShowPurchaseDialog()
    {
        System.out.println("totalExportCount =" + MSEApplication.totalExportCount);

        final ConfirmationDialog purchaseDialog = new ConfirmationDialog(MyReportsActivity.this);
        purchaseDialog.show();
        purchaseDialog.setValue("Alert",
                "To activate this option please download the HTML to PDF converter obtainable via the shopping cart, Examiner Profile");
        purchaseDialog.btn_yes.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                purchaseDialog.dismiss();
                // The dialog is dismissed first, so it isn't left attached to this activity when
                // the new screen opens.
                Intent intent=new Intent(MyReportsActivity.this,AddExportActivity.class);
                intent.putExtra("from_export", false);
                startActivity(intent);
            }
        });
    }

}
