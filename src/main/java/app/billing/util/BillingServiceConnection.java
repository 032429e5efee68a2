/*
 * Binds the helper to the service when it connects. It wraps the binder, checks in-app billing
 * support with API version 3, records subscription support and sets setupDone, then reports once
 * through the setup listener. A disconnect clears only helper.service.
 */
package app.billing.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Connects the helper to the billing service, checks that billing and subscriptions are
 * supported, and ends the setup through the setup listener.
 */
public class BillingServiceConnection implements ServiceConnection {
    public final BillingHelper helper;
    public final BillingHelper.SetupFinishedListener listener;

    public BillingServiceConnection(BillingHelper helper, BillingHelper.SetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        helper.logDebug("Billing service connected.");
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        String packageName = helper.context.getPackageName();
        try {
            // A non-zero answer leaves setupDone false, so later helper calls keep throwing.
            int response = helper.service.isBillingSupported(3, packageName, "inapp");
            if (response != 0) {
                listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                return;
            }
            helper.subscriptionsSupported = helper.service.isBillingSupported(3, packageName, "subs") == 0;
            helper.setupDone = true;
        } catch (RemoteException e) {
            // If the subs check throws after inapp succeeded, setupDone is still false and the
            // listener gets -1001.
            listener.onSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
            return;
        }
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        // setupDone and subscriptionsSupported keep their values after a disconnect.
        helper.service = null;
    }
}
