/*
 * Tests the questionnaire opened from the Tidak Puas button. Tapping a question row toggles its
 * checkbox, and Simpan stores one row with 1 for checked questions and 3 for unchecked ones, then
 * opens the thanks screen. A 40 second countdown saves the current answers by itself. Each test
 * runs the looper past that countdown to show that a row saved by Simpan or by the timer is not
 * saved again, and that leaving with back saves nothing.
 */
package com.example.ikm_disbud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    static ActivityController<SurveyActivity> openSurvey() {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.tidak_puas).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup takes the survey through create, start and resume, and idling runs what it posted
        // meanwhile.
        ActivityController<SurveyActivity> survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return survey;
    }

    @Test
    public void rowTapsToggleAndSimpanStoresCheckedAsOneAndUncheckedAsThree() {
        SurveyActivity survey = openSurvey().get();
        survey.findViewById(R.id.q1).performClick();
        assertTrue(((CheckBox) survey.findViewById(R.id.ck1)).isChecked());
        // A second tap on the same row unchecks it, so q1 ends unchecked.
        survey.findViewById(R.id.q1).performClick();
        assertFalse(((CheckBox) survey.findViewById(R.id.ck1)).isChecked());
        survey.findViewById(R.id.q2).performClick();
        survey.findViewById(R.id.q14).performClick();

        // Only the save runs in the shifted zone, so tanggal must carry hour 15 or 16.
        TimeZone zone = MainActivityTest.afternoon();
        String[] row;
        try {
            survey.findViewById(R.id.simpan).performClick();
            assertEquals(ThanksActivity.class.getName(),
                    shadowOf(survey).getNextStartedActivity().getComponent().getClassName());
            List<String[]> rows = MainActivityTest.rows(survey);
            assertEquals(1, rows.size());
            row = rows.get(0);
            assertEquals(survey.getCurrentDay(), row[0]);
            assertTrue(row[1], row[1].matches(MainActivityTest.AFTERNOON));
        } finally {
            TimeZone.setDefault(zone);
        }
        for (int q = 1; q <= 14; q++) {
            // Question q sits at column q + 1, after hari and tanggal. q2 and q14 were tapped once
            // and hold 1; the rest, including the twice-tapped q1, hold 3.
            assertEquals("q" + q, q == 2 || q == 14 ? "1" : "3", row[q + 1]);
        }

        // The timer that Simpan cancelled saves nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(1, MainActivityTest.rows(survey).size());
    }

    @Test
    public void countdownSavesTheSurveyOnceAfterFortySeconds() {
        SurveyActivity survey = openSurvey().get();
        // The label reads 39 on opening and drops by 1 each second.
        assertEquals("39", MainActivityTest.text(survey, R.id.timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("38", MainActivityTest.text(survey, R.id.timer));
        survey.findViewById(R.id.q5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(38));
        // At 39 seconds in total, nothing is stored yet.
        assertEquals(0, MainActivityTest.rows(survey).size());

        // The 40th second brings the label to 0 and saves the answers as they stand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", MainActivityTest.text(survey, R.id.timer));
        List<String[]> rows = MainActivityTest.rows(survey);
        assertEquals(1, rows.size());
        // Column 6 is q5, tapped once, so it holds 1; column 2 is q1, never tapped, so it holds 3.
        assertEquals("1", rows.get(0)[6]);
        assertEquals("3", rows.get(0)[2]);
        assertEquals(ThanksActivity.class.getName(),
                shadowOf(survey).getNextStartedActivity().getComponent().getClassName());

        // Another 45 seconds add no row, so the countdown saves only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(1, MainActivityTest.rows(survey).size());
    }

    @Test
    public void backBeforeFortySecondsSavesNothingLater() {
        ActivityController<SurveyActivity> survey = openSurvey();
        survey.get().onBackPressed();
        // After back, the activity goes through pause, stop and destroy as on leaving. Then 45
        // seconds pass with no row saved and no thanks screen opened.
        survey.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(0, MainActivityTest.rows(survey.get()).size());
        assertEquals(null, shadowOf(survey.get()).getNextStartedActivity());
    }
}
