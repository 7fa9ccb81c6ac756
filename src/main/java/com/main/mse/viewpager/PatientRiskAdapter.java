/*
 * Drives a ViewPager for a patient risk checklist: checklist pages each show an image, a title,
 * body text and a sectioned list of yes/no items, and a final form page holds additional comments
 * plus save, export and risk-rating buttons. Item taps store "yes", "no" or "" in the shared
 * RiskEntities model and add or remove item weights in riskUser.riskratingCount through
 * generateRiskRating and setSubCategoryRating. The weights depend on Utils.SELECTED_SECTION, the
 * 1-based pager page and the item row. Tapping a page title slides its list open or closed, and at
 * the end of the animation set_isOpen flips one flag for every page and forces all pages to be
 * rebuilt.
 */
package com.main.mse.viewpager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.main.base.MSEApplication;
import com.main.commonutils.ConfirmationDialog;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.customComponents.CustomTriToggleButtonLayout;
import com.main.dto.ExaminerDetails;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededEditText;
import com.main.embedding.EmbededTextView;
import com.main.mse.AddExportActivity;
import com.main.mse.CheckPatientStatusActivity;
import com.main.mse.ExportViewActivity;
import com.main.mse.R;
import com.main.mse.RiskRatingActivity;
import com.main.pinheader.PinnedHeaderListView;
import com.main.pinheader.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps no page views between calls: every page is inflated fresh in instantiateItem and the view
 * itself is the key object, so a rebuild of all pages, forced by getItemPosition, reads its state
 * only from mEntity.
 */
public class PatientRiskAdapter extends PagerAdapter {
    /**
     * Host screen: pages are inflated and activities started from it, its _viewPager supplies the
     * current page, and its checkCurrentPage field is written before every rating change.
     */
    private CheckPatientStatusActivity activity;
    /**
     * Image resource ids indexed by pager position; each checklist page that gets built, positions
     * 0 to 5, reads the entry at its own index.
     */
    private int[] _mse_assessmentsimages = null;
    /**
     * One open/closed flag shared by the lists of all checklist pages; AnimateListView picks the
     * slide direction from it, and set_isOpen copies it into every subentity.
     */
    private boolean _isOpen = false;
    /**
     * Played when a closed list is opened.
     */
    private final int SLIDE_UP = R.anim.slide_up;
    /**
     * Played when an open list is closed, before the list is set to GONE.
     */
    private final int SLIDE_DOWN = R.anim.slide_down;
    /**
     * Title of the form page, uppercased once with the default locale when the adapter is created.
     */
    private final String LAST_VIEW_DESC_VALUE = "Additional Comments".toUpperCase(Locale.getDefault());
    /**
     * Model shared by every page: list rows write answers into it, the rating code changes
     * riskUser.riskratingCount, and the form page reads and writes riskForm and riskUser.
     */
    private RiskEntities mEntity = null;
    /**
     * Examiner name, profession, email and passcode are copied from here into riskUser on every
     * save and export click.
     */
    private ExaminerDetails mExaminerDetails = null;
    /**
     * The constructor argument sets the initial open state of all lists; the title click sets it
     * to true again, but the slide direction is decided by _isOpen, not by this field.
     */
    private boolean shouldShowList = false;
    /**
     * Points at the save button of the most recently built form page; it is replaced every time
     * the form page is inflated again, which happens after each notifyDataSetChanged.
     */
    public EmbededButton Form_SaveCheckList = null;
    private MSEApplication mContext = null;

    /**
     * Views of one checklist page; the holder is not stored as a view tag and stays reachable only
     * through the title click listener that captures it.
     */
    class Holder {
        ImageView iv_risk_assessment;
        PinnedHeaderListView listView;
        int position;
        EmbededTextView tv_risk_body;
        EmbededTextView tv_risk_stepno;
        EmbededTextView tv_view_desc;
    }

    /**
     * Views of the form page; the button listeners and the text watcher capture it, so each reads
     * the comment field of the page instance that created it.
     */
    class FormHolder {
        EmbededButton button_exportchecklist;
        EmbededButton button_riskassessment;
        EmbededButton button_savechecklist;
        EmbededEditText et_ac;
        EmbededEditText et_test;
        ScrollView sv;
        EmbededTextView tv_view_desc;
    }

    /**
     * Stores the flag, copies it into every subentity's isOpen and asks for a rebuild; each page's
     * list visibility is then read from those isOpen values when the page is inflated again.
     */
    public void set_isOpen(boolean _isOpen) {
        this._isOpen = _isOpen;
        // getCount() - 1 equals the subentity list size, so the loop visits each subentity exactly
        // once and never reaches the form page, which has no subentity.
        for (int i = 0; i < getCount() - 1; i++) {
            this.mEntity.checklist_SubentitiesArray.get(i).isOpen = this._isOpen;
        }
        notifyDataSetChanged();
    }

    public boolean get_isOpen() {
        return this._isOpen;
    }

    /**
     * The adapter keeps direct references to the model and examiner objects, so later changes made
     * through them are seen by both this adapter and its callers.
     */
    public PatientRiskAdapter(boolean _shouldShowList, CheckPatientStatusActivity c, int[] mse_assessmentsimages, RiskEntities mRiskEntities, ExaminerDetails mExaminerDetails, MSEApplication mContext) {
        this.activity = c;
        this._mse_assessmentsimages = mse_assessmentsimages;
        this.mEntity = mRiskEntities;
        this.mExaminerDetails = mExaminerDetails;
        this.mContext = mContext;
        this.shouldShowList = _shouldShowList;
        // Must run after mEntity is assigned, because set_isOpen reaches the subentity list
        // through getCount().
        set_isOpen(this.shouldShowList);
    }

    @Override
    public int getCount() {
        // Checklist pages plus one form page; with six subentities the count is 7, positions 0 to
        // 5 being checklist pages and 6 the form.
        return this.mEntity.checklist_SubentitiesArray.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough to match a view to its page.
        return arg0 == ((View) arg1);
    }

    /**
     * On every notifyDataSetChanged the pager drops and re-instantiates all pages, which is how
     * the isOpen values written by set_isOpen reach each page's list visibility.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View collection, final int position) {
        View convertView;
        // Positions 0 to 5 build a checklist page from the subentity at that same index; every
        // position from 6 upward builds the comments form, so the subentity list needs at least
        // six entries before its checklist pages can be built.
        if (position < 6) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.layout_common_risk_assessment_viewpager_views, null);
            final Holder viewHolder = new Holder();
            viewHolder.position = position;
            viewHolder.iv_risk_assessment = (ImageView) convertView.findViewById(R.id.iv_risk_assessment);
            viewHolder.tv_risk_stepno = (EmbededTextView) convertView.findViewById(R.id.tv_risk_stepno);
            viewHolder.tv_risk_body = (EmbededTextView) convertView.findViewById(R.id.tv_risk_content);
            viewHolder.tv_view_desc = (EmbededTextView) convertView.findViewById(R.id.tv_view_desc);
            // The subentity at the pager position supplies the title, body text, list data and
            // open state for this page.
            RiskEntities.RiskCheckListEntities _checkList_subentity = this.mEntity.checklist_SubentitiesArray.get(position);
            // First letter uppercased, the rest lowercased, so a name such as "SELF HARM" becomes
            // "Self harm"; the name must have at least one character or substring throws.
            String dynamicsubtitle = _checkList_subentity.name.substring(0, 1).toUpperCase() + _checkList_subentity.name.substring(1).toLowerCase();
            // Page number as 1-based: current pager item 0 gives 1. Any page build, including the
            // pager's neighbour pages, refreshes this shared value from the current item, not from
            // the page being built.
            this.activity.checkCurrentPage = this.activity._viewPager.getCurrentItem();
            this.activity.checkCurrentPage++;
            // Title is the subentity's own position field, a dash and the capitalised name; the
            // pager index is not used here.
            viewHolder.tv_risk_stepno.setText(this.mEntity.checklist_SubentitiesArray.get(position).position + "-" + dynamicsubtitle);
            String dynamicsubcontent = _checkList_subentity.viewcontent;
            // The literal token "newline" in the content becomes a line break before uppercasing,
            // so "risk newline factors" shows as "RISK" and "FACTORS" on two lines.
            viewHolder.tv_risk_body.setText(dynamicsubcontent.replace("newline", "\n").toUpperCase(Locale.getDefault()));
            viewHolder.tv_view_desc.setText(_checkList_subentity.name.toUpperCase(Locale.getDefault()));
            // Throws ArrayIndexOutOfBoundsException if the image array is shorter than this
            // position plus one.
            viewHolder.iv_risk_assessment.setImageResource(this._mse_assessmentsimages[position]);
            viewHolder.listView = (PinnedHeaderListView) convertView.findViewById(R.id.vp_listview);
            // Visibility comes from the subentity's isOpen, which set_isOpen wrote before the
            // rebuild, so all pages show or hide their lists together.
            viewHolder.listView.setVisibility(_checkList_subentity.isOpen ? View.VISIBLE : View.GONE);
            ArrayList<RiskEntities.RiskListt> arrayOfLists = new ArrayList<>();
            for (int j = 0; j < this.mEntity.checklist_SubentitiesArray.get(position).arrayOfLists.size(); j++) {
                arrayOfLists.add(this.mEntity.checklist_SubentitiesArray.get(position).arrayOfLists.get(j));
            }
            // The row adapter gets the subentity's own list, so answers written by list rows
            // change the shared model directly.
            PinHeaderAdapter listAdapter = new PinHeaderAdapter(this.activity, this.mEntity.checklist_SubentitiesArray.get(position).arrayOfLists);
            viewHolder.listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            // Tapping the page title toggles this page's list with an animation.
            viewHolder.tv_view_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientRiskAdapter.this.shouldShowList = true;
                    // run() is called directly rather than start(), so AnimateListView executes on
                    // the thread that delivers the click, the UI thread, and no new thread is
                    // created.
                    AnimThread animThread = new AnimThread(viewHolder.listView, PatientRiskAdapter.this.shouldShowList);
                    animThread.run();
                }
            });
        } else {
            // Form page: the comments field and the save, export and risk-assessment buttons.
            final FormHolder formviewHolder = new FormHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.layout_common_risk_assessment_viewpager_lastviewform_views, null);
            formviewHolder.sv = (ScrollView) convertView.findViewById(R.id.sv_form);
            formviewHolder.tv_view_desc = (EmbededTextView) convertView.findViewById(R.id.tv_view_desc);
            formviewHolder.et_ac = (EmbededEditText) convertView.findViewById(R.id.et_ac);
            formviewHolder.button_savechecklist = (EmbededButton) convertView.findViewById(R.id.button_savechecklist);
            formviewHolder.button_exportchecklist = (EmbededButton) convertView.findViewById(R.id.button_exportchecklist);
            formviewHolder.button_riskassessment = (EmbededButton) convertView.findViewById(R.id.button_riskassessment);
            formviewHolder.et_test = (EmbededEditText) convertView.findViewById(R.id.et_test);
            // Exposes this page's save button to outside code through the public field.
            this.Form_SaveCheckList = formviewHolder.button_savechecklist;
            formviewHolder.button_savechecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain save: page index 0 and finalSave 0, and unlike export no XML or
                    // description is set on the DataBaseValues.
                    DataBaseValues dataval = new DataBaseValues();
                    dataval.pageIndex = 0;
                    dataval.mentalTestCategory = Utils.SELECTED_SECTION;
                    dataval.finalSave = 0;
                    // The rating count is copied at click time, so it includes every item change
                    // made before the click.
                    dataval.risk_count = PatientRiskAdapter.this.mEntity.riskUser.riskratingCount;
                    // Comment text is copied from the field even though the text watcher below
                    // already keeps the model current.
                    PatientRiskAdapter.this.mEntity.riskForm.additionalComments = formviewHolder.et_ac.getText().toString();
                    PatientRiskAdapter.this.mEntity.riskUser.examinerName = PatientRiskAdapter.this.mExaminerDetails.examinerName;
                    PatientRiskAdapter.this.mEntity.riskUser.examinerProfession = PatientRiskAdapter.this.mExaminerDetails.examinerProfession;
                    PatientRiskAdapter.this.mEntity.riskUser.examinerEmail = PatientRiskAdapter.this.mExaminerDetails.examinerEmail;
                    PatientRiskAdapter.this.mEntity.riskUser.passcode = PatientRiskAdapter.this.mExaminerDetails.examinerPasscode;
                    // Time of the interview taken at the moment of the click, in the "kk:mm"
                    // pattern passed to Utils.
                    PatientRiskAdapter.this.mEntity.riskUser.interview_time = Utils.getCurrentTimeFormat("kk:mm");
                    // If the date of birth cannot be turned into an age, the exception is printed,
                    // age keeps its earlier value and the save still runs.
                    try {
                        PatientRiskAdapter.this.mEntity.riskUser.age = Integer.toString(Utils.ageCalculate(PatientRiskAdapter.this.mEntity.riskUser.dob));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Persists the whole entity together with the save options built above.
                    Utils.saveRiskDetailsToDatabase(PatientRiskAdapter.this.activity, PatientRiskAdapter.this.mEntity, dataval);
                }
            });
            formviewHolder.button_exportchecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no exports left, zero or below, only the purchase dialog is shown and
                    // the method returns before anything is saved or exported.
                    if (MSEApplication.totalExportCount <= 0) {
                        PatientRiskAdapter.this.ShowPurchaseDialog();
                        return;
                    }
                    DataBaseValues dataval = new DataBaseValues();
                    // The XML is built here, before the lines below copy comments, examiner
                    // details, time and age into the entity, so it holds whatever those fields
                    // contained before this click; the comments are usually already current
                    // because of the text watcher.
                    dataval.xml = RiskEntities.CreateXml(PatientRiskAdapter.this.mEntity);
                    // Full weekday name, day, full month name, four-digit year, then 12-hour time
                    // with an AM/PM marker.
                    String date = DateFormat.format("EEEE, d MMMM yyyy, hh:mm a", new Date()).toString();
                    // Description is the patient name, " Draft|" and the formatted date, with "|"
                    // between the name part and the date.
                    dataval.desc = PatientRiskAdapter.this.mEntity.riskUser.name + " Draft|" + date;
                    // Export records the form page's pager position and finalSave 1, where the
                    // save button uses 0 for both.
                    dataval.pageIndex = position;
                    dataval.finalSave = 1;
                    dataval.mentalTestCategory = Utils.SELECTED_SECTION;
                    dataval.risk_count = PatientRiskAdapter.this.mEntity.riskUser.riskratingCount;
                    PatientRiskAdapter.this.mEntity.riskForm.additionalComments = formviewHolder.et_ac.getText().toString();
                    PatientRiskAdapter.this.mEntity.riskUser.examinerName = PatientRiskAdapter.this.mExaminerDetails.examinerName;
                    PatientRiskAdapter.this.mEntity.riskUser.examinerProfession = PatientRiskAdapter.this.mExaminerDetails.examinerProfession;
                    PatientRiskAdapter.this.mEntity.riskUser.examinerEmail = PatientRiskAdapter.this.mExaminerDetails.examinerEmail;
                    PatientRiskAdapter.this.mEntity.riskUser.passcode = PatientRiskAdapter.this.mExaminerDetails.examinerPasscode;
                    PatientRiskAdapter.this.mEntity.riskUser.interview_time = Utils.getCurrentTimeFormat("kk:mm");
                    try {
                        PatientRiskAdapter.this.mEntity.riskUser.age = Integer.toString(Utils.ageCalculate(PatientRiskAdapter.this.mEntity.riskUser.dob));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The export is saved to the database first, so the record exists before the
                    // export screen opens.
                    Utils.saveRiskDetailsToDatabase(PatientRiskAdapter.this.activity, PatientRiskAdapter.this.mEntity, dataval);
                    // Copies the current count into the model held statically in Utils for later
                    // screens.
                    Utils.RISKENTITIES.riskUser.riskratingCount = PatientRiskAdapter.this.mEntity.riskUser.riskratingCount;
                    Intent mainIntent = new Intent(PatientRiskAdapter.this.activity, ExportViewActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole DataBaseValues, with its XML and description, is handed to the
                    // export screen under the key "value"; putSerializable requires the type to be
                    // Serializable.
                    bundle.putSerializable("value", dataval);
                    mainIntent.putExtras(bundle);
                    PatientRiskAdapter.this.activity.startActivity(mainIntent);
                }
            });
            formviewHolder.button_riskassessment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comments go into the model held statically in Utils, not into mEntity,
                    // before the rating screen opens.
                    Utils.RISKENTITIES.riskForm.additionalComments = formviewHolder.et_ac.getText().toString();
                    Intent mainIntent = new Intent(PatientRiskAdapter.this.activity, RiskRatingActivity.class);
                    // The rating screen receives the current count under "risk_rating" and the
                    // selected section under "category".
                    mainIntent.putExtra("risk_rating", PatientRiskAdapter.this.mEntity.riskUser.riskratingCount);
                    mainIntent.putExtra("category", Utils.SELECTED_SECTION);
                    PatientRiskAdapter.this.activity.startActivity(mainIntent);
                }
            });
            // The finally block repeats both assignments, so the title and comment text are set
            // again whether or not the try block finished.
            try {
                formviewHolder.tv_view_desc.setText(this.LAST_VIEW_DESC_VALUE);
                // The text is set before the watcher is attached, so filling the field from the
                // model does not fire afterTextChanged.
                formviewHolder.et_ac.setText(this.mEntity.riskForm.additionalComments);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                formviewHolder.tv_view_desc.setText(this.LAST_VIEW_DESC_VALUE);
                formviewHolder.et_ac.setText(this.mEntity.riskForm.additionalComments);
            }
            // Typed comments go into the model at once, so a rebuilt form page shows them again.
            formviewHolder.et_ac.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    PatientRiskAdapter.this.mEntity.riskForm.additionalComments = s.toString();
                }
            });
        }
        ((ViewPager) collection).addView(convertView);
        return convertView;
    }

    /**
     * Shown by the export button when no exports are left.
     */
    private void ShowPurchaseDialog() {
        final ConfirmationDialog purchaseDialog = new ConfirmationDialog(this.activity);
        purchaseDialog.show();
        // setValue is called after show(), on the dialog that is already visible.
        purchaseDialog.setValue("Alert", "To activate this option please download the HTML to PDF converter obtainable via the shopping cart, Examiner Profile");
        // Confirming closes the dialog, opens AddExportActivity and finishes the host screen, so
        // going back does not return to this pager.
        purchaseDialog.btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseDialog.dismiss();
                Intent intent = new Intent(PatientRiskAdapter.this.activity, AddExportActivity.class);
                PatientRiskAdapter.this.activity.startActivity(intent);
                PatientRiskAdapter.this.activity.finish();
            }
        });
    }

    /**
     * Fails and shows an alert when the text is exactly "" or exactly " "; any other text, for
     * example two spaces, counts as valid.
     */
    private boolean Validate(EmbededEditText et, String ErrorMessage) {
        if (et.getText().toString().equalsIgnoreCase(null) || et.getText().toString().equalsIgnoreCase("") || et.getText().toString().equalsIgnoreCase(" ")) {
            showAlertDialog(this.activity, "Validation Message", ErrorMessage, true);
            return false;
        }
        return true;
    }

    /**
     * The OK button's listener does nothing, so the button only closes the dialog, which
     * AlertDialog buttons do by default; status is not read.
     */
    private void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Chooses the animation from _isOpen and, when the animation ends, flips the shared flag
     * through set_isOpen, which rebuilds every page; the result therefore applies to all lists,
     * not only the one that was tapped.
     */
    private void AnimateListView(PinnedHeaderListView listview, boolean shouldShowList) {
        Animation animation;
        boolean isOpening = false;
        // Closed state: slide the list up into view and mark this as an opening.
        if (!get_isOpen()) {
            animation = AnimationUtils.loadAnimation(this.activity, this.SLIDE_UP);
            listview.startAnimation(animation);
            listview.setVisibility(View.VISIBLE);
            isOpening = true;
        } else {
            animation = AnimationUtils.loadAnimation(this.activity, this.SLIDE_DOWN);
            listview.startAnimation(animation);
            // The closing branch also sets VISIBLE so the slide-down is seen; the list is set to
            // GONE only when the animation ends.
            listview.setVisibility(View.VISIBLE);
        }
        // isOpening is true only in the opening branch and selects which end listener is
        // attached. Attaching it after startAnimation still works because the end callback arrives
        // on a later frame.
        if (isOpening) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    // Flips the flag from false to true; the rebuild that follows makes every
                    // page's list visible.
                    PatientRiskAdapter.this.set_isOpen(!PatientRiskAdapter.this.get_isOpen());
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    // Hides the tapped list at once, then flips the flag to false, and the rebuild
                    // hides the lists on every page.
                    listview.setVisibility(View.GONE);
                    PatientRiskAdapter.this.set_isOpen(!PatientRiskAdapter.this.get_isOpen());
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
        }
    }

    /**
     * Row adapter for one checklist page: each RiskListt is a section and its arrayOfitems are the
     * rows; a row stores its answer in isChecked as "yes", "no" or "".
     */
    class PinHeaderAdapter extends SectionedBaseAdapter {
        private LayoutInflater _inflater;
        private ArrayList<RiskEntities.RiskListt> _arrayOfListt = new ArrayList<>();
        private Context _context = null;

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            // A bare View serves as each section header, so sections have no visible header
            // content.
            return new View(this._context);
        }

        public PinHeaderAdapter(Context context, ArrayList<RiskEntities.RiskListt> myList) {
            this._inflater = LayoutInflater.from(context);
            this._context = context;
            this._arrayOfListt = myList;
        }

        @Override
        public Object getItem(int section, int position) {
            // The sectioned list gets row data from getItemView, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            // One section per RiskListt in the list given to the constructor.
            return this._arrayOfListt.size();
        }

        @Override
        public int getCountForSection(int section) {
            // Rows in a section are the items of that RiskListt; a null items list throws here.
            return this._arrayOfListt.get(section).arrayOfitems.size();
        }

        @Override
        public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
            final MyViewHolder mViewHolder;
            // A new row view gets its holder stored as the tag; a recycled row takes its holder
            // back from the tag, so the same views are rebound to new data.
            if (convertView == null) {
                convertView = this._inflater.inflate(R.layout.common_row_listview_checklist_risk, null);
                mViewHolder = new MyViewHolder();
                mViewHolder.rl_layout = (LinearLayout) convertView.findViewById(R.id.rl_outer);
                mViewHolder.tv_rowlabel = (EmbededTextView) convertView.findViewById(R.id.tv_rowlabel);
                mViewHolder.cttswitch = (CustomTriToggleButtonLayout) convertView.findViewById(R.id.ctt_switch);
                mViewHolder.ll_yes_no = (LinearLayout) convertView.findViewById(R.id.ll_yes_no);
                mViewHolder.tv_yes = (TextView) convertView.findViewById(R.id.tv_yes);
                mViewHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }
            // The label is forced visible on every bind, whatever state a recycled row had.
            mViewHolder.tv_rowlabel.setVisibility(View.VISIBLE);
            String dynamicsubcontent = this._arrayOfListt.get(section).arrayOfitems.get(position).nodecontent;
            // "newline" tokens in the item text become line breaks, as on the page body.
            mViewHolder.tv_rowlabel.setText(dynamicsubcontent.replace("newline", "\n"));
            // "" selects the neutral style, "yes" and "no" their own styles; any other value
            // leaves the row's current colours.
            if (this._arrayOfListt.get(section).arrayOfitems.get(position) != null) {
                if (this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked != null) {
                    if (this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked.equalsIgnoreCase("")) {
                        mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_none);
                        mViewHolder.tv_rowlabel.setTextColor(this._context.getResources().getColor(R.color.color_view_risk_textnonecolor));
                        mViewHolder.rl_layout.setBackgroundColor(this._context.getResources().getColor(R.color.color_view_risk_rownonecolor));
                    } else if (this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked.equalsIgnoreCase("yes")) {
                        mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_yes);
                        mViewHolder.tv_rowlabel.setTextColor(this._context.getResources().getColor(R.color.color_view_risk_textyescolor));
                        mViewHolder.rl_layout.setBackgroundColor(this._context.getResources().getColor(R.color.color_view_risk_rowyescolor));
                    } else if (this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked.equalsIgnoreCase("no")) {
                        mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_no);
                        mViewHolder.tv_rowlabel.setTextColor(this._context.getResources().getColor(R.color.color_view_risk_textnocolor));
                        mViewHolder.rl_layout.setBackgroundColor(this._context.getResources().getColor(R.color.color_view_risk_rownocolor));
                    }
                } else {
                    // A null answer is stored as "", so the row-clear listener below can call
                    // string methods on it.
                    this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "";
                }
            }
            // Yes tap cycles the answer: empty, null or the text "null" becomes "yes", "yes"
            // becomes "", and "no" becomes "yes", with the weight added or removed to match.
            mViewHolder.tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Page number 1-based from the pager's current item; it picks the weight table
                    // in setSubCategoryRating.
                    PatientRiskAdapter.this.activity.checkCurrentPage = PatientRiskAdapter.this.activity._viewPager.getCurrentItem();
                    PatientRiskAdapter.this.activity.checkCurrentPage++;
                    System.out.println("checkCurrentPage = " + PatientRiskAdapter.this.activity.checkCurrentPage);
                    String isChecked = PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked;
                    System.out.println("what get = " + PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked);
                    if (isChecked == null) {
                        isChecked = "yes";
                        PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "yes";
                        // Rating changes happen only while the count is zero or above; with a
                        // negative count the answer still changes but the count does not.
                        if (PatientRiskAdapter.this.mEntity.riskUser.riskratingCount >= 0) {
                            PinHeaderAdapter.this.generateRiskRating("yes", position, PatientRiskAdapter.this.activity.checkCurrentPage);
                        }
                    } else if (isChecked.equals("") || isChecked.equalsIgnoreCase("null")) {
                        isChecked = "yes";
                        PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "yes";
                        if (PatientRiskAdapter.this.mEntity.riskUser.riskratingCount >= 0) {
                            PinHeaderAdapter.this.generateRiskRating("yes", position, PatientRiskAdapter.this.activity.checkCurrentPage);
                        }
                    } else if (isChecked.equalsIgnoreCase("yes")) {
                        isChecked = "";
                        PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "";
                        if (PatientRiskAdapter.this.mEntity.riskUser.riskratingCount >= 0) {
                            PinHeaderAdapter.this.generateRiskRating("", position, PatientRiskAdapter.this.activity.checkCurrentPage);
                        }
                    } else if (isChecked.equalsIgnoreCase("no")) {
                        isChecked = "yes";
                        PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "yes";
                        if (PatientRiskAdapter.this.mEntity.riskUser.riskratingCount >= 0) {
                            PinHeaderAdapter.this.generateRiskRating("yes", position, PatientRiskAdapter.this.activity.checkCurrentPage);
                        }
                    }
                    // Restyles this row from the new answer at once, without waiting for the list
                    // to rebind.
                    if (isChecked.trim().equalsIgnoreCase("")) {
                        mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_none);
                        mViewHolder.tv_rowlabel.setTextColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_textnonecolor));
                        mViewHolder.rl_layout.setBackgroundColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_rownonecolor));
                    } else if (isChecked.trim().equalsIgnoreCase("yes")) {
                        mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_yes);
                        mViewHolder.tv_rowlabel.setTextColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_textyescolor));
                        mViewHolder.rl_layout.setBackgroundColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_rowyescolor));
                    } else if (isChecked.trim().equalsIgnoreCase("no")) {
                        mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_no);
                        mViewHolder.tv_rowlabel.setTextColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_textnocolor));
                        mViewHolder.rl_layout.setBackgroundColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_rownocolor));
                    }
                }
            });
            // No tap: empty or null becomes "no" and "no" becomes ""; these changes leave the
            // count unchanged because "no" carries no weight.
            mViewHolder.tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String isChecked = PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked;
                    PatientRiskAdapter.this.activity.checkCurrentPage = PatientRiskAdapter.this.activity._viewPager.getCurrentItem();
                    PatientRiskAdapter.this.activity.checkCurrentPage++;
                    if (isChecked == null) {
                        isChecked = "no";
                        PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "no";
                    } else if (isChecked.equals("") || isChecked.equalsIgnoreCase("null")) {
                        isChecked = "no";
                        PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "no";
                    } else if (isChecked.equalsIgnoreCase("yes")) {
                        if (PatientRiskAdapter.this.mEntity.riskUser.riskratingCount >= 0) {
                            PinHeaderAdapter.this.generateRiskRating("no", position, PatientRiskAdapter.this.activity.checkCurrentPage);
                        }
                        isChecked = "no";
                        PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "no";
                    } else if (isChecked.equalsIgnoreCase("no")) {
                        isChecked = "";
                        PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "";
                    }
                    if (isChecked.trim().equalsIgnoreCase("")) {
                        mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_none);
                        mViewHolder.tv_rowlabel.setTextColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_textnonecolor));
                        mViewHolder.rl_layout.setBackgroundColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_rownonecolor));
                    } else if (isChecked.trim().equalsIgnoreCase("yes")) {
                        mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_yes);
                        mViewHolder.tv_rowlabel.setTextColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_textyescolor));
                        mViewHolder.rl_layout.setBackgroundColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_rowyescolor));
                    } else if (isChecked.trim().equalsIgnoreCase("no")) {
                        mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_no);
                        mViewHolder.tv_rowlabel.setTextColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_textnocolor));
                        mViewHolder.rl_layout.setBackgroundColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_rownocolor));
                    }
                }
            });
            // Tapping the row body clears the answer and restyles the row as neutral.
            mViewHolder.rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewHolder.ll_yes_no.setBackgroundResource(R.drawable.togglebutton_none);
                    mViewHolder.tv_rowlabel.setTextColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_textnonecolor));
                    mViewHolder.rl_layout.setBackgroundColor(PinHeaderAdapter.this._context.getResources().getColor(R.color.color_view_risk_rownonecolor));
                    PatientRiskAdapter.this.activity.checkCurrentPage = PatientRiskAdapter.this.activity._viewPager.getCurrentItem();
                    PatientRiskAdapter.this.activity.checkCurrentPage++;
                    String isChecked = PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked;
                    System.out.println("what get = " + isChecked);
                    // isChecked must not be null here; getItemView stores "" in place of null when
                    // it binds the row. Only a "yes" answer had weight to remove.
                    if (isChecked.equalsIgnoreCase("yes") && PatientRiskAdapter.this.mEntity.riskUser.riskratingCount >= 0) {
                        PinHeaderAdapter.this.generateRiskRating("", position, PatientRiskAdapter.this.activity.checkCurrentPage);
                    }
                    PinHeaderAdapter.this._arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "";
                }
            });
            return convertView;
        }

        /**
         * Answer toggle: with the current answer "" the click value is stored; with "yes" a "no"
         * click stores "no" and any other click clears it; with "no" a "yes" click stores "yes"
         * and any other click clears it. A null item or null answer returns the click value
         * without storing it, and any other stored value returns "".
         */
        protected String setBackgroundStates(final String isClick, final ArrayList<RiskEntities.RiskListt> _arrayOfListt, final int section, final int position, final LinearLayout ll_yes_no, final EmbededTextView tv_rowlabel, final LinearLayout rl_layout) {
            String isChecked = "";
            System.out.println("get isCheck =" + _arrayOfListt.get(section).arrayOfitems.get(position).isChecked + "??????????");
            if (_arrayOfListt.get(section).arrayOfitems.get(position) != null) {
                if (_arrayOfListt.get(section).arrayOfitems.get(position).isChecked != null) {
                    if (_arrayOfListt.get(section).arrayOfitems.get(position).isChecked.equalsIgnoreCase("")) {
                        _arrayOfListt.get(section).arrayOfitems.get(position).isChecked = isClick;
                        isChecked = setBackLayoutColor(this._context, _arrayOfListt.get(section).arrayOfitems.get(position).isChecked, ll_yes_no, tv_rowlabel, rl_layout);
                        return isChecked;
                    } else if (_arrayOfListt.get(section).arrayOfitems.get(position).isChecked.equalsIgnoreCase("yes")) {
                        if (isClick.equalsIgnoreCase("no")) {
                            _arrayOfListt.get(section).arrayOfitems.get(position).isChecked = isClick;
                            isChecked = setBackLayoutColor(this._context, _arrayOfListt.get(section).arrayOfitems.get(position).isChecked, ll_yes_no, tv_rowlabel, rl_layout);
                        } else {
                            _arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "";
                            isChecked = setBackLayoutColor(this._context, "", ll_yes_no, tv_rowlabel, rl_layout);
                        }
                        return isChecked;
                    } else if (_arrayOfListt.get(section).arrayOfitems.get(position).isChecked.equalsIgnoreCase("no")) {
                        if (isClick.equalsIgnoreCase("yes")) {
                            _arrayOfListt.get(section).arrayOfitems.get(position).isChecked = isClick;
                            isChecked = setBackLayoutColor(this._context, _arrayOfListt.get(section).arrayOfitems.get(position).isChecked, ll_yes_no, tv_rowlabel, rl_layout);
                        } else {
                            _arrayOfListt.get(section).arrayOfitems.get(position).isChecked = "";
                            isChecked = setBackLayoutColor(this._context, "", ll_yes_no, tv_rowlabel, rl_layout);
                        }
                        return isChecked;
                    }
                } else {
                    isChecked = isClick;
                }
            } else {
                isChecked = isClick;
            }
            System.out.println("send isCheck =" + isChecked + "??????????");
            return isChecked;
        }

        /**
         * Returns isChecked as given and leaves the three views unchanged.
         */
        public String setBackLayoutColor(Context _context, String isChecked, LinearLayout ll_yes_no, EmbededTextView tv_rowlabel, LinearLayout rl_layout) {
            return isChecked;
        }

        /**
         * Sections 1 to 5 are passed on as the scale type with the row position and page number;
         * any other section leaves the count unchanged. Only the row within its section is passed,
         * so rows at the same index in different sections get the same weight.
         */
        protected void generateRiskRating(String _isClick, int position, int checkCurrentPage) {
            switch (Utils.SELECTED_SECTION) {
                case 1:
                    PatientRiskAdapter.this.setSubCategoryRating(_isClick, position, checkCurrentPage, 1);
                    return;
                case 2:
                    PatientRiskAdapter.this.setSubCategoryRating(_isClick, position, checkCurrentPage, 2);
                    return;
                case 3:
                    System.out.println("first condition satisfied");
                    PatientRiskAdapter.this.setSubCategoryRating(_isClick, position, checkCurrentPage, 3);
                    return;
                case 4:
                    PatientRiskAdapter.this.setSubCategoryRating(_isClick, position, checkCurrentPage, 4);
                    return;
                case 5:
                    PatientRiskAdapter.this.setSubCategoryRating(_isClick, position, checkCurrentPage, 5);
                    return;
                // Section numbers outside 1 to 5 leave the count unchanged.
                default:
                    return;
            }
        }

        /**
         * Views of one list row, kept in the row view's tag for reuse.
         */
        private class MyViewHolder {
            CustomTriToggleButtonLayout cttswitch;
            LinearLayout ll_yes_no;
            LinearLayout rl_layout;
            TextView tv_no;
            EmbededTextView tv_rowlabel;
            TextView tv_yes;
        }
    }

    // Adds or removes the weight of a checklist item to the risk rating count,
    // depending on the scale, the page (subcategory) and the item position.
    public void setSubCategoryRating(final String _isClick, final int position, final int checkCurrentPage, final int mentalScaleType) {
        // "yes" adds the weight, and any other string, including "" and "no", subtracts it. A
        // scale, page or row with no matching case changes nothing, and scale 1 has no case at
        // all. Scale 3, pager item 2 (page 3), row 5 has weight 3: yes takes the count from 10 to
        // 13, and clearing returns it to 10.
        System.out.println("isChecked = " + _isClick);
        System.out.println("position = " + position);
        System.out.println("subcategory = " + checkCurrentPage);
        System.out.println("mainCategory = " + mentalScaleType);
        // Weights are grouped by scale type, then by page number 1 to 6, then by row index.
        switch (mentalScaleType) {
            case 2:
                switch (checkCurrentPage) {
                    // Scale 2, page 1: every row has weight 1 whatever its position.
                    case 1:
                        if (_isClick.equalsIgnoreCase("yes")) {
                            // The break inside each if/else leaves only the innermost switch, and
                            // the break after it then ends the page case.
                            this.mEntity.riskUser.riskratingCount++;
                            break;
                        } else {
                            this.mEntity.riskUser.riskratingCount--;
                            break;
                        }
                    // Scale 2, page 2: weight 4 for rows 0, 2 and 3; 2 for rows 1 and 7; 1 for
                    // rows 4 and 8; 3 for rows 5 and 6. All nine "yes" add up to 24.
                    case 2:
                        switch (position) {
                            case 0:
                            case 2:
                            case 3:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                            case 1:
                            case 7:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 4:
                            case 8:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 5:
                            case 6:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                        }
                        break;
                    // Scale 2, page 3: weight 4 for rows 0, 1, 8 and 10; 1 for rows 2, 4, 5 and
                    // 11; 2 for rows 3 and 9; 3 for rows 6 and 7.
                    case 3:
                        switch (position) {
                            case 0:
                            case 1:
                            case 8:
                            case 10:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                            case 2:
                            case 4:
                            case 5:
                            case 11:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 3:
                            case 9:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 6:
                            case 7:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                        }
                        break;
                    // Scale 2, page 4: weight 2 for rows 0 and 1; 4 for rows 2 and 3; 3 for rows 4
                    // and 6; 1 for row 5.
                    case 4:
                        switch (position) {
                            case 0:
                            case 1:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 2:
                            case 3:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                            case 4:
                            case 6:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                            case 5:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                        }
                        break;
                    // Scale 2, page 5: weight 2 for rows 0, 1, 2 and 4; 3 for row 3; 1 for row 5;
                    // 4 for rows 6, 7 and 8.
                    case 5:
                        switch (position) {
                            case 0:
                            case 1:
                            case 2:
                            case 4:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 3:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                            case 5:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 6:
                            case 7:
                            case 8:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                        }
                        break;
                    // Scale 2, page 6, which is pager item 5, the last checklist page: every row
                    // has weight 31 whatever its position.
                    case 6:
                        System.out.println("isChecked = " + _isClick + "  ???????????");
                        if (_isClick.equalsIgnoreCase("yes")) {
                            this.mEntity.riskUser.riskratingCount += 31;
                        } else {
                            this.mEntity.riskUser.riskratingCount -= 31;
                        }
                        System.out.println("count = " + this.mEntity.riskUser.riskratingCount + "<><><>");
                        break;
                }
                break;
            case 3:
                switch (checkCurrentPage) {
                    // Scale 3, page 1: every row has weight 1.
                    case 1:
                        if (_isClick.equalsIgnoreCase("yes")) {
                            this.mEntity.riskUser.riskratingCount++;
                            break;
                        } else {
                            this.mEntity.riskUser.riskratingCount--;
                            break;
                        }
                    // Scale 3, page 2: weight 4 for rows 0, 3, 4, 5 and 6; 3 for rows 1 and 2.
                    case 2:
                        switch (position) {
                            case 0:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                            case 1:
                            case 2:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                        }
                        break;
                    // Scale 3, page 3: weight 1 for rows 0, 1 and 2; 2 for rows 3, 4 and 7; 3 for
                    // rows 5 and 6.
                    case 3:
                        switch (position) {
                            case 0:
                            case 1:
                            case 2:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 3:
                            case 4:
                            case 7:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 5:
                            case 6:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                        }
                        break;
                    // Scale 3, page 4: weight 1 for rows 0, 2 and 4; 2 for rows 1 and 5; 3 for row
                    // 3.
                    case 4:
                        switch (position) {
                            case 0:
                            case 2:
                            case 4:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 1:
                            case 5:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 3:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                        }
                        break;
                    // Scale 3, page 5: weight 2 for rows 0 and 1; 3 for rows 2 and 4; 4 for rows 3
                    // and 5.
                    case 5:
                        switch (position) {
                            case 0:
                            case 1:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 2:
                            case 4:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                            case 3:
                            case 5:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                        }
                        break;
                    // Scale 3, page 6: every row has weight 31.
                    case 6:
                        if (_isClick.equalsIgnoreCase("yes")) {
                            this.mEntity.riskUser.riskratingCount += 31;
                            break;
                        } else {
                            this.mEntity.riskUser.riskratingCount -= 31;
                            break;
                        }
                }
                break;
            case 4:
                switch (checkCurrentPage) {
                    // Scale 4, page 1: every row has weight 1.
                    case 1:
                        if (_isClick.equalsIgnoreCase("yes")) {
                            this.mEntity.riskUser.riskratingCount++;
                            break;
                        } else {
                            this.mEntity.riskUser.riskratingCount--;
                            System.out.println("count =??????????? " + this.mEntity.riskUser.riskratingCount);
                            break;
                        }
                    // Scale 4, page 2: weight 1 for rows 0 and 1; 3 for rows 2 through 9.
                    case 2:
                        switch (position) {
                            case 0:
                            case 1:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                        }
                        break;
                    // Scale 4, page 3: weight 1 for rows 0, 1, 6, 9 and 10; 3 for rows 2, 3 and 4;
                    // 2 for rows 5, 7 and 8.
                    case 3:
                        switch (position) {
                            case 0:
                            case 1:
                            case 6:
                            case 9:
                            case 10:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 2:
                            case 3:
                            case 4:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                            case 5:
                            case 7:
                            case 8:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                        }
                        break;
                    // Scale 4, page 4: weight 1 for rows 0, 4 and 5; 2 for rows 1, 2, 6 and 7; 4
                    // for row 3.
                    case 4:
                        switch (position) {
                            case 0:
                            case 4:
                            case 5:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 1:
                            case 2:
                            case 6:
                            case 7:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 3:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                        }
                        break;
                    // Scale 4, page 5: weight 1 for rows 0 and 5; 2 for rows 1 and 8; 4 for rows
                    // 2, 3, 4, 6 and 7.
                    case 5:
                        switch (position) {
                            case 0:
                            case 5:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 1:
                            case 8:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 2:
                            case 3:
                            case 4:
                            case 6:
                            case 7:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                        }
                        break;
                    // Scale 4, page 6: every row has weight 31.
                    case 6:
                        if (_isClick.equalsIgnoreCase("yes")) {
                            this.mEntity.riskUser.riskratingCount += 31;
                            break;
                        } else {
                            this.mEntity.riskUser.riskratingCount -= 31;
                            break;
                        }
                }
                break;
            case 5:
                switch (checkCurrentPage) {
                    // Scale 5, page 1: every row has weight 1.
                    case 1:
                        if (_isClick.equalsIgnoreCase("yes")) {
                            this.mEntity.riskUser.riskratingCount++;
                            break;
                        } else {
                            this.mEntity.riskUser.riskratingCount--;
                            break;
                        }
                    // Scale 5, page 2: weight 1 for rows 0 and 1; 3 for rows 2 through 7.
                    case 2:
                        switch (position) {
                            case 0:
                            case 1:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                        }
                        break;
                    // Scale 5, page 3: weight 1 for rows 0, 3 and 6; 3 for row 1; 4 for row 2; 2
                    // for rows 4 and 5.
                    case 3:
                        switch (position) {
                            case 0:
                            case 3:
                            case 6:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                            case 1:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                            case 2:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                            case 4:
                            case 5:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                        }
                        break;
                    // Scale 5, page 4: weight 3 for rows 0 and 5; 4 for rows 1 and 7; 1 for rows
                    // 2, 3, 4 and 6.
                    case 4:
                        switch (position) {
                            case 0:
                            case 5:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                            case 1:
                            case 7:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                            case 2:
                            case 3:
                            case 4:
                            case 6:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount++;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount--;
                                    break;
                                }
                        }
                        break;
                    // Scale 5, page 5: weight 2 for rows 0 and 3; 3 for rows 1 and 5; 4 for rows 2
                    // and 4.
                    case 5:
                        switch (position) {
                            case 0:
                            case 3:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 2;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 2;
                                    break;
                                }
                            case 1:
                            case 5:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 3;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 3;
                                    break;
                                }
                            case 2:
                            case 4:
                                if (_isClick.equalsIgnoreCase("yes")) {
                                    this.mEntity.riskUser.riskratingCount += 4;
                                    break;
                                } else {
                                    this.mEntity.riskUser.riskratingCount -= 4;
                                    break;
                                }
                        }
                        break;
                    // Scale 5, page 6: every row has weight 31.
                    case 6:
                        if (_isClick.equalsIgnoreCase("yes")) {
                            this.mEntity.riskUser.riskratingCount += 31;
                            break;
                        } else {
                            this.mEntity.riskUser.riskratingCount -= 31;
                            break;
                        }
                }
                break;
        }
    }

    /**
     * Holds the tapped list and the open request for AnimateListView; the title click calls run()
     * directly, so the work stays on the calling thread.
     */
    private class AnimThread extends Thread {
        private boolean shouldShowList;
        private PinnedHeaderListView view;

        public AnimThread(PinnedHeaderListView v, boolean _shouldShowList) {
            this.view = v;
            this.shouldShowList = _shouldShowList;
        }

        @Override
        public void run() {
            // Delegates to the outer adapter, which picks the slide direction from _isOpen.
            PatientRiskAdapter.this.AnimateListView(this.view, this.shouldShowList);
        }
    }
}
