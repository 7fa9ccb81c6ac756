/*
 * Exercises the examiner profile through Robolectric: creating it from the dashboard's form,
 * viewing it, editing it and having a newly launched dashboard read the edit, plus mailing a
 * forgotten passcode through a local ReportServer. StartSteps helpers open the dashboard, fill the
 * form's four fields and launch activities from captured intents. The passcode test points WebTask
 * at the server through a system property and clears it in finally, because a system property is
 * shared by everything later in the same JVM.
 */
package com.main.mse;

import static com.main.mse.StartSteps.createProfile;
import static com.main.mse.StartSteps.dashboard;
import static com.main.mse.StartSteps.fill;
import static com.main.mse.StartSteps.open;
import static com.main.mse.StartSteps.profileForm;
import static com.main.mse.StartSteps.tap;
import static com.main.mse.StartSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.main.base.MSEApplication;
import com.main.commonutils.WebTask;
import com.main.mse.db.SharedPreferencesManager;
import com.main.stub.ReportServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The examiner profile, created, viewed and edited, and the passcode mailed through the
 * report server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * TemporaryFolder gives the report server a root directory that is created before each test
	 * and removed after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void createRejectsABadEmailThenStoresAndShowsTheProfile() {
		EditOrCreateNewProfileActivity form = profileForm(dashboard());
		fill(form, "Ann Lee", "Psychiatrist", "ann.lee.example", "4321");
		// An email with no @ sign, as here, is refused with an alert, the form stays open and no
		// profile preference is written.
		form.findViewById(R.id.button_savechanges).performClick();
		assertEquals("Provide a valid email", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(form.isFinishing());
		assertFalse(new SharedPreferencesManager().CheckExaminerProfilePreference(form));

		((TextView) form.findViewById(R.id.et_email)).setText("ann.lee@clinic.example");
		form.findViewById(R.id.button_savechanges).performClick();
		// A valid save shows a toast, finishes the form and starts ViewProfileActivity, which
		// shows the stored fields and an export count of "00".
		assertEquals("Examiner profile has been saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		ViewProfileActivity view = open(ViewProfileActivity.class, shadowOf(form).getNextStartedActivity());
		assertEquals("Ann Lee", text(view, R.id.tv_name_value));
		assertEquals("Psychiatrist", text(view, R.id.tv_proffession_value));
		assertEquals("ann.lee@clinic.example", text(view, R.id.tv_email_value));
		assertEquals("4321", text(view, R.id.tv_pass_value));
		assertEquals("00", text(view, R.id.tv_exportreports));
	}

	@Test
	public void anEditIsStoredAndTheDashboardUsesIt() {
		ViewProfileActivity view = createProfile("Ann Lee", "Psychiatrist", "ann.lee@clinic.example", "4321");
		// The header's right icon opens the form prefilled with the stored profession.
		view.findViewById(R.id.iv_headerright).performClick();
		EditOrCreateNewProfileActivity form = open(EditOrCreateNewProfileActivity.class,
				shadowOf(view).getNextStartedActivity());
		assertEquals("Psychiatrist", text(form, R.id.et_proffession));
		((TextView) form.findViewById(R.id.et_proffession)).setText("Psychologist");
		form.findViewById(R.id.button_savechanges).performClick();
		assertEquals("Examiner profile has been changed", ShadowToast.getTextOfLatestToast());
		// The edit returns RESULT_OK; a freshly launched dashboard then holds the new profession
		// in the application's mExaminerDetails, and its first row opens the patient details
		// screen.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		MainDashBoardActivity dashboard = open(MainDashBoardActivity.class, StartSteps.launch());
		assertEquals("Psychologist", ((MSEApplication) dashboard.getApplication()).mExaminerDetails.examinerProfession);
		tap(dashboard.findViewById(R.id.inc_row_layout_01));
		assertEquals(InputPatientDetailActivity.class.getName(),
				shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	/** The profile screen started without a profile shows the one created from it on return. */
	@Test
	public void aProfileCreatedFromTheEmptyProfileScreenShowsOnReturn() {
		dashboard();
		// The profile screen is built while no profile exists and is paused while the form is
		// open, so its resume is what must show the saved name and passcode.
		ActivityController<ViewProfileActivity> view = Robolectric.buildActivity(ViewProfileActivity.class).setup();
		assertEquals("Examiner name not been set.", text(view.get(), R.id.tv_name_value));
		view.get().findViewById(R.id.iv_headerright).performClick();
		view.pause();
		EditOrCreateNewProfileActivity form = open(EditOrCreateNewProfileActivity.class,
				shadowOf(view.get()).getNextStartedActivity());
		fill(form, "Ann Lee", "Psychiatrist", "ann.lee@clinic.example", "4321");
		form.findViewById(R.id.button_savechanges).performClick();
		view.resume();
		assertEquals("Ann Lee", text(view.get(), R.id.tv_name_value));
		assertEquals("4321", text(view.get(), R.id.tv_pass_value));
	}

	@Test
	public void forgotPasscodeMailsThePasscodeToTheExaminerOrSaysItFailed() throws Exception {
		// Port 0 lets the server take a free port; its URL goes into the system property that
		// WebTask reads.
		ReportServer server = ReportServer.start(0, folder.getRoot());
		System.setProperty(WebTask.SERVER_PROPERTY, server.getUrl());
		try {
			ViewProfileActivity view = createProfile("Ann Lee", "Psychiatrist", "ann.lee@clinic.example", "4321");
			// The first request must leave exactly one mail file, whose first line is the To
			// header with the examiner's address and whose text contains the passcode.
			forgotPasscode(view);
			assertEquals("Your passcode has been sent to ann.lee@clinic.example", ShadowToast.getTextOfLatestToast());
			File[] mails = server.getOutbox().listFiles();
			assertEquals(1, mails.length);
			String mail = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
			assertTrue(mail.startsWith("To: ann.lee@clinic.example\n"));
			assertTrue(mail.contains("4321"));

			// Once the server is stopped, the same tap must end in the failure toast; finally
			// calls stop again for the case where an assertion fails before this point.
			server.stop();
			forgotPasscode(view);
			assertEquals("Error ! failed to send", ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty(WebTask.SERVER_PROPERTY);
			server.stop();
		}
	}

	/** Taps "forgot passcode" and waits, bounded, for the toast that answers it. */
	private static void forgotPasscode(ViewProfileActivity view) throws InterruptedException {
		// Counting the toasts before the tap lets the wait detect a new toast even when its text
		// matches an earlier one.
		int toasts = ShadowToast.shownToastCount();
		view.findViewById(R.id.tv_forgot_pass).performClick();
		// The answer arrives later, so the loop idles the main looper and sleeps 20 ms until a new
		// toast appears, giving up after ten seconds; the caller's toast assertion then fails if
		// none came.
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
