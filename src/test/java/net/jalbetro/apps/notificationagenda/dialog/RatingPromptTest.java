/*
 * Drives RatingPrompt through its preferences. Launch counts and start times are written directly,
 * and a prompt counts as shown when a new alert dialog appears. The tests cover the first prompt,
 * its three buttons, and when the prompt returns after rate now or remind later.
 */
package net.jalbetro.apps.notificationagenda.dialog;

import static net.jalbetro.apps.notificationagenda.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import net.jalbetro.apps.notificationagenda.app.Program;
import net.jalbetro.apps.notificationagenda.ui.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    /**
     * Milliseconds in one day, used to back-date stored start times.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    /**
     * Stores a launch count and a start time daysAgo days before now; both are long, so
     * putPreference stores them with putLong.
     */
    private static void dueAfter(String countKey, long count, String dateKey, long daysAgo) {
        putPreference(countKey, count);
        putPreference(dateKey, System.currentTimeMillis() - daysAgo * DAY);
    }

    /** One more launch; true when it showed the prompt. */
    private static boolean launchShowsPrompt(Activity activity) {
        // The latest dialog persists between calls, so only a different instance proves that this
        // launch showed a new prompt.
        AlertDialog before = latestDialog();
        RatingPrompt.maybeShowRatingPrompt(activity);
        return latestDialog() != before;
    }

    private static MainActivity tenthLaunch() {
        // A stored count of 9 and a start 7 days back make launchMain the tenth launch, which must
        // show the prompt.
        dueAfter("KEY_APP_LAUNCH_COUNT", 9, "KEY_FIRST_LAUNCH_DATE", 7);
        MainActivity activity = launchMain();
        assertEquals("Rate Notification Agenda", shadowOf(latestDialog()).getTitle().toString());
        return activity;
    }

    @Test
    public void rateNowOpensTheStorePage() {
        MainActivity activity = tenthLaunch();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=net.jalbetro.apps.notificationagenda", store.getDataString());
        assertTrue(Program.getPreferences().getBoolean("KEY_CLICKED_RATE", false));
    }

    @Test
    public void remindLaterIsStored() {
        tenthLaunch();
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(Program.getPreferences().getBoolean("KEY_REMIND_LATER", false));
        // Remind later removes the first-phase launch count, so counting starts over in the remind
        // phase.
        assertFalse(Program.getPreferences().contains("KEY_APP_LAUNCH_COUNT"));
    }

    @Test
    public void noThanksStopsThePromptForGood() {
        MainActivity activity = tenthLaunch();
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        // After no thanks, even 99 launches and 99 days bring no prompt.
        dueAfter("KEY_APP_LAUNCH_COUNT", 99, "KEY_FIRST_LAUNCH_DATE", 99);
        assertFalse(launchShowsPrompt(activity));
    }

    @Test
    public void earlyLaunchesDoNotPrompt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A count of 8 at 30 days fails on launches, and a count of 20 at 6 days fails on days, so
        // both limits must be met.
        dueAfter("KEY_APP_LAUNCH_COUNT", 8, "KEY_FIRST_LAUNCH_DATE", 30);
        assertFalse(launchShowsPrompt(activity));
        dueAfter("KEY_APP_LAUNCH_COUNT", 20, "KEY_FIRST_LAUNCH_DATE", 6);
        assertFalse(launchShowsPrompt(activity));
    }

    /** In the phase that phaseKey marks, the prompt returns after that many launches and days. */
    private static void assertPromptReturnsAfter(String phaseKey, String countKey, String dateKey, long launches, long days) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        putPreference(phaseKey, true);
        // For remind later (15 launches, 14 days): a count of 13 at 24 days fails on launches, 14
        // at 13 days fails on days, and 14 at 14 days makes the fifteenth launch, which shows the
        // prompt and clears the phase key.
        dueAfter(countKey, launches - 2, dateKey, days + 10);
        assertFalse(launchShowsPrompt(activity));
        dueAfter(countKey, launches - 1, dateKey, days - 1);
        assertFalse(launchShowsPrompt(activity));
        dueAfter(countKey, launches - 1, dateKey, days);
        assertTrue(launchShowsPrompt(activity));
        assertFalse(Program.getPreferences().contains(phaseKey));
    }

    @Test
    public void afterRateNowThePromptReturnsAfter25LaunchesAnd30Days() {
        assertPromptReturnsAfter("KEY_CLICKED_RATE", "KEY_RATED_LAUNCH_COUNT", "KEY_RATED_START_DATE", 25, 30);
    }

    @Test
    public void afterRemindLaterThePromptReturnsAfter15LaunchesAnd14Days() {
        assertPromptReturnsAfter("KEY_REMIND_LATER", "KEY_REMIND_LAUNCH_COUNT", "KEY_REMIND_START_DATE", 15, 14);
    }
}
