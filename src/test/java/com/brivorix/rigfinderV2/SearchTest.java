/*
 * Exercises rig and well search from the menu on four stored rigs. H&P 516 has two wells and Hess
 * operates three of the four. Each test picks a menu item and a dialog item with search(), works
 * the launched list and hands its answer back to main. It then reads the selected rig, the camera
 * and the marker titles. The last test reads MyDB directly through RigDatabase.getRecord.
 */
package com.brivorix.rigfinderV2;

import static com.brivorix.rigfinderV2.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import app.listeners.RigDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Rig and well search from the main screen's menu, on a database made here. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    RigFinderActivity2 main;

    @Before
    public void database() {
        // Wells A to D belong to Cyclone 7, H&P 516, Nabors B21 and H&P 516, so order by rig, API
        // and well name all differ.
        rigs(RuntimeEnvironment.getApplication(),
                new String[]{"Nabors B21", "33053000010000", "Well C", "Oasis", "48.1", "-103.1"},
                new String[]{"Cyclone 7", "33053000030000", "Well A", "Hess", "47.5", "-102.5"},
                new String[]{"H&P 516", "33053000020000", "Well B", "Hess", "47.9", "-103.9"},
                new String[]{"H&P 516", "33053000040000", "Well D", "Hess", "47.2", "-103.5"});
        main = launch(RigFinderActivity2.class, null);
        // Takes the EULA request, so follow() in search() reaches the list screen.
        shadowOf(main).getNextStartedActivityForResult();
    }

    /** Opens menu item, then dialog item, and launches the list it starts. */
    <T extends android.app.Activity> T search(int menu, int by, Class<T> list) {
        main.onOptionsItemSelected(new RoboMenuItem(menu));
        idle();
        pick(by);
        return follow(main, list);
    }

    /** Taps the list row that shows the text, and answers OK. */
    void choose(ListSearchActivity list, String text) {
        // Clicks the row found by its text, then confirms; the assertion fails if no row shows
        // that text.
        assertTrue(shadowOf(list.listView).performItemClick(shadowOf(list.listView).findIndexOfItemContainingText(text)));
        list.onClick(null);
        answer(main, list);
    }

    List<String> marked() {
        List<String> titles = new ArrayList<>();
        // Marker titles in the order the markers were added.
        main.map.markers.forEach(marker -> titles.add(marker.title));
        return titles;
    }

    @Test
    public void aRigSearchByNameSelectsTheTappedRigAndShareNamesIt() {
        ListSearchActivity list = search(0, 0, ListSearchActivity.class);
        // The name search lists rows sorted by rig name and keeps both H&P 516 rows.
        assertArrayEquals(new String[]{"Cyclone 7", "H&P 516", "H&P 516", "Nabors B21"}, list.rowIds);
        choose(list, "Nabors B21");
        assertEquals("Nabors B21", main.rigSelected.rig);
        // Choosing Nabors B21 moves the camera to its 48.1, -103.1 and leaves a single marker.
        assertEquals(48.1, main.map.camera.target.latitude, 0);
        assertEquals(-103.1, main.map.camera.target.longitude, 0);
        assertEquals(List.of("Nabors B21"), marked());

        // A later layout pass leaves the camera on the chosen rig.
        main.findViewById(R.id.map).getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(48.1, main.map.camera.target.latitude, 0);
        main.onOptionsItemSelected(new RoboMenuItem(2));
        idle();
        pick(0);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Rig: Nabors B21"));
    }

    @Test
    public void aRigSearchByApiAfterFilteringSelectsTheTappedRig() throws Exception {
        ListSearchActivity list = search(0, 1, ListSearchActivity.class);
        // The API search lists the lowest API first.
        assertEquals("33053000010000", list.rowIds[0]);
        // 3305300003 occurs only in 33053000030000; filtering runs asynchronously, so the loop
        // idles up to 200 times at 10 ms each until one row is left.
        list.listView.setFilterText("3305300003");
        for (int i = 0; i < 200 && list.listView.getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, list.listView.getCount());
        choose(list, "33053000030000");
        assertEquals("Cyclone 7", main.rigSelected.rig);
        assertEquals("Well A", main.rigSelected.wellName);
    }

    @Test
    public void nothingTappedSelectsNothing() {
        ListSearchActivity list = search(0, 0, ListSearchActivity.class);
        list.onClick(null);
        answer(main, list);
        // With no row tapped, the selected rig is the text null and no marker is placed.
        assertEquals("null", main.rigSelected.rig);
        assertTrue(marked().isEmpty());
    }

    @Test
    public void aWellSearchMarksTheCheckedRowsAndKeepsTheChecks() {
        LstActivity list = search(1, 2, LstActivity.class);
        assertEquals(4, list.listView.getCount());
        list.listView.setItemChecked(0, true);
        list.listView.setItemChecked(3, true);
        list.onClick(null);
        answer(main, list);
        // Rows 0 and 3 are Well A and Well D, giving Cyclone 7 and H&P 516 at 47.2, which shows
        // the list is ordered by well name.
        assertEquals(List.of("Cyclone 7", "H&P 516"), marked());
        assertEquals(47.2, main.map.markers.get(1).position.latitude, 0);

        list = search(1, 2, LstActivity.class);
        // Reopened, the list still has rows 0 and 3 checked; Clear list then removes the markers.
        assertTrue(list.listView.isItemChecked(0));
        assertTrue(list.listView.isItemChecked(3));
        assertFalse(list.listView.isItemChecked(1));
        list.onClickClearList(null);
        answer(main, list);
        assertTrue(marked().isEmpty());
    }

    @Test
    public void anOperatorSearchListsEachOperatorOnceUpToTheLastRow() {
        LstActivity list = search(1, 3, LstActivity.class);
        // The operator search shows Hess and Oasis once each, with Oasis second.
        assertEquals(2, list.listView.getCount());
        assertEquals("Oasis", list.listView.getItemAtPosition(1));
        list.listView.setItemChecked(0, true);
        list.onClick(null);
        answer(main, list);
        // Checking Hess marks all three of its wells, both H&P 516 rows included.
        assertEquals(List.of("Cyclone 7", "H&P 516", "H&P 516"), marked());

        list = search(1, 3, LstActivity.class);
        // Unchecking Hess on the reopened list clears the markers.
        list.listView.setItemChecked(0, false);
        list.onClick(null);
        answer(main, list);
        assertTrue(marked().isEmpty());
    }

    @Test
    public void aRecordIsReadInTheOrderOfItsSort() {
        RigDatabase db = new RigDatabase(main).open();
        ContentValues status = new ContentValues();
        status.put("rigstatus", "Active");
        db.db.update("contacts", status, "rig = ?", new String[]{"Nabors B21"});
        // Active sorts before the other rows' values, which all begin with rigstatus of, so record
        // 0 by STATUS is Nabors B21, while by RIG it is Cyclone 7.
        assertEquals("Nabors B21", db.getRecord(0, "STATUS").rig);
        assertEquals("Cyclone 7", db.getRecord(0, "RIG").rig);
        db.helper.close();
    }
}
