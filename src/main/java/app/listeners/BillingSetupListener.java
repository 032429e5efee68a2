package app.listeners;

import android.util.Log;

import app.billing.util.BillingHelper;
import app.billing.util.BillingResult;

import com.brivorix.rigfinderV2.InAppBillingActivity;

/**********************************************************************************************************************
 * This listener class breaks the In App Billing Activity setup up into two halves: connection and inventory query.
 *
 *********************************************************************************************************************/
public class BillingSetupListener implements BillingHelper.SetupFinishedListener {
    public final InAppBillingActivity activity;
    public BillingSetupListener(InAppBillingActivity parent) {
        this.activity = parent;
    }

    public void onSetupFinished(BillingResult result) {
    	// Log status and return
        Log.d("InAppBillingActivity", "Setup finished.");
        // Any response other than 0 counts as a setup failure, so the error is shown and the
        // inventory query never starts.
        if (result.response != 0) {
            activity.showError("Problem setting up in-app billing: "+result);
            return;
        }
    	// Log billing support success
        Log.d("InAppBillingActivity", "Setup successful. Querying inventory.");
        // The inventory query runs only after a successful connection.
        activity.billingHelper.queryInventory(activity.listenForPurchases);
    }
}
