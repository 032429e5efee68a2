/*
 * onCreate creates the handler, checker and result intent, then starts the check, and the checker
 * reports back through allow or dontAllow. allow records LVL_ALLOW and finishes with RESULT_OK,
 * while dontAllow posts a runnable given a retry flag. onCreateDialog builds the retry or refusal
 * dialog, whose choices go to listeners holding this activity.
 */
package com.brivorix.rigfinderV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.listeners.LicenseCancelListener;
import app.listeners.LicenseRejectListener;
import app.listeners.LicenseRetryListener;
import app.listeners.ProgressDialogRunnable;
import app.listeners.ProgressHideRunnable;

import com.android.vending.licensing.LicenseChecker;

/**
 * Asks the licence server whether this copy is licensed and answers code_lvl: LVL_ALLOW,
 * LVL_REJECT or LVL_ATTEMPT_PURCHASE.
 */
public class LVLActivity extends Activity implements LicenseChecker.Callback {
	public String resultCode;
	public Intent resultIntent;
	public Handler handler;
	public LicenseChecker checker;

	/**
	 * Needs checker already set, which onCreate does before calling it.
	 */
	public static void checkLicense(LVLActivity activity) {
		activity.setProgressBarIndeterminateVisibility(true);
		activity.checker.checkAccess(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler, checker and result intent must all exist before checkLicense runs, since
		// the callbacks use them.
		handler = new Handler();
		checker = new LicenseChecker();
		resultIntent = new Intent().putExtra("name_activity", "LVLActivity");
		checkLicense(this);
	}

	@Override
	public void allow(int reason) {
		// A Handler made in onCreate posts to the main thread's looper, so the progress is hidden
		// there.
		handler.post(new ProgressHideRunnable(this));
		resultCode = "LVL_ALLOW";
		resultIntent.putExtra("code_lvl", resultCode);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void dontAllow(int reason) {
		// A RETRY answer offers dialog 1 (Retry/Quit); a refusal dialog 0 (Buy/Quit).
		handler.post(new ProgressDialogRunnable(this, reason == LicenseChecker.RETRY));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 gives the retry dialog; 0 and any other id give the refusal.
		boolean retry = id == 1;
		return new AlertDialog.Builder(this)
				.setTitle(retry ? "Licence check failed" : "Application not licensed")
				.setMessage(retry ? "The licence could not be checked. Please try again."
						: "This application is not licensed. Please buy a subscription to use it.")
				.setPositiveButton(retry ? "Retry" : "Buy", new LicenseRetryListener(this, retry))
				.setNegativeButton("Quit", new LicenseRejectListener(this))
				.setOnCancelListener(new LicenseCancelListener(this))
				.create();
	}
}
