package com.main.mse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The app's start path walked as a user walks it, shared by the start, profile and credits tests.
 */
final class StartSteps {

	private StartSteps() {
	}

	/** Starts the launcher activity, lets the splash pass and returns the intent it opened. */
	static Intent launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Builds the activity an intent names, after checking it names the expected one. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A first start: agrees to the terms and returns the dashboard that opens. */
	static MainDashBoardActivity dashboard() {
		TermsConditionsActivity terms = open(TermsConditionsActivity.class, launch());
		terms.findViewById(R.id.button_agreeproceed).performClick();
		return open(MainDashBoardActivity.class, shadowOf(terms).getNextStartedActivity());
	}

	/** Opens the empty profile form from the dashboard's Examiner Profile button. */
	static EditOrCreateNewProfileActivity profileForm(MainDashBoardActivity dashboard) {
		dashboard.findViewById(R.id.button_exprof).performClick();
		return open(EditOrCreateNewProfileActivity.class, shadowOf(dashboard).getNextStartedActivity());
	}

	/** Types the four profile fields. */
	static void fill(Activity form, String name, String profession, String email, String passcode) {
		((TextView) form.findViewById(R.id.et_name)).setText(name);
		((TextView) form.findViewById(R.id.et_proffession)).setText(profession);
		((TextView) form.findViewById(R.id.et_email)).setText(email);
		((TextView) form.findViewById(R.id.et_password)).setText(passcode);
	}

	/** A first start through to a saved profile; returns the profile view that opens. */
	static ViewProfileActivity createProfile(String name, String profession, String email, String passcode) {
		EditOrCreateNewProfileActivity form = profileForm(dashboard());
		fill(form, name, profession, email, passcode);
		form.findViewById(R.id.button_savechanges).performClick();
		return open(ViewProfileActivity.class, shadowOf(form).getNextStartedActivity());
	}

	/** Presses and releases a view, as a finger does. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
