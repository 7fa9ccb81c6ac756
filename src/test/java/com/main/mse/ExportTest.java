package com.main.mse;

import static com.main.mse.AssessSteps.dashboardWithProfile;
import static com.main.mse.AssessSteps.next;
import static com.main.mse.ReportSteps.awaitToast;
import static com.main.mse.ReportSteps.buyConverter;
import static com.main.mse.ReportSteps.healthXml;
import static com.main.mse.ReportSteps.mseXml;
import static com.main.mse.ReportSteps.myReports;
import static com.main.mse.ReportSteps.riskXml;
import static com.main.mse.ReportSteps.row;
import static com.main.mse.ReportSteps.store;
import static com.main.mse.ReportSteps.text;
import static com.main.mse.StartSteps.createProfile;
import static com.main.mse.StartSteps.launch;
import static com.main.mse.StartSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.vending.billing.util.PaidBilling;
import com.main.base.MSEApplication;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.WebTask;
import com.main.stub.ReportServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored report opens its page filled from the record and Mail has the report
 * server stand-in render and mail it, spending one bought credit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExportTest.RecordingWebView.class)
public class ExportTest {

	/**
	 * Toasts for a mail the server accepted and for one it refused or could not reach.
	 */
	private static final String SENT = "Mail sent to ann.lee@clinic.example";
	private static final String FAILED = "Error ! failed to send";

	/** Keeps every URL a WebView is given, javascript: calls included. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static and shared by every WebView, and cleared before each test, so index 0 is the
		 * first page loaded in the test even when several reports are opened.
		 */
		static final List<String> urls = new ArrayList<String>();

		/**
		 * Records the URL, then defers to ShadowWebView so that its own bookkeeping of the last
		 * loaded URL still happens.
		 */
		@Implementation
		@Override
		protected void loadUrl(String url) {
			urls.add(url);
			super.loadUrl(url);
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ReportServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port; getUrl reports the port it took.
		server = ReportServer.start(0, folder.getRoot());
		System.setProperty(WebTask.SERVER_PROPERTY, server.getUrl());
		RecordingWebView.urls.clear();
	}

	@After
	public void stopServer() {
		// Clears the property so that later tests do not reach the stopped server, and sets
		// billing back to unpaid.
		System.clearProperty(WebTask.SERVER_PROPERTY);
		server.stop();
		PaidBilling.set(false);
	}

	/** A first start with a profile and the converter bought (5 credits); My Reports' exported tab. */
	private static MyReportsActivity exportedReports() {
		// Billing is paid before buying so that the converter purchase succeeds and grants 5
		// credits; launch() is then a fresh start that reads them back.
		PaidBilling.set(true);
		buyConverter(createProfile("Ann Lee", "Psychiatrist", "ann.lee@clinic.example", "4321"));
		MyReportsActivity reports = myReports(open(MainDashBoardActivity.class, launch()));
		// Switches My Reports to its exported tab, where the stored reports are listed.
		reports.findViewById(R.id.tv_exported_report).performClick();
		return reports;
	}

	/** The row's View, then its page loaded and the time the export screen waits before filling it. */
	private static <T extends Activity> T view(Activity list, int position, Class<T> type) {
		// My Reports holds its rows in lv_items, while the saved-reports screen reached from the
		// profile uses viewsaveddrafts_listview.
		ListView rows = (ListView) list.findViewById(list instanceof MyReportsActivity ? R.id.lv_items
				: R.id.viewsaveddrafts_listview);
		row(rows, position).findViewById(R.id.btn_view).performClick();
		return loaded(next(list, type));
	}

	private static <T extends Activity> T loaded(T export) {
		WebView page = (WebView) export.findViewById(R.id.wv_export);
		// Robolectric's WebView loads nothing, so the page-finished callback is fired by hand; the
		// export screen fills the page after a delay, which one second of idling covers.
		shadowOf(page).getWebViewClient().onPageFinished(page, RecordingWebView.urls.get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return export;
	}

	/** The javascript: call made to the page function, or an error if there was none. */
	private static String call(String function) {
		// Returns the first recorded URL that calls the function, so a later call to the same
		// function is never seen.
		for (String url : RecordingWebView.urls)
			if (url.startsWith("javascript:" + function + "("))
				return url;
		throw new AssertionError("no call of " + function + " in " + RecordingWebView.urls);
	}

	/** The one string the call hands the page function, checked to be a well-formed script string. */
	private static String argument(String function) throws JSONException {
		String url = call(function);
		// Strips the "javascript:name(" prefix and the closing parenthesis; for example
		// javascript:showIntent("yes,no") leaves "yes,no" still in its quotes.
		String literal = url.substring(("javascript:" + function + "(").length(), url.length() - 1);
		// Accepts only one double-quoted literal whose characters are neither quotes, backslashes
		// nor line breaks, unless escaped, so an apostrophe or backslash in the data cannot end it
		// early; JSONArray then undoes the escapes.
		assertTrue(literal, literal.matches("\"([^\"\\\\\\n\\r]|\\\\.)*\""));
		return new JSONArray("[" + literal + "]").getString(0);
	}

	private static void mail(Activity export, String expectedToast) throws Exception {
		// Takes the toast count before the tap and passes it to awaitToast along with the expected
		// text.
		int before = ShadowToast.shownToastCount();
		export.findViewById(R.id.button_mail).performClick();
		awaitToast(before, expectedToast);
	}

	/** The one mail in the outbox: checks its address and subject, returns its PDF's text. */
	private String mailedPdf(String subject, String kind) throws Exception {
		// Each sent mail is one file in the outbox; it is deleted after being read so that a
		// second mail in the same test is again the only file.
		File[] mails = server.getOutbox().listFiles();
		assertEquals(1, mails.length);
		String mail = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
		mails[0].delete();
		// A mail is a To line, a Subject line and an Attachment line, so the third line after
		// "Attachment: " is the path of the PDF.
		assertTrue(mail, mail.startsWith("To: ann.lee@clinic.example\nSubject: " + subject + "\nAttachment: "));
		File pdf = new File(mail.split("\n")[2].substring("Attachment: ".length()));
		assertTrue(pdf.getName().startsWith(kind + "_"));
		// The extracted text puts each field name and its value on lines of their own, so callers
		// search for "name\nvalue\n".
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(doc);
		}
	}

	private static void assertCredits(int credits) {
		assertEquals(credits, MSEApplication.totalExportCount);
		// The credits must match in the static and in the preferences; the default of -1 makes a
		// missing key fail.
		assertEquals(credits, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getInt("TotalExportCount", -1));
	}

	@Test
	public void anMseReportShowsItsFindingsAndMailsThemForOneCredit() throws Exception {
		// A name with an apostrophe and a note with a backslash reach the page and the report as typed.
		store(1, 1, "Amy", mseXml("Amy O'Neil").replace("Lost job in March", "Lost job in March (mood 3\\10)"));
		ExportViewActivity export = view(exportedReports(), 0, ExportViewActivity.class);
		assertEquals("Export Report", text(export.getWindow().getDecorView(), R.id.tv_pageheading));
		assertEquals("file:///android_asset/mental_state.html", RecordingWebView.urls.get(0));
		// The common argument is comma-joined, starting with the examiner's name and profession
		// and then the client's name, age, date of birth and so on.
		assertTrue(argument("showCommonParam").startsWith("Ann Lee,Psychiatrist,Amy O'Neil,45,May 17 1980,Female,NOT STATED/UNKNOWN,"));
		assertEquals("Bereavement{@}", argument("showContextualParam"));
		assertEquals("Self-neglect{@}{@}{@}Alcohol misuse", argument("showGeneralParam"));
		// {@} separates the fields within one argument.
		assertTrue(argument("showNotesParam").startsWith("Lost job in March (mood 3\\10){@}UNREMARKABLE{@}"));

		mail(export, SENT);
		String pdf = mailedPdf("MSE Report", "form");
		for (String field : new String[] { "fore_name\nAmy O'Neil", "losses\nBereavement", "height\nTall",
				"neglect\nSelf-neglect", "drugs\nAlcohol misuse", "add_com_conf\nLost job in March (mood 3\\10)",
				"presenting_problem\nLow mood after redundancy" })
			assertTrue(field, pdf.contains(field + "\n"));
		// Five bought credits less one mail leave 4.
		assertCredits(4);
	}

	@Test
	public void aViolenceReportShowsItsBandAndAnswersAndMailsThem() throws Exception {
		store(3, 1, "Ben", riskXml(3, "Ben", "yes", "no"), 10);
		ExportViewActivity export = view(exportedReports(), 0, ExportViewActivity.class);
		// The violence report loads its own page, and its common argument ends with the band, here
		// Medium.
		assertEquals("file:///android_asset/violence_aggression_4.html", RecordingWebView.urls.get(0));
		assertTrue(argument("showCommonParam").endsWith(",Dk,Medium"));
		assertTrue(argument("showRiskFactor").startsWith(",Medium Violence/Aggression Risk,"));
		assertEquals("yes,no,yes,no", argument("showDemographic"));
		assertEquals("yes,no", argument("showIntent"));

		mail(export, SENT);
		String pdf = mailedPdf("Violence / Aggression Report", "violence");
		for (String field : new String[] { "fore_name\nBen", "RISK_ALGO_RESULT\n45", "uya\nyes", "swr\nno",
				"jus_act\nno", "doe_car\nno", "tac_id\nno" })
			assertTrue(field, pdf.contains(field + "\n"));
		assertCredits(4);
	}

	@Test
	public void theOtherRiskKindsGoToTheirOwnEndpointsWithEachAnswerUnderItsName() throws Exception {
		// Three risk kinds, stored in order and therefore listed at positions 0, 1 and 2; three
		// mails take the 5 credits down to 2.
		store(2, 1, "Cy", riskXml(2, "Cy", "yes", "no"));
		store(4, 1, "Di", riskXml(4, "Di", "yes", "no"));
		store(5, 1, "Ed", riskXml(5, "Ed", "yes", "no"));
		MyReportsActivity reports = exportedReports();

		mail(view(reports, 0, ExportViewActivity.class), SENT);
		// urls.get(0) is still this first page, since the list is not cleared between views within
		// a test.
		assertEquals("file:///android_asset/sucide_4.html", RecordingWebView.urls.get(0));
		String pdf = mailedPdf("Self harm & suicide Report", "sucide");
		// Mental state items 7 and 8 ("no", "yes").
		assertTrue(pdf.contains("ext_ang\nno\nch_ph\nyes\n"));

		mail(view(reports, 1, ExportViewActivity.class), SENT);
		pdf = mailedPdf("Child harm Report", "child");
		// The answers are listed under each factor's form name, showing that "yes" and "no" reach
		// the right ones.
		assertTrue(pdf.contains("cal\nno\next_ang\nyes\n"));

		mail(view(reports, 2, ExportViewActivity.class), SENT);
		pdf = mailedPdf("Suspected Risk Assessment", "sexual");
		assertTrue(pdf.contains("fore_name\nEd\n"));
		assertCredits(2);
	}

	@Test
	public void childAndSexualHarmReportsMailEveryFactorTheFormAsks() throws Exception {
		// The same riskXml helper is called with a single answer here.
		String child = riskXml(4, "Di", "yes");
		String sexual = riskXml(5, "Ed", "yes");
		store(4, 1, "Di", child);
		store(5, 1, "Ed", sexual);
		MyReportsActivity reports = exportedReports();

		mail(view(reports, 0, ExportViewActivity.class), SENT);
		// The child export posts a behavioural and a mental state answer both as tho_the; the form keeps one.
		assertEveryAnswerYes(child, 1, mailedPdf("Child harm Report", "child"));
		mail(view(reports, 1, ExportViewActivity.class), SENT);
		assertEveryAnswerYes(sexual, 0, mailedPdf("Suspected Risk Assessment", "sexual"));
	}

	/** Each factor the report answers "yes" is mailed as a "yes" (less shared names), and none as "no". */
	private static void assertEveryAnswerYes(String xml, int sharedNames, String pdf) {
		// Counts the yes attributes in the XML and the yes values in the PDF text; for example, 3
		// checked answers with 1 shared name must appear as 2 yeses, and no value may be "no".
		assertFalse(pdf, pdf.contains("\nno\n"));
		assertEquals(xml.split("isChecked=\"yes\"", -1).length - 1 - sharedNames,
				pdf.split("\nyes\n", -1).length - 1);
	}

	@Test
	public void theHealthProfileFillsTheInfographicAndMailsIt() throws Exception {
		store(6, 1, "Eve", healthXml("Eve O'Hara", "ann.lee@clinic.example"));
		ExportPatientHealthInfoActivity export = view(exportedReports(), 0, ExportPatientHealthInfoActivity.class);
		assertEquals("file:///android_asset/patient_health_info/infographic.html", RecordingWebView.urls.get(0));
		String setup = call("page_data_setup");
		// page_data_setup receives an object literal rather than a string, so it is parsed as a
		// JSON object once the prefix and closing parenthesis are cut off.
		JSONObject data = new JSONObject(setup.substring("javascript:page_data_setup(".length(), setup.length() - 1));
		assertEquals("Eve O'Hara", data.getString("examinee"));
		// The infographic shows the date of birth as day/month/year.
		assertEquals("17/05/1980", data.getString("date_of_birth"));
		assertEquals("75", data.getString("odd_thinking_status"));
		assertEquals("Y{@}N{@}N", data.getString("yn_odd_thinking_status"));
		assertEquals("25", data.getString("social_health_index"));

		mail(export, SENT);
		String pdf = mailedPdf("Patient Health Profile", "infographic");
		for (String field : new String[] { "examinee\nEve O'Hara", "unusual_thoughts_status\nY{@}N{@}N",
				"pain_status\nY{@}N{@}N", "mental_health_index\n60" })
			assertTrue(field, pdf.contains(field + "\n"));
		assertCredits(4);
	}

	@Test
	public void aRefusalOrAnUnreachableServerSpendsNothing() throws Exception {
		store(1, 1, "Amy", mseXml("Amy"));
		// A profile kept without the examiner's e-mail: the server refuses to mail it.
		store(6, 1, "Eve", healthXml("Eve", ""));
		MyReportsActivity reports = exportedReports();

		// The health profile is row 1 after the MSE report; a refusal shows the failure toast,
		// leaves the outbox empty and keeps all 5 credits.
		mail(view(reports, 1, ExportPatientHealthInfoActivity.class), FAILED);
		assertEquals(0, server.getOutbox().listFiles().length);
		assertCredits(5);

		int closed;
		// Binds a free port and closes it at once, so that nothing is listening there and the mail
		// cannot connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// Overridden mid-test; the @After clears it again.
		System.setProperty(WebTask.SERVER_PROPERTY, "http://127.0.0.1:" + closed);
		mail(view(reports, 0, ExportViewActivity.class), FAILED);
		assertCredits(5);
	}

	@Test
	public void withoutCreditsMailShowsThePurchaseDialog() {
		store(1, 1, "Amy", mseXml("Amy"));
		// dashboardWithProfile sets the credits to 0 and buys nothing, and this path reaches the
		// report through the profile's Export Reports screen.
		MainDashBoardActivity dashboard = dashboardWithProfile();
		dashboard.findViewById(R.id.button_exprof).performClick();
		ViewProfileActivity profile = next(dashboard, ViewProfileActivity.class);
		profile.findViewById(R.id.btn_exportreports).performClick();
		ExportViewActivity export = view(next(profile, ViewSavedReportsActivity.class), 0, ExportViewActivity.class);

		// With no credits, Mail shows an Alert; Yes opens the shop flagged from_export, finishes
		// the export screen and mails nothing.
		export.findViewById(R.id.button_mail).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Alert", text(dialog.getWindow().getDecorView(), R.id.tv_header));
		dialog.findViewById(R.id.btn_yes).performClick();
		Intent shop = shadowOf(export).getNextStartedActivity();
		assertEquals(AddExportActivity.class.getName(), shop.getComponent().getClassName());
		assertTrue(shop.getBooleanExtra("from_export", false));
		assertTrue(export.isFinishing());
		assertEquals(0, server.getOutbox().listFiles().length);
	}

	@Test
	public void theLastExportStepStartedWithARecordShowsAndMailsIt() throws Exception {
		// The record goes straight into LastExportStepActivity as its "value" extra; the fresh
		// dashboard start before it reads the bought credits back.
		DataBaseValues report = store(3, 1, "Ben", riskXml(3, "Ben", "yes", "no"), 10);
		PaidBilling.set(true);
		buyConverter(createProfile("Ann Lee", "Psychiatrist", "ann.lee@clinic.example", "4321"));
		open(MainDashBoardActivity.class, launch());
		LastExportStepActivity export = Robolectric.buildActivity(LastExportStepActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LastExportStepActivity.class).putExtra("value", report))
				.setup().get();
		loaded(export);
		assertEquals("file:///android_asset/violence_aggression_4.html", RecordingWebView.urls.get(0));
		assertTrue(call("showCommonParam").contains("Ben"));

		mail(export, SENT);
		// This screen's attachment name starts with "form", whereas the same kind of report mailed
		// from the list starts with "violence".
		String pdf = mailedPdf("Violence / Aggression Report", "form");
		assertTrue(pdf.contains("fore_name\nBen\n"));
		assertTrue(pdf.contains("mse_age\n45\n"));
	}
}
