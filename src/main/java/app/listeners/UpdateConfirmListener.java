/*
 * On OK, requests the ND archive from the storage path RigFinder/Rigs_ND.zip and saves it locally
 * as Rigs_ND.zip; the state is fixed at ND.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

public class UpdateConfirmListener implements DialogInterface.OnClickListener {
    public final DatabaseUpdater updater;
    public final Context context;

    public UpdateConfirmListener(DatabaseUpdater updater, Context context) {
        this.updater = updater;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.fetchDbUrl(context, "ND", "RigFinder/Rigs_ND.zip", "Rigs_ND.zip");
    }
}
