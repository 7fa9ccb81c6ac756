/*
 * Shows the terms text and lets the user accept it. onCreate sets the layout, configures the
 * shared header through HeaderUISettings and renders the HTML string str into a TextView with
 * Html.fromHtml. Tapping the agree button saves the agreement flag through mMSEPrefs and replaces
 * this screen with the dashboard. The home area also opens the dashboard, but saves nothing.
 */
package com.main.mse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.main.base.MSEApplication;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;

public class TermsConditionsActivity extends Activity implements View.OnClickListener{
	private MSEApplication mContext;
	private LinearLayout ll_home;
	/**
	 * Rendered by Html.fromHtml into a TextView, not a WebView, so only the tags and attributes
	 * that Html.fromHtml understands affect how it looks.
	 */
	String str="<h1 style=font-family:Arial, Helvetica, sans-serif;text-transform:uppercase;color:#0c8db1;font-size:100%;width:100%;font-weight:normal;line-height:13px;list-style-type:none;padding:0px 0px 0px 15px;margin:0px 0px 10px 0px;border:0px solid #4e2c1e;background-image:url(h1_bullet.png);background-position:center left;background-repeat:no-repeat;>Terms and Condition</h1>" +
			"<p>The <font color=#0ec0f2>Mental State Examination (MSE)</font> and <font color=#0ec0f2>Risk Assessment protocols deliver</font> a framework for screening adults for mental ill health and suspected risk (suicide, violence, sexual assault and child harm).</p>" +
			"<p>Practitioners completing the MSE and/or Risk protocols need to recognise there are no absolute protocols that accurately classify mental ill health, or identify and prevent harm.</p>" +
			"<p>Many people with or without a mental illness, including those who are suicidal, violent and assaultive have rated low on screening instruments, prior to being admitted to a mental health inpatient setting or harming themselves or others.</p>" +
			"<p>As practitioners we simply do our best, using the best tools available (recognising clinical tools are fallible, enables the practitioner to acknowledge the tools are simply a guide to assist their clinical judgement).</p>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = (MSEApplication)getApplicationContext();  
		setContentView(R.layout.layout_termsandconditionsactivity);

		HeaderUISettings();

		// The cast to TextView must match the view type declared for wv in the layout, or a
		// ClassCastException is thrown.
		TextView wv=(TextView)findViewById(R.id.wv);
		Spanned spn=Html.fromHtml(str);
		wv.setText(spn);

	}


	private void HeaderUISettings() {

		ll_home=(LinearLayout) findViewById(R.id.ll_home);
		// Opens the dashboard without saving the agreement and without finishing, so back returns
		// to this screen.
		ll_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(TermsConditionsActivity.this,MainDashBoardActivity.class);
				startActivity(i);
			}
		});

		ImageView iv_left=(ImageView)findViewById(R.id.iv_headerleft);
		// The left header arrow is hidden, so this screen offers agree and the home area as its
		// own ways out.
		iv_left.setVisibility(View.GONE);
		EmbededTextView tv_pageheading=(EmbededTextView) findViewById(R.id.tv_pageheading);
		tv_pageheading.setText(getBaseContext().getString(R.string.heading_termsandconditions));
		EmbededButton button_right=(EmbededButton) findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);
		ImageView iv_right=(ImageView)findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.GONE);

		EmbededButton btn_agree=(EmbededButton)findViewById(R.id.button_agreeproceed);
		btn_agree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Saves the flag before starting the dashboard, then finishes, so back from the dashboard
		// does not reach this screen again.
		case R.id.button_agreeproceed:
			mContext.mMSEPrefs.saveAggreement(true);
			Intent mainIntent = new Intent(this, MainDashBoardActivity.class);  
			startActivity(mainIntent);   
			finish();
			break;

		default:
			break;
		}

	}
}
