/*
 * Drives the app's home screen, which has six assessment and report rows, six link tiles, a
 * reports button and a profile button. onCreate wires every view to this activity as its handler.
 * onResume then runs after it, and again each time the screen returns. It reads from shared
 * preferences whether an examiner profile exists and, if so, copies the stored fields into the
 * application's mExaminerDetails. Row taps use that flag: with a profile they open the matching
 * activity, and without one they show a dialog leading to profile creation. Tiles open web pages
 * or an email chooser.
 */
package com.main.mse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.main.base.MSEApplication;
import com.main.commonutils.ConfirmationDialog;
import com.main.commonutils.Utils;
import com.main.customComponents.CustomSelectionImageViewLayout;
import com.main.customComponents.CustomSelectionLayout;
import com.main.embedding.EmbededButton;
import com.main.mse.db.SharedPreferencesManager;

public class MainDashBoardActivity extends Activity implements View.OnClickListener 
							,CustomSelectionLayout.CustomSelectionLayoutChangeHandler
							,CustomSelectionImageViewLayout.CustomSelectionImageViewLayoutChangeHandler{

	/**
	 * Request code for opening the profile editor from the dialog. onActivityResult does not check
	 * it; the new profile is picked up by onResume instead.
	 */
	private static final int ADD_EXAMINER = 1;
	/**
	 * Built on first need and kept, so the same dialog object is reused on later row taps.
	 */
	private ConfirmationDialog addExaminerDialog;
	/**
	 * The application object, cast once per resume; it holds the shared mExaminerDetails that
	 * later screens read.
	 */
	private MSEApplication mContext;
	/**
	 * False until the first onResume, and refreshed from preferences on every resume, so row taps
	 * see the latest saved state.
	 */
	private boolean _isExaminerRegistered;
	private SharedPreferencesManager _spm;
	/**
	 * Set to this in onCreate; the email chooser and the profile button check use it.
	 */
	private Context _context;
	private Button btn_my_reports;
	@Override
	protected void onResume() {
		super.onResume();		
		// Reloading here rather than in onCreate means a profile saved in another screen counts as
		// soon as the user comes back.
		mContext = (MSEApplication) getApplicationContext();
		_spm = new SharedPreferencesManager();
		_isExaminerRegistered = _spm.CheckExaminerProfilePreference(mContext);		
		// Fields are copied only when a profile exists; otherwise mExaminerDetails keeps whatever
		// it held before.
		if(_isExaminerRegistered){
			// These key strings must match, character for character, the keys under which the
			// profile was saved, or the lookup finds nothing.
			mContext.mExaminerDetails.examinerName=_spm.GetExaminerProfilePreferenceByName(mContext, "Examiner_Name");
			mContext.mExaminerDetails.examinerProfession=_spm.GetExaminerProfilePreferenceByName(mContext, "Examiner_Proffession");
			mContext.mExaminerDetails.examinerEmail =_spm.GetExaminerProfilePreferenceByName(mContext, "Examiner_Email");
			mContext.mExaminerDetails.examinerPasscode=_spm.GetExaminerProfilePreferenceByName(mContext, "passcode");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_maindashboardactivity);
		// Unlike the assessment rows, this button opens reports without checking examiner
		// registration.
		btn_my_reports=(Button)findViewById(R.id.btn_my_reports);
		btn_my_reports.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent mainIntent=new Intent(MainDashBoardActivity.this,MyReportsActivity.class);
				mainIntent.putExtra("from_export", false);
				startActivity(mainIntent);
			}
		});
		// Set before any click can happen, so the handlers below can rely on it.
		_context = this;
		
		// Each row gets this activity as handler, its normal and selected icons, a label and an
		// id. The id, 1 to 6, is what customSelectionLayoutClicked switches on, so ids must stay
		// unique and match the cases.
		CustomSelectionLayout rl_MSExamination_ASSESSr = (CustomSelectionLayout) findViewById(R.id.inc_row_layout_01);
		rl_MSExamination_ASSESSr.init(this, R.drawable.mentalstateexamination_icon, R.drawable.mentalstateexamination_selected_icon, R.string.maintext_mentalstate,1);
		
		CustomSelectionLayout rl_SHSR_ASSESSr = (CustomSelectionLayout) findViewById(R.id.inc_row_layout_02);
		rl_SHSR_ASSESSr.init(this, R.drawable.selfharmsuiciderisk_icon, R.drawable.selfharmsuiciderisk_selected_icon, R.string.maintext_selfharm,2);
		
		CustomSelectionLayout rl_VAR_ASSESSr = (CustomSelectionLayout) findViewById(R.id.inc_row_layout_03);
		rl_VAR_ASSESSr.init(this, R.drawable.violenceaggressionrisk_icon, R.drawable.violenceaggressionrisk_selected_icon, R.string.maintext_violence,3);
		
		CustomSelectionLayout rl_CHR_ASSESSr = (CustomSelectionLayout) findViewById(R.id.inc_row_layout_04);
		rl_CHR_ASSESSr.init(this, R.drawable.childharmrisk_icon, R.drawable.childharmrisk_selected_icon, R.string.maintext_childharm,4);
		
		CustomSelectionLayout rl_SHR_ASSESSr = (CustomSelectionLayout) findViewById(R.id.inc_row_layout_05);
		rl_SHR_ASSESSr.init(this, R.drawable.sexualharmrisk_icon, R.drawable.sexualharmrisk_selected_icon, R.string.maintext_sexualharm,5);

		CustomSelectionLayout rl_MDA_Reports = (CustomSelectionLayout) findViewById(R.id.inc_row_layout_06);
		rl_MDA_Reports.init(this, R.drawable.health_selected_icon, R.drawable.health_hover_icon, R.string.maintext_mypatient,6);

		
		// Each tile is given this activity as handler and itself as the view.
		// customSelectionImageViewLayoutClicked tells the tiles apart by view id.
		CustomSelectionImageViewLayout rl_iv_ws = (CustomSelectionImageViewLayout) findViewById(R.id.iv_ws);
		rl_iv_ws.init(this, (CustomSelectionImageViewLayout) findViewById(R.id.iv_ws));
		
		CustomSelectionImageViewLayout rl_iv_mail = (CustomSelectionImageViewLayout) findViewById(R.id.iv_mail);
		rl_iv_mail.init(this, (CustomSelectionImageViewLayout) findViewById(R.id.iv_mail));
		
		CustomSelectionImageViewLayout rl_iv_gplus = (CustomSelectionImageViewLayout) findViewById(R.id.iv_gplus);
		rl_iv_gplus.init(this, (CustomSelectionImageViewLayout) findViewById(R.id.iv_gplus));
		
		CustomSelectionImageViewLayout rl_iv_youtube = (CustomSelectionImageViewLayout) findViewById(R.id.iv_youtube);
		rl_iv_youtube.init(this, (CustomSelectionImageViewLayout) findViewById(R.id.iv_youtube));
		
		CustomSelectionImageViewLayout rl_iv_twitter = (CustomSelectionImageViewLayout) findViewById(R.id.iv_twitter);
		rl_iv_twitter.init(this, (CustomSelectionImageViewLayout) findViewById(R.id.iv_twitter));
		
		CustomSelectionImageViewLayout rl_iv_facebook = (CustomSelectionImageViewLayout) findViewById(R.id.iv_facebook);
		rl_iv_facebook.init(this, (CustomSelectionImageViewLayout) findViewById(R.id.iv_facebook));
		
		// The profile button goes to this activity's own onClick, not to the selection handlers.
		EmbededButton btn_exprof = (EmbededButton)findViewById(R.id.button_exprof);
		btn_exprof.setOnClickListener(this);	
	}
	
	/**
	 * Overriding handler from interface for handling the selection layout touch
	 * functionality
	 * 
	 * @param id
	 */

	@Override
	public void customSelectionLayoutClicked(int id) {
		// The section id is stored globally before the registration check, so it is set even when
		// the dialog appears. For example, tapping row 3 sets it to 3 and then opens
		// InputPatientDetailActivity with an empty _xmlPathOrValues.
		Utils.SELECTED_SECTION = id;
		switch (id) {
		case 1:
			// Cases 1 to 5 open the same activity; only the stored section id tells them apart
			// there.
			if(_isExaminerRegistered){
			Intent mainIntent = new Intent(MainDashBoardActivity.this,InputPatientDetailActivity.class);
			mainIntent.putExtra("_xmlPathOrValues", "");
			startActivity(mainIntent);
			}else{
				 showAddExaminerDialog(InputPatientDetailActivity.class);
			}					
			break;
		case 2:
			
			if(_isExaminerRegistered){
				Intent mainIntent = new Intent(MainDashBoardActivity.this,InputPatientDetailActivity.class);
				mainIntent.putExtra("_xmlPathOrValues", "");
				startActivity(mainIntent);
				}else{
					 showAddExaminerDialog(InputPatientDetailActivity.class);
				}							
			break;
		case 3:
			
			if(_isExaminerRegistered){
				Intent mainIntent = new Intent(MainDashBoardActivity.this,InputPatientDetailActivity.class);
				mainIntent.putExtra("_xmlPathOrValues", "");
				startActivity(mainIntent);
				}else{
					 showAddExaminerDialog(InputPatientDetailActivity.class);
				}									
			break;
		case 4:
			if(_isExaminerRegistered){
				Intent mainIntent = new Intent(MainDashBoardActivity.this,InputPatientDetailActivity.class);
				mainIntent.putExtra("_xmlPathOrValues", "");
				startActivity(mainIntent);
				}else{
					 showAddExaminerDialog(InputPatientDetailActivity.class);
				}									
			break;
		case 5:
			if(_isExaminerRegistered){
				Intent mainIntent = new Intent(MainDashBoardActivity.this,InputPatientDetailActivity.class);
				mainIntent.putExtra("_xmlPathOrValues", "");
				startActivity(mainIntent);
				}else{
					 showAddExaminerDialog(InputPatientDetailActivity.class);
				}									
			break;
		// Row 6 opens the patient reports list instead of the input form, but it uses the same
		// registration check.
		case 6:
			if(_isExaminerRegistered){
				Intent mainIntent = new Intent(MainDashBoardActivity.this,PatientReportsActivity.class);
				mainIntent.putExtra("_xmlPathOrValues", "");
				startActivity(mainIntent);
				}else{
					 showAddExaminerDialog(InputPatientDetailActivity.class);
				}									
			break;
		// Ids other than 1 to 6 only update the stored section and do nothing else.
		default:
			break;
		}
		
	}
	/**
	 * Show confirmation dailog to create Examiner profile
	 */
	private void showAddExaminerDialog(final Class<?> clazz) {
		// The dialog is shown first, and then its texts, cancel flag and both button listeners are
		// set again on every call.
		if (addExaminerDialog == null)
			addExaminerDialog = new ConfirmationDialog(this);
		addExaminerDialog.show();
		addExaminerDialog.setValue("Alert !",
				"Pleaes set Examiner profile");
		addExaminerDialog.btn_cancel.setText("Not Now");
		addExaminerDialog.btn_yes.setText("Ok");
		// With cancelling turned off, the dialog can be left only through its two buttons.
		addExaminerDialog.setCancelable(false);
		
		addExaminerDialog.btn_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addExaminerDialog.dismiss();
				Intent addExaminerImtent =new Intent(MainDashBoardActivity.this, EditOrCreateNewProfileActivity.class);
				// Once the editor closes, onResume re-reads the flag. The user then has to tap the
				// row again to go on.
				startActivityForResult(addExaminerImtent, ADD_EXAMINER);				
			}
		});
		addExaminerDialog.btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addExaminerDialog.dismiss();				
			}
		});
		
	}
	/**
	 * This dismisses addExaminerDialog, which stays null until showAddExaminerDialog has run once,
	 * so calling it earlier throws a NullPointerException.
	 */
	protected void gotoNextActivity(Class<?> clazz) {		
		addExaminerDialog.dismiss();
		startActivity(new Intent(this,clazz));		
	}
	
	@Override
	public void customSelectionImageViewLayoutClicked(final View v) {
		// Tiles are matched by view id; a view with any other id is ignored.
		if (v.getId() == R.id.iv_ws) {
			String url = "http://app-site.example/";
			// startActivity throws ActivityNotFoundException if no installed app can open the URL,
			// and nothing here catches it.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (v.getId() == R.id.iv_mail) {
			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { "support@app-site.example" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mail To Mse Support Dept.");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Message.");
			// The chooser lets the user pick a mail app each time, filled in with the address,
			// subject and body set above.
			_context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} else if (v.getId() == R.id.iv_gplus) {
			String url = "https://plus.google.com/u/0/000000000000000000000/about";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (v.getId() == R.id.iv_youtube) {
			String url = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID ";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (v.getId() == R.id.iv_twitter) {
			String url = "https://twitter.com/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (v.getId() == R.id.iv_facebook) {
			String url = "https://www.facebook.com/example-page";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}

	@Override
	public void onClick(View v) {
		// This reads preferences directly instead of using _isExaminerRegistered, so it reflects
		// the store at click time: an existing profile opens the viewer, and none opens the
		// creator.
		if(v.getId() == R.id.button_exprof){
			SharedPreferencesManager spm = new SharedPreferencesManager();
			if (spm.CheckExaminerProfilePreference(_context)) {
				Intent mainIntent = new Intent(MainDashBoardActivity.this,ViewProfileActivity.class);				
				startActivity(mainIntent);
			} else {
				Intent mainIntent = new Intent(MainDashBoardActivity.this,EditOrCreateNewProfileActivity.class);
				startActivity(mainIntent);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; the ADD_EXAMINER result is handled by the reload in
		// onResume.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
