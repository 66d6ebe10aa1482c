package com.example.ikm_disbud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ThanksActivityTest {

    @Test
    public void thanksPlaysItsSoundShowsTheTimeAndReturnsToMainAfterFiveSeconds() {
        // The host's fake media is told of raw/terimakasih, as a device knows its own resources.
        DataSource sound = DataSource.toDataSource(
                "android.resource://com.example.ikm_disbud/" + R.raw.terimakasih);
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(600, 0));
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.puas).performClick();
        ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals(sound, shadowOf(thanks.md).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(thanks.md).getState());
        assertTrue(MainActivityTest.text(thanks, R.id.jam).matches(
                thanks.getCureentDay() + MainActivityTest.CLOCK));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(thanks).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
        assertTrue(thanks.isFinishing());
    }
}
