/*
 * Builds the pages of a ViewPager for a mental state checklist. Positions 0 to 10 each show one
 * checklist subentity: a pinned-header list of tickable items and a note field. Any higher
 * position shows a formulation form with save and export buttons. All pages read and write the
 * shared Entities model, so ticks, notes and form text outlive the views that showed them. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged call (as in set_isOpen after a
 * list slide animation) destroys and rebuilds the pages, which then take their list visibility
 * from the per-subentity isOpen flags. Save and export copy examiner details and form text into
 * the model before calling Utils.saveToDatabase.
 */
package com.main.mse.viewpager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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

import com.main.base.MSEApplication;
import com.main.commonutils.ConfirmationDialog;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.dto.ExaminerDetails;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededEditText;
import com.main.embedding.EmbededTextView;
import com.main.mse.AddExportActivity;
import com.main.mse.CheckPatientStatusActivity;
import com.main.mse.ExportViewActivity;
import com.main.mse.R;
import com.main.pinheader.PinnedHeaderListView;
import com.main.pinheader.SectionedBaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MentalPagerAdapter extends PagerAdapter {



    /**
     * Examiner identity copied into mEntity.user each time the form page is saved or exported.
     */
    private ExaminerDetails mExaminerDetails;
    MSEApplication mContext;

    /**
     * One open/closed state for the whole adapter, not one per page; AnimateListView reads it to
     * pick the open or close animation, and set_isOpen copies it to every subentity.
     */
    private boolean _isOpen = false;

    /**
     * Set each time the form page is built; Validate scrolls it to bring an empty field into view,
     * so it stays null until the form page has been instantiated once.
     */
    private ScrollView _scrollview;

    private final int SLIDE_UP = R.anim.slide_up;
    private final int SLIDE_DOWN = R.anim.slide_down;
    /**
     * Heading text of the form page, upper-cased with the default locale when the adapter is
     * created.
     */
    private final String LAST_VIEW_DESC_VALUE = "Formulation".toUpperCase(Locale.getDefault());
    /**
     * Exposes the save button of the most recently built form page; it is reassigned whenever the
     * form page is rebuilt.
     */
    public EmbededButton Form_SaveCheckList;
   /**
    * View references for one checklist page, filled once in instantiateItem and captured by that
    * page's listeners.
    */
   public class Holder {

        EmbededTextView tv_mse_stepno;
        EmbededTextView tv_mse_heading;
        EmbededTextView tv_mse_body;
        EmbededTextView tv_view_desc;
        PinnedHeaderListView listView;
        ImageView iv_mse_assessment;
        EmbededEditText et_note;
    }

    /**
     * View references for the formulation page; the save, export and text-watcher code reads the
     * edit texts through this holder.
     */
    class FormHolder {
        EmbededButton button_savechecklist;
        EmbededButton button_exportchecklist;
        EmbededEditText et_test, et_pi, et_si, et_pf, et_pcf, et_prof, et_prog, et_pt, et_tp, et_ac;
        ScrollView sv;
        EmbededTextView tv_view_desc;
    }

    /**
     * Reassigned on every checklist page build; each PinHeaderAdapter keeps its own reference to
     * the list it was given, so reassigning this field does not change earlier pages.
     */
    private ArrayList<Entities.Listt> arrayOfLists;
    private ArrayList<String> notesList = new ArrayList<>();
    /**
     * Shared text slot written by the watcher that setTextWatcher installs.
     */
    String note = "";
    CheckPatientStatusActivity activity;
    private Entities mEntity;

    /**
     * Image resources indexed by page position, so the array needs an entry for each position 0 to
     * 10 that instantiateItem shows.
     */
    int[] _mse_assessmentsimages;

    /**
     * Copies the flag to every subentity: the loop stops at getCount() - 1, which equals the
     * subentity count, so each one is covered. Then notifyDataSetChanged, with POSITION_NONE,
     * rebuilds all pages so each list shows or hides according to the new flag.
     */
    public void set_isOpen(boolean _isOpen) {
        this._isOpen = _isOpen;
        for (int i = 0; i < getCount() - 1; i++) {
            mEntity.checklist_SubentitiesArray.get(i).isOpen = _isOpen;
        }
        notifyDataSetChanged();
    }

    public boolean get_isOpen() {
        return _isOpen;
    }

    /**
     * mEntity must be assigned before set_isOpen(false) runs, because that call walks mEntity's
     * subentities; the call starts every checklist list closed.
     */
    public MentalPagerAdapter(CheckPatientStatusActivity activity, int[] mse_assessmentsimages, Entities mEntity, ExaminerDetails mExaminerDetails, MSEApplication mContext) {

        this.activity = activity;
        this._mse_assessmentsimages = mse_assessmentsimages;
        this.mEntity = mEntity;
        this.mExaminerDetails = mExaminerDetails;
        this.mContext = mContext;

            set_isOpen(false);

    }

    @Override
    public int getCount() {
        // One page per checklist subentity plus one extra page for the formulation form.
        return mEntity.checklist_SubentitiesArray.size() + 1;
    }

    /**
     * Pages are keyed by the View itself, because instantiateItem returns the inflated view as the
     * page object.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == ((View) arg1));
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so the pager destroys and re-instantiates all pages on
        // each notifyDataSetChanged; page contents are rebuilt from mEntity each time.
        return POSITION_NONE;

    }

    @Override
    public Object instantiateItem(View view, final int i) {

        // A final copy of the index for the anonymous listeners below.
        final int position = i;
        View itemView;

        // Positions 0 to 10 are checklist pages; with eleven subentities, getCount is 12 and
        // position 11 is the form page.
        if (i < 11) {

            final Holder viewHolder = new Holder();

            itemView = LayoutInflater.from(activity).inflate(R.layout.layout_common_mse_assessment_viewpager_views, null);

            viewHolder.tv_mse_stepno = (EmbededTextView) itemView.findViewById(R.id.tv_mse_stepno);
            viewHolder.tv_mse_heading = (EmbededTextView) itemView.findViewById(R.id.tv_mse_heading);
            viewHolder.tv_mse_body = (EmbededTextView) itemView.findViewById(R.id.tv_mse_content);
            viewHolder.tv_view_desc = (EmbededTextView) itemView.findViewById(R.id.tv_view_desc);
            viewHolder.iv_mse_assessment = (ImageView) itemView.findViewById(R.id.iv_mse_assessment);
            Entities.CheckListEntities _checkList_subentity = mEntity.checklist_SubentitiesArray.get(i);

            // Step label joins the subentity's own position value and its name with a dash, for
            // example "3-Name".
            viewHolder.tv_mse_stepno.setText(mEntity.checklist_SubentitiesArray.get(i).position + "-" + _checkList_subentity.name);
            // Page 8 replaces the subentity header with fixed text; every other page shows the
            // header from the model.
            viewHolder.tv_mse_heading.setText(i == 8 ? "Yes ratings are \n saved:" : _checkList_subentity.header);
            viewHolder.tv_mse_body.setText(_checkList_subentity.body.toString().toUpperCase(Locale.getDefault()));
            viewHolder.tv_view_desc.setText(_checkList_subentity.name.toUpperCase(Locale.getDefault()));
            // Requires _mse_assessmentsimages to hold at least i + 1 entries.
            viewHolder.iv_mse_assessment.setImageResource(_mse_assessmentsimages[i]);

            viewHolder.listView = (PinnedHeaderListView) itemView.findViewById(R.id.vp_listview);
            viewHolder.listView.setFooterDividersEnabled(false);

            ViewGroup footer = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(R.layout.common_row_listview_footer_checklist_mse, viewHolder.listView, false);
            viewHolder.et_note = (EmbededEditText) footer.findViewById(R.id.et_note);
            // The note footer is added as a non-selectable footer (data null, selectable false),
            // so taps on it are not list item clicks.
            viewHolder.listView.addFooterView(footer, null, false);

            // Visibility comes from the subentity's isOpen flag, which set_isOpen keeps equal to
            // the adapter-wide flag, so a rebuilt page shows the list as open or closed as before.
            viewHolder.listView.setVisibility(_checkList_subentity.isOpen ? View.VISIBLE : View.GONE);

            // keep only lists that have items, plus the notes list
            arrayOfLists = new ArrayList<Entities.Listt>();
            for (int j = 0; j < mEntity.checklist_SubentitiesArray.get(i).arrayOfLists.size(); j++) {
                // Empty lists are dropped unless their heading is "Notes:" (case ignored), which
                // is kept even with no items. For example, lists with 3, 0 and 0 items, the last
                // headed "Notes:", leave the first and the last.
                if (mEntity.checklist_SubentitiesArray.get(i).arrayOfLists.get(j).arrayOfitems.size() > 0 || mEntity.checklist_SubentitiesArray.get(i).arrayOfLists.get(j).heading.equalsIgnoreCase("Notes:"))
                    arrayOfLists.add(mEntity.checklist_SubentitiesArray.get(i).arrayOfLists.get(j));
            }

            PinHeaderAdapter listAdapter = new PinHeaderAdapter(activity, arrayOfLists);
            viewHolder.listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

            // Tapping the page's description text slides its list open or closed; the result then
            // spreads to all pages through set_isOpen.
            viewHolder.tv_view_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimateListView(viewHolder.listView);
                }
            });

            // The stored note is filled in before the watcher is attached, so loading it does not
            // trigger a write back into the model.
            setnote(viewHolder.et_note, i);

            viewHolder.et_note.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Text is stored only when the field is not empty, so clearing the field
                    // leaves the earlier note in the model.
                    if (s.length() > 0)
                        mEntity.checklist_SubentitiesArray.get(i).comment = viewHolder.et_note.getText().toString();

                    // Each position also writes to its own form note field, the same mapping
                    // setnote reads from. Positions outside 0 to 10 have no case and store nothing
                    // here.
                    switch (position) {
                        case 0:
                            if (s.length() > 0)
                                mEntity.form.context_note = viewHolder.et_note.getText().toString();
                            break;
                        case 1:
                            if (s.length() > 0)
                                mEntity.form.appear_note = viewHolder.et_note.getText().toString();
                            break;
                        case 2:
                            if (s.length() > 0)
                                mEntity.form.pshycho_note = viewHolder.et_note.getText().toString();
                            break;
                        case 3:
                            if (s.length() > 0)
                                mEntity.form.stress_note = viewHolder.et_note.getText().toString();
                            break;
                        case 4:
                            if (s.length() > 0)
                                mEntity.form.affect_note = viewHolder.et_note.getText().toString();
                            break;
                        case 5:
                            if (s.length() > 0)
                                mEntity.form.speech_note = viewHolder.et_note.getText().toString();
                            break;
                        case 6:
                            if (s.length() > 0)
                                mEntity.form.thought_note = viewHolder.et_note.getText().toString();
                            break;
                        case 7:
                            if (s.length() > 0)
                                mEntity.form.sensor_note = viewHolder.et_note.getText().toString();
                            break;
                        case 8:
                            if (s.length() > 0)
                                mEntity.form.social_note = viewHolder.et_note.getText().toString();
                            break;
                        case 9:
                            if (s.length() > 0)
                                mEntity.form.risk_note = viewHolder.et_note.getText().toString();
                            break;
                        case 10:
                            if (s.length() > 0)
                                mEntity.form.gen_note = viewHolder.et_note.getText().toString();
                            break;
                    }

                }
            });

        } else {

            // last page holds the formulation form
            final FormHolder formviewHolder = new FormHolder();
            // Any position from 11 up gets this formulation layout; only the subentity pages above
            // read mEntity.checklist_SubentitiesArray.
            itemView = LayoutInflater.from(activity).inflate(R.layout.layout_common_mse_assessment_viewpager_lastviewform_views, null);

            _scrollview = (ScrollView) itemView.findViewById(R.id.sv_form);
            formviewHolder.tv_view_desc = (EmbededTextView) itemView.findViewById(R.id.tv_view_desc);
            formviewHolder.button_savechecklist = (EmbededButton) itemView.findViewById(R.id.button_savechecklist);
            formviewHolder.button_exportchecklist = (EmbededButton) itemView.findViewById(R.id.button_exportchecklist);
            Form_SaveCheckList = formviewHolder.button_savechecklist;

            formviewHolder.et_test = (EmbededEditText) itemView.findViewById(R.id.et_test);
            formviewHolder.et_pi = (EmbededEditText) itemView.findViewById(R.id.et_pi);
            formviewHolder.et_si = (EmbededEditText) itemView.findViewById(R.id.et_si);
            formviewHolder.et_pf = (EmbededEditText) itemView.findViewById(R.id.et_pf);
            formviewHolder.et_pcf = (EmbededEditText) itemView.findViewById(R.id.et_pcf);
            formviewHolder.et_prof = (EmbededEditText) itemView.findViewById(R.id.et_prof);
            formviewHolder.et_prog = (EmbededEditText) itemView.findViewById(R.id.et_prog);
            formviewHolder.et_pt = (EmbededEditText) itemView.findViewById(R.id.et_pt);
            formviewHolder.et_tp = (EmbededEditText) itemView.findViewById(R.id.et_tp);
            formviewHolder.et_ac = (EmbededEditText) itemView.findViewById(R.id.et_ac);

            formviewHolder.button_savechecklist.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Values for the database call: pageIndex 0 and finalSave 0 mark this as a
                    // plain save, and the category comes from Utils.SELECTED_SECTION.
                    DataBaseValues newDataBaseValues = new DataBaseValues();
                    newDataBaseValues.pageIndex = 0;
                    newDataBaseValues.mentalTestCategory = Utils.SELECTED_SECTION;
                    newDataBaseValues.finalSave = 0;

                    // Examiner details and the current time are copied into the user record on
                    // every save, so the stored record shows who saved it and when.
                    mEntity.user.examinerName = mExaminerDetails.examinerName;
                    mEntity.user.examinerProfession = mExaminerDetails.examinerProfession;
                    mEntity.user.examinerEmail = mExaminerDetails.examinerEmail;
                    mEntity.user.passcode = mExaminerDetails.examinerPasscode;
                    mEntity.user.interview_time = Utils.getCurrentTimeFormat("kk:mm");
                    // The form text is read straight from the fields here, on top of what the text
                    // watcher below has already copied.
                    mEntity.form.presentingIssues = formviewHolder.et_pi.getText().toString();
                    mEntity.form.secondaryIssues = formviewHolder.et_si.getText().toString();
                    mEntity.form.predisposingFactors = formviewHolder.et_pf.getText().toString();
                    mEntity.form.precipitatingFactors = formviewHolder.et_pcf.getText().toString();
                    mEntity.form.protectiveFactors = formviewHolder.et_prof.getText().toString();
                    mEntity.form.prognosis = formviewHolder.et_prog.getText().toString();
                    mEntity.form.priorTreatment = formviewHolder.et_pt.getText().toString();
                    mEntity.form.treatmentPlan = formviewHolder.et_tp.getText().toString();
                    mEntity.form.additionalComments = formviewHolder.et_ac.getText().toString();

                    try {
                        // Age is recomputed from the date of birth; if that throws, the trace is
                        // printed, age keeps its previous value and the save still goes ahead.
                        mEntity.user.age = Integer.toString(Utils.ageCalculate(mEntity.user.dob));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.saveToDatabase(activity, mEntity, newDataBaseValues);

                }
            });

            formviewHolder.button_exportchecklist.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A zero or negative export allowance stops the export and shows the purchase
                    // prompt instead.
                    if (MSEApplication.totalExportCount <= 0) {
                        ShowPurchaseDialog();
                    } else {
                        DataBaseValues newDataBaseValues = new DataBaseValues();
                        newDataBaseValues.pageIndex = 0;
                        newDataBaseValues.mentalTestCategory = Utils.SELECTED_SECTION;
                        // finalSave 1 marks this as the export path, in contrast with 0 on the
                        // plain save.
                        newDataBaseValues.finalSave = 1;

                        // The XML is built from mEntity as it stands at this point, before the
                        // examiner fields below are copied; the form text is already in the model
                        // because the shared watcher copies it on every edit.
                        newDataBaseValues.xml = Entities.CreateXml(mEntity);

                        // The description is the patient name plus " Draft", a pipe, then the
                        // weekday, day, month name, year and 12-hour time with AM/PM marker.
                        String date = DateFormat.format("EEEE, d MMMM yyyy, hh:mm a", new Date()).toString();
                        newDataBaseValues.desc = mEntity.user.name + " Draft" + "|" + date;

                        // Overrides the 0 set above with this page's index, which is the form
                        // page's position.
                        newDataBaseValues.pageIndex = position;

                        mEntity.user.examinerName = mExaminerDetails.examinerName;
                        mEntity.user.examinerProfession = mExaminerDetails.examinerProfession;
                        mEntity.user.examinerEmail = mExaminerDetails.examinerEmail;
                        mEntity.user.passcode = mExaminerDetails.examinerPasscode;
                        mEntity.user.interview_time = Utils.getCurrentTimeFormat("kk:mm");
                        mEntity.form.presentingIssues = formviewHolder.et_pi.getText().toString();
                        mEntity.form.secondaryIssues = formviewHolder.et_si.getText().toString();
                        mEntity.form.predisposingFactors = formviewHolder.et_pf.getText().toString();
                        mEntity.form.precipitatingFactors = formviewHolder.et_pcf.getText().toString();
                        mEntity.form.protectiveFactors = formviewHolder.et_prof.getText().toString();
                        mEntity.form.prognosis = formviewHolder.et_prog.getText().toString();
                        mEntity.form.priorTreatment = formviewHolder.et_pt.getText().toString();
                        mEntity.form.treatmentPlan = formviewHolder.et_tp.getText().toString();
                        mEntity.form.additionalComments = formviewHolder.et_ac.getText().toString();

                        try {
                            mEntity.user.age = Integer.toString(Utils.ageCalculate(mEntity.user.dob));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // save first so the export uses the latest entry
                        Utils.saveToDatabase(activity, mEntity, newDataBaseValues);

                        // ExportViewActivity receives the same DataBaseValues object, passed as a
                        // Serializable under the key "value".
                        Intent mainIntent = new Intent(activity, ExportViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", newDataBaseValues);
                        mainIntent.putExtras(bundle);
                        activity.startActivity(mainIntent);

                    }
                }
            });

            // Fields are filled from the model before any watcher is attached, so this fill does
            // not write back. If any setText throws, the trace is printed and the remaining fields
            // keep their layout defaults.
            try {
                formviewHolder.tv_view_desc.setText(LAST_VIEW_DESC_VALUE);
                formviewHolder.et_pi.setText(mEntity.form.presentingIssues);
                formviewHolder.et_si.setText(mEntity.form.secondaryIssues);
                formviewHolder.et_pf.setText(mEntity.form.predisposingFactors);
                formviewHolder.et_pcf.setText(mEntity.form.precipitatingFactors);
                formviewHolder.et_prof.setText(mEntity.form.protectiveFactors);
                formviewHolder.et_prog.setText(mEntity.form.prognosis);
                formviewHolder.et_pt.setText(mEntity.form.priorTreatment);
                formviewHolder.et_tp.setText(mEntity.form.treatmentPlan);
                formviewHolder.et_ac.setText(mEntity.form.additionalComments);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Typed text goes into the model at once, so a rebuilt form page shows it again.
            TextWatcher formWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mEntity.form.presentingIssues = formviewHolder.et_pi.getText().toString();
                    mEntity.form.secondaryIssues = formviewHolder.et_si.getText().toString();
                    mEntity.form.predisposingFactors = formviewHolder.et_pf.getText().toString();
                    mEntity.form.precipitatingFactors = formviewHolder.et_pcf.getText().toString();
                    mEntity.form.protectiveFactors = formviewHolder.et_prof.getText().toString();
                    mEntity.form.prognosis = formviewHolder.et_prog.getText().toString();
                    mEntity.form.priorTreatment = formviewHolder.et_pt.getText().toString();
                    mEntity.form.treatmentPlan = formviewHolder.et_tp.getText().toString();
                    mEntity.form.additionalComments = formviewHolder.et_ac.getText().toString();
                }
            };
            // One watcher is shared by nine fields. An edit in any of them copies all nine into
            // the model, so the order of edits across fields does not matter.
            for (EmbededEditText field : new EmbededEditText[] { formviewHolder.et_pi, formviewHolder.et_si,
                    formviewHolder.et_pf, formviewHolder.et_pcf, formviewHolder.et_prof, formviewHolder.et_prog,
                    formviewHolder.et_pt, formviewHolder.et_tp, formviewHolder.et_ac })
                field.addTextChangedListener(formWatcher);

        }


        ((ViewPager) view).addView(itemView);
        // The view is both added to the pager and returned as the key that isViewFromObject
        // compares.
        return itemView;
    }

    /**
     * Shows the dialog first and then sets its title and message. Only the yes button gets a
     * handler here: it closes the dialog, opens AddExportActivity and finishes the current
     * activity, so the checklist screen is left.
     */
    private void ShowPurchaseDialog() {
        final ConfirmationDialog purchaseDialog = new ConfirmationDialog(activity);
        purchaseDialog.show();
        purchaseDialog.setValue
                ("Alert", "To activate this option please download the HTML to PDF converter obtainable via the shopping cart, Examiner Profile");
        purchaseDialog.btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseDialog.dismiss();
                Intent intent = new Intent(activity, AddExportActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }


    /**
     * Loads the stored note for checklist page positions 0 to 10 into the field; any other
     * position leaves the field unchanged.
     */
    private void setnote(EmbededEditText et_note, int position) {

        switch (position) {
            case 0:
                et_note.setText(mEntity.form.context_note);
                break;
            case 1:
                et_note.setText(mEntity.form.appear_note);
                break;
            case 2:
                et_note.setText(mEntity.form.pshycho_note);
                break;
            case 3:
                et_note.setText(mEntity.form.stress_note);
                break;
            case 4:
                et_note.setText(mEntity.form.affect_note);
                break;
            case 5:
                et_note.setText(mEntity.form.speech_note);
                break;
            case 6:
                et_note.setText(mEntity.form.thought_note);
                break;
            case 7:
                et_note.setText(mEntity.form.sensor_note);
                break;
            case 8:
                et_note.setText(mEntity.form.social_note);
                break;
            case 9:
                et_note.setText(mEntity.form.risk_note);
                break;
            case 10:
                et_note.setText(mEntity.form.gen_note);
                break;

        }

    }

    /**
     * Adds a watcher that keeps the shared note field equal to this edit text after each change.
     * The value returned is note as it was at call time, not text typed later.
     */
    private String setTextWatcher(final EmbededEditText et_note, final int position) {

        et_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                note = et_note.getText().toString();

            }
        });

        return note;
    }

    /**
     * Counts a field as blank when its text is empty or a single space (case ignored). A blank
     * field gets an alert and the form scroll view jumps to the field's top; the result is false
     * then and true otherwise.
     */
    private boolean Validate(EmbededEditText et, String ErrorMessage) {
        boolean valid = true;

        if ((et.getText().toString().equalsIgnoreCase(null)) || (et.getText().toString().equalsIgnoreCase("")) || (et.getText().toString().equalsIgnoreCase(" "))) {
            showAlertDialog(activity, "Validation Message", ErrorMessage, true);
            _scrollview.scrollTo(0, et.getTop());
            valid = false;
        }

        return valid;

    }

    /**
     * Builds and shows a simple alert; the OK handler does nothing itself and relies on the dialog
     * closing when a button is tapped. The status argument is not read.
     */
    private void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }


    /**
     * Removes the page view; together with POSITION_NONE this runs for every page on each data
     * change before the pages are rebuilt.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Shows the filtered lists of one subentity as a sectioned list: each Listt is a section with
     * a pinned heading, and each of its items is a row whose tick state lives in the item's
     * isChecked flag.
     */
    class PinHeaderAdapter extends SectionedBaseAdapter {

        private LayoutInflater _inflater;
        private ArrayList<Entities.Listt> _arrayOfListt = new ArrayList<Entities.Listt>();
        private Context _context;

        /**
         * Row and header views share one layout, so this holder covers both and each bind sets
         * which parts are visible.
         */
        private class MyViewHolder {
            LinearLayout rl_layout;
            EmbededTextView tv_rowheading, tv_rowlabel;
            ImageView iv_divider;
            ImageView iv_checkbox;

        }

        public PinHeaderAdapter(Context context, ArrayList<Entities.Listt> mylist) {
            _inflater = LayoutInflater.from(context);
            _context = context;
            _arrayOfListt = mylist;
        }

        /**
         * Row data is read straight from _arrayOfListt in the view methods, so getItem returns
         * null and getItemId returns 0 for every row.
         */
        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            return _arrayOfListt.size();
        }

        @Override
        public int getCountForSection(int section) {
            // Sections with no items give 0 rows; the filter in instantiateItem only lets such a
            // section through when it is the "Notes:" list, which then shows just its heading.
            return _arrayOfListt.get(section).arrayOfitems.size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;

            // A recycled view reuses its tagged holder; only a fresh view is inflated and looked
            // up.
            if (convertView == null) {
                convertView = _inflater.inflate(R.layout.common_row_listview_checklist_mse, null);
                mViewHolder = new MyViewHolder();

                mViewHolder.rl_layout = (LinearLayout) convertView.findViewById(R.id.rl_outer);
                mViewHolder.tv_rowheading = (EmbededTextView) convertView.findViewById(R.id.tv_heading);
                mViewHolder.tv_rowlabel = (EmbededTextView) convertView.findViewById(R.id.tv_rowlabel);

                mViewHolder.iv_checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }

            // Visibility is reset on every bind, because the same layout also serves as a section
            // header with the opposite parts shown.
            mViewHolder.tv_rowheading.setVisibility(View.GONE);
            mViewHolder.tv_rowlabel.setVisibility(View.VISIBLE);

            mViewHolder.tv_rowlabel.setText(_arrayOfListt.get(section).arrayOfitems.get(position).nodecontent);

            final Entities.Items singleItem = _arrayOfListt.get(section).arrayOfitems.get(position);
            // Colours and the tick mark are set from the model on each bind, so a recycled row
            // never keeps the state of the item it showed before.
            if (_arrayOfListt.get(section).arrayOfitems.get(position).isChecked == false) {

                mViewHolder.iv_checkbox.setVisibility(View.INVISIBLE);
                mViewHolder.tv_rowlabel.setTextColor(_context.getResources().getColor(R.color.color_steppercontextmenu_mse_rowlabel_normal));
                mViewHolder.rl_layout.setBackgroundColor(_context.getResources().getColor(R.color.color_steppercontextmenu_mse_rowbackground_normal));

            } else {

                mViewHolder.iv_checkbox.setVisibility(View.VISIBLE);
                mViewHolder.tv_rowlabel.setTextColor(_context.getResources().getColor(R.color.color_steppercontextmenu_mse_rowlabel_selected));
                mViewHolder.rl_layout.setBackgroundColor(_context.getResources().getColor(R.color.color_steppercontextmenu_mse_rowbackground_selected));

            }

            // The listener is replaced on every bind, so singleItem always refers to the item now
            // shown in this row.
            mViewHolder.rl_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    ImageView iv_checkbox = (ImageView) view.findViewById(R.id.iv_checkbox);
                    LinearLayout rl_layout = (LinearLayout) view;
                    EmbededTextView tv_rowlabel = (EmbededTextView) view.findViewById(R.id.tv_rowlabel);

                    // The current state is read from the tick mark's visibility in the clicked
                    // view and then flipped in both the view and singleItem.isChecked, so the
                    // model follows each tap.
                    if (iv_checkbox.getVisibility() == View.INVISIBLE) {

                        iv_checkbox.setVisibility(View.VISIBLE);
                        tv_rowlabel.setTextColor(_context.getResources().getColor(R.color.color_steppercontextmenu_mse_rowlabel_selected));
                        rl_layout.setBackgroundColor(_context.getResources().getColor(R.color.color_steppercontextmenu_mse_rowbackground_selected));
                        singleItem.isChecked = true;

                    } else {

                        iv_checkbox.setVisibility(View.INVISIBLE);
                        tv_rowlabel.setTextColor(_context.getResources().getColor(R.color.color_steppercontextmenu_mse_rowlabel_normal));
                        rl_layout.setBackgroundColor(_context.getResources().getColor(R.color.color_steppercontextmenu_mse_rowbackground_normal));
                        singleItem.isChecked = false;
                    }

                }
            });

            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;

            if (convertView == null) {

                convertView = _inflater.inflate(R.layout.common_row_listview_checklist_mse, null);
                mViewHolder = new MyViewHolder();

                mViewHolder.rl_layout = (LinearLayout) convertView.findViewById(R.id.rl_outer);
                mViewHolder.tv_rowheading = (EmbededTextView) convertView.findViewById(R.id.tv_heading);
                mViewHolder.tv_rowlabel = (EmbededTextView) convertView.findViewById(R.id.tv_rowlabel);

                mViewHolder.iv_checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }

            mViewHolder.tv_rowheading.setVisibility(View.VISIBLE);
            mViewHolder.tv_rowlabel.setVisibility(View.GONE);
            mViewHolder.iv_checkbox.setVisibility(View.GONE);

            // Two leading spaces indent the section heading text.
            mViewHolder.tv_rowheading.setText("  " + _arrayOfListt.get(section).heading);
            if (section >= _arrayOfListt.size() - 1) {
            }

            return convertView;
        }

    }

    /**
     * Chooses slide up or slide down from the adapter-wide flag, not from this list's own
     * visibility. Opening shows the list first, then animates. Closing keeps it visible during the
     * slide and hides it when the slide ends. Either way the flag flips at the end, and set_isOpen
     * rebuilds every page in the new state.
     */
    private void AnimateListView(final PinnedHeaderListView listview) {
        final int open = SLIDE_UP;
        final int close = SLIDE_DOWN;
        if (!get_isOpen()) {

            final Animation slide = AnimationUtils.loadAnimation(activity, open);

            listview.setVisibility(View.VISIBLE);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Flipping here, after the animation, makes every page rebuild with its list
                    // open; doing it before would rebuild the pages while the slide was still
                    // running.
                    set_isOpen(!get_isOpen());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            listview.startAnimation(slide);

        } else {

            final Animation slide = AnimationUtils.loadAnimation(activity, close);
            listview.startAnimation(slide);
            listview.setVisibility(View.VISIBLE);

            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden only when the slide ends, so the slide-down stays visible while it
                    // plays.
                    listview.setVisibility(View.GONE);
                    set_isOpen(!get_isOpen());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }

    }

    /**
     * Decodes the resource on a background thread at a target of 100 by 100 pixels and sets it on
     * the image view only if that view still exists when decoding ends.
     */
    public void loadBitmap(int resId, ImageView imageView) {
        BitmapWorkerTask task = new BitmapWorkerTask(imageView);
        task.execute(resId);
    }

    /**
     * Two passes: the first reads only the image size (inJustDecodeBounds), from which a sample
     * size is picked; the second decodes the pixels at that reduced scale.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Doubles the sample size while half the image divided by it still exceeds the request in both
     * dimensions. For 400x300 with a 100x100 request: halves are 200 and 150; at size 1 both
     * exceed 100, so it becomes 2; then 200/2 = 100 is not above 100, so the result is 2, giving
     * 200x150. An image no larger than the request gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Held weakly so a pending decode does not keep a discarded image view in memory.
         */
        private final WeakReference<ImageView> imageViewReference;
        private int data = 0;

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Only the first parameter is used as the resource id.
            data = params[0];
            return decodeSampledBitmapFromResource(activity.getResources(), data, 100, 100);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The view may have been collected while decoding ran, and a failed decode gives a
            // null bitmap; either case leaves the image view unchanged.
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
