/*
 * Builds the launcher list and owns the database copy step. onCreate stores a DataBaseHelper in a
 * static field for other screens. It then turns each entry of the providers string array into a
 * ListBean row and hands the list to the Adapter on the ListView. The static copyDataBase streams
 * the asset database into the app's database folder, overwriting any file already there.
 * DataBaseHelper.createDataBase calls it only when that file is missing.
 */
package com.example.loyalty.mainnetbalance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.example.loyalty.mainnetbalance.Adapter.Adapter;
import com.example.loyalty.mainnetbalance.Adapter.ListBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the providers, one row each, and prepares the helper that EnquiryList uses to
 * reach the bundled balance database.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Name of the database in assets and, once copied, in the app's database folder.
     */
    static final String DB_NAME = "balance.db";

    public static DataBaseHelper helper;

    public static SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This is replaced on every onCreate, and other screens can use it only after this
        // activity has run. It gets the application context, so the static field never holds this
        // activity.
        helper = new DataBaseHelper(getApplicationContext());

        List<ListBean> list = new ArrayList<>();
        for (String name : getResources().getStringArray(R.array.providers)) {
            list.add(new ListBean(name));
        }
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new Adapter(list, this));
    }

    /**
     * Copies the database from assets over the one in the app's database folder.
     */
    public static void copyDataBase(Context context) throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        // FileOutputStream fails when the parent folder is missing, so the databases folder is
        // made first; the mkdirs result is not checked.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop, and each write covers only
            // the bytes just read, for example 300 on a final partial chunk.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}
