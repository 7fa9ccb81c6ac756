package com.main.mse.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.main.commonutils.DataBaseValues;
import com.main.mse.MyReportsActivity;
import com.main.mse.R;
import com.main.mse.db.EaxminationDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * My Reports: delete by swipe with undo (rows swiped with real touch events, one undo
 * popup for all of them, Undo brings them back, Delete removes them for good) and the section
 * filter drop-down.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhancedListViewTest {

	@Test
	public void swipedReportsCanBeUndoneOrDeleted() {
		addDraft("Anna", 1);
		addDraft("Ben", 1);
		MyReportsActivity activity = Robolectric.buildActivity(MyReportsActivity.class).setup().get();
		EnhancedListView list = (EnhancedListView) activity.findViewById(R.id.lv_items);
		idle();
		assertEquals(2, list.getAdapter().getCount());

		// A short sideways drag snaps back and keeps the row.
		swipe(list, 0, 40);
		assertEquals(2, list.getAdapter().getCount());
		assertNull(popup());

		// Leftward swipes start on the row's View button: they swipe, they don't open the report.
		swipe(list, 0, -250);
		assertEquals("Ben", name(list, 0));
		assertEquals("Item deleted", popupText(R.id.component_undo_popup_text));
		assertEquals("Undo", popupText(R.id.component_undo_popup_undo));
		swipe(list, 0, 250);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("2 items deleted", popupText(R.id.component_undo_popup_text));
		assertEquals("Undo all", popupText(R.id.component_undo_popup_undo));
		assertNull(shadowOf(activity).getNextStartedActivity());

		popup().findViewById(R.id.component_undo_popup_undo).performClick();
		idle();
		assertNull(popup());
		assertEquals("Anna", name(list, 0));
		assertEquals("Ben", name(list, 1));

		swipe(list, 1, -250);
		popup().findViewById(R.id.component_undo_popup_delete).performClick();
		idle();
		assertNull(popup());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Saved Reports : (1)", text(activity.findViewById(R.id.tv_saved_report)));
		ArrayList<DataBaseValues> stored = drafts();
		assertEquals(1, stored.size());
		assertEquals("Anna Draft|Monday, 2 June 2025, 10:00 AM", stored.get(0).desc);
	}

	@Test
	public void dropDownFiltersBySection() {
		addDraft("Anna", 1);
		addDraft("Cara", 2);
		MyReportsActivity activity = Robolectric.buildActivity(MyReportsActivity.class).setup().get();
		View dropDown = activity.findViewById(R.id.dd_records);
		assertEquals("All Records", text(dropDown.findViewById(R.id.tv_item)));

		dropDown.performClick();
		idle();
		ListView choices = findList(WindowManagerGlobal.getInstance().getWindowViews());
		assertEquals(7, choices.getCount());
		assertEquals("Self Harm", text(choices.getChildAt(2).findViewById(R.id.tv_report)));
		choices.performItemClick(choices.getChildAt(2), 2, choices.getItemIdAtPosition(2));
		idle();

		assertNull(findList(WindowManagerGlobal.getInstance().getWindowViews()));
		assertEquals("Self Harm", text(dropDown.findViewById(R.id.tv_item)));
		ListView list = (ListView) activity.findViewById(R.id.lv_items);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Cara", name(list, 0));
		assertEquals("Saved Reports : (1)", text(activity.findViewById(R.id.tv_saved_report)));
	}

	private static void addDraft(String client, int category) {
		DataBaseValues values = new DataBaseValues();
		values.desc = client + " Draft|Monday, 2 June 2025, 10:00 AM";
		values.xml = "<checklist/>";
		values.finalSave = 0;
		values.mentalTestCategory = category;
		EaxminationDataSource dataSource = new EaxminationDataSource(RuntimeEnvironment.getApplication());
		dataSource.open();
		dataSource.addUpdateExamination(values);
		dataSource.close();
	}

	private static ArrayList<DataBaseValues> drafts() {
		EaxminationDataSource dataSource = new EaxminationDataSource(RuntimeEnvironment.getApplication());
		dataSource.open();
		ArrayList<DataBaseValues> drafts = dataSource.getSavedDraft();
		dataSource.close();
		return drafts;
	}

	/** Drags the row at the given position sideways by dx pixels with down, move and up events. */
	private static void swipe(ListView list, int position, int dx) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = list.getWidth() / 2f - dx / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 4; step++)
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE, x + dx * step / 4f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, x + dx, y, 0));
		idle();
	}

	private static String name(ListView list, int position) {
		return ((DataBaseValues) list.getAdapter().getItem(position)).desc.split(" ")[0];
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The root of the undo popup's window, or null when it is not showing. */
	private static View popup() {
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.findViewById(R.id.component_undo_popup_text) != null)
				return root;
		}
		return null;
	}

	private static String popupText(int id) {
		View popup = popup();
		assertNotNull("undo popup showing", popup);
		return text(popup.findViewById(id));
	}

	/** The first ListView in the given window roots that is not the activity's report list. */
	private static ListView findList(Iterable<View> views) {
		for (View view : views) {
			if (view instanceof ListView && view.getId() != R.id.lv_items)
				return (ListView) view;
			if (view instanceof ViewGroup) {
				ArrayList<View> children = new ArrayList<View>();
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					children.add(((ViewGroup) view).getChildAt(i));
				ListView found = findList(children);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
