/*
 * Shows the result of a risk checklist as a meter and a paragraph of advice. onCreate reads an
 * integer score and a category from the launching Intent, and setRatingPercentage folds the score
 * into a band. initView then wires the header and buttons, starts the meter's slide-up animation,
 * schedules the meter resize and picks the heading and HTML text for that band and category.
 * rating_percent is the state shared by these steps, so it must be set before initView runs. The
 * header arrow and the home area open the dashboard, while the back button closes this screen.
 */
package com.main.mse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.main.base.MSEApplication;
import com.main.commonutils.Utils;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;

public class RiskRatingActivity extends Activity implements View.OnClickListener {
	/**
	 * Meter fill level in percent. setRatingPercentage makes it one of 20, 45, 70 or 100 for any
	 * score of 0 or more; a negative score matches no branch and leaves it at 0.
	 */
	private int rating_percent=0;
	/**
	 * Raw checklist score from the "risk_rating" extra; only setRatingPercentage reads it, to
	 * derive rating_percent.
	 */
	private int risk_rating=0;
	private final int SLIDE_UP= R.anim.meter_up;
	private MSEApplication mContext;

	private EmbededTextView tv_risk_heading;
	private WebView tv_risk_level;
	private ScrollView sv_risk;
	private EmbededButton btn_back;
	private LinearLayout ll_home;
	private RelativeLayout rl_meter;

	/**
	 * Replaced in onCreate by the risk_text_size integer resource before any text is built, then
	 * passed to Utils.getHtmlString with every advice text.
	 */
	private int textSize=4;

	/**
	 * Selects the advice set: 2, 3, 4 and 5 each have their own texts. Any other value, including
	 * the default 0, leaves the heading and the WebView as the layout defines them.
	 */
	private int category=0;
	private ImageView iv_left;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=(MSEApplication)getApplicationContext();		
		setContentView(R.layout.activity_risk_rating);
		textSize=getResources().getInteger(R.integer.risk_text_size);
		// Both extras default to 0 when absent, which gives the lowest band and a category with no
		// text.
		risk_rating= getIntent().getIntExtra("risk_rating",0);
		category=getIntent().getIntExtra("category",0);
		System.out.println("category = "+category);
		System.out.println("risk_rating = "+risk_rating);
		// Must come before initView, because setRiskLevelBackground and the posted setCustomheight
		// both read rating_percent.
		setRatingPercentage(risk_rating);
		initView();
	}

	private void setRatingPercentage(int risk_rating) {
		// Scores 0–5 give 20, 6–15 give 45, 16–30 give 70 and 31 or more give 100. For example, a
		// score of 12 yields 45, which selects the medium-risk heading and a meter 45% of its
		// laid-out height.
		if(risk_rating>=0 && risk_rating<=5){
			rating_percent=20;

		}else if(risk_rating>=6 && risk_rating<=15){
			rating_percent=45;
		}else if(risk_rating>=16 && risk_rating<=30){
			rating_percent=70;
		}else if(risk_rating>=31){
			rating_percent=100;
		}
	}

	private void initView() {
		tv_risk_level=(WebView) findViewById(R.id.tv_risk_level);
		// Transparent so whatever lies behind the WebView in the layout shows through around the
		// text.
		tv_risk_level.setBackgroundColor(Color.TRANSPARENT);
		tv_risk_heading=(EmbededTextView) findViewById(R.id.tv_risk_heading);
		// ORs the underline flag into the current paint flags, so flags already set on the heading
		// are kept.
		tv_risk_heading.setPaintFlags(tv_risk_heading.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		sv_risk=(ScrollView) findViewById(R.id.sv_risk);
		ll_home=(LinearLayout) findViewById(R.id.ll_home);
		// Starts the dashboard on top without finishing this activity, so pressing back returns
		// here.
		ll_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(RiskRatingActivity.this,MainDashBoardActivity.class);
				startActivity(i);
			}
		});

		RelativeLayout rl_header=  (RelativeLayout) findViewById(R.id.inc_header_layout);
		iv_left=(ImageView)rl_header.findViewById(R.id.iv_headerleft);
		iv_left.setVisibility(View.VISIBLE);

		EmbededTextView tv_pageheading=(EmbededTextView) rl_header.findViewById(R.id.tv_pageheading);
		tv_pageheading.setText(mContext.getString(R.string.heading_risk_rating));

		EmbededButton button_right=(EmbededButton) findViewById(R.id.button_small);
		button_right.setVisibility(View.GONE);

		ImageView iv_right=(ImageView)rl_header.findViewById(R.id.iv_headerright);
		iv_right.setVisibility(View.GONE);

		rl_meter= (RelativeLayout)findViewById(R.id.rl_meter);
		rl_meter.setVisibility(View.VISIBLE);
		rl_meter.post(new Runnable() {
			@Override
			public void run() {
				setCustomheight(); // runs after layout, when the meter's actual width and height are known
			}
		});


		AnimateMeter(rl_meter);

		btn_back=(EmbededButton) findViewById(R.id.btn_back);
		setclickListener();

		// Runs last in initView, after tv_risk_level and tv_risk_heading are bound, because it
		// writes to both.
		setRiskLevelBackground();
	}

	private void setRiskLevelBackground() {
		// Outer switch on the band, inner switch on the category. Each of the sixteen band and
		// category pairs loads its own text and sets the heading for its band: low for 20, medium
		// for 45, high for 70, extreme for 100. A rating_percent of 0 falls to the default and
		// changes nothing.
		switch (rating_percent) {
		case 20:
			switch (category) {
			case 2:{
				// The text goes through loadData as HTML, so apostrophes are written as the &#39;
				// entity.
				String riskContent="The suicide risk protocol ratings suggest " +
						"the risk for suicide is low.  " +
						"Practitioners ideally would continue to review and monitor " +
						"the individual&#39;s self-harm and suicide risk against the " +
						"information gathered; while persisting with support, " +
						"counselling and therapy interventions.";
				// loadData receives the HTML built by Utils.getHtmlString, with MIME type
				// text/html and utf-8 encoding. Every branch below repeats this call, followed by
				// the heading for its band.
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.low_risk_heading));
			}
			break;

			case 3:{
				String riskContent="The checklist ratings suggest the potential for violence is low.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.low_risk_heading));
			}
			break;

			case 4:{
				String riskContent="Whilst there are some risk factors, the overall child harm checklist rating is not strongly suggestive of imminent risk to a child.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.low_risk_heading));
			}
			break;

			case 5:{
				String riskContent="Neither past history nor present indicators suggests the risk of sexual harm to others is present.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.low_risk_heading));
			}
			break;


			default:
				break;
			}

			break;

		case 45:
			switch (category) {
			case 2:{
				String riskContent="The individual rating suggests that whilst the person feels distress, " +
						"there are positive protective factors that outweigh the warning and risk factors. " +
						"Practitioners&#39; should continue to monitor the individual&#39;s mental state while persisting " +
						"with psychosocial and supportive interventions.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.medium_risk_heading));
			}
			break;

			case 3:{
				String riskContent="The checklist ratings indicate the presence of some risk factors, " +
						"however protective factors are salient. Alcohol and substance abuse would " +
						"increase the risk rating. Practitioners should regularly review the client&#39;s risk.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.medium_risk_heading));
			}
			break;

			case 4:{
				String riskContent="Some psychosocial and other potential risk indicators are " +
						"evident; however the checklist also acknowledges the presence of some " +
						"protective factors. The child and carer supports should remain in place " +
						"and regular risk reviews are suggested.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.medium_risk_heading));
			}
			break;

			case 5:{
				String riskContent="Some psychosocial and other potential risk indicators exist. Regular " +
						"review of the risk factors and the implementation of risk management strategies are " +
						"recommended.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.medium_risk_heading));
			}
			break;

			default:
				break;
			}

			break;
		case 70:
			switch (category) {
			case 2:{
				String riskContent="The individual is clearly in distress. Warning and risk factors " +
						"are present which are concerning. There is a " +
						"need for specialist mental health assessment and case consideration " +
						"provided by a consultant psychiatrist.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.high_risk_heading));
			}
			break;

			case 3:{
				String riskContent="The checklist ratings indicate a past history of aggression and impulsively. " +
						"The potential for aggression and violence is clearly evident, especially when under the " +
						"influence of alcohol or drugs. Practitioners should exercise caution when working with " +
						"these clients.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.high_risk_heading));
			}
			break;

			case 4:{
				String riskContent="The checklist rating indicates a prior history of harming a " +
						"child (either physical abuse, sexual abuse or neglect). The client carer " +
						"risk factors are high and the potential to further harm the child is present. " +
						"Practitioners should implement statutory and supportive scaffolding to prevent " +
						"child harm.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.high_risk_heading));
			}
			break;

			case 5:{
				String riskContent="The client has a past history of sexual assault. The " +
						"potential for further sexual assault is not discounted. Practitioners should" +
						"proactively develop measures to protect themselves, individuals and the " +
						"community from sexual harm.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.high_risk_heading));
			}
			break;

			default:
				break;
			}
			break;

		case 100:
			// Extreme
			switch (category) {
			case 2:{
				String riskContent="The individual is in significant distress. Warning and risk " +
						"factors outweigh the individual&#39;s protective factors. Personal resources " +
						"and social supports are limited. There is a need for urgent specialist " +
						"mental health assessment intervention.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.extreme_risk_heading));
			}
			break;

			case 3:{
				String riskContent="The checklists ratings are strongly suggestive of the potential " +
						"for further aggressive and violent behaviour. Practitioners need to be wary " +
						"when working with these client&#39;s. They need to be prepared to protect others " +
						"and the community through engaging the appropriate authorities early " +
						"(police, forensic psychiatrists and / or psychologists, support workers). " +
						"These client&#39;s usually have poor treatment outcomes and one-to-one therapy may be " +
						"counter productive.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.extreme_risk_heading));
			}
			break;

			case 4:{
				String riskContent="The checklist ratings report the threat of imminent child " +
						"harm. The adult subject to the risk rating should be referred for " +
						"immediate statutory intervention. The needs of the child should be " +
						"paramounts and the child&#39;s relationship should be closely supervised, or " +
						"there should be no contact.";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.extreme_risk_heading));
			}
			break;

			case 5:{
				String riskContent="The checklist ratings suggest there is the threat of imminent " +
						"harm to others. The individual has a clear focus for their sexual " +
						"impulses. Practitioners should immediately report their concerns to " +
						"line managers, supervisors and the appropriate authorities (police).";
				tv_risk_level.loadData(Utils.getHtmlString(riskContent,textSize), "text/html", "utf-8");				
				tv_risk_heading.setText(mContext.getResources().getString(R.string.extreme_risk_heading));
			}
			break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Loads meter_up through the application context and plays it on the rl_meter field. The
	 * attached listener has empty callbacks, so nothing runs when the animation starts, repeats or
	 * ends.
	 */
	private void AnimateMeter(RelativeLayout meter) {
		Animation slide = AnimationUtils.loadAnimation(mContext, SLIDE_UP);
		rl_meter.startAnimation(slide);
		rl_meter.setVisibility(View.VISIBLE);

		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}

	/**
	 * btn_back and iv_left share this activity's onClick, which tells them apart by view id. It
	 * must run after both fields are bound in initView, or setOnClickListener is called on null.
	 */
	private void setclickListener() {
		btn_back.setOnClickListener(this);	
		iv_left.setOnClickListener(this);	
	}

	protected void setCustomheight() {        
		// getHeight and getWidth return real sizes only after layout, which is why this runs from
		// the Runnable posted to rl_meter.
		int height = rl_meter.getHeight();
		// Multiplying before dividing keeps integer precision. A height of 333 px at 45% gives
		// 333*45 = 14985, then 14985/100 = 149 px; dividing first would give 333/100*45 = 135.
		height = height*rating_percent;
		height = height/100;
		int width= rl_meter.getWidth();
		// The new params carry only the measured width and the scaled height, so rules or margins
		// the meter had in its layout file are not kept.
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(width,height);
		rl_meter.setLayoutParams(params);
		rl_meter.requestLayout();       
	}


	@Override
	public void onClick(View v) {
		// Handles the views registered in setclickListener. The header arrow opens the dashboard
		// above this screen; btn_back finishes this screen and returns to whatever launched it;
		// other ids are ignored.
		switch (v.getId()) {
		case R.id.iv_headerleft:

			Intent i=new Intent(this,MainDashBoardActivity.class);
			startActivity(i);

			break;

		case R.id.btn_back:

			finish();

			break;

		default:
			break;
		}

	}
}
