/*
 * Works like CancelSkipListener but sets OK_Cancel_Skipped to "OK". The checkbox state goes to
 * skipMessage in MyPrefsFile1, then the Checkbox activity finishes with RESULT_OK.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brivorix.rigfinderV2.Checkbox;

public class ConfirmSkipListener implements DialogInterface.OnClickListener {
    public final Checkbox checkbox;
    public final Intent resultIntent;

    public ConfirmSkipListener(Checkbox checkbox, Intent resultIntent) {
        this.checkbox = checkbox;
        this.resultIntent = resultIntent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Save the skip state
        String skipState = checkbox.skipCheckBox.isChecked() ? "checked" : "NOT checked";
        SharedPreferences settings = checkbox.getSharedPreferences("MyPrefsFile1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("skipMessage", skipState);
        // commit writes synchronously, so the stored value is in place before finish hands control
        // back to the caller.
        editor.commit();
        resultIntent.putExtra("OK_Cancel_Skipped", "OK");
        checkbox.setResult(Activity.RESULT_OK, resultIntent);
        checkbox.finish();
    }
}
