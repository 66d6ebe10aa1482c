/*
 * Opens the local SQLite database "report" and, when first created, makes the ikm table: hari and
 * tanggal as text, q1 to q14 as integers, all nullable.
 */
package com.example.ikm_disbud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {
    private static final String databasename = "report";
    private static final int DATABASE_VERSION = 2;

    public DataHelper(Context context){
        super(context, databasename, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "Create table ikm(hari text null,tanggal text null,q1 integer null,q2 integer null,q3 integer null" +
                ",q4 integer null,q5 integer null,q6 integer null,q7 integer null,q8 integer null,q9 integer null" +
                ",q10 integer null,q11 integer null,q12 integer null,q13 integer null,q14 integer null)";
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so
        // editing this statement does not change existing installs.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
