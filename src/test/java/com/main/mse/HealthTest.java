/*
 * Drives the patient health profile opened from the dashboard's sixth row, from the checks on its
 * required fields through saving under the examiner's passcode. filledProfile enters a name, a
 * date of birth and the default height and weight from their dialogs. finish scrolls the question
 * list to its end, presses Finish and scrolls back, and choice scans the list row by row until a
 * question's label is shown, so that answers can be tapped and their images read. Saved results
 * are read back from the database through records().
 */
package com.main.mse;

import static com.main.mse.AssessSteps.PASSCODE;
import static com.main.mse.AssessSteps.alertMessage;
import static com.main.mse.AssessSteps.dashboardWithProfile;
import static com.main.mse.AssessSteps.dialogText;
import static com.main.mse.AssessSteps.idle;
import static com.main.mse.AssessSteps.openRow;
import static com.main.mse.AssessSteps.pickDate;
import static com.main.mse.AssessSteps.records;
import static com.main.mse.AssessSteps.row;
import static com.main.mse.MseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * The patient health profile from the dashboard's sixth row, and the older screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

	/**
	 * Each question is found by its label text, matched exactly.
	 */
	static final String UNEASY = "I have felt uneasy or self-conscious around other people";
	static final String POOR_HEALTH = "I have felt that my health is poor";
	static final String SAD = "I have felt sad or low in mood";
	static final String ALCOHOL = "I have used alcohol or drugs more than I meant to";

	@Test
	public void finishChecksNameBirthHeightWeightInTurn() {
		PatientReportsActivity profile = openRow(dashboardWithProfile(), R.id.inc_row_layout_06,
				PatientReportsActivity.class);
		assertEquals("Patient Health Profile", text(profile, R.id.tv_pageheading));
		// Finish checks name, date of birth, height and weight in that order and reports the first
		// one missing.
		finish(profile);
		assertEquals("Please Provide Client Name", alertMessage());
		((TextView) profile.findViewById(R.id.et_clientname)).setText("Lee Moss");
		finish(profile);
		assertEquals("Please Provide Date of Birth", alertMessage());

		// DatePicker months count from zero, so 4 is May.
		pickDate(profile.findViewById(R.id.tv_dob), 1980, 4, 17);
		assertEquals("Saturday, 17 May 1980", text(profile, R.id.tv_dob));
		// The age depends on today's date, so only its agreement with Utils and its format are
		// checked.
		assertEquals(Utils.ageByYearMonthDay("Saturday, 17 May 1980"), text(profile, R.id.tv_age));
		assertTrue(text(profile, R.id.tv_age).matches("\\d+ Years \\d+ Months \\d+ Days"));
		finish(profile);
		assertEquals("Please Provide Height", alertMessage());

		profile.findViewById(R.id.et_inch).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
		assertEquals("72", text(profile, R.id.et_inch));
		assertEquals("182", text(profile, R.id.et_cm));
		finish(profile);
		assertEquals("Please Provide Weight", alertMessage());

		profile.findViewById(R.id.et_kilo).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
		assertEquals("150", text(profile, R.id.et_lbs));
		assertEquals("70", text(profile, R.id.et_kilo));
		finish(profile);
		// With all four fields filled, Finish asks for the passcode instead of showing an alert.
		Dialog passcode = ShadowDialog.getLatestDialog();
		assertTrue(passcode.isShowing());
		assertTrue(passcode.findViewById(R.id.et_password) != null);
	}

	@Test
	public void rightPasscodeSavesAnswersAndScoresThenAsksToBuy() {
		PatientReportsActivity profile = filledProfile();
		answer(profile, UNEASY, R.id.iv_all_time);
		answer(profile, SAD, R.id.iv_some_time);
		answer(profile, POOR_HEALTH, R.id.iv_some_time);
		// A second tap on the answer already chosen clears it: the saved XML has every choice of
		// this question false.
		answer(profile, POOR_HEALTH, R.id.iv_some_time);
		answer(profile, ALCOHOL, R.id.iv_no_time);
		assertEquals(R.drawable.green_rdo, image(profile, UNEASY, R.id.iv_all_time));
		assertEquals(R.drawable.ass_rdo, image(profile, POOR_HEALTH, R.id.iv_some_time));
		assertEquals(R.drawable.red_rdo, image(profile, ALCOHOL, R.id.iv_no_time));

		finish(profile);
		Dialog passcode = ShadowDialog.getLatestDialog();
		((TextView) passcode.findViewById(R.id.et_password)).setText("0000");
		passcode.findViewById(R.id.btn_yes).performClick();
		// A wrong passcode shows an alert, keeps the dialog open and saves nothing.
		assertEquals("Incorrect Password ", alertMessage());
		assertTrue(passcode.isShowing());
		assertTrue(records().isEmpty());

		((TextView) passcode.findViewById(R.id.et_password)).setText(PASSCODE);
		passcode.findViewById(R.id.btn_yes).performClick();
		assertFalse(passcode.isShowing());
		ArrayList<DataBaseValues> saved = records();
		assertEquals(1, saved.size());
		DataBaseValues report = saved.get(0);
		assertEquals(6, report.mentalTestCategory);
		assertEquals(1, report.finalSave);
		assertEquals(3, report.risk_count);
		assertTrue(report.xml, report.xml.contains("name=\"" + UNEASY + "\" isAllTime=\"true\""));
		assertTrue(report.xml.contains("name=\"" + SAD + "\" isAllTime=\"false\" isSomeTime=\"true\""));
		// The cleared question is saved with all three choices false.
		assertTrue(report.xml.contains("name=\"" + POOR_HEALTH + "\" isAllTime=\"false\" isSomeTime=\"false\" isNoTime=\"false\""));
		// The question answered "no time" also carries the points 2, 1 and 0 for the three
		// choices, and its index.
		assertTrue(report.xml.contains("isNoTime=\"true\" isAllTimePtn=\"2\" isSomeTimePtn=\"1\" isNoTimePtn=\"0\" index=\"9\""));
		// Agrees with the imperial formula: 703 × 150 / 72² = 105450 / 5184 ≈ 20.34.
		assertTrue(report.xml.contains("body_mas_index=\"20.34\""));
		assertTrue(report.xml.contains("mentalHealth=\"10\" socialHealth=\"20\""));
		assertTrue(report.xml.contains("selfEsteem=\"30\""));
		assertTrue(report.xml.contains("height_inch=\"72\" height_icm=\"182\" weight_lbs=\"150\""));

		// After the save, an Alert offers the shop; Yes starts it flagged from_export.
		Dialog shop = ShadowDialog.getLatestDialog();
		assertEquals("Alert", dialogText(shop, R.id.tv_header));
		shop.findViewById(R.id.btn_yes).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(AddExportActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("from_export", false));
		// The lists show a record by the name in its desc.
		assertTrue(report.desc, report.desc.startsWith("Lee Moss Draft|"));
	}

	/** A stored profile opened again (as My Reports opens it) shows its answers and updates its record. */
	@Test
	public void savedProfileReopensWithItsAnswers() {
		PatientReportsActivity profile = filledProfile();
		answer(profile, UNEASY, R.id.iv_all_time);
		answer(profile, ALCOHOL, R.id.iv_no_time);
		finish(profile);
		enterPasscode();
		DataBaseValues first = records().get(0);

		// Reopens the record as My Reports does, through the static key and section and the XML in
		// the extra; the save then updates the same record, so exactly one remains.
		Utils.PRIMARY_KEY = first.primary_key;
		Utils.SELECTED_SECTION = 6;
		Intent reopen = new Intent().putExtra("_xmlPathOrValues", first.xml);
		PatientReportsActivity again = Robolectric.buildActivity(PatientReportsActivity.class, reopen).setup().get();
		idle();
		assertEquals("Lee Moss", text(again, R.id.et_clientname));
		assertEquals("72", text(again, R.id.et_inch));
		assertEquals(R.drawable.green_rdo, image(again, UNEASY, R.id.iv_all_time));
		assertEquals(R.drawable.red_rdo, image(again, ALCOHOL, R.id.iv_no_time));
		answer(again, SAD, R.id.iv_all_time);
		finish(again);
		enterPasscode();
		ArrayList<DataBaseValues> saved = records();
		assertEquals(1, saved.size());
		assertEquals(4, saved.get(0).risk_count);
	}

	@Test
	public void backAndHomeAskForThePasscode() {
		PatientReportsActivity profile = openRow(dashboardWithProfile(), R.id.inc_row_layout_06,
				PatientReportsActivity.class);
		// Home asks for the passcode and then starts the dashboard.
		profile.findViewById(R.id.ll_home).performClick();
		enterPasscode();
		assertEquals(MainDashBoardActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		// Back alone does not close the screen; it finishes only once the passcode is entered.
		profile.onBackPressed();
		assertFalse(profile.isFinishing());
		enterPasscode();
		assertTrue(profile.isFinishing());
	}

	/** The older screen, which nothing starts, works when started with its extra. */
	@Test
	public void olderProfileScreenStartsAndSaves() {
		dashboardWithProfile();
		// An empty extra starts a new, empty profile.
		Intent start = new Intent().putExtra("_xmlPathOrValues", "");
		PatientReports older = Robolectric.buildActivity(PatientReports.class, start).setup().get();
		idle();
		((TextView) older.findViewById(R.id.et_clientname)).setText("Lee Moss");
		older.findViewById(R.id.rb_female).performClick();
		ListView list = (ListView) older.findViewById(R.id.lv_categories);
		// Scrolled to its last row before Finish is pressed, as the finish helper does.
		list.setSelection(list.getCount() - 1);
		idle();
		older.findViewById(R.id.btn_finish).performClick();
		DataBaseValues saved = records().get(0);
		assertEquals(6, saved.mentalTestCategory);
		assertTrue(saved.xml.contains("name=\"Lee Moss\""));
		assertTrue(saved.xml.contains("gender=\"Female\""));
		String date = saved.desc.substring(saved.desc.indexOf('|') + 1);
		// desc is "name|date"; the date is today's, formatted as on the profile, and is compared
		// by prefix.
		assertTrue(date, date.startsWith(DateFormat.format("EEEE, d MMMM yyyy", new Date()).toString()));
	}

	/** The profile screen with name, date of birth, height and weight filled. */
	private static PatientReportsActivity filledProfile() {
		PatientReportsActivity profile = openRow(dashboardWithProfile(), R.id.inc_row_layout_06,
				PatientReportsActivity.class);
		((TextView) profile.findViewById(R.id.et_clientname)).setText("Lee Moss");
		pickDate(profile.findViewById(R.id.tv_dob), 1980, 4, 17);
		profile.findViewById(R.id.et_inch).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
		profile.findViewById(R.id.et_lbs).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
		return profile;
	}

	/** Scrolls to the end of the list and presses Finish. */
	private static void finish(Activity profile) {
		ListView list = (ListView) profile.findViewById(R.id.lv_categories);
		// Scrolled to the end before Finish and back to the top afterwards, so that the next
		// choice scan starts from the first row.
		list.setSelection(list.getCount() - 1);
		idle();
		profile.findViewById(R.id.btn_finish).performClick();
		list.setSelection(0);
		idle();
	}

	private static void enterPasscode() {
		Dialog passcode = ShadowDialog.getLatestDialog();
		((TextView) passcode.findViewById(R.id.et_password)).setText(PASSCODE);
		passcode.findViewById(R.id.btn_yes).performClick();
	}

	/** Scrolls to a question and returns the answer image with the given id. */
	private static ImageView choice(Activity profile, String question, int choice) {
		// Only rows on screen exist as views, so the list is moved to each position in turn and
		// the label must be shown to count; row() then returns that label's parent row.
		ListView list = (ListView) profile.findViewById(R.id.lv_categories);
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			idle();
			for (View label : AssessSteps.all(list, R.id.tv_instruction))
				if (((TextView) label).getText().toString().equals(question) && label.isShown())
					return (ImageView) row(list, R.id.tv_instruction, question).findViewById(choice);
		}
		throw new AssertionError("no question " + question);
	}

	private static void answer(Activity profile, String question, int choice) {
		choice(profile, question, choice).performClick();
	}

	private static int image(Activity profile, String question, int choice) {
		// Reports which drawable resource the answer image was created from, such as green_rdo or
		// red_rdo.
		return shadowOf(choice(profile, question, choice).getDrawable()).getCreatedFromResId();
	}
}
