/*
 * Startup screen that loads saved settings and the export purchase list into static fields of
 * MSEApplication and shows the app's version code. After two seconds it opens the terms screen or
 * the dashboard, depending on whether terms were accepted. The purchase list is read from the
 * database first, seeded from string-array resources only if it comes back empty, and then read
 * again. onDestroy cancels the pending delay.
 */
package com.main.mse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.main.base.MSEApplication;
import com.main.dto.PurchaseItem;
import com.main.mse.db.SharedPreferencesManager;
import com.main.mse.table_manager.ExportPdfTableManager;

public class SplashActivity extends Activity {

	private TextView tv_version;
	private boolean isAgree=false;
	/**
	 * Delay in milliseconds before the splash routes onward.
	 */
	private static final long SPLASHTIME = 2000;  

	private MSEApplication mContext;
	private final Handler handler = new Handler();
	/** Called when the activity is first created. */  
	protected void onCreate(Bundle savedInstanceState) {   

		super.onCreate(savedInstanceState);  
		setContentView(R.layout.layout_splashactivity);

		mContext = (MSEApplication) getApplicationContext();
		MSEApplication.totalExportCount=mContext.mMSEPrefs.getTotalExportCount();
		// Read once here; the Runnable below uses this stored value, so a change during the delay
		// is not seen.
		isAgree=mContext.mMSEPrefs.isAcceptTerms();

		getExportPdtPurchaseInfo();
		// Seeding only when the list is empty keeps later launches from inserting the same items
		// again.
		if(MSEApplication.PurchaseItemList.size()==0)
			setExportPdtPurchaseInfo();
		tv_version=(TextView)findViewById(R.id.tv_version);
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		int versionNumber = pinfo.versionCode;
		tv_version.setText("Version: "+versionNumber);

		new SharedPreferencesManager();  

		handler.postDelayed(new Runnable(){  

			public void run() {   

				if(!isAgree){
					Intent mainIntent = new Intent(SplashActivity.this, TermsConditionsActivity.class);  
					SplashActivity.this.startActivity(mainIntent);   
					SplashActivity.this.finish();  
				}
				else{
					Intent mainIntent = new Intent(SplashActivity.this, MainDashBoardActivity.class);  
					SplashActivity.this.startActivity(mainIntent);   
					SplashActivity.this.finish();  
				}
				// Called right after startActivity and finish, so the fade animations apply to
				// that transition.
				SplashActivity.this.overridePendingTransition(R.anim.splash_fadein,R.anim.splash_fadeout); 
			}      

		}, SPLASHTIME);  

	}  

	@Override
	protected void onDestroy() {
		// A splash that is left or recreated during the delay opens nothing.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void setExportPdtPurchaseInfo(){

		String[] export_items=getResources().getStringArray(R.array.export_item);

		String[] export_prices=getResources().getStringArray(R.array.export_price);

		// export_price is indexed in step with export_item, so it needs at least as many entries.
		// The first item is stored with a count of 25 and every other with 0; itemPosition is the
		// array index, so the third item gets position 2.
		for(int i=0;i<export_items.length;i++){
			PurchaseItem temp=new PurchaseItem();
			if(i==0){
				temp.itemCount=25;
				temp.itemPosition=0;
			}
			else{
				temp.itemCount=0;
				temp.itemPosition=i;
			}
			temp.itemName=export_items[i];
			temp.desc=mContext.getString(R.string.label_tv_shortdesc);
			temp.price=export_prices[i];
			ExportPdfTableManager.insertIntoExportPdfPurchaseList(temp,this,mContext);
		}
		// Re-reads so the static list holds the rows just inserted rather than the empty result
		// from onCreate.
		getExportPdtPurchaseInfo();
	}

	private void getExportPdtPurchaseInfo(){
		MSEApplication.PurchaseItemList= ExportPdfTableManager.getExportPdfPurchaseList(this,mContext);

	}


}
