/*
 * Runs a full-screen survey screen. Three buttons each store one answer row in ikm with the same
 * score in all fourteen q columns and then open ThanksActivity; the fourth stores nothing and
 * opens SurveyActivity. A repeating timer keeps the clock text current, and a long press on that
 * clock opens AdminActivity, where stored rows are uploaded. Window flags, immersive mode on each
 * focus gain and an ignored back press hold the user on this screen.
 */
package com.example.ikm_disbud;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrira.marqueetextview.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import maes.tech.intentanim.CustomIntent;

public class MainActivity extends AppCompatActivity {
    Button sangatPuasButton, puasButton, cukupPuasButton,tidakPuasButton;
    /**
     * These scores of 4, 3 and 2 are the only ones written from this screen; the fourth button has
     * no score because it leaves for SurveyActivity.
     */
    String sangatPuasValue="4";
    String puasValue="3";
    String cukupPuasValue="2";
    SharedPreferences spf;
    TextView tv_jam;
    CountDownTimer countDownTimer;
    private PowerManager.WakeLock wakeLock;
    ProgressDialog pDialog;
    DataHelper dataHelper;
    RelativeLayout relativeLayout;
    public static final String URL = "http://app-server.example/ikmapp/";
    MarqueeTextView textrun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        CustomIntent.customType(this,"left-to-right");
        pDialog = new ProgressDialog(this);

        relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        sangatPuasButton = (Button) findViewById(R.id.sangat_puas);
        puasButton = (Button) findViewById(R.id.puas);
        cukupPuasButton = (Button) findViewById(R.id.cukup_puas);
        tidakPuasButton = (Button) findViewById(R.id.tidak_puas);
        tv_jam = (TextView) findViewById(R.id.jam);
        ButterKnife.bind(this);
        // setFlags changes only the bits in its mask argument, so the call above sets neither
        // flag; these addFlags calls are what turn both on.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DoNotDimScreen");

        sangatPuasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insert(sangatPuasValue,sangatPuasValue,sangatPuasValue,sangatPuasValue,sangatPuasValue
                        ,sangatPuasValue,sangatPuasValue,sangatPuasValue,sangatPuasValue,sangatPuasValue
                        ,sangatPuasValue,sangatPuasValue,sangatPuasValue,sangatPuasValue);
            }
        });

        puasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insert(puasValue,puasValue,puasValue,puasValue,puasValue,puasValue,
                        puasValue,puasValue,puasValue,puasValue,puasValue,puasValue,
                        puasValue,puasValue);
            }
        });

        cukupPuasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insert(cukupPuasValue,cukupPuasValue,cukupPuasValue,cukupPuasValue,cukupPuasValue,cukupPuasValue,
                        cukupPuasValue,cukupPuasValue,cukupPuasValue,cukupPuasValue,cukupPuasValue,cukupPuasValue,
                        cukupPuasValue,cukupPuasValue);
            }
        });
        tidakPuasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,SurveyActivity.class);
                startActivity(intent);
            }
        });

        // Returning true marks the long press as handled, so the view does not also treat it as a
        // click.
        tv_jam.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(MainActivity.this,AdminActivity.class);
                startActivity(intent);
                return true;
            }
        });

        // The timer ticks every second for 5 seconds, then restarts itself from onFinish. The
        // clock therefore refreshes for as long as the activity lives; onDestroy cancels it.
        countDownTimer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long l) {
                // Shows the day name, the date as d MMMM yyyy, then HH:mm; for example, five past
                // nine in the morning ends in 09:05. Names follow the default locale.
                tv_jam.setText(getCurrentDay()+", "+getCurrentBulan()+" "+getCurrentTime());
            }

            @Override
            public void onFinish() {
                start();
            }
        }.start();
    }
    /**
     * Writes one ikm row from the current day name, the current timestamp and fourteen scores. The
     * scores are joined into the SQL unquoted, so each must be a numeric literal such as 4; hari
     * and tanggal are wrapped in single quotes.
     */
    public void insert(String q1, String q2, String q3, String q4, String q5, String q6, String q7, String q8, String q9,String q10,String q11,String q12,String q13,String q14){
        //insert data to database
        dataHelper = new DataHelper(this);
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        String sql = "insert into ikm(hari,tanggal,q1,q2,q3,q4,q5,q6,q7,q8,q9,q10,q11,q12,q13,q14) Values("+
                "'"+getCurrentDay()+"','"+getCurrentDate1()+"',"+q1+","+q2+","+q3+","+q4+","+q5+","+q6
                +","+q7+","+q8+","+q9+","+q10+","+q11+","+q12+","+q13+","+q14+")";
        // The insert finishes before ThanksActivity starts, so if execSQL throws, the thank-you
        // screen never opens.
        db.execSQL(sql);
        db.close();
        Intent i = new Intent(MainActivity.this,ThanksActivity.class);
        startActivity(i);
    }
    @Override
    protected void onDestroy() {
        // onFinish restarts the timer, so without this cancel the ticks would keep writing to
        // tv_jam after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplied on every focus gain, so coming back from another screen such as ThanksActivity
        // hides the bars again.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // IMMERSIVE keeps the bars hidden while the screen is touched, and the LAYOUT_ flags place
        // content as if the bars were absent so it does not shift when they appear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // Shows the system bars by removing all the flags
// except for the ones that make the content appear under the system bars.
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
    public String getCurrentDate() {
       Calendar calendar = Calendar.getInstance();
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
       String strsdf = sdf.format(calendar.getTime());
       return strsdf;
    }

    public String getCurrentDay(){
        Calendar calendar = Calendar.getInstance();
        // EEEE gives the full day name in the default locale; it is stored as hari and shown on
        // the clock.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        String strsdf = sdf.format(calendar.getTime());
        return strsdf;
    }

    public String getCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String strsdf = sdf.format(calendar.getTime());
        return strsdf;
    }
    public String getCurrentBulan(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy");
        String strsdf = sdf.format(calendar.getTime());
        return strsdf;
    }

    // back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * Timestamp to the second, stored as tanggal; AdminActivity later deletes uploaded rows by
     * matching this exact text.
     */
    public String getCurrentDate1() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String strsdf = sdf.format(calendar.getTime());
        return strsdf;
    }
}
