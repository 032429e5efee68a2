package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.brivorix.rigfinderV2.EulaActivity;

/**********************************************************************************************************************
 * This listener class manages the return to calling activity after the EulaActivity is dismissed.
 *
 *********************************************************************************************************************/
public class EulaDismissListener implements DialogInterface.OnCancelListener {
	public final Activity activity;
	/**
	 * Only caller is kept; cancelling the dialog hands control back to that activity through
	 * EulaActivity.returnToCaller.
	 */
	public EulaDismissListener(EulaActivity parent,Activity caller) {
		this.activity = caller;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		EulaActivity.returnToCaller(activity);
	}
}
