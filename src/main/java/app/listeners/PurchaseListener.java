/*
 * Handles the end of a purchase started from InAppBillingActivity. A failed result returns
 * IAB_ERROR and a purchase that fails isValidPurchase returns IAB_FAILED_VERIFICATION, each under
 * code_iab with RESULT_OK, and both finish the activity. A valid purchase is copied field by field
 * into settingsHelper, and its SKU sets the matching ownership flag while the activity stays open.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;

import app.billing.util.BillingHelper;
import app.billing.util.BillingResult;
import app.billing.util.Purchase;

import com.brivorix.rigfinderV2.InAppBillingActivity;

/**********************************************************************************************************************
 * This listener class records the purchase status.
 *
 *********************************************************************************************************************/
public class PurchaseListener implements BillingHelper.PurchaseFinishedListener {
	
	public final InAppBillingActivity activity;
	public PurchaseListener(InAppBillingActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {

		Log.d("InAppBillingActivity", "Purchase finished: " + result+ ", purchase: " + purchase);
		
		// Purchase failure
		if (result.isFailure()) {
			activity.showError("Error purchasing: " + result);
			// The error is shown first and then returned under code_iab, so the caller learns the
			// failure from the extra and not from the result code.
			activity.iabFailureCode = "IAB_ERROR";
			activity.resultIntent.putExtra("code_iab",activity.iabFailureCode);
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);
			activity.finish();
			return;
		}
		// Verfiy purchase
	    if (!activity.isValidPurchase(purchase)) {
	        activity.showError("Error purchasing. Authenticity verification failed.");
			activity.iabFailureCode = "IAB_FAILED_VERIFICATION";
			activity.resultIntent.putExtra("code_iab",activity.iabFailureCode);
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);
			activity.finish();
	        return;
	    }
	    Log.d("InAppBillingActivity", "Purchase successful.");
		// Store the purchase details
	    activity.settingsHelper.setItemType(purchase.itemType);
		activity.settingsHelper.setOrderId(purchase.orderId);
		activity.settingsHelper.setPackageName(purchase.packageName);
		activity.settingsHelper.setSku(purchase.sku);
		activity.settingsHelper.setPurchaseTime(purchase.purchaseTime);
		activity.settingsHelper.setPurchaseState(purchase.purchaseState);
		activity.settingsHelper.setDeveloperPayload(purchase.developerPayload);
		activity.settingsHelper.setToken(purchase.token);
		activity.settingsHelper.setOriginalJson(purchase.originalJson);
		activity.settingsHelper.setSignature(purchase.signature);
		activity.settingsHelper.setPayload(activity.payloadString);

	    // These are separate checks on distinct SKUs, so at most one flag becomes true. For
	    // example, rigfinder_6_99 sets only setupComplete. A SKU matching none of the four sets no
	    // flag, and flags that are already true stay true.
	    if (purchase.sku.equals("yxope.428.app.003")) {
				Log.d("InAppBillingActivity", "Infinite gas subscription purchased.");
	    		activity.debugLogging = true;
	    }
	    if (purchase.sku.equals("rigfinder_4_99")) {
				Log.d("InAppBillingActivity", "Infinite gas subscription purchased.");
	    		activity.paymentFlowActive = true;
	    }
	    if (purchase.sku.equals("rigfinder_6_99")) {
				Log.d("InAppBillingActivity", "Infinite gas subscription purchased.");
	    		activity.setupComplete = true;
	    }
	    if (purchase.sku.equals("rigfinder_9_99")) {
				Log.d("InAppBillingActivity", "Infinite gas subscription purchased.");
	    		activity.purchaseInProgress = true;
	    }

	}
}
