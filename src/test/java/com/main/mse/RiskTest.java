/*
 * Walks the four risk assessments opened from dashboard rows 02 to 05 through the factor pages of
 * the assessment pager. Helpers open an assessment for the client Jo Hart, expand a page's factor
 * list, tap Yes or No on a factor found by its label, and read the running score from the shared
 * Utils.RISKENTITIES. Tests check how answers move the score, what a save writes to the stored
 * record, the rating screen's band, heading and meter, the pages each template builds, a reopened
 * draft, and export without credits.
 */
package com.main.mse;

import static com.main.mse.AssessSteps.begin;
import static com.main.mse.AssessSteps.dashboardWithProfile;
import static com.main.mse.AssessSteps.dialogText;
import static com.main.mse.AssessSteps.idle;
import static com.main.mse.AssessSteps.next;
import static com.main.mse.AssessSteps.openRow;
import static com.main.mse.AssessSteps.records;
import static com.main.mse.AssessSteps.row;
import static com.main.mse.AssessSteps.settle;
import static com.main.mse.MseTest.page;
import static com.main.mse.MseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.customComponents.CustomStepper;
import com.main.mse.components.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The four risk assessments from dashboard rows 2 to 5.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskTest {

	@Test
	public void answersBuildTheScoreThatIsSavedAndRated() {
		CheckPatientStatusActivity pages = openRisk(R.id.inc_row_layout_02);
		MyViewPager pager = (MyViewPager) pages.findViewById(R.id.vpager);
		assertEquals("Self Harm & Suicide Risk", text(pages, R.id.tv_pageheading));
		openList(pages, "1-Demographic factors");
		View demographic = page(pager, "1-Demographic factors");
		answer(demographic, "Aged under 25 or over 65", R.id.tv_yes);
		answer(demographic, "Single, widowed or separated", R.id.tv_yes);
		// Two yeses give 2; switching the second to No takes its point back, to 1.
		assertEquals(2, score());
		answer(demographic, "Single, widowed or separated", R.id.tv_no);
		assertEquals(1, score());
		// Yes on a factor already answered Yes clears it, so the score falls to 0; the next tap
		// sets it again, back to 1.
		answer(demographic, "Aged under 25 or over 65", R.id.tv_yes);
		assertEquals(0, score());
		answer(demographic, "Aged under 25 or over 65", R.id.tv_yes);

		pages.findViewById(R.id.iv_stepper_right).performClick();
		settle(pages);
		View historical = page(pager, "2-Historical factors");
		answer(historical, "Previous suicide attempt", R.id.tv_yes);
		answer(historical, "History of mental illness", R.id.tv_yes);
		// The two historical yeses together add 6 to the 1 already scored, giving 7.
		assertEquals(7, score());

		// Index 6 is the seventh and last page, the additional comments form.
		pager.setCurrentItem(6, true);
		settle(pages);
		((TextView) page(pager, "ADDITIONAL COMMENTS").findViewById(R.id.et_ac)).setText("Lives with sister");
		// Paging away drops the comments page; coming back builds it again with the typed text.
		pager.setCurrentItem(3, false);
		settle(pages);
		pager.setCurrentItem(6, false);
		settle(pages);
		View form = page(pager, "ADDITIONAL COMMENTS");
		assertEquals("Lives with sister", text(form, R.id.et_ac));
		// Saving from the comments page stores a draft (finalSave 0) under category 2, the row it
		// came from, with the score and each answer written into the xml as yes or no.
		pages.findViewById(R.id.button_small).performClick();
		ArrayList<DataBaseValues> saved = records();
		assertEquals(1, saved.size());
		DataBaseValues draft = saved.get(0);
		assertEquals(0, draft.finalSave);
		assertEquals(2, draft.mentalTestCategory);
		assertEquals(7, draft.risk_count);
		assertTrue(draft.xml.contains("isChecked=\"yes\">Aged under 25 or over 65<"));
		assertTrue(draft.xml.contains("isChecked=\"no\">Single, widowed or separated<"));
		assertTrue(draft.xml.contains("additionalComments=\"Lives with sister\""));

		// A score of 7 falls in the 6 to 15 band, so the rating reads Medium Risk with the meter
		// at 45 percent.
		form.findViewById(R.id.button_riskassessment).performClick();
		RiskRatingActivity rating = next(pages, RiskRatingActivity.class);
		assertEquals("Medium Risk", text(rating, R.id.tv_risk_heading));
		assertTrue(shadowOf((WebView) rating.findViewById(R.id.tv_risk_level)).getLastLoadData().data
				.contains("positive protective factors"));
		assertEquals(45, meterPercent(rating));
	}

	/** The band edges: 5/6, 15/16 and 30/31, with heading, advice and meter height. */
	@Test
	public void ratingScreenShowsTheBandOfTheScore() {
		// Each pair is a score and its expected meter percent; the scores sit on either side of
		// each band edge.
		int[][] cases = { { 5, 20 }, { 6, 45 }, { 15, 45 }, { 16, 70 }, { 30, 70 }, { 31, 100 } };
		String[] headings = { "Low Risk", "Medium Risk", "Medium Risk", "High Risk", "High Risk", "Extreme Risk" };
		for (int i = 0; i < cases.length; i++) {
			// The category cycles 2, 3, 4, 5, 2, 3, so every template is rated, while the expected
			// results follow the score alone.
			Intent intent = new Intent().putExtra("risk_rating", cases[i][0]).putExtra("category", 2 + i % 4);
			RiskRatingActivity rating = Robolectric.buildActivity(RiskRatingActivity.class, intent).setup().get();
			idle();
			assertEquals(headings[i], text(rating, R.id.tv_risk_heading));
			assertEquals(cases[i][1], meterPercent(rating));
			String page = shadowOf((WebView) rating.findViewById(R.id.tv_risk_level)).getLastLoadData().data;
			// The advice page is only checked for length over 100 characters; on failure the page
			// itself is the message.
			assertTrue(page, page.length() > 100);
		}
	}

	@Test
	public void eachTemplateGivesSixFactorPagesAndComments() {
		String[] names = { "DEMOGRAPHIC FACTORS", "HISTORICAL FACTORS", "PREDISPOSING FACTORS",
				"BEHAVIOURAL FACTORS", "MENTAL STATE FACTORS", "HARM" };
		int[] rows = { R.id.inc_row_layout_02, R.id.inc_row_layout_03, R.id.inc_row_layout_04, R.id.inc_row_layout_05 };
		for (int row : rows) {
			CheckPatientStatusActivity pages = openRisk(row);
			MyViewPager pager = (MyViewPager) pages.findViewById(R.id.vpager);
			// Six factor pages plus comments make seven, and the stepper shows one dot per page.
			assertEquals(7, pager.getAdapter().getCount());
			assertEquals(7, ((CustomStepper) pages.findViewById(R.id.cs_navigation)).getNumDots());
			for (int i = 0; i < 6; i++)
				assertEquals(names[i], Utils.RISKENTITIES.checklist_SubentitiesArray.get(i).name);
			ImageView picture = (ImageView) page(pager, "1-Demographic factors").findViewById(R.id.iv_risk_assessment);
			// Row 04 starts with the picture of a man with a child; the other rows use the picture
			// of a man.
			int expected = row == R.id.inc_row_layout_04 ? R.drawable.malewithkid_step_01 : R.drawable.male_step_01;
			assertEquals(expected, shadowOf(picture.getDrawable()).getCreatedFromResId());
		}
	}

	/** A reopened draft shows its answers and counts on from its stored score. */
	@Test
	public void reopenedDraftKeepsAnswersAndScore() {
		CheckPatientStatusActivity pages = openRisk(R.id.inc_row_layout_03);
		MyViewPager pager = (MyViewPager) pages.findViewById(R.id.vpager);
		openList(pages, "1-Demographic factors");
		answer(page(pager, "1-Demographic factors"), "Male aged under 35", R.id.tv_yes);
		pages.findViewById(R.id.button_small).performClick();
		DataBaseValues draft = records().get(0);
		assertEquals(1, draft.risk_count);

		// As My Reports reopens a draft.
		Utils.PRIMARY_KEY = draft.primary_key;
		Utils.SELECTED_SECTION = draft.mentalTestCategory;
		Utils.isFromSaveRecord = true;
		// The stored xml is passed under the extra My Reports uses, so the form and pages are
		// rebuilt from it.
		Intent reopen = new Intent(pages, InputPatientDetailActivity.class).putExtra("_xmlPathOrValues", draft.xml);
		InputPatientDetailActivity details = Robolectric.buildActivity(InputPatientDetailActivity.class, reopen).setup().get();
		idle();
		assertEquals("Jo Hart", text(details, R.id.et_clientname));
		details.findViewById(R.id.button_beginassessment).performClick();
		pages = next(details, CheckPatientStatusActivity.class);
		pager = (MyViewPager) pages.findViewById(R.id.vpager);
		// The stored score of 1 is back before any tap.
		assertEquals(1, score());
		openList(pages, "1-Demographic factors");
		View demographic = page(pager, "1-Demographic factors");
		View answered = row(demographic, R.id.tv_rowlabel, "Male aged under 35").findViewById(R.id.ll_yes_no);
		// The answered factor's toggle shows the Yes background.
		assertEquals(R.drawable.togglebutton_yes, shadowOf(answered.getBackground()).getCreatedFromResId());
		answer(demographic, "Single or separated", R.id.tv_yes);
		pages.findViewById(R.id.button_small).performClick();
		ArrayList<DataBaseValues> saved = records();
		// Still one record: the second save updated the draft, which now holds 2.
		assertEquals(1, saved.size());
		assertEquals(2, saved.get(0).risk_count);
	}

	@Test
	public void exportWithoutCreditsLeadsToTheShop() {
		CheckPatientStatusActivity pages = openRisk(R.id.inc_row_layout_05);
		MyViewPager pager = (MyViewPager) pages.findViewById(R.id.vpager);
		pager.setCurrentItem(6, true);
		settle(pages);
		page(pager, "ADDITIONAL COMMENTS").findViewById(R.id.button_exportchecklist).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Alert", dialogText(dialog, R.id.tv_header));
		// Nothing is saved while the alert is up; Yes then starts the shop screen.
		assertTrue(records().isEmpty());
		dialog.findViewById(R.id.btn_yes).performClick();
		assertEquals(AddExportActivity.class.getName(),
				shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
	}

	private static CheckPatientStatusActivity openRisk(int row) {
		// Opens the given row on a fresh dashboard with a profile and begins the assessment for Jo
		// Hart.
		return begin(openRow(dashboardWithProfile(), row, InputPatientDetailActivity.class), "Jo Hart");
	}

	/** Taps a page's bar, which opens the factor lists. */
	private static void openList(CheckPatientStatusActivity pages, String title) {
		page((MyViewPager) pages.findViewById(R.id.vpager), title).findViewById(R.id.tv_view_desc).performClick();
		settle(pages);
	}

	/** Taps Yes or No of the factor whose text starts with factor. */
	private static void answer(View page, String factor, int button) {
		// The first label whose text starts with factor wins; its parent row holds the Yes and No
		// buttons. A missing factor fails the test rather than passing silently.
		for (View label : AssessSteps.all(page, R.id.tv_rowlabel))
			if (((TextView) label).getText().toString().startsWith(factor)) {
				((View) label.getParent()).findViewById(button).performClick();
				return;
			}
		throw new AssertionError("no factor " + factor);
	}

	/** The score the answers have built so far. */
	private static int score() {
		return Utils.RISKENTITIES.riskUser.riskratingCount;
	}

	/** The meter's height as a share of the space it grows in. */
	private static int meterPercent(RiskRatingActivity rating) {
		View meter = rating.findViewById(R.id.rl_meter);
		View container = rating.findViewById(R.id.rl_meter_container);
		// For example a meter 90 pixels high in a 200 pixel container gives 45.
		return Math.round(100f * meter.getHeight() / container.getHeight());
	}
}
