/*
 * Drives the three start-up gates through the main screen: the EULA, the notice with its skip box,
 * and the licence check. Main starts each gate for a result. A test opens that gate with follow(),
 * presses a dialog button and hands the result back with answer(). It then checks which gate main
 * starts next, or that main finishes. An accepted EULA and a checked notice box are remembered, so
 * a later launch of that screen finishes at once.
 */
package com.brivorix.rigfinderV2;

import static com.brivorix.rigfinderV2.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gates at start: EULA, notice and licence check, each as the main screen runs it. */
@RunWith(RobolectricTestRunner.class)
public class GateTest {

    @Test
    public void acceptedEulaIsNotAskedAgainAndLeadsToTheNotice() {
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        EulaActivity eula = follow(main, EulaActivity.class);
        // The EULA shows its dialog as soon as it starts.
        assertTrue(dialog().isShowing());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(eula.isFinishing());
        answer(main, eula);
        assertEquals(Checkbox.class.getName(),
                shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName());

        // Launched again after acceptance, the EULA finishes straight away with RESULT_OK.
        EulaActivity again = launch(EulaActivity.class, null);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void refusedOrCancelledEulaClosesTheApp() {
        for (boolean refuse : new boolean[]{true, false}) {
            RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
            EulaActivity eula = follow(main, EulaActivity.class);
            if (refuse) {
                press(AlertDialog.BUTTON_NEGATIVE);
            } else {
                dialog().cancel();
                idle();
            }
            assertTrue(eula.isFinishing());
            answer(main, eula);
            assertTrue(main.isFinishing());
            // A refusal is not remembered: a fresh EULA stays open, which also lets the next pass
            // of the loop start clean.
            assertFalse(launch(EulaActivity.class, null).isFinishing());
        }
    }

    @Test
    public void noticeShowsUntilItsBoxIsCheckedThenAnswersSkipped() {
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        shadowOf(main).getNextStartedActivityForResult();
        // Launched on its own so its result can be read from the shadow; Cancel answers Cancel
        // under OK_Cancel_Skipped.
        Checkbox notice = launch(Checkbox.class, null);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Cancel", shadowOf(notice).getResultIntent().getStringExtra("OK_Cancel_Skipped"));

        // Started from main with REQUEST_NOTICE, so answer() delivers the result under the request
        // code main uses for the notice.
        main.startActivityForResult(new Intent(main, Checkbox.class), RigFinderActivity2.REQUEST_NOTICE);
        notice = follow(main, Checkbox.class);
        // Checking the box before OK is what makes the last launch below skip.
        notice.skipCheckBox.setChecked(true);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("OK", shadowOf(notice).getResultIntent().getStringExtra("OK_Cancel_Skipped"));
        answer(main, notice);
        assertEquals(LVLActivity.class.getName(),
                shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName());

        notice = launch(Checkbox.class, null);
        // With the box saved, the notice finishes at once and answers Skipped.
        assertTrue(notice.isFinishing());
        assertEquals("Skipped", shadowOf(notice).getResultIntent().getStringExtra("OK_Cancel_Skipped"));
    }

    /** Runs the licence check from the main screen, presses the button and hands the answer back. */
    RigFinderActivity2 licence(int button, String code) {
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        shadowOf(main).getNextStartedActivityForResult();
        // Called directly to bring main to the licence step; the next activity started for a
        // result is then LVLActivity.
        RigFinderActivity2.showLoading(main);
        LVLActivity lvl = follow(main, LVLActivity.class);
        assertEquals("Buy", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(button);
        assertEquals(code, shadowOf(lvl).getResultIntent().getStringExtra("code_lvl"));
        answer(main, lvl);
        return main;
    }

    @Test
    public void licenceCheckIsRefusedAndQuitClosesTheApp() {
        assertTrue(licence(AlertDialog.BUTTON_NEGATIVE, "LVL_REJECT").isFinishing());
    }

    @Test
    public void buyStartsThePurchaseWithTheShippedKey() {
        RigFinderActivity2 main = licence(AlertDialog.BUTTON_POSITIVE, "LVL_ATTEMPT_PURCHASE");
        assertFalse(main.isFinishing());
        Intent purchase = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(InAppBillingActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("", purchase.getStringExtra("BASE64_PUBLIC_KEY"));
    }

    @Test
    public void retryRunsTheCheckAgainAndCancelRejects() {
        LVLActivity lvl = launch(LVLActivity.class, null);
        AlertDialog buy = dialog();
        buy.dismiss();
        // Dialog id 1 is the one whose positive button reads Retry.
        lvl.showDialog(1);
        idle();
        assertEquals("Retry", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(lvl.isFinishing());
        // Retry keeps the activity open and shows the same buy dialog instance again.
        assertSame(buy, dialog());
        assertTrue(buy.isShowing());
        // Cancelling the buy dialog finishes the activity with LVL_REJECT.
        buy.cancel();
        idle();
        assertTrue(lvl.isFinishing());
        assertEquals("LVL_REJECT", shadowOf(lvl).getResultIntent().getStringExtra("code_lvl"));
    }
}
