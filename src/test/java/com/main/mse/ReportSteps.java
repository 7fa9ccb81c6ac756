package com.main.mse;

import static com.main.mse.StartSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.ixneza.android.blundell.simpleinappbillingv3.ui.PurchasePassportActivity;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.mse.db.EaxminationDataSource;
import com.main.mse.viewpager.Entities;
import com.main.mse.viewpager.PatientEntities;
import com.main.mse.viewpager.RiskEntities;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Stored records and the steps through the report lists, shared by the list and export tests.
 * Records are stored as Utils' save methods store them: the model's XML from a parsed template, the
 * "<name> Draft|<date>" description, finalSave and category.
 */
final class ReportSteps {

	static final String DATE = "Monday, 2 June 2025, 10:00 AM";
	static final String[] RISK_TEMPLATES = { "SelfHarmAndSucideRisk_checklist_entities.xml",
			"Violence&AggresionRisk_checklist_entities.xml", "ChildHarmRisk_checklist_entities.xml",
			"SexualHarmRisk_checklist_entities.xml" };

	private ReportSteps() {
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** An MSE: a few findings ticked on three pages, two page notes and a presenting issue. */
	static String mseXml(String client) {
		Entities mse = Utils.ParseXmlFromFile_mse(context(), "Mse_checklist_entities.xml");
		user(mse.user, client);
		tick(mse, "Contextual", "Bereavement");
		tick(mse, "Appearance", "Tall");
		tick(mse, "General", "Self-neglect");
		tick(mse, "General", "Alcohol misuse");
		mse.form.context_note = "Lost job in March";
		mse.form.presentingIssues = "Low mood after redundancy";
		return Entities.CreateXml(mse);
	}

	private static void tick(Entities mse, String page, String finding) {
		for (Entities.CheckListEntities list : mse.checklist_SubentitiesArray)
			if (list.name.equals(page))
				for (Entities.Listt heading : list.arrayOfLists)
					for (Entities.Items item : heading.arrayOfitems)
						if (item.nodecontent.equals(finding)) {
							item.isChecked = true;
							return;
						}
		throw new AssertionError("no finding " + finding);
	}

	/**
	 * A risk checklist of a section (2-5) whose items of every page are answered in turn from
	 * answers.
	 */
	static String riskXml(int section, String client, String... answers) {
		RiskEntities risk = Utils.ParseXmlFromFile_risk(context(), RISK_TEMPLATES[section - 2]);
		user(risk.riskUser, client);
		for (RiskEntities.RiskCheckListEntities page : risk.checklist_SubentitiesArray)
			if (page.arrayOfLists != null)
				for (RiskEntities.RiskListt list : page.arrayOfLists)
					for (int i = 0; i < list.arrayOfitems.size(); i++)
						list.arrayOfitems.get(i).isChecked = answers[i % answers.length];
		return RiskEntities.CreateXml(risk);
	}

	private static void user(Entities.User user, String client) {
		user.name = client;
		user.dob = "May 17 1980";
		user.gender = "Female";
		user.age = "45";
		user.examinerName = "Ann Lee";
		user.examinerProfession = "Psychiatrist";
		user.examinerEmail = "ann.lee@clinic.example";
		user.passcode = "4321";
	}

	/** A health profile with its scores; psychosis and socialHealth differ on purpose. */
	static String healthXml(String client, String examinerEmail) {
		PatientEntities health = Utils.ParseXmlFromFile_patient(context(), "patient_health_profile.xml");
		health.user.name = client;
		health.user.dob = "Saturday, 17 May 1980";
		health.user.todayDate = "Monday, 2 June 2025";
		health.user.gender = "Male";
		health.user.examinerName = "Ann Lee";
		health.user.examinerEmail = examinerEmail;
		health.user.passcode = "4321";
		health.user.body_mas_index = 22.5f;
		health.user.pain = 100;
		health.user.psychosis = 75;
		health.user.socialHealth = 25;
		health.user.mentalHealth = 60;
		return PatientEntities.CreateXml(health);
	}

	/** Stores a record as Utils' save methods do and returns it with its key. */
	static DataBaseValues store(int section, int finalSave, String client, String xml) {
		return store(section, finalSave, client, xml, 0);
	}

	/** The same for a risk checklist rated riskCount. */
	static DataBaseValues store(int section, int finalSave, String client, String xml, int riskCount) {
		DataBaseValues values = new DataBaseValues();
		values.risk_count = riskCount;
		values.xml = xml;
		values.desc = client + " Draft|" + DATE;
		values.finalSave = finalSave;
		values.mentalTestCategory = section;
		EaxminationDataSource source = new EaxminationDataSource(context());
		source.open();
		values.primary_key = source.addUpdateExamination(values);
		source.close();
		Utils.PRIMARY_KEY = -1;
		return values;
	}

	/** Dashboard's My Reports. */
	static MyReportsActivity myReports(MainDashBoardActivity dashboard) {
		dashboard.findViewById(R.id.btn_my_reports).performClick();
		MyReportsActivity reports = open(MyReportsActivity.class, shadowOf(dashboard).getNextStartedActivity());
		idle();
		return reports;
	}

	/** The row view at a list position, once its window has laid the rows out. */
	static View row(ListView list, int position) {
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The client names the list shows, in order. */
	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.append(i > 0 ? "," : "").append(((DataBaseValues) list.getAdapter().getItem(i)).desc.split(" ")[0]);
		return names.toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Drags a row sideways by 250 pixels with down, move and up events. */
	static void swipe(ListView list, int position) {
		View row = row(list, position);
		float x = list.getWidth() / 2f - 125;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 4; step++)
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE, x + 250 * step / 4f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, x + 250, y, 0));
		idle();
	}

	/** Presses a button of the undo popup that a swipe opened. */
	static void popupButton(int id) {
		for (View root : WindowManagerGlobal.getInstance().getWindowViews())
			if (root.isShown() && root.findViewById(id) != null) {
				root.findViewById(id).performClick();
				idle();
				return;
			}
		throw new AssertionError("no popup button");
	}

	/** Opens the filter of My Reports and picks the entry at position. */
	static void pick(MyReportsActivity reports, int position) {
		reports.findViewById(R.id.dd_records).performClick();
		idle();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			ListView list = root == reports.getWindow().getDecorView() ? null : listIn(root);
			if (list != null && root.isShown()) {
				list.performItemClick(row(list, position), position, position);
				idle();
				return;
			}
		}
		throw new AssertionError("the filter list did not open");
	}

	private static ListView listIn(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = listIn(((ViewGroup) view).getChildAt(i));
				if (list != null)
					return list;
			}
		return null;
	}

	/** The profile's Add Export: buys the converter through the billing stand-in (5 credits). */
	static void buyConverter(ViewProfileActivity profile) {
		profile.findViewById(R.id.btn_addexport).performClick();
		AddExportActivity shop = open(AddExportActivity.class, shadowOf(profile).getNextStartedActivity());
		row((ListView) shop.findViewById(R.id.addexportprices_listview), 0).findViewById(R.id.button_buy_row1)
				.performClick();
		ShadowActivity.IntentForResult request = shadowOf(shop).getNextStartedActivityForResult();
		PurchasePassportActivity purchase = Robolectric.buildActivity(PurchasePassportActivity.class, request.intent)
				.setup().get();
		idle();
		shadowOf(shop).receiveResult(request.intent, shadowOf(purchase).getResultCode(),
				shadowOf(purchase).getResultIntent());
		assertEquals("Item has been purchased successfully", ShadowToast.getTextOfLatestToast());
	}

	/** Runs the main looper until a toast after the first `before` ones reads expected. */
	static void awaitToast(int before, String expected) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !(ShadowToast.shownToastCount() > before
				&& expected.equals(ShadowToast.getTextOfLatestToast()))) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.shownToastCount() > before);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}
}
