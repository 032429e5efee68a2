/*
 * Runs a subscription purchase through the Play Store in-app billing service and hands a result
 * back to the activity that started it. onCreate makes a payload string from a SHA1PRNG value
 * seeded with the device's ANDROID_ID. On Android 9 and later it may swap that payload for one
 * saved in shared preferences, then reads the public key from the launching intent and binds to
 * the billing service through BillingHelper. launchPurchaseFlow passes one of three subscription
 * SKUs to the helper along with that payload. onActivityResult parses the returned intent, checks
 * its signature, reports to the helper's purchase listener and finishes; onDestroy unbinds the
 * service and drops the helper.
 */
package com.brivorix.rigfinderV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import app.billing.util.BillingHelper;
import app.billing.util.BillingResult;
import app.billing.util.BillingServiceConnection;
import app.billing.util.Purchase;
import app.listeners.BillingSetupListener;
import app.listeners.DatabaseUpdater;
import app.listeners.InventoryListener;
import app.listeners.PurchaseListener;
import app.security.SignatureVerifier;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;

import org.json.JSONException;

/**
 * InventoryListener, PurchaseListener and BillingSetupListener are each constructed with this
 * activity as their only argument.
 */
public class InAppBillingActivity extends Activity {
    // Debug tag, for logging
    static final String TAG = "InAppBillingActivity";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 49251;

    /**
     * Store product ids; launchPurchaseFlow matches the caller's sku string against these values
     * with equals, so only the string values matter, not the constant names.
     */
    static final String SKU_2USER_YEARLY = "rigfinder_4_99";
    static final String SKU_3USER_YEARLY = "rigfinder_9_99";
    static final String SKU_4USER_YEARLY = "rigfinder_6_99";
    static final String SKU_INFINITE_GAS = "infinite_gas";

    // Tracks the currently owned subscriptions
    public Purchase monthlyPurchase;
    public Purchase yearlyPurchase;
    public Purchase rigfinderPurchase;
    public Purchase infiniteGasPurchase;

    // The helper object
    public BillingHelper billingHelper;

    /**
     * Built in onCreate with code_iab and name_activity extras; onActivityResult returns it
     * through setResult with RESULT_OK whenever the billing helper handled the request.
     */
    public Intent resultIntent;

    /**
     * Put into resultIntent under the code_iab key in onCreate, before any purchase has run.
     */
    public String iabFailureCode;

    /**
     * Read from the launching intent's BASE64_PUBLIC_KEY extra in onCreate, which happens before
     * initBillingService passes it to the BillingHelper constructor.
     */
    public String base64PublicKey;

    /**
     * Output of generateRandomLong; its base-16 text becomes the initial payloadString.
     */
    public long randomId;

    // Tracks the subscription payload string, used to verify purchases
    public String payloadString;

    /**
     * Private preferences file iab_payload_rig, opened in storePayload, holding the PAYLOAD string
     * and the PAYLOAD_GENERATED flag.
     */
    public SharedPreferences payloadPrefs;

    public DatabaseUpdater settingsHelper;

    // Does the user have subscriptions?
    public boolean paymentFlowActive = false;
    public boolean setupComplete = false;
    public boolean debugLogging = false;
    public boolean purchaseInProgress = false;

    public Purchase pendingPurchase;

    // Listener that's called when we finish querying the items and subscriptions we own
    public BillingHelper.InventoryFinishedListener listenForPurchases = new InventoryListener(this);

    // Listener that's called when we finish a purchase flow
    public BillingHelper.PurchaseFinishedListener finishedPurchaseFlow = new PurchaseListener(this);

    /**
     * Verifies the developer payload of a purchase: it must match the stored payload string
     * and the purchase state must be 0.
     */
    public boolean isValidPurchase(Purchase p) {
        // equals is called on the purchase's payload, so a null developerPayload throws
        // NullPointerException instead of returning false. Example: stored payload "1a2b" with
        // purchase payload "1a2b" and state 0 gives true, while the same payload with state 1
        // gives false.
        return p.developerPayload.equals(payloadString) && p.purchaseState == 0;
    }

    /** Starts the subscription purchase flow for the given sku. */
    public void launchPurchaseFlow(String sku) {

        // Checked first, so on a device without subscription support only a log line is written
        // and no flow starts; billingHelper must already exist, which initBillingService in
        // onCreate ensures.
        if (!this.billingHelper.subscriptionsSupported) {
            showError("Subscriptions not supported on your device yet. Sorry!");
            return;
        }

        Log.d(TAG, "Launching purchase flow for RigFinder subscription.");

        // Each matched SKU goes to the helper as a "subs" item with RC_REQUEST and the current
        // payloadString; onActivityResult later compares the returned request code with
        // helper.requestCode. A string matching none of the constants starts no flow.
        if (sku.equals(SKU_2USER_YEARLY)) {

            this.billingHelper.launchPurchaseFlow(this, SKU_2USER_YEARLY, "subs",
                    RC_REQUEST, this.finishedPurchaseFlow, payloadString);

        } else if (sku.equals(SKU_4USER_YEARLY)) {

            this.billingHelper.launchPurchaseFlow(this, SKU_4USER_YEARLY, "subs",
                    RC_REQUEST, this.finishedPurchaseFlow, payloadString);

        } else if (sku.equals(SKU_3USER_YEARLY)) {

            this.billingHelper.launchPurchaseFlow(this, SKU_3USER_YEARLY, "subs",
                    RC_REQUEST, this.finishedPurchaseFlow, payloadString);
        } else if (sku.equals(SKU_INFINITE_GAS)) {


        }
    }

    /**
     * Handles the billing result inline: a request code other than helper.requestCode goes to the
     * superclass, while a matching one becomes a BillingResult plus an optional Purchase, is
     * passed to helper.purchaseListener, and the activity then finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        BillingHelper helper = this.billingHelper;
        boolean handled;
        if (requestCode != helper.requestCode) {
            handled = false;
        } else {
            // Both helper calls run before the intent is inspected, so they still happen if the
            // response-code type check below throws.
            helper.checkSetupDone("handleActivityResult");
            helper.endAsyncOperation();

            BillingResult result;
            Purchase purchase = null;

            // A null data intent gives code -1002 with no purchase, and the listener is still
            // called.
            if (data == null) {
                helper.logError("Null data in IAB activity result.");
                result = new BillingResult(-1002, "Null data in IAB result");
            } else {
                // getExtras() is used without a null check, so a non-null intent carrying no
                // extras throws here.
                Object responseObject = data.getExtras().get("RESPONSE_CODE");
                int responseCode;
                // A missing RESPONSE_CODE counts as 0; an Integer is used as is, a Long is
                // narrowed by an int cast, and any other type throws RuntimeException before the
                // listener is reached.
                if (responseObject == null) {
                    helper.logError("Intent with no response code, assuming OK (known issue)");
                    responseCode = 0;
                } else if (responseObject instanceof Integer) {
                    responseCode = (Integer) responseObject;
                } else if (responseObject instanceof Long) {
                    responseCode = (int) ((Long) responseObject).longValue();
                } else {
                    helper.logError("Unexpected type for intent response code.");
                    helper.logError(responseObject.getClass().getName());
                    throw new RuntimeException("Unexpected type for intent response code: "
                            + responseObject.getClass().getName());
                }

                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                // RESULT_OK (-1) with response 0 goes on to parse and verify; RESULT_OK with
                // another response keeps that code, e.g. response 7 gives BillingResult(7, ...);
                // RESULT_CANCELED (0) gives -1005 whatever the response; any other result code
                // gives -1006.
                if (resultCode == Activity.RESULT_OK && responseCode == 0) {
                    if (helper.debugLog) {
                        Log.d(helper.debugTag, "Successful resultcode from purchase activity.");
                    }
                    helper.logDebug("Purchase data: " + purchaseData);
                    helper.logDebug("Data signature: " + dataSignature);
                    helper.logDebug("Extras: " + data.getExtras());
                    helper.logDebug("Expected item type: " + helper.purchasingItemType);

                    // If either extra is missing the result is -1008 and no Purchase object is
                    // built.
                    if (purchaseData == null || dataSignature == null) {
                        helper.logError("BUG: either purchaseData or dataSignature is null.");
                        helper.logDebug("Extras: " + data.getExtras().toString());
                        result = new BillingResult(-1008, "IAB returned null purchaseData or dataSignature");
                    } else {
                        try {
                            // The Purchase is built from the JSON before the signature check, so
                            // it stays non-null and reaches the listener even when verification
                            // fails with -1003; a JSON parse failure leaves it null with -1002.
                            purchase = new Purchase(helper.purchasingItemType, purchaseData, dataSignature);
                            String sku = purchase.sku;
                            if (!SignatureVerifier.verifyPurchase(helper.signatureBase64, purchaseData, dataSignature)) {
                                helper.logError("Purchase signature verification FAILED for sku " + sku);
                                result = new BillingResult(-1003, "Signature verification failed for sku " + sku);
                            } else {
                                if (helper.debugLog) {
                                    Log.d(helper.debugTag, "Purchase signature successfully verified.");
                                }
                                result = new BillingResult(0, "Success");
                            }
                        } catch (JSONException e) {
                            helper.logError("Failed to parse purchase data.");
                            e.printStackTrace();
                            result = new BillingResult(-1002, "Failed to parse purchase data.");
                        }
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    helper.logDebug("Result code was OK but in-app billing response was not OK: "
                            + BillingHelper.responseDescription(responseCode));
                    result = new BillingResult(responseCode, "Problem purchashing item.");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    helper.logDebug("Purchase canceled - Response: "
                            + BillingHelper.responseDescription(responseCode));
                    result = new BillingResult(-1005, "User canceled.");
                } else {
                    helper.logError("Purchase failed. Result code: " + Integer.toString(resultCode)
                            + ". Response: " + BillingHelper.responseDescription(responseCode));
                    result = new BillingResult(-1006, "Unknown purchase response.");
                }
            }

            // The listener is read from the helper, not from finishedPurchaseFlow; if it is null
            // the result is dropped, but the activity still finishes below.
            BillingHelper.PurchaseFinishedListener listener = helper.purchaseListener;
            if (listener != null) {
                listener.onPurchaseFinished(result, purchase);
            }
            handled = true;
        }

        // Only results whose request code did not match reach the superclass; every handled result
        // ends the activity.
        if (!handled) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...

            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");

            // RESULT_OK is sent for success, failure and cancellation alike, so the result code
            // alone does not tell the caller how the purchase went.
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }


    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "Destroying helper.");

        // Disposes the helper inline: setupDone is cleared whenever a helper exists, but unbinding
        // and clearing service, connection and purchase listener happen only when a connection is
        // present.
        BillingHelper helper = this.billingHelper;
        if (helper != null) {

            if (helper.debugLog) {
                Log.d(helper.debugTag, "Disposing.");
            }
            helper.setupDone = false;
            if (helper.serviceConnection != null) {
                if (helper.debugLog) {
                    Log.d(helper.debugTag, "Unbinding from service.");
                }
                Context context = helper.context;
                if (context != null) {
                    context.unbindService(helper.serviceConnection);
                }
                helper.serviceConnection = null;
                helper.service = null;
                helper.purchaseListener = null;
            }
        }

        // After this, launchPurchaseFlow and onActivityResult would dereference null, so neither
        // may run once the activity is destroyed.
        this.billingHelper = null;
    }

    // Creates the IAB helper and connects to billing service
    public void initBillingService(){

        // Needs base64PublicKey set first; a new helper is created on every call, and debugLog is
        // forced off, so the helper.debugLog branches in this class print nothing.
        this.billingHelper = new BillingHelper(this, base64PublicKey);
        BillingHelper helper = this.billingHelper;
        helper.debugLog = false;

        // Called once the helper is setup
        BillingSetupListener glue = new BillingSetupListener(this);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        if (helper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        if (helper.debugLog) {
            Log.d(helper.debugTag, "Starting in-app billing setup.");
        }
        // The setup listener is wrapped in the BillingServiceConnection that gets bound; the
        // listener is called directly here only when no billing service can be found.
        helper.serviceConnection = new BillingServiceConnection(helper, glue);

        // The intent is pinned to the Play Store package; if no service resolves, setup reports
        // code 3 at once without binding.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!helper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            helper.context.bindService(serviceIntent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            glue.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }

    }

    /**
     * Generates a pseudo-random long from a SHA1PRNG generator that is seeded with the
     * device's ANDROID_ID, so the same device always yields the same value.
     */
    public long generateRandomLong(){

        long deviceId_long;

        // Replaced by the SHA1PRNG instance unless getInstance throws, in which case the stack
        // trace is printed and this default generator is seeded and used instead.
        SecureRandom rand = new SecureRandom();

        String release = Build.VERSION.RELEASE;

        int sdkInt = Build.VERSION.SDK_INT;

        // Android 9 and later use the bundled SHA1PRNG implementation
        try {

            // A release starting with "9" or "10", or SDK 29 and up, picks CustomCryptoProvider,
            // and all others pick HarmonyCryptoProvider. Example: "8.1.0" at SDK 27 takes the
            // Harmony branch, while "11" at SDK 30 fails both startsWith tests but passes on SDK
            // level.
            if ((release.startsWith("9") ||
                    release.startsWith("10")) ||  sdkInt >= 29) {
                rand = SecureRandom.getInstance("SHA1PRNG", new CustomCryptoProvider());
            }
            else
                rand = SecureRandom.getInstance("SHA1PRNG", new HarmonyCryptoProvider());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "rand.getProvider(): " + rand.getProvider().getName());


        // ANDROID_ID is read as a string and parsed as hex below; a null value would throw at
        // length().
        String deviceId_asciistring = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.d(TAG, "IAB: generateLong::deviceId_asciistring = " + deviceId_asciistring);

        // Convert the hexadecimal device id to a long
        long hash_deviceId = 0;
        // Each character adds four bits, so only the last 16 hex digits survive the shifts; a
        // non-hex character gives digit -1, and OR-ing -1 sets every bit. Example: "1a" gives 1,
        // then (1<<4)|10 = 26.
        for (int k = 0; k < deviceId_asciistring.length(); ++k) {
            hash_deviceId = (hash_deviceId << 4)
                    | Character.digit(deviceId_asciistring.charAt(k), 16);
        }

        // It is then made non-negative with Math.abs, but Long.MIN_VALUE stays negative because
        // its absolute value does not fit in a long.
        deviceId_long = hash_deviceId;

        // Drop the negative sign, if there is one
        deviceId_long = Math.abs(deviceId_long);

        Log.d(TAG, "IAB: generateLong::deviceId_long = " + deviceId_long);

        // Here is where we seed the number generator, with a device_id based salt
        rand.setSeed(deviceId_long);

        // The first nextLong after seeding is the returned value.
        long rand_long = rand.nextLong();

        Log.d(TAG, "IAB: " + " = rand_long " + rand_long);

        return rand_long;
    }

    /**
     * Writes an error-level log line only; nothing is shown on screen.
     */
    public void showError(String errorMessage) {
        Log.e(TAG, "**** Rigfinder Error: " + errorMessage);
    }

    /**
     * On Android 9 and later (the same version test as generateRandomLong), the first run saves
     * the fresh payloadString and sets PAYLOAD_GENERATED, and later runs replace payloadString
     * with the saved value, so purchases carry the first-run payload. Below that, payloadString
     * stays as computed in onCreate.
     */
    public void storePayload(){

        payloadPrefs = this.getSharedPreferences("iab_payload_rig", MODE_PRIVATE);
        boolean initAppRun = payloadPrefs.getBoolean("PAYLOAD_GENERATED", false);

        String release = Build.VERSION.RELEASE;

        int sdkInt = Build.VERSION.SDK_INT;

        // On Android 9 and later the payload is generated once and kept in the preferences
        if ((release.startsWith("9") ||
                release.startsWith("10")) ||  sdkInt >= 29) {

            // The two edits commit synchronously and one after the other, with the flag written
            // after PAYLOAD; the commit results are not checked.
            if (!initAppRun) {

                // Store the payload on the device permanently
                payloadPrefs.edit().putString("PAYLOAD", payloadString).commit();
                payloadPrefs.edit().putBoolean("PAYLOAD_GENERATED", true).commit();
                Log.d(TAG, "IAB: Storying payload");
            }

            // Always read the payload back from the preferences (or 'failed')
            payloadString = payloadPrefs.getString("PAYLOAD", "failed");
        }
        Log.d(TAG, "IAB: storePayload::PAYLOAD = " + payloadString);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inappbilling);

        settingsHelper = new DatabaseUpdater(this);

        // Generates a device-based random ID used as the purchase payload
        randomId = generateRandomLong();
        // Base-16 text of a signed value, so a negative randomId yields a leading minus; for
        // example, -255 becomes "-ff".
        payloadString = Long.toString(randomId,16);
        Log.d(TAG,"IAB:  = rand_id_string " + payloadString);

        // Store the payload in the preferences (Android 9 and later)
        storePayload();


        // Codes for passing information
        resultIntent = new Intent(this, InAppBillingActivity.class);
        iabFailureCode = "IAB_FAILED_VERIFICATION";

        // Extras are attached before any purchase runs, and this same intent object is later
        // passed to setResult.
        resultIntent.putExtra("code_iab",iabFailureCode);
        resultIntent.putExtra("name_activity", "InAppBillingActivity");

        // Base64 public key passed to this activity by the caller
        base64PublicKey = getIntent().getStringExtra("BASE64_PUBLIC_KEY");

        // Starting billing service
        this.initBillingService();

    }

    // Provider that maps SHA1PRNG to the app's bundled implementation
    public final class CustomCryptoProvider extends Provider {
        /**
         * Maps SHA1PRNG to a class name string that getInstance loads by name, so that class must
         * be on the app's classpath or NoSuchAlgorithmException is thrown.
         */
        public CustomCryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "com.brivorix.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
            Log.d(TAG, "IAB: CryptoProvider_version_9() - Using Custom Crypto Package");
        }
    }

    // Provider that maps SHA1PRNG to the platform's Harmony implementation
    public final class HarmonyCryptoProvider extends Provider {
        /**
         * Uses the same provider name and info text as CustomCryptoProvider, so the logged
         * getProvider().getName() reads "Crypto" in both branches.
         */
        public HarmonyCryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
