package app.listeners;

import android.util.Log;

import com.brivorix.rigfinderV2.RigFinderActivity2;

/**********************************************************************************************************************
 * This listener checks to see if the sign in was ok
 *
 *********************************************************************************************************************/
public class SignInListener implements c.c.a.a.m.c_2<c.c.c.b.d_2> {
    public final RigFinderActivity2 activity;

    public SignInListener(RigFinderActivity2 parent) {
        this.activity = parent;
    }
    @Override
    public void a(c.c.a.a.m.g<c.c.c.b.d_2> task) {
        // When task.d() is false, only task.a() is logged and firebaseUser keeps its previous
        // value.
        if (task.d()) {
            // Sign in succeeded; keep the signed-in user
            Log.d("Rigfinder", "signInAnonymously:success");
            // The user is read back from the activity's auth instance through b(), not taken from
            // the task.
            activity.firebaseUser = RigFinderActivity2.getFirebaseAuth(activity).b();
        } else {
            // Sign in failed; log the error
            Log.w("Rigfinder", "signInAnonymously:failure", task.a());
        }
    }
}
