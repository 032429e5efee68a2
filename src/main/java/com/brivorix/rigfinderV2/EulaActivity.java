/*
 * Keeps the accepted flag in the "eula" preferences. If the flag is already set, onAccepted sets
 * the result and the activity finishes without a dialog. Otherwise a cancelable dialog passes
 * Accept, Refuse and cancel to listeners holding this activity, and Accept also gets the
 * preferences.
 */
package com.brivorix.rigfinderV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.listeners.EulaAcceptListener;
import app.listeners.EulaAcceptedCallback;
import app.listeners.EulaDismissListener;
import app.listeners.EulaSaveListener;

/**
 * Shows the EULA until it is accepted. Accepting answers RESULT_OK; refusing or cancelling
 * finishes with no result.
 */
public class EulaActivity extends Activity implements EulaAcceptedCallback {
	public static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	public static void acceptEula(SharedPreferences prefs) {
		// commit writes synchronously, so the flag is stored before the method returns.
		prefs.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
	}

	/**
	 * Finishing without setResult leaves RESULT_CANCELED, which RigFinderActivity2 treats as a
	 * failed gate and closes on.
	 */
	public static void refuseEula(Activity activity) {
		activity.finish();
	}

	public static void returnToCaller(Activity activity) {
		activity.finish();
	}

	@Override
	public void onAccepted() {
		// Only sets the result; finishing is left to the caller, as onCreate does right after.
		setResult(RESULT_OK, new Intent().putExtra("name_activity", "EulaActivity"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences("eula", MODE_PRIVATE);
		if (prefs.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			onAccepted();
			finish();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("License Agreement");
		builder.setMessage(R.string.eula);
		builder.setCancelable(true);
		builder.setPositiveButton("Accept", new EulaAcceptListener(this, prefs, this));
		builder.setNegativeButton("Refuse", new EulaSaveListener(this, this));
		builder.setOnCancelListener(new EulaDismissListener(this, this));
		builder.show();
	}
}
