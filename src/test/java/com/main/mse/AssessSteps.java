package com.main.mse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.base.MSEApplication;
import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;
import com.main.mse.db.EaxminationDataSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The assessment screens walked as a clinician walks them: a stored examiner profile, a dashboard
 * row, the client details and the checklist pages. Shared by the MSE, risk and health tests.
 */
final class AssessSteps {

	static final String PASSCODE = "4321";

	private AssessSteps() {
	}

	/** Stores an examiner profile the way the profile screen does and opens the dashboard. */
	static MainDashBoardActivity dashboardWithProfile() {
		// Robolectric's spinner otherwise reports every setSelection, even of the item already
		// chosen, and the form's dropdown handlers (setText -> setSelection) would call each
		// other without end; a device reports only changes.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("Examiner_Name", "Dr Ada Lane")
				.putString("Examiner_Proffession", "Psychiatrist")
				.putString("Examiner_Email", "ada@clinic.example")
				.putString("passcode", PASSCODE)
				.putString("ExaminerProfileRegistered", "yes").commit();
		MSEApplication.totalExportCount = 0;
		// A fresh start: no record is being edited (the host keeps statics between tests).
		Utils.PRIMARY_KEY = -1;
		return Robolectric.buildActivity(MainDashBoardActivity.class).setup().get();
	}

	/** Presses and releases a dashboard row (rows react on ACTION_UP) and opens what it starts. */
	static <T extends Activity> T openRow(MainDashBoardActivity dashboard, int rowId, Class<T> type) {
		View row = dashboard.findViewById(rowId);
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		return next(dashboard, type);
	}

	/** Builds the activity that from last started, after checking it is the expected one. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Lets posted work, layout and animations run for a while. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/**
	 * Lets the screen run and draws it once, as the display would: a pager's page turn ends in
	 * its draws (computeScroll), which the host never makes by itself.
	 */
	static void settle(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 3; frame++) {
			idle();
			screen.draw(canvas);
		}
		idle();
	}

	/** Taps a view that picks a date and sets the date in the dialog that opens. */
	static void pickDate(View field, int year, int month, int day) {
		field.performClick();
		idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Client details filled and Begin pressed; returns the checklist screen that opens. */
	static CheckPatientStatusActivity begin(InputPatientDetailActivity details, String name) {
		((TextView) details.findViewById(R.id.et_clientname)).setText(name);
		pickDate(details.findViewById(R.id.et_dob), 1980, 4, 17);
		details.findViewById(R.id.button_beginassessment).performClick();
		return next(details, CheckPatientStatusActivity.class);
	}

	/** The message of the alert dialog shown last. */
	static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(alert).getMessage().toString();
	}

	/** The latest dialog's text in the view with this id. */
	static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The views under root (root included) whose id is id. */
	static ArrayList<View> all(View root, int id) {
		ArrayList<View> found = new ArrayList<View>();
		if (root.getId() == id)
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), id));
		return found;
	}

	/** The row under root whose label with id labelId reads text. */
	static View row(View root, int labelId, String text) {
		for (View label : all(root, labelId))
			if (((TextView) label).getText().toString().equals(text) && label.isShown())
				return (View) label.getParent();
		throw new AssertionError("no row \"" + text + "\"");
	}

	/** Every stored record (drafts and reports) of the examination table. */
	static ArrayList<DataBaseValues> records() {
		EaxminationDataSource source = new EaxminationDataSource(RuntimeEnvironment.getApplication());
		source.open();
		ArrayList<DataBaseValues> all = source.getAllDatabaseValues(0);
		all.addAll(source.getAllDatabaseValues(1));
		all.addAll(source.getAllDatabaseValues(2));
		source.close();
		return all;
	}
}
