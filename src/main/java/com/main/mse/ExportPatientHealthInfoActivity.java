/*
 * Shows an examinee's health report in a WebView and lets the examiner have it turned into a PDF
 * and emailed. onCreate shows a progress dialog, then getvalue reads a serialized DataBaseValues
 * extra, converts its XML to JSON, parses that with Gson and fills a PatientHtmlObj. initView
 * loads a local HTML page; when it finishes loading, the object is passed to the page as JSON and
 * the dialog closes. The mail button is gated by the shared MSEApplication.totalExportCount: with
 * exports left, generatePdfTask posts the report fields and, on success, chains sendMailTask,
 * which lowers and saves the count; with none left, a purchase dialog opens.
 */
package com.main.mse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.main.base.MSEApplication;
import com.main.commonutils.ConfirmationDialog;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.commonutils.WebTask;
import com.main.dto.ExportMailResponse;
import com.main.dto.PatientHtmlObj;
import com.main.dto.response_wrapper.ExportPatientJsonResponse;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ExportPatientHealthInfoActivity extends Activity implements OnClickListener {

	/**
	 * Application object, used as the toast context and to reach the preferences store that saves
	 * the export count.
	 */
	private MSEApplication mContext;

	private LinearLayout ll_home;
	private WebView wv_export;
	private EmbededButton button_cancel, button_mail;
	/**
	 * Replaced in getvalue by the intent extra, so this initial instance is never read.
	 */
	private DataBaseValues selectInfo = new DataBaseValues();
	/**
	 * Created in initializeParams even when parsing failed, so it is non-null afterwards, but its
	 * fields then keep their defaults.
	 */
	private PatientHtmlObj patientHtmlObj;
	/**
	 * Stays null when the XML conversion yields null or an empty string; generatePdfTask reads the
	 * examiner's email and name from it, so the PDF path relies on parsing having succeeded.
	 */
	private ExportPatientJsonResponse mExportJsonResponse = null;
	private ProgressDialog progressDialog;
	private String url = "file:///android_asset/patient_health_info/infographic.html";
	private JsHandler _jsHandler;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = ((MSEApplication) getApplicationContext());

		setContentView(R.layout.activity_export_view);
		progressDialog = new ProgressDialog(ExportPatientHealthInfoActivity.this);

		// The dialog is dismissed only in onPageFinished, so it covers the whole page load.
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setMessage("loading....");

		// getvalue builds patientHtmlObj before initView starts the page load whose finish
		// callback serializes it.
		getvalue();
		initView();
		headerUISettings();
	}

	private void getvalue() {
		// getExtras() returns null when the intent carries no extras, so the starting intent must
		// supply a serializable "value".
		selectInfo = (DataBaseValues) getIntent().getExtras().getSerializable("value");
		createXmlToJson(selectInfo.xml);
	}

	private void createXmlToJson(String xml) {
		String jsonString = Utils.convertXmlToJson(xml);
		if (jsonString != null && !jsonString.equals("")) {
			mExportJsonResponse = new Gson().fromJson(jsonString, ExportPatientJsonResponse.class);
		}
		// Called even when parsing failed; initializeParams then only creates an empty
		// PatientHtmlObj.
		initializeParams(mExportJsonResponse);
	}

	private void initializeParams(ExportPatientJsonResponse mExportJsonResponse) {
		patientHtmlObj = new PatientHtmlObj();
		if (mExportJsonResponse != null) {
			// Root and Root.user must be non-null whenever mExportJsonResponse is.
			patientHtmlObj.examinee = mExportJsonResponse.Root.user.name;
			patientHtmlObj.date_of_birth = Utils.patientHealthSendDateFormat(mExportJsonResponse.Root.user.dob);
			patientHtmlObj.date = Utils.patientHealthSendDateFormat(mExportJsonResponse.Root.user.todayDate);
			patientHtmlObj.gender = mExportJsonResponse.Root.user.gender;
			patientHtmlObj.examiner = mExportJsonResponse.Root.user.examinerName;
			patientHtmlObj.password = mExportJsonResponse.Root.user.passcode;
			// Concatenating with "" turns each score into its string form, which is what the page
			// and the PDF request send.
			patientHtmlObj.bmi_rate = "" + mExportJsonResponse.Root.user.body_mas_index;
			patientHtmlObj.pain_status = "" + mExportJsonResponse.Root.user.pain;
			patientHtmlObj.self_harm_status = "" + mExportJsonResponse.Root.user.selfHarm;
			patientHtmlObj.substance_misuse_status = "" + mExportJsonResponse.Root.user.misuse;
			patientHtmlObj.odd_thinking_status = "" + mExportJsonResponse.Root.user.psychosis;
			patientHtmlObj.disability_status = "" + mExportJsonResponse.Root.user.disability;
			patientHtmlObj.physical_health_index = "" + mExportJsonResponse.Root.user.physicalHealth;
			patientHtmlObj.mental_health_index = "" + mExportJsonResponse.Root.user.mentalHealth;
			patientHtmlObj.social_health_index = "" + mExportJsonResponse.Root.user.socialHealth;
			patientHtmlObj.general_health_index = "" + mExportJsonResponse.Root.user.generalHealth;
			patientHtmlObj.perceived_health_index = "" + mExportJsonResponse.Root.user.preceivedHealth;
			patientHtmlObj.self_esteem_health_index = "" + mExportJsonResponse.Root.user.selfEsteem;
			patientHtmlObj.anxiety_index = "" + mExportJsonResponse.Root.user.anixiety;
			patientHtmlObj.depression_index = "" + mExportJsonResponse.Root.user.depression;
			patientHtmlObj.anxiety_depression_index = "" + mExportJsonResponse.Root.user.anxietyDepression;

			// The individual scores are copied unchanged and are used only by the page, since
			// sendEmailToExaminerMailId does not send them.
			patientHtmlObj.individualScore_false = mExportJsonResponse.Root.user.individualScore_false;
			patientHtmlObj.individualScore_true = mExportJsonResponse.Root.user.individualScore_true;
			patientHtmlObj.individualScore_somewhat = mExportJsonResponse.Root.user.individualScore_somewhat;
		}

		// Turns five scores into three-slot Y/N strings for the PDF request; psychosis uses ranges
		// via ynConvertion1, the others need an exact 100, 50 or 0. Example: psychosis 60 gives
		// "N{@}Y{@}N".
		if (mExportJsonResponse != null) {
			patientHtmlObj.yn_pain_status = ynConvertion("" + mExportJsonResponse.Root.user.pain);
			patientHtmlObj.yn_self_harm_status = ynConvertion("" + mExportJsonResponse.Root.user.selfHarm);
			patientHtmlObj.yn_substance_misuse_status = ynConvertion("" + mExportJsonResponse.Root.user.misuse);
			patientHtmlObj.yn_odd_thinking_status = ynConvertion1("" + mExportJsonResponse.Root.user.psychosis);
			patientHtmlObj.yn_disability_status = ynConvertion("" + mExportJsonResponse.Root.user.disability);
		}

		System.out.println("date of birth =" + patientHtmlObj.date_of_birth);
	}

	@SuppressLint("JavascriptInterface") 
	private void initView() {
		wv_export = (WebView) findViewById(R.id.wv_export);
	
		// The page's script must run and needs DOM storage for the data handed over in
		// onPageFinished.
		wv_export.getSettings().setJavaScriptEnabled(true);
		wv_export.getSettings().setDomStorageEnabled(true);
		wv_export.getSettings().setBuiltInZoomControls(false);
		wv_export.getSettings().setAllowFileAccess(true);
		wv_export.getSettings().setAppCacheEnabled(true);
		_jsHandler = new JsHandler(ExportPatientHealthInfoActivity.this, wv_export);
		// Exposes the handler object to the page's script under the name "JsHandler".
		wv_export.addJavascriptInterface(_jsHandler, "JsHandler");
		wv_export.getSettings().setUseWideViewPort(false);
		wv_export.setWebChromeClient(new WebChromeClient());

		wv_export.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Hand the patient data to the page's script once it has loaded
				JSONObject jsonObject = Utils.convertToJsonObject(patientHtmlObj);
				_jsHandler.javaFnCall(jsonObject.toString());

				// Closed only after the data has been handed to the page, so the user never sees
				// the page without it.
				progressDialog.dismiss();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The default handling cancels the load; the toast only shows the error's
				// description.
				super.onReceivedSslError(view, handler, error);

				Toast.makeText(ExportPatientHealthInfoActivity.this, "error " + error, Toast.LENGTH_SHORT).show();
			}

		});
		// Set before loadUrl, so the asset page is always read fresh rather than from the cache.
		wv_export.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_export.requestFocus(View.FOCUS_DOWN);
		
		/* Load url */
		wv_export.loadUrl(url);

		button_cancel = (EmbededButton) findViewById(R.id.button_cancel);
		button_mail = (EmbededButton) findViewById(R.id.button_mail);

		setclickListener();
		// Uses the count at creation only; a successful send in this screen lowers the count but
		// does not repaint the button.
		setMailButtonBackground();
	}
	
	// Method to set the image background for the mail button
	private void setMailButtonBackground() {
		
		// Check if any exports are still available
		if (MSEApplication.totalExportCount <= 0) {
			
			// Only the look changes; the button stays clickable and onClick then opens the
			// purchase dialog.
			button_mail.setBackgroundResource(R.drawable.pressed_button_background); 
				
		} else {
			
			button_mail.setBackgroundResource(R.drawable.drawable_bluebutton);
		}
	}
	
	private void setclickListener() {
		button_cancel.setOnClickListener(this);
		button_mail.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void headerUISettings() {
		ll_home = (LinearLayout) findViewById(R.id.ll_home);

		// Both the home area and the left header icon open the dashboard without finishing this
		// activity, so it stays on the back stack.
		ll_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ExportPatientHealthInfoActivity.this, MainDashBoardActivity.class);
				startActivity(i);
			}
		});

		ImageView iv_left = (ImageView) findViewById(R.id.iv_headerleft);
		iv_left.setVisibility(View.VISIBLE);

		EmbededTextView tv_pageheading = (EmbededTextView) findViewById(R.id.tv_pageheading);
		tv_pageheading.setText("Export Report");

		EmbededButton button_right = (EmbededButton) findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);

		ImageView iv_right = (ImageView) findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.GONE);

		iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ExportPatientHealthInfoActivity.this, MainDashBoardActivity.class);
				startActivity(i);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_mail:
			// A count of zero or below sends no request and offers the purchase instead.
			if(MSEApplication.totalExportCount > 0){
				sendEmailToExaminerMailId();
			} else {
				ShowPurchaseDialog();
			}
			break;
		case R.id.button_cancel:
			onCancelClick();
			break;
		default:
			break;
		}
	}
	
	//  Method to show the dialog to purchase the pdf conversion library
	private void ShowPurchaseDialog() {
		final ConfirmationDialog purchaseDialog = new ConfirmationDialog(ExportPatientHealthInfoActivity.this);
		purchaseDialog.show();
		purchaseDialog.setValue("Alert", "To activate this option please download the HTML to PDF converter obtainable via the shopping cart, Examiner Profile");
		// Only the yes button is wired here; it opens AddExportActivity flagged with from_export
		// and finishes this screen, so returning does not come back to the report.
		purchaseDialog.btn_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				purchaseDialog.dismiss();
				Intent i = new Intent(ExportPatientHealthInfoActivity.this, AddExportActivity.class);
				i.putExtra("from_export", true);
				startActivity(i);
				finish();
				
			}
		});
	}

	/**
	 * Second request of the chain, started only from generatePdfTask after the PDF was generated.
	 */
	private class sendMailTask extends WebTask {
		public sendMailTask(Context _context, String _webURL) {
			super(_context, _webURL);
		}

		protected void onPostExecute(String _result) {
			super.onPostExecute(_result);
			try {

				Log.e("mail response ", _result.toString());

				ExportMailResponse mExportMailResponse = new Gson().fromJson(_result.toString(), ExportMailResponse.class);

				// err_code 0 means the mail went out; the guard keeps the count from going below
				// zero, and saving it makes the change outlast the app. Example: count 3 becomes 2
				// and 2 is saved.
				if (mExportMailResponse.err_code == 0) {
					
					// Decrease value of export count.
					if (MSEApplication.totalExportCount > 0) {

						MSEApplication.totalExportCount = MSEApplication.totalExportCount - 1;
						mContext.mMSEPrefs.saveTotalExportCount(MSEApplication.totalExportCount);
					}
					Toast.makeText(mContext, mExportMailResponse.msg, Toast.LENGTH_LONG).show();

				} else {

					Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
			}
		}
	}

	// Api for generate infographic PDF.
	private class generatePdfTask extends WebTask {

		public generatePdfTask(Context _context, String _webURL) {
			super(_context, _webURL);

		}

		protected void onPostExecute(String _result) {
			super.onPostExecute(_result);
			try {

				Log.e("mental send response ", _result.toString());

				// This inner try turns parse and request errors into a failure toast; the outer
				// catch only sees errors before it, such as a null _result in the log call.
				try {

					ExportMailResponse mExportMailResponse = new Gson().fromJson(_result.toString(), ExportMailResponse.class);

					if (mExportMailResponse.err_code == 0) {

						Toast.makeText(mContext, mExportMailResponse.msg, Toast.LENGTH_LONG).show();

						ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
						
						param.add(new BasicNameValuePair("type", "MSE_PROFILE"));
						param.add(new BasicNameValuePair("subject", "Patient Health Profile"));
						// The file name returned by the PDF step tells the mail step which
						// generated file to attach.
						param.add(new BasicNameValuePair("file_name", mExportMailResponse.file_name));

						// Sender details come from the parsed response, since PatientHtmlObj holds
						// the examiner's name but not the email.
						param.add(new BasicNameValuePair("sender_email", mExportJsonResponse.Root.user.examinerEmail));
						param.add(new BasicNameValuePair("sender_name", mExportJsonResponse.Root.user.examinerName));

						System.out.println("type = patient_health_profile");
						System.out.println("file_name = " + mExportMailResponse.file_name);

						System.out.println("sender_email = " + mExportJsonResponse.Root.user.examinerEmail);
						System.out.println("sender_name = " + mExportJsonResponse.Root.user.examinerName);

						// The mail request starts only after an err_code of 0 here, so a failed
						// PDF never sends a mail.
						new sendMailTask(ExportPatientHealthInfoActivity.this, "https://reports.example/mse_android/sent_mail.php").execute(param);

					} else {
						Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void sendEmailToExaminerMailId() {

		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		// Status fields send the Y/N strings, not the raw scores, and some keys differ from the
		// field names: substance misuse goes as alcohol_status and odd thinking as
		// unusual_thoughts_status.
		param.add(new BasicNameValuePair("examinee", patientHtmlObj.examinee));
		param.add(new BasicNameValuePair("date_of_birth", patientHtmlObj.date_of_birth));
		param.add(new BasicNameValuePair("date", patientHtmlObj.date));
		param.add(new BasicNameValuePair("gender", patientHtmlObj.gender));
		param.add(new BasicNameValuePair("examiner", patientHtmlObj.examiner));
		param.add(new BasicNameValuePair("password", patientHtmlObj.password));
		param.add(new BasicNameValuePair("bmi_rate", patientHtmlObj.bmi_rate));
		param.add(new BasicNameValuePair("pain_status", patientHtmlObj.yn_pain_status));
		param.add(new BasicNameValuePair("self_harm_status", patientHtmlObj.yn_self_harm_status));
		param.add(new BasicNameValuePair("alcohol_status", patientHtmlObj.yn_substance_misuse_status));
		param.add(new BasicNameValuePair("unusual_thoughts_status", patientHtmlObj.yn_odd_thinking_status));
		param.add(new BasicNameValuePair("disability_status", patientHtmlObj.yn_disability_status));
		param.add(new BasicNameValuePair("physical_health_index", patientHtmlObj.physical_health_index));
		param.add(new BasicNameValuePair("mental_health_index", patientHtmlObj.mental_health_index));
		param.add(new BasicNameValuePair("social_health_index", patientHtmlObj.social_health_index));
		param.add(new BasicNameValuePair("general_health_index", patientHtmlObj.general_health_index));
		param.add(new BasicNameValuePair("self_esteem_index", patientHtmlObj.self_esteem_health_index));
		param.add(new BasicNameValuePair("perceived_health_index", patientHtmlObj.perceived_health_index));
		param.add(new BasicNameValuePair("anxiety_index", patientHtmlObj.anxiety_index));
		param.add(new BasicNameValuePair("depression_index", patientHtmlObj.depression_index));
		param.add(new BasicNameValuePair("anxiety_depression_index", patientHtmlObj.anxiety_depression_index));

		// The server's reply is handled in generatePdfTask.onPostExecute, which decides whether
		// the mail step runs.
		new generatePdfTask(this, "https://reports.example/mse_android/infographic.php").execute(param);
	}

	public void onCancelClick() {
		// Finishing returns to whatever screen started this one; no result is set.
		finish();
	}

	/** Y/N convertion when '50' value has been assign. **/
	public String ynConvertion(String value) {
		// Only exact values match: 100 gives "Y{@}N{@}N", 50 gives "N{@}Y{@}N", 0 gives
		// "N{@}N{@}Y"; any other value, e.g. 75, returns an empty string.
		int data = Utils.StringToIntegerConvertion(value);

		String stringArray = "";

		if (data == 100) {
			stringArray = "Y{@}N{@}N";
		} else if (data == 50) {
			stringArray = "N{@}Y{@}N";
		} else if (data == 0) {
			stringArray = "N{@}N{@}Y";
		}
		return stringArray;
	}

	/** Y/N convertion when '75' value has been assign. **/
	public String ynConvertion1(String value) {
		// Ranges map to slots: 75 to 100 is yes, 50 to 74 somewhat, 0 to 49 no, so each value in 0
		// to 100 sets exactly one Y. Example: 80 gives "Y{@}N{@}N"; 120 or -5 gives "N{@}N{@}N".
		int data = Utils.StringToIntegerConvertion(value);

		String stringArray = "";

		String yes = "N";
		String somewhat = "N";
		String no = "N";

		if (data >= 75 && data <= 100) {
			yes = "Y";
		}
		if (data >= 50 && data < 75) {
			somewhat = "Y";
		}
		if (data >= 0 && data < 50) {
			no = "Y";
		}

		// Slot order is yes, somewhat, no, the same order ynConvertion produces, so both feed the
		// same request format.
		stringArray = yes + "{@}" + somewhat + "{@}" + no;

		return stringArray;
	}
}
