/*
 * Tests the thanks screen reached from the Puas rating. On opening it starts the registered thanks
 * sound and shows the day and time. After five seconds it opens MainActivity and finishes itself,
 * unless back was pressed first.
 */
package com.example.ikm_disbud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ThanksActivityTest {
    DataSource sound;

    @Before
    public void knowTheSound() {
        // The host's fake media is told of raw/terimakasih, as a device knows its own resources.
        sound = DataSource.toDataSource("android.resource://com.example.ikm_disbud/" + R.raw.terimakasih);
        // The sound is declared 600 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(600, 0));
    }

    static ActivityController<ThanksActivity> openThanks() {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.puas).performClick();
        return Robolectric.buildActivity(ThanksActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void thanksPlaysItsSoundShowsTheTimeAndReturnsToMainAfterFiveSeconds() {
        ThanksActivity thanks = openThanks().get();

        // The shadow of thanks.md must hold the registered sound as its source and be in the
        // STARTED state.
        assertEquals(sound, shadowOf(thanks.md).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(thanks.md).getState());
        assertTrue(MainActivityTest.text(thanks, R.id.jam).matches(
                thanks.getCurrentDay() + MainActivityTest.CLOCK));

        // Four seconds open nothing; the fifth second opens MainActivity and leaves the screen
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(thanks).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void backWithinFiveSecondsOpensNoMainLater() {
        ActivityController<ThanksActivity> thanks = openThanks();
        thanks.get().onBackPressed();
        // After back and the full teardown, six seconds pass with no MainActivity opened.
        thanks.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(null, shadowOf(thanks.get()).getNextStartedActivity());
    }
}
