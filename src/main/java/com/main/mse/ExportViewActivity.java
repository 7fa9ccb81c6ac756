/*
 * Shows a saved assessment as an HTML report in a WebView and, when the user has export credit
 * left, sends its data to a server that builds a report file and then mails it. onCreate reads a
 * DataBaseValues record from the launching intent, converts its XML to JSON, parses that with Gson
 * into ExportJsonResponse and flattens it into ordered string lists kept in fields;
 * mentalTestCategory picks one of five asset pages and which lists are built. Once the page has
 * loaded, sendCommonParams pushes those lists into it through javascript: URLs. The mail button
 * posts the same values as name-value pairs with generatePdfTask, whose success starts
 * sendMailTask, whose success spends one export credit.
 */
package com.main.mse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.main.dto.response_wrapper.ExportJsonResponse;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;
import com.main.mse.export_html_params.CategoryParams;
import com.main.mse.export_html_params.CreateCategoryParams;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener itself so the cancel and mail buttons share the one onClick below,
 * which dispatches on the view id.
 */
public class ExportViewActivity extends Activity implements OnClickListener {

	/**
	 * Looked up in initView; the mail button's background also shows whether any export credit was
	 * left when the screen was built.
	 */
	private EmbededButton button_cancel, button_mail;
	
	/**
	 * Renders the report page and receives the javascript: calls that fill it.
	 */
	private WebView wv_export;
	/**
	 * Replaced in getvalue by the record passed under the extra "value"; its xml, desc,
	 * mentalTestCategory and risk_count drive the page, the lists and the upload.
	 */
	private DataBaseValues selectInfo = new DataBaseValues();
	/**
	 * Base path for asset pages; initView appends categoryType to it.
	 */
	private String url="file:///android_asset/";
	/**
	 * Asset page name set by setCategory; it stays null when mentalTestCategory is outside 1 to 5.
	 */
	private String categoryType;
	private LinearLayout ll_home;
	
	/**
	 * Parsed report; it stays null when Utils.convertXmlToJson returns null or an empty string,
	 * and setParameters then builds neither params nor any list.
	 */
	private ExportJsonResponse mExportJsonResponse = null;
	
	/**
	 * Holds the header values (examiner, passcode, names, dates, risk text) that
	 * sendEmailToExaminerMailId reads again; it is created only when parsing succeeded.
	 */
	private CategoryParams params= null;
	/**
	 * Fifteen header values in a fixed order, joined by joinWithCommas for showCommonParam.
	 */
	private ArrayList<String> commonParams;
	/**
	 * This list and the five after it are filled only for categories other than 1, one per
	 * checklist section, and are read by position in sendCommonParams and in the set*Params
	 * methods; a section absent from the data leaves its list null.
	 */
	private ArrayList<String> demographicParams;
	private ArrayList<String> historicalParams;
	private ArrayList<String> predisposingParams;
	private ArrayList<String> behaveParams;
	private ArrayList<String> symtomParams;
	private ArrayList<String> intentParams;
	
	/**
	 * The thirteen lists from here on are filled only for category 1: the first eleven hold
	 * checklist values per section, mentalFormulationParam holds nine form fields and
	 * mentalnotesParam eleven section notes, each in the order sendEmailToExaminerMailId reads by
	 * index.
	 */
	private ArrayList<String> mentalContextualParam;
	private ArrayList<String> mentalAppearanceParam;
	private ArrayList<String> mentalPsychomotorParam;
	private ArrayList<String> mentalAnxietyParam;
	private ArrayList<String> mentalMoodParam;
	private ArrayList<String> mentalSpeechParam;
	private ArrayList<String> mentalThoughtParam;
	private ArrayList<String> mentalSensoriumParam;
	private ArrayList<String> mentalFunctioningParam;
	private ArrayList<String> mentalRiskParam;
	private ArrayList<String> mentalGeneralParam;
	private ArrayList<String> mentalFormulationParam;
	private ArrayList<String> mentalnotesParam;
	
	/**
	 * Put into a header field whose source value is an empty string.
	 */
	private static final String NOT_STATED_UNKNOWN = "NOT STATED/UNKNOWN";
	/**
	 * Put into a formulation or notes slot whose form field is empty, so every slot gets a value
	 * and the indexes read later never shift.
	 */
	private static final String UNREMARKABLE = "UNREMARKABLE";
	/**
	 * Goes into the comments slot of commonParams when additionalComments is empty.
	 */
	private static final String DK= "Dk";


	/**
	 * Application object; it carries totalExportCount, the examiner details and the preferences
	 * used to save the count.
	 */
	private MSEApplication mContext;
	/**
	 * Report type sent with the mail request; set by setCategory.
	 */
	private String mail_send_type= "";
	/**
	 * The subject and both sender fields are set in sendEmailToExaminerMailId and read later in
	 * generatePdfTask's callback, so they carry values from the first network call to the second.
	 */
	private String mail_subject= "";
	private String mail_sender_name= "";
	private String mail_sender_email= "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field for the credit checks in onClick, setMailButtonBackground and the task
		// callbacks.
		mContext= ((MSEApplication)getApplicationContext());
		setContentView(R.layout.activity_export_view);
		// getvalue must come before initView: initView builds the page path from categoryType,
		// which getvalue sets, and the page-load callback reads the lists that getvalue builds.
		getvalue();
		initView();
		headerUISettings();
	}
	/**
	 * Reads the record, parses it into the lists, then picks the asset page and mail type.
	 */
	private void getvalue() {
		// Requires the launching intent to carry extras holding a Serializable DataBaseValues
		// under "value".
		selectInfo=(DataBaseValues)getIntent().getExtras().getSerializable("value");
		// Parsing runs before setCategory; setCategory only reads mentalTestCategory, so the two
		// could swap without changing the result.
		createXmlToJson(selectInfo.xml);
		setCategory();
	}
	/**
	 * Converts the record's XML with Utils.convertXmlToJson and maps the JSON onto
	 * ExportJsonResponse; setParameters is called whether or not that produced anything and checks
	 * mExportJsonResponse itself.
	 */
	private void createXmlToJson(String xml){
		String jsonString= Utils.convertXmlToJson(xml);
		if(jsonString!=null && !jsonString.equals("")){
			Gson gson= new Gson();
			mExportJsonResponse= gson.fromJson(jsonString, ExportJsonResponse.class);
		}
		setParameters();
		
	}
	/**
	 * Maps mentalTestCategory to the asset page and the type string for the mail request: 1 gives
	 * mental_state.html with MSE, 2 sucide_4.html with SUICIDE, 3 violence_aggression_4.html with
	 * VIOLANCE, 4 child_harm_4.html with CHILD HARM, 5 sexual_assult_4.html with SEXTUAL; any
	 * other value leaves both fields unchanged.
	 */
	private void setCategory() {
		if(selectInfo!=null){
			switch (selectInfo.mentalTestCategory) {
			case 1:
				categoryType="mental_state.html";
				mail_send_type= "MSE";
				break;
			case 2:
				categoryType="sucide_4.html";
				mail_send_type= "SUICIDE";
				break;
			case 3:
				categoryType="violence_aggression_4.html";
				mail_send_type= "VIOLANCE";
				break;
			case 4:
				categoryType="child_harm_4.html";
				mail_send_type= "CHILD HARM";
				break;
			case 5:
				categoryType="sexual_assult_4.html";
				mail_send_type= "SEXTUAL";
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Sets up the WebView, loads the chosen page and wires the two buttons; filling the page is
	 * left to the onPageFinished callback registered below.
	 */
	private void initView() {
		wv_export=(WebView)findViewById(R.id.wv_export);
		MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(ExportViewActivity.this);
		// Exposes an object to the page's scripts under the name AndroidFunction.
		wv_export.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
		// JavaScript must be on both for the page's own scripts and for the javascript: URLs sent
		// by sendCommonParams.
		wv_export.getSettings().setJavaScriptEnabled(true);
		wv_export.getSettings().setBuiltInZoomControls(true);
		// The page opens at 300 percent zoom; the built-in zoom controls let the user change it.
		wv_export.setInitialScale(300);
		wv_export.getSettings().setUseWideViewPort(true);
		// Appends categoryType to url, e.g. violence_aggression_4.html for category 3.
		wv_export.loadUrl(url+categoryType);
		wv_export.getSettings().setLoadsImagesAutomatically(true);
		wv_export.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv_export.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Every finished page load schedules the fill again through
				// calljavaScriptFunctionWithParams.
				calljavaScriptFunctionWithParams();
			}
		});
		
		// The layout must declare these views as EmbededButton, otherwise the casts throw
		// ClassCastException.
		button_cancel=(EmbededButton)findViewById(R.id.button_cancel);
		button_mail=(EmbededButton)findViewById(R.id.button_mail);
		setclickListener();
		// Run once here from totalExportCount as it stands when the view is built.
		setMailButtonBackground();
	}
	/**
	 * Pressed-style drawable when no credit remains (count 0 or below), blue drawable otherwise;
	 * the button stays clickable either way and onClick decides what happens.
	 */
	private void setMailButtonBackground() {
		if(mContext.totalExportCount<=0)	
			button_mail.setBackgroundResource(R.drawable.pressed_button_background);
		else
			button_mail.setBackgroundResource(R.drawable.drawable_bluebutton);
	}
	private void setclickListener() {
		button_cancel.setOnClickListener(this);
		button_mail.setOnClickListener(this);
	}
	/**
	 * For categories 1 to 5 posts sendCommonParams to run 1000 ms after onPageFinished; any other
	 * category posts nothing. All five branches post the same call, so what the page shows differs
	 * only through the lists and setRatingPercentage.
	 */
	private void calljavaScriptFunctionWithParams() {
		if(selectInfo!=null){
			switch (selectInfo.mentalTestCategory) {
			case 1:
				// runs once the page has loaded, so its functions exist
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						sendCommonParams();
					}
				}, 1000);
				
				break;
			case 2:
				// new Handler() binds to the calling thread's looper; WebViewClient callbacks run
				// on the UI thread, so the Runnable also runs there and may touch wv_export.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						sendCommonParams();
					}
				}, 1000);
				break;
			case 3:
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						sendCommonParams();
					}
				}, 1000);
				break;
			case 4:
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						sendCommonParams();
					}
				}, 1000);
				break;
			case 5:
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						sendCommonParams();
					}
				}, 1000);
				break;
			default:
				break;
			}
		}	
			
			
	}
	
	/**
	 * Object exposed to the page as AndroidFunction; it keeps the context it was built with.
	 */
	private class MyJavaScriptInterface {

		/**
		 * This mContext is the activity passed in, not the outer MSEApplication field of the same
		 * name.
		 */
		Context mContext;

		MyJavaScriptInterface(Context c) {
			mContext = c;
		}
	}
	
	/**
	 * Flattens mExportJsonResponse into fields: params and commonParams always, then either the
	 * six checklist lists (categories other than 1) or the thirteen mental-state lists (category
	 * 1). When parsing failed, nothing after the desc split runs, so params and every list stay
	 * null.
	 */
	private void setParameters() {
	      // split takes a regular expression, so the bar is escaped; an unescaped "|" would match
	      // the empty string and split between every character.
	      String[] separatedvalues= selectInfo.desc.split("\\|");
	      String descPart0= separatedvalues[0];
	      String descPart1= separatedvalues[1]; 
	      
		if(mExportJsonResponse!=null){
			// CategoryParams must create its commonParams member itself, because fields are set on
			// it straight away.
			params= new CategoryParams();
			params.commonParams.examiner= mExportJsonResponse.Root.user.examinerName;
			params.commonParams.passcode= mExportJsonResponse.Root.user.passcode;
			params.commonParams.profession= mExportJsonResponse.Root.user.examinerProfession;
            // These prints go to standard output, which Android routes to the system log.
            System.out.println("examiner = "+params.commonParams.examiner);
            System.out.println("profession = "+params.commonParams.profession);
            System.out.println("age = "+mExportJsonResponse.Root.user.age);
            System.out.println("time = "+mExportJsonResponse.Root.user.interview_time);     
            
            // An empty name becomes NOT_STATED_UNKNOWN; otherwise any "&amp;" is turned back into
            // "&", e.g. "A &amp; B" becomes "A & B".
            if(mExportJsonResponse.Root.user.name.equals("")){
            	params.commonParams.f_name = NOT_STATED_UNKNOWN;
            }else{
            	params.commonParams.f_name = mExportJsonResponse.Root.user.name.replace("&amp;", "&");
            }
			// dob and gender are copied as they are, with no empty test, unlike the fields around
			// them.
			params.commonParams.dob=mExportJsonResponse.Root.user.dob;
			params.commonParams.gender=mExportJsonResponse.Root.user.gender;
            // doassess fills ax, which is sent later as mse_date.
            if(mExportJsonResponse.Root.user.doassess.equals("")){
            	params.commonParams.ax = NOT_STATED_UNKNOWN;
            }else{
            	params.commonParams.ax = mExportJsonResponse.Root.user.doassess;
            }
			// intrviw is cleared; the interview time reaches the page through commonParams and the
			// upload straight from the user record.
			params.commonParams.intrviw="";
			if(mExportJsonResponse.Root.user.nationality.equals("")){
            	params.commonParams.nationality = NOT_STATED_UNKNOWN;
            }else{
            	params.commonParams.nationality = mExportJsonResponse.Root.user.nationality;
            }
			if(mExportJsonResponse.Root.user.incomeSource.equals("")){
            	params.commonParams.income_source = NOT_STATED_UNKNOWN;
            }else{
            	params.commonParams.income_source = mExportJsonResponse.Root.user.incomeSource;
            }
			if(mExportJsonResponse.Root.user.maritalStatus.equals("")){
            	params.commonParams.martial_status = NOT_STATED_UNKNOWN;
            }else{
            	params.commonParams.martial_status = mExportJsonResponse.Root.user.maritalStatus;
            }
			if(mExportJsonResponse.Root.user.currentAccomodation.equals("")){
            	params.commonParams.curr_acc = NOT_STATED_UNKNOWN;
            }else{
            	params.commonParams.curr_acc = mExportJsonResponse.Root.user.currentAccomodation;
            }
			// income_setting carries currentInterviewSetting and is sent as interview_setting.
			if(mExportJsonResponse.Root.user.currentInterviewSetting.equals("")){
            	params.commonParams.income_setting = NOT_STATED_UNKNOWN;
            }else{
            	params.commonParams.income_setting = mExportJsonResponse.Root.user.currentInterviewSetting;
            }
			// note keeps the raw comments even when empty; only commonParams puts DK in their
			// place.
			params.commonParams.note= mExportJsonResponse.Root.form.additionalComments;
			// xtra is Utils.measureRisk of the record's risk_count; the upload uses
			// Utils.measureRiskLevel on the same count instead.
			params.commonParams.xtra = Utils.measureRisk(selectInfo.risk_count);
			params.commonParams.age = mExportJsonResponse.Root.user.age;
	
			
			// The order here is the order of the string given to showCommonParam, so inserting or
			// moving an entry shifts every later position. Entries 3, 7 and 9 to 13 hold the
			// cleaned values; examiner, profession, age, dob, gender and interview_time come
			// straight from the user record.
			commonParams= new ArrayList<String>();
			commonParams.add(mExportJsonResponse.Root.user.examinerName);
			commonParams.add(mExportJsonResponse.Root.user.examinerProfession);
			commonParams.add(params.commonParams.f_name);
			commonParams.add(mExportJsonResponse.Root.user.age);
			commonParams.add(mExportJsonResponse.Root.user.dob);
			commonParams.add(mExportJsonResponse.Root.user.gender);
			commonParams.add(params.commonParams.ax);
			commonParams.add(mExportJsonResponse.Root.user.interview_time);
			commonParams.add(params.commonParams.nationality);
			commonParams.add(params.commonParams.income_source);
			commonParams.add(params.commonParams.martial_status);
			commonParams.add(params.commonParams.curr_acc);
			commonParams.add(params.commonParams.income_setting);
			// Comments slot: DK when empty, the raw text otherwise.
			if(mExportJsonResponse.Root.form.additionalComments.equals(""))
				commonParams.add(DK);
			else
				commonParams.add(mExportJsonResponse.Root.form.additionalComments);
			commonParams.add(params.commonParams.xtra);
			
			// Every category other than 1 takes the six-section checklist path, including values
			// outside 2 to 5.
			if(selectInfo.mentalTestCategory!=1){
				for (int i = 0; i < mExportJsonResponse.Root.Checklist.size(); i++) {
					// Section names are trimmed and upper-cased before matching, so " Historical
					// Factors" matches HISTORICAL FACTORS; unknown names are skipped, and a name
					// that appears twice replaces the earlier list.
					String category=mExportJsonResponse.Root.Checklist.get(i).name;
					switch (category.trim().toUpperCase()) {
					case "DEMOGRAPHIC FACTORS":
						// Each section takes three steps: CreateCategoryParams.createListParams is
						// given the section's item count and a section number (1 demographic to 6
						// harm), Utils.initListvalue fills that holder from the items, and
						// Utils.initString turns it into the string list used for display and
						// upload.
						params.demographicList=CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 1);
						params.demographicList=Utils.initListvalue(params.demographicList,mExportJsonResponse.Root.Checklist.get(i).List.Item);
						demographicParams=Utils.initString(params.demographicList);
						break;
					case "HISTORICAL FACTORS":
						params.historicalList=CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 2);
						params.historicalList=Utils.initListvalue(params.historicalList,mExportJsonResponse.Root.Checklist.get(i).List.Item);
						historicalParams=Utils.initString(params.historicalList);
						break;
					case "PREDISPOSING FACTORS":
						params.predisposingList=CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 3);
						params.predisposingList=Utils.initListvalue(params.predisposingList,mExportJsonResponse.Root.Checklist.get(i).List.Item);
						predisposingParams=Utils.initString(params.predisposingList);
						break;
					case "BEHAVIOURAL FACTORS":
						params.behavioursList=CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 4);
						params.behavioursList=Utils.initListvalue(params.behavioursList,mExportJsonResponse.Root.Checklist.get(i).List.Item);
						behaveParams=Utils.initString(params.behavioursList);
						break;
					case "MENTAL STATE FACTORS":
						params.symtomsList=CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 5);
						params.symtomsList=Utils.initListvalue(params.symtomsList,mExportJsonResponse.Root.Checklist.get(i).List.Item);
						symtomParams=Utils.initString(params.symtomsList);
						break;
					case "HARM":
						params.intentList=CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 6);
						params.intentList=Utils.initListvalue(params.intentList,mExportJsonResponse.Root.Checklist.get(i).List.Item);
						intentParams=Utils.initString(params.intentList);
						break;
					default:
						break;
					}
				}
				
			}else{
				// Fresh lists on each call; values from the sub-headings are appended in the order
				// the headings appear in the data.
				mentalContextualParam= new ArrayList<String>();
				mentalAppearanceParam= new ArrayList<String>();
				mentalPsychomotorParam= new ArrayList<String>();
				mentalAnxietyParam= new ArrayList<String>();
				mentalMoodParam=new ArrayList<String>();
				mentalSpeechParam= new ArrayList<String>();
				mentalThoughtParam= new ArrayList<String>();
				mentalSensoriumParam= new ArrayList<String>();
				mentalFunctioningParam= new ArrayList<String>();
				mentalRiskParam= new ArrayList<String>();
				mentalGeneralParam= new ArrayList<String>();
				mentalFormulationParam=new ArrayList<String>();
				mentalnotesParam=new ArrayList<String>();
				
				for (int i = 0; i < mExportJsonResponse.Root.Checklist.size(); i++) {
					String category=mExportJsonResponse.Root.Checklist.get(i).name;
					// Here the name is only trimmed, so matching is case-sensitive, unlike the
					// checklist path; a section name differing in case is skipped.
					switch (category.trim()) {
					case "Contextual":			
						// Each section walks Body.List, and every recognised heading appends its
						// items to the section's list through Utils.getSubListValue. The upload
						// reads these lists by index, so the positions depend on the heading order
						// in the data and on how many entries each call adds.
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Significant Recent Losses:":
								mentalContextualParam=Utils.getSubListValue(mentalContextualParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Historical Factors:":
								mentalContextualParam=Utils.getSubListValue(mentalContextualParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							// Notes: headings add nothing here; section notes come from the form's
							// *_note fields into mentalnotesParam further down.
							case "Notes:":
								
								break;
							default:
								break;
							}
						}
						
						break;
					case "Appearance":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Age:":
								mentalAppearanceParam=Utils.getSubListValue(mentalAppearanceParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Height:":
								mentalAppearanceParam=Utils.getSubListValue(mentalAppearanceParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Build:":
								mentalAppearanceParam=Utils.getSubListValue(mentalAppearanceParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Accessibility:":
								mentalAppearanceParam=Utils.getSubListValue(mentalAppearanceParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Eye Contact:":
								mentalAppearanceParam=Utils.getSubListValue(mentalAppearanceParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Clothing:":
								mentalAppearanceParam=Utils.getSubListValue(mentalAppearanceParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Cosmetic Use:":
								mentalAppearanceParam=Utils.getSubListValue(mentalAppearanceParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Interpersonal:":
								mentalAppearanceParam=Utils.getSubListValue(mentalAppearanceParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Notes:":
								
								break;
							default:
								break;
							}
						}
						break;
					case "Psychomotor":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							// Headings must match exactly, including case and the trailing colon,
							// e.g. "HandedNess:"; Psychomotor has no Notes: case, so such a
							// heading falls to default and is skipped.
							case "HandedNess:":
								mentalPsychomotorParam=Utils.getSubListValue(mentalPsychomotorParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Co-Ordination/Gait:":
								mentalPsychomotorParam=Utils.getSubListValue(mentalPsychomotorParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Motor Activity:":
								mentalPsychomotorParam=Utils.getSubListValue(mentalPsychomotorParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							default:
								break;
							}
						}
						break;
					case "Stress And Anxiety":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Anxiety:":
								mentalAnxietyParam=Utils.getSubListValue(mentalAnxietyParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Current Stressors:":
								mentalAnxietyParam=Utils.getSubListValue(mentalAnxietyParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Current Supports:":
								mentalAnxietyParam=Utils.getSubListValue(mentalAnxietyParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Coping Skills:":
								mentalAnxietyParam=Utils.getSubListValue(mentalAnxietyParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Contributing Factors:":
								mentalAnxietyParam=Utils.getSubListValue(mentalAnxietyParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Notes:":
								
								break;
							default:
								break;
							}
						}
						break;
					case "Affect And Mood":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Mood State:":
								mentalMoodParam=Utils.getSubListValue(mentalMoodParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Affect:":
								mentalMoodParam=Utils.getSubListValue(mentalMoodParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Stability Of Affect:":
								mentalMoodParam=Utils.getSubListValue(mentalMoodParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Range Of Affect:":
								mentalMoodParam=Utils.getSubListValue(mentalMoodParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Neuro Vegetative Symtoms:":
								mentalMoodParam=Utils.getSubListValue(mentalMoodParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Notes:":
								
								break;
							default:
								break;
							}
						}
						
						break;
					case "Speech":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Conversation:":
								mentalSpeechParam=Utils.getSubListValue(mentalSpeechParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Rate Of Speech:":
								mentalSpeechParam=Utils.getSubListValue(mentalSpeechParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Flow Of Speech:":
								mentalSpeechParam=Utils.getSubListValue(mentalSpeechParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Intensity Of Volume:":
								mentalSpeechParam=Utils.getSubListValue(mentalSpeechParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Clarity:":
								mentalSpeechParam=Utils.getSubListValue(mentalSpeechParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Liveliness:":
								mentalSpeechParam=Utils.getSubListValue(mentalSpeechParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Quantity:":
								mentalSpeechParam=Utils.getSubListValue(mentalSpeechParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Notes:":
								
								break;
							default:
								break;
							}
						}
						
						break;
					case "Thought Process":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Thought Content:":
								mentalThoughtParam=Utils.getSubListValue(mentalThoughtParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Thought Form:":
								mentalThoughtParam=Utils.getSubListValue(mentalThoughtParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Preoccupations:":
								mentalThoughtParam=Utils.getSubListValue(mentalThoughtParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Hallucinations:":
								mentalThoughtParam=Utils.getSubListValue(mentalThoughtParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Organisation:":
								mentalThoughtParam=Utils.getSubListValue(mentalThoughtParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Notes:":
								
								break;
							default:
								break;
							}
						}
						
						break;
					case "Sensorium":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Orientation:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Personal Recall:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Recall Of Historical Event:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Memory:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Concentration:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Attention:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Intelligence:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Decision Making:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Judgement:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Abstraction:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Reality Testing:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Insight:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Consciousness:":
								mentalSensoriumParam=Utils.getSubListValue(mentalSensoriumParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Notes:":
								
								break;
							default:
								break;
							}
						}
						
						break;
					case "Social Functioning":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Maturity:":
								mentalFunctioningParam=Utils.getSubListValue(mentalFunctioningParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Social Judgement:":
								mentalFunctioningParam=Utils.getSubListValue(mentalFunctioningParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Notes:":
								
								break;
							default:
								break;
							}
						}
						
						break;
					case "Risk":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Suicide:":
								mentalRiskParam=Utils.getSubListValue(mentalRiskParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Hostiility:":
								mentalRiskParam=Utils.getSubListValue(mentalRiskParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Notes:":
								
								break;
							default:
								break;
							}
						}

						break;
					// General collects four headings; sendEmailToExaminerMailId reads only
					// positions 0 and 3 of the result.
					case "General":
						for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
							String subcat=mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
							switch (subcat) {
							case "Neglect:":
								mentalGeneralParam=Utils.getSubListValue(mentalGeneralParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Supports:":
								mentalGeneralParam=Utils.getSubListValue(mentalGeneralParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Maltreatment:":
								mentalGeneralParam=Utils.getSubListValue(mentalGeneralParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Drug / Alcohol:":
								mentalGeneralParam=Utils.getSubListValue(mentalGeneralParam, mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item);
								break;
							case "Notes:":
								
								break;
							default:
								break;
							}
						}

						break;
	
					default:
						break;
					}
				}
				//mentalFormulationParam
				if(!mExportJsonResponse.Root.form.presentingIssues.equals(""))
					mentalFormulationParam.add(mExportJsonResponse.Root.form.presentingIssues);
				else 
					mentalFormulationParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.secondaryIssues.equals(""))
					mentalFormulationParam.add(mExportJsonResponse.Root.form.secondaryIssues);
				else
					mentalFormulationParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.predisposingFactors.equals(""))
					mentalFormulationParam.add(mExportJsonResponse.Root.form.predisposingFactors);
				else
					mentalFormulationParam.add(UNREMARKABLE);
				
				// Only this field and additionalComments are trimmed before the empty test, so a
				// value of just spaces counts as empty here but is kept as it is in the other
				// slots.
				if(!mExportJsonResponse.Root.form.precipitatingFactors.trim().equals(""))
					mentalFormulationParam.add(mExportJsonResponse.Root.form.precipitatingFactors);
				else
					mentalFormulationParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.protectiveFactors.equals(""))
					mentalFormulationParam.add(mExportJsonResponse.Root.form.protectiveFactors);
				else
					mentalFormulationParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.prognosis.equals(""))
					mentalFormulationParam.add(mExportJsonResponse.Root.form.prognosis);
				else
					mentalFormulationParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.priorTreatment.equals(""))
					mentalFormulationParam.add(mExportJsonResponse.Root.form.priorTreatment);
				else
					mentalFormulationParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.treatmentPlan.equals(""))
					mentalFormulationParam.add(mExportJsonResponse.Root.form.treatmentPlan);
				else
					mentalFormulationParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.additionalComments.trim().equals(""))
					mentalFormulationParam.add(mExportJsonResponse.Root.form.additionalComments);
				else
					mentalFormulationParam.add(UNREMARKABLE);
				
				
				// Eleven notes slots, index 0 context to index 10 general, matching add_com_conf
				// through add_com_gnf in the upload; the same UNREMARKABLE rule keeps every index
				// present.
				if(!mExportJsonResponse.Root.form.context_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.context_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
					
				if(!mExportJsonResponse.Root.form.appear_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.appear_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.pshycho_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.pshycho_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.stress_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.stress_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.affect_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.affect_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.speech_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.speech_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.thought_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.thought_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.sensor_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.sensor_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.social_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.social_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.risk_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.risk_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				
				if(!mExportJsonResponse.Root.form.gen_note.equals(""))
					mentalnotesParam.add(mExportJsonResponse.Root.form.gen_note);
				else
					mentalnotesParam.add(UNREMARKABLE);
				

			}	
		}
	}
	
	/**
	 * Wires the shared header: sets the title "Export Report", shows the left icon and hides the
	 * right button and icon.
	 */
	private void headerUISettings() {
		ll_home=(LinearLayout)findViewById(R.id.ll_home);
		// Home and the left icon both start MainDashBoardActivity without finishing this activity
		// or setting intent flags, so this screen stays on the back stack beneath it.
		ll_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(ExportViewActivity.this,MainDashBoardActivity.class);
				startActivity(i);
			}
		});
		ImageView iv_left=(ImageView)findViewById(R.id.iv_headerleft);
		iv_left.setVisibility(View.VISIBLE);
		EmbededTextView tv_pageheading=(EmbededTextView)findViewById(R.id.tv_pageheading);
		tv_pageheading.setText("Export Report");
		EmbededButton button_right=(EmbededButton)findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);
		ImageView iv_right=(ImageView)findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.GONE);
		iv_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ExportViewActivity.this,MainDashBoardActivity.class);
				startActivity(i);
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		// Mail needs at least one export credit; with none, the purchase dialog opens instead.
		// Cancel closes the screen.
		switch (v.getId()) {
		case R.id.button_mail:
			if(mContext.totalExportCount>0)	
				sendEmailToExaminerMailId();
			else
				ShowPurchaseDialog();
			
			break;
		case R.id.button_cancel:
			onCancelClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The yes button dismisses the dialog, opens AddExportActivity with from_export set to true
	 * and finishes this activity, so leaving the purchase screen does not come back here.
	 */
	private void ShowPurchaseDialog(){
		
		final ConfirmationDialog purchaseDialog= new ConfirmationDialog(ExportViewActivity.this);
		purchaseDialog.show();
		purchaseDialog.setValue("Alert","To activate this option please download the HTML to PDF converter obtainable via the shopping cart, Examiner Profile");
		purchaseDialog.btn_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				purchaseDialog.dismiss();
				Intent intent= new Intent(ExportViewActivity.this, AddExportActivity.class);
				intent.putExtra("from_export", true);
				startActivity(intent);
				finish();
			}
		});
		
	}
	/**
	 * Closes the activity, returning to the screen that launched it.
	 */
	public void onCancelClick() {
		finish();
		
	}

	/**
	 * First network step: posts the report fields to the endpoint chosen for the category. The
	 * reply is parsed as ExportMailResponse; err_code 0 means success, and its file_name is passed
	 * to sendMailTask with the type, subject and sender fields saved earlier.
	 */
	private class generatePdfTask extends WebTask{

		public generatePdfTask(Context context, String activityURL) {
			super(context, activityURL);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The outer try catches failures before parsing, such as a null result, and only
			// prints them; no toast is shown then.
			try{
				Log.e("mental send response ", result.toString());
				try{			
					// Any failure to parse or read the reply shows the same failure toast as a
					// non-zero err_code.
					ExportMailResponse mExportMailResponse= new Gson().fromJson(result.toString(), ExportMailResponse.class);
					if (mExportMailResponse.err_code==0){//success
						Toast.makeText(mContext, mExportMailResponse.msg,Toast.LENGTH_LONG).show();
						// Pairs for the mail request: type from setCategory, subject and sender
						// details from sendEmailToExaminerMailId, file name from this reply.
						ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
						param.add(new BasicNameValuePair("type", mail_send_type));
						param.add(new BasicNameValuePair("subject", mail_subject));
						param.add(new BasicNameValuePair("file_name", mExportMailResponse.file_name));
						param.add(new BasicNameValuePair("sender_email", mail_sender_email));
						param.add(new BasicNameValuePair("sender_name", mail_sender_name));
						
						 System.out.println("type = "+mail_send_type);
						 System.out.println("subject = "+mail_subject);
						 System.out.println("file_name = "+mExportMailResponse.file_name);
						 System.out.println("sender_email = "+mail_sender_email);
						 System.out.println("sender_name = "+mail_sender_name);
						// Second network step, started only once the server has reported the file
						// name.
						new sendMailTask(ExportViewActivity.this, "https://reports.example/mse_android/sent_mail.php").execute(param);
					}else{//failed
						Toast.makeText(mContext, "Error ! failed to send",Toast.LENGTH_LONG).show();
					}
				}catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "Error ! failed to send",Toast.LENGTH_LONG).show();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Builds the form request: seventeen pairs common to all categories, then email_subject and
	 * the category's own pairs, and starts generatePdfTask with that category's endpoint. Category
	 * 1 is handled inline and 2 to 5 through the set*Params helpers; any other value builds the
	 * common pairs but sends nothing. It needs params and the lists built by setParameters.
	 */
	private void sendEmailToExaminerMailId() {
		ArrayList<NameValuePair> param= new ArrayList<NameValuePair>();
		String examiner= params.commonParams.examiner;
		param.add(new BasicNameValuePair("examiner", examiner));
		String profession= params.commonParams.profession;
		param.add(new BasicNameValuePair("profession", profession));
		String sender_email= mContext.mExaminerDetails.examinerEmail;
		param.add(new BasicNameValuePair("sender_email", sender_email));
		String passcode= params.commonParams.passcode;
		// The passcode goes out under the key password.
		param.add(new BasicNameValuePair("password", passcode));
		String f_name= params.commonParams.f_name;
		param.add(new BasicNameValuePair("fore_name", f_name));
		String gender= params.commonParams.gender;
		param.add(new BasicNameValuePair("gender", gender));
		String age= params.commonParams.age;
		param.add(new BasicNameValuePair("mse_age", age));
		String nationality= params.commonParams.nationality;
		param.add(new BasicNameValuePair("nationality", nationality));
		String curr_acc= params.commonParams.curr_acc;
		param.add(new BasicNameValuePair("current_accomodation", curr_acc));
		String interview_time= mExportJsonResponse.Root.user.interview_time;
		// Taken straight from the user record, not from params.
		param.add(new BasicNameValuePair("interview_time", interview_time));
		String income_source=  params.commonParams.income_source;
		param.add(new BasicNameValuePair("income_source", income_source));
		String martial_status= params.commonParams.martial_status;
		param.add(new BasicNameValuePair("martial_status", martial_status));
		String ax= params.commonParams.ax;
		// ax, the assessment date or NOT STATED/UNKNOWN, goes out as mse_date.
		param.add(new BasicNameValuePair("mse_date", ax));
		String income_setting= params.commonParams.income_setting;
		param.add(new BasicNameValuePair("interview_setting", income_setting));
		String dob= params.commonParams.dob;
		param.add(new BasicNameValuePair("dob", dob));
		String note= params.commonParams.note;
		param.add(new BasicNameValuePair("notes", note));
		// Concatenating with "" turns whatever measureRiskLevel returns into a string.
		String RISK_ALGO_RESULT= ""+Utils.measureRiskLevel(selectInfo.risk_count);
		param.add(new BasicNameValuePair("RISK_ALGO_RESULT", RISK_ALGO_RESULT));
		
		// Kept in fields because generatePdfTask's callback builds the mail request from them
		// later.
		mail_sender_name= params.commonParams.examiner;
		mail_sender_email= mContext.mExaminerDetails.examinerEmail;
		// Category 1 expects each mental-state list to hold at least the entries read below, e.g.
		// two contextual, eight appearance and thirteen sensorium entries, and eleven notes and
		// nine formulation slots; only the General block is guarded against a shorter list.
		if(selectInfo.mentalTestCategory==1){
			mail_subject= "MSE Report";
			param.add(new BasicNameValuePair("email_subject", "MSE Report"));
			String losses= mentalContextualParam.get(0);
			param.add(new BasicNameValuePair("losses", losses));
			String historical= mentalContextualParam.get(1);
			param.add(new BasicNameValuePair("historical", historical));
			// past_history is added here empty and again below with sensorium entry 2, so the
			// request carries two pairs with that name.
			String past_history= "";
			param.add(new BasicNameValuePair("past_history", past_history));
			String add_com_conf= mentalnotesParam.get(0);
			param.add(new BasicNameValuePair("add_com_conf", add_com_conf));
			// Appearance entries go out by position, 0 age to 7 interpersonal, each section
			// followed by its notes slot from mentalnotesParam.
			String appearanceAge= mentalAppearanceParam.get(0);
			param.add(new BasicNameValuePair("age", appearanceAge));
			String height= mentalAppearanceParam.get(1);
			param.add(new BasicNameValuePair("height", height));
			String build= mentalAppearanceParam.get(2);
			param.add(new BasicNameValuePair("build", build));
			String accessibility= mentalAppearanceParam.get(3);
			param.add(new BasicNameValuePair("accessibility", accessibility));
			String eye_contact= mentalAppearanceParam.get(4);
			param.add(new BasicNameValuePair("eye_contact", eye_contact));
			String clothing= mentalAppearanceParam.get(5);
			param.add(new BasicNameValuePair("clothing", clothing));
			String cosmetic_use= mentalAppearanceParam.get(6);
			param.add(new BasicNameValuePair("cosmetic_use", cosmetic_use));
			String interpersonal= mentalAppearanceParam.get(7);
			param.add(new BasicNameValuePair("interpersonal", interpersonal));
			String add_com_apf= mentalnotesParam.get(1);
			param.add(new BasicNameValuePair("add_com_apf", add_com_apf));
			String handedness= mentalPsychomotorParam.get(0);
			param.add(new BasicNameValuePair("handedness", handedness));
			String co_ordination= mentalPsychomotorParam.get(1);
			param.add(new BasicNameValuePair("co_ordination", co_ordination));
			String motor_activity= mentalPsychomotorParam.get(2);
			param.add(new BasicNameValuePair("motor_activity", motor_activity));
			String add_com_psy= mentalnotesParam.get(2);
			param.add(new BasicNameValuePair("add_com_psy", add_com_psy));
			String anxiety_level= mentalAnxietyParam.get(0);
			param.add(new BasicNameValuePair("anxiety_level", anxiety_level));
			String stressors= mentalAnxietyParam.get(1);
			param.add(new BasicNameValuePair("stressors", stressors));
			String supports= mentalAnxietyParam.get(2);
			param.add(new BasicNameValuePair("supports", supports));
			String coping= mentalAnxietyParam.get(3);
			param.add(new BasicNameValuePair("coping", coping));
			String skill_deficits= mentalAnxietyParam.get(4);
			param.add(new BasicNameValuePair("skill_deficits", skill_deficits));
			String add_com_stf= mentalnotesParam.get(3);
			param.add(new BasicNameValuePair("add_com_stf", add_com_stf));
			String mod= mentalMoodParam.get(0);
			param.add(new BasicNameValuePair("mod", mod));
			String affect= mentalMoodParam.get(1);
			param.add(new BasicNameValuePair("affect", affect));
			String stability_affect= mentalMoodParam.get(2);
			param.add(new BasicNameValuePair("stability_affect", stability_affect));
			String range_affect= mentalMoodParam.get(3);
			param.add(new BasicNameValuePair("range_affect", range_affect));
			String neuro_vegetative= mentalMoodParam.get(4);
			param.add(new BasicNameValuePair("neuro_vegetative", neuro_vegetative));
			String add_com_aam= mentalnotesParam.get(4);
			param.add(new BasicNameValuePair("add_com_aam", add_com_aam));
			String conversation= mentalSpeechParam.get(0);
			param.add(new BasicNameValuePair("conversation", conversation));
			String rate_speech= mentalSpeechParam.get(1);
			param.add(new BasicNameValuePair("rate_speech", rate_speech));
			String flow_speech= mentalSpeechParam.get(2);
			param.add(new BasicNameValuePair("flow_speech", flow_speech));
			String intensity_volume= mentalSpeechParam.get(3);
			param.add(new BasicNameValuePair("intensity_volume", intensity_volume));
			String clarity= mentalSpeechParam.get(4);
			param.add(new BasicNameValuePair("clarity", clarity));
			String liveliness= mentalSpeechParam.get(5);
			param.add(new BasicNameValuePair("liveliness", liveliness));
			String quantity= mentalSpeechParam.get(6);
			param.add(new BasicNameValuePair("quantity", quantity));
			String add_com_sef= mentalnotesParam.get(5);
			param.add(new BasicNameValuePair("add_com_sef", add_com_sef));
			String thought_content= mentalThoughtParam.get(0);
			param.add(new BasicNameValuePair("thought_content", thought_content));
			String thought_form= mentalThoughtParam.get(1);
			param.add(new BasicNameValuePair("thought_form", thought_form));
			String preoccupations= mentalThoughtParam.get(2);
			param.add(new BasicNameValuePair("preoccupations", preoccupations));
			String hallucinations= mentalThoughtParam.get(3);
			param.add(new BasicNameValuePair("hallucinations", hallucinations));
			String organisation= mentalThoughtParam.get(4);
			param.add(new BasicNameValuePair("organisation", organisation));
			String add_com_thu= mentalnotesParam.get(6);
			param.add(new BasicNameValuePair("add_com_thu", add_com_thu));
			// Sensorium entries 0 to 12 follow the heading order Orientation to Consciousness in
			// setParameters.
			String orientation= mentalSensoriumParam.get(0);
			param.add(new BasicNameValuePair("orientation", orientation));
			String recall_history= mentalSensoriumParam.get(1);
			param.add(new BasicNameValuePair("recall_history", recall_history));
			String past_history1= mentalSensoriumParam.get(2);
			param.add(new BasicNameValuePair("past_history", past_history1));
			String memory= mentalSensoriumParam.get(3);
			param.add(new BasicNameValuePair("memory", memory));
			String concentration= mentalSensoriumParam.get(4);
			param.add(new BasicNameValuePair("concentration", concentration));
			String attention= mentalSensoriumParam.get(5);
			param.add(new BasicNameValuePair("attention", attention));
			String intelligence= mentalSensoriumParam.get(6);
			param.add(new BasicNameValuePair("intelligence", intelligence));
			String decision_making= mentalSensoriumParam.get(7);
			param.add(new BasicNameValuePair("decision_making", decision_making));
			String judgment= mentalSensoriumParam.get(8);
			param.add(new BasicNameValuePair("judgment", judgment));
			String abstraction= mentalSensoriumParam.get(9);
			param.add(new BasicNameValuePair("abstraction", abstraction));
			String reality_testing= mentalSensoriumParam.get(10);
			param.add(new BasicNameValuePair("reality_testing", reality_testing));
			String insight= mentalSensoriumParam.get(11);
			param.add(new BasicNameValuePair("insight", insight));
			String consciousness= mentalSensoriumParam.get(12);
			param.add(new BasicNameValuePair("consciousness", consciousness));
			String add_com_snf= mentalnotesParam.get(7);
			param.add(new BasicNameValuePair("add_com_snf", add_com_snf));
			// Social functioning gives two entries, then risk two more, each followed by its notes
			// slot (8 and 9).
			String social_maturity= mentalFunctioningParam.get(0);
			param.add(new BasicNameValuePair("social_maturity", social_maturity));
			String social_judgment= mentalFunctioningParam.get(1);
			param.add(new BasicNameValuePair("social_judgment", social_judgment));
			String add_com_som= mentalnotesParam.get(8);
			param.add(new BasicNameValuePair("add_com_som", add_com_som));
			String suicide= mentalRiskParam.get(0);
			param.add(new BasicNameValuePair("suicide", suicide));
			String hostility= mentalRiskParam.get(1);
			param.add(new BasicNameValuePair("hostility", hostility));
			String add_com_rsf= mentalnotesParam.get(9);
			param.add(new BasicNameValuePair("add_com_rsf", add_com_rsf));
			// General is read inside its own try: if entry 3 is missing, drugs and add_com_gnf are
			// left out and the request still goes on; entries 1 and 2 are not sent.
			try{
			String neglect= mentalGeneralParam.get(0);
			param.add(new BasicNameValuePair("neglect", neglect));
			String drugs= mentalGeneralParam.get(3);
			param.add(new BasicNameValuePair("drugs", drugs));
			String add_com_gnf= mentalnotesParam.get(10);
			param.add(new BasicNameValuePair("add_com_gnf", add_com_gnf));
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Formulation slots map to keys by position: slot 2 (predisposing) goes as
			// risk_factors and slot 3 (precipitating) as major_stressors.
			String presenting_problem= mentalFormulationParam.get(0);
			param.add(new BasicNameValuePair("presenting_problem", presenting_problem));
			String secondary_problems= mentalFormulationParam.get(1);
			param.add(new BasicNameValuePair("secondary_problems", secondary_problems));
			String risk_factors= mentalFormulationParam.get(2);
			param.add(new BasicNameValuePair("risk_factors", risk_factors));
			String major_stressors= mentalFormulationParam.get(3);
			param.add(new BasicNameValuePair("major_stressors", major_stressors));
			String protective_factors= mentalFormulationParam.get(4);
			param.add(new BasicNameValuePair("protective_factors", protective_factors));
			String prognosis= mentalFormulationParam.get(5);
			param.add(new BasicNameValuePair("prognosis", prognosis));
			String prior_treatments= mentalFormulationParam.get(6);
			param.add(new BasicNameValuePair("prior_treatments", prior_treatments));
			String plan= mentalFormulationParam.get(7);
			param.add(new BasicNameValuePair("plan", plan));
			String add_com_formulation= mentalFormulationParam.get(8);
			param.add(new BasicNameValuePair("add_com_formulation", add_com_formulation));
			
			 	
			// Category 1 posts to the mental-state form endpoint.
			new generatePdfTask(ExportViewActivity.this , "https://reports.example/mse_android/form.php").execute(param);
		}else{
			// Categories 2 to 5 add their subject, then the helper adds its pairs and starts
			// generatePdfTask itself.
			if(selectInfo!=null){
				switch (selectInfo.mentalTestCategory) {
				case 2:
					mail_subject= "Self harm & suicide Report";
					param.add(new BasicNameValuePair("email_subject", mail_subject));
					setSuicideParams(param);
					break;
				case 3:
					mail_subject= "Violence / Aggression Report";
					param.add(new BasicNameValuePair("email_subject", mail_subject));
					setViolenceParams(param);
					break;
				case 4:
					mail_subject= "Child harm Report";
					param.add(new BasicNameValuePair("email_subject", mail_subject));
					setChildParams(param);
					break;
				case 5:
					mail_subject= "Suspected Risk Assessment";
					param.add(new BasicNameValuePair("email_subject", mail_subject));
					setSextualParams(param);
					break;
				default:
					break;
				}
			}
			
		}
		
		
		
	}
	
	/**
	 * Pushes every list into the page as javascript: URLs, each string first passed through
	 * LastExportStepActivity.toJsStringLiteral so it can sit as a script argument.
	 */
	protected void sendCommonParams() {
		// The header string comes from joinWithCommas, so commas inside values arrive as
		// underscores.
		wv_export.loadUrl("javascript:showCommonParam("+LastExportStepActivity.toJsStringLiteral(joinWithCommas(commonParams).toString().trim())+")");
		// setRatingPercentage must run before riskArray, which reads the heading and paragraphs it
		// sets.
		setRatingPercentage();
		wv_export.loadUrl("javascript:showRiskFactor("+LastExportStepActivity.toJsStringLiteral(riskArray())+")");
		
		// Categories other than 1 format their six checklist lists with Utils.OthersParams;
		// category 1 formats its thirteen lists with Utils.mentalParams.
		if(selectInfo.mentalTestCategory!=1){
			wv_export.loadUrl("javascript:showDemographic("+LastExportStepActivity.toJsStringLiteral(Utils.OthersParams(demographicParams).toString().trim())+")");
			wv_export.loadUrl("javascript:showHistorical("+LastExportStepActivity.toJsStringLiteral(Utils.OthersParams(historicalParams).toString().trim())+")");
			wv_export.loadUrl("javascript:showPredisposing("+LastExportStepActivity.toJsStringLiteral(Utils.OthersParams(predisposingParams).toString().trim())+")");
			wv_export.loadUrl("javascript:showBehave("+LastExportStepActivity.toJsStringLiteral(Utils.OthersParams(behaveParams).toString().trim())+")");
			wv_export.loadUrl("javascript:showSymtom("+LastExportStepActivity.toJsStringLiteral(Utils.OthersParams(symtomParams).toString().trim())+")");
			wv_export.loadUrl("javascript:showIntent("+LastExportStepActivity.toJsStringLiteral(Utils.OthersParams(intentParams).toString().trim())+")");
		}else{
			wv_export.loadUrl("javascript:showContextualParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalContextualParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showAppearanceParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalAppearanceParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showPsychomotorParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalPsychomotorParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showStressParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalAnxietyParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showAffectParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalMoodParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showSpeechParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalSpeechParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showThoughtParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalThoughtParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showSensoriumParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalSensoriumParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showSocialParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalFunctioningParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showRiskParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalRiskParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showGeneralParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalGeneralParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showFormulationParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalFormulationParam).toString().trim())+")");
			wv_export.loadUrl("javascript:showNotesParam("+LastExportStepActivity.toJsStringLiteral(Utils.mentalParams(mentalnotesParam).toString().trim())+")");
		}
		
		
	}
	/**
	 * Joins entries with commas after turning any comma inside an entry into an underscore, so
	 * commas mark only entry boundaries; e.g. ["a,b", "c"] gives "a_b,c". Null entries are
	 * skipped, a null list gives "", and the separator is added for every index above 0.
	 */
	private String joinWithCommas(ArrayList<String> data){
		StringBuffer sb= new StringBuffer();
		
		if(data!=null){
			for (int i = 0; i < data.size(); i++) {
					if(data.get(i)!=null){
						String d= data.get(i).replace(",", "_");
						if (i>0)sb.append(",");
						sb.append(d);}
			}
		}
		
		return sb.toString();
	}
	/**
	 * Joins heading, p3, p1 and p2 in that order, writing a comma before each non-empty piece and
	 * turning inner commas into underscores, so the result starts with a comma whenever
	 * risk_heading is set. E.g. "Low Violence/Aggression Risk", p3 and p2 of five spaces and p1
	 * "The checklist ratings suggest the potential for violence is low." give ",Low
	 * Violence/Aggression Risk,     ,The checklist ratings suggest the potential for violence is
	 * low.,     ". For category 1 all four stay empty and the result is "".
	 */
	private String riskArray(){
		StringBuffer sb= new StringBuffer();
		if(risk_heading!=null){
			String d= risk_heading.replace(",", "_");
			if(risk_heading.length()>0)sb.append(",");
			sb.append(d);
		}
		if(p3!=null){
			String d= p3.replace(",", "_");
			if(p3.length()>0)sb.append(",");
			sb.append(d);
		}
		if(p1!=null){
			String d= p1.replace(",", "_");
			if(p1.length()>0)sb.append(",");
			sb.append(d);
		}
		if(p2!=null){
			String d= p2.replace(",", "_");
			if(p2.length()>0)sb.append(",");
			sb.append(d);
		}
		return sb.toString();
	}
	/**
	 * Risk heading and texts; empty until setRatingPercentage sets them for categories 2 to 5.
	 */
	private String risk_heading= "";
	private String p1= "";
	private String p2= "";
	private String p3= "";
	/**
	 * Picks the heading and text by risk_count bands shared by categories 2 to 5: 0 to 5 low, 6 to
	 * 15 medium, 16 to 30 high, 31 and above extreme; e.g. risk_count 12 in category 4 gives
	 * "Medium Child Harm Risk". A negative count matches no band and leaves the earlier values,
	 * and category 1 sets nothing.
	 */
	private void setRatingPercentage(){
		switch (selectInfo.mentalTestCategory) {
		case 2:
			if(selectInfo.risk_count>=0 && selectInfo.risk_count<=5){
				risk_heading= "Low Suicide Risk";
				// The texts write apostrophes as the HTML entity &#39; and pass through riskArray,
				// which turns their commas into underscores.
				p1= "The suicide risk protocol ratings suggest the risk for suicide is low.  Practitioners ideally would continue to review and monitor the individual&#39;s self-harm and suicide risk against the information gathered; while persisting with support, counselling and therapy interventions.";
				// p2 and p3 are only runs of spaces, yet being non-empty they still add separators
				// in riskArray.
				p2= "     ";
				p3 = "     ";
			}else if(selectInfo.risk_count>=6 && selectInfo.risk_count<=15){
				risk_heading = "Medium Suicide Risk";
				p1= "The individual rating suggests that whilst the person feels distress, there are positive protective factors that outweigh the warning and risk factors. Practitioners&#39; should continue to monitor the individual&#39;s mental state while persisting with psychosocial and supportive interventions.";
				p2= "     ";
				p3 ="     ";
			}else if(selectInfo.risk_count>=16 && selectInfo.risk_count<=30){
				risk_heading = "High Suicide Risk";
				p1 = "The individual is clearly in distress. Warning and risk factors are present which are concerning. There is a need for specialist mental health assessment and case consideration provided by a consultant psychiatrist.";
				p2= "      ";
				p3 = "      ";
			}else if(selectInfo.risk_count>=31){
				risk_heading = "Extreme Suicide Risk";
				p1= "The individual is in significant distress. Warning and risk factors outweigh the individual&#39;s protective factors. Personal resources and social supports are limited. There is a need for urgent specialist mental health assessment intervention.";
				p2= "      ";
				p3= "      ";
			}
			break;
		case 3:
			if(selectInfo.risk_count>=0 &&  selectInfo.risk_count<=5){
				risk_heading= "Low Violence/Aggression Risk";
				p1= "The checklist ratings suggest the potential for violence is low.";
				p2= "     ";
				p3 = "     ";
			}else if(selectInfo.risk_count>=6 && selectInfo.risk_count<=15){
				risk_heading = "Medium Violence/Aggression Risk";
				p1= "The checklist ratings indicate the presence of some risk factors, however protective factors are salient. Alcohol and substance abuse would increase the risk rating. Practitioners should regularly review the client&#39;s risk.";
				p2= "     ";
				p3 ="     ";
			}else if(selectInfo.risk_count>=16 && selectInfo.risk_count<=30){
				risk_heading = "High Violence/Aggression Risk";
				p1 = "The checklist ratings indicate a past history of aggression and impulsively. The potential for aggression and violence is clearly evident, especially when under the influence of alcohol or drugs. Practitioners should exercise caution when working with these clients.";
				p2= "     ";
				p3 = "     ";
			}else if(selectInfo.risk_count>=31){
				risk_heading = "Extreme Violence/Aggression Risk";
				p1= "The checklists ratings are strongly suggestive of the potential for further aggressive and violent behaviour. Practitioners need to be wary when working with these client&#39;s. They need to be prepared to protect others and the community through engaging the appropriate authorities early (police, forensic psychiatrists and / or psychologists, support workers). These client&#39;s usually have poor treatment outcomes and one-to-one therapy may be counter productive.";
				p2= "     ";
				p3= "     ";
			}
			break;
		case 4:
			if(selectInfo.risk_count>=0 && selectInfo.risk_count<=5){
				risk_heading= "Low Child Harm Risk";
				p1= "Whilst there are some risk factors, the overall child harm checklist rating is not strongly suggestive of imminent risk to a child.";
				p2= "     ";
				p3 = "     ";
			}else if(selectInfo.risk_count>=6 && selectInfo.risk_count<=15){
				risk_heading = "Medium Child Harm Risk";
				p1= "Some psychosocial and other potential risk indicators are evident; however the checklist also acknowledges the presence of some protective factors. The child and carer supports should remain in place and regular risk reviews are suggested.";
				p2= "    ";
				p3 ="    ";
			}else if(selectInfo.risk_count>=16 && selectInfo.risk_count<=30){
				risk_heading = "High Child Harm Risk";
				p1 = "The checklist rating indicates a prior history of harming a child (either physical abuse, sexual abuse or neglect). The client carer risk factors are high and the potential to further harm the child is present. Practitioners should implement statutory and supportive scaffolding to prevent child harm.";
				p2= "     ";
				p3 = "     ";
			}else if(selectInfo.risk_count>=31){
				risk_heading = "Extreme Child Harm Risk";
				p1= "The checklist ratings report the threat of imminent child harm. The adult subject to the risk rating should be referred for immediate statutory intervention. The needs of the child should be paramounts and the child&#39;s relationship should be closely supervised, or there should be no contact.";
				p2= "   ";
				p3= "   ";
			}
			break;
		case 5:
			if(selectInfo.risk_count>=0 && selectInfo.risk_count<=5){
				risk_heading= "Low Sexual Harm Risk";
				p1= "Neither past history nor present indicators suggests the risk of sexual harm to others is present.";
				p2= "     ";
				p3 = "     ";
			}else if(selectInfo.risk_count>=6 && selectInfo.risk_count<=15){
				risk_heading = "Medium Sexual Risk";
				p1= "Some psychosocial and other potential risk indicators exist. Regular review of the risk factors and the implementation of risk management strategies are recommended.";
				p2= "    ";
				p3 ="    ";
			}else if(selectInfo.risk_count>=16 && selectInfo.risk_count<=30){
				risk_heading = "High Sexual Harm Risk";
				p1 = "The client has a past history of sexual assault. The potential for further sexual assault is not discounted. Practitioners shouldproactively develop measures to protect themselves, individuals and the community from sexual harm.";
				p2= "     ";
				p3 = "     ";
			}else if(selectInfo.risk_count>=31){
				risk_heading = "Extreme Sexual Harm Risk";
				p1= "The checklist ratings suggest there is the threat of imminent harm to others. The individual has a clear focus for their sexual impulses. Practitioners should immediately report their concerns to line managers, supervisors and the appropriate authorities (police).";
				p2= "    ";
				p3= "    ";
			}
			break;

		default:
			break;
		}		
	}
	/**
	 * Adds the violence pairs section by section, then starts generatePdfTask with the violence
	 * endpoint. Indexes follow the list order built in setParameters: 4 demographic, 7 historical,
	 * 8 predisposing, 6 behavioural, 6 mental-state and 2 harm entries.
	 */
	private void setViolenceParams(ArrayList<NameValuePair> param) {
		// Each section has its own try, so a null or short list ends that section at the first
		// missing entry; pairs already added stay, and the later sections still run.
		try {
			String uya=  demographicParams.get(0);
			param.add(new BasicNameValuePair("uya", uya));
			String swr=  demographicParams.get(1);
			param.add(new BasicNameValuePair("swr", swr));
			String lss=  demographicParams.get(2);
			param.add(new BasicNameValuePair("lss", lss));
			String hml=  demographicParams.get(3);
			param.add(new BasicNameValuePair("hml", hml));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String hopps= historicalParams.get(0);
			param.add(new BasicNameValuePair("hopps", hopps));
			String hmpdf= historicalParams.get(1);
			param.add(new BasicNameValuePair("hmpdf", hmpdf));
			String hcan= historicalParams.get(2);
			param.add(new BasicNameValuePair("hcan", hcan));
			String hcps= historicalParams.get(3);
			param.add(new BasicNameValuePair("hcps", hcps));
			String hcb= historicalParams.get(4);
			param.add(new BasicNameValuePair("hcb", hcb));
			String hasa= historicalParams.get(5);
			param.add(new BasicNameValuePair("hasa", hasa));
			String hpic= historicalParams.get(6);
			param.add(new BasicNameValuePair("hpic", hpic));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String rel_ins=  predisposingParams.get(0);
			param.add(new BasicNameValuePair("rel_ins", rel_ins));
			String rec_str=  predisposingParams.get(1);
			param.add(new BasicNameValuePair("rec_str", rec_str));
			String cumi=  predisposingParams.get(2);
			param.add(new BasicNameValuePair("cumi", cumi));
			String indp=  predisposingParams.get(3);
			param.add(new BasicNameValuePair("indp", indp));
			String nep=  predisposingParams.get(4);
			param.add(new BasicNameValuePair("nep", nep));
			String reas=  predisposingParams.get(5);
			param.add(new BasicNameValuePair("reas", reas));
			String cnw=  predisposingParams.get(6);
			param.add(new BasicNameValuePair("cnw", cnw));
			String cdwh=  predisposingParams.get(7);
			param.add(new BasicNameValuePair("cdwh", cdwh));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String irr_enc=  behaveParams.get(0);
			param.add(new BasicNameValuePair("irr_enc", irr_enc));
			String neg_fai=  behaveParams.get(1);
			param.add(new BasicNameValuePair("neg_fai", neg_fai));
			String tho_the=  behaveParams.get(2);
			param.add(new BasicNameValuePair("tho_the", tho_the));
			String urg_har=  behaveParams.get(3);
			param.add(new BasicNameValuePair("urg_har", urg_har));
			String min_sen=  behaveParams.get(4);
			param.add(new BasicNameValuePair("min_sen", min_sen));
			String jus_act=  behaveParams.get(5);
			param.add(new BasicNameValuePair("jus_act", jus_act));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String fa_bond=  symtomParams.get(0);
			param.add(new BasicNameValuePair("fa_bond", fa_bond));
			String wit_gui=  symtomParams.get(1);
			param.add(new BasicNameValuePair("wit_gui", wit_gui));
			String pre_men=  symtomParams.get(2);
			param.add(new BasicNameValuePair("pre_men", pre_men));
			String psy=  symtomParams.get(3);
			param.add(new BasicNameValuePair("psy", psy));
			String cur_int=  symtomParams.get(4);
			param.add(new BasicNameValuePair("cur_int", cur_int));
			String doe_car=  symtomParams.get(5);
			param.add(new BasicNameValuePair("doe_car", doe_car));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String det_fea=  intentParams.get(0);
			param.add(new BasicNameValuePair("det_fea", det_fea));
			String tac_id=  intentParams.get(1);
			param.add(new BasicNameValuePair("tac_id", tac_id));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new generatePdfTask(ExportViewActivity.this , "https://reports.example/mse_android/violence.php").execute(param);
	}
	/**
	 * Same layout as setViolenceParams with more trailing entries: 6 demographic, 9 historical, 12
	 * predisposing, 7 behavioural, 9 mental-state and 2 harm, posted to the suicide endpoint.
	 */
	private void setSuicideParams(ArrayList<NameValuePair> param) {
		try {
			String uya=  demographicParams.get(0);
			param.add(new BasicNameValuePair("uya", uya));
			String swr=  demographicParams.get(1);
			param.add(new BasicNameValuePair("swr", swr));
			String lss=  demographicParams.get(2);
			param.add(new BasicNameValuePair("lss", lss));
			String hml=  demographicParams.get(3);
			param.add(new BasicNameValuePair("hml", hml));
			String cdivorced=  demographicParams.get(4);
			param.add(new BasicNameValuePair("cdivorced", cdivorced));
			String unemployed=  demographicParams.get(5);
			param.add(new BasicNameValuePair("unemployed", unemployed));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String hopps= historicalParams.get(0);
			param.add(new BasicNameValuePair("hopps", hopps));
			String hmpdf= historicalParams.get(1);
			param.add(new BasicNameValuePair("hmpdf", hmpdf));
			String hcan= historicalParams.get(2);
			param.add(new BasicNameValuePair("hcan", hcan));
			String hcps= historicalParams.get(3);
			param.add(new BasicNameValuePair("hcps", hcps));
			String hcb= historicalParams.get(4);
			param.add(new BasicNameValuePair("hcb", hcb));
			String hasa= historicalParams.get(5);
			param.add(new BasicNameValuePair("hasa", hasa));
			String hpic= historicalParams.get(6);
			param.add(new BasicNameValuePair("hpic", hpic));
			String frnhis= historicalParams.get(7);
			param.add(new BasicNameValuePair("frnhis", frnhis));
			String hofuse= historicalParams.get(8);
			param.add(new BasicNameValuePair("hofuse", hofuse));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String rel_ins=  predisposingParams.get(0);
			param.add(new BasicNameValuePair("rel_ins", rel_ins));
			String rec_str=  predisposingParams.get(1);
			param.add(new BasicNameValuePair("rec_str", rec_str));
			String cumi=  predisposingParams.get(2);
			param.add(new BasicNameValuePair("cumi", cumi));
			String indp=  predisposingParams.get(3);
			param.add(new BasicNameValuePair("indp", indp));
			String nep=  predisposingParams.get(4);
			param.add(new BasicNameValuePair("nep", nep));
			String reas=  predisposingParams.get(5);
			param.add(new BasicNameValuePair("reas", reas));
			String cnw=  predisposingParams.get(6);
			param.add(new BasicNameValuePair("cnw", cnw));
			String cdwh=  predisposingParams.get(7);
			param.add(new BasicNameValuePair("cdwh", cdwh));
			String chd=  predisposingParams.get(8);
			param.add(new BasicNameValuePair("chd", chd));
			String lff=  predisposingParams.get(9);
			param.add(new BasicNameValuePair("lff", lff));
			String lissues_pen=  predisposingParams.get(10);
			param.add(new BasicNameValuePair("lissues_pen", lissues_pen));
			String impulsive=  predisposingParams.get(11);
			param.add(new BasicNameValuePair("impulsive", impulsive));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String irr_enc=  behaveParams.get(0);
			param.add(new BasicNameValuePair("irr_enc", irr_enc));
			String neg_fai=  behaveParams.get(1);
			param.add(new BasicNameValuePair("neg_fai", neg_fai));
			String tho_the=  behaveParams.get(2);
			param.add(new BasicNameValuePair("tho_the", tho_the));
			String urg_har=  behaveParams.get(3);
			param.add(new BasicNameValuePair("urg_har", urg_har));
			String min_sen=  behaveParams.get(4);
			param.add(new BasicNameValuePair("min_sen", min_sen));
			String jus_act=  behaveParams.get(5);
			param.add(new BasicNameValuePair("jus_act", jus_act));
			String ref_soc=  behaveParams.get(6);
			param.add(new BasicNameValuePair("ref_soc", ref_soc));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String fa_bond=  symtomParams.get(0);
			param.add(new BasicNameValuePair("fa_bond", fa_bond));
			String wit_gui=  symtomParams.get(1);
			param.add(new BasicNameValuePair("wit_gui", wit_gui));
			String pre_men=  symtomParams.get(2);
			param.add(new BasicNameValuePair("pre_men", pre_men));
			String psy=  symtomParams.get(3);
			param.add(new BasicNameValuePair("psy", psy));
			String cur_int=  symtomParams.get(4);
			param.add(new BasicNameValuePair("cur_int", cur_int));
			String doe_car=  symtomParams.get(5);
			param.add(new BasicNameValuePair("doe_car", doe_car));
			String cal=  symtomParams.get(6);
			param.add(new BasicNameValuePair("cal", cal));
			String ext_ang=  symtomParams.get(7);
			param.add(new BasicNameValuePair("ext_ang", ext_ang));
			String ch_ph=  symtomParams.get(8);
			param.add(new BasicNameValuePair("ch_ph", ch_ph));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String det_fea=  intentParams.get(0);
			param.add(new BasicNameValuePair("det_fea", det_fea));
			String tac_id=  intentParams.get(1);
			param.add(new BasicNameValuePair("tac_id", tac_id));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new generatePdfTask(ExportViewActivity.this , "https://reports.example/mse_android/sucide.php").execute(param);
	}
	/**
	 * Sexual-harm layout: 3 demographic entries with entry 2 sent as hml, 8 historical, 7
	 * predisposing, 7 behavioural, 6 mental-state and 2 harm, posted to the sexual endpoint.
	 */
	private void setSextualParams(ArrayList<NameValuePair> param) {

		try {
			String uya=  demographicParams.get(0);
			param.add(new BasicNameValuePair("uya", uya));
			String swr=  demographicParams.get(1);
			param.add(new BasicNameValuePair("swr", swr));
			String hml=  demographicParams.get(2);
			param.add(new BasicNameValuePair("hml", hml));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String hopps= historicalParams.get(0);
			param.add(new BasicNameValuePair("hopps", hopps));
			String hmpdf= historicalParams.get(1);
			param.add(new BasicNameValuePair("hmpdf", hmpdf));
			String hcan= historicalParams.get(2);
			param.add(new BasicNameValuePair("hcan", hcan));
			String hcps= historicalParams.get(3);
			param.add(new BasicNameValuePair("hcps", hcps));
			String hcb= historicalParams.get(4);
			param.add(new BasicNameValuePair("hcb", hcb));
			String hasa= historicalParams.get(5);
			param.add(new BasicNameValuePair("hasa", hasa));
			String hpic= historicalParams.get(6);
			param.add(new BasicNameValuePair("hpic", hpic));
			String hch= historicalParams.get(7);
			param.add(new BasicNameValuePair("hch", hch));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String rel_ins=  predisposingParams.get(0);
			param.add(new BasicNameValuePair("rel_ins", rel_ins));
			String rec_str=  predisposingParams.get(1);
			param.add(new BasicNameValuePair("rec_str", rec_str));
			String cumi=  predisposingParams.get(2);
			param.add(new BasicNameValuePair("cumi", cumi));
			String indp=  predisposingParams.get(3);
			param.add(new BasicNameValuePair("indp", indp));
			String nep=  predisposingParams.get(4);
			param.add(new BasicNameValuePair("nep", nep));
			String reas=  predisposingParams.get(5);
			param.add(new BasicNameValuePair("reas", reas));
			String cnw=  predisposingParams.get(6);
			param.add(new BasicNameValuePair("cnw", cnw));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String irr_enc=  behaveParams.get(0);
			param.add(new BasicNameValuePair("irr_enc", irr_enc));
			String neg_fai=  behaveParams.get(1);
			param.add(new BasicNameValuePair("neg_fai", neg_fai));
			String tho_the=  behaveParams.get(2);
			param.add(new BasicNameValuePair("tho_the", tho_the));
			String urg_har=  behaveParams.get(3);
			param.add(new BasicNameValuePair("urg_har", urg_har));
			String min_sen=  behaveParams.get(4);
			param.add(new BasicNameValuePair("min_sen", min_sen));
			String jus_act=  behaveParams.get(5);
			param.add(new BasicNameValuePair("jus_act", jus_act));
			String ref_soc=  behaveParams.get(6);
			param.add(new BasicNameValuePair("ref_soc", ref_soc));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String fa_bond=  symtomParams.get(0);
			param.add(new BasicNameValuePair("fa_bond", fa_bond));
			String wit_gui=  symtomParams.get(1);
			param.add(new BasicNameValuePair("wit_gui", wit_gui));
			String pre_men=  symtomParams.get(2);
			param.add(new BasicNameValuePair("pre_men", pre_men));
			String psy=  symtomParams.get(3);
			param.add(new BasicNameValuePair("psy", psy));
			String cur_int=  symtomParams.get(4);
			param.add(new BasicNameValuePair("cur_int", cur_int));
			String doe_car=  symtomParams.get(5);
			param.add(new BasicNameValuePair("doe_car", doe_car));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String det_fea=  intentParams.get(0);
			param.add(new BasicNameValuePair("det_fea", det_fea));
			String tac_id=  intentParams.get(1);
			param.add(new BasicNameValuePair("tac_id", tac_id));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new generatePdfTask(ExportViewActivity.this , "https://reports.example/mse_android/sexual.php").execute(param);
	}
	/**
	 * Child-harm layout: 5 demographic, 8 historical, 11 predisposing, 8 behavioural, 10
	 * mental-state and 2 harm entries, posted to the child endpoint.
	 */
	private void setChildParams(ArrayList<NameValuePair> param) {
		try {
			String uya=  demographicParams.get(0);
			param.add(new BasicNameValuePair("uya", uya));
			String swr=  demographicParams.get(1);
			param.add(new BasicNameValuePair("swr", swr));
			String lss=  demographicParams.get(2);
			// Demographic entry 2 goes out as demo_lss here, and predisposing entry 10 below as
			// pre_lss, instead of lss and lissues_pen as in setSuicideParams.
			param.add(new BasicNameValuePair("demo_lss", lss));
			String hml=  demographicParams.get(3);
			param.add(new BasicNameValuePair("hml", hml));
			String snp=  demographicParams.get(4);
			param.add(new BasicNameValuePair("snp", snp));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String hopps= historicalParams.get(0);
			param.add(new BasicNameValuePair("hopps", hopps));
			String hmpdf= historicalParams.get(1);
			param.add(new BasicNameValuePair("hmpdf", hmpdf));
			String hcan= historicalParams.get(2);
			param.add(new BasicNameValuePair("hcan", hcan));
			String hcps= historicalParams.get(3);
			param.add(new BasicNameValuePair("hcps", hcps));
			String hcb= historicalParams.get(4);
			param.add(new BasicNameValuePair("hcb", hcb));
			String hasa= historicalParams.get(5);
			param.add(new BasicNameValuePair("hasa", hasa));
			String hpic= historicalParams.get(6);
			param.add(new BasicNameValuePair("hpic", hpic));
			String hch= historicalParams.get(7);
			param.add(new BasicNameValuePair("hch", hch));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String rel_ins=  predisposingParams.get(0);
			param.add(new BasicNameValuePair("rel_ins", rel_ins));
			String rec_str=  predisposingParams.get(1);
			param.add(new BasicNameValuePair("rec_str", rec_str));
			String cumi=  predisposingParams.get(2);
			param.add(new BasicNameValuePair("cumi", cumi));
			String indp=  predisposingParams.get(3);
			param.add(new BasicNameValuePair("indp", indp));
			String nep=  predisposingParams.get(4);
			param.add(new BasicNameValuePair("nep", nep));
			String reas=  predisposingParams.get(5);
			param.add(new BasicNameValuePair("reas", reas));
			String cnw=  predisposingParams.get(6);
			param.add(new BasicNameValuePair("cnw", cnw));
			String cdwh=  predisposingParams.get(7);
			param.add(new BasicNameValuePair("cdwh", cdwh));
			String chd=  predisposingParams.get(8);
			param.add(new BasicNameValuePair("chd", chd));
			String lff=  predisposingParams.get(9);
			param.add(new BasicNameValuePair("lff", lff));
			String lissues_pen=  predisposingParams.get(10);
			param.add(new BasicNameValuePair("pre_lss", lissues_pen));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String irr_enc=  behaveParams.get(0);
			param.add(new BasicNameValuePair("irr_enc", irr_enc));
			String neg_fai=  behaveParams.get(1);
			param.add(new BasicNameValuePair("neg_fai", neg_fai));
			String tho_the=  behaveParams.get(2);
			param.add(new BasicNameValuePair("tho_the", tho_the));
			String urg_har=  behaveParams.get(3);
			param.add(new BasicNameValuePair("urg_har", urg_har));
			String min_sen=  behaveParams.get(4);
			param.add(new BasicNameValuePair("min_sen", min_sen));
			String jus_act=  behaveParams.get(5);
			param.add(new BasicNameValuePair("jus_act", jus_act));
			String ref_soc=  behaveParams.get(6);
			param.add(new BasicNameValuePair("ref_soc", ref_soc));
			String lea_chi=  behaveParams.get(7);
			param.add(new BasicNameValuePair("lea_chi", lea_chi));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String fa_bond=  symtomParams.get(0);
			param.add(new BasicNameValuePair("fa_bond", fa_bond));
			String wit_gui=  symtomParams.get(1);
			param.add(new BasicNameValuePair("wit_gui", wit_gui));
			// Mental-state entry 2 goes as tho_the, the key behavioural entry 2 also uses, so the
			// request holds two tho_the pairs and entries 3 to 9 sit one place later than in
			// setSuicideParams.
			String tho_the=  symtomParams.get(2);
			param.add(new BasicNameValuePair("tho_the", tho_the));
			String pre_men=  symtomParams.get(3);
			param.add(new BasicNameValuePair("pre_men", pre_men));
			String psy=  symtomParams.get(4);
			param.add(new BasicNameValuePair("psy", psy));
			String cur_int=  symtomParams.get(5);
			param.add(new BasicNameValuePair("cur_int", cur_int));
			String doe_car=  symtomParams.get(6);
			param.add(new BasicNameValuePair("doe_car", doe_car));
			String cal=  symtomParams.get(7);
			param.add(new BasicNameValuePair("cal", cal));
			String ext_ang=  symtomParams.get(8);
			param.add(new BasicNameValuePair("ext_ang", ext_ang));
			String ch_ph=  symtomParams.get(9);
			param.add(new BasicNameValuePair("ch_ph", ch_ph));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			String det_fea=  intentParams.get(0);
			param.add(new BasicNameValuePair("det_fea", det_fea));
			String tac_id=  intentParams.get(1);
			param.add(new BasicNameValuePair("tac_id", tac_id));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		new generatePdfTask(ExportViewActivity.this , "https://reports.example/mse_android/child.php").execute(param);
	}
	
	/**
	 * Second network step: asks the server to mail the file named in generatePdfTask's reply. On
	 * err_code 0 it spends one export credit, saves the new count through mMSEPrefs and shows the
	 * server's message; otherwise it shows the failure toast.
	 */
	private class sendMailTask extends WebTask{

		public sendMailTask(Context context, String activityURL) {
			super(context, activityURL);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				Log.e("mail response ", result.toString());
				try{			
					ExportMailResponse mExportMailResponse= new Gson().fromJson(result.toString(), ExportMailResponse.class);
					if (mExportMailResponse.err_code==0){//success
						// The guard keeps the count from going below zero: 1 becomes 0, while 0
						// stays 0.
						if(mContext.totalExportCount>0)	{
							mContext.totalExportCount--;
							mContext.mMSEPrefs.saveTotalExportCount(mContext.totalExportCount);
						}
						Toast.makeText(mContext, mExportMailResponse.msg,Toast.LENGTH_LONG).show();
					}else{//failed
						Toast.makeText(mContext, "Error ! failed to send",Toast.LENGTH_LONG).show();
					}
				}catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "Error ! failed to send",Toast.LENGTH_LONG).show();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
