/*
 * Holds the billing service binding and the state that setup, inventory queries and purchases
 * share. A BillingServiceConnection fills service, setupDone and subscriptionsSupported when the
 * service connects. Until setupDone is true, launchPurchaseFlow and queryInventory throw
 * IllegalStateException through checkSetupDone. launchPurchaseFlow reports a failure to its
 * listener at once, but on success it only starts the buy screen and records the request.
 * queryInventory reads owned purchases for each item type and keeps those whose signature verifies
 * against the stored key. Codes 0 to 8 come from the service and -1001 to -1008 from the helper.
 */
package app.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import app.security.SignatureVerifier;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;

/** Talks to the billing service: setup state, inventory query and purchase flow. */
public class BillingHelper {

    /** Hears the end of the setup. */
    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    /** Hears the end of a purchase flow. */
    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /** Hears the end of an inventory query. */
    public interface InventoryFinishedListener {
        void onInventoryFinished(BillingResult result, Inventory inventory);
    }

    /**
     * Gates logDebug only; logError writes whether or not this is set.
     */
    public boolean debugLog = false;
    public String debugTag = "BillingHelper";
    /**
     * Set true only by the service connection once in-app billing reports support; nothing here
     * sets it back to false.
     */
    public boolean setupDone = false;
    /**
     * When true, queryInventory asks for "subs" after "inapp".
     */
    public boolean subscriptionsSupported = false;
    public String asyncOperation = "";
    public Context context;
    public IInAppBillingService service;
    public BillingServiceConnection serviceConnection;
    /**
     * Together with purchasingItemType and purchaseListener, written by launchPurchaseFlow only
     * when the buy screen is about to start, so these fields describe the latest started purchase.
     */
    public int requestCode;
    public String purchasingItemType;
    /**
     * The Base64 public key that queryInventory checks every purchase signature against.
     */
    public String signatureBase64;
    public PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        // Keeping the application context rather than the caller's means the helper does not hold
        // an activity alive; package-name lookups give the same answer.
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    /**
     * Builds "code:text" from two tables. For example, 7 gives "7:Item Already Owned", -1003 gives
     * "-1003:Purchase signature verification failed", and 9 gives "9:Unknown".
     */
    public static String responseDescription(int code) {
        String[] service = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] helper = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error").split("/");
        // The service table has nine entries, so this branch covers 0 to 8.
        if (code >= 0 && code < service.length) {
            return service[code];
        }
        if (code <= -1001 && code >= -1008) {
            // -1000 - code maps -1001..-1008 to indices 1..8, so -1005 gives index 5; entry 0 of
            // this table is never reached here.
            return helper[-1000 - code];
        }
        return code + ":Unknown";
    }

    /**
     * Logs and throws before any service call, so callers must wait for the setup listener to
     * report success.
     */
    public void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): billing helper is not set up.");
            throw new IllegalStateException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void endAsyncOperation() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
    }

    public void logDebug(String message) {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }

    public void logError(String message) {
        Log.e(debugTag, "In-app billing error: " + message);
    }

    /** Asks the service for the buy screen of sku and starts it; the answer comes to the activity. */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
            PurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        asyncOperation = "launchPurchaseFlow";
        BillingResult failure;
        try {
            // Asks for the buy intent with billing API version 3; extraData travels with the
            // purchase and comes back as its developer payload.
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, itemType, extraData);
            // Bundle.getInt yields 0 when the key is absent, and 0 is the success code.
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Recorded only on this success path, before the screen starts; the operation
                // stays open because the outcome arrives later through the activity's result.
                this.requestCode = requestCode;
                this.purchaseListener = listener;
                this.purchasingItemType = itemType;
                // The result goes to the given activity's onActivityResult under this requestCode;
                // the empty fill-in Intent and zero flags change nothing in the sent intent.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Returning here skips the listener, which this method calls only for failures.
                return;
            }
            logError("Unable to buy item, Error response: " + responseDescription(response));
            // The service's own code is kept, for example 7 when the item is already owned.
            failure = new BillingResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException e) {
            failure = new BillingResult(-1004, "Failed to send intent.");
        } catch (RemoteException e) {
            failure = new BillingResult(-1001, "Remote exception while starting purchase flow");
        }
        // Ending the operation before the callback means the listener sees no operation running;
        // the purchase is null on every failure.
        endAsyncOperation();
        listener.onPurchaseFinished(failure, null);
    }

    /** Collects the owned purchases whose signature verifies, and hands them to the listener. */
    public void queryInventory(InventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        // Stays the success result unless a bad response or an exception replaces it.
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        try {
            for (String itemType : subscriptionsSupported ? new String[]{"inapp", "subs"} : new String[]{"inapp"}) {
                Bundle owned = service.getPurchases(3, context.getPackageName(), itemType, null);
                int response = owned.getInt("RESPONSE_CODE");
                if (response != 0) {
                    result = new BillingResult(response, "Error refreshing inventory (querying owned items).");
                    // Stops the loop but keeps what was gathered. With subs supported, if inapp
                    // succeeds and subs answers 6, the listener gets result 6 plus the inapp
                    // purchases.
                    break;
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The two lists are read as parallel: entry i of the data matches entry i of the
                // signatures.
                for (int i = 0; i < data.size(); i++) {
                    // An empty key, data or signature never verifies, so such a purchase is left
                    // out.
                    if (SignatureVerifier.verifyPurchase(signatureBase64, data.get(i), signatures.get(i))) {
                        Purchase purchase = new Purchase(itemType, data.get(i), signatures.get(i));
                        // Keyed by sku, so a later purchase with the same sku replaces an earlier
                        // one.
                        inventory.purchases.put(purchase.sku, purchase);
                    } else {
                        logDebug("Purchase signature verification **FAILED**. Not adding item.");
                    }
                }
            }
        } catch (RemoteException e) {
            result = new BillingResult(-1001, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            // A JSONException comes from the Purchase constructor. Like a RemoteException, it
            // replaces the result but still passes the partly filled inventory.
            result = new BillingResult(-1002, "Error parsing JSON response while refreshing inventory.");
        }
        // Reached on every path that does not throw, so each such call gets exactly one callback.
        listener.onInventoryFinished(result, inventory);
    }
}
