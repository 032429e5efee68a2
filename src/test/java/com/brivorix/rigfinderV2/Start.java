package com.brivorix.rigfinderV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: launches the main screen on Robolectric and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ActivityController<RigFinderActivity2> controller = Robolectric.buildActivity(RigFinderActivity2.class).setup();
        RigFinderActivity2 main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + main.getTitle());
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
        System.out.println("Map camera: " + (main.map.camera == null ? "none"
                : main.map.camera.target + " zoom " + main.map.camera.zoom) + ", type " + main.mapType);
        System.out.println("Signed in: " + (main.firebaseUser != null));
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("Started: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        if (next != null) {
            Robolectric.buildActivity(EulaActivity.class, next).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + ": "
                        + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
    }
}
