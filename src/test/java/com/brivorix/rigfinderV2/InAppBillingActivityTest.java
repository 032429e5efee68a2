/*
 * Tests the purchase screen against the store object BillingServiceStandIn and a key pair made for
 * each test, then the main screen's reaction to each result code. bindStore() makes the billing
 * bind intent resolve to the store object. buy() launches the screen with the test's public key.
 * complete() feeds back a purchase result, signed or mis-signed with sign(). Results are read from
 * the code_iab extra. mainAfter() delivers such a result to the main screen to check which dialog
 * or activity follows.
 */
package com.brivorix.rigfinderV2;

import static com.brivorix.rigfinderV2.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.util.Base64;

import com.android.vending.billing.BillingServiceStandIn;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The subscription purchase against the billing stand-in, and the main screen's answers to it. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingActivityTest {
    /**
     * A fresh RSA pair for each test; the public half goes to the screen and the private half
     * signs purchase data.
     */
    KeyPair keys;
    BillingServiceStandIn store = new BillingServiceStandIn();
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        // Gives the device a fixed id before each test; the payload checks below see the same
        // payload across launches within one test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
    }

    void bindStore() {
        // A bind intent with its package set, matched exactly by the resolve info and the bind
        // registration below.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // From here, binding with that intent connects to the store object; a test that skips
        // bindStore() gets no billing service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), store);
    }

    InAppBillingActivity buy() {
        // The public key goes in as its encoded bytes in Base64, with no line breaks.
        return launch(InAppBillingActivity.class, new Intent().putExtra("BASE64_PUBLIC_KEY",
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP)));
    }

    String json(String sku, String payload) {
        // Purchase JSON in which only the product id and developer payload change between tests;
        // purchaseState is always 0.
        return "{\"orderId\":\"GPA.1\",\"packageName\":\"com.brivorix.rigfinderV2\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"developerPayload\":\"" + payload
                + "\",\"purchaseToken\":\"tok\"}";
    }

    String sign(String data) throws Exception {
        // SHA1withRSA over the string's bytes, so signing any other string, such as the data plus
        // a space, gives a signature that does not match the data.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    /** Starts a purchase that the store lets go on, and answers it with the data and signature. */
    InAppBillingActivity complete(String data, String signature) {
        bindStore();
        // With this buy intent set the purchase goes on; left unset, the buy ends in IAB_ERROR, as
        // the unpaid test shows.
        store.buyIntent = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        InAppBillingActivity activity = buy();
        // Calls onActivityResult directly, as if the store's purchase screen had returned
        // RESPONSE_CODE 0 with the data and signature.
        activity.onActivityResult(InAppBillingActivity.RC_REQUEST, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature));
        assertTrue(activity.isFinishing());
        return activity;
    }

    static String code(Activity activity) {
        return shadowOf(activity).getResultIntent().getStringExtra("code_iab");
    }

    @Test
    public void withoutABillingServiceTheSetupErrorIsShown() {
        InAppBillingActivity activity = buy();
        // With nothing bound, setup never completes, the error is logged and the screen stays
        // open.
        assertFalse(activity.billingHelper.setupDone);
        assertFalse(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("InAppBillingActivity").stream()
                .anyMatch(log -> log.msg.contains("Problem setting up in-app billing")));
    }

    @Test
    public void theStoreAnswersUnpaidSoTheBuyIsCancelled() {
        bindStore();
        InAppBillingActivity activity = buy();
        // The single buy request names rigfinder_6_99, and with no buy intent the screen finishes
        // with IAB_ERROR.
        assertEquals(Arrays.asList("rigfinder_6_99"), store.buyRequests);
        assertTrue(activity.isFinishing());
        assertEquals("IAB_ERROR", code(activity));
    }

    @Test
    public void aSignedPurchaseWithTheDevicePayloadIsVerifiedAndStored() throws Exception {
        // Launched without a store, only to read the payload it made.
        InAppBillingActivity first = buy();
        String payload = first.payloadString;
        // generateRandomLong gives the same value on repeated calls, and a second screen gets the
        // same payload, so data built from one launch matches the next.
        assertEquals(first.generateRandomLong(), first.generateRandomLong());
        assertEquals(payload, buy().payloadString);
        String data = json("rigfinder_6_99", payload);
        InAppBillingActivity activity = complete(data, sign(data));
        assertEquals("rigfinder_6_99", activity.settingsHelper.sku);
        assertEquals("GPA.1", activity.settingsHelper.orderId);
        assertEquals(payload, activity.settingsHelper.developerPayload);
        assertTrue(activity.setupComplete);
        // Even though the purchase is stored, the screen answers IAB_FAILED_VERIFICATION, which
        // the main screen test answers by rerunning the licence check.
        assertEquals("IAB_FAILED_VERIFICATION", code(activity));
    }

    @Test
    public void aBadSignatureOrAnotherPayloadIsNotStored() throws Exception {
        // A valid signature over a different payload ends as IAB_FAILED_VERIFICATION.
        String data = json("rigfinder_6_99", "another");
        InAppBillingActivity activity = complete(data, sign(data));
        assertEquals("IAB_FAILED_VERIFICATION", code(activity));
        assertNull(activity.settingsHelper.sku);

        data = json("rigfinder_6_99", buy().payloadString);
        // A signature over the data plus a space ends as IAB_ERROR instead; neither case stores a
        // sku.
        activity = complete(data, sign(data + " "));
        assertEquals("IAB_ERROR", code(activity));
        assertNull(activity.settingsHelper.sku);
    }

    @Test
    public void anOwnedSubscriptionIsPreviouslyPurchased() throws Exception {
        String data = json("rigfinder_4_99", buy().payloadString);
        // The store reports rigfinder_4_99 as owned, with a valid signature, before the screen
        // binds.
        store.own("rigfinder_4_99", data, sign(data));
        bindStore();
        InAppBillingActivity activity = buy();
        // An owned, verified subscription skips the buy: no request for rigfinder_6_99 is made.
        assertTrue(activity.paymentFlowActive);
        assertTrue(store.buyRequests.isEmpty());
        assertEquals("IAB_PREVIOUSLY_PURCHASED", code(activity));
    }

    @Test
    public void anUnverifiedOwnedPurchaseIsIgnored() throws Exception {
        String data = json("rigfinder_4_99", buy().payloadString);
        // A signature over {} does not match the owned data, so the ownership is ignored and the
        // normal rigfinder_6_99 buy goes ahead.
        store.own("rigfinder_4_99", data, sign("{}"));
        bindStore();
        assertFalse(buy().paymentFlowActive);
        assertEquals(Arrays.asList("rigfinder_6_99"), store.buyRequests);
    }

    /** The main screen's answer to each purchase outcome. */
    RigFinderActivity2 mainAfter(int resultCode, String codeIab) {
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        // Takes the EULA request, so the next request for a result is the billing screen.
        shadowOf(main).getNextStartedActivityForResult();
        main.startActivityForResult(new Intent(main, InAppBillingActivity.class), RigFinderActivity2.REQUEST_IAB);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // A null code delivers the result with no data intent at all, as used for the cancelled
        // case.
        shadowOf(main).receiveResult(started, resultCode, codeIab == null ? null
                : new Intent().putExtra("name_activity", "InAppBillingActivity").putExtra("code_iab", codeIab));
        idle();
        return main;
    }

    @Test
    public void theMainScreenRetriesTheLicenceAfterACompletedPurchase() {
        RigFinderActivity2 main = mainAfter(Activity.RESULT_OK, "IAB_FAILED_VERIFICATION");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LVLActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(main.isFinishing());

        // Counts the shown dialogs first, to show that IAB_PREVIOUSLY_PURCHASED brings up none and
        // leaves main open.
        int shown = ShadowDialog.getShownDialogs().size();
        assertFalse(mainAfter(Activity.RESULT_OK, "IAB_PREVIOUSLY_PURCHASED").isFinishing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theMainScreenOffersTheStoreAfterAnErrorOrACancel() {
        RigFinderActivity2 main = mainAfter(Activity.RESULT_OK, "IAB_ERROR");
        press(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        // After IAB_ERROR, the dialog's positive button opens the store listing for this package
        // and closes the app.
        assertEquals("http://market.android.com/details?id=com.brivorix.rigfinderV2", store.getDataString());
        assertTrue(main.isFinishing());

        main = mainAfter(Activity.RESULT_CANCELED, null);
        // A cancelled purchase brings up a dialog offering Buy; declining it closes the app.
        assertEquals("Buy", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }
}
