/*
 * Shows a patient health profile as one scrolling list: a header row of client name, date, height,
 * weight and gender fields, one body row per risk item answered by tapping one of three image
 * choices, and a footer with a finish button. onCreate takes an XML string from the launching
 * intent, and initView parses it (or a bundled template when it is empty) into one PatientEntities
 * object that every part shares. setPatientInfo copies that object's user fields into the header,
 * the adapter reads and flips its per-row risk flags, and the finish click copies header edits
 * back before passing it to the database save.
 */
package com.main.mse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededEditText;
import com.main.embedding.EmbededTextView;
import com.main.mse.viewpager.PatientEntities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PatientReports extends FragmentActivity implements View.OnClickListener {

    private LinearLayout ll_home;
    private EmbededButton btn_finish;
    /**
     * Holds the value from the intent extras; null or empty means the bundled template file is
     * parsed, anything else is parsed as XML text.
     */
    private String _xmlPathOrValues = "";
    private ListView lv_categories;
    private PatientReportCategoryAdapter patientReportCategoryAdapter;
    private PatientEntities patientEntities;
    private EmbededEditText et_clientname;
    private EmbededEditText et_todays_date;
    private EditText et_inch, et_cm, et_lbs, et_kilo;
    private RadioButton rb_male, rb_female;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_health_profile);
        Bundle myBundle = getIntent().getExtras();
        // A missing key yields null, which initView treats the same as an empty string.
        _xmlPathOrValues = myBundle.getString("_xmlPathOrValues", null);
        initView();
    }

    /**
     * Header and footer are attached before the adapter is set, as older ListView versions
     * require. The PatientEntities object must be parsed before setPatientInfo and before the
     * adapter first asks for rows.
     */
    private void initView() {
        headerUISettings();
        lv_categories = (ListView) findViewById(R.id.lv_categories);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View headerView = inflater.inflate(R.layout.header_patient_report, null);
        final View footerView = inflater.inflate(R.layout.footer_patient_repot, null);
        btn_finish = (EmbededButton) footerView.findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);

        et_clientname = (EmbededEditText) headerView.findViewById(R.id.et_clientname);
        et_todays_date = (EmbededEditText) headerView.findViewById(R.id.et_todays_date);
        et_inch = (EditText) headerView.findViewById(R.id.et_inch);
        et_cm = (EditText) headerView.findViewById(R.id.et_cm);
        et_lbs = (EditText) headerView.findViewById(R.id.et_lbs);
        et_kilo = (EditText) headerView.findViewById(R.id.et_kilo);
        rb_male = (RadioButton) headerView.findViewById(R.id.rb_male);
        rb_female = (RadioButton) headerView.findViewById(R.id.rb_female);

        // The header is added as not selectable and the footer as selectable. Positions handed to
        // the adapter exclude the header, so adapter position 0 is the first risk item.
        lv_categories.addHeaderView(headerView, null, false);
        lv_categories.addFooterView(footerView, null, true);

        // No XML passed in: fall back to the bundled profile template
        if (_xmlPathOrValues == null || _xmlPathOrValues.equals("")) {
            // The field is overwritten with the template name, so after this it no longer holds
            // the original extra.
            _xmlPathOrValues = "patient_health_profile.xml";
            patientEntities = Utils.ParseXmlFromFile_patient(getBaseContext(), _xmlPathOrValues);
        } else
            patientEntities = Utils.ParseXmlFromString_patient(getBaseContext(), _xmlPathOrValues);
        // Replaces whatever date the XML carried, so the date field always shows the day the
        // screen is opened.
        patientEntities.user.todayDate = getTodaysDate();
        setPatientInfo();
        // The field is null on the first call, so one adapter is created per activity instance.
        if (patientReportCategoryAdapter == null)
            patientReportCategoryAdapter = new PatientReportCategoryAdapter(this);
        lv_categories.setAdapter(patientReportCategoryAdapter);

        RadioGroup rg = (RadioGroup) headerView.findViewById(R.id.rg_gender);
        int id = rg.getCheckedRadioButtonId();
        // Read after setPatientInfo has checked a button, so this reflects the loaded gender; finish
        // reads the buttons again. Any checked id other than rb_male is stored as "Female".
        patientEntities.user.gender = id == R.id.rb_male ? "Male" : "Female";


    }

    /**
     * Gender is matched case-insensitively against "female"; any other string, including an
     * unknown value, checks the male button. This way one of the two buttons is always checked
     * after loading.
     */
    private void setPatientInfo() {
        System.out.println("inch = " + patientEntities.user.height_inch);
        System.out.println("cm = " + patientEntities.user.height_icm);
        System.out.println("lbs = " + patientEntities.user.weight_lbs);
        System.out.println("kilo = " + patientEntities.user.weight_kilo);
        et_clientname.setText(patientEntities.user.name);
        et_inch.setText(patientEntities.user.height_inch);
        et_cm.setText(patientEntities.user.height_icm);
        et_lbs.setText(patientEntities.user.weight_lbs);
        et_kilo.setText(patientEntities.user.weight_kilo);
        et_todays_date.setText(patientEntities.user.todayDate);
        if (patientEntities.user.gender.equalsIgnoreCase("female"))
            rb_female.setChecked(true);
        else rb_male.setChecked(true);

    }

    /**
     * Sets up the shared title bar from the activity layout: left icon shown, heading text set,
     * right button and right icon hidden.
     */
    private void headerUISettings() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_headerleft);
        iv_left.setVisibility(View.VISIBLE);
        EmbededTextView tv_page_heading = (EmbededTextView) findViewById(R.id.tv_pageheading);
        tv_page_heading.setText("Patient Health Profile");
        EmbededButton button_right = (EmbededButton) findViewById(R.id.button_small);
        button_right.setVisibility(View.GONE);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_headerright);
        iv_right.setVisibility(View.GONE);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        // Opens the dashboard as a new activity without finishing this one, so this screen stays
        // on the back stack.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PatientReports.this, MainDashBoardActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Only the finish button is routed here; other views that use this listener fall through the
     * switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                DataBaseValues dataBaseValues = new DataBaseValues();

                // The XML and description are built before the header fields are copied back
                // below, so they use the name and measurements held in patientEntities at that
                // moment. The patientEntities object passed to the save call carries the edited
                // values.
                dataBaseValues.xml = PatientEntities.CreateXml(patientEntities);
                // The pattern gives the full weekday name, day of month, full month name,
                // four-digit year and 12-hour time with an AM/PM marker.
                String date = DateFormat.format("EEEE, d MMMM yyyy, hh:mm a", new Date()).toString();
                // For a stored name N this produces "N Draft|" followed by the formatted date and
                // time.
                dataBaseValues.desc = patientEntities.user.name + " Draft|" + date;
                dataBaseValues.pageIndex = 0;
                dataBaseValues.finalSave = 2;
                dataBaseValues.mentalTestCategory = 6;

                patientEntities.user.name = et_clientname.getText().toString();
                patientEntities.user.height_inch = et_inch.getText().toString();
                patientEntities.user.height_icm = et_cm.getText().toString();
                patientEntities.user.weight_lbs = et_lbs.getText().toString();
                patientEntities.user.weight_kilo = et_kilo.getText().toString();
                // If neither button were checked this would store "Female". setPatientInfo always
                // checks one on load.
                patientEntities.user.gender = rb_male.isChecked() ? "Male" : "Female";

                // Copied as it stands on the user record; it is not recomputed here from the row
                // flags.
                dataBaseValues.risk_count = patientEntities.user.riskratingCount;

                com.main.commonutils.Utils.savePatientHealthToDatabase(PatientReports.this, patientEntities, dataBaseValues);
                break;
        }
    }

    /**
     * Uses the abbreviated weekday and month names of the default locale, a day with no leading
     * zero and a four-digit year. setLenient affects only parsing, so it has no effect on this
     * formatting.
     */
    private String getTodaysDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy");
        formatter.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        String todaysDate = formatter.format(calendar.getTime());
        return todaysDate;
    }


    /**
     * Binds each risk item to a row whose three images stand for the isAllTime, isSomeTime and
     * isNoTime flags. The click handlers keep at most one of those flags true for a row.
     */
    public class PatientReportCategoryAdapter extends BaseAdapter {
        private LayoutInflater _inflater;

        public PatientReportCategoryAdapter(Context context) {

            _inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The 10 is returned only while patientEntities is null; in this activity the adapter
            // is created after parsing, so the list size is used.
            return patientEntities != null ? patientEntities.patientRisk.patientRiskLists.size() : 10;
        }

        @Override
        public DataBaseValues getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled rows reuse a cached holder. Text, header visibility, images and click listeners
         * are all reset on every bind, so a reused view never keeps another row's state or its
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;
            if (convertView == null) {
                convertView = _inflater.inflate(R.layout.row_patient_report, null);
                mViewHolder = new MyViewHolder();
                mViewHolder.ll_header = (LinearLayout) convertView.findViewById(R.id.ll_header);
                mViewHolder.tv_instruction = (EmbededTextView) convertView.findViewById(R.id.tv_instruction);
                mViewHolder.iv_all_time = (ImageView) convertView.findViewById(R.id.iv_all_time);
                mViewHolder.iv_some_time = (ImageView) convertView.findViewById(R.id.iv_some_time);
                mViewHolder.iv_no_time = (ImageView) convertView.findViewById(R.id.iv_no_time);
                convertView.setTag(mViewHolder);
            } else
                mViewHolder = (MyViewHolder) convertView.getTag();

            // If the lookup throws, the stack trace is printed and the text view keeps whatever it
            // held, which on a recycled view is another row's name.
            try {
                mViewHolder.tv_instruction.setText(patientEntities.patientRisk.patientRiskLists.get(position).name);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Section header is shown only above row 13
            if (position == 13) {
                mViewHolder.ll_header.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly because a recycled view that last showed row 13 would
                // otherwise keep its header visible.
                mViewHolder.ll_header.setVisibility(View.GONE);
            }

            // With no flag set all three show the neutral image. Otherwise the flags are tested in
            // the order all, some, no, so if more than one were true the first match decides the
            // images.
            if (!patientEntities.patientRisk.patientRiskLists.get(position).isAllTime &&
                    !patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime &&
                    !patientEntities.patientRisk.patientRiskLists.get(position).isNoTime) {
                mViewHolder.iv_all_time.setImageResource(R.drawable.ass_rdo);
                mViewHolder.iv_some_time.setImageResource(R.drawable.ass_rdo);
                mViewHolder.iv_no_time.setImageResource(R.drawable.ass_rdo);
            } else if (patientEntities.patientRisk.patientRiskLists.get(position).isAllTime) {
                mViewHolder.iv_all_time.setImageResource(R.drawable.green_rdo);
                mViewHolder.iv_some_time.setImageResource(R.drawable.ass_rdo);
                mViewHolder.iv_no_time.setImageResource(R.drawable.ass_rdo);
            } else if (patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime) {
                mViewHolder.iv_all_time.setImageResource(R.drawable.ass_rdo);
                mViewHolder.iv_some_time.setImageResource(R.drawable.blue_rdo);
                mViewHolder.iv_no_time.setImageResource(R.drawable.ass_rdo);
            } else if (patientEntities.patientRisk.patientRiskLists.get(position).isNoTime) {
                mViewHolder.iv_all_time.setImageResource(R.drawable.ass_rdo);
                mViewHolder.iv_some_time.setImageResource(R.drawable.ass_rdo);
                mViewHolder.iv_no_time.setImageResource(R.drawable.red_rdo);
            }
            // A final copy is needed so the anonymous listeners below can capture the holder. They
            // also capture the final position, which is why they are re-created on each bind.
            final MyViewHolder holder = mViewHolder;

            // Tapping the choice that is already selected clears all three flags. Tapping an
            // unselected one sets it and clears the other two. Images are updated directly on the
            // holder, so no data-set change is signalled to the list.
            mViewHolder.iv_all_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (patientEntities.patientRisk.patientRiskLists.get(position).isAllTime) {
                        holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
                        patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
                    } else {
                        holder.iv_all_time.setImageResource(R.drawable.green_rdo);
                        holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
                        patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = true;
                        patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
                    }

                }
            });
            // Same toggle rule as the first choice, applied to isSomeTime with the blue image.
            mViewHolder.iv_some_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime) {
                        holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
                        patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
                    } else {
                        holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_some_time.setImageResource(R.drawable.blue_rdo);
                        holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
                        patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = true;
                        patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
                    }

                }
            });
            // Same toggle rule as the first choice, applied to isNoTime with the red image.
            mViewHolder.iv_no_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (patientEntities.patientRisk.patientRiskLists.get(position).isNoTime) {
                        holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
                        patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
                    } else {
                        holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
                        holder.iv_no_time.setImageResource(R.drawable.red_rdo);
                        patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
                        patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = true;
                    }

                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag so findViewById runs only when a row is
         * first inflated.
         */
        private class MyViewHolder {
            LinearLayout ll_header;
            EmbededTextView tv_instruction;
            ImageView iv_all_time;
            ImageView iv_some_time;
            ImageView iv_no_time;
        }
    }
}
