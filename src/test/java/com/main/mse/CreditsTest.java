package com.main.mse;

import static com.main.mse.StartSteps.createProfile;
import static com.main.mse.StartSteps.launch;
import static com.main.mse.StartSteps.open;
import static com.main.mse.StartSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.util.PaidBilling;
import com.ixneza.android.blundell.simpleinappbillingv3.ui.PurchasePassportActivity;
import com.main.base.MSEApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying export credits in the shop through PurchasePassportActivity and the billing
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

	/**
	 * PaidBilling flips a static on the billing helper, and statics outlive a test, so it is reset
	 * after every test to keep a paid run from leaking into the next.
	 */
	@After
	public void unpaid() {
		PaidBilling.set(false);
	}

	@Test
	public void unpaidTheConverterFailsAndThePacksStayLocked() {
		ViewProfileActivity profile = createProfile("Ann Lee", "Psychiatrist", "ann.lee@clinic.example", "4321");
		AddExportActivity shop = openShop(profile);
		// The shop lists five items; row 0 is the converter and row 2 is the ten-export pack,
		// which shows no short description.
		assertEquals(5, list(shop).getAdapter().getCount());
		assertEquals("Html to Pdf Report Converter", rowText(row(shop, 0), R.id.tv_html_to_pdf));
		assertEquals("(includes 25 report views and pdf exports)", rowText(row(shop, 0), R.id.tv_shortdesc));
		assertEquals("10 PDF Report Exports", rowText(row(shop, 2), R.id.tv_html_to_pdf));
		assertEquals(View.GONE, row(shop, 2).findViewById(R.id.tv_shortdesc).getVisibility());

		// Before the converter is bought, Buy on a pack row starts no activity.
		assertBuyIgnored(shop, 2);

		// Unpaid, the purchase screen hands back a failure: the shop shows the failure toast,
		// grants no credits and leaves the purchase flag in the preferences false.
		buy(shop, 0, "com.mse.pdfconverter");
		assertEquals("Failed to Purchase ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MSEApplication.totalExportCount);
		assertFalse(((MSEApplication) shop.getApplication()).mMSEPrefs.isPurchase());
	}

	@Test
	public void paidTheConverterThenAPackOfTenAddTheirCredits() {
		PaidBilling.set(true);
		ViewProfileActivity profile = createProfile("Ann Lee", "Psychiatrist", "ann.lee@clinic.example", "4321");
		AddExportActivity shop = openShop(profile);
		buy(shop, 0, "com.mse.pdfconverter");
		assertEquals("Item has been purchased successfully", ShadowToast.getTextOfLatestToast());
		// A successful purchase also closes the shop.
		assertTrue(shop.isFinishing());
		// AddExportActivity grants 5 exports for the converter.
		assertEquals(5, MSEApplication.totalExportCount);

		shop = openShop(profile);
		// Once the converter is bought, its own Buy starts nothing; the pack then adds 10 to the 5
		// already granted, giving 15.
		assertBuyIgnored(shop, 0);
		buy(shop, 2, "com.mse.pdfexport10");
		assertEquals(15, MSEApplication.totalExportCount);

		// A new start reads the credits back and the profile shows them.
		MainDashBoardActivity dashboard = open(MainDashBoardActivity.class, launch());
		// launch() is a fresh start, so these values come from what the purchases stored rather
		// than from the earlier statics.
		assertEquals(15, MSEApplication.totalExportCount);
		assertEquals(5, MSEApplication.PurchaseItemList.size());
		dashboard.findViewById(R.id.button_exprof).performClick();
		ViewProfileActivity again = open(ViewProfileActivity.class, shadowOf(dashboard).getNextStartedActivity());
		assertEquals("15", text(again, R.id.tv_exportreports));
	}

	/** The profile's Add Export button opens the shop. */
	private static AddExportActivity openShop(ViewProfileActivity profile) {
		profile.findViewById(R.id.btn_addexport).performClick();
		return open(AddExportActivity.class, shadowOf(profile).getNextStartedActivity());
	}

	private static ListView list(AddExportActivity shop) {
		return (ListView) shop.findViewById(R.id.addexportprices_listview);
	}

	private static View row(AddExportActivity shop, int position) {
		ListView list = list(shop);
		// Lays out the adapter's rows as children so that getChildAt can find the one at this
		// position.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	/** Taps Buy on a row that must start nothing. */
	private static void assertBuyIgnored(AddExportActivity shop, int position) {
		// Drops intents left over from earlier taps so that only a start caused by this tap could
		// be found.
		shadowOf(shop).clearNextStartedActivities();
		row(shop, position).findViewById(R.id.button_buy_row1).performClick();
		assertNull(shadowOf(shop).getNextStartedActivity());
	}

	/** Taps Buy on a row, runs the purchase screen it opens and hands its result to the shop. */
	private static void buy(AddExportActivity shop, int position, String sku) {
		row(shop, position).findViewById(R.id.button_buy_row1).performClick();
		// The shop starts the purchase for a result with request code 2012 and names the product
		// in the "item" extra.
		ShadowActivity.IntentForResult request = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals(2012, request.requestCode);
		assertEquals(sku, request.intent.getStringExtra("item"));
		PurchasePassportActivity purchase = Robolectric.buildActivity(PurchasePassportActivity.class, request.intent)
				.setup().get();
		// Lets the purchase screen's posted billing work run; it must have finished with a result
		// by the end.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(purchase.isFinishing());
		// The original request intent lets the shadow match the result to request 2012 in the
		// shop's onActivityResult.
		shadowOf(shop).receiveResult(request.intent, shadowOf(purchase).getResultCode(),
				shadowOf(purchase).getResultIntent());
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
