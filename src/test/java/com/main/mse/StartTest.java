/*
 * Checks the first start: the splash shows its version and opens the terms after two seconds,
 * agreeing opens the dashboard, later starts skip the terms, and the purchase items are seeded
 * once. A second test taps section rows without an examiner profile and checks the alert that
 * leads to the profile form.
 */
package com.main.mse;

import static com.main.mse.StartSteps.dashboard;
import static com.main.mse.StartSteps.launch;
import static com.main.mse.StartSteps.open;
import static com.main.mse.StartSteps.tap;
import static com.main.mse.StartSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.main.base.MSEApplication;
import com.main.commonutils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The splash, the terms and the dashboard, from the launcher activity on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartEndsOnTheTermsAndAgreeingSkipsThemFromThenOn() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("Version: 1", text(splash, R.id.tv_version));
		// At 1900 ms nothing has started; 100 ms more, 2000 in all, starts the next screen and
		// finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());

		TermsConditionsActivity terms = open(TermsConditionsActivity.class, shadowOf(splash).getNextStartedActivity());
		assertTrue(text(terms, R.id.wv).contains("Mental State Examination (MSE)"));
		terms.findViewById(R.id.button_agreeproceed).performClick();
		assertTrue(terms.isFinishing());
		open(MainDashBoardActivity.class, shadowOf(terms).getNextStartedActivity());

		// Once the terms are agreed, a new launch goes straight to the dashboard.
		open(MainDashBoardActivity.class, launch());
		// Seeded once: a second start finds the five rows and adds none.
		assertEquals(5, MSEApplication.PurchaseItemList.size());
		assertEquals("Html to Pdf Report Converter", MSEApplication.PurchaseItemList.get(0).itemName);
		assertEquals(25, MSEApplication.PurchaseItemList.get(0).itemCount);
		assertEquals("40 PDF Report Exports", MSEApplication.PurchaseItemList.get(4).itemName);
	}

	@Test
	public void sectionRowWithoutProfileAsksForOne() {
		MainDashBoardActivity dashboard = dashboard();
		// tap sends real down and up touch events; the row still records its section, 2, though no
		// screen opens.
		tap(dashboard.findViewById(R.id.inc_row_layout_02));
		assertEquals(2, Utils.SELECTED_SECTION);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Alert !", dialogText(alert, R.id.tv_header));
		assertEquals("Pleaes set Examiner profile", dialogText(alert, R.id.tv_text));
		assertNull(shadowOf(dashboard).getNextStartedActivity());

		alert.findViewById(R.id.btn_cancel).performClick();
		assertFalse(alert.isShowing());

		// Row 06 shows the same dialog object again.
		tap(dashboard.findViewById(R.id.inc_row_layout_06));
		assertTrue(alert.isShowing());
		assertEquals("Ok", dialogText(alert, R.id.btn_yes));
		alert.findViewById(R.id.btn_yes).performClick();
		assertFalse(alert.isShowing());
		// Ok starts the profile form for a result, so it is read from the for-result queue, not
		// the plain started intent.
		ShadowActivity.IntentForResult create = shadowOf(dashboard).getNextStartedActivityForResult();
		open(EditOrCreateNewProfileActivity.class, create.intent);
	}

	/**
	 * Reads a text view inside the dialog by id.
	 */
	private static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
