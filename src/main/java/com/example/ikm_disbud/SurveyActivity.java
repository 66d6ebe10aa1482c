/*
 * Runs a timed fourteen-item survey screen where each row toggles a checkbox. Answers are saved
 * when Simpan is tapped or when the 40 s countdown ends, whichever comes first. Both paths go
 * through simpan, which stops the timer, turns every checkbox into "1" or "3" and hands them to
 * insert. insert writes one row with the weekday and a date-time stamp, then opens ThanksActivity.
 * The window is kept fullscreen and screen-on, and the system bars are hidden again each time it
 * regains focus.
 */
package com.example.ikm_disbud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import maes.tech.intentanim.CustomIntent;

public class SurveyActivity extends AppCompatActivity {
    /**
     * txt_timer is both the display and the store of the countdown: onTick parses its text,
     * subtracts one and writes it back, so st_timer and int_timer only hold the latest read and
     * result.
     */
    TextView txt_timer;
    CountDownTimer ct;
    String st_timer;
    Integer int_timer;

    /**
     * Row lN and checkbox ckN share a number; tapping the row toggles that checkbox, and simpan
     * maps ckN to column qN.
     */
    LinearLayout l1, l2, l3, l4, l5, l6, l7, l8, l9, l10, l11, l12, l13, l14;
    CheckBox ck1, ck2, ck3, ck4, ck5, ck6, ck7, ck8, ck9, ck10, ck11, ck12, ck13, ck14;
    Button simpan;
    public static final String URL = "http://survey-host.example/ikmapp/";
    String url;
    SharedPreferences spf;
    /**
     * Replaced with a new DataHelper on every insert call; nothing else in this class reads it.
     */
    DataHelper dataHelper;
    private PowerManager.WakeLock wl;

    /**
     * Silences the lint check on the view casts below; each cast still throws ClassCastException
     * at run time if a layout id names a different view type.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because requesting a window feature after content is set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sets the transition animation used for this screen; the type string is passed to
        // CustomIntent as it stands.
        CustomIntent.customType(SurveyActivity.this, "rotateout-to-rotateint");
        ButterKnife.bind(this);

        // Every id below must exist in activity_survey; otherwise findViewById returns null and
        // the first use, setOnClickListener or isChecked, throws NullPointerException.
        l1 = (LinearLayout) findViewById(R.id.q1);
        l2 = (LinearLayout) findViewById(R.id.q2);
        l3 = (LinearLayout) findViewById(R.id.q3);
        l4 = (LinearLayout) findViewById(R.id.q4);
        l5 = (LinearLayout) findViewById(R.id.q5);
        l6 = (LinearLayout) findViewById(R.id.q6);
        l7 = (LinearLayout) findViewById(R.id.q7);
        l8 = (LinearLayout) findViewById(R.id.q8);
        l9 = (LinearLayout) findViewById(R.id.q9);
        l10 = (LinearLayout) findViewById(R.id.q10);
        l11 = (LinearLayout) findViewById(R.id.q11);
        l12 = (LinearLayout) findViewById(R.id.q12);
        l13 = (LinearLayout) findViewById(R.id.q13);
        l14 = (LinearLayout) findViewById(R.id.q14);

        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);
        ck3 = (CheckBox) findViewById(R.id.ck3);
        ck4 = (CheckBox) findViewById(R.id.ck4);
        ck5 = (CheckBox) findViewById(R.id.ck5);
        ck6 = (CheckBox) findViewById(R.id.ck6);
        ck7 = (CheckBox) findViewById(R.id.ck7);
        ck8 = (CheckBox) findViewById(R.id.ck8);
        ck9 = (CheckBox) findViewById(R.id.ck9);
        ck10 = (CheckBox) findViewById(R.id.ck10);
        ck11 = (CheckBox) findViewById(R.id.ck11);
        ck12 = (CheckBox) findViewById(R.id.ck12);
        ck13 = (CheckBox) findViewById(R.id.ck13);
        ck14 = (CheckBox) findViewById(R.id.ck14);

        simpan = (Button) findViewById(R.id.simpan);

        txt_timer = (TextView) findViewById(R.id.timer);

        // Initial read only; onTick reads the text again before each decrement.
        st_timer = txt_timer.getText().toString();

        // Forty seconds with one-second ticks; onFinish saves whatever is checked, so a visitor
        // who answers nothing still produces a row of all "3" values.
        ct = new CountDownTimer(40000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                st_timer = txt_timer.getText().toString();
                // The count comes from the shown text, not from millisUntilFinished, so it starts
                // from whatever number the layout puts in the timer view, e.g. "40" becomes "39"
                // on the first tick. Non-numeric text would make parseInt throw
                // NumberFormatException.
                int_timer = Integer.parseInt(st_timer) - 1;
                txt_timer.setText(int_timer.toString());

            }

            @Override
            public void onFinish() {
                // Runs only if neither the Simpan button nor onDestroy cancelled the timer first.
                simpan();
            }
        }.start();

        // The whole row acts as the checkbox's hit area: a tap flips ck1 whatever its state, so
        // two taps restore it. Rows l2 to l14 repeat this with their own checkbox.
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck1.isChecked()) {
                    ck1.setChecked(false);
                } else {
                    ck1.setChecked(true);
                }
            }
        });

        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck2.isChecked()) {
                    ck2.setChecked(false);
                } else {
                    ck2.setChecked(true);
                }
            }
        });

        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck3.isChecked()) {
                    ck3.setChecked(false);
                } else {
                    ck3.setChecked(true);
                }
            }
        });

        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck4.isChecked()) {
                    ck4.setChecked(false);
                } else {
                    ck4.setChecked(true);
                }
            }
        });

        l5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck5.isChecked()) {
                    ck5.setChecked(false);
                } else {
                    ck5.setChecked(true);
                }
            }
        });

        l6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck6.isChecked()) {
                    ck6.setChecked(false);
                } else {
                    ck6.setChecked(true);
                }
            }
        });

        l7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck7.isChecked()) {
                    ck7.setChecked(false);
                } else {
                    ck7.setChecked(true);
                }
            }
        });

        l8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck8.isChecked()) {
                    ck8.setChecked(false);
                } else {
                    ck8.setChecked(true);
                }
            }
        });

        l9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck9.isChecked()) {
                    ck9.setChecked(false);
                } else {
                    ck9.setChecked(true);
                }
            }
        });

        l10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck10.isChecked()) {
                    ck10.setChecked(false);
                } else {
                    ck10.setChecked(true);
                }
            }
        });

        l11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck11.isChecked()) {
                    ck11.setChecked(false);
                } else {
                    ck11.setChecked(true);
                }
            }
        });

        l12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck12.isChecked()) {
                    ck12.setChecked(false);
                } else {
                    ck12.setChecked(true);
                }
            }
        });

        l13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck13.isChecked()) {
                    ck13.setChecked(false);
                } else {
                    ck13.setChecked(true);
                }
            }
        });

        l14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ck14.isChecked()) {
                    ck14.setChecked(false);
                } else {
                    ck14.setChecked(true);
                }
            }
        });


        // Manual submit; simpan disables this button, so later taps do nothing.
        simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan();
            }
        });

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // addFlags sets these bits without clearing others, so FLAG_KEEP_SCREEN_ON ends up set
        // whatever the setFlags calls above left.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
    }

    // A survey left before its 40 s saves nothing and opens no thank-you screen later.
    @Override
    protected void onDestroy() {
        ct.cancel();
        super.onDestroy();
    }

    /**
     * Cancelling first matters. If the timer kept running, its onFinish would call this again,
     * inserting a second row and opening ThanksActivity twice. Simpan is disabled for the same
     * reason, so a second tap saves nothing. A checked box maps to "1" and an unchecked box to
     * "3"; no other value is produced.
     */
    public void simpan() {
        ct.cancel();
        simpan.setEnabled(false);
        String answer1 = ck1.isChecked() ? "1" : "3";
        String answer2 = ck2.isChecked() ? "1" : "3";
        String answer3 = ck3.isChecked() ? "1" : "3";
        String answer4 = ck4.isChecked() ? "1" : "3";
        String answer5 = ck5.isChecked() ? "1" : "3";
        String answer6 = ck6.isChecked() ? "1" : "3";
        String answer7 = ck7.isChecked() ? "1" : "3";
        String answer8 = ck8.isChecked() ? "1" : "3";
        String answer9 = ck9.isChecked() ? "1" : "3";
        String answer10 = ck10.isChecked() ? "1" : "3";
        String answer11 = ck11.isChecked() ? "1" : "3";
        String answer12 = ck12.isChecked() ? "1" : "3";
        String answer13 = ck13.isChecked() ? "1" : "3";
        String answer14 = ck14.isChecked() ? "1" : "3";
        // Argument order ties ck1 to ck14 to columns q1 to q14; reordering it would store answers
        // under the wrong question.
        insert(answer1, answer2, answer3, answer4, answer5, answer6, answer7, answer8, answer9,
                answer10, answer11, answer12, answer13, answer14);
    }

    /**
     * Writes one ikm row: hari gets the weekday name, tanggal the date-time stamp, and q1 to q14
     * the answers. The answers are spliced in without quotes and go in as numeric literals, which
     * holds because simpan only passes "1" or "3". Afterwards it starts ThanksActivity without
     * finishing this screen.
     */
    public void insert(String q1, String q2, String q3, String q4, String q5, String q6, String q7,
                       String q8, String q9, String q10, String q11, String q12, String q13, String q14) {
        // A fresh helper and database handle are made per call, and the handle is closed right
        // after the single statement.
        dataHelper = new DataHelper(this);
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        String sql = "insert into ikm(hari,tanggal,q1,q2,q3,q4,q5,q6,q7,q8,q9,q10,q11,q12,q13,q14) Values('"
                + getCurrentDay() + "','" + getCurrentDate1() + "'," + q1 + "," + q2 + "," + q3 + "," +
                q4 + "," + q5 + "," + q6 + "," + q7 + "," + q8 + "," + q9 + "," + q10 + "," +
                q11 + "," + q12 + "," + q13 + "," + q14 + ")";
        // If execSQL throws an SQLException, it propagates out of insert and ThanksActivity is not
        // started.
        db.execSQL(sql);
        db.close();

        // This activity stays beneath ThanksActivity, whose CLEAR_TOP start of MainActivity can
        // remove it.
        Intent intent = new Intent(SurveyActivity.this, ThanksActivity.class);
        startActivity(intent);
    }


    //Hide all system bars whenever the window gains focus
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * Non-sticky immersive: a swipe from the edge brings the bars back and clears these flags, and
     * they are set again only when the window next gains focus.
     */
    private void hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Keeps the three layout flags so content stays laid out as if the bars were hidden, while the
     * bars themselves become visible.
     */
    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Formats with the default locale and time zone as a four-digit year, month and day joined by
     * slashes; each getter takes its own Calendar reading.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String strsdf = sdf.format(c.getTime());
        return strsdf;
    }

    /**
     * Full weekday name in the device's default locale, such as "Monday" under English; insert
     * stores it in hari.
     */
    public String getCurrentDay() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        String strsdf = sdf.format(c.getTime());
        return strsdf;
    }

    /**
     * Hours in 24-hour form with spaces around the colon, e.g. "14 : 05".
     */
    public String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH : mm");
        String strsdf = sdf.format(c.getTime());
        return strsdf;
    }

    /**
     * Day of month without padding, then the full month name in the default locale, then the
     * four-digit year.
     */
    public String getCurrentBulan() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy");
        String strsdf = sdf.format(c.getTime());
        return strsdf;
    }

    /**
     * Same layout as getCurrentDate followed by 24-hour time to the second; insert stores it in
     * tanggal.
     */
    public String getCurrentDate1() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String strsdf = sdf.format(c.getTime());
        return strsdf;
    }

}
