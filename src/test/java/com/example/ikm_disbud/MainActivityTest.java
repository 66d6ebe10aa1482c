/*
 * Checks the main rating screen under Robolectric and provides the helpers the other activity
 * tests build on. These helpers cover launching MainActivity as the launcher does, reading table
 * ikm back by column, reading a view's text, and moving the default time zone to the afternoon.
 * The tests cover the four rating labels and the clock that keeps itself filled, the three quick
 * ratings that each store a row and open the thanks screen, and the two controls that open the
 * survey and the admin screen without storing anything.
 */
package com.example.ikm_disbud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Matches tanggal as yyyy/MM/dd HH:mm:ss with hour 15 or 16. The 16 allows for the hour
     * rolling over while a test runs after afternoon() set the zone.
     */
    static final String AFTERNOON = "\\d{4}/\\d{2}/\\d{2} 1[56]:\\d{2}:\\d{2}";
    /** The clock line after the day's name: date, then time. */
    static final String CLOCK = ", \\d{1,2} \\S+ \\d{4} \\d{2}:\\d{2}";

    /** The rows of table ikm, each as hari, tanggal, q1..q14. */
    static List<String[]> rows(Context context) {
        List<String[]> rows = new ArrayList<>();
        // Columns are read by position: 0 hari, 1 tanggal, 2 to 15 q1 to q14. A NULL column comes
        // back as null, which the admin test relies on.
        Cursor cursor = new DataHelper(context).getReadableDatabase().rawQuery("select * from ikm", null);
        while (cursor.moveToNext()) {
            String[] row = new String[16];
            for (int i = 0; i < 16; i++) {
                row[i] = cursor.getString(i);
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.ikm_disbud");
        // The package's launch intent must resolve to MainActivity, so this fails if the launcher
        // entry moves to another activity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs whatever the activity posted to the main looper during setup before the caller
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Makes it 15:xx in the default time zone, so tanggal must carry the 24-hour time; gives back the zone it replaces. */
    static TimeZone afternoon() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is whole hours that put local time at hour 15 with the minutes unchanged. At
        // UTC 10 it is 14 − 9 = +5 h, giving 15; at UTC 20 it is 4 − 9 = −5 h, giving 15. At UTC
        // 0, floorMod gives 0 and −9 h gives 15 on the day before. Hour 15 tells a 24-hour tanggal
        // apart from a 12-hour one, which would read 03.
        TimeZone.setDefault(new SimpleTimeZone((Math.floorMod(24 - utcHour, 24) - 9) * 3600000, "afternoon"));
        return zone;
    }

    @Test
    public void startShowsFourRatingsAndTheClock() {
        MainActivity activity = start();
        assertEquals("Sangat Puas", text(activity, R.id.sangat_puas));
        assertEquals("Puas", text(activity, R.id.puas));
        assertEquals("Cukup Puas", text(activity, R.id.cukup_puas));
        assertEquals("Tidak Puas", text(activity, R.id.tidak_puas));
        // The screen has no action bar.
        assertEquals(null, activity.getSupportActionBar());
        // The day name comes from the default locale, so the clock is expected in that same
        // locale.
        String day = new SimpleDateFormat("EEEE").format(Calendar.getInstance().getTime());
        assertTrue(text(activity, R.id.jam), text(activity, R.id.jam)
                .matches(day + CLOCK));

        ((TextView) activity.findViewById(R.id.jam)).setText("");
        // After the text is cleared, one second of looper time must bring the day back, so the
        // clock is rewritten on its own at least once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(activity, R.id.jam).startsWith(day + ", "));
    }

    @Test
    public void eachQuickRatingStoresOneRowWithItsValueAndThanks() {
        TimeZone zone = afternoon();
        try {
            int[] buttons = {R.id.sangat_puas, R.id.puas, R.id.cukup_puas};
            String[] values = {"4", "3", "2"};
            for (int b = 0; b < 3; b++) {
                // Each pass starts a fresh MainActivity while the database persists, so after pass
                // b the table holds b + 1 rows and the newest is at index b.
                MainActivity activity = start();
                activity.findViewById(buttons[b]).performClick();
                assertEquals(ThanksActivity.class.getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                List<String[]> rows = rows(activity);
                assertEquals(b + 1, rows.size());
                String[] row = rows.get(b);
                // The stored day must equal the activity's getCurrentDay, and every q column the
                // button's value: 4, 3 and 2 for the three buttons in turn.
                assertEquals(activity.getCurrentDay(), row[0]);
                assertTrue(row[1], row[1].matches(AFTERNOON));
                for (int q = 2; q < 16; q++) {
                    assertEquals(values[b], row[q]);
                }
            }
        } finally {
            // The saved zone is restored even when an assert fails, so later tests see the real
            // default.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tidakPuasOpensTheSurveyAndALongPressOnTheClockOpensAdmin() {
        MainActivity activity = start();
        activity.findViewById(R.id.tidak_puas).performClick();
        assertEquals(SurveyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.jam).performLongClick();
        assertEquals(AdminActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Neither control stores a row.
        assertEquals(0, rows(activity).size());
    }
}
