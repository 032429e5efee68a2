/*
 * Receives the inventory query result and turns each of four owned purchases into an ownership
 * flag on the InAppBillingActivity. It then either starts a purchase of rigfinder_6_99 or, if any
 * of the three rigfinder SKUs is already owned, returns IAB_PREVIOUSLY_PURCHASED to the caller and
 * finishes. A failed query only shows an error and returns, leaving every flag unchanged and the
 * activity open.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;

import app.billing.util.BillingHelper;
import app.billing.util.BillingResult;
import app.billing.util.Inventory;

import com.brivorix.rigfinderV2.InAppBillingActivity;

/**********************************************************************************************************************
 * This listener class handles the inventory query result once the Activity and billing service connect.
 *
 ***********************************************************************************************************************/
public class InventoryListener implements BillingHelper.InventoryFinishedListener {
    public final InAppBillingActivity activity;
    public InventoryListener(InAppBillingActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onInventoryFinished(BillingResult result, Inventory inventory) {
        // Is it a failure?
        Log.d("InAppBillingActivity", "Query inventory finished.");
        if (result.isFailure()) {
            activity.showError("Failed to query inventory: " + result);
            return;
        }
        // Have all products from the app's profile been purchased?
        Log.d("InAppBillingActivity", "Query inventory was successful.");
        // A SKU that is not owned comes back missing, and the null checks below treat a missing
        // purchase as not owned.
        activity.rigfinderPurchase = inventory.purchases.get("yxope.428.app.003");
        activity.monthlyPurchase  = inventory.purchases.get("rigfinder_4_99");
        activity.yearlyPurchase  = inventory.purchases.get("rigfinder_6_99");
        activity.pendingPurchase = inventory.purchases.get("rigfinder_9_99");
        // Each flag is true only when the purchase exists and passes isValidPurchase; the null
        // test comes first, so isValidPurchase is never handed a missing purchase.
        activity.debugLogging = (activity.rigfinderPurchase != null && activity.isValidPurchase(activity.rigfinderPurchase));
        activity.paymentFlowActive = (activity.monthlyPurchase != null && activity.isValidPurchase(activity.monthlyPurchase));
        activity.setupComplete  = (activity.yearlyPurchase != null && activity.isValidPurchase(activity.yearlyPurchase));
        activity.purchaseInProgress  = (activity.pendingPurchase != null && activity.isValidPurchase(activity.pendingPurchase));
        Log.d("InAppBillingActivity", "User " + ( activity.debugLogging ? "HAS" : "DOES NOT HAVE")+ " SKU_TEST_003 subscription.");
        Log.d("InAppBillingActivity", "User " + ( activity.paymentFlowActive ? "HAS" : "DOES NOT HAVE")+ " SKU_RIGFINDER_4_99 subscription.");
        Log.d("InAppBillingActivity", "User " + ( activity.setupComplete ? "HAS" : "DOES NOT HAVE")+ " SKU_RIGFINDER_6_99 subscription.");
        Log.d("InAppBillingActivity", "User " + ( activity.purchaseInProgress ? "HAS" : "DOES NOT HAVE")+ " SKU_RIGFINDER_9_99 subscription.");
        // Launch the purchase flow unless a subscription is already owned.
        if (activity.paymentFlowActive == false && activity.setupComplete == false && activity.purchaseInProgress == false) {
            // Only rigfinder_6_99 is offered here. Owning yxope.428.app.003 alone sets only
            // debugLogging, which is not part of the test above, so the purchase flow still
            // starts.
            activity.launchPurchaseFlow("rigfinder_6_99");
        } else {
            // Owning any one of the three rigfinder SKUs ends here. The code goes on resultIntent
            // under code_iab and is returned with RESULT_OK, so the caller must read the extra to
            // learn the outcome.
            activity.iabFailureCode = "IAB_PREVIOUSLY_PURCHASED";
            activity.resultIntent.putExtra("code_iab",activity.iabFailureCode);
            activity.setResult(Activity.RESULT_OK, activity.resultIntent);
            activity.finish();
        }
    }
}
