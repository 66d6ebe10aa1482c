package com.example.ikm_disbud;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shown after a survey is saved. It plays a sound, shows the current day and time, and returns to
 * MainActivity after 5 seconds.
 */
public class ThanksActivity extends AppCompatActivity {
    TextView time;
    CountDownTimer ct;
    MediaPlayer md;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay ahead of setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_thanks);

        time = (TextView) findViewById(R.id.jam);
        // Example output: weekday, then "d MMMM yyyy", then "HH:mm". The result looks like
        // "<weekday>, 7 <month> <year> 09:05".
        time.setText(getCurrentDay() + ", " + getCurrentBulan() + " " + getCurrentTime());

        md = MediaPlayer.create(ThanksActivity.this, R.raw.terimakasih);
        md.setVolume(100f, 100f);
        md.start();

        // onTick is empty on purpose; only the 5-second completion matters.
        ct = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // MainActivity is started first; CLEAR_TOP closes the one below and a survey
                // between, so screens don't pile up with each visitor. The player is then stopped
                // before release. finish() removes this screen from the back stack.
                Intent intent = new Intent(ThanksActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                md.stop();
                md.release();
                finish();
            }
        }.start();
    }

    // Leaving early, by back or a rotation, stops the sound and the timer, so no MainActivity is
    // opened later.
    @Override
    protected void onDestroy() {
        ct.cancel();
        md.release();
        super.onDestroy();
    }

    //Hide all system bars whenever the window gains focus
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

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

    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String strsdf = sdf.format(c.getTime());
        return strsdf;
    }

    public String getCurrentDay() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        String strsdf = sdf.format(c.getTime());
        return strsdf;
    }

    public String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String strsdf = sdf.format(c.getTime());
        return strsdf;
    }

    public String getCurrentBulan() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy");
        String strsdf = sdf.format(c.getTime());
        return strsdf;
    }
}
