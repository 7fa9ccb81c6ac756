/*
 * Drives the report lists against records stored directly by a helper: My Reports with its saved
 * and exported tabs, category filter and swipe deletion; reopening drafts into the input form; the
 * export list reached from the examiner profile; and the saved drafts list. Each test seeds
 * records with store, opens screens by clicking and building the next started intent, then checks
 * the rows by client name and the stored records. Tests share static state in Utils and
 * PaidBilling, so the after-hook sets billing back to unpaid and some tests set Utils fields
 * themselves before a step.
 */
package com.main.mse;

import static com.main.mse.AssessSteps.dashboardWithProfile;
import static com.main.mse.AssessSteps.next;
import static com.main.mse.AssessSteps.records;
import static com.main.mse.ReportSteps.buyConverter;
import static com.main.mse.ReportSteps.healthXml;
import static com.main.mse.ReportSteps.idle;
import static com.main.mse.ReportSteps.mseXml;
import static com.main.mse.ReportSteps.myReports;
import static com.main.mse.ReportSteps.names;
import static com.main.mse.ReportSteps.pick;
import static com.main.mse.ReportSteps.popupButton;
import static com.main.mse.ReportSteps.riskXml;
import static com.main.mse.ReportSteps.row;
import static com.main.mse.ReportSteps.store;
import static com.main.mse.ReportSteps.swipe;
import static com.main.mse.ReportSteps.text;
import static com.main.mse.StartSteps.createProfile;
import static com.main.mse.StartSteps.launch;
import static com.main.mse.StartSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.util.PaidBilling;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.mse.db.EaxminationDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * My Reports (tabs, filter, reopen, delete), the export reports list and the saved
 * drafts list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsListTest {

	/**
	 * Runs after every test, so a test that turns paid billing on does not leave it on for the
	 * next test in the run.
	 */
	@After
	public void unpaid() {
		PaidBilling.set(false);
	}

	@Test
	public void myReportsCountsItsTabsAndKeepsTheFilterThroughADelete() {
		// The first argument is the category the filter later picks by (Amy and Cal share 1, shown
		// as MSE); only Dee, stored with 1 in second place, lands in the exported tab.
		store(1, 0, "Amy", mseXml("Amy"));
		store(3, 0, "Ben", riskXml(3, "Ben", "no"));
		store(1, 0, "Cal", mseXml("Cal"));
		store(5, 1, "Dee", riskXml(5, "Dee", "no"));
		MainDashBoardActivity dashboard = dashboardWithProfile();
		dashboard.findViewById(R.id.btn_my_reports).performClick();
		// Robolectric only records the started intent, so the screen is built from it, keeping the
		// controller so the test can later pause and resume it.
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		ActivityController<MyReportsActivity> controller = Robolectric.buildActivity(MyReportsActivity.class, intent)
				.setup();
		MyReportsActivity reports = controller.get();
		ListView list = (ListView) reports.findViewById(R.id.lv_items);
		assertEquals("My Reports", text(reports.getWindow().getDecorView(), R.id.tv_pageheading));
		// Three saved (Amy, Ben, Cal) and one exported (Dee), and the list opens on the saved tab.
		assertLabels(reports, 3, 1);
		assertEquals("Amy,Ben,Cal", names(list));
		assertEquals("Monday, 2 June 2025, 10:00 AM", text(row(list, 1), R.id.tv_date));
		// Row 1 is Ben, a category 3 risk record, whose icon is set as the image drawable from the
		// risk resource.
		assertEquals(R.drawable.risk_viol, shadowOf(((ImageView) row(list, 1).findViewById(R.id.iv_checkboxicon))
				.getDrawable()).getCreatedFromResId());

		// Switching tabs changes only the rows; both label counts stay 3 and 1.
		reports.findViewById(R.id.tv_exported_report).performClick();
		assertEquals("Dee", names(list));
		assertLabels(reports, 3, 1);

		// Back from another screen: the saved tab again, and a pick counts only the saved rows.
		controller.pause().resume();
		idle();
		assertEquals("Amy,Ben,Cal", names(list));
		// Entry 1 of the records dropdown is MSE and leaves only category 1 rows; the exported
		// label still reads 1 although Dee is category 5.
		pick(reports, 1);
		assertEquals("MSE", text(reports.findViewById(R.id.dd_records), R.id.tv_item));
		assertEquals("Amy,Cal", names(list));
		assertLabels(reports, 2, 1);

		// A swipe hides the row at once but only offers an undo popup; undo puts Amy back in her
		// place.
		swipe(list, 0);
		assertEquals("Cal", names(list));
		popupButton(R.id.component_undo_popup_undo);
		assertEquals("Amy,Cal", names(list));

		swipe(list, 0);
		assertEquals("Cal", names(list));
		// Confirming with delete keeps the row gone and the saved count drops to 1 under the
		// filter.
		popupButton(R.id.component_undo_popup_delete);
		assertEquals("Cal", names(list));
		assertLabels(reports, 1, 1);
		// Four stored minus one deleted leaves three, none described as Amy followed by a space.
		assertEquals(3, records().size());
		for (DataBaseValues left : records())
			assertFalse(left.desc.startsWith("Amy "));
	}

	/**
	 * Reads both tab labels from the decor view, with each count in brackets.
	 */
	private static void assertLabels(MyReportsActivity reports, int saved, int exported) {
		View root = reports.getWindow().getDecorView();
		assertEquals("Saved Reports : (" + saved + ")", text(root, R.id.tv_saved_report));
		assertEquals("Exported Reports : (" + exported + ")", text(root, R.id.tv_exported_report));
	}

	@Test
	public void aReopenedDraftIsPrefilledAndItsNextSaveUpdatesIt() {
		// Amy's key is kept to show the reopened draft is saved back under it instead of as a new
		// record.
		long key = store(1, 0, "Amy", mseXml("Amy")).primary_key;
		store(6, 0, "Eve", healthXml("Eve", "ann.lee@clinic.example"));
		MyReportsActivity reports = myReports(dashboardWithProfile());
		ListView list = (ListView) reports.findViewById(R.id.lv_items);

		// Eve's health record (category 6) opens PatientReportsActivity rather than the input
		// form, with her stored xml as the extra.
		row(list, 1).findViewById(R.id.btn_view).performClick();
		Intent health = shadowOf(reports).getNextStartedActivity();
		assertEquals(PatientReportsActivity.class.getName(), health.getComponent().getClassName());
		assertTrue(health.getStringExtra("_xmlPathOrValues").contains("name=\"Eve\""));

		// Viewing an MSE draft first sets the shared Utils.PRIMARY_KEY to its key; the later save
		// then updates that record.
		row(list, 0).findViewById(R.id.btn_view).performClick();
		assertEquals(key, Utils.PRIMARY_KEY);
		InputPatientDetailActivity details = next(reports, InputPatientDetailActivity.class);
		// The form is prefilled from the stored xml; the name is changed so the update shows in
		// the description.
		assertEquals("Amy", text(details.getWindow().getDecorView(), R.id.et_clientname));
		((TextView) details.findViewById(R.id.et_clientname)).setText("Amy Hall");
		details.findViewById(R.id.button_beginassessment).performClick();
		CheckPatientStatusActivity pages = next(details, CheckPatientStatusActivity.class);
		pages.findViewById(R.id.button_small).performClick();

		ArrayList<DataBaseValues> saved = records();
		// Still two records: Amy's row keeps its key, its description now starts with the new
		// name, and its xml still marks Bereavement checked.
		assertEquals(2, saved.size());
		DataBaseValues amy = saved.get(0);
		assertEquals(key, amy.primary_key);
		assertTrue(amy.desc.startsWith("Amy Hall Draft|"));
		assertTrue(amy.xml.contains("isChecked=\"true\">Bereavement<"));
	}

	@Test
	public void anExportedReportOpensItsExportScreenOrWithoutCreditsThePurchaseDialog() {
		// Both records are stored exported, so the exported tab lists Amy then Eve.
		store(1, 1, "Amy", mseXml("Amy"));
		store(6, 1, "Eve", healthXml("Eve", "ann.lee@clinic.example"));
		PaidBilling.set(true);
		ViewProfileActivity profile = createProfile("Ann Lee", "Psychiatrist", "ann.lee@clinic.example", "4321");
		// The terms were agreed inside createProfile, so this launch goes straight to the
		// dashboard.
		MyReportsActivity reports = myReports(open(MainDashBoardActivity.class, launch()));
		reports.findViewById(R.id.tv_exported_report).performClick();
		ListView list = (ListView) reports.findViewById(R.id.lv_items);

		row(list, 0).findViewById(R.id.btn_view).performClick();
		// Without converter credits nothing starts; a dialog offers the purchase instead.
		assertNull(shadowOf(reports).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("To activate this option please download the HTML to PDF converter obtainable via the "
				+ "shopping cart, Examiner Profile", text(dialog.getWindow().getDecorView(), R.id.tv_text));
		dialog.findViewById(R.id.btn_yes).performClick();
		Intent shop = shadowOf(reports).getNextStartedActivity();
		assertEquals(AddExportActivity.class.getName(), shop.getComponent().getClassName());
		// The default given is true, so this passes only if the intent carries from_export set to
		// false.
		assertFalse(shop.getBooleanExtra("from_export", true));

		// After buying, the screen depends on the record: ExportViewActivity for MSE and
		// ExportPatientHealthInfoActivity for the health report.
		buyConverter(profile);
		row(list, 0).findViewById(R.id.btn_view).performClick();
		assertOpens(reports, ExportViewActivity.class, "Amy");
		row(list, 1).findViewById(R.id.btn_view).performClick();
		assertOpens(reports, ExportPatientHealthInfoActivity.class, "Eve");
	}

	/**
	 * Checks the next started intent's target class and that its serialized value record belongs
	 * to the client, by the description's prefix of name, space, Draft and a bar.
	 */
	private static void assertOpens(Activity from, Class<?> type, String client) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertTrue(((DataBaseValues) intent.getSerializableExtra("value")).desc.startsWith(client + " Draft|"));
	}

	@Test
	public void theExportReportsListOpensAndDeletesReports() {
		// Three records are stored with 1 in second place; Cal, stored with 0, is left out of this
		// list, hence the count of 3.
		store(1, 1, "Amy", mseXml("Amy"));
		store(3, 1, "Ben", riskXml(3, "Ben", "no"));
		store(1, 0, "Cal", mseXml("Cal"));
		store(6, 1, "Eve", healthXml("Eve", "ann.lee@clinic.example"));
		MainDashBoardActivity dashboard = dashboardWithProfile();
		dashboard.findViewById(R.id.button_exprof).performClick();
		ViewProfileActivity profile = next(dashboard, ViewProfileActivity.class);
		profile.findViewById(R.id.btn_exportreports).performClick();
		ViewSavedReportsActivity saved = next(profile, ViewSavedReportsActivity.class);
		ListView list = (ListView) saved.findViewById(R.id.viewsaveddrafts_listview);
		View root = saved.getWindow().getDecorView();
		assertEquals("Export Reports", text(root, R.id.tv_pageheading));
		assertEquals("(3)", text(root, R.id.tv_draftschecklist_value));
		assertEquals(View.VISIBLE, saved.findViewById(R.id.tv_swipe_to_delete_txt).getVisibility());
		assertEquals("Amy,Ben,Eve", names(list));
		// Here Ben's risk icon is the background of the checkbox view, not its image drawable as
		// in My Reports.
		assertEquals(R.drawable.viewsavedrafts_riskicon, shadowOf(row(list, 1).findViewById(R.id.iv_checkboxicon)
				.getBackground()).getCreatedFromResId());

		row(list, 0).findViewById(R.id.btn_view).performClick();
		assertOpens(saved, ExportViewActivity.class, "Amy");
		row(list, 2).findViewById(R.id.btn_view).performClick();
		assertOpens(saved, ExportPatientHealthInfoActivity.class, "Eve");

		// Deleting Ben, the middle row, updates the count and list and removes one of the four
		// stored records.
		swipe(list, 1);
		popupButton(R.id.component_undo_popup_delete);
		assertEquals("(2)", text(root, R.id.tv_draftschecklist_value));
		assertEquals("Amy,Eve", names(list));
		assertEquals(3, records().size());
	}

	@Test
	public void theSavedDraftsListResumesAndDeletesDrafts() {
		// The dashboard with a profile is opened before anything is stored; the drafts screen is
		// then built without an intent.
		dashboardWithProfile();
		long amy = store(1, 0, "Amy", mseXml("Amy")).primary_key;
		String ben = store(4, 0, "Ben", riskXml(4, "Ben", "yes")).xml;
		DataBaseValues cal = store(1, 1, "Cal", mseXml("Cal"));
		ViewSavedDraftsActivity drafts = Robolectric.buildActivity(ViewSavedDraftsActivity.class).setup().get();
		idle();
		ListView list = (ListView) drafts.findViewById(R.id.viewsaveddrafts_listview);
		View root = drafts.getWindow().getDecorView();
		assertEquals("Saved Drafts", text(root, R.id.tv_pageheading));
		// Cal, stored with 1 in second place, is not a draft here, so only Amy and Ben are
		// counted.
		assertEquals("(2)", text(root, R.id.tv_draftschecklist_value));
		assertEquals("Amy,Ben", names(list));

		// Resuming Ben passes his xml unchanged, sets the shared section to his category 4 and
		// marks the start as from a saved record.
		list.performItemClick(row(list, 1), 1, 0);
		Intent resume = shadowOf(drafts).getNextStartedActivity();
		assertEquals(InputPatientDetailActivity.class.getName(), resume.getComponent().getClassName());
		assertEquals(ben, resume.getStringExtra("_xmlPathOrValues"));
		assertEquals(4, Utils.SELECTED_SECTION);
		assertTrue(Utils.isFromSaveRecord);

		// Cal was saved last, and its key is still set: the resumed draft saves into itself.
		Utils.PRIMARY_KEY = cal.primary_key;
		list.performItemClick(row(list, 0), 0, 0);
		InputPatientDetailActivity details = next(drafts, InputPatientDetailActivity.class);
		((TextView) details.findViewById(R.id.et_clientname)).setText("Amy Hall");
		details.findViewById(R.id.button_beginassessment).performClick();
		next(details, CheckPatientStatusActivity.class).findViewById(R.id.button_small).performClick();
		ArrayList<DataBaseValues> saved = records();
		// Three records still: Amy's row, first, keeps her key and gets the new name, while Cal's
		// description and xml are untouched.
		assertEquals(3, saved.size());
		assertEquals(amy, saved.get(0).primary_key);
		assertTrue(saved.get(0).desc.startsWith("Amy Hall Draft|"));
		assertEquals(cal.desc, saved.get(2).desc);
		assertEquals(cal.xml, saved.get(2).xml);

		swipe(list, 0);
		assertEquals("Ben", names(list));
		popupButton(R.id.component_undo_popup_undo);
		assertEquals("Amy,Ben", names(list));
		swipe(list, 0);
		popupButton(R.id.component_undo_popup_delete);
		assertEquals("(1)", text(root, R.id.tv_draftschecklist_value));
		assertEquals("Ben", names(list));
		// One of three deleted leaves two.
		assertEquals(2, records().size());
		// A fresh data source finds no row for Amy's key, so the delete reached the database; it
		// is closed after the lookup.
		EaxminationDataSource source = new EaxminationDataSource(drafts);
		source.open();
		assertNull(source.getExaminationByRowIndex((int) amy));
		source.close();
	}
}
