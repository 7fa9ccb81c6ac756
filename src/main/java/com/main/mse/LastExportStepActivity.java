/*
 * Shows a finished assessment as a filled-in HTML report in a WebView and sends it to a server
 * that builds a PDF and mails it. onCreate reads the serialized record from the intent. It
 * converts the record's XML to JSON and then to ExportJsonResponse, and flattens that into string
 * lists held in fields. It then picks an asset page by category and loads it. When the page
 * finishes loading, a one-second delayed call passes each list to a matching JavaScript function
 * of the page. Tapping the mail button spends one unit of the application-wide export count and
 * posts the fields for PDF generation; a successful reply starts a second request that mails the
 * generated file.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.main.base.MSEApplication;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.commonutils.WebTask;
import com.main.dto.ExportMailResponse;
import com.main.dto.response_wrapper.ExportJsonResponse;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;
import com.main.mse.click_interface.ILastExportStepClick;
import com.main.mse.export_html_params.CategoryParams;
import com.main.mse.export_html_params.CreateCategoryParams;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class display html in a web view and
 * allow them to send mail and generates a pdf on server.
 *
 */
public class LastExportStepActivity extends Activity implements ILastExportStepClick, OnClickListener {

    /**
     * Application object cast from getApplicationContext(). It holds the export count and examiner
     * details that this screen reads and updates, so changes made here are seen by other screens
     * of the same process.
     */
    private MSEApplication mContext;

    private WebView wv_export;
    /**
     * Starts as an empty record but is replaced in getvalue() by the object passed in the intent.
     * Its xml, desc, risk_count and mentalTestCategory fields drive everything that follows.
     */
    private DataBaseValues selectInfo = new DataBaseValues();
    private EmbededButton button_cancel, button_mail;
    /**
     * Base of the asset URL; initView appends categoryType, so the page loaded is one of the HTML
     * files bundled under the app's assets folder.
     */
    private String url = "file:///android_asset/";
    private LinearLayout ll_home;
    /**
     * Asset file name chosen by setCategory. For a mentalTestCategory outside 1 to 5 it stays
     * null, and string concatenation then yields the text "null" as the file name.
     */
    private String categoryType;
    /**
     * Parsed checklist data. It stays null when the XML-to-JSON step returns null or an empty
     * string, and setParameters then skips building params and every list.
     */
    private ExportJsonResponse mExportJsonResponse = null;
    /**
     * Typed copy of the common fields, built in setParameters. sendEmailToExaminerMailId reads it
     * later, so it must be non-null by the time the mail button is tapped.
     */
    private CategoryParams params = null;
    /**
     * Risk-category lists, one per checklist section. They are filled only when mentalTestCategory
     * is not 1 and only for sections present in the checklist; a section that never appears leaves
     * its list null.
     */
    private ArrayList<String> commonParams, demographicParams, historicalParams, predisposingParams, behaveParams,
            symtomParams, intentParams;
    /**
     * Mental state lists, one per top-level MSE section. Each holds one comma-joined string per
     * recognised sub-heading, in the order the headings occur in the checklist. The server post
     * later reads them by fixed index.
     */
    private ArrayList<String> mentalContextualParam, mentalAppearanceParam, mentalPsychomotorParam,
            mentalAnxietyParam, mentalMoodParam, mentalSpeechParam, mentalThoughtParam, mentalSensoriumParam,
            mentalFunctioningParam, mentalRiskParam, mentalGeneralParam;
    /**
     * Values kept for the second, mail-sending request. setCategory sets the type, and
     * sendEmailToExaminerMailId sets the subject and sender before the PDF request starts, so they
     * are ready when its reply arrives.
     */
    private String mail_send_type = "", mail_subject = "", mail_sender_name = "", mail_sender_email = "";

    /**
     * Setup order matters. getvalue() must run before initView(), because initView loads the page
     * named by categoryType, and the page-finished callback reads the lists that getvalue() fills.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lastexportstepactivity);
        mContext = (MSEApplication) getApplicationContext();
        // Parses the record and sets the category; after this call params and the display lists
        // are ready.
        getvalue();
        initView();
        headerUISettings();
    }


    /**
     * This function reads the stored values from the intent extras and set the category
     */
    private void getvalue() {
        // Requires the launching intent to carry extras with a DataBaseValues under the key
        // "value". With no extras at all, getExtras() returns null and this line throws.
        selectInfo = (DataBaseValues) getIntent().getExtras().getSerializable("value");
        // Runs before setCategory, yet setParameters inside it branches on
        // selectInfo.mentalTestCategory directly rather than on categoryType, so the order of
        // these two calls does not change what it builds.
        createXmlToJson(selectInfo.xml);
        setCategory();
    }


    /**
     * This function convert a given xml string to Json format using
     * Utils.convertXmlToJson(xml) function.
     * then convert that Json format to {@link ExportJsonResponse}
     */
    private void createXmlToJson(String xml) {
        // Converts the stored XML into a JSON string that Gson can map onto the ExportJsonResponse
        // field tree (Root, user, form, Checklist and so on).
        String jsonString = Utils.convertXmlToJson(xml);
        System.out.println("json ====" + jsonString);
        // A null or empty result leaves mExportJsonResponse null instead of passing an empty
        // string to Gson.
        if (jsonString != null && !jsonString.equals("")) {
            mExportJsonResponse = new Gson().fromJson(jsonString, ExportJsonResponse.class);
        }
        // Called even when parsing produced nothing; setParameters then only splits desc and
        // returns without building params or any list.
        setParameters();
    }

    /**
     * This function sets category  accoding to
     * its incoming category number value.
     */
    private void setCategory() {
        // Maps the numeric category to the asset page shown and to the type string sent with the
        // mail request.
        if (selectInfo != null) {
            // Categories 1 to 5 each set both the page and the type. Any other value leaves
            // categoryType null and mail_send_type as the empty string it started with.
            switch (selectInfo.mentalTestCategory) {
                case 1:
                    categoryType = "mental_state.html";
                    mail_send_type = "MSE";
                    break;
                case 2:
                    categoryType = "sucide_4.html";
                    mail_send_type = "SUICIDE";
                    break;
                case 3:
                    categoryType = "violence_aggression_4.html";
                    mail_send_type = "VIOLANCE";
                    break;
                case 4:
                    categoryType = "child_harm_4.html";
                    mail_send_type = "CHILD HARM";
                    break;
                case 5:
                    categoryType = "sexual_assult_4.html";
                    mail_send_type = "SEXTUAL";
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * This function fill the parameteres to corresponding lists according to its item size,heading name and is checked status
     */
    private void setParameters() {
        // The pipe is escaped because split takes a regular expression, and a bare "|" would be an
        // empty alternation that splits between every character. desc must contain at least one
        // pipe, or reading index 1 on the next lines throws ArrayIndexOutOfBoundsException.
        String[] separatedvalues = selectInfo.desc.split("\\|");
        String firstPart = separatedvalues[0];
        String secondPart = separatedvalues[1];

        // Everything below depends on the parsed checklist; without it params and all lists stay
        // null.
        if (mExportJsonResponse != null) {
            params = new CategoryParams();

            // Copies the user block into params.commonParams. That object is what
            // sendEmailToExaminerMailId later posts under the server's field names.
            params.commonParams.examiner = mExportJsonResponse.Root.user.examinerName;
            params.commonParams.passcode = mExportJsonResponse.Root.user.passcode;
            params.commonParams.profession = mExportJsonResponse.Root.user.examinerProfession;
            params.commonParams.f_name = mExportJsonResponse.Root.user.name;
            params.commonParams.dob = mExportJsonResponse.Root.user.dob;
            params.commonParams.age = mExportJsonResponse.Root.user.age;

            params.commonParams.gender = mExportJsonResponse.Root.user.gender;
            params.commonParams.ax = mExportJsonResponse.Root.user.doassess;

            params.commonParams.intrviw = mExportJsonResponse.Root.user.currentInterviewSetting;
            params.commonParams.nationality = mExportJsonResponse.Root.user.nationality;
            params.commonParams.income_source = mExportJsonResponse.Root.user.incomeSource;
            params.commonParams.martial_status = mExportJsonResponse.Root.user.maritalStatus;

            params.commonParams.curr_acc = mExportJsonResponse.Root.user.currentAccomodation;
            // The income setting has no source in the parsed data, so it is set to an empty
            // string.
            params.commonParams.income_setting = "";
            params.commonParams.note = mExportJsonResponse.Root.form.additionalComments;
            // Derived from the record's risk count through Utils.measureRisk; the same value
            // becomes the last entry of commonParams.
            params.commonParams.xtra = Utils.measureRisk(selectInfo.risk_count);

            // The order of these 15 entries is the only key the page has. joinWithCommas joins
            // them with commas (commas inside a value become underscores), and showCommonParam
            // receives that single string, so reordering or removing an add shifts every later
            // field on the page.
            commonParams = new ArrayList<String>();
            commonParams.add(mExportJsonResponse.Root.user.examinerName);
            commonParams.add(mExportJsonResponse.Root.user.examinerProfession);
            commonParams.add(mExportJsonResponse.Root.user.name);
            commonParams.add(mExportJsonResponse.Root.user.age);
            commonParams.add(mExportJsonResponse.Root.user.dob);
            commonParams.add(mExportJsonResponse.Root.user.gender);
            commonParams.add(mExportJsonResponse.Root.user.doassess);
            commonParams.add(mExportJsonResponse.Root.user.currentInterviewSetting);
            commonParams.add(mExportJsonResponse.Root.user.nationality);
            commonParams.add(mExportJsonResponse.Root.user.incomeSource);
            commonParams.add(mExportJsonResponse.Root.user.maritalStatus);
            commonParams.add(mExportJsonResponse.Root.user.currentAccomodation);
            // Empty placeholder that keeps position 13 occupied, matching the empty
            // income_setting, so the entries after it stay at their expected positions.
            commonParams.add("");
            commonParams.add(mExportJsonResponse.Root.form.additionalComments);
            commonParams.add(params.commonParams.xtra);


            // for risk category params
            if (selectInfo.mentalTestCategory != 1) {
                // Each checklist section is handled independently. If two sections carry the same
                // name, the later one overwrites the earlier lists.
                for (int i = 0; i < mExportJsonResponse.Root.Checklist.size(); i++) {
                    String category = mExportJsonResponse.Root.Checklist.get(i).name;
                    // Names are compared after trimming and upper-casing, so " Demographic " and
                    // "DEMOGRAPHIC" both match. Unknown names fall to default and are ignored.
                    switch (category.trim().toUpperCase()) {
                        case "DEMOGRAPHIC":
                            // Each risk section follows the same three steps. It creates a params
                            // list sized to its item count (the second argument is a per-section
                            // code, 1 to 6 here), fills it from the checklist items, and converts
                            // it to the string list the page receives.
                            params.demographicList = CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 1);
                            params.demographicList = Utils.initListvalue(params.demographicList, mExportJsonResponse.Root.Checklist.get(i).List.Item);
                            demographicParams = Utils.initString(params.demographicList);

                            break;
                        case "HISTORICAL":
                            params.historicalList = CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 2);
                            params.historicalList = Utils.initListvalue(params.historicalList, mExportJsonResponse.Root.Checklist.get(i).List.Item);
                            historicalParams = Utils.initString(params.historicalList);

                            break;
                        case "PREDISPOSING":
                            params.predisposingList = CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 3);
                            params.predisposingList = Utils.initListvalue(params.predisposingList, mExportJsonResponse.Root.Checklist.get(i).List.Item);
                            predisposingParams = Utils.initString(params.predisposingList);

                            break;
                        case "BEHAVIOURS":
                            params.behavioursList = CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 4);
                            params.behavioursList = Utils.initListvalue(params.behavioursList, mExportJsonResponse.Root.Checklist.get(i).List.Item);
                            behaveParams = Utils.initString(params.behavioursList);

                            break;
                        case "SYMPTOMS":
                            params.symtomsList = CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 5);
                            params.symtomsList = Utils.initListvalue(params.symtomsList, mExportJsonResponse.Root.Checklist.get(i).List.Item);
                            symtomParams = Utils.initString(params.symtomsList);

                            break;
                        case "INTENT":
                            params.intentList = CreateCategoryParams.createListParams(mExportJsonResponse.Root.Checklist.get(i).List.Item.size(), 6);
                            params.intentList = Utils.initListvalue(params.intentList, mExportJsonResponse.Root.Checklist.get(i).List.Item);
                            intentParams = Utils.initString(params.intentList);

                            break;

                        // Sections with any other name contribute nothing, and their lists stay
                        // null.
                        default:
                            break;
                    }
                }
            } else {

                // for mse params
                mentalContextualParam = new ArrayList<String>();
                mentalAppearanceParam = new ArrayList<String>();
                mentalPsychomotorParam = new ArrayList<String>();
                mentalAnxietyParam = new ArrayList<String>();
                mentalMoodParam = new ArrayList<String>();
                mentalSpeechParam = new ArrayList<String>();
                mentalThoughtParam = new ArrayList<String>();
                mentalSensoriumParam = new ArrayList<String>();
                mentalFunctioningParam = new ArrayList<String>();
                mentalRiskParam = new ArrayList<String>();
                mentalGeneralParam = new ArrayList<String>();

                // Walks every top-level section. Within a section, each recognised sub-heading
                // appends exactly one string to that section's list.
                for (int i = 0; i < mExportJsonResponse.Root.Checklist.size(); i++) {
                    String category = mExportJsonResponse.Root.Checklist.get(i).name;
                    // Unlike the risk branch, this match is case-sensitive and only trims, so
                    // "contextual" would not match "Contextual" and would be skipped.
                    switch (category.trim()) {
                        case "Contextual":
                            // Body.List holds the sub-headings of a section; each one carries its
                            // own Item list of checkbox entries.
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                // Debug print of each sub-heading to standard output.
                                System.out.println("subcat = " + subcat);
                                // Labels must equal the heading text exactly, including the
                                // trailing colon. Unrecognised headings add nothing. A null
                                // heading makes the String switch throw NullPointerException.
                                switch (subcat) {
                                    case "Historical Factors:":
                                        // Accumulates checked contents as a comma list. For items
                                        // (isChecked, content) = ("true","Calm"), ("no","Tense"),
                                        // ("YES","Restless"): the first match sets "Calm", the
                                        // second item is skipped, and the third appends, giving
                                        // "Calm,Restless".
                                        String historical_factors = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            // Treats "true" or "yes" in any letter case as
                                            // checked. Any other value is unchecked, and a null
                                            // isChecked throws NullPointerException.
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (historical_factors.equals(""))
                                                    historical_factors = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    historical_factors = historical_factors + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        // Appended even when nothing was checked, as an empty
                                        // string, so one entry per recognised heading is kept.
                                        mentalContextualParam.add(historical_factors);
                                        break;
                                    // Second Contextual heading. Its position in
                                    // mentalContextualParam (0 or 1) depends on whether it
                                    // precedes "Historical Factors:" in the checklist, not on the
                                    // order of these cases.
                                    case "Significant Recent Losses:":
                                        String significant_recent_losses = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (significant_recent_losses.equals(""))
                                                    significant_recent_losses = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    significant_recent_losses = significant_recent_losses + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalContextualParam.add(significant_recent_losses);
                                        break;
                                }
                            }
                            break;
                        // Appearance recognises eight headings. The post to the server reads
                        // indices 0 to 7 of mentalAppearanceParam, so all eight must appear in the
                        // checklist or that read throws.
                        case "Appearance":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "Age:":
                                        String age = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (age.equals(""))
                                                    age = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    age = age + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        // Positions in mentalAppearanceParam follow the order in
                                        // which the headings occur in Body.List.
                                        mentalAppearanceParam.add(age);
                                        break;
                                    case "Height:":
                                        String height = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (height.equals(""))
                                                    height = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    height = height + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAppearanceParam.add(height);
                                        break;
                                    case "Build:":
                                        String build = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (build.equals(""))
                                                    build = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    build = build + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAppearanceParam.add(build);
                                        break;
                                    case "Clothing:":
                                        String clothing = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (clothing.equals(""))
                                                    clothing = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    clothing = clothing + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAppearanceParam.add(clothing);
                                        break;
                                    case "Accessibility:":
                                        String accessibility = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (accessibility.equals(""))
                                                    accessibility = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    accessibility = accessibility + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAppearanceParam.add(accessibility);
                                        break;
                                    case "Eye Contact:":
                                        String eye_contact = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (eye_contact.equals(""))
                                                    eye_contact = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    eye_contact = eye_contact + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAppearanceParam.add(eye_contact);
                                        break;
                                    case "Interpersonal:":
                                        String interpersonal = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (interpersonal.equals(""))
                                                    interpersonal = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    interpersonal = interpersonal + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAppearanceParam.add(interpersonal);
                                        break;
                                    case "Cosmetic Use:":
                                        String cosmetic_use = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (cosmetic_use.equals(""))
                                                    cosmetic_use = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    cosmetic_use = cosmetic_use + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAppearanceParam.add(cosmetic_use);
                                        break;
                                }
                            }
                            break;
                        // Psychomotor recognises three headings. The server post reads indices 0
                        // to 2 of mentalPsychomotorParam.
                        case "Psychomotor":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "HandedNess:":
                                        String handedNess = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (handedNess.equals(""))
                                                    handedNess = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    handedNess = handedNess + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        // The entry is written even when empty, so the index of
                                        // "Co-Ordination/Gait:" and "Motor Activity:" depends only
                                        // on heading order, not on what was ticked.
                                        mentalPsychomotorParam.add(handedNess);
                                        break;
                                    case "Co-Ordination/Gait:":
                                        String co_ordination = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (co_ordination.equals(""))
                                                    co_ordination = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    co_ordination = co_ordination + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalPsychomotorParam.add(co_ordination);
                                        break;
                                    case "Motor Activity:":
                                        String motor_activity = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (motor_activity.equals(""))
                                                    motor_activity = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    motor_activity = motor_activity + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalPsychomotorParam.add(motor_activity);
                                        break;
                                }
                            }
                            break;
                        // Stress And Anxiety recognises four headings. The server post reads
                        // indices 0 to 3 of mentalAnxietyParam.
                        case "Stress And Anxiety":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "Anxiety:":
                                        String anxiety = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (anxiety.equals(""))
                                                    anxiety = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    anxiety = anxiety + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAnxietyParam.add(anxiety);
                                        break;
                                    case "Current Stressors:":
                                        String current_stressors = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (current_stressors.equals(""))
                                                    current_stressors = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    current_stressors = current_stressors + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAnxietyParam.add(current_stressors);
                                        break;
                                    case "Current Supports:":
                                        String current_supports = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (current_supports.equals(""))
                                                    current_supports = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    current_supports = current_supports + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAnxietyParam.add(current_supports);
                                        break;
                                    case "Contributing Factors:":
                                        String contributing_factors = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (contributing_factors.equals(""))
                                                    contributing_factors = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    contributing_factors = contributing_factors + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalAnxietyParam.add(contributing_factors);
                                        break;
                                }
                            }
                            break;
                        // Affect And Mood recognises four headings. The server post reads indices
                        // 0 to 3 of mentalMoodParam.
                        case "Affect And Mood":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "Mood State:":
                                        String mood_state = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (mood_state.equals(""))
                                                    mood_state = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    mood_state = mood_state + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalMoodParam.add(mood_state);
                                        break;
                                    case "Affect:":
                                        String affect = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (affect.equals(""))
                                                    affect = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    affect = affect + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalMoodParam.add(affect);
                                        break;
                                    case "Stability Of Affect:":
                                        String stability_of_affect = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (stability_of_affect.equals(""))
                                                    stability_of_affect = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    stability_of_affect = stability_of_affect + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalMoodParam.add(stability_of_affect);
                                        break;
                                    case "Range Of Affect:":
                                        String range_of_affect = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (range_of_affect.equals(""))
                                                    range_of_affect = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    range_of_affect = range_of_affect + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalMoodParam.add(range_of_affect);
                                        break;
                                }
                            }
                            break;
                        // Speech recognises seven headings. The server post reads indices 0 to 6
                        // of mentalSpeechParam.
                        case "Speech":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "Conversation:":
                                        String conversation = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (conversation.equals(""))
                                                    conversation = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    conversation = conversation + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSpeechParam.add(conversation);
                                        break;
                                    case "Rate Of Speech:":
                                        String rate_of_speech = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (rate_of_speech.equals(""))
                                                    rate_of_speech = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    rate_of_speech = rate_of_speech + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSpeechParam.add(rate_of_speech);
                                        break;
                                    case "Flow Of Speech:":
                                        String flow_of_speech = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (flow_of_speech.equals(""))
                                                    flow_of_speech = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    flow_of_speech = flow_of_speech + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSpeechParam.add(flow_of_speech);
                                        break;
                                    case "Intensity Of Volume:":
                                        String intensity_of_volume = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (intensity_of_volume.equals(""))
                                                    intensity_of_volume = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    intensity_of_volume = intensity_of_volume + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSpeechParam.add(intensity_of_volume);
                                        break;
                                    case "Clarity:":
                                        String clarity = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (clarity.equals(""))
                                                    clarity = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    clarity = clarity + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSpeechParam.add(clarity);
                                        break;
                                    case "Liveliness:":
                                        String liveliness = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (liveliness.equals(""))
                                                    liveliness = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    liveliness = liveliness + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSpeechParam.add(liveliness);
                                        break;
                                    case "Quantity:":
                                        String quantity = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (quantity.equals(""))
                                                    quantity = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    quantity = quantity + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSpeechParam.add(quantity);
                                        break;
                                }
                            }
                            break;
                        // Thought Process recognises five headings. The server post reads indices
                        // 0 to 4 of mentalThoughtParam.
                        case "Thought Process":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "Thought Content:":
                                        String thought_content = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (thought_content.equals(""))
                                                    thought_content = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    thought_content = thought_content + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalThoughtParam.add(thought_content);
                                        break;
                                    case "Thought Form:":
                                        String thought_form = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (thought_form.equals(""))
                                                    thought_form = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    thought_form = thought_form + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalThoughtParam.add(thought_form);
                                        break;
                                    case "Preoccupations:":
                                        String preoccupations = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (preoccupations.equals(""))
                                                    preoccupations = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    preoccupations = preoccupations + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalThoughtParam.add(preoccupations);
                                        break;
                                    case "Hallucinations:":
                                        String hallucinations = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (hallucinations.equals(""))
                                                    hallucinations = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    hallucinations = hallucinations + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalThoughtParam.add(hallucinations);
                                        break;
                                    case "Organisation:":
                                        String organisation = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (organisation.equals(""))
                                                    organisation = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    organisation = organisation + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalThoughtParam.add(organisation);
                                        break;
                                }
                            }
                            break;
                        // Sensorium recognises thirteen headings. The server post reads up to
                        // index 12 of mentalSensoriumParam, so the list needs thirteen entries.
                        case "Sensorium":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "Orientation:":
                                        String orientation = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (orientation.equals(""))
                                                    orientation = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    orientation = orientation + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(orientation);
                                        break;
                                    case "Personal Recall:":
                                        String personal_recall = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (personal_recall.equals(""))
                                                    personal_recall = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    personal_recall = personal_recall + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(personal_recall);
                                        break;
                                    case "Recall Of Historical Event:":
                                        String recall_of_history = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (recall_of_history.equals(""))
                                                    recall_of_history = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    recall_of_history = recall_of_history + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(recall_of_history);
                                        break;
                                    case "Memory:":
                                        String memory = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (memory.equals(""))
                                                    memory = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    memory = memory + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(memory);
                                        break;
                                    case "Concentration:":
                                        String concentration = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (concentration.equals(""))
                                                    concentration = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    concentration = concentration + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(concentration);
                                        break;
                                    case "Attention:":
                                        String attention = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (attention.equals(""))
                                                    attention = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    attention = attention + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(attention);
                                        break;
                                    case "Intelligence:":
                                        String intelligence = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (intelligence.equals(""))
                                                    intelligence = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    intelligence = intelligence + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(intelligence);
                                        break;
                                    case "Decision Making:":
                                        String decision_making = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (decision_making.equals(""))
                                                    decision_making = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    decision_making = decision_making + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(decision_making);
                                        break;
                                    // This "Judgement:" belongs to the Sensorium switch and feeds
                                    // mentalSensoriumParam. The Social Functioning case has its
                                    // own "Judgement:" label, which is legal because each label
                                    // sits in a separate switch statement.
                                    case "Judgement:":
                                        String judgement = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (judgement.equals(""))
                                                    judgement = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    judgement = judgement + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(judgement);
                                        break;
                                    case "Abstraction:":
                                        String abstraction = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (abstraction.equals(""))
                                                    abstraction = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    abstraction = abstraction + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(abstraction);
                                        break;
                                    case "Reality Testing:":
                                        String reality_testing = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (reality_testing.equals(""))
                                                    reality_testing = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    reality_testing = reality_testing + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(reality_testing);
                                        break;
                                    case "Insight:":
                                        String insight = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (insight.equals(""))
                                                    insight = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    insight = insight + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(insight);
                                        break;
                                    case "Consciousness:":
                                        String consciousness = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (consciousness.equals(""))
                                                    consciousness = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    consciousness = consciousness + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalSensoriumParam.add(consciousness);
                                        break;
                                }
                            }
                            break;
                        // Social Functioning recognises two headings. The server post reads
                        // indices 0 and 1 of mentalFunctioningParam.
                        case "Social Functioning":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "Maturity:":
                                        String maturity = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (maturity.equals(""))
                                                    maturity = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    maturity = maturity + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalFunctioningParam.add(maturity);
                                        break;
                                    case "Judgement:":
                                        String judgement = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (judgement.equals(""))
                                                    judgement = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    judgement = judgement + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalFunctioningParam.add(judgement);
                                        break;
                                }
                            }
                            break;
                        // Risk recognises two headings, each matched by its exact spelling. The
                        // server post reads indices 0 and 1 of mentalRiskParam.
                        case "Risk":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "Suicide:":
                                        String suicide = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (suicide.equals(""))
                                                    suicide = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    suicide = suicide + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalRiskParam.add(suicide);
                                        break;
                                    case "Hostiility:":
                                        String hostility = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (hostility.equals(""))
                                                    hostility = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    hostility = hostility + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalRiskParam.add(hostility);
                                        break;
                                }
                            }
                            break;
                        // General recognises four headings. The server post reads index 0 and
                        // index 3, inside a try block, so fewer than four entries only drops those
                        // fields.
                        case "General":
                            for (int j = 0; j < mExportJsonResponse.Root.Checklist.get(i).Body.List.size(); j++) {
                                String subcat = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).heading;
                                switch (subcat) {
                                    case "Neglect:":
                                        String neglect = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (neglect.equals(""))
                                                    neglect = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    neglect = neglect + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalGeneralParam.add(neglect);
                                        break;
                                    case "Supports:":
                                        String supports = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (supports.equals(""))
                                                    supports = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    supports = supports + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalGeneralParam.add(supports);
                                        break;
                                    case "Maltreatment:":
                                        String maltreatment = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (maltreatment.equals(""))
                                                    maltreatment = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    maltreatment = maltreatment + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalGeneralParam.add(maltreatment);
                                        break;
                                    case "Drug / Alcohol:":
                                        String drug_alchohol = "";
                                        for (int k = 0; k < mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.size(); k++) {
                                            if ((mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("true") || (mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).isChecked).equalsIgnoreCase("yes")) {
                                                if (drug_alchohol.equals(""))
                                                    drug_alchohol = mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                                else
                                                    drug_alchohol = drug_alchohol + "," + mExportJsonResponse.Root.Checklist.get(i).Body.List.get(j).Item.get(k).content;
                                            }
                                        }
                                        mentalGeneralParam.add(drug_alchohol);
                                        break;
                                }
                            }
                            // Top-level section names not listed above are ignored; there is no
                            // default branch, and none is needed.
                            break;
                    }
                }

            }
        }
    }

    /**
     * This function initializes the UI
     */
    private void initView() {
        // Sets up the report page. The page fill happens later in onPageFinished, once the asset's
        // JavaScript functions exist.
        wv_export = (WebView) findViewById(R.id.wv_export);
        MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(this);
        // Exposes the helper object to page scripts under the name "AndroidFunction".
        wv_export.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
        // JavaScript must be on, or the javascript: URLs used by sendCommonParams would not run
        // the page's show functions.
        wv_export.getSettings().setJavaScriptEnabled(true);
        wv_export.getSettings().setBuiltInZoomControls(true);
        // Starts zoomed out with a wide viewport and built-in zoom controls, so the whole report
        // page fits and can be enlarged.
        wv_export.setInitialScale(300);
        wv_export.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        wv_export.getSettings().setUseWideViewPort(true);
        // Loads the category page from assets. The load runs asynchronously after this method
        // returns, which is why the client set a few lines later still receives onPageFinished.
        wv_export.loadUrl(url + categoryType);
        wv_export.getSettings().setLoadsImagesAutomatically(true);
        wv_export.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_export.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Page scripts are now loaded, so the delayed parameter push can find its target
                // functions.
                calljavaScriptFunctionWithParams();
            }
        });
        // Both buttons are cast to the app's own button class; the layout must declare them with
        // that type.
        button_cancel = (EmbededButton) findViewById(R.id.button_cancel);
        button_mail = (EmbededButton) findViewById(R.id.button_mail);
        setclickListener();
        // Sets the mail button's look from the current export count as soon as the screen opens.
        setMailButtonBackground();
    }

    /**
     * This function sets the mail button drawable according to
     * whether the export limit is used up or not.
     */
    private void setMailButtonBackground() {
        // Zero or negative means no exports left, and the button gets the pressed-style drawable;
        // any positive count gets the blue drawable.
        if (mContext.totalExportCount <= 0) {
            button_mail.setBackgroundResource(R.drawable.pressed_button_background);
        } else {
            button_mail.setBackgroundResource(R.drawable.drawable_bluebutton);
        }
    }


    /**
     * This function calls the html's js functions with the
     * user params after a short delay, once the page has loaded.
     */
    private void calljavaScriptFunctionWithParams() {
        // Pushes the data into the page once it has loaded, after a one-second delay on a
        // main-thread Handler.
        if (selectInfo != null) {
            switch (selectInfo.mentalTestCategory) {
                case 1:
                    // Waits 1000 ms before sendCommonParams, giving the page time to finish its
                    // own setup after onPageFinished. Every case from 1 to 5 does the same thing.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            sendCommonParams();
                        }
                    }, 1000);
                    break;
                case 2:
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            sendCommonParams();
                        }
                    }, 1000);
                    break;
                case 3:
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            sendCommonParams();
                        }
                    }, 1000);
                    break;
                case 4:
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            sendCommonParams();
                        }
                    }, 1000);
                    break;
                case 5:
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            sendCommonParams();
                        }
                    }, 1000);
                    break;

                // Other categories push nothing, so the page stays unfilled.
                default:
                    break;
            }
        }
    }

    /**
     * This function sends the params to
     * their corresponding js functions to set them into its div
     * (in their respective html page).
     */
    protected void sendCommonParams() {
        // Runs each page function through a javascript: URL. The argument is wrapped by
        // toJsStringLiteral, so quotes or other special characters in the data cannot end the
        // string or inject script text.
        wv_export.loadUrl("javascript:showCommonParam(" + toJsStringLiteral(joinWithCommas(commonParams).toString().trim()) + ")");
        // Debug print of the category to standard output.
        System.out.println("mentalTestCategory =" + selectInfo.mentalTestCategory);
        // Risk categories send six section strings; category 1 sends eleven MSE strings instead.
        if (selectInfo.mentalTestCategory != 1) {
            // A list left null because its section was missing becomes an empty string in
            // joinWithCommas, so the page function still receives a call, with "" as its argument.
            wv_export.loadUrl("javascript:showDemographic(" + toJsStringLiteral(joinWithCommas(demographicParams).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showHistorical(" + toJsStringLiteral(joinWithCommas(historicalParams).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showPredisposing(" + toJsStringLiteral(joinWithCommas(predisposingParams).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showBehave(" + toJsStringLiteral(joinWithCommas(behaveParams).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showSymtom(" + toJsStringLiteral(joinWithCommas(symtomParams).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showIntent(" + toJsStringLiteral(joinWithCommas(intentParams).toString().trim()) + ")");
        } else {
            // Debug print marking entry into the MSE branch.
            System.out.println("into it = into it ");
            // MSE lists are formatted by Utils.mentalParams rather than joinWithCommas; each entry
            // is itself a comma list of checked contents.
            wv_export.loadUrl("javascript:showContextualParam(" + toJsStringLiteral(Utils.mentalParams(mentalContextualParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showAppearanceParam(" + toJsStringLiteral(Utils.mentalParams(mentalAppearanceParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showPsychomotorParam(" + toJsStringLiteral(Utils.mentalParams(mentalPsychomotorParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showStressParam(" + toJsStringLiteral(Utils.mentalParams(mentalAnxietyParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showAffectParam(" + toJsStringLiteral(Utils.mentalParams(mentalMoodParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showSpeechParam(" + toJsStringLiteral(Utils.mentalParams(mentalSpeechParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showThoughtParam(" + toJsStringLiteral(Utils.mentalParams(mentalThoughtParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showSensoriumParam(" + toJsStringLiteral(Utils.mentalParams(mentalSensoriumParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showSocialParam(" + toJsStringLiteral(Utils.mentalParams(mentalFunctioningParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showRiskParam(" + toJsStringLiteral(Utils.mentalParams(mentalRiskParam).toString().trim()) + ")");
            wv_export.loadUrl("javascript:showGeneralParam(" + toJsStringLiteral(Utils.mentalParams(mentalGeneralParam).toString().trim()) + ")");
        }
    }

    /**
     * Joins the non-null values with commas; commas inside
     * a value are replaced by underscores.
     */
    private String joinWithCommas(ArrayList<String> data) {
        // Builds one comma-separated string from a list. A null list returns "".
        StringBuffer sb = new StringBuffer();
        String d;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null) {
                    // Commas inside a value are turned into underscores so that the page's split
                    // on commas keeps values apart. For ["a,b","c"], the values become "a_b" and
                    // "c", and the result is "a_b,c".
                    d = data.get(i).replace(",", "_");
                    if (i > 0)
                        sb.append(",");
                    sb.append(d);
                }
            }
        }
        // Null elements are skipped; the result string is never null.
        return sb.toString();
    }

    /**
     * Builds a double-quoted JavaScript string literal for the given text,
     * writing every character other than ASCII letters, digits and spaces
     * as a \\uXXXX escape.
     */
    static String toJsStringLiteral(String value) {
        // Opens the literal with a double quote. The value must not be null, since value.length()
        // is called on it; callers pass the trimmed result of string building, which is never
        // null.
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Only ASCII letters, digits and the space character are copied as-is. Non-ASCII
            // letters such as é fail the c < 128 check and get escaped too.
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        // Closes the literal; the result can be placed directly between the parentheses of a
        // JavaScript call.
        return sb.append('"').toString();
    }


    /**
     * This function is used to initialize
     * the ui listener.
     */
    private void setclickListener() {
        // The activity itself handles both buttons through onClick, which dispatches on the view
        // id.
        button_cancel.setOnClickListener(this);
        button_mail.setOnClickListener(this);
    }


    /**
     * this function manages header ui & listener
     */
    private void headerUISettings() {
        // Tapping the home area or the left header icon opens the dashboard. This activity is not
        // finished, so Back returns here.
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plain explicit intent with no flags, so each tap starts a new dashboard on top
                // of the task.
                Intent i = new Intent(LastExportStepActivity.this, MainDashBoardActivity.class);
                startActivity(i);
            }
        });
        ImageView iv_left = (ImageView) findViewById(R.id.iv_headerleft);
        iv_left.setVisibility(View.VISIBLE);
        EmbededTextView tv_pageheading = (EmbededTextView) findViewById(R.id.tv_pageheading);
        // Header text is fixed for this screen; the small right button and right icon are hidden
        // because this screen uses neither.
        tv_pageheading.setText("Export Report");
        EmbededButton button_right = (EmbededButton) findViewById(R.id.button_small);
        button_right.setVisibility(View.GONE);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_headerright);
        iv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LastExportStepActivity.this, MainDashBoardActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Cancel just closes the screen; nothing is saved or sent.
     */
    @Override
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onMailClick() {
    }

    @Override
    public void onClick(View v) {
        // Dispatch on the tapped view's id; ids other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.button_mail:
                // A positive count allows one export. The count is lowered and persisted before
                // the request is sent, so the unit is spent even if the request later fails.
                if (mContext.totalExportCount > 0) {
                    mContext.totalExportCount = mContext.totalExportCount - 1;
                    // Persists the new count through the app's preferences helper so it survives a
                    // restart.
                    mContext.mMSEPrefs.saveTotalExportCount(mContext.totalExportCount);
                    // Builds and sends the PDF request, then refreshes the button look. For a
                    // count of 1: it becomes 0, is saved, the request goes out, and the button
                    // turns to the pressed drawable, so the next tap shows the toast.
                    sendEmailToExaminerMailId();
                    setMailButtonBackground();
                } else {
                    // Shown when the count is zero or below; no request is sent.
                    Toast.makeText(mContext, "Purcchase HTML to Pdf converter/Exporter", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.button_cancel:
                onCancelClick();
                break;

            default:
                break;
        }
    }

    /**
     * This function send the html parmas to server
     * to generate and pdf and send that pdf to provided
     * mail id given by examiner.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sendEmailToExaminerMailId() {
        // Form fields for the PDF request, keyed by the server's names. params must already be
        // built by setParameters, or reading params.commonParams throws NullPointerException.
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        String examiner = params.commonParams.examiner;
        param.add(new BasicNameValuePair("examiner", examiner));

        String profession = params.commonParams.profession;
        param.add(new BasicNameValuePair("profession", profession));

        // The sender address comes from the application's examiner details, not from the parsed
        // record.
        String examinerEmail = mContext.mExaminerDetails.examinerEmail;
        param.add(new BasicNameValuePair("sender_email", examinerEmail));

        String passcode = params.commonParams.passcode;
        // The record's passcode is posted under the key "password".
        param.add(new BasicNameValuePair("password", passcode));

        String f_name = params.commonParams.f_name;
        param.add(new BasicNameValuePair("fore_name", f_name));

        String gender = params.commonParams.gender;
        param.add(new BasicNameValuePair("gender", gender));

        String age = params.commonParams.age;
        param.add(new BasicNameValuePair("mse_age", age));

        String nationality = params.commonParams.nationality;
        param.add(new BasicNameValuePair("nationality", nationality));

        String curr_acc = params.commonParams.curr_acc;
        param.add(new BasicNameValuePair("current_accomodation", curr_acc));

        String intrviw = params.commonParams.intrviw;
        param.add(new BasicNameValuePair("interview_time", intrviw));

        String income_source = params.commonParams.income_source;
        param.add(new BasicNameValuePair("income_source", income_source));

        String martial_status = params.commonParams.martial_status;
        param.add(new BasicNameValuePair("martial_status", martial_status));

        String ax = params.commonParams.ax;
        param.add(new BasicNameValuePair("mse_date", ax));


        // Sent empty; this form has no value for it.
        param.add(new BasicNameValuePair("interview_setting", ""));


        String dob = params.commonParams.dob;
        param.add(new BasicNameValuePair("dob", dob));


        // Stored in fields so the reply handler in generatePdfTask can reuse them for the mail
        // request.
        mail_sender_name = params.commonParams.examiner;
        mail_sender_email = mContext.mExaminerDetails.examinerEmail;

        // Risk categories post only the common fields plus a subject. Category 1 also posts every
        // MSE section value.
        if (selectInfo.mentalTestCategory != 1) {
            if (selectInfo != null) {
                // Picks the subject by category; the same text is kept in mail_subject for the
                // second request.
                switch (selectInfo.mentalTestCategory) {
                    case 2:
                        mail_subject = "Self harm & suicide Report";
                        param.add(new BasicNameValuePair("email_subject", mail_subject));
                        break;
                    case 3:
                        mail_subject = "Violence / Aggression Report";
                        param.add(new BasicNameValuePair("email_subject", mail_subject));
                        break;
                    case 4:
                        mail_subject = "Child harm Report";
                        param.add(new BasicNameValuePair("email_subject", mail_subject));
                        break;
                    case 5:
                        mail_subject = "Sextual harm Risk";
                        param.add(new BasicNameValuePair("email_subject", mail_subject));
                        break;

                    // An unknown category adds no email_subject pair and leaves mail_subject
                    // unchanged.
                    default:
                        break;
                }
            }
        } else {

            // Subject for the mental state exam report.
            mail_subject = "MSE Report";
            param.add(new BasicNameValuePair("email_subject", "MSE Report"));

            // Fields the server form expects but this screen has no data for are sent as empty
            // strings.
            param.add(new BasicNameValuePair("risk_factors", ""));
            param.add(new BasicNameValuePair("add_com_sef", ""));
            param.add(new BasicNameValuePair("plan", ""));
            param.add(new BasicNameValuePair("clinical", ""));
            param.add(new BasicNameValuePair("neuro_vegetative", ""));
            param.add(new BasicNameValuePair("signature", ""));
            param.add(new BasicNameValuePair("working_diagnosis", ""));

            // Reads fixed positions from the lists built in setParameters. Position 0 is whichever
            // Contextual heading came first in the checklist. A missing heading leaves the list
            // too short, and get throws IndexOutOfBoundsException.
            String losses = mentalContextualParam.get(0);
            param.add(new BasicNameValuePair("losses", losses));

            String historical = mentalContextualParam.get(1);
            param.add(new BasicNameValuePair("historical", historical));

            param.add(new BasicNameValuePair("past_history", ""));
            param.add(new BasicNameValuePair("add_com_conf", ""));

            // Indices 0 to 7 follow the order of the Appearance headings in the checklist, so the
            // server receives each value under whichever key matches its position.
            String appearanceAge = mentalAppearanceParam.get(0);
            param.add(new BasicNameValuePair("age", appearanceAge));

            String height = mentalAppearanceParam.get(1);
            param.add(new BasicNameValuePair("height", height));

            String build = mentalAppearanceParam.get(2);
            param.add(new BasicNameValuePair("build", build));

            String accessibility = mentalAppearanceParam.get(3);
            param.add(new BasicNameValuePair("accessibility", accessibility));

            String eyeContact = mentalAppearanceParam.get(4);
            param.add(new BasicNameValuePair("eye_contact", eyeContact));

            String clothing = mentalAppearanceParam.get(5);
            param.add(new BasicNameValuePair("clothing", clothing));

            String cosmeticUse = mentalAppearanceParam.get(6);
            param.add(new BasicNameValuePair("cosmetic_use", cosmeticUse));

            String interpersonal = mentalAppearanceParam.get(7);
            param.add(new BasicNameValuePair("interpersonal", interpersonal));

            param.add(new BasicNameValuePair("add_com_apf", ""));

            // Needs three Psychomotor entries; fewer makes one of these reads throw.
            String handedness = mentalPsychomotorParam.get(0);
            param.add(new BasicNameValuePair("handedness", handedness));

            String coOrdination = mentalPsychomotorParam.get(1);
            param.add(new BasicNameValuePair("co_ordination", coOrdination));

            String motorActivity = mentalPsychomotorParam.get(2);
            param.add(new BasicNameValuePair("motor_activity", motorActivity));

            param.add(new BasicNameValuePair("stressors", ""));
            param.add(new BasicNameValuePair("add_com_psy", ""));

            // Needs four Stress And Anxiety entries, posted under anxiety, stressor, support and
            // skill keys by position.
            String anxietyLevel = mentalAnxietyParam.get(0);
            param.add(new BasicNameValuePair("anxiety_level", anxietyLevel));

            String majorStressors = mentalAnxietyParam.get(1);
            param.add(new BasicNameValuePair("major_stressors", majorStressors));

            String supports = mentalAnxietyParam.get(2);
            param.add(new BasicNameValuePair("supports", supports));

            String skillDeficits = mentalAnxietyParam.get(3);
            param.add(new BasicNameValuePair("skill_deficits", skillDeficits));

            // Needs four Affect And Mood entries; the first is posted under the key "mod".
            String mod = mentalMoodParam.get(0);
            param.add(new BasicNameValuePair("mod", mod));

            String affect = mentalMoodParam.get(1);
            param.add(new BasicNameValuePair("affect", affect));

            String stabilityAffect = mentalMoodParam.get(2);
            param.add(new BasicNameValuePair("stability_affect", stabilityAffect));

            String rangeAffect = mentalMoodParam.get(3);
            param.add(new BasicNameValuePair("range_affect", rangeAffect));

            param.add(new BasicNameValuePair("add_com_aam", ""));

            // Needs seven Speech entries, read in heading order.
            String conversation = mentalSpeechParam.get(0);
            param.add(new BasicNameValuePair("conversation", conversation));

            String rateSpeech = mentalSpeechParam.get(1);
            param.add(new BasicNameValuePair("rate_speech", rateSpeech));

            String flowSpeech = mentalSpeechParam.get(2);
            param.add(new BasicNameValuePair("flow_speech", flowSpeech));

            String intensityVolume = mentalSpeechParam.get(3);
            param.add(new BasicNameValuePair("intensity_volume", intensityVolume));

            String clarity = mentalSpeechParam.get(4);
            param.add(new BasicNameValuePair("clarity", clarity));

            String liveliness = mentalSpeechParam.get(5);
            param.add(new BasicNameValuePair("liveliness", liveliness));

            String quantity = mentalSpeechParam.get(6);
            param.add(new BasicNameValuePair("quantity", quantity));

            // Needs five Thought Process entries.
            String thoughtContent = mentalThoughtParam.get(0);
            param.add(new BasicNameValuePair("thought_content", thoughtContent));

            String thoughtForm = mentalThoughtParam.get(1);
            param.add(new BasicNameValuePair("thought_form", thoughtForm));

            String preoccupations = mentalThoughtParam.get(2);
            param.add(new BasicNameValuePair("preoccupations", preoccupations));

            String hallucinations = mentalThoughtParam.get(3);
            param.add(new BasicNameValuePair("hallucinations", hallucinations));

            String organisation = mentalThoughtParam.get(4);
            param.add(new BasicNameValuePair("organisation", organisation));

            param.add(new BasicNameValuePair("add_com_thu", ""));

            // Sensorium reads run up to index 12, so the list must hold at least thirteen entries.
            String orientation = mentalSensoriumParam.get(0);
            param.add(new BasicNameValuePair("orientation", orientation));

            String recallHistory = mentalSensoriumParam.get(2);
            param.add(new BasicNameValuePair("recall_history", recallHistory));

            String memory = mentalSensoriumParam.get(3);
            param.add(new BasicNameValuePair("memory", memory));

            String concentration = mentalSensoriumParam.get(4);
            param.add(new BasicNameValuePair("concentration", concentration));

            String attention = mentalSensoriumParam.get(5);
            param.add(new BasicNameValuePair("attention", attention));

            String intelligence = mentalSensoriumParam.get(6);
            param.add(new BasicNameValuePair("intelligence", intelligence));

            String decisionMaking = mentalSensoriumParam.get(7);
            param.add(new BasicNameValuePair("decision_making", decisionMaking));

            String judgment = mentalSensoriumParam.get(8);
            param.add(new BasicNameValuePair("judgment", judgment));

            String abstraction = mentalSensoriumParam.get(9);
            param.add(new BasicNameValuePair("abstraction", abstraction));

            String realityTesting = mentalSensoriumParam.get(10);
            param.add(new BasicNameValuePair("reality_testing", realityTesting));

            String insight = mentalSensoriumParam.get(11);
            param.add(new BasicNameValuePair("insight", insight));

            String consciousness = mentalSensoriumParam.get(12);
            param.add(new BasicNameValuePair("consciousness", consciousness));

            param.add(new BasicNameValuePair("add_com_snf", ""));

            // Needs both Social Functioning entries.
            String socialMaturity = mentalFunctioningParam.get(0);
            param.add(new BasicNameValuePair("social_maturity", socialMaturity));

            String socialJudgment = mentalFunctioningParam.get(1);
            param.add(new BasicNameValuePair("social_judgment", socialJudgment));

            param.add(new BasicNameValuePair("add_com_stf", ""));

            // Needs both Risk entries.
            String suicide = mentalRiskParam.get(0);
            param.add(new BasicNameValuePair("suicide", suicide));

            String hostility = mentalRiskParam.get(1);
            param.add(new BasicNameValuePair("hostility", hostility));

            // Unlike the other add_com_ keys, this one carries a fixed non-empty value.
            param.add(new BasicNameValuePair("add_com_rsf", "register"));

            // The General reads are wrapped so that a short list does not abort the post. For
            // example, with only "Neglect:" present, get(0) adds neglect, get(3) throws, and both
            // drugs and add_com_gnf are left out while the request still goes.
            try {

                String neglect = mentalGeneralParam.get(0);
                param.add(new BasicNameValuePair("neglect", neglect));

                String drugs = mentalGeneralParam.get(3);
                param.add(new BasicNameValuePair("drugs", drugs));
                param.add(new BasicNameValuePair("add_com_gnf", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // More empty fields for sections this screen does not collect.
            param.add(new BasicNameValuePair("presenting_problem", ""));
            param.add(new BasicNameValuePair("secondary_problems", ""));
            param.add(new BasicNameValuePair("protective_factors", ""));
            param.add(new BasicNameValuePair("prognosis", ""));
            param.add(new BasicNameValuePair("prior_treatments", ""));

            param.add(new BasicNameValuePair("add_com_formulation", ""));
        }

        // Sends the collected pairs to the PDF-generating endpoint; the reply is handled in
        // generatePdfTask.onPostExecute.
        new generatePdfTask(LastExportStepActivity.this, "https://reports.example/mse_android/form.php").execute(param);
    }

    /**
     * this is an inner class , this is used to send HTML parameters to server and generate pdf on
     * server using HTML parameters.
     */
    private class generatePdfTask extends WebTask {
        /**
         * Passes the activity as context together with the endpoint for the PDF step.
         */
        public generatePdfTask(Context context, String activityURL) {
            super(context, activityURL);
        }

        /**
         * Handles the PDF step's reply. On success it chains the mail request using the file name
         * the server returned.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The outer try catches a null result, whose toString() throws before parsing; that
            // case only prints the stack trace and shows no toast.
            try {
                // Logs the raw reply at error level.
                Log.e("mental send response ", result.toString());
                try {
                    // Malformed JSON throws, and an empty reply makes Gson return null so the
                    // err_code read throws; both land in the inner catch and show the failure
                    // toast.
                    ExportMailResponse mExportMailResponse = new Gson().fromJson(result.toString(), ExportMailResponse.class);
                    // err_code 0 means the PDF was created; the server's own message is shown to
                    // the user.
                    if (mExportMailResponse.err_code == 0) {
                        Toast.makeText(mContext, mExportMailResponse.msg, Toast.LENGTH_LONG).show();
                        // Second request: type, subject and sender come from fields set earlier,
                        // and file_name from this reply, which links the mail to the generated
                        // PDF.
                        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
                        param.add(new BasicNameValuePair("type", mail_send_type));
                        param.add(new BasicNameValuePair("subject", mail_subject));
                        param.add(new BasicNameValuePair("file_name", mExportMailResponse.file_name));
                        param.add(new BasicNameValuePair("sender_email", mail_sender_email));
                        param.add(new BasicNameValuePair("sender_name", mail_sender_name));
                        // Mail step goes to its own endpoint; sendMailTask handles its reply.
                        new sendMailTask(LastExportStepActivity.this, "https://reports.example/mse_android/sent_mail.php").execute(param);
                    } else {
                        // Any non-zero err_code stops the chain, and no mail request is sent.
                        Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply of the mail-sending request with the same parsing and error rules as the
     * PDF step.
     */
    private class sendMailTask extends WebTask {
        public sendMailTask(Context context, String activityURL) {
            super(context, activityURL);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Log.e("mail response ", result.toString());
                try {
                    // Parsed into the same response type as the PDF reply; only err_code and msg
                    // are read here.
                    ExportMailResponse mExportMailResponse = new Gson().fromJson(result.toString(), ExportMailResponse.class);
                    if (mExportMailResponse.err_code == 0) {
                        mContext.totalExportCount = mContext.totalExportCount - 1;
                        mContext.mMSEPrefs.saveTotalExportCount(mContext.totalExportCount);
                        Toast.makeText(mContext, mExportMailResponse.msg, Toast.LENGTH_LONG).show();
                    } else {
                        // A non-zero err_code shows the generic failure toast.
                        Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Object registered with the WebView under the name "AndroidFunction"; it holds the context it
     * was created with.
     */
    private class MyJavaScriptInterface {
        /**
         * This field hides the activity's mContext inside this class, so code here sees the
         * context passed to the constructor.
         */
        Context mContext;

        MyJavaScriptInterface(Context c) {
            mContext = c;
        }
    }
}
