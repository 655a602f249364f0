/*
 * Keeps the app's background catalogue and ad gating as static state shared by its screens. The
 * arrays imageId, thumbImageId, bgpurchasedList and skus are index-aligned by background position.
 * Positions 0–2 of the purchase-key and SKU arrays hold the strings "0", "1" and "2" instead of
 * real keys, which matches premiumBGstartPOS = 3. setDefaultPurchaseStatus loads the
 * per-background purchase flags from SharedPreferences. The two showAds overloads read a
 * preference flag to decide whether to load a banner or hide it. setImgReferences must run before
 * setUserTheme, because setUserTheme reads the bg fields that setImgReferences fills.
 */
package fenvedex.tools.newyearcountdown;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Misc {
	
	/**
	 * Purchase flags for backgrounds 4–15, read by setDefaultPurchaseStatus from preference keys
	 * with the same names; they stay false until that method runs.
	 */
	static boolean bg4purchased;
	static boolean bg5purchased;
	static boolean bg6purchased;
	static boolean bg7purchased;
	static boolean bg8purchased;
	static boolean bg9purchased;
	static boolean bg10purchased;
	static boolean bg11purchased;
	static boolean bg12purchased;
	static boolean bg13purchased;
	static boolean bg14purchased;
	static boolean bg15purchased;

	/**
	 * bg1..bg15 hold drawable ids only after setImgReferences has run, and until then they are 0;
	 * bg holds whichever one setUserTheme last picked.
	 */
	static int bg,bg1,bg2,bg3,bg4,bg5,bg6,bg7,bg8,bg9,bg10,bg11,bg12,bg13,bg14,bg15;

	/**
	 * Index of the first background that has a purchase key and a SKU; for example, position 3
	 * maps to "bg4purchased" and skubg4.
	 */
	static int premiumBGstartPOS = 3;

	static String skubg4 = "bgsunset", skubg5 = "bgnewbeginning", skubg6 = "bgfireworks", skubg7 = "bgchampagne", skubg8 = "bgbeach",
			skubg9 = "bgsnow", skubg10 = "bgcouple", skubg11 = "bgparis", skubg12 = "bgsf", skubg13 = "bgny", skubg14 = "bglondon", skubg15 = "bgseoul";

	/**
	 * imageId and thumbImageId list the same 15 drawables in the same order, so index i is
	 * background number i+1.
	 */
	static int[] imageId = {R.drawable.bg, R.drawable.bg2, R.drawable.bg3,
			R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8,
			R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15};

	static int[] thumbImageId = {R.drawable.bg, R.drawable.bg2, R.drawable.bg3,
			R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9,
			R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15};

	private static String[] bgpurchasedList = {"0", "1", "2", "bg4purchased", "bg5purchased", "bg6purchased", "bg7purchased", "bg8purchased", "bg9purchased", "bg10purchased", "bg11purchased", "bg12purchased", "bg13purchased",
			"bg14purchased", "bg15purchased"};

	private static String[] skus = {"0", "1", "2", skubg4, skubg5, skubg6,  skubg7, skubg8, skubg9, skubg10, skubg11, skubg12, skubg13, skubg14, skubg15};

	public static int getPremiumStartPOS() {
		return premiumBGstartPOS;
	}

	/**
	 * Returns the shared array itself, not a copy, so any write by a caller changes it for every
	 * other caller.
	 */
	public static String[] getBGPurchasedList() {
		return bgpurchasedList;
	}

	public static int[] getImageIds() {
		return imageId;
	}
	
	public static int[] getThumbImageIds() {
		return thumbImageId;
	}

	public static String[] getSkus() {
		return skus;
	}

	/**
	 * A missing key reads as false, so a background counts as not purchased until its key has been
	 * stored.
	 */
	public static void setDefaultPurchaseStatus(SharedPreferences sp) {
		bg4purchased = sp.getBoolean("bg4purchased", false);
		bg5purchased = sp.getBoolean("bg5purchased", false);
		bg6purchased = sp.getBoolean("bg6purchased", false);
		bg7purchased = sp.getBoolean("bg7purchased", false);
		bg8purchased = sp.getBoolean("bg8purchased", false);
		bg9purchased = sp.getBoolean("bg9purchased", false);
		bg10purchased = sp.getBoolean("bg10purchased", false);
		bg11purchased = sp.getBoolean("bg11purchased", false);
		bg12purchased = sp.getBoolean("bg12purchased", false);
		bg13purchased = sp.getBoolean("bg13purchased", false);
		bg14purchased = sp.getBoolean("bg14purchased", false);
		bg15purchased = sp.getBoolean("bg15purchased", false);
	}
	
	public static void showAds(AdView adView, SharedPreferences sP) {
		// When the app-wide premium flag is set, the banner is set to GONE so it takes up no
		// layout space; otherwise an ad is requested and the banner is shown.
		boolean hasPremium =  sP.getBoolean("purchased2019", false);
		if(!hasPremium) {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice("AEFA32162E2D58FBAC2D603EBB30E062")
					.build();
			adView.loadAd(adRequest);
			adView.setVisibility(View.VISIBLE);
		}
		else {
			adView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same gating, but keyed by a preference key the caller passes in; when that key is set, the
	 * ad view is hidden, and the surrounding layout is hidden too if hideLayout is true.
	 */
	static boolean showAds(AdView adView, String skuid, SharedPreferences sP, RelativeLayout layout, boolean hideLayout) {
		boolean purchased = sP.getBoolean(skuid, false);
		if(!purchased) { //if adsRemoved hasn't been purchased
			AdRequest adRequest = new AdRequest.Builder().addTestDevice("5B9F61CF039BB31FC737CF66946FA63F")
					.addTestDevice("14382491863AD524D51C1A60D4517B60")
					.build();
			adView.loadAd(adRequest);
		}
		else {
			adView.setVisibility(View.GONE);
			if(hideLayout) layout.setVisibility(View.GONE);
			purchased = false;
		}
		return purchased;
	}

	public static void setImgReferences() {
		bg1=R.drawable.bg;
		bg2=R.drawable.bg2;
		bg3=R.drawable.bg3;
		bg4=R.drawable.bg4;
		bg5=R.drawable.bg5;
		bg6=R.drawable.bg6;
		bg7=R.drawable.bg7;
		bg8=R.drawable.bg8;
		bg9=R.drawable.bg9;
		bg10 =R.drawable.bg10;
		bg11 =R.drawable.bg11;
		bg12 =R.drawable.bg12;
		bg13 =R.drawable.bg13;
		bg14 =R.drawable.bg14;
		bg15 =R.drawable.bg15;
	}
	
	/**
	 * Maps theme index 0–14 to bg1..bg15, so for example 3 gives bg4. Any other index leaves bg at
	 * its previous value and returns that.
	 */
	public static int setUserTheme(int themeID) {
		if(themeID==0) bg = bg1;
		else if (themeID==1) bg = bg2;
		else if (themeID==2) bg = bg3;
		else if (themeID==3) bg = bg4;
		else if (themeID==4) bg = bg5;
		else if (themeID==5) bg = bg6;
		else if (themeID==6) bg = bg7;
		else if (themeID==7) bg = bg8;
		else if (themeID==8) bg = bg9;
		else if (themeID==9) bg = bg10;
		else if (themeID==10) bg = bg11;
		else if (themeID==11) bg = bg12;
		else if (themeID==12) bg = bg13;
		else if (themeID==13) bg = bg14;
		else if (themeID==14) bg = bg15;
		return bg;
	}
	
	/**
	 * Months are 1-based, so 1 gives "Jan" and 12 gives "Dec"; a value outside 1–12 returns the
	 * initial value of mth unchanged.
	 */
	public static String getMonthName(int month) {
		String mth = "";
		if(month==1) mth = "Jan";
		else if(month==2) mth = "Feb";
		else if(month==3) mth = "Mar";
		else if(month==4) mth = "Apr";
		else if(month==5) mth = "May";
		else if(month==6) mth = "Jun";
		else if(month==7) mth = "Jul";
		else if(month==8) mth = "Aug";
		else if(month==9) mth = "Sep";
		else if(month==10) mth = "Oct";
		else if(month==11) mth = "Nov";
		else if(month==12) mth = "Dec";
		return mth;
	}
}
