/*
 * Handles the end of a purchase started from RigFinderActivity2. A failed result is logged and the
 * activity finishes. A purchase rejected by allowAccess is logged but the activity stays open, and
 * a valid purchase of infinite_gas sets initialized.
 */
package app.listeners;

import android.util.Log;

import app.billing.util.BillingHelper;
import app.billing.util.BillingResult;
import app.billing.util.Purchase;

import com.brivorix.rigfinderV2.RigFinderActivity2;

/**********************************************************************************************************************
 * This listener class handles the result of the rig purchase.
 *
 *********************************************************************************************************************/
public class RigPurchaseListener implements BillingHelper.PurchaseFinishedListener {
    public final RigFinderActivity2 activity;

    public RigPurchaseListener(RigFinderActivity2 parent) {
        this.activity = parent;
    }

	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		Log.d("Rigfinder", "Purchase finished: " + result + ", purchase: " + purchase);
		if (result.isFailure()) {
            activity.logError("Error purchasing: " + result);
    		// Only this failure branch closes the screen.
    		activity.finish();
            return;
        }
        // Unlike the failure branch, a failed verification returns without finish, so the user
        // stays on the screen and initialized is not set.
        if (!activity.allowAccess(purchase)) {
            activity.logError("Error purchasing. Authenticity verification failed.");
            return;
        }
		
		Log.d("Rigfinder", "Purchase successful.");
		
		// Any other valid SKU is logged as successful but changes no state.
		if (purchase.sku.equals("infinite_gas")) {
			Log.d("Rigfinder", "Infinite gas subscription purchased.");
			activity.initialized = true;
    		}
		}
}
