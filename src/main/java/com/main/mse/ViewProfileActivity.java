/*
 * Shows the examiner profile stored in shared preferences, with header shortcuts to the dashboard,
 * the profile editor, export screens and saved reports. onCreate gets the application object and
 * the preference manager, then HeaderUISettings binds the views and fills the profile fields.
 * onResume re-reads the registered flag, refills the fields and reformats the export count.
 * Tapping the forgot-passcode text reads the stored name, email and passcode and posts them
 * through the ForgotPassword web task. That task parses the reply as JSON and reports the outcome
 * in a toast.
 */
package com.main.mse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.main.base.MSEApplication;
import com.main.commonutils.WebTask;
import com.main.dto.ExportMailResponse;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;
import com.main.mse.db.SharedPreferencesManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ViewProfileActivity extends Activity implements View.OnClickListener{

    private EmbededTextView _tv_name_value,_tv_proffession_value,
    _tv_email_value,tv_pass_value,tv_forgot_pass;
    private TextView tv_exportreports;
    private LinearLayout ll_home, ll_buy_edit;
    private RelativeLayout vw_count;
    private TextView tv_count;

    /**
     * Mirrors the stored registration flag; GetUpdatedPreferenceValues uses it to choose between
     * stored values and placeholder text.
     */
    private boolean _isExaminerRegistered;
    private Context _context;
    private SharedPreferencesManager _spm;
    /**
     * Shared application object that holds totalExportCount; ForgotPassword also uses it as the
     * toast context.
     */
    private MSEApplication mContext;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the registered flag and the profile fields every time the screen comes back to
        // the foreground, so a profile created from here shows.
        _isExaminerRegistered = _spm.CheckExaminerProfilePreference(_context);
        GetUpdatedPreferenceValues();

        tv_exportreports = (TextView) findViewById(R.id.tv_exportreports);
        tv_exportreports.setSelected(true);
        // Pads to at least two digits: a count of 3 shows as "03", 12 as "12" and 123 as "123".
        DecimalFormat formatter = new DecimalFormat("00");
        String aFormatted = formatter.format(mContext.totalExportCount);
        tv_exportreports.setText(aFormatted);
        // Makes the count badge visible on every resume; onDestroy sets it back to GONE.
        vw_count.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = this;
        // The cast only succeeds when the app's application class is MSEApplication; otherwise it
        // throws ClassCastException.
        mContext = (MSEApplication) getApplicationContext();

        _spm = new SharedPreferencesManager();

        // Decides whether stored values or placeholder text are shown, until onResume reads it again.
        _isExaminerRegistered = _spm.CheckExaminerProfilePreference(_context);

        // The layout must be set before HeaderUISettings, because every findViewById call there
        // depends on it.
        setContentView(R.layout.layout_viewprofileactivity);
        HeaderUISettings();        
    }

    /**
     * Binds the header and profile views, routes most clicks to this activity's onClick, and fills
     * the profile fields once.
     */
    private void HeaderUISettings() {

        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_buy_edit = (LinearLayout) findViewById(R.id.ll_buy_edit);

        ll_buy_edit.setVisibility(View.VISIBLE);
        // Home starts a new dashboard activity without finishing this one.
        ll_home.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewProfileActivity.this,MainDashBoardActivity.class);
                startActivity(i);
            }
        });

        vw_count = (RelativeLayout) findViewById(R.id.vw_count);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // Set once here from totalExportCount with no padding; unlike tv_exportreports, onResume
        // does not refresh it.
        tv_count.setText(""+mContext.totalExportCount);

        ImageView iv_left = (ImageView)findViewById(R.id.iv_headerleft);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);

        EmbededTextView tv_pageheading = (EmbededTextView)findViewById(R.id.tv_pageheading);
        tv_pageheading.setText(_context.getString(R.string.heading_viewprofileactivity));

        EmbededButton button_right = (EmbededButton)findViewById(R.id.button_small);
        button_right.setVisibility(View.GONE);

        ImageView iv_right = (ImageView)findViewById(R.id.iv_headerright);
        iv_right.setVisibility(View.VISIBLE);
        
        ImageView iv_buy = (ImageView)findViewById(R.id.iv_buy);
        iv_right.setVisibility(View.VISIBLE);
        iv_buy.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        _tv_name_value = (EmbededTextView)findViewById(R.id.tv_name_value);
        _tv_proffession_value = (EmbededTextView)findViewById(R.id.tv_proffession_value);
        _tv_email_value = (EmbededTextView)findViewById(R.id.tv_email_value);
        tv_pass_value = (EmbededTextView)findViewById(R.id.tv_pass_value);
        tv_forgot_pass = (EmbededTextView)findViewById(R.id.tv_forgot_pass);
        tv_forgot_pass.setOnClickListener(this);
        
        // Must run after the four profile views above are found, since it writes to each of them.
        GetUpdatedPreferenceValues();

        EmbededButton btn_exportreports = (EmbededButton)findViewById(R.id.btn_exportreports);
        btn_exportreports.setOnClickListener(this);

        EmbededButton btn_addexport = (EmbededButton)findViewById(R.id.btn_addexport);
        btn_addexport.setOnClickListener(this);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        vw_count.setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. The buy icon and the add-export button both open
        // AddExportActivity, but only the button passes from_export=false.
        if(v.getId() == R.id.iv_headerleft)
        {
            Intent i = new Intent(this,MainDashBoardActivity.class);
            startActivity(i);
        }
        else if(v.getId() == R.id.iv_headerright)
        {
            Intent mainIntent = new Intent(this,
            		EditOrCreateNewProfileActivity.class);
            startActivity(mainIntent);
        }else if(v.getId() == R.id.iv_buy){
            Intent mainIntent = new Intent(this,
                    AddExportActivity.class);
            startActivity(mainIntent);
        }
        else if(v.getId() == R.id.btn_exportreports)
        {
            Intent mainIntent = new Intent(this,
            ViewSavedReportsActivity.class);
            startActivity(mainIntent);
        }else if(v.getId() == R.id.btn_addexport){
            Intent mainIntent = new Intent(this,
                    AddExportActivity.class);
            mainIntent.putExtra("from_export", false);
            startActivity(mainIntent);
        }else if(v.getId() == R.id.tv_forgot_pass){

            // Reads the same preference keys that GetUpdatedPreferenceValues shows on screen.
            String password = _spm.GetExaminerProfilePreferenceByName
                    (_context,"passcode");
            String email = _spm.GetExaminerProfilePreferenceByName
                    (_context,"Examiner_Email");
            String name = _spm.GetExaminerProfilePreferenceByName
                    (_context,"Examiner_Name");

            forgotPassword(name, email, password);

        }
    }

    /**
     * Builds the form fields in the order sender_name, sender_email, password and starts the web
     * task; the reply arrives later in ForgotPassword.onPostExecute.
     */
    private void forgotPassword(String name, String email, String password){
        ArrayList<NameValuePair> param = new ArrayList<>();
        System.out.println("name = " + name);
        System.out.println("email = " + email);
        param.add(new BasicNameValuePair("sender_name", name));
        param.add(new BasicNameValuePair("sender_email", email));
        param.add(new BasicNameValuePair("password", password));
        new ForgotPassword(this, "https://service.example/mse_android/forgot_password.php").execute(param);
    }

    /**
     * WebTask subclass whose constructor only forwards the context and address; this class adds
     * just the result handling.
     */
    private class ForgotPassword extends WebTask {

        public ForgotPassword(Context context,String activityURL) {
            super(context,activityURL);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                System.out.println("forgot pass  = " + result);
                // A null or non-JSON result throws inside this try and shows the failure text.
                ExportMailResponse mExportMailResponse = new Gson().fromJson(result.toString(), ExportMailResponse.class);
                // An err_code of 0 shows the message sent back by the server; any other code shows
                // the fixed failure text.
                if(mExportMailResponse.err_code == 0){
                    Toast.makeText(mContext, mExportMailResponse.msg, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "Error ! failed to send", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fills the four profile fields from preferences when registered, or with fixed placeholder
     * text otherwise; callers must set _isExaminerRegistered first.
     */
    private void GetUpdatedPreferenceValues()
    {

        if(_isExaminerRegistered)
        {

        _tv_name_value.setText(_spm.
        		GetExaminerProfilePreferenceByName(_context,"Examiner_Name"));
        _tv_proffession_value.setText(_spm.
        		GetExaminerProfilePreferenceByName(_context,"Examiner_Proffession"));

        _tv_email_value.setText(_spm.
        		GetExaminerProfilePreferenceByName(_context, "Examiner_Email"));

        tv_pass_value.setText(_spm.
        		GetExaminerProfilePreferenceByName(_context, "passcode"));

        }
        else
        {
        	_tv_name_value.setText("Examiner name not been set.");
        	_tv_proffession_value.setText("Examiner proffession not been set.");
        	_tv_email_value.setText("Examiner email not been set.");
        	tv_pass_value.setText("Passcode not been set");

        }

    }


}
