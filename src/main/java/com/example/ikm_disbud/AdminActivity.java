/*
 * Lets an operator set the server base URL, then uploads each row of the local ikm table to that
 * server and deletes the rows the server accepts. A click on simpan saves the URL and calls
 * selectdb, which reads every row and hands it to hosting. It then starts an eight-second timer.
 * hosting enqueues one asynchronous POST per row, and its callbacks raise the berhasil or gagal
 * counter; on acceptance they also call delete_ikm. When the timer finishes it shows both counters
 * in a toast, resets them to zero and refreshes the row count in jumlah.
 */
package com.example.ikm_disbud;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdminActivity extends AppCompatActivity {

    SharedPreferences.Editor edit;
    SharedPreferences prefs;
    ProgressBar progress;
    CountDownTimer countDownTimer;
    int tickCount=0;
    Button btn_simpan;
    EditText edit_url;
    TextView jumlah;
    String url;
    /**
     * Both start as null, and their getters turn null into 0, so a callback can add one before any
     * setter has run.
     */
    Integer berhasil,gagal;
    DataHelper dataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        edit_url = (EditText) findViewById(R.id.url);
        btn_simpan = (Button) findViewById(R.id.simpan);
        jumlah = (TextView) findViewById(R.id.jumlah);
        progress = (ProgressBar) findViewById(R.id.progress);

        progress.setVisibility(View.INVISIBLE);

        // The file "url" holds a single key, also named "url"; the default below applies until
        // simpan has saved once.
        prefs = getSharedPreferences("url", MODE_PRIVATE);
        //jumlah tabel jika tabel dikosongkan maka set txt jumlah "0"
        count(jumlah);
        url = prefs.getString("url","http://sync-server.example/dikbud/");
        edit_url.setText(url);
        edit = prefs.edit();

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes in the background, but hosting reads the edit field itself, so this
                // round uses the typed text either way.
                edit.putString("url",edit_url.getText().toString());
                edit.apply();
                // Simpan stays off until this round's toast, so no row is sent twice.
                btn_simpan.setEnabled(false);
                // selectdb only enqueues requests and their callbacks arrive later, so the result
                // is read when the timer finishes rather than here.
                selectdb(AdminActivity.this);
                progress.setVisibility(View.VISIBLE);
                time(progress);
            }
        });
    }

    public void time(final ProgressBar progress) {
        // Runs for 8000 ms with a tick every 1000 ms; the toast in onFinish reports only the
        // responses counted by then.
        countDownTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long l) {
                tickCount = tickCount + 1;
                // Each tick adds 1000 to the bar's progress; for example, the third tick sets
                // 3000.
                progress.setProgress(tickCount*1000);
            }

            @Override
            public void onFinish() {
                progress.setVisibility(View.INVISIBLE);
                Integer ber = getBerhasil();
                Integer gal = getGagal();
                Toast.makeText(AdminActivity.this, "Sinkron Berhasil "+ber.toString()+" Sinkron Gagal "+gal.toString(), Toast.LENGTH_LONG).show();
                setGagal(0);
                setBerhasil(0);
                // Rows removed after accepted uploads are already gone, so the recount shows how
                // many remain to send.
                count(jumlah);
                btn_simpan.setEnabled(true);

            }
        }.start();
    }

    /**
     * Reads the one row that count(*) returns and writes it into the given view; an empty table
     * still yields one row, so the view shows 0.
     */
    public void count(TextView jumlah){
        dataHelper = new DataHelper(this);
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        String count = "Select count(*) From ikm";
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        jumlah.setText(""+mcursor.getInt(0));
        mcursor.close();
        db.close();
    }

    /**
     * Passes each row's sixteen columns, read as strings, to hosting in the order Api expects:
     * hari, tanggal, then q1 to q14.
     */
    public void selectdb(Context context) {
        dataHelper = new DataHelper(context);
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        String sql = "select hari,tanggal,q1,q2,q3,q4,q5,q6,q7,q8,q9,q10,q11,q12,q13,q14 From ikm";
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()){
            //ambil data dari database lalu simpan ke server
            hosting(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),
                    cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7)
                    ,cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11)
                    ,cursor.getString(12),cursor.getString(13),cursor.getString(14),cursor.getString(15));
            Toast.makeText(AdminActivity.this, "Sinkron Data Dimulai ", Toast.LENGTH_LONG).show();
        }
        cursor.close();
        db.close();
    }

    public void hosting(String hari, final String tanggal, String q1, String q2, String q3, String q4, String q5, String q6, String q7, String q8, String q9, String q10, String q11, String q12, String q13, String q14){
        // A new Retrofit instance is built per row from the edit field. Retrofit throws if the
        // base URL does not end in "/" or is no URL; that row then counts as failed, like onFailure.
        Retrofit retrofit;
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(edit_url.getText().toString())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } catch (IllegalArgumentException e) {
            setGagal(getGagal() + 1);
            Toast.makeText(AdminActivity.this, "Periksa URL dan Koneksi Internet Anda", Toast.LENGTH_LONG).show();
            return;
        }

        Api api = retrofit.create(Api.class);

        // The arguments become form fields posted to insertdisbud.php under the base URL built
        // above.
        Call<Value> call = api.insert(hari, tanggal, q1, q2, q3, q4, q5, q6, q7, q8, q9, q10, q11, q12, q13, q14);

        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                // an HTTP error response has no body; count it as a failed sync
                if (response.body() == null) {
                    Integer val_gagal = getGagal() + 1;
                    setGagal(val_gagal);
                    return;
                }
                String value = response.body().getValue();
                String message = response.body().getMessage();
                // Only a value of exactly "1" counts as accepted and triggers the delete; any
                // other value counts toward gagal.
                if (value.equals("1")) {
                    Integer val = getBerhasil() + 1;
                    setBerhasil(val);
                    //setelah kirim paket maka hapus record
                    delete_ikm(tanggal);
                } else {
                    Integer val_gagal = getGagal() + 1;
                    setGagal(val_gagal);
                }
            }
            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Integer val = getGagal() + 1;
                setGagal(val);
                Toast.makeText(AdminActivity.this, "Periksa URL dan Koneksi Internet Anda", Toast.LENGTH_LONG).show();
            }


        });
    }
    public Integer getBerhasil(){
        if (berhasil==null){
            berhasil=0;
        }
        return berhasil;
    }
    /**
     * Removes every ikm row whose tanggal equals the argument, with the value bound as a query
     * parameter.
     */
    public void delete_ikm(String tanggal){
        dataHelper = new DataHelper(this);
        SQLiteDatabase db = dataHelper.getWritableDatabase();
        String sql = "delete From ikm where tanggal = ?";
        db.execSQL(sql, new Object[]{tanggal});
        db.close();
    }
    public void setBerhasil(Integer berhasil) {
        this.berhasil = berhasil;
    }
    public Integer getGagal(){
        if (gagal==null){
            gagal=0;
        }
        return gagal;
    }

    public void setGagal(Integer gagal) {
        this.gagal = gagal;
    }
}
