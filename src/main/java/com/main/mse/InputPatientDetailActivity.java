/*
 * Collects a patient's identifying details before one of five assessment checklists starts, then
 * passes them on to the assessment screen. The section number and an optional XML payload from the
 * launching Intent pick which checklist model is loaded into the shared static Utils.ENTITIES or
 * Utils.RISKENTITIES. The patient fields from that model are copied into a local user object, and
 * from there into the form's text fields, spinners, date pickers and gender radios. On "begin
 * assessment" the form is validated, its values are written back into the same static model, and
 * CheckPatientStatusActivity is opened. Both screens share that state through Utils, so the model
 * must be loaded before this screen's form is filled.
 */
package com.main.mse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.main.LoggerManager.LoggerManager;
import com.main.commonutils.Utils;
import com.main.customComponents.CustomDatePicker;
import com.main.customComponents.CustomSpinner;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededEditText;
import com.main.embedding.EmbededTextView;
import com.main.mse.viewpager.Entities;
import com.main.mse.viewpager.RiskEntities;

import java.util.Calendar;

/**
 * Form screen for the patient details. It is its own click listener for the header back arrow and
 * the begin button, and its own spinner handler, though each spinner gets a separate handler in
 * setPatientInfo.
 */
public class InputPatientDetailActivity extends FragmentActivity
		implements View.OnClickListener, CustomSpinner.CustomSpinnerChangeHandler {

	/**
	 * Dropdowns for income source, marital status, current accommodation and interview setting.
	 * They are created in setPatientInfo, and their screen views are the values that get
	 * validated.
	 */
	private CustomSpinner _mCustomSpinner_is, _mCustomSpinner_ms,
			_mCustomSpinner_ca, _mCustomSpinner_ist;
	
	/**
	 * Text views inside the spinners and date pickers. ValidateUserDetails reads these, not the
	 * pickers' own callbacks, to get the chosen values.
	 */
	private TextView _tv_incomeSource, _tv_maritalStatus, _tv_currentAccommodation, _tv_interviewSetting, _tv_dob, _tv_doassess;
	private EmbededEditText _et_clientName, _et_nationality;
	private Context _context;
	/**
	 * Working copy of the patient fields. startSelection fills it from the loaded model, and
	 * ValidateUserDetails and onClick update it before it is copied back.
	 */
	private Entities.User _current_user;
	private LinearLayout ll_home;
	/**
	 * Starts as empty strings. startSelection replaces _xmlPathOrValues with the default checklist
	 * file name when no payload was passed, and sets heading for the header title.
	 */
	private String _xmlPathOrValues="", heading = "";

	/**
	 * The call order matters. startSelection must run before HeaderUISettings, because that method
	 * shows the heading and, through setPatientInfo, fills the form from _current_user. setGender
	 * runs last, so its radio choice overrides the one made in setPatientInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_context = this;
		setContentView(R.layout.layout_mentalstateexamactivity);

		_current_user = new Entities.User();
		
		// Reads the optional payload extra with a null default. getExtras() itself is
		// dereferenced, so the launching Intent is expected to carry an extras bundle.
		_xmlPathOrValues = this.getIntent().getExtras()
				.getString("_xmlPathOrValues", null);
		startSelection();
		HeaderUISettings(Utils.isFromSaveRecord);
		setGender();
	}
	
	/**
	 * Sets the gender radios from _current_user.gender. The match is case-insensitive against
	 * "female", so "Female" checks the female button, while any other value, including an empty
	 * one, checks male.
	 */
	private void setGender(){
		RadioButton rb_male = (RadioButton) findViewById(R.id.rb_male);
		RadioButton rb_female = (RadioButton) findViewById(R.id.rb_female);
		
        if(_current_user.gender.equalsIgnoreCase("female"))
        		rb_female.setChecked(true);
        else
        		rb_male.setChecked(true);
	}
	
	
	/**
	 * Loads the checklist model for the section in Utils.SELECTED_SECTION, from 1 to 5. Section 1
	 * fills Utils.ENTITIES and the others fill Utils.RISKENTITIES. A non-empty payload is parsed
	 * as XML content; otherwise a bundled checklist file is parsed and Utils.PRIMARY_KEY is set to
	 * -1. Any other section number matches no case, which leaves heading empty and _current_user
	 * with its default fields.
	 */
	private void startSelection() {		
		switch (Utils.SELECTED_SECTION) {
		case 1:
			heading = "Mental Sate Examination";
			Utils.ENTITIES = new Entities();
			// A payload counts only when it is non-null and not the empty string. For example, a
			// null extra falls to the else branch and loads "Mse_checklist_entities.xml".
			if (_xmlPathOrValues != null && !_xmlPathOrValues.equals("")) {
				Utils.ENTITIES = Utils.ParseXmlFromString_mse(
						this.getBaseContext(), _xmlPathOrValues);
				System.out.println("_xmlPathOrValues = " + _xmlPathOrValues);
			} else {
				Utils.PRIMARY_KEY = -1;
				_xmlPathOrValues = "Mse_checklist_entities.xml";
				Utils.ENTITIES = Utils.ParseXmlFromFile_mse(this.getBaseContext(),
						_xmlPathOrValues);
			}
			// Copies each patient field from the parsed mental-state model into the local working
			// copy that setPatientInfo displays.
			_current_user.name = Utils.ENTITIES.user.name;
			_current_user.nationality = Utils.ENTITIES.user.nationality;
			_current_user.dob = Utils.ENTITIES.user.dob;
			_current_user.doassess = Utils.ENTITIES.user.doassess;
			_current_user.gender = Utils.ENTITIES.user.gender;
			_current_user.incomeSource = Utils.ENTITIES.user.incomeSource;
			_current_user.maritalStatus = Utils.ENTITIES.user.maritalStatus;
			_current_user.currentAccomodation = Utils.ENTITIES.user.currentAccomodation;
			_current_user.currentInterviewSetting = Utils.ENTITIES.user.currentInterviewSetting;	
			_current_user.gender = Utils.ENTITIES.user.gender;	
			// Builds a text dump of the copied fields, which is never printed or logged.
			StringBuffer result = new StringBuffer("");
			result.append("_current_user.name:" + _current_user.name + "\n");
			result.append("_current_user.nationality:" + _current_user.nationality + "\n");
			result.append("_current_user.dob:" + _current_user.dob + "\n");
			result.append("_current_user.doassess:" + _current_user.doassess + "\n");
			result.append("_current_user.gender:" + _current_user.gender + "\n");
			result.append("_current_user.incomeSource:" + _current_user.incomeSource + "\n");
			result.append("_current_user.maritalStatus:" + _current_user.maritalStatus + "\n");
			result.append("_current_user.currentAccomodation:" + _current_user.currentAccomodation + "\n");
			result.append("_current_user.currentInterviewSetting:" + _current_user.currentInterviewSetting + "\n");
			break;
		case 2:
			heading = "Self Harm & Suicide Risk";
			// The risk sections 2–5 share one model type and differ only in heading, default file
			// name and logging. InitRiskUserDetails does the field copy for all of them.
			Utils.RISKENTITIES = new RiskEntities();
			if (_xmlPathOrValues != null && !_xmlPathOrValues.equals("")) {
				Utils.RISKENTITIES = Utils.ParseXmlFromString_risk(
						this.getBaseContext(), _xmlPathOrValues);
			} else {
				Utils.PRIMARY_KEY = -1;
				_xmlPathOrValues = "SelfHarmAndSucideRisk_checklist_entities.xml";
				Utils.RISKENTITIES = Utils.ParseXmlFromFile_risk(
						this.getBaseContext(), _xmlPathOrValues);
			}
			System.out.println("age : ="+Utils.RISKENTITIES.riskUser.toString()+"??????????");
			InitRiskUserDetails();
			break;
		case 3:
			heading = "Violence/Aggression Risk";
			Utils.RISKENTITIES = new RiskEntities();
			if (_xmlPathOrValues != null && !_xmlPathOrValues.equals("")) {
				Utils.RISKENTITIES = Utils.ParseXmlFromString_risk(
						this.getBaseContext(), _xmlPathOrValues);
			} else {
				Utils.PRIMARY_KEY = -1;
				_xmlPathOrValues = "Violence&AggresionRisk_checklist_entities.xml";
				Utils.RISKENTITIES = Utils.ParseXmlFromFile_risk(
						this.getBaseContext(), _xmlPathOrValues);
				
				// Writes an info log entry when the violence checklist is loaded from its file.
				// Sections 4 and 5 write the same message text.
				StringBuffer sectionname = new StringBuffer("");
				sectionname.append("\"SELECTED_SECTION_MENTAL_VIOLENCE\"\n");
				sectionname.append("Parsing from file:" );
				LoggerManager.info(InputPatientDetailActivity.class,
						sectionname.toString());
			}

			InitRiskUserDetails();
			break;
		case 4:
			heading = "Child Harm Risk";
			Utils.RISKENTITIES = new RiskEntities();
			if (_xmlPathOrValues != null && !_xmlPathOrValues.equals("")) {
				Utils.RISKENTITIES = Utils.ParseXmlFromString_risk(
						this.getBaseContext(), _xmlPathOrValues);
			} else {
				Utils.PRIMARY_KEY = -1;
				_xmlPathOrValues = "ChildHarmRisk_checklist_entities.xml";
				Utils.RISKENTITIES = Utils.ParseXmlFromFile_risk(
						this.getBaseContext(), _xmlPathOrValues);
				
				StringBuffer sectionname = new StringBuffer("");
				sectionname.append("\"SELECTED_SECTION_MENTAL_VIOLENCE\"\n");
				sectionname.append("Parsing from file:" );
				LoggerManager.info(InputPatientDetailActivity.class,
						sectionname.toString());
			}

			InitRiskUserDetails();
			break;
		case 5:
			heading = "Sexual Harm Risk";
			Utils.RISKENTITIES = new RiskEntities();
			if (_xmlPathOrValues != null && !_xmlPathOrValues.equals("")) {
				Utils.RISKENTITIES = Utils.ParseXmlFromString_risk(
						this.getBaseContext(), _xmlPathOrValues);
			} else {
				Utils.PRIMARY_KEY = -1;
				_xmlPathOrValues = "SexualHarmRisk_checklist_entities.xml";
				Utils.RISKENTITIES = Utils.ParseXmlFromFile_risk(
						this.getBaseContext(), _xmlPathOrValues);
				
				StringBuffer sectionname = new StringBuffer("");
				sectionname.append("\"SELECTED_SECTION_MENTAL_VIOLENCE\"\n");
				sectionname.append("Parsing from file:" );
				LoggerManager.info(InputPatientDetailActivity.class,
						sectionname.toString());
			}

			InitRiskUserDetails();
			break;
		}
	}

	private void setSelectionId(int getSelectionId) {
	}

	/**
	 * Copies the patient fields from Utils.RISKENTITIES.riskUser into _current_user. It must run
	 * after RISKENTITIES has been replaced by the parsed model, not the empty one created just
	 * before.
	 */
	private void InitRiskUserDetails() {
		_current_user.name = Utils.RISKENTITIES.riskUser.name;
		_current_user.nationality = Utils.RISKENTITIES.riskUser.nationality;
		_current_user.dob = Utils.RISKENTITIES.riskUser.dob;
		_current_user.doassess = Utils.RISKENTITIES.riskUser.doassess;
		_current_user.gender = Utils.RISKENTITIES.riskUser.gender;
		_current_user.incomeSource = Utils.RISKENTITIES.riskUser.incomeSource;
		_current_user.maritalStatus = Utils.RISKENTITIES.riskUser.maritalStatus;
		_current_user.currentAccomodation = Utils.RISKENTITIES.riskUser.currentAccomodation;
		_current_user.currentInterviewSetting = Utils.RISKENTITIES.riskUser.currentInterviewSetting;
		_current_user.gender = Utils.RISKENTITIES.riskUser.gender;	
	}

	/**
	 * Wires the header. Tapping the home area opens the dashboard without closing this screen,
	 * while the left arrow goes through onClick, which also finishes this screen. It then fills
	 * the form through setPatientInfo.
	 */
	private void HeaderUISettings(boolean isFromSavedRecord) {

		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(InputPatientDetailActivity.this,
						MainDashBoardActivity.class);
				startActivity(i);
			}
		});
		ImageView iv_left = (ImageView) findViewById(R.id.iv_headerleft);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		EmbededTextView tv_pageheading = (EmbededTextView) findViewById(R.id.tv_pageheading);
		tv_pageheading.setText(heading);

		// Clears the global saved-record flag once this screen has received it, so a later launch
		// does not see a stale true.
		Utils.isFromSaveRecord = false;
		// Hides the right-hand header button and image, leaving only the left arrow and title.
		EmbededButton button_right = (EmbededButton) findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);

		ImageView iv_right = (ImageView) findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.GONE);
		
		setPatientInfo();
	}

	/**
	 * Binds the spinners, date pickers and edit texts, then shows each _current_user field. A
	 * non-empty field sets the view's text; an empty one shows a hint string instead. The fields
	 * are expected to be non-null, since equalsIgnoreCase is called on each one.
	 */
	private void setPatientInfo() {
		_mCustomSpinner_is = ((CustomSpinner) findViewById(R.id.cs_incomesource));
		_mCustomSpinner_is.setSpinnerList(getResources().getStringArray(
				R.array.incomesource));
		// Income source and marital status echo the selected item back into the spinner's text.
		// The accommodation and interview setting handlers below do nothing with the selection.
		_mCustomSpinner_is
				.setCustomSpinnerChangeHandler(new CustomSpinner.CustomSpinnerChangeHandler() {
					@Override
					public void onCustomSpinnerChange(
							CustomSpinner spinnerInstance, String select) {
						_mCustomSpinner_is.setText(select);
					}
				});

		_mCustomSpinner_ms = ((CustomSpinner) findViewById(R.id.cs_maritalstatus));
		_mCustomSpinner_ms.setSpinnerList(getResources().getStringArray(
				R.array.Marital_Status));
		_mCustomSpinner_ms
				.setCustomSpinnerChangeHandler(new CustomSpinner.CustomSpinnerChangeHandler() {
					@Override
					public void onCustomSpinnerChange(
							CustomSpinner spinnerInstance, String select) {
						_mCustomSpinner_ms.setText(select);
					}
				});

		_mCustomSpinner_ca = ((CustomSpinner) findViewById(R.id.cs_currentaccommodation));
		_mCustomSpinner_ca.setSpinnerList(getResources().getStringArray(
				R.array.Curr_Acc));
		_mCustomSpinner_ca
				.setCustomSpinnerChangeHandler(new CustomSpinner.CustomSpinnerChangeHandler() {
					@Override
					public void onCustomSpinnerChange(
							CustomSpinner spinnerInstance, String select) {

					}
				});

		_mCustomSpinner_ist = ((CustomSpinner) findViewById(R.id.cs_mseinterview));
		_mCustomSpinner_ist.setSpinnerList(getResources().getStringArray(
				R.array.Interview_Setting));
		_mCustomSpinner_ist
				.setCustomSpinnerChangeHandler(new CustomSpinner.CustomSpinnerChangeHandler() {
					@Override
					public void onCustomSpinnerChange(
							CustomSpinner spinnerInstance, String select) {

					}
				});

		EmbededButton button_beginAssessment = (EmbededButton) findViewById(R.id.button_beginassessment);
		button_beginAssessment.setOnClickListener(this);

		// The date change callbacks are empty. The chosen dates are read later from the pickers'
		// screen views (_tv_dob, _tv_doassess).
		CustomDatePicker customDatePicker = (CustomDatePicker) findViewById(R.id.et_dob);
		customDatePicker
				.setCustomDateChangeHandler(new CustomDatePicker.CustomDateChangeHandler() {

					@Override
					public void onDateChange(Calendar cal) {

					}

				});
		
		CustomDatePicker customAssessmentDatePicker = (CustomDatePicker) findViewById(R.id.et_time);
		customAssessmentDatePicker
				.setCustomDateChangeHandler(new CustomDatePicker.CustomDateChangeHandler() {

					@Override
					public void onDateChange(Calendar cal) {

					}

				});

		_et_clientName = (EmbededEditText) findViewById(R.id.et_clientname);
		_et_nationality = (EmbededEditText) findViewById(R.id.et_nationality);

		_tv_dob = ((CustomDatePicker) findViewById(R.id.et_dob))
				.getScreenViewRef();
		_tv_doassess = ((CustomDatePicker) findViewById(R.id.et_time))
				.getScreenViewRef();
		_tv_doassess.setHint(getResources().getString(
				R.string.hint_et_dateofassess));

		_tv_incomeSource = _mCustomSpinner_is.getScreenViewRef();
		_tv_maritalStatus = _mCustomSpinner_ms.getScreenViewRef();
		_tv_currentAccommodation = _mCustomSpinner_ca.getScreenViewRef();
		_tv_interviewSetting = _mCustomSpinner_ist.getScreenViewRef();
		
		// A name is shown only when it is not the empty string; otherwise the client name hint is
		// shown. The same pattern repeats for nationality and both dates.
		if (!_current_user.name.equalsIgnoreCase("") && !_current_user.name.equalsIgnoreCase(null)){
			_et_clientName.setText(_current_user.name.toString());
		}
		else 
			_et_clientName.setHint(_context
					.getString(R.string.hint_et_clientname));
		
		if (!_current_user.nationality.equalsIgnoreCase("") && !_current_user.nationality.equalsIgnoreCase(null)){
			_et_nationality.setText(_current_user.nationality);
		}
		else
			_et_nationality.setHint(_context
					.getString(R.string.hint_et_nationality));
		
		// For a stored date of birth, the picker's own date and its visible text are both set from
		// the same string.
		if (!_current_user.dob.equalsIgnoreCase("") && !_current_user.dob.equalsIgnoreCase(null)) {
			customDatePicker.setDate(_current_user.dob);
			_tv_dob.setText(_current_user.dob);
		}
		else
			_tv_dob.setHint(_context.getString(R.string.hint_et_dob));
		
		if (!_current_user.doassess.equalsIgnoreCase("") && !_current_user.doassess.equalsIgnoreCase(null)){
			customAssessmentDatePicker.setDate(_current_user.doassess);
			_tv_doassess.setText(_current_user.doassess);
		}
		else
			_tv_doassess.setHint(_context.getString(R.string.hint_et_dateofassess));
		
		// Picks the gender radio by comparing it, ignoring case, with the localized male label.
		// Anything else selects female. setGender later redoes this choice using the literal
		// "female".
		if (!_current_user.gender.equalsIgnoreCase(null) && !_current_user.gender.equalsIgnoreCase("")){
			RadioButton radioMale = (RadioButton)findViewById(R.id.rb_male);
			RadioButton radioFemale = (RadioButton)findViewById(R.id.rb_female);
			String male = _context.getString(R.string.radio_label_male);
			if (_current_user.gender.equalsIgnoreCase(male)){
				radioMale.setChecked(true);
				radioFemale.setChecked(false);
			}
			else{
				radioMale.setChecked(false);
				radioFemale.setChecked(true);
			}
		}
		
		// With no stored income source, the hint string is written as the spinner's text.
		// ValidateUserDetails therefore has to recognise hint text as "nothing chosen".
		if (!_current_user.incomeSource.equalsIgnoreCase(null) && !_current_user.incomeSource.equalsIgnoreCase("")){
			_tv_incomeSource.setText(_current_user.incomeSource);
			_mCustomSpinner_is.setText(_current_user.incomeSource);	
		}
		else{
			_tv_incomeSource.setHint(_context.getString(R.string.hint_et_incomesource));
			_mCustomSpinner_is.setText(_context.getString(R.string.hint_et_incomesource));
		}
		if (!_current_user.maritalStatus.equalsIgnoreCase(null) && !_current_user.maritalStatus.equalsIgnoreCase("")){
			_tv_maritalStatus.setText(_current_user.maritalStatus);
			_mCustomSpinner_ms.setText(_current_user.maritalStatus);	
		}	
		else{
			_tv_maritalStatus.setHint(_context.getString(R.string.hint_et_maritalstatus));
			_mCustomSpinner_ms.setText(_context.getString(R.string.hint_et_maritalstatus));
		}
		
		if (!_current_user.currentAccomodation.equalsIgnoreCase(null) && !_current_user.currentAccomodation.equalsIgnoreCase("")){
			_tv_currentAccommodation.setText(_current_user.currentAccomodation);
			_mCustomSpinner_ca.setText(_current_user.currentAccomodation);
		}
		else{
			_tv_currentAccommodation.setHint(_context.getString(R.string.hint_et_currentaccommodation));
			_mCustomSpinner_ca.setText(_context.getString(R.string.hint_et_currentaccommodation));
		}
		
		if (!_current_user.currentInterviewSetting.equalsIgnoreCase(null) && !_current_user.currentInterviewSetting.equalsIgnoreCase("")){
			_tv_interviewSetting.setText(_current_user.currentInterviewSetting);
			_mCustomSpinner_ist.setText(_current_user.currentInterviewSetting);
		}
		else{
			_tv_interviewSetting.setHint(_context.getString(R.string.hint_et_mseinterview));
			_mCustomSpinner_ist.setText(_context.getString(R.string.hint_et_mseinterview));
		}
	}

	/**
	 * Required by CustomSpinnerChangeHandler. Each spinner has its own handler, so this one does
	 * nothing.
	 */
	@Override
	public void onCustomSpinnerChange(CustomSpinner spinnerInstance, String select) {

	}

	/**
	 * For the begin button, it validates first, then takes the name and date of birth from the
	 * form. Gender comes from the radio group: only the rb_male id gives "Male", and any other
	 * result, including no selection, gives "Female". All fields are copied into the static model
	 * for the active section, then the assessment screen opens and this one finishes. The left
	 * header arrow returns to the dashboard and finishes this screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_beginassessment) {
			if (ValidateUserDetails()) {
				// The name and date of birth are read here, after ValidateUserDetails. The
				// optional fields were already stored in _current_user by that method.
				_current_user.name = _et_clientName.getText().toString();
				_current_user.dob = _tv_dob.getText().toString();
				int id=((RadioGroup) findViewById(R.id.rg)).getCheckedRadioButtonId(); 
				_current_user.gender = id == R.id.rb_male ? "Male" : "Female";
				StringBuffer result = new StringBuffer("");

				// Section 1 writes into the mental-state model; every other section writes into
				// the risk model that startSelection loaded.
				if (Utils.SELECTED_SECTION == 1) {
					Utils.ENTITIES.user.name = _current_user.name;
					Utils.ENTITIES.user.nationality = _current_user.nationality;
					Utils.ENTITIES.user.dob = _current_user.dob;
					System.out.println("get dob = "+_current_user.dob);
					Utils.ENTITIES.user.doassess = _current_user.doassess;
					Utils.ENTITIES.user.gender = _current_user.gender;
					Utils.ENTITIES.user.incomeSource = _current_user.incomeSource;
					Utils.ENTITIES.user.maritalStatus = _current_user.maritalStatus;
					Utils.ENTITIES.user.currentAccomodation = _current_user.currentAccomodation;
					Utils.ENTITIES.user.currentInterviewSetting = _current_user.currentInterviewSetting;
				} else {

					Utils.RISKENTITIES.riskUser.name = _current_user.name;
					Utils.RISKENTITIES.riskUser.nationality = _current_user.nationality;
					Utils.RISKENTITIES.riskUser.dob = _current_user.dob;
					System.out.println("get dob = "+_current_user.dob);
					Utils.RISKENTITIES.riskUser.doassess = _current_user.doassess;
					Utils.RISKENTITIES.riskUser.gender = _current_user.gender;
					Utils.RISKENTITIES.riskUser.incomeSource = _current_user.incomeSource;
					Utils.RISKENTITIES.riskUser.maritalStatus = _current_user.maritalStatus;
					Utils.RISKENTITIES.riskUser.currentAccomodation = _current_user.currentAccomodation;
					Utils.RISKENTITIES.riskUser.currentInterviewSetting = _current_user.currentInterviewSetting;
					System.out.println("risk count = "+Utils.RISKENTITIES.riskUser.riskratingCount);
				}

				Intent mainIntent = new Intent(this,
						CheckPatientStatusActivity.class);
				startActivity(mainIntent);
				finish();
			}
		}else if(v.getId() == R.id.iv_headerleft) {
			Intent i = new Intent(this, MainDashBoardActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Returns true only when the client name and date of birth are neither the empty string nor a
	 * single space. For example, "" fails and two spaces pass. On failure it shows an alert naming
	 * the first missing field, checking the name before the date, and returns false. On success it
	 * also stores each optional field in _current_user, using "" when the field is blank.
	 */
	private boolean ValidateUserDetails() {
		// Dropdown text is treated as unselected when it matches the current-accommodation hint
		// string. All four dropdown checks below compare against this one string.
		String commonHintDropDowns = _context.getString(R.string.hint_et_currentaccommodation);
		if (!_et_clientName.getText().toString().equalsIgnoreCase("") && !_et_clientName.getText().toString().equalsIgnoreCase(null) && !_et_clientName.getText().toString().equalsIgnoreCase(" ")){
			if (!_tv_dob.getText().toString().equalsIgnoreCase("") && !_tv_dob.getText().toString().equalsIgnoreCase(null) && !_tv_dob.getText().toString().equalsIgnoreCase(" ")){
				if (!_et_nationality.getText().toString().equalsIgnoreCase("") && !_et_nationality.getText().toString().equalsIgnoreCase(null) && !_et_nationality.getText().toString().equalsIgnoreCase(" ")){
					_current_user.nationality = _et_nationality.getText().toString();
				}
				else
					_current_user.nationality = "";
				
				if (!_tv_doassess.getText().toString().equalsIgnoreCase("") && !_tv_doassess.getText().toString().equalsIgnoreCase(null) && !_tv_doassess.getText().toString().equalsIgnoreCase(" ")){
					_current_user.doassess = _tv_doassess.getText().toString();
				}
				else 
					_current_user.doassess = "";
				
				// When the dropdown holds a real choice, it is stored; empty text, a single space
				// or the hint string stores "".
				if (!_tv_incomeSource.getText().toString().equalsIgnoreCase("") && !_tv_incomeSource.getText().toString().equalsIgnoreCase(null) 
						&& !_tv_incomeSource.getText().toString().equalsIgnoreCase(" ") && !_tv_incomeSource.getText().toString().equalsIgnoreCase(commonHintDropDowns)){
					_current_user.incomeSource = _tv_incomeSource.getText().toString();
				}
				else
					_current_user.incomeSource = "";
				
				if (!_tv_maritalStatus.getText().toString().equalsIgnoreCase("") && !_tv_maritalStatus.getText().toString().equalsIgnoreCase(null) 
						&& !_tv_maritalStatus.getText().toString().equalsIgnoreCase(" ") && !_tv_maritalStatus.getText().toString().equalsIgnoreCase(commonHintDropDowns)){
					_current_user.maritalStatus = _tv_maritalStatus.getText().toString();
				}
				else
					_current_user.maritalStatus = "";
				
				if (!_tv_currentAccommodation.getText().toString().equalsIgnoreCase("") && !_tv_currentAccommodation.getText().toString().equalsIgnoreCase(null) 
						&& !_tv_currentAccommodation.getText().toString().equalsIgnoreCase(" ") && !_tv_currentAccommodation.getText().toString().equalsIgnoreCase(commonHintDropDowns)){
					_current_user.currentAccomodation = _tv_currentAccommodation.getText().toString();
				}
				else
					_current_user.currentAccomodation = "";
				
				if (!_tv_interviewSetting.getText().toString().equalsIgnoreCase("") && !_tv_interviewSetting.getText().toString().equalsIgnoreCase(null) 
						&& !_tv_interviewSetting.getText().toString().equalsIgnoreCase(" ") && !_tv_interviewSetting.getText().toString().equalsIgnoreCase(commonHintDropDowns)){
					_current_user.currentInterviewSetting = _tv_interviewSetting.getText().toString();
				}
				else
					_current_user.currentInterviewSetting = "";
				
				return true;
			}
			else
				showAlertDialog(this, "Validation Alert !", "Please Provide Date of Birth", true);	
		}
		else
			showAlertDialog(this, "Validation Alert !", "Please Provide Client Name", true);

		return false;

	}

	/**
	 * Shows a modal alert with one OK button. The button's listener is empty, so tapping OK only
	 * dismisses the dialog. show() returns at once, and the caller goes on without waiting for the
	 * user.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

}
