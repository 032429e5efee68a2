/*
 * When the cancel button is clicked, stores whether skipCheckBox is ticked, as "checked" or "NOT
 * checked", under skipMessage in the private MyPrefsFile1 preferences. It then finishes the
 * Checkbox activity with RESULT_OK and OK_Cancel_Skipped set to "Cancel".
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brivorix.rigfinderV2.Checkbox;

public  class CancelSkipListener implements DialogInterface.OnClickListener {
    public final Checkbox checkbox;
    public final Intent resultIntent;

    public CancelSkipListener(Checkbox checkbox, Intent resultIntent) {
        this.checkbox = checkbox;
        this.resultIntent = resultIntent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Save the skip preference when cancelled
        String skipState = checkbox.skipCheckBox.isChecked() ? "checked" : "NOT checked";
        SharedPreferences settings = checkbox.getSharedPreferences("MyPrefsFile1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("skipMessage", skipState);
        editor.commit();
        resultIntent.putExtra("OK_Cancel_Skipped", "Cancel");
        // RESULT_OK is sent for cancel too, so the caller can tell the buttons apart only by the
        // OK_Cancel_Skipped extra.
        checkbox.setResult(Activity.RESULT_OK, resultIntent);
        checkbox.finish();
    }
}
