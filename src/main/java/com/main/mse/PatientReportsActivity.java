/*
 * Runs the patient health profile screen: a header form for name, birth date, age, today's date,
 * height, weight and gender sits above a list of risk questions, each answered by one of three
 * image buttons. Tapping an answer updates the item's flags and points in the shared
 * patientEntities model and adjusts the running totalRiskCount field. Finishing checks the
 * required fields and then the examiner passcode. On success, saveRecords copies the form into the
 * model, derives the health scores from fixed list indexes through PatientHealthScoreAlgo, stores
 * the record, and then opens either the export screen or a purchase prompt. The back key and the
 * home header also require the passcode, and the static date picker writes the chosen date back
 * through the static tv_dob and tv_age views.
 */
package com.main.mse;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.main.base.MSEApplication;
import com.main.commonutils.ConfirmationDialog;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.HeightPickerFragment;
import com.main.commonutils.Utils;
import com.main.dto.ExaminerDetails;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededEditText;
import com.main.embedding.EmbededTextView;
import com.main.mse.viewpager.PatientEntities;
import com.main.pinheader.PinnedHeaderListView;
import com.main.pinheader.SectionedBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Handles its own clicks: onClick routes the finish button, the birth date view and the four
 * height and weight fields by view id.
 */
public class PatientReportsActivity extends FragmentActivity implements OnClickListener {
	private LinearLayout ll_home;
	PinnedHeaderListView lv_categories;
	private PatientReportCategoryAdapter patientReportCategoryAdapter;
	EmbededEditText et_clientname, et_inch, et_cm, et_kilo, et_lbs, et_todays_date;
	ExaminerDetails mExaminerDetails;
	EmbededButton btn_finish;
	/**
	 * Holds the XML text of an existing record when one is passed in the launching intent;
	 * otherwise initView sets it to the default asset file name and parses that instead.
	 */
	private String _xmlPathOrValues = "";
	private PatientEntities patientEntities;
	/**
	 * Running sum of the points of the selected answers. It starts from the stored riskratingCount
	 * for an existing record and at 0 for a new one, and saveRecords writes it into the record in
	 * three places.
	 */
	private int totalRiskCount = 0;
	/**
	 * The application object cast to MSEApplication; it supplies the examiner details for the
	 * passcode check and the export count that decides between export and purchase.
	 */
	private MSEApplication mContext;
	RadioButton rb_male, rb_female;
	RadioGroup rg_gender;
	/**
	 * Reused for both the height and the weight dialogs; each click builds a new picker and
	 * replaces the reference, and the OK handlers read from whichever picker is current.
	 */
	HeightPickerFragment heightPickerFragment = null;
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Static so the static DatePickerFragment and setDob can reach them; they point at views of
	 * the most recently created instance of this activity.
	 */
	private static EmbededTextView tv_dob, tv_age;
	private int year;
	private int month;
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application context is cast to MSEApplication before initView runs, because the
		// save, passcode and export paths all read from it.
		super.onCreate(savedInstanceState);
		mContext = (MSEApplication) getApplicationContext();
		setContentView(R.layout.layout_patient_health_profile);

		Bundle mBundle = getIntent().getExtras();
		// The launching intent must carry an extras bundle. If the key is absent the value is
		// null, and initView then treats the screen as a new profile.
		_xmlPathOrValues = mBundle.getString("_xmlPathOrValues", null);

		// Date
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Everything in initView depends on _xmlPathOrValues being read first, since it chooses
		// between loading a stored record and the default template.
		initView();

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		headerUISettings();
		lv_categories = (PinnedHeaderListView) findViewById(R.id.lv_categories);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.header_patient_report, null);
		View footerView = inflater.inflate(R.layout.footer_patient_repot, null);

		btn_finish = (EmbededButton) footerView.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);

		et_clientname = (EmbededEditText) headerView.findViewById(R.id.et_clientname);
		et_todays_date = (EmbededEditText) headerView.findViewById(R.id.et_todays_date);

		tv_dob = (EmbededTextView) headerView.findViewById(R.id.tv_dob);
		tv_age = (EmbededTextView) headerView.findViewById(R.id.tv_age);
		tv_dob.setOnClickListener(this);
		tv_age.setOnClickListener(this);

		// setOnClickListener, called later from setClickListener, makes a view clickable again, so
		// these fields still deliver taps to onClick and open the pickers.
		et_todays_date.setClickable(false);

		et_inch = (EmbededEditText) headerView.findViewById(R.id.et_inch);
		et_inch.setClickable(false);

		et_cm = (EmbededEditText) headerView.findViewById(R.id.et_cm);
		et_cm.setClickable(false);

		et_lbs = (EmbededEditText) headerView.findViewById(R.id.et_lbs);
		et_lbs.setClickable(false);

		et_kilo = (EmbededEditText) headerView.findViewById(R.id.et_kilo);
		et_kilo.setClickable(false);

		rb_male = (RadioButton) headerView.findViewById(R.id.rb_male);
		rb_female = (RadioButton) headerView.findViewById(R.id.rb_female);
		rg_gender = (RadioGroup) headerView.findViewById(R.id.rg_gender);

		// The header is added as not selectable and the footer as selectable; both must be added
		// before setAdapter so that they are included in the list.
		lv_categories.addHeaderView(headerView, null, false);
		lv_categories.addFooterView(footerView, null, true);

		// A non-empty string means an existing record, whose XML is parsed directly and whose
		// stored risk total is restored. Otherwise Utils.PRIMARY_KEY is reset to -1 and the
		// default profile file is parsed, with the total starting at 0.
		if (_xmlPathOrValues != null && !_xmlPathOrValues.equals("")) {
			// From view exisitng records
			patientEntities = Utils.ParseXmlFromString_patient(getBaseContext(), _xmlPathOrValues);
			totalRiskCount = patientEntities.user.riskratingCount;
		} else {
			Utils.PRIMARY_KEY = -1;
			_xmlPathOrValues = "patient_health_profile.xml";
			// Parse from Default XML
			patientEntities = Utils.ParseXmlFromFile_patient(getBaseContext(), _xmlPathOrValues);
			totalRiskCount = 0;
		}
		// Today's date is replaced on every open, including for loaded records, so a saved record
		// carries the date of its last save.
		patientEntities.user.todayDate = getTodaysDate();
		setPatientInfo();

		// A single section wrapper is created whose list field refers to the same list object as
		// patientEntities, so changes made through the adapter are seen by saveRecords without any
		// copying.
		ArrayList<PatientEntities.PatientRisk> items = new ArrayList<PatientEntities.PatientRisk>();
		PatientEntities.PatientRisk item = new PatientEntities.PatientRisk();
		item.patientRiskLists = patientEntities.patientRisk.patientRiskLists;
		items.add(item);

		// Make lists
		listAdapter = new PinHeaderAdapter(mContext, items);
		lv_categories.setAdapter(listAdapter);
		RadioGroup rg = (RadioGroup) headerView.findViewById(R.id.rg_gender);
		int selectId = rg.getCheckedRadioButtonId();
		// setPatientInfo has already checked one of the two buttons, so this normalises the stored
		// gender to either "Male" or "Female".
		patientEntities.user.gender = (selectId == R.id.rb_male) ? "Male" : "Female";
		// Keeps the model's gender in step with the radio group; any id other than the male button
		// counts as female.
		rg_gender.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb_male.getId()) {
					patientEntities.user.gender = "Male";
				} else {
					patientEntities.user.gender = "Female";
				}
			}
		});
		setClickListener();
	}

	/**
	 * Called last in initView, after the fields have been found and filled, so that the text set
	 * by setPatientInfo does not depend on these listeners.
	 */
	private void setClickListener() {
		et_inch.setOnClickListener(this);
		et_cm.setOnClickListener(this);
		et_lbs.setOnClickListener(this);
		et_kilo.setOnClickListener(this);
	}

	/**
	 * Copies the model's user fields into the views. Today's date is set twice with the same
	 * value.
	 */
	private void setPatientInfo() {
		et_clientname.setText(patientEntities.user.name);
		tv_dob.setText(patientEntities.user.dob);
		tv_age.setText(patientEntities.user.p_age);
		et_todays_date.setText(patientEntities.user.todayDate);
		et_inch.setText(patientEntities.user.height_inch);
		et_cm.setText(patientEntities.user.height_icm);

		et_lbs.setText(patientEntities.user.weight_lbs);
		et_kilo.setText(patientEntities.user.weight_kilo);
		et_todays_date.setText(patientEntities.user.todayDate);
		// Any stored gender other than "female", compared case-insensitively and including an
		// empty value, checks the male button.
		if (patientEntities.user.gender.equalsIgnoreCase("female")) {
			rb_female.setChecked(true);
		} else {
			rb_male.setChecked(true);
		}

	}

	/**
	 * Configures the shared header bar: the left icon is shown, the right button and icon are
	 * hidden, and the title is fixed.
	 */
	private void headerUISettings() {
		ImageView iv_left = ((ImageView) findViewById(R.id.iv_headerleft));
		iv_left.setVisibility(View.VISIBLE);

		EmbededTextView tv_pageheading = (EmbededTextView) findViewById(R.id.tv_pageheading);
		tv_pageheading.setText("Patient Health Profile");

		EmbededButton button_right = (EmbededButton) findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);

		ImageView iv_right = (ImageView) findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.GONE);

		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 3 makes a correct passcode open the dashboard; see
				// showPasswordCheckDialog.
				showPasswordCheckDialog(3);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			if (validattion()) {
				showPasswordCheckDialog(1);
			}
			break;
		case R.id.tv_dob:
			// The fragment reads the current birth date from tv_dob to choose its starting date
			// and writes the result back through setDob.
			DialogFragment newFragment = new DatePickerFragment();
			newFragment.show(getSupportFragmentManager(), "datePicker");
			break;
		case R.id.et_inch:
			// Both the inch and the cm fields open the same height picker with category true, and
			// its OK button fills both fields together.
			heightClick(true);
			break;
		case R.id.et_cm:
			heightClick(true);
			break;
		case R.id.et_lbs:
			// Both weight fields open the weight picker with category false, and its OK button
			// fills both fields together.
			weightClick(false);
			break;
		case R.id.et_kilo:
			weightClick(false);
			break;
		}

	}

	/**
	 * The picker is shown before it is configured, and the OK listener is attached to its button
	 * afterwards. The left and right pickers start at 72 and 182 under the inches and cm labels.
	 */
	private void heightClick(boolean category) {
		heightPickerFragment = new HeightPickerFragment(this);
		heightPickerFragment.show();
		heightPickerFragment.setContent(100, "inches", 300, "cm");
		heightPickerFragment.setDefaultValue(72, 182);
		heightPickerFragment.setCategory(category);
		heightPickerFragment.btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each picker's integer value is written as text, so saveRecords can later parse
				// these fields with Integer.parseInt.
				final int inch = heightPickerFragment.left.getValue();
				et_inch.setText(inch + "");
				et_cm.setText(heightPickerFragment.right.getValue() + "");
				heightPickerFragment.dismiss();
			}
		});
	}

	/**
	 * Same flow as heightClick with the lbs and kilos labels and starting values of 150 and 70; OK
	 * writes the left value into et_lbs and the right into et_kilo.
	 */
	private void weightClick(boolean category) {
		heightPickerFragment = new HeightPickerFragment(this);
		heightPickerFragment.show();
		heightPickerFragment.setContent(280, "lbs", 120, "kilos");
		heightPickerFragment.setDefaultValue(150, 70);
		heightPickerFragment.setCategory(category);
		heightPickerFragment.btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final int lbs = heightPickerFragment.left.getValue();
				et_lbs.setText(lbs + "");
				et_kilo.setText(heightPickerFragment.right.getValue() + "");
				heightPickerFragment.dismiss();
			}
		});
	}

	/**
	 * A flat list adapter over the risk items. Its answer handlers change the three flags and
	 * totalRiskCount but leave individualScore unchanged.
	 */
	public class PatientReportCategoryAdapter extends BaseAdapter {
		private LayoutInflater _inflater;

		public PatientReportCategoryAdapter(Context aContext) {
			_inflater = LayoutInflater.from(aContext);
		}

		@Override
		public int getCount() {
			// Returns the number of risk items once the model is loaded, and 10 while
			// patientEntities is still null.
			return patientEntities != null ? patientEntities.patientRisk.patientRiskLists.size() : 10;
		}

		@Override
		public DataBaseValues getItem(final int position) {
			return null;
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyViewHolder mViewHolder;
			// Standard holder pattern: rows are inflated once and the found views are cached in
			// the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = _inflater.inflate(R.layout.row_patient_report, null);
				mViewHolder = new MyViewHolder();

				mViewHolder.ll_header = (LinearLayout) convertView.findViewById(R.id.ll_header);
				mViewHolder.tv_instruction = (EmbededTextView) convertView.findViewById(R.id.tv_instruction);

				mViewHolder.iv_all_time = (ImageView) convertView.findViewById(R.id.iv_all_time);
				mViewHolder.iv_some_time = (ImageView) convertView.findViewById(R.id.iv_some_time);
				mViewHolder.iv_no_time = (ImageView) convertView.findViewById(R.id.iv_no_time);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (MyViewHolder) convertView.getTag();
			}
			try {
				// A failure to set the label is caught and logged, so the row still gets its
				// images and listeners.
				mViewHolder.tv_instruction.setText(patientEntities.patientRisk.patientRiskLists.get(position).name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The divider inside the row is shown only for the item at position 13, and is hidden
			// on every other row because recycled rows may still have it visible.
			if (position == 13) {
				mViewHolder.ll_header.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.ll_header.setVisibility(View.GONE);
			}

			// Picks the images from the flags: all three unselected when none is set, otherwise
			// the first true flag in the order all-time, some-time, no-time decides which image is
			// highlighted.
			if (patientEntities.patientRisk.patientRiskLists.get(position).isAllTime == false
					&& patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime == false
					&& patientEntities.patientRisk.patientRiskLists.get(position).isNoTime == false) {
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
				mViewHolder.iv_no_time.setImageResource(R.drawable.green_rdo);

			}

			// Listeners are set again on every bind, so a recycled row's handlers act on its
			// current position and holder.
			final MyViewHolder holder = mViewHolder;
			mViewHolder.tv_instruction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Tapping the question text clears the answer. The selected answer's points
					// are subtracted only while the total is above zero; for example, a total of 5
					// with a some-time answer worth 2 becomes 3.
					if (patientEntities.patientRisk.patientRiskLists.get(position).isAllTime
							&& totalRiskCount > 0)
						totalRiskCount = totalRiskCount
								- patientEntities.patientRisk.patientRiskLists.get(position).isAllTimePtn;

					if (patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime
							&& totalRiskCount > 0)
						totalRiskCount = totalRiskCount
								- patientEntities.patientRisk.patientRiskLists.get(position).isSomeTimePtn;

					if (patientEntities.patientRisk.patientRiskLists.get(position).isNoTime
							&& totalRiskCount > 0)
						totalRiskCount = totalRiskCount
								- patientEntities.patientRisk.patientRiskLists.get(position).isNoTimePtn;

					holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
					holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
					holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
					patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
					patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
					patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
				}
			});

			// Risk count
			mViewHolder.iv_all_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the selected answer again clears all three flags and removes its
					// points; tapping it while unselected selects it alone and adds its
					// isAllTimePtn to the total.
					if (patientEntities.patientRisk.patientRiskLists.get(position).isAllTime) {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						if (totalRiskCount > 0)
							totalRiskCount = totalRiskCount
									- patientEntities.patientRisk.patientRiskLists.get(position).isAllTimePtn;
					} else {
						holder.iv_all_time.setImageResource(R.drawable.green_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = true;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						totalRiskCount = totalRiskCount
								+ patientEntities.patientRisk.patientRiskLists.get(position).isAllTimePtn;
					}
				}
			});

			mViewHolder.iv_some_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Works like the all-time handler but uses the some-time flag, the blue image
					// and isSomeTimePtn.
					if (patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime) {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						if (totalRiskCount > 0)
							totalRiskCount = totalRiskCount
									- patientEntities.patientRisk.patientRiskLists.get(position).isSomeTimePtn;
					} else {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.blue_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = true;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						totalRiskCount = totalRiskCount
								+ patientEntities.patientRisk.patientRiskLists.get(position).isSomeTimePtn;
					}
				}
			});

			mViewHolder.iv_no_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Works like the all-time handler but uses the no-time flag, the red image
					// when selected, and isNoTimePtn.
					if (patientEntities.patientRisk.patientRiskLists.get(position).isNoTime) {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						if (totalRiskCount > 0)
							totalRiskCount = totalRiskCount
									- patientEntities.patientRisk.patientRiskLists.get(position).isNoTimePtn;
					} else {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.red_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = true;
						totalRiskCount = totalRiskCount
								+ patientEntities.patientRisk.patientRiskLists.get(position).isNoTimePtn;
					}
				}
			});

			return convertView;
		}

		private class MyViewHolder {
			LinearLayout ll_header;
			EmbededTextView tv_instruction;
			ImageView iv_all_time, iv_some_time, iv_no_time;

		}
	}

	// ====== show Dialog ======
	private void showPasswordCheckDialog(final int status) {
		// A new dialog is created for each request. A wrong passcode leaves it open and shows an
		// alert, and a correct passcode dismisses it before the action tied to status runs: 1
		// saves, 2 closes the activity, 3 opens the dashboard.
		final DialogPasswordCheck dialogPasswordCheck = new DialogPasswordCheck(this);
		dialogPasswordCheck.show();
		dialogPasswordCheck.btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (status) {
				case 1:
					// Status 1 comes from the finish button after validation has passed;
					// saveRecords runs only after the dialog has been dismissed.
					if (passwordCheck(dialogPasswordCheck.et_password.getText().toString())) {
						dialogPasswordCheck.dismiss();
						saveRecords();
					} else {
						showAlertDialog(PatientReportsActivity.this, "Validation Alert !",
								"Incorrect Password ", true);
					}
					break;
				case 2:
					if (passwordCheck(dialogPasswordCheck.et_password.getText().toString())) {
						dialogPasswordCheck.dismiss();
						// Status 2 comes from onBackPressed, so the back key leaves the screen
						// only after a correct passcode.
						finish();
					} else {
						showAlertDialog(PatientReportsActivity.this, "Validation Alert !",
								"Incorrect Password ", true);
					}
					break;
				case 3:
					if (passwordCheck(dialogPasswordCheck.et_password.getText().toString())) {
						dialogPasswordCheck.dismiss();
						// Status 3 comes from the home header; it starts the dashboard without
						// finishing this activity.
						Intent i = new Intent(PatientReportsActivity.this, MainDashBoardActivity.class);
						startActivity(i);
					} else {
						showAlertDialog(PatientReportsActivity.this, "Validation Alert !",
								"Incorrect Password ", true);
					}
					break;
				}

			}
		});
	}

	/**
	 * An exact, case-sensitive match with the examiner passcode held by the application;
	 * mExaminerDetails must already be set.
	 */
	private boolean passwordCheck(String _pwd) {
		return _pwd.equals(mContext.mExaminerDetails.examinerPasscode);
	}

	/**
	 * The sectioned adapter actually attached to the list in initView.
	 */
	private PinHeaderAdapter listAdapter;

	/**
	 * Builds the DataBaseValues row, copies the form into the model, computes the scores from the
	 * items' individualScore values, saves, and then either exports or prompts for a purchase. At
	 * least 21 risk items are required, because item 20 is read.
	 */
	private void saveRecords() {
		DataBaseValues mDataBaseValues = new DataBaseValues();
		// The XML is produced from patientEntities at this point, and the description joins the
		// model's user name, " Draft|" and the current time in the pattern given.
		mDataBaseValues.xml = PatientEntities.CreateXml(patientEntities);
		String du = DateFormat.format("EEEE, MMMM yyyy, hh:mm a", new java.util.Date()).toString();
		mDataBaseValues.desc = patientEntities.user.name + " Draft|" + du;
		mDataBaseValues.pageIndex = 0;
		// pageIndex 0, finalSave 1 and category 6 are passed through to the database helper as
		// they are.
		mDataBaseValues.finalSave = 1;
		mDataBaseValues.mentalTestCategory = 6;

		// Updating patient info
		patientEntities.user.name = et_clientname.getText().toString();
		patientEntities.user.dob = tv_dob.getText().toString();
		patientEntities.user.p_age = tv_age.getText().toString();
		patientEntities.user.todayDate = et_todays_date.getText().toString();
		patientEntities.user.height_inch = et_inch.getText().toString();
		patientEntities.user.height_icm = et_cm.getText().toString();
		patientEntities.user.weight_lbs = et_lbs.getText().toString();
		patientEntities.user.weight_kilo = et_kilo.getText().toString();

		// The same running total goes to the database row, to the model, and to the user's
		// riskratingCount, which initView reads back when the record is reopened.
		mDataBaseValues.risk_count = totalRiskCount;
		patientEntities.risk_count = totalRiskCount;
		patientEntities.user.riskratingCount = totalRiskCount;

		// Examiner Info
		patientEntities.user.examinerName = mContext.mExaminerDetails.examinerName;
		// The examiner's details, including the passcode, are copied into the user section of the
		// record.
		patientEntities.user.examinerProfession = mContext.mExaminerDetails.examinerProfession;
		patientEntities.user.examinerEmail = mContext.mExaminerDetails.examinerEmail;
		patientEntities.user.passcode = mContext.mExaminerDetails.examinerPasscode;

		// Calculate Health
		int height_inch = 0, height_icm = 0, weight_lbs = 0, weight_kilo = 0;
		// Null or blank text leaves the value at 0; any text that is not an integer makes
		// Integer.parseInt throw NumberFormatException. The picker always writes plain integers.
		if (patientEntities.user.height_inch != null && !patientEntities.user.height_inch.equals("")) {
			height_inch = Integer.parseInt(patientEntities.user.height_inch);

		}
		if (patientEntities.user.height_icm != null && !patientEntities.user.height_icm.equals("")) {
			height_icm = Integer.parseInt(patientEntities.user.height_icm);

		}
		if (patientEntities.user.weight_lbs != null && !patientEntities.user.weight_lbs.equals("")) {
			weight_lbs = Integer.parseInt(patientEntities.user.weight_lbs);

		}
		if (patientEntities.user.weight_kilo != null && !patientEntities.user.weight_kilo.equals("")) {
			weight_kilo = Integer.parseInt(patientEntities.user.weight_kilo);

		}
		// All four measures are passed in, and the algorithm receives 0 for any that are blank.
		patientEntities.user.body_mas_index = PatientHealthScoreAlgo.bodyMassIndexScore(height_inch,
				height_icm, weight_lbs, weight_kilo);
		int totalIndividualScore = 0;

		// Physical health sums items 7, 8, 13, 14 and 15; for example, scores of 2, 0, 3, 1 and 0
		// pass 6 to physicalHealthScore. Any item cleared in the list contributes 0, because the
		// handlers reset individualScore.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(7).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(8).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(13).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(14).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(15).individualScore;

		patientEntities.user.physicalHealth = PatientHealthScoreAlgo.physicalHealthScore(totalIndividualScore);
		System.out.println("physicalHealthScore = " + patientEntities.user.physicalHealth);
		totalIndividualScore = 0;
		// Mental health sums items 0, 3, 4, 16 and 17.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(0).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(3).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(4).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(16).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(17).individualScore;

		patientEntities.user.mentalHealth = PatientHealthScoreAlgo.mentalHealthScore(totalIndividualScore);
		System.out.println("mentalHealth = " + patientEntities.user.mentalHealth);

		totalIndividualScore = 0;
		// Social health sums items 1, 5, 6, 14 and 15; items 14 and 15 are also used in the
		// physical group.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(1).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(5).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(6).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(14).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(15).individualScore;

		patientEntities.user.socialHealth = PatientHealthScoreAlgo.socialHealthScore(totalIndividualScore);
		System.out.println("socialHealth = " + patientEntities.user.socialHealth);
		// General health is derived from the three scores just computed, so it must come after
		// them.
		patientEntities.user.generalHealth = PatientHealthScoreAlgo.generalHealthScore(
				patientEntities.user.physicalHealth, patientEntities.user.mentalHealth,
				patientEntities.user.socialHealth);
		System.out.println("generalHealth = " + patientEntities.user.generalHealth);
		// Perceived health uses item 2 on its own.
		patientEntities.user.preceivedHealth = PatientHealthScoreAlgo
				.preceivedHealthScore(patientEntities.patientRisk.patientRiskLists.get(2).individualScore);

		System.out.println("preceivedHealth = " + patientEntities.user.preceivedHealth);
		totalIndividualScore = 0;
		// Self-esteem sums items 0, 1, 3, 5 and 6.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(0).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(1).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(3).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(5).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(6).individualScore;

		patientEntities.user.selfEsteem = PatientHealthScoreAlgo.seltEsteemHealthScore(totalIndividualScore);
		System.out.println("selfEsteem = " + patientEntities.user.selfEsteem);
		// Misuse uses item 9 alone, and that item's true, false and somewhat point values are
		// copied into the user fields as well.
		patientEntities.user.misuse = PatientHealthScoreAlgo
				.misuseHealthScore(patientEntities.patientRisk.patientRiskLists.get(9).individualScore);
		// These three values were written into item 9 by PinHeaderAdapter.getItemView from the
		// item's point fields.
		patientEntities.user.individualScore_true = patientEntities.patientRisk.patientRiskLists
				.get(9).individualScore_true;
		patientEntities.user.individualScore_false = patientEntities.patientRisk.patientRiskLists
				.get(9).individualScore_false;
		patientEntities.user.individualScore_somewhat = patientEntities.patientRisk.patientRiskLists
				.get(9).individualScore_somewhat;
		System.out.println("misuse = " + patientEntities.user.misuse);
		// Self-harm uses item 12 on its own.
		patientEntities.user.selfHarm = PatientHealthScoreAlgo
				.selfHarmHealthScore(patientEntities.patientRisk.patientRiskLists.get(12).individualScore);
		System.out.println("selfHarm = " + patientEntities.user.selfHarm);

		totalIndividualScore = 0;
		// Psychosis sums items 10 and 11.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(10).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(11).individualScore;
		patientEntities.user.psychosis = PatientHealthScoreAlgo.psychoHealthScore(totalIndividualScore);
		System.out.println("psychosis = " + patientEntities.user.psychosis);

		totalIndividualScore = 0;
		// Anxiety sums six items: 1, 4, 6, 13, 15 and 17.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(1).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(4).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(6).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(13).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(15).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(17).individualScore;

		patientEntities.user.anixiety = PatientHealthScoreAlgo.anxietyScore(totalIndividualScore);
		System.out.println("anixiety = " + patientEntities.user.anixiety);

		totalIndividualScore = 0;
		// Depression sums items 3, 4, 13, 15 and 16.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(3).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(4).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(13).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(15).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(16).individualScore;

		patientEntities.user.depression = PatientHealthScoreAlgo.depressionScore(totalIndividualScore);
		System.out.println("depression = " + patientEntities.user.depression);

		totalIndividualScore = 0;
		// The combined score sums seven items: 3, 4, 6, 13, 15, 16 and 17.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(3).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(4).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(6).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(13).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(15).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(16).individualScore
				+ patientEntities.patientRisk.patientRiskLists.get(17).individualScore;

		patientEntities.user.anxietyDepression = PatientHealthScoreAlgo
				.anxiety_depressionScore(totalIndividualScore);
		System.out.println("anxietyDepression = " + patientEntities.user.anxietyDepression);

		totalIndividualScore = 0;
		// Pain uses item 14 on its own.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(14).individualScore;
		patientEntities.user.pain = PatientHealthScoreAlgo.painScore(totalIndividualScore);
		System.out.println("pain = " + patientEntities.user.pain);

		totalIndividualScore = 0;

		// Disability uses item 20, the highest index read here.
		totalIndividualScore = patientEntities.patientRisk.patientRiskLists.get(20).individualScore;
		patientEntities.user.disability = PatientHealthScoreAlgo.disabilityScore(totalIndividualScore);
		System.out.println("disability = " + patientEntities.user.disability);

		// The helper's return value replaces the local row, and it is this returned object that
		// the export screen receives.
		mDataBaseValues = Utils.savePatientHealthToDatabase(PatientReportsActivity.this, patientEntities,
				mDataBaseValues);

		// Export
		if (mContext.totalExportCount <= 0) {
			// With no exports left, the record has already been saved and the purchase prompt is
			// shown instead of the export screen.
			ShowPurchaseDialog();
		} else {
			// The saved row is passed as a Serializable extra under "value", and this screen
			// finishes so that back does not return to the filled form.
			Intent mainIntent = new Intent(PatientReportsActivity.this,
					ExportPatientHealthInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("value", mDataBaseValues);
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);
			finish();
		}

	}

	/**
	 * Shows a confirmation dialog; only its yes button is wired here, and it opens the export
	 * purchase screen with "from_export" set to true and finishes this activity.
	 */
	private void ShowPurchaseDialog() {
		System.out.println("totalExportCount =" + mContext.totalExportCount);
		final ConfirmationDialog purchaseDialog = new ConfirmationDialog(this);
		purchaseDialog.show();
		purchaseDialog.setValue("Alert",
				"To activate this option please download the HTML to PDF converter obtainable via the shopping cart, Examiner Profile");
		purchaseDialog.btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				purchaseDialog.dismiss();
				Intent intent = new Intent(PatientReportsActivity.this, AddExportActivity.class);
				intent.putExtra("from_export", true);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Checks run in a fixed order (name, birth date, height in inches, weight in kilos), and only
	 * the first missing field produces an alert. The cm and lbs fields are not checked, since the
	 * pickers fill each pair together.
	 */
	private boolean validattion() {
		boolean validation = false;

		// Utils.HasNoblanks decides whether the name counts as filled in.
		if (Utils.HasNoblanks(et_clientname)) {
			if (!tv_dob.getText().toString().equals("")) {
				if (!et_inch.getText().toString().equals("")) {
					if (!et_kilo.getText().toString().equals("")) {
						validation = true;
					} else
						showAlertDialog(this, "Validation Alert !", "Please Provide Weight", true);
				} else {
					showAlertDialog(this, "Validation Alert !", "Please Provide Height", true);
				}
			} else {
				showAlertDialog(this, "Validation Alert !", "Please Provide Date of Birth", true);
			}
		} else {
			showAlertDialog(this, "Validation Alert !", "Please Provide Client Name", true);
		}

		return validation;
	}

	// Alert Dialog
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		// A plain alert with a single OK button; the status argument is not read here.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// The listener is empty because an AlertDialog button already dismisses the dialog.
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * The sectioned adapter used by the list. It has one section whose rows are the risk items,
	 * and unlike the flat adapter its handlers also keep each item's individualScore equal to the
	 * points of the chosen answer, which saveRecords relies on.
	 */
	public class PinHeaderAdapter extends SectionedBaseAdapter {

		private LayoutInflater _inflater;

		private ArrayList<PatientEntities.PatientRisk> items;

		/**
		 * The list is held by reference; in initView it is the same list object held by
		 * patientEntities.
		 */
		public PinHeaderAdapter(Context context, ArrayList<PatientEntities.PatientRisk> items) {
			this._inflater = LayoutInflater.from(context);
			this.items = items;
		}

		public Object getItem(int section, int position) {
			return null;

		}

		public long getItemId(int section, int position) {
			return 0;
		}

		/**
		 * initView always passes exactly one section.
		 */
		public int getSectionCount() {
			return items.size();
		}

		/**
		 * The row count comes from the section's list, which is the same list as
		 * patientEntities.patientRisk.patientRiskLists.
		 */
		public int getCountForSection(int section) {
			return items.get(section).patientRiskLists.size();
		}

		/**
		 * Rows index patientRiskLists by position alone, which matches the section's list because
		 * there is a single section sharing that list.
		 */
		public View getItemView(final int section, final int position, View convertView,
				ViewGroup parent) {
			MyViewHolder mViewHolder;

			// The holder is cached in the row's tag, so a recycled row reuses its found views; the
			// same layout is inflated for the section header.
			if (convertView == null) {

				convertView = _inflater.inflate(R.layout.row_patient_report, null);
				mViewHolder = new MyViewHolder();

				mViewHolder.ll_header = (LinearLayout) convertView.findViewById(R.id.ll_header);
				mViewHolder.ll_sticky_header = (LinearLayout) convertView.findViewById(R.id.ll_sticky_header);

				mViewHolder.tv_instruction = (EmbededTextView) convertView.findViewById(R.id.tv_instruction);

				mViewHolder.iv_all_time = (ImageView) convertView.findViewById(R.id.iv_all_time);
				mViewHolder.iv_some_time = (ImageView) convertView.findViewById(R.id.iv_some_time);
				mViewHolder.iv_no_time = (ImageView) convertView.findViewById(R.id.iv_no_time);
				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (MyViewHolder) convertView.getTag();
			}
			try {
				// A failure to set the label is caught and logged, so binding continues with the
				// images and listeners.
				mViewHolder.tv_instruction.setText(patientEntities.patientRisk.patientRiskLists
						.get(position).name);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The divider is shown only at position 13 and hidden elsewhere, because recycled rows
			// may still have it visible; the sticky header part of the layout is always hidden in
			// item rows.
			if (position==13) {
				mViewHolder.ll_header.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.ll_header.setVisibility(View.GONE);
			}
			mViewHolder.ll_sticky_header.setVisibility(View.GONE);

			// The highlight follows the first true flag in the order all-time, some-time, no-time;
			// when no flag is set all three images show the unselected state.
			if (patientEntities.patientRisk.patientRiskLists.get(position).isAllTime == false
					&& patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime == false
					&& patientEntities.patientRisk.patientRiskLists.get(position).isNoTime == false) {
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

			// Every bind copies the item's three point values into the individualScore_ fields;
			// saveRecords reads the ones for item 9.
			patientEntities.patientRisk.patientRiskLists.get(position).individualScore_false = patientEntities.patientRisk.patientRiskLists
					.get(position).isNoTimePtn;
			patientEntities.patientRisk.patientRiskLists.get(position).individualScore_true = patientEntities.patientRisk.patientRiskLists
					.get(position).isAllTimePtn;
			patientEntities.patientRisk.patientRiskLists.get(position).individualScore_somewhat = patientEntities.patientRisk.patientRiskLists
					.get(position).isSomeTimePtn;
			final MyViewHolder holder = mViewHolder;
			// Tapping the question text clears the answer, subtracts its points while the total is
			// above zero, and resets individualScore to 0 so the item adds nothing to the scores
			// computed in saveRecords.
			mViewHolder.tv_instruction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (patientEntities.patientRisk.patientRiskLists.get(position).isAllTime
							&& totalRiskCount > 0)
						totalRiskCount = totalRiskCount
								- patientEntities.patientRisk.patientRiskLists.get(position).isAllTimePtn;

					if (patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime
							&& totalRiskCount > 0)
						totalRiskCount = totalRiskCount
								- patientEntities.patientRisk.patientRiskLists.get(position).isSomeTimePtn;

					if (patientEntities.patientRisk.patientRiskLists.get(position).isNoTime
							&& totalRiskCount > 0)
						totalRiskCount = totalRiskCount
								- patientEntities.patientRisk.patientRiskLists.get(position).isNoTimePtn;

					holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
					holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
					holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
					patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
					patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
					patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;

					patientEntities.patientRisk.patientRiskLists.get(position).individualScore = 0;
				}
			});

			// Risk count
			mViewHolder.iv_all_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggle: if all-time is already selected it is cleared and its points are
					// removed; otherwise all-time becomes the only selected answer, its points are
					// added, and they are stored as individualScore. For example, isAllTimePtn 3
					// on a total of 5 gives a total of 8 and a score of 3.
					if (patientEntities.patientRisk.patientRiskLists.get(position).isAllTime) {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						int ptn = patientEntities.patientRisk.patientRiskLists.get(position).isAllTimePtn;
						// The subtraction is skipped when the total is 0 or below.
						if (totalRiskCount > 0)
							totalRiskCount = totalRiskCount - ptn;

						patientEntities.patientRisk.patientRiskLists.get(position).individualScore = 0;

					} else {
						holder.iv_all_time.setImageResource(R.drawable.green_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = true;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						int ptn = patientEntities.patientRisk.patientRiskLists.get(position).isAllTimePtn;
						totalRiskCount = totalRiskCount + ptn;

						patientEntities.patientRisk.patientRiskLists.get(position).individualScore = ptn;
					}
				}
			});

			mViewHolder.iv_some_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle as the all-time handler, using the some-time flag, the blue
					// image and isSomeTimePtn.
					if (patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime) {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						int ptn = patientEntities.patientRisk.patientRiskLists.get(position).isSomeTimePtn;
						if (totalRiskCount > 0)
							totalRiskCount = totalRiskCount - ptn;

						patientEntities.patientRisk.patientRiskLists.get(position).individualScore = 0;
					} else {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.blue_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = true;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						int ptn = patientEntities.patientRisk.patientRiskLists.get(position).isSomeTimePtn;
						totalRiskCount = totalRiskCount + ptn;

						patientEntities.patientRisk.patientRiskLists.get(position).individualScore = ptn;
					}
				}
			});

			mViewHolder.iv_no_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle as the all-time handler, using the no-time flag, the red image
					// and isNoTimePtn.
					if (patientEntities.patientRisk.patientRiskLists.get(position).isNoTime) {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.ass_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = false;
						int ptn = patientEntities.patientRisk.patientRiskLists.get(position).isNoTimePtn;
						if (totalRiskCount > 0)
							totalRiskCount = totalRiskCount - ptn;

						patientEntities.patientRisk.patientRiskLists.get(position).individualScore = 0;
					} else {
						holder.iv_all_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_some_time.setImageResource(R.drawable.ass_rdo);
						holder.iv_no_time.setImageResource(R.drawable.red_rdo);
						patientEntities.patientRisk.patientRiskLists.get(position).isAllTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isSomeTime = false;
						patientEntities.patientRisk.patientRiskLists.get(position).isNoTime = true;
						int ptn = patientEntities.patientRisk.patientRiskLists.get(position).isNoTimePtn;
						totalRiskCount = totalRiskCount + ptn;

						patientEntities.patientRisk.patientRiskLists.get(position).individualScore = ptn;
					}
				}
			});

			// The first item's row is hidden but stays in the list, so item 0 is still part of the
			// scores that saveRecords computes.
			if (section == 0 && position == 0) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Uses the row layout as the section header: the text and divider parts are hidden, and
		 * only the sticky header part is shown for section 0. Any other section would show the
		 * divider instead.
		 */
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			MyViewHolder mViewHolder;

			if (convertView == null) {

				convertView = _inflater.inflate(R.layout.row_patient_report, null);
				mViewHolder = new MyViewHolder();

				mViewHolder.ll_sticky_header = (LinearLayout) convertView.findViewById(R.id.ll_sticky_header);

				mViewHolder.ll_txt = (LinearLayout) convertView.findViewById(R.id.ll_txt);
				mViewHolder.ll_header = (LinearLayout) convertView.findViewById(R.id.ll_header);
				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (MyViewHolder) convertView.getTag();
			}
			// The holder created here caches only the three header views, because this convertView
			// only ever comes back as a header.
			mViewHolder.ll_txt.setVisibility(View.GONE);
			mViewHolder.ll_header.setVisibility(View.GONE);
			if (section == 0) {
				mViewHolder.ll_sticky_header.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.ll_sticky_header.setVisibility(View.GONE);
				mViewHolder.ll_header.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Holds the views of one row or section header; the header path fills only the three
		 * layouts.
		 */
		private class MyViewHolder {
			ImageView iv_all_time, iv_some_time, iv_no_time;
			LinearLayout ll_sticky_header, ll_header, ll_txt;
			EmbededTextView tv_instruction;
		}

	}

	// ==== Date Picker =
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		/**
		 * Created in onCreateDialog and reused by onDateSet, which creates a new one when it is
		 * still null.
		 */
		Calendar calendar;
		int year, month, day;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Start from the entered date of birth, or today if none is set

			calendar = Calendar.getInstance();
			// Starts from the birth date already shown, parsed with the same "EEEE, d MMM yyyy"
			// pattern that getDateOfBirth uses, so a date picked earlier is read back correctly.
			// Empty text keeps today's date.
			String date = tv_dob.getText().toString();
			if (date != null) {
				try {
					if (!date.equals("")) {
						SimpleDateFormat inputDF = new SimpleDateFormat("EEEE, d MMM yyyy");
						java.util.Date date1 = inputDF.parse(date);
						calendar.setTime(date1);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure falls back to today, so the dialog always opens on a valid
					// date.
					calendar = Calendar.getInstance();
				}
			}
			// Calendar.MONTH is zero-based, as DatePickerDialog expects, so the values are passed
			// in unchanged.
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * The month from the dialog is zero-based and goes straight into Calendar.set; the chosen
		 * date is formatted and then passed to the static setDob.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {

			if (calendar == null)
				calendar = Calendar.getInstance();
			calendar.set(year, month, day);
			String dob = getDateOfBirth(calendar.getTime());
			setDob(dob);

		}
	}

	/**
	 * Updates both static views: the formatted birth date, and the age that
	 * Utils.ageByYearMonthDay computes from that same formatted string.
	 */
	public static void setDob(String dob) {
		tv_dob.setText(dob);
		tv_age.setText(Utils.ageByYearMonthDay(dob));
	}

	private String getTodaysDate() {
		// Uses the same pattern as the birth date, so both dates appear in one format in the form
		// and in the saved record.
		SimpleDateFormat formatter = new SimpleDateFormat("EEEE, d MMM yyyy");
		formatter.setLenient(false);
		Calendar calendar = Calendar.getInstance();
		return formatter.format(calendar.getTime());
	}

	/**
	 * Produces the text that DatePickerFragment later parses back, so both places must keep the
	 * same pattern.
	 */
	private static String getDateOfBirth(java.util.Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("EEEE, d MMM yyyy");
		formatter.setLenient(false);
		return formatter.format(date);
	}

	// ===== Back Button asks for the password before leaving
	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; status 2 finishes the activity only after a
		// correct passcode.
		showPasswordCheckDialog(2);
	}
}
