/*
 * Exercises billing under Robolectric. A store registered through Start answers Settings'
 * purchases, which are checked through the toast, the saved flags and the ad views. The final test
 * calls IabHelper directly with a freshly generated RSA key pair to show that a purchase result
 * counts only for the pending request code and only with a valid signature.
 */
package fenvedex.tools.newyearcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;

import com.android.vending.billing.StoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import fenvedex.tools.newyearcountdown.helpers.IabHelper;
import fenvedex.tools.newyearcountdown.helpers.IabResult;
import fenvedex.tools.newyearcountdown.helpers.Purchase;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * The app's default preferences, from which the purchase flags and the theme are read back.
     */
    final SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static void assertPurchaseFailed() {
        // Every failed buy is recognised by the latest toast starting with this text; the toast
        // text also serves as the assertion message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
    }

    @Test
    public void removeAdsUnpaidKeepsTheAds() {
        // A store with no owned items, so the buy click must fail, leaving the flag unset and the
        // ad shown.
        Start.registerStore(new StoreStandIn());
        Settings settings = SettingsTest.openFromMain();
        settings.buyButton.performClick();
        assertPurchaseFailed();
        assertFalse(sP.getBoolean("purchased2019", false));
        assertEquals(View.VISIBLE, settings.adView.getVisibility());
    }

    @Test
    public void removeAdsOwnedHidesTheAdsForGood() {
        Start.registerStore(new StoreStandIn()).own("removeads2019");
        Settings settings = SettingsTest.openFromMain();
        // As this message states, opening Settings alone does not set the flag for the owned item.
        assertFalse("an unsigned purchase does not count", sP.getBoolean("purchased2019", false));
        settings.buyButton.performClick();
        // After the buy click, the flag is saved and the ads stay hidden in this Settings, in a
        // newly opened one and in the resolutions list.
        assertTrue(sP.getBoolean("purchased2019", false));
        assertEquals(View.GONE, settings.adView.getVisibility());
        assertEquals(View.GONE, settings.relnoads.getVisibility());
        assertEquals(View.GONE, SettingsTest.open(new Intent()).adView.getVisibility());
        ToDoList list = Robolectric.buildActivity(ToDoList.class).setup().get();
        assertEquals(View.GONE, list.adView.getVisibility());
    }

    @Test
    public void anUnpaidBackgroundIsNotSelected() {
        Start.registerStore(new StoreStandIn());
        // Position 3 is a paid background. Clicking it restarts Settings with the position in the
        // intent, and there the purchase is attempted and fails.
        SettingsTest.showThemes(SettingsTest.openFromMain()).performItemClick(null, 3, 3);
        Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // 99 is a default that no grid position has, so a missing extra fails this check.
        assertEquals(3, reopen.getIntExtra("position", 99));
        SettingsTest.open(reopen);
        assertPurchaseFailed();
        assertEquals(0, sP.getInt("theme", 0));
    }

    @Test
    public void withoutABillingServiceABuyFailsQuietly() {
        // With no store registered, the buy still ends in the failure toast rather than an
        // exception.
        Settings settings = SettingsTest.openFromMain();
        settings.buyButton.performClick();
        assertPurchaseFailed();
    }

    @Test
    public void aPurchaseCountsOnlyForItsRequestAndWhenItsSignatureVerifies() throws Exception {
        Start.registerStore(new StoreStandIn() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                        new Intent(), PendingIntent.FLAG_IMMUTABLE));
                return bundle;
            }
        });
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // getEncoded gives the X.509 form that verify expects, here in Base64.
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(),
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        helper.startSetup(result -> assertTrue(result.isSuccess()));
        // Running the main looper delivers the service connection, so the service is set before
        // the purchases start.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IabResult> results = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>();
        IabHelper.OnIabPurchaseFinishedListener listener = (result, purchase) -> {
            results.add(result);
            purchases.add(purchase);
        };
        String json = "{\"productId\":\"bgsunset\",\"purchaseState\":0}";
        // Uses the same algorithm as verify, so this signature matches the JSON.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.DEFAULT));

        helper.launchPurchaseFlow(activity, "bgsunset", 10001, listener, "");
        // A different request code is refused and leaves the pending purchase in place for the
        // next call.
        assertFalse(helper.handleActivityResult(10002, Activity.RESULT_OK, data));
        assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, data));
        assertEquals("bgsunset", purchases.get(0).getSku());

        // A second launch is needed because the first result cleared the pending listener.
        helper.launchPurchaseFlow(activity, "bgsunset", 10001, listener, "");
        // The signature extra is replaced with one that does not match the JSON, so the result is
        // verification failed with a null purchase, stored at index 1.
        assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, data.putExtra("INAPP_DATA_SIGNATURE", "AAAA")));
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, results.get(1).getResponse());
        assertNull(purchases.get(1));
    }
}
