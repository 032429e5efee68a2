package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

// Creates the database helper so the contacts table exists.
public class DatabaseActivity extends Activity {

    /**
     * The context argument is not used; the helper is built on this instance and not kept.
     */
    public DatabaseActivity(Context context) {
        new RigDbHelper(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RigDbHelper(this);
    }
}
