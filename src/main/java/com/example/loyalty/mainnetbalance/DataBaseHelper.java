/*
 * Makes sure the balance database file exists and opens it read-only. createDataBase copies it
 * through MainActivity.copyDataBase only when the file is absent, so it keeps the first copy.
 * openDataBase needs that file, so createDataBase must run before it.
 */
package com.example.loyalty.mainnetbalance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * Makes sure the bundled balance database is in the app's database folder and opens it.
 */
public class DataBaseHelper {

    private final Context context;

    public DataBaseHelper(Context context) {
        this.context = context;
    }

    /**
     * Copies the database from assets when the app's folder lacks it.
     */
    public void createDataBase() throws IOException {
        if (!context.getDatabasePath(MainActivity.DB_NAME).exists()) {
            MainActivity.copyDataBase(context);
        }
    }

    public SQLiteDatabase openDataBase() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(MainActivity.DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
    }
}
