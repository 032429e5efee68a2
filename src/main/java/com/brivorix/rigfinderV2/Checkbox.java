/*
 * Answers with name_activity "Checkbox" in every case. When the stored flag reads "checked", it
 * returns Skipped at once without showing anything. Otherwise it shows a non-cancelable dialog
 * holding the checkbox, whose OK and Cancel listeners get this activity and the result intent.
 */
package com.brivorix.rigfinderV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import app.listeners.CancelSkipListener;
import app.listeners.ConfirmSkipListener;

/**
 * A notice with a "don't show again" box. Once the box is stored as checked, the notice answers
 * OK_Cancel_Skipped = Skipped without showing.
 */
public class Checkbox extends Activity {
	public CheckBox skipCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent resultIntent = new Intent().putExtra("name_activity", "Checkbox");
		// A missing value reads "NOT checked", so the first run shows the dialog; only the exact
		// text "checked" skips it.
		if (getSharedPreferences("MyPrefsFile1", MODE_PRIVATE).getString("skipMessage", "NOT checked").equals("checked")) {
			resultIntent.putExtra("OK_Cancel_Skipped", "Skipped");
			setResult(RESULT_OK, resultIntent);
			finish();
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.checkbox, null);
		skipCheckBox = (CheckBox) view.findViewById(R.id.skip);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Notice");
		builder.setMessage(R.string.notice);
		builder.setView(view);
		// Back cannot dismiss the dialog, so it ends only through OK or Cancel.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new ConfirmSkipListener(this, resultIntent));
		builder.setNegativeButton("Cancel", new CancelSkipListener(this, resultIntent));
		builder.show();
	}
}
