/*
 * Drives the rate prompt and the donation screen through repeated launches. launch clears
 * Robolectric's dialog record, so it returns only a dialog that this launch shows. threeDaysPass
 * ages the stored first launch instead of moving the clock. Together they show that the prompt
 * needs both enough launches and three days. The donation tests open ActivityGoogleBilling and
 * compare c.requests() with the expected purchase and consume strings.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.b.a.a.a.c;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The rate prompt and donations. */
@RunWith(RobolectricTestRunner.class)
public class RateAndDonateTest {
    @Rule public TemporaryFolder gallery = new TemporaryFolder();
    private MainActivity activity;

    @Before public void grantedGallery() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.serveGallery(gallery.getRoot());
        c.answerPaid(false);
        // Cleared here so each test's expected list starts empty.
        c.requests().clear();
    }

    /** Launches the app; returns the rate dialog if that launch showed it. */
    private AlertDialog launch() {
        ShadowDialog.reset();
        activity = Host.start(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and already dismissed counts as no prompt.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Moves the stored first launch three days back, as if three days had passed. */
    private static void threeDaysPass() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Subtracts three days from the stored value; with nothing stored, the default 0 gives a
        // time three days before the epoch.
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - 3 * Host.DAY).commit();
    }

    private void launches(int count) {
        for (int i = 0; i < count; i++) {
            // Each of these launches must show no prompt, with Host.leave between them.
            assertEquals(null, launch());
            Host.leave();
        }
    }

    @Test public void fromTheSeventhLaunchThreeDaysOnItAsksForARatingAndRateOpensTheStore() {
        // Seven launches inside the first three days give no prompt; after the first launch is
        // moved back, the eighth prompts.
        launches(7);
        threeDaysPass();
        AlertDialog rate = launch();
        assertTrue(Host.texts(rate.getWindow().getDecorView()).containsAll(
                Arrays.asList("Rate PassItGallery", "Remind me later")));
        Host.tap(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        // Rate starts an ACTION_VIEW intent and closes the dialog, and the next launch shows no
        // prompt.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertFalse(rate.isShowing());
        Host.leave();
        assertEquals(null, launch());
    }

    @Test public void theLaunchCountAndTheThreeDaysAreBothNeededAndRemindLaterKeepsThePrompt() {
        // One launch, three days, then five more launches still give no prompt; the seventh launch
        // does.
        launches(1);
        threeDaysPass();
        launches(5);
        AlertDialog rate = launch();
        ((CheckBox) rate.findViewById(R.id.later_checkbox)).setChecked(true);
        Host.tap(rate.getButton(DialogInterface.BUTTON_NEGATIVE));
        Host.leave();

        rate = launch();
        Host.tap(rate.getButton(DialogInterface.BUTTON_NEGATIVE));
        Host.leave();
        assertEquals(null, launch());
    }

    private ActivityGoogleBilling openDonations() {
        launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        Host.idle();
        Host.tap(Host.root(activity), "Donate");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup takes the billing activity, built from the intent that Donate started, through
        // resume.
        return Robolectric.buildActivity(ActivityGoogleBilling.class, intent).setup().get();
    }

    @Test public void donateBuysTheChosenAmountWhichIsAnsweredUnpaid() {
        ActivityGoogleBilling donations = openDonations();
        Spinner amounts = donations.findViewById(R.id.donation_spinner);
        assertEquals(6, amounts.getCount());
        // Position 3 of the six amounts is the donation.5 item, answered unpaid.
        amounts.setSelection(3);
        Host.tap(donations.findViewById(R.id.donation_button));
        assertEquals(Arrays.asList("purchase passitgallery.donation.5 unpaid"), c.requests());
    }

    @Test public void aClickBeforeReadyDoesNothingAndAPaidDonationIsConsumedToBeBoughtAgain() {
        c.answerPaid(true);
        launch();
        // Only create runs, so the first click comes before Host.idle and sends nothing.
        ActivityGoogleBilling donations = Robolectric.buildActivity(ActivityGoogleBilling.class).create().get();
        donations.findViewById(R.id.donation_button).performClick();
        assertTrue(c.requests().isEmpty());

        Host.idle();
        // After Host.idle each click buys the preselected donation.1 and, since it is answered
        // paid, consumes it, so the second click can buy it again.
        donations.findViewById(R.id.donation_button).performClick();
        donations.findViewById(R.id.donation_button).performClick();
        assertEquals(Arrays.asList("purchase passitgallery.donation.1 paid", "consume passitgallery.donation.1",
                "purchase passitgallery.donation.1 paid", "consume passitgallery.donation.1"), c.requests());
    }
}
