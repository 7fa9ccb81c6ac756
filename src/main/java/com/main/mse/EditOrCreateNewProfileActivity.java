/*
 * Creates or edits a single examiner profile stored through SharedPreferencesManager. onCreate
 * first reads whether a profile exists, then inflates the layout and wires the header and form;
 * that flag decides whether the fields are prefilled for editing or show hints for a new profile.
 * Save runs Validation and writes each field under a fixed key: a new profile then opens
 * ViewProfileActivity, and an edit returns RESULT_OK to the caller. Cancel and Back return
 * RESULT_OK when a profile exists and RESULT_CANCELED otherwise. onResume shows the
 * application-wide export count.
 */
package com.main.mse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.main.base.MSEApplication;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededEditText;
import com.main.embedding.EmbededTextView;
import com.main.mse.db.SharedPreferencesManager;

import java.text.DecimalFormat;

public class EditOrCreateNewProfileActivity extends Activity implements OnClickListener {

	private Context _context;
	private EmbededEditText _et_name,_et_proffession,_et_email, et_password;
	private EmbededButton _btn_savechanges, _btn_cancel;
	private SharedPreferencesManager _spm;
	/**
	 * Set by isExaminerSaved; it picks the screen mode, the save path and the result code returned
	 * on cancel or back.
	 */
	private boolean _isExaminerRegistered;
	private LinearLayout ll_home, ll_buy_edit;
	private GestureDetector _mGestureDetector;
	private RelativeLayout _rl;
	private TextView tv_exportreports;
	/**
	 * The application object, cast from getApplicationContext, read here only for
	 * totalExportCount.
	 */
	private  MSEApplication mContext;
	@Override
	protected void onResume() {
		super.onResume();
		
		tv_exportreports = ((TextView) this.findViewById(R.id.tv_exportreports));   

		tv_exportreports.setSelected(true);
		
		// The "00" pattern pads to at least two digits, so 7 shows as "07" while 123 stays "123";
		// the count is re-read on every resume, so it reflects exports made on other screens.
		DecimalFormat formatter = new DecimalFormat("00");
		String aFormatted = formatter.format(mContext.totalExportCount);
		tv_exportreports.setText(aFormatted);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this._context = this;
		mContext =  (MSEApplication)this.getApplicationContext();
		// Must run before HeaderUISettings, which branches on _isExaminerRegistered and uses _spm
		// to prefill the fields.
		isExaminerSaved();
		setContentView(R.layout.layout_editorcreatenewprofileactivity);
		// Runs after setContentView because every findViewById lookup in it needs the inflated
		// layout.
		HeaderUISettings();
	}

	private void isExaminerSaved() {
		// A fresh manager is made on each call, and the flag is re-read from preferences, so
		// calling this again refreshes the mode.
		_spm = new SharedPreferencesManager();
		_isExaminerRegistered = _spm.CheckExaminerProfilePreference(_context);
	}

	private void HeaderUISettings() {
		ll_home = (LinearLayout) this.findViewById(R.id.ll_home);
		ll_buy_edit = (LinearLayout) this.findViewById(R.id.ll_buy_edit);
		ll_buy_edit.setVisibility(View.GONE);
		// The home link starts the dashboard without finishing this activity or setting a result.
		ll_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditOrCreateNewProfileActivity.this,MainDashBoardActivity.class);
				startActivity(i);
				
			}
		});
		ImageView iv_left = (ImageView) this.findViewById(R.id.iv_headerleft);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		EmbededTextView tv_pageheading = (EmbededTextView) this
				.findViewById(R.id.tv_pageheading);

		EmbededButton button_right = (EmbededButton) this
				.findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);

		ImageView iv_right = (ImageView) this.findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.VISIBLE);

		ImageView view = (ImageView) this.findViewById(R.id.iv_buy);

		iv_right.setVisibility(View.VISIBLE);
		_btn_savechanges = (EmbededButton) this
				.findViewById(R.id.button_savechanges);
		_btn_savechanges.setOnClickListener(this);
		_btn_cancel = (EmbededButton) this.findViewById(R.id.button_cancel);
		_btn_cancel.setOnClickListener(this);
		_et_name = (EmbededEditText) this.findViewById(R.id.et_name);
		_et_proffession = (EmbededEditText) this
				.findViewById(R.id.et_proffession);
		_et_email = (EmbededEditText) this.findViewById(R.id.et_email);
		et_password = (EmbededEditText) this.findViewById(R.id.et_password);
		// The custom font is set on the password field before the transformation method, keeping
		// the masked field in the same typeface as the other inputs.
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeue_Regular.ttf");
		et_password.setTypeface(custom_font);
		et_password.setTransformationMethod(new PasswordTransformationMethod());
		// Edit mode fills the four fields from the stored keys, while create mode leaves them
		// empty with hints only.
		if (_isExaminerRegistered) {
			
			
			tv_pageheading.setText(_context
					.getString(R.string.heading_editprofileactivity));
			_et_name.setText(_spm.GetExaminerProfilePreferenceByName(_context,
					"Examiner_Name"));
			_et_proffession.setText(_spm.GetExaminerProfilePreferenceByName(
					_context, "Examiner_Proffession"));
			_et_email.setText(_spm.GetExaminerProfilePreferenceByName(_context,
					"Examiner_Email"));
			et_password.setText(_spm.GetExaminerProfilePreferenceByName(
					_context, "passcode"));
			_btn_savechanges.setText(" Save Changes ");
		} else {
			tv_pageheading.setText(_context
					.getString(R.string.heading_createnewprofileactivity));
			_et_name.setHint(R.string.hint_et_name);
			_et_proffession.setHint(R.string.hint_et_proffession);
			_et_email.setHint(R.string.hint_et_email);
			et_password.setHint("Type Pass Code");
		}
		
		EmbededButton btn_exportreports = (EmbededButton)this.findViewById(R.id.btn_exportreports);
		btn_exportreports.setOnClickListener(this);
		EmbededButton btn_addandexport = (EmbededButton)this.findViewById(R.id.btn_addexport);
		btn_addandexport.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the header back icon, the form buttons and both
		// export buttons all route through here.
		if (v.getId() == R.id.iv_headerleft) {
			Intent i = new Intent(this, MainDashBoardActivity.class);
			startActivity(i);
		} else if (v.getId() == R.id.button_savechanges) {
			// Create path: nothing is written unless Validation passes; all four keys are then
			// saved, and finish removes this screen so Back from the profile view does not reopen
			// the empty form.
			if (!_isExaminerRegistered) {
				if (Validation()) {
					_spm.SaveExaminerProfilePreference(_context, "Examiner_Name", _et_name.getText().toString());
					_spm.SaveExaminerProfilePreference(_context,"Examiner_Proffession",_et_proffession.getText().toString());
					_spm.SaveExaminerProfilePreference(_context,"Examiner_Email",_et_email.getText().toString());
					_spm.SaveExaminerProfilePreference(_context,"passcode",et_password.getText().toString());
					Toast.makeText(getApplicationContext(), "Examiner profile has been saved.", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, ViewProfileActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				// Stored values are read before validation so each edited field can be compared
				// with what is already saved.
				String savedName = _spm.GetExaminerProfilePreferenceByName(_context, "Examiner_Name");
				String savedProffession = _spm.GetExaminerProfilePreferenceByName(_context, "Examiner_Proffession");
				String savedEmail = _spm.GetExaminerProfilePreferenceByName(_context, "Examiner_Email");
				String savedPass = _spm.GetExaminerProfilePreferenceByName(_context, "passcode");
				Boolean isChangesHappend = false;
				if (Validation()) {
				// Comparisons ignore case, except for the pass code, so an edit that only changes the
				// letter case of a name, profession or email is not stored; each field is written
				// only when it differs.
				if(!savedName.equalsIgnoreCase(_et_name.getText().toString()))
				{
					_spm.SaveExaminerProfilePreference(_context,
							"Examiner_Name", _et_name.getText().toString());
					isChangesHappend = true;
					
				}if(!savedProffession.equalsIgnoreCase(_et_proffession.getText().toString()))
				{
					_spm.SaveExaminerProfilePreference(_context,
							"Examiner_Proffession", _et_proffession.getText().toString());
					isChangesHappend = true;
				}
				if(!savedEmail.equalsIgnoreCase(_et_email.getText().toString()))
				{
					_spm.SaveExaminerProfilePreference(_context,
							"Examiner_Email", _et_email.getText().toString());
					isChangesHappend = true;
					
				}
				if(!savedPass.equals(et_password.getText().toString()))
				{
					_spm.SaveExaminerProfilePreference(_context,
							"passcode", et_password.getText().toString());
					isChangesHappend = true;
				}
				if(isChangesHappend)
				{
				Toast.makeText(getApplicationContext(), "Examiner profile has been changed",Toast.LENGTH_SHORT).show();	
				}
				// RESULT_OK is returned after a valid save even when nothing differed; only the
				// toast depends on isChangesHappend.
				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				finish();
				}

			}
		} else if (v.getId() == R.id.button_cancel) {
			Intent returnIntent = new Intent();
			// The flag is re-read here instead of reusing the onCreate value, so the result code
			// follows what is actually in preferences at cancel time.
			isExaminerSaved();
			if (_isExaminerRegistered) {
				setResult(RESULT_OK, returnIntent);
			} else {
				setResult(RESULT_CANCELED, returnIntent);
			}

			finish();
		} else if(v.getId() == R.id.btn_exportreports)
		{
			Intent mainIntent = new Intent(this, ViewSavedReportsActivity.class);

			startActivity(mainIntent);
		}
		else if(v.getId() == R.id.btn_addexport)
		{
			Intent mainIntent = new Intent(this, AddExportActivity.class);
			// Tells AddExportActivity it was not opened from the export flow.
			mainIntent.putExtra("from_export",false);
			startActivity(mainIntent);
		}
	}

	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		// Unlike cancel, this uses the flag as read in onCreate and does not query preferences
		// again.
		if (_isExaminerRegistered) {
			setResult(RESULT_OK, returnIntent);
		} else {
			setResult(RESULT_CANCELED, returnIntent);
		}
		finish();
	}

	private boolean Validation() {
		if (_et_name.getText().toString().equalsIgnoreCase("")
				|| _et_name.getText().toString().equalsIgnoreCase(null)) {
			showAlertDialog(_context, "Validation Message",
					"Provide a valid name", true);
			return false;
		}

		else if (_et_proffession.getText().toString().equalsIgnoreCase("")
				|| _et_proffession.getText().toString()
						.equalsIgnoreCase(null)) {
			showAlertDialog(_context, "Validation Message",
					"Provide a valid proffession", true);
			return false;
		} else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(
				_et_email.getText().toString()).matches()) {
			showAlertDialog(_context, "Validation Message",
					"Provide a valid email", true);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The dialog is shown without blocking, so Validation returns false at once while the message
	 * stays on screen; the OK button simply closes it and leaves the entered text for correction.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		alertDialog.show();
	}

}
