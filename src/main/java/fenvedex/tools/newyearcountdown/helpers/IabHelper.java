/*
 * Wraps the store's billing service for one-off items. startSetup binds the service and keeps it
 * only if it reports billing support. After that, queryInventoryAsync lists the owned items, and
 * launchPurchaseFlow opens a buy screen whose answer must come back through handleActivityResult
 * with the same request code. Both paths accept a purchase only after verify checks its JSON
 * against the store's signature using the public key passed to the constructor.
 */
package fenvedex.tools.newyearcountdown.helpers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service (API 3): binds it, asks it for the owned items and
 * for buy intents, and turns its answers into results and purchases. A purchase counts only when
 * its signature verifies with the app's public key.
 */
public class IabHelper {

    /**
     * Codes of zero or above come from the store. The negative codes are created here for failures
     * the store never reported.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so inventory listeners run on the UI thread whichever thread made
     * the query.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only after isBillingSupported answers OK, and cleared on disconnect or dispose. Every
     * call checks it and reports unavailable while it is null.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mDebugLog;
    private String mDebugTag = "IabHelper";
    /**
     * The pending purchase. It is set just before the buy screen starts and cleared once
     * handleActivityResult consumes it, or on dispose.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                // Stays unavailable when the binder yields no service. Any exception from the
                // support check becomes the remote-exception code.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (service != null) response = service.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (Exception e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // The service is kept only for an OK answer, so a device without billing sends
                // every later call down the unavailable path.
                if (response == BILLING_RESPONSE_RESULT_OK) mService = service;
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "In-app billing is not supported."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, as bindService requires, and restricts
        // the bind to the store's own service.
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // Clearing the connection stops dispose from unbinding a bind that never happened. The
            // listener hears unavailable at once, on the calling thread.
            mServiceConn = null;
            listener.onIabSetupFinished(unavailable());
        }
    }

    private static IabResult unavailable() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    public void dispose() {
        // Unbinds only when a bind succeeded. Afterwards every call reports unavailable and a late
        // activity result is ignored.
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /** Asks the service for the owned items; the listener hears the answer on the main thread. */
    public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
        // The service calls run on the calling thread, and only the listener call is posted to the
        // main looper.
        final Inventory inventory = new Inventory();
        IabResult result = unavailable();
        if (mService != null) try {
            Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt(RESPONSE_CODE);
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // A non-OK response adds no items, but its code still goes into the result. Signatures
            // are matched to purchase data by list index.
            for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && i < data.size(); i++) {
                // An item whose signature fails verification is logged and left out; it does not
                // turn into an error.
                if (verify(data.get(i), signatures.get(i))) inventory.addPurchase(new Purchase(data.get(i)));
                else logDebug("Purchase signature verification failed: " + data.get(i));
            }
            result = new IabResult(response, "Inventory refresh");
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response");
        } catch (Exception e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        }
        final IabResult finalResult = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(finalResult, inventory);
            }
        });
    }

    /**
     * Asks the service for a buy intent and starts it for a result, which handleActivityResult
     * takes; a failed response goes straight to the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        IabResult result = unavailable();
        if (mService != null) try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Stored before the buy screen starts so that handleActivityResult can tell this
                // answer apart from other results.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // On success the listener hears the outcome later through handleActivityResult. On
                // the failure paths below, it hears at once with a null purchase.
                return;
            }
            result = new IabResult(response, "Unable to buy item " + sku);
        } catch (Exception e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to send intent.");
        }
        logDebug(result.toString());
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    /** Returns false for a result that is not the answer to the pending purchase. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A foreign request code leaves the pending purchase in place, so its real answer can
        // still arrive.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener is called. As a result, a repeated result returns false, and
        // a listener that launches another purchase keeps its new pending state.
        mPurchaseListener = null;
        IabResult result;
        Purchase purchase = null;
        // A missing RESPONSE_CODE extra reads as 0, meaning OK, which leaves the outcome to
        // resultCode and the signature. No intent at all counts as a bad response.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, 0);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(response, "Problem purchasing item.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            try {
                // Missing data or signature extras also fail verify, so they give verification
                // failed rather than a parse error.
                if (verify(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } else {
                    result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
                }
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        logDebug(result.toString());
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** SHA1withRSA over the purchase data with the app's public key; no key verifies nothing. */
    private boolean verify(String signedData, String signature) {
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) return false;
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The key must be Base64 of an X.509 SubjectPublicKeyInfo, the form
            // PublicKey.getEncoded produces.
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // The JSON is checked as its UTF-8 bytes, which must match what was signed byte for
            // byte.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Bad Base64, an unparsable key or any crypto error all count as not verified.
            return false;
        }
    }
}
