/*
 * Declining does nothing beyond the dialog's own dismissal, and the updater argument is not kept.
 */
package app.listeners;

import android.content.DialogInterface;

public class UpdateDeclineListener implements DialogInterface.OnClickListener {

    public UpdateDeclineListener(DatabaseUpdater updater) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No action needed on decline
    }
}
