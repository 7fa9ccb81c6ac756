package com.main.mse.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.main.commonutils.DataBaseValues;
import com.main.mse.R;
import com.main.mse.ViewSavedDraftsActivity;
import com.main.mse.db.EaxminationDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Job 10's delete by swipe with undo, on the saved drafts list: rows are swiped with real touch
 * events, the undo popup covers all of them, Undo brings them back, Delete removes them for good.
 */
@RunWith(RobolectricTestRunner.class)
public class ScratchElvTmpTest {

	@Test
	public void plain() {
		final android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		final EnhancedListView list = new EnhancedListView(activity);
		final ArrayList<String> items = new ArrayList<String>(java.util.Arrays.asList("Anna", "Ben", "Cleo"));
		final android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items);
		final ArrayList<String> deleted = new ArrayList<String>();
		list.setAdapter(adapter);
		list.setDismissCallback(new EnhancedListView.OnDismissCallback() {
			public EnhancedListView.Undoable onDismiss(EnhancedListView l, final int position) {
				final String item = items.remove(position);
				deleted.add(item);
				adapter.notifyDataSetChanged();
				return new EnhancedListView.Undoable() { public void undo() { items.add(position, item); deleted.clear(); adapter.notifyDataSetChanged(); } };
			}
		});
		list.setOnConfirmDeleteCallbackCallback(new EnhancedListView.ConfirmDeleteCallback() {
			public void confirmDelete() { list.discardUndo(); deleted.add("confirmed"); }
		});
		list.enableSwipeToDismiss();
		list.setUndoStyle(EnhancedListView.UndoStyle.COLLAPSED_POPUP);
		activity.setContentView(list);
		idle();
		System.out.println("width " + list.getWidth() + " children " + list.getChildCount());
		swipe(list, 0, 40);
		assertEquals(3, list.getAdapter().getCount());
		assertNull(popup());
		swipe(list, 0, 250);
		assertEquals("[Ben, Cleo]", items.toString());
		assertEquals("Item deleted", popupText(R.id.component_undo_popup_text));
		swipe(list, 1, -250);
		assertEquals("[Ben]", items.toString());
		assertEquals("2 items deleted", popupText(R.id.component_undo_popup_text));
		assertEquals("Undo all", popupText(R.id.component_undo_popup_undo));
		popup().findViewById(R.id.component_undo_popup_undo).performClick();
		idle();
		assertNull(popup());
		assertEquals("[Anna, Ben, Cleo]", items.toString());
		assertEquals(0, list.getChildAt(0).getTranslationX(), 0.01);
		assertEquals(1, list.getChildAt(0).getAlpha(), 0.01);
		swipe(list, 2, 250);
		popup().findViewById(R.id.component_undo_popup_delete).performClick();
		idle();
		assertNull(popup());
		assertEquals("[Cleo, confirmed]", deleted.toString());
		swipe(list, 0, 250);
		assertNotNull(popup());
		Robolectric.buildActivity(android.app.Activity.class); 
		activity.finish();
		((android.view.ViewGroup) list.getParent()).removeView(list);
		idle();
		assertNull(popup());
	}

	@Test
	public void buttonsRowsAndClicks() {
		final android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		final EnhancedListView list = new EnhancedListView(activity);
		final ArrayList<String> items = new ArrayList<String>(java.util.Arrays.asList("Anna", "Ben", "Cleo"));
		final int[] clicks = new int[2];
		final android.widget.BaseAdapter adapter = new android.widget.BaseAdapter() {
			public int getCount() { return items.size(); }
			public Object getItem(int p) { return items.get(p); }
			public long getItemId(int p) { return p; }
			public View getView(int p, View cv, android.view.ViewGroup parent) {
				android.widget.LinearLayout row = new android.widget.LinearLayout(activity);
				android.widget.FrameLayout swiping = new android.widget.FrameLayout(activity);
				swiping.setId(R.id.swiping_layout);
				android.widget.Button b = new android.widget.Button(activity);
				b.setText(items.get(p));
				b.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { clicks[0]++; } });
				swiping.addView(b, new android.widget.FrameLayout.LayoutParams(-1, 80));
				row.addView(swiping, new android.widget.LinearLayout.LayoutParams(-1, -2));
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setDismissCallback(new EnhancedListView.OnDismissCallback() {
			public EnhancedListView.Undoable onDismiss(EnhancedListView l, final int position) {
				items.remove(position); adapter.notifyDataSetChanged(); return null;
			}
		});
		list.setSwipingLayout(R.id.swiping_layout);
		list.enableSwipeToDismiss();
		activity.setContentView(list);
		idle();
		// vertical drag: nothing
		View row = list.getChildAt(0);
		long d = SystemClock.uptimeMillis();
		float y = row.getTop() + 40;
		list.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(d, d + 50, MotionEvent.ACTION_MOVE, 105, y + 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(d, d + 100, MotionEvent.ACTION_MOVE, 300, y + 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(d, d + 150, MotionEvent.ACTION_UP, 300, y + 60, 0));
		idle();
		assertEquals(3, items.size());
		// tap: button click
		d = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(d, d + 50, MotionEvent.ACTION_UP, 100, y, 0));
		idle();
		assertEquals(1, clicks[0]);
		// mid-swipe: only swiping layout moves
		d = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(d, d + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(d, d + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
		assertEquals(0, list.getChildAt(0).getTranslationX(), 0.01);
		System.out.println("mid tx " + list.getChildAt(0).findViewById(R.id.swiping_layout).getTranslationX());
		list.dispatchTouchEvent(MotionEvent.obtain(d, d + 100, MotionEvent.ACTION_MOVE, 290, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(d, d + 150, MotionEvent.ACTION_UP, 290, y, 0));
		idle();
		assertEquals("[Ben, Cleo]", items.toString());
		assertEquals(1, clicks[0]);
		assertNull(popup());
		assertEquals(0, list.getChildAt(0).findViewById(R.id.swiping_layout).getTranslationX(), 0.01);
		assertEquals(80, list.getChildAt(0).getHeight());
	}

	@Test
	public void pinned() {
		final android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		com.main.pinheader.PinnedHeaderListView list = new com.main.pinheader.PinnedHeaderListView(activity);
		final int[] asked = new int[1];
		com.main.pinheader.SectionedBaseAdapter a = new com.main.pinheader.SectionedBaseAdapter() {
			public Object getItem(int s, int p) { return s + ":" + p; }
			public long getItemId(int s, int p) { return 0; }
			public int getSectionCount() { return 3; }
			public int getCountForSection(int s) { return 4; }
			public View getItemView(int s, int p, View cv, android.view.ViewGroup parent) {
				if (cv != null) assertEquals("item", cv.getTag());
				TextView t = cv == null ? new TextView(activity) : (TextView) cv; t.setTag("item"); t.setText("item " + s + ":" + p); t.setHeight(50); return t; }
			public View getSectionHeaderView(int s, View cv, android.view.ViewGroup parent) {
				asked[0] = s;
				if (cv != null) assertEquals("header", cv.getTag());
				TextView t = cv == null ? new TextView(activity) : (TextView) cv; t.setTag("header"); t.setText("H" + s); t.setHeight(30); return t; }
		};
		TextView head = new TextView(activity); head.setHeight(100);
		TextView foot = new TextView(activity); foot.setHeight(100);
		list.addHeaderView(head, null, false);
		list.addFooterView(foot, null, true);
		list.setAdapter(a);
		activity.setContentView(list);
		idle();
		assertEquals(15, a.getCount());
		assertEquals(17, list.getCount());
		assertEquals("1:2", a.getItem(8));
		assertEquals(null, a.getItem(5));
		asked[0] = -1;
		android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888);
		list.draw(new android.graphics.Canvas(bm));
		assertEquals(-1, asked[0]);
		for (int target : new int[] {7, 12, 16}) {
			list.setSelection(target);
			idle();
			asked[0] = -1;
			list.draw(new android.graphics.Canvas(bm));
			System.out.println("sel " + target + " first " + list.getFirstVisiblePosition() + " pinned section " + asked[0]);
		}
		list.setSelection(0); idle();
		for (int i = 0; i < 20; i++) { list.scrollListBy(37); idle(); asked[0] = -1; list.draw(new android.graphics.Canvas(bm)); System.out.println("first " + list.getFirstVisiblePosition() + " top " + list.getChildAt(0).getTop() + " pinned " + asked[0]); }
		list.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a"}));
		idle();
		list.draw(new android.graphics.Canvas(bm));
	}

	@Test
	public void dropdown() {
		final android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		com.main.mse.LinearDropDownView dd = new com.main.mse.LinearDropDownView(activity);
		ArrayList<com.main.dto.Records> recs = new ArrayList<com.main.dto.Records>();
		for (String n : new String[] {"All Records", "MSE"}) { com.main.dto.Records r = new com.main.dto.Records(); r.name = n; r.img = n.equals("MSE") ? R.drawable.buy : 0; recs.add(r); }
		final int[] picked = {-1};
		dd.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() { public void onItemClick(android.widget.AdapterView<?> p, View v, int pos, long id) { picked[0] = pos; } });
		dd.setItems(recs);
		activity.setContentView(dd);
		idle();
		assertEquals("All Records", ((TextView) dd.findViewById(R.id.tv_item)).getText().toString());
		dd.performClick();
		idle();
		android.widget.ListView lv = null;
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) if (root != activity.getWindow().getDecorView()) { lv = find(root); }
		assertNotNull(lv);
		System.out.println("dd width " + dd.getWidth() + " list width " + lv.getWidth() + " rows " + lv.getChildCount());
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		idle();
		assertEquals(1, picked[0]);
		assertEquals("MSE", ((TextView) dd.findViewById(R.id.tv_item)).getText().toString());
		assertEquals(1, WindowManagerGlobal.getInstance().getWindowViews().size());
		dd.setItemText("All Records");
		assertEquals("All Records", ((TextView) dd.findViewById(R.id.tv_item)).getText().toString());
	}

	private static android.widget.ListView find(View v) {
		if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.widget.ListView l = find(((android.view.ViewGroup) v).getChildAt(i)); if (l != null) return l; }
		return null;
	}

	private static void addDraft(String client) {
		DataBaseValues values = new DataBaseValues();
		values.desc = client + " Draft|Monday, 2 June 2025, 10:00 AM";
		values.xml = "<checklist/>";
		values.finalSave = 0;
		values.mentalTestCategory = 1;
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
	private static void swipe(EnhancedListView list, int position, int dx) {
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

	private static String name(EnhancedListView list, int position) {
		return ((DataBaseValues) list.getAdapter().getItem(position)).desc.split(" ")[0];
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
		return ((TextView) popup.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
