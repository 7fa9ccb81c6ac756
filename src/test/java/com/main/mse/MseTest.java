/*
 * Drives the mental state examination through Robolectric, starting each test from a dashboard
 * that has an examiner profile and opening its first row. The AssessSteps helpers open screens,
 * begin the assessment and read the stored records, while the local page and text helpers find
 * pager pages by their visible label and read text views. The tests check the order of the begin
 * screen's checks, and that ticks, page notes and formulation text land in one draft record whose
 * XML carries them. They also cover the export path with and without credits, the date dialog
 * dropped when its screen is rebuilt, and checklist text with markup characters surviving a write
 * to XML and a parse back.
 */
package com.main.mse;

import static com.main.mse.AssessSteps.alertMessage;
import static com.main.mse.AssessSteps.begin;
import static com.main.mse.AssessSteps.dashboardWithProfile;
import static com.main.mse.AssessSteps.dialogText;
import static com.main.mse.AssessSteps.idle;
import static com.main.mse.AssessSteps.openRow;
import static com.main.mse.AssessSteps.pickDate;
import static com.main.mse.AssessSteps.records;
import static com.main.mse.AssessSteps.row;
import static com.main.mse.AssessSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.main.base.MSEApplication;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.customComponents.CustomStepper;
import com.main.mse.components.MyViewPager;
import com.main.mse.viewpager.Entities;
import com.main.mse.viewpager.PatientEntities;
import com.main.mse.viewpager.RiskEntities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * The mental state examination from the dashboard's first row.
 */
@RunWith(RobolectricTestRunner.class)
public class MseTest {

	@Test
	public void beginChecksNameThenDateOfBirth() {
		InputPatientDetailActivity details = openRow(dashboardWithProfile(), R.id.inc_row_layout_01,
				InputPatientDetailActivity.class);
		assertEquals("Mental Sate Examination", text(details, R.id.tv_pageheading));
		// With both fields empty, the name is checked first, so the date-of-birth alert can only
		// appear once a name has been typed.
		details.findViewById(R.id.button_beginassessment).performClick();
		assertEquals("Please Provide Client Name", alertMessage());
		((TextView) details.findViewById(R.id.et_clientname)).setText("Sam Reed");
		details.findViewById(R.id.button_beginassessment).performClick();
		assertEquals("Please Provide Date of Birth", alertMessage());
	}

	@Test
	public void ticksNotesAndFormulationAreSavedAsOneDraft() {
		// begin is given the client name and returns the paged checklist screen that the rest of
		// the test drives.
		CheckPatientStatusActivity pages = begin(openRow(dashboardWithProfile(), R.id.inc_row_layout_01,
				InputPatientDetailActivity.class), "Sam Reed");
		MyViewPager pager = (MyViewPager) pages.findViewById(R.id.vpager);
		CustomStepper stepper = (CustomStepper) pages.findViewById(R.id.cs_navigation);
		assertEquals("Mental State Examination", text(pages, R.id.tv_pageheading));
		// The adapter and the stepper must agree: twelve pages and one dot per page, with the
		// formulation form at the last index, 11.
		assertEquals(12, pager.getAdapter().getCount());
		assertEquals(12, stepper.getNumDots());

		// Opening one page's findings opens them on every page.
		page(pager, "1-Contextual").findViewById(R.id.tv_view_desc).performClick();
		// The page is looked up again after idling instead of reusing the view that was clicked,
		// so the row search runs on the page as it stands after the findings open.
		idle();
		View contextual = page(pager, "1-Contextual");
		row(contextual, R.id.tv_rowlabel, "Bereavement").performClick();
		assertEquals(View.VISIBLE, row(contextual, R.id.tv_rowlabel, "Bereavement")
				.findViewById(R.id.iv_checkbox).getVisibility());
		// The note field sits below the findings, so the list is scrolled to its last row and
		// idled before et_note is looked up on the page.
		ListView list = (ListView) contextual.findViewById(R.id.vp_listview);
		list.setSelection(list.getCount() - 1);
		idle();
		((TextView) contextual.findViewById(R.id.et_note)).setText("Lost job in March");

		// The stepper's arrow turns the page; a swipe moves the stepper.
		pages.findViewById(R.id.iv_stepper_right).performClick();
		// settle lets the page change finish before the position is read; one step right from page
		// 0 must give item 1.
		settle(pages);
		assertEquals(1, pager.getCurrentItem());
		row(page(pager, "2-Appearance"), R.id.tv_rowlabel, "Appears stated age").performClick();
		// A smooth scroll back must move the stepper to position 0 and keep the note typed on the
		// first page.
		pager.setCurrentItem(0, true);
		settle(pages);
		assertEquals(0, stepper.getCurrentPos());
		assertEquals("Lost job in March", text(page(pager, "1-Contextual"), R.id.et_note));

		// The header's Save to Draft stores the draft; the form's Save later updates it.
		pages.findViewById(R.id.button_small).performClick();
		// Save to Draft writes exactly one record; the form's Save must update that record rather
		// than add a second, which the size check after it asserts.
		assertEquals(1, records().size());
		pager.setCurrentItem(11, true);
		settle(pages);
		assertEquals(11, stepper.getCurrentPos());
		// Tapping the last dot, already selected, keeps the last page.
		((ViewGroup) stepper.findViewById(R.id.ll_pager)).getChildAt(11).performClick();
		assertEquals(11, stepper.getCurrentPos());
		((TextView) page(pager, "FORMULATION").findViewById(R.id.et_pi)).setText("Low mood after redundancy");
		// Paging away drops the form page; coming back builds it again with the typed text.
		pager.setCurrentItem(8, false);
		settle(pages);
		pager.setCurrentItem(11, false);
		settle(pages);
		View form = page(pager, "FORMULATION");
		assertEquals("Low mood after redundancy", text(form, R.id.et_pi));
		form.findViewById(R.id.button_savechecklist).performClick();

		// finalSave 0 marks the record as a draft, and category 1 is what this examination's
		// record carries; its description starts with the client name and " Draft|".
		ArrayList<DataBaseValues> saved = records();
		assertEquals(1, saved.size());
		DataBaseValues draft = saved.get(0);
		assertEquals(0, draft.finalSave);
		assertEquals(1, draft.mentalTestCategory);
		assertTrue(draft.desc.startsWith("Sam Reed Draft|"));
		// Unticked findings are written too, with isChecked false, so the XML checks cover both
		// states and findings from two different pages.
		assertTrue(draft.xml.contains("isChecked=\"true\">Bereavement<"));
		assertTrue(draft.xml.contains("isChecked=\"true\">Appears stated age<"));
		assertTrue(draft.xml.contains("isChecked=\"false\">Appears younger than stated age<"));
		assertTrue(draft.xml.contains("context_note=\"Lost job in March\""));
		assertTrue(draft.xml.contains("presentingIssues=\"Low mood after redundancy\""));
		assertTrue(draft.xml.contains("examinerName=\"Dr Ada Lane\""));
	}

	@Test
	public void exportWithoutCreditsLeadsToTheShop() {
		CheckPatientStatusActivity pages = begin(openRow(dashboardWithProfile(), R.id.inc_row_layout_01,
				InputPatientDetailActivity.class), "Sam Reed");
		MyViewPager pager = (MyViewPager) pages.findViewById(R.id.vpager);
		pager.setCurrentItem(11, false);
		idle();
		// Without MSEApplication.totalExportCount being set, unlike the next test, the export
		// button stores no record and opens an Alert dialog instead.
		page(pager, "FORMULATION").findViewById(R.id.button_exportchecklist).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Alert", dialogText(dialog, R.id.tv_header));
		assertTrue(records().isEmpty());
		// The dialog's yes button starts AddExportActivity and finishes the checklist screen.
		dialog.findViewById(R.id.btn_yes).performClick();
		assertEquals(AddExportActivity.class.getName(),
				shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pages.isFinishing());
	}

	/** Rules the draft rests on: untouched dropdowns store nothing, the export's name has the day. */
	@Test
	public void detailsAndReportNameAreStoredAsShown() {
		// Spinner position 2 is chosen for marital status and female for gender, while the income
		// source dropdown is left untouched before beginning.
		InputPatientDetailActivity details = openRow(dashboardWithProfile(), R.id.inc_row_layout_01,
				InputPatientDetailActivity.class);
		((Spinner) details.findViewById(R.id.cs_maritalstatus)
				.findViewById(R.id.custom_dropdownsmall_spinner_destination)).setSelection(2);
		details.findViewById(R.id.rb_female).performClick();
		idle();
		CheckPatientStatusActivity pages = begin(details, "Sam Reed");
		// With totalExportCount at 3, export stores a final record (finalSave 1) and starts
		// ExportViewActivity instead of showing the Alert dialog.
		MSEApplication.totalExportCount = 3;
		MyViewPager pager = (MyViewPager) pages.findViewById(R.id.vpager);
		pager.setCurrentItem(11, false);
		idle();
		page(pager, "FORMULATION").findViewById(R.id.button_exportchecklist).performClick();

		// Position 2 is stored as Married, the untouched income dropdown as an empty attribute,
		// and the date of birth in the form the date field shows.
		DataBaseValues report = records().get(0);
		assertEquals(1, report.finalSave);
		assertTrue(report.xml.contains("maritalStatus=\"Married\""));
		assertTrue(report.xml.contains("incomeSource=\"\""));
		assertTrue(report.xml.contains("gender=\"Female\""));
		assertTrue(report.xml.contains("dob=\"May 17 1980\""));
		// The description is the name, " Draft|", the day as "EEEE, d MMMM yyyy", then a last
		// comma and the time; cutting at the last comma drops only the time, so for a description
		// ending in ", 10:00 AM" the comparison ignores the minute of the run.
		assertEquals("Sam Reed Draft|" + DateFormat.format("EEEE, d MMMM yyyy", new Date()),
				report.desc.substring(0, report.desc.lastIndexOf(',')));
		assertEquals(ExportViewActivity.class.getName(),
				shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
	}

	/** A screen rebuilt while the date dialog is open (a rotation) comes back without it. */
	@Test
	public void theDateDialogClosesWhenItsScreenIsRebuilt() {
		// The details screen is built through an ActivityController rather than the open helper so
		// the test can recreate it, as a rotation would.
		MainDashBoardActivity dashboard = dashboardWithProfile();
		StartSteps.tap(dashboard.findViewById(R.id.inc_row_layout_01));
		ActivityController<InputPatientDetailActivity> details = Robolectric.buildActivity(
				InputPatientDetailActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
		// After recreate, no fragment tagged DatePickerFragment may remain, yet the field must
		// still accept a date; month 4 reads back as May because DatePicker months count from
		// zero.
		details.get().findViewById(R.id.et_dob).performClick();
		idle();
		details.recreate();
		idle();
		assertNull(details.get().getSupportFragmentManager().findFragmentByTag("DatePickerFragment"));
		pickDate(details.get().findViewById(R.id.et_dob), 1980, 4, 17);
		assertEquals("May 17 1980", text(details.get().findViewById(R.id.et_dob), R.id.custom_date_picker_text_view));
	}

	/** Checklist texts with markup characters are stored so that they read back the same. */
	@Test
	public void checklistTextsWithMarkupCharactersReadBackTheSame() {
		// Each of the three models is parsed from its template, has its texts set to a string
		// holding &, quotes and angle brackets, is written with CreateXml and is parsed back from
		// that string; every text read back must equal the original.
		Context context = RuntimeEnvironment.getApplication();
		String text = "Drugs & \"alcohol\" <daily>";
		Entities mse = Utils.ParseXmlFromFile_mse(context, "Mse_checklist_entities.xml");
		Entities.CheckListEntities page = mse.checklist_SubentitiesArray.get(0);
		Entities.Listt list = page.arrayOfLists.get(0);
		// One chained assignment gives the page, its first list and that list's first item the
		// same text.
		page.name = page.header = list.heading = list.viewheading = list.arrayOfitems.get(0).nodecontent = text;
		page = Utils.ParseXmlFromString_mse(context, Entities.CreateXml(mse)).checklist_SubentitiesArray.get(0);
		list = page.arrayOfLists.get(0);
		for (String read : new String[] { page.name, page.header, list.heading, list.viewheading,
				list.arrayOfitems.get(0).nodecontent })
			assertEquals(text, read);

		RiskEntities risk = Utils.ParseXmlFromFile_risk(context, "ChildHarmRisk_checklist_entities.xml");
		RiskEntities.RiskCheckListEntities factors = risk.checklist_SubentitiesArray.get(0);
		factors.name = factors.viewcontent = factors.arrayOfLists.get(0).arrayOfitems.get(0).nodecontent = text;
		factors = Utils.ParseXmlFromString_risk(context, RiskEntities.CreateXml(risk)).checklist_SubentitiesArray.get(0);
		for (String read : new String[] { factors.name, factors.viewcontent,
				factors.arrayOfLists.get(0).arrayOfitems.get(0).nodecontent })
			assertEquals(text, read);

		// For the health profile, only the risk section's name and its first risk list's name are
		// changed and checked.
		PatientEntities health = Utils.ParseXmlFromFile_patient(context, "patient_health_profile.xml");
		health.patientRisk.name = health.patientRisk.patientRiskLists.get(0).name = text;
		health = Utils.ParseXmlFromString_patient(context, PatientEntities.CreateXml(health));
		assertEquals(text, health.patientRisk.name);
		assertEquals(text, health.patientRisk.patientRiskLists.get(0).name);
	}

	/** The pager page whose step label or bar reads title. */
	static View page(MyViewPager pager, String title) {
		// Only the children the pager currently holds are searched; a page matches when its MSE
		// step label, risk step label or view-desc bar reads title.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			for (int id : new int[] { R.id.tv_mse_stepno, R.id.tv_risk_stepno, R.id.tv_view_desc }) {
				TextView label = (TextView) page.findViewById(id);
				if (label != null && label.getText().toString().equals(title))
					return page;
			}
		}
		// An AssertionError names the missing title, so the test fails here instead of with a null
		// view later.
		throw new AssertionError("no page " + title);
	}

	static String text(Activity activity, int id) {
		// Searching from the decor view reaches every view in the window, not only the content
		// view.
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		// A ClassCastException follows if id names a view that is not a TextView, and a
		// NullPointerException if no view has that id.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
