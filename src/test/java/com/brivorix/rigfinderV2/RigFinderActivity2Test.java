/*
 * Checks the main screen's start and menu through the fields of main.map: the start camera and
 * listeners, what each of the five menu items opens, the map type round trip, sharing the selected
 * rig, and closing when a gate is not passed. Every launch first starts the EULA for a result.
 * Most tests take that request off first, so later started intents are the ones under test.
 */
package com.brivorix.rigfinderV2;

import static com.brivorix.rigfinderV2.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.listeners.InfoWindowFactory;
import app.listeners.MapClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RigFinderActivity2Test {

    @Test
    public void startCentresOnNorthDakotaSignsInAndAsksForTheEula() {
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        // The start camera sits at about 47.906, -103.073, checked to three decimals, with zoom 8.
        assertEquals(47.906, main.map.camera.target.latitude, 0.001);
        assertEquals(-103.073, main.map.camera.target.longitude, 0.001);
        assertEquals(8.0F, main.map.camera.zoom, 0);
        assertNotNull(main.firebaseUser);
        assertTrue(main.map.clickListener instanceof MapClickListener);
        assertTrue(main.map.infoWindowAdapter instanceof InfoWindowFactory);
        assertEquals(EulaActivity.class.getName(),
                shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName());

        // A later move stays where it is put.
        main.cameraFit = 1;
        main.map.a(a.b.j.a.C.a(new com.google.android.gms.maps.model.LatLng(48, -102), 12));
        View map = main.findViewById(R.id.map);
        // Fires the map view's global layout listeners by hand; afterwards the camera is still at
        // latitude 48.
        map.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(48, main.map.camera.target.latitude, 0);
    }

    @Test
    public void eachMenuItemOpensItsDialogOrActivity() {
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        // Takes the EULA request, so only the menu's own requests remain.
        shadowOf(main).getNextStartedActivityForResult();
        String[] titles = {"Search rigs by", "Search wells by", "Share rig"};
        for (int i = 0; i < 3; i++) {
            main.onOptionsItemSelected(new RoboMenuItem(i));
            idle();
            assertEquals(titles[i], shadowOf(dialog()).getTitle());
        }
        // The latest dialog, Share rig, lists three ways to share.
        assertEquals(3, dialog().getListView().getCount());
        main.onOptionsItemSelected(new RoboMenuItem(3));
        Intent mapType = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MapTypeActivity.class.getName(), mapType.getComponent().getClassName());
        // The picker is passed the current type, ROAD MAP at start.
        assertEquals("ROAD MAP", mapType.getStringExtra("maptype"));
        main.onOptionsItemSelected(new RoboMenuItem(4));
        assertEquals(UpdateActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void mapTypeChoiceIsAppliedAndCheckedNextTime() {
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        shadowOf(main).getNextStartedActivityForResult();
        main.onOptionsItemSelected(new RoboMenuItem(3));
        MapTypeActivity picker = follow(main, MapTypeActivity.class);
        // Row 1 sets map type 2 and the name SATELLITE.
        picker.listView.setItemChecked(1, true);
        picker.onClick(null);
        answer(main, picker);
        assertEquals(2, main.map.mapType);

        main.onOptionsItemSelected(new RoboMenuItem(3));
        picker = follow(main, MapTypeActivity.class);
        // The picker opens with the current type checked, and confirming it unchanged keeps type
        // 2.
        assertTrue(picker.listView.isItemChecked(1));
        picker.onClick(null);
        answer(main, picker);
        assertEquals(2, main.map.mapType);
        assertEquals("SATELLITE", main.mapType);
    }

    @Test
    public void shareStartsIntentsWithTheSelectedRig() {
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        shadowOf(main).getNextStartedActivityForResult();
        main.rigSelected.rig = "Nabors B21";
        main.rigSelected.api = "33053012340000";
        String[] actions = {Intent.ACTION_SEND, Intent.ACTION_SENDTO, Intent.ACTION_INSERT};
        // Item i of the share dialog starts actions[i], with the text under extras[i]: EXTRA_TEXT
        // for send, sms_body for sendto and description for insert.
        String[] extras = {Intent.EXTRA_TEXT, "sms_body", "description"};
        for (int i = 0; i < 3; i++) {
            main.onOptionsItemSelected(new RoboMenuItem(2));
            idle();
            pick(i);
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(actions[i], sent.getAction());
            assertTrue(sent.getStringExtra(extras[i]).contains("Rig: Nabors B21"));
            assertTrue(sent.getStringExtra(extras[i]).contains("API: 33053012340000"));
        }
    }

    @Test
    public void aGateThatIsNotPassedClosesTheApp() {
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        Intent eula = shadowOf(main).getNextStartedActivityForResult().intent;
        // Cancelling the EULA with no data intent closes the main screen.
        shadowOf(main).receiveResult(eula, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }
}
