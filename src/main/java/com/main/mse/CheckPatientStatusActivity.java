/*
 * Shows one section of a patient checklist as a swipeable pager with a dot stepper and a
 * save-to-draft header button. onCreate builds the header and stepper first and then the pager.
 * The pager's adapter and image set depend on Utils.SELECTED_SECTION and on the patient's gender
 * held in the shared Utils entity objects. Section 1 pages over Utils.ENTITIES through a
 * MentalPagerAdapter, and sections 2 to 5 page over Utils.RISKENTITIES through a
 * PatientRiskAdapter. The stepper and pager keep each other in step through SetViewPagerToScroll,
 * the page-change listener and the _isScrolledFromCustomStepper flag.
 */
package com.main.mse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.main.LoggerManager.LoggerManager;
import com.main.base.MSEApplication;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.customComponents.CustomStepper;
import com.main.embedding.EmbededButton;
import com.main.embedding.EmbededTextView;
import com.main.mse.components.MyViewPager;
import com.main.mse.viewpager.MentalPagerAdapter;
import com.main.mse.viewpager.PatientRiskAdapter;
import com.main.mse.viewpager.RiskEntities;

import java.util.ArrayList;

public class CheckPatientStatusActivity extends Activity implements View.OnClickListener {

    /**
     * Pager adapter used only when Utils.SELECTED_SECTION is 1; onClick also reaches it when the
     * section is 0 or less.
     */
    private MentalPagerAdapter _adapter;
    /**
     * Pager adapter for sections 2 to 5; it is rebuilt on every initViewPager call, unlike
     * _adapter.
     */
    private PatientRiskAdapter _vpr_adapter;
    private int[] categoryArr;
    private MSEApplication mContext;
    public MyViewPager _viewPager;
    /**
     * Set just before a stepper-driven smooth scroll so that the idle state reached at its end is
     * not treated as a user swipe needing a stepper resync.
     */
    private boolean _isScrolledFromCustomStepper = false;
    /**
     * Updated from onPageSelected, so it holds the last page the pager reported as selected.
     */
    public int checkCurrentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the application object is an MSEApplication;
        // the examiner details used when saving come from it.
        mContext = (MSEApplication) getApplicationContext();
        setContentView(R.layout.layout_mscchecklistactivity);
        // Must run before initViewPager, because the pager listener and SetViewPagerToScroll read
        // mCustomStepper, which is assigned here.
        headerUISettings();
        initViewPager();
    }

    private LinearLayout ll_home;

    private CustomStepper mCustomStepper;

    private void headerUISettings() {
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(CheckPatientStatusActivity.this, MainDashBoardActivity.class);
                startActivity(i);
            }
        });
        ImageView iv_left = (ImageView) findViewById(R.id.iv_headerleft);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        EmbededTextView tv_pageheading = (EmbededTextView) findViewById(R.id.tv_pageheading);
        // The heading array is indexed from zero and sections from one, so section 1 reads index
        // 0; a section of 0 or less would throw ArrayIndexOutOfBoundsException.
        tv_pageheading.setText(Utils.CATEGORYHEADINGNAMES[Utils.SELECTED_SECTION - 1]);
        tv_pageheading.setSelected(true);
        EmbededButton button_right = (EmbededButton) findViewById(R.id.button_small);
        button_right.setText(getString(R.string.button_label_savetodraft));
        button_right.setVisibility(View.VISIBLE);
        button_right.setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_headerright);
        iv_right.setVisibility(View.GONE);

        mCustomStepper = (CustomStepper) findViewById(R.id.cs_navigation);
        // The dot count also defines the last page for the save logic in onClick, which compares
        // the current item with getNumDots() - 1. Any section outside 1 to 5 leaves the stepper
        // without dots.
        switch (Utils.SELECTED_SECTION) {
            case 1:
                mCustomStepper.initDots(12);
                break;
            case 2:
                mCustomStepper.initDots(7);
                break;
            case 3:
                mCustomStepper.initDots(7);
                break;
            case 4:
                mCustomStepper.initDots(7);
                break;
            case 5:
                mCustomStepper.initDots(7);
                break;

            default:
                break;
        }

        mCustomStepper.setOnDotClickListener(new CustomStepper.OnDotClickListener() {
            @Override
            public void onDotClick(int position) {
                // Tapping a dot routes through the same guarded scroll as the rest of the sync
                // code.
                SetViewPagerToScroll(position);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The header button saves a draft; pageIndex 0 and finalSave 0 mark the record as not
        // final.
        if (v.getId() == R.id.button_small) {
            DataBaseValues newDataBaseValues = new DataBaseValues();
            newDataBaseValues.pageIndex = 0;
            newDataBaseValues.mentalTestCategory = Utils.SELECTED_SECTION;
            newDataBaseValues.finalSave = 0;

            // Uses "<= 1", so only sections 2 and above take the risk branch below.
            if (Utils.SELECTED_SECTION <= 1) {
                Utils.ENTITIES.user.examinerName = mContext.mExaminerDetails.examinerName;
                Utils.ENTITIES.user.passcode = mContext.mExaminerDetails.examinerPasscode;
                Utils.ENTITIES.user.examinerProfession = mContext.mExaminerDetails.examinerProfession;
                Utils.ENTITIES.user.examinerEmail = mContext.mExaminerDetails.examinerEmail;

                // If the date of birth cannot be turned into an age, the trace is printed and the
                // previous age string stays in place, so the save still goes ahead.
                try {
                    Utils.ENTITIES.user.age = Integer
                            .toString(Utils.ageCalculate(Utils.ENTITIES.user.dob));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With section 1's 12 dots, pages 0 to 10 save straight to the database, while
                // page 11 instead triggers the adapter's own save control.
                if (this._viewPager.getCurrentItem() < mCustomStepper.getNumDots() - 1) {
                    Utils.saveToDatabase(CheckPatientStatusActivity.this, Utils.ENTITIES,
                            newDataBaseValues);
                } else {
                    // The last page has its save control in the adapter's view; when it is null,
                    // pressing the button does nothing at all.
                    if (_adapter.Form_SaveCheckList != null) {
                        _adapter.Form_SaveCheckList.performClick();
                    }
                }
            } else {
                Utils.RISKENTITIES.riskUser.examinerName = mContext.mExaminerDetails.examinerName;

                Utils.RISKENTITIES.riskUser.examinerProfession = mContext.mExaminerDetails.examinerProfession;
                Utils.RISKENTITIES.riskUser.examinerEmail = mContext.mExaminerDetails.examinerEmail;
                Utils.RISKENTITIES.riskUser.passcode = mContext.mExaminerDetails.examinerPasscode;
                // Risk records get the time of this save stamped as the interview time, using the
                // pattern string passed here.
                Utils.RISKENTITIES.riskUser.interview_time = Utils.getCurrentTimeFormat("kk:mm");

                try {
                    Utils.RISKENTITIES.riskUser.age = Integer
                            .toString(Utils.ageCalculate(Utils.RISKENTITIES.riskUser.dob));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same last-page rule as above; with 7 dots, pages 0 to 5 save directly and page 6
                // clicks the adapter's control.
                if (_viewPager.getCurrentItem() < mCustomStepper.getNumDots() - 1) {
                    Utils.saveRiskDetailsToDatabase(CheckPatientStatusActivity.this,
                            Utils.RISKENTITIES, newDataBaseValues);
                } else {
                    if (_vpr_adapter.Form_SaveCheckList != null) {
                        _vpr_adapter.Form_SaveCheckList.performClick();
                    }
                }
            }

        } else if (v.getId() == R.id.iv_headerleft) {
            // The back arrow starts the dashboard as a new activity and does not finish this one.
            Intent i = new Intent(CheckPatientStatusActivity.this, MainDashBoardActivity.class);
            startActivity(i);
        }

    }

    /**
     * Sends Message as the body of an email through the system chooser, to the fixed recipient
     * list below.
     */
    public void SendEmail(String Message) {
        String[] TO = {
            "examiner@mail.example"
        };
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        // setType replaces the type set on the line above, so the intent carries text/plain.
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Testing:MSE CheckList Xml");
        emailIntent.putExtra(Intent.EXTRA_TEXT, Message);
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            // The activity finishes as soon as the chooser is launched, before any mail is sent;
            // when no activity handles the intent it stays open and shows the error toast instead.
            finish();
            Toast.makeText(CheckPatientStatusActivity.this, "Finished sending email...", Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(CheckPatientStatusActivity.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Initialize viewpager according to current selected category
     */

    private void initViewPager() {
        // Each entry of the named resource array is turned into a resource id with getIdentifier.
        // With a null type, each name must carry its own type, and an unknown name yields 0.
        int[] maleImages_Arr = new int[getResources().getIntArray(R.array.male_Images).length];

        for (int i = 0; i < getResources().getIntArray(R.array.male_Images).length; i++) {
            maleImages_Arr[i] = getResources().getIdentifier(
                    getResources().getStringArray(R.array.male_Images)[i], null,
                    getPackageName());
        }

        int[] femaleImages_Arr = new int[getResources().getIntArray(R.array.female_Images).length];
        for (int j = 0; j < getResources().getIntArray(R.array.female_Images).length; j++) {
            femaleImages_Arr[j] = getResources().getIdentifier(
                    getResources().getStringArray(R.array.female_Images)[j], null,
                    getPackageName());
        }

        // male-female image for selfharm, violence-Aggression, sexualharm
        int[] selfharm_violenceaggression_sexualharm_male_Arr = new int[6];
        categoryArr = selfharm_violenceaggression_sexualharm_male_Arr;
        // Each of the four fixed six-slot arrays below loops for the length of
        // male_withchild_Images. That array may hold at most six entries, and every source array
        // must be at least as long; any slots past its length stay 0.
        for (int k = 0; k < getResources().getIntArray(R.array.male_withchild_Images).length; k++) {
            selfharm_violenceaggression_sexualharm_male_Arr[k] = getResources().getIdentifier(
                    getResources().getStringArray(R.array.male_Images)[k], null,
                    getPackageName());
        }

        int[] selfharm_violenceaggression_sexualharm_female_Arr = new int[6];
        categoryArr = selfharm_violenceaggression_sexualharm_female_Arr;
        for (int k = 0; k < getResources().getIntArray(R.array.male_withchild_Images).length; k++) {
            selfharm_violenceaggression_sexualharm_female_Arr[k] = getResources().getIdentifier(
                    getResources().getStringArray(R.array.female_Images)[k], null,
                    getPackageName());
        }
        // male-female children with parents images for childharm
        int[] childharm_male_Arr = new int[6];
        categoryArr = childharm_male_Arr;
        for (int k = 0; k < getResources().getIntArray(R.array.male_withchild_Images).length; k++) {
            childharm_male_Arr[k] = getResources().getIdentifier(
                    getResources().getStringArray(R.array.male_withchild_Images)[k], null,
                    getPackageName());
        }

        int[] childharm_female_Arr = new int[6];
        categoryArr = childharm_female_Arr;
        for (int k = 0; k < getResources().getIntArray(R.array.male_withchild_Images).length; k++) {
            childharm_female_Arr[k] = getResources().getIdentifier(
                    getResources().getStringArray(R.array.female_withchild_Images)[k], null,
                    getPackageName());
        }

        _viewPager = (MyViewPager) findViewById(R.id.vpager);
        // Keeps the stepper in line with pages the user reaches by swiping.
        _viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only records the page; stepper syncing waits for the scroll to settle in
                // onPageScrollStateChanged.
                checkCurrentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // A scroll the stepper started only clears the flag when it settles. A settled
                // user swipe that leaves the stepper on another page moves the stepper to the
                // pager's page instead.
                if (_isScrolledFromCustomStepper && state == ViewPager.SCROLL_STATE_IDLE) {
                    _isScrolledFromCustomStepper = false;
                } else if (!_isScrolledFromCustomStepper && state == ViewPager.SCROLL_STATE_IDLE &&
                        _viewPager.getCurrentItem() != mCustomStepper.getCurrentPos()) {
                    // After this call the stepper matches the pager, so the guard in
                    // SetViewPagerToScroll finds them equal and no further scroll starts, as long
                    // as getCurrentPos returns the position just set.
                    mCustomStepper.setCurrentPos(_viewPager.getCurrentItem());
                    SetViewPagerToScroll(mCustomStepper.getCurrentPos());
                }
            }
        });

        // Picks the adapter and image set for the section. Gender is compared ignoring case, so
        // "Male" gets male images and any other value gets female ones; a null gender throws.
        switch (Utils.SELECTED_SECTION) {
            case 1:
                if (Utils.ENTITIES.user.gender.equalsIgnoreCase("male")) {

                    // The mental adapter is created only once and reused if initViewPager runs
                    // again.
                    if (_adapter == null) {
                        _adapter = new MentalPagerAdapter(CheckPatientStatusActivity.this,
                                maleImages_Arr, Utils.ENTITIES, mContext.mExaminerDetails, mContext);

                    }

                } else {

                    if (_adapter == null) {
                        _adapter = new MentalPagerAdapter(CheckPatientStatusActivity.this,
                                femaleImages_Arr, Utils.ENTITIES, mContext.mExaminerDetails, mContext);
                    }

                }
                _viewPager.setAdapter(_adapter);
                break;
            case 2:
                if (Utils.RISKENTITIES.riskUser.gender.equalsIgnoreCase("male")) {
                    // Self-harm uses the first six general male or female images.
                    _vpr_adapter = new PatientRiskAdapter(false, CheckPatientStatusActivity.this,
                            selfharm_violenceaggression_sexualharm_male_Arr, Utils.RISKENTITIES, mContext.mExaminerDetails, mContext);
                    LoggerManager.info(CheckPatientStatusActivity.class,
                            "Utils.SELECTED_SECTION_MENTAL_HARM_AND_SUICIDE; male images");
                } else {
                    _vpr_adapter = new PatientRiskAdapter(false, CheckPatientStatusActivity.this,
                            selfharm_violenceaggression_sexualharm_female_Arr, Utils.RISKENTITIES, mContext.mExaminerDetails, mContext);
                    LoggerManager.info(CheckPatientStatusActivity.class,
                            "Utils.SELECTED_SECTION_MENTAL_HARM_AND_SUICIDE; female images");
                }
                _viewPager.setAdapter(_vpr_adapter);
                break;
            case 3:
                if (Utils.RISKENTITIES.riskUser.gender.equalsIgnoreCase("male")) {
                    _vpr_adapter = new PatientRiskAdapter(false, CheckPatientStatusActivity.this,
                            selfharm_violenceaggression_sexualharm_male_Arr, Utils.RISKENTITIES, mContext.mExaminerDetails, mContext);
                } else {
                    _vpr_adapter = new PatientRiskAdapter(false, CheckPatientStatusActivity.this,
                            selfharm_violenceaggression_sexualharm_female_Arr, Utils.RISKENTITIES, mContext.mExaminerDetails, mContext);
                }
                _viewPager.setAdapter(_vpr_adapter);
                break;
            case 4:
                ArrayList<RiskEntities.RiskListt> list = new ArrayList<RiskEntities.RiskListt>();
                // Flattens every sub-entity's arrayOfLists into one list, in order; for example,
                // sub-entities with 3 and 2 items give 5 entries.
                for (int i = 0; i < Utils.RISKENTITIES.checklist_SubentitiesArray.size(); i++) {
                    for (int j = 0; j < Utils.RISKENTITIES.checklist_SubentitiesArray.get(i).arrayOfLists
                            .size(); j++) {
                        list.add(Utils.RISKENTITIES.checklist_SubentitiesArray
                                .get(i).arrayOfLists.get(j));
                    }
                }

                if (Utils.RISKENTITIES.riskUser.gender.equalsIgnoreCase("male")) {
                    // Child harm is the only section given the images showing a parent with a
                    // child.
                    _vpr_adapter = new PatientRiskAdapter(false, CheckPatientStatusActivity.this,
                            childharm_male_Arr, Utils.RISKENTITIES, mContext.mExaminerDetails, mContext);
                } else {
                    _vpr_adapter = new PatientRiskAdapter(false, CheckPatientStatusActivity.this,
                            childharm_female_Arr, Utils.RISKENTITIES, mContext.mExaminerDetails, mContext);
                }
                _viewPager.setAdapter(_vpr_adapter);
                break;
            case 5:
                if (Utils.RISKENTITIES.riskUser.gender.equalsIgnoreCase("male")) {
                    _vpr_adapter = new PatientRiskAdapter(false, CheckPatientStatusActivity.this,
                            selfharm_violenceaggression_sexualharm_male_Arr, Utils.RISKENTITIES, mContext.mExaminerDetails, mContext);
                } else {
                    _vpr_adapter = new PatientRiskAdapter(false, CheckPatientStatusActivity.this,
                            selfharm_violenceaggression_sexualharm_female_Arr, Utils.RISKENTITIES, mContext.mExaminerDetails, mContext);
                }
                _viewPager.setAdapter(_vpr_adapter);
                break;

            // Any other section leaves the pager without an adapter.
            default:
                break;
        }
    }

    /**
     * The scroll happens only when the pager's current page differs from the stepper's position.
     * The position argument itself is not compared, so nothing moves if the stepper already
     * reports the pager's page.
     */
    public void SetViewPagerToScroll(int position) {
        if (_viewPager != null && _viewPager.getCurrentItem() != mCustomStepper.getCurrentPos()) {
            _isScrolledFromCustomStepper = true;
            _viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Jumps the pager to position and then moves the stepper to whatever page the pager reports,
     * so the two agree even if the pager adjusted the request.
     */
    public void ResetViewPagerPageAndStepperIndex(int position) {
        if (_viewPager != null) {
            _viewPager.setCurrentItem(position, true);
            mCustomStepper.setCurrentPos(_viewPager.getCurrentItem());
            SetViewPagerToScroll(mCustomStepper.getCurrentPos());
        }
    }

    /**
     * Shrinks and fades pages as they move away from the centre of the pager.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Positions below -1 and above 1 mean the page is wholly off-screen, so it is only
            // hidden and keeps its last scale.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                // The scale shrinks with distance from the centre but never below MIN_SCALE. For
                // example, position 0.1 gives 0.9, and any position from 0.15 to 1 gives 0.85.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // The page is nudged back toward the centre to offset the gap the shrinking
                    // opens. On a 1000 by 1000 page at scale 0.9, both margins are 50, so a page
                    // at position -0.1 moves 25 right and one at 0.1 moves 25 left.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else {
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Counts the page views currently attached to the pager, not the number of pages the adapter
     * holds.
     */
    public int getChildCount(){
        return _viewPager.getChildCount();
    }

    /**
     * The index is a child-view index inside the pager, which need not match a page position.
     */
    public View getChildAtPos(int index){
        return _viewPager.getChildAt(index);
    }
}
