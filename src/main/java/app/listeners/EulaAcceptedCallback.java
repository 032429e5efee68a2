package app.listeners;

/** Callback interface for EULA acceptance. */
public interface EulaAcceptedCallback {
    /**
     * Called by EulaAcceptListener after the acceptance is stored and before the activity
     * finishes.
     */
    void onAccepted();
}
