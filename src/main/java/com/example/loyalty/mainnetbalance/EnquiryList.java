/*
 * Looks up the main-balance and net-balance codes for the provider named in the "pname" extra and
 * passes the one the user picks to DialActivity. onCreate copies and opens the database through
 * MainActivity's static helper and db, and getNetcode then reuses that handle, so it depends on
 * onCreate running first. In each table, a row matches when the provider name contains the row's
 * column-1 value, and the last matching row's column-2 value wins. If nothing matches or the query
 * throws, that code stays null and DialActivity gets a null extra.
 */
package com.example.loyalty.mainnetbalance;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class EnquiryList extends AppCompatActivity implements View.OnClickListener {

    ImageButton imgmain, imgnet;

    /**
     * code and ncode stay null until a matching row is found.
     */
    String name = null, code = null, ncode = null,providernm;

    Cursor c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_list);
        // Add ads
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Action bar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Find views
        imgmain = findViewById(R.id.imgmain);
        imgnet = findViewById(R.id.imgnet);

        imgmain.setOnClickListener(this);
        imgnet.setOnClickListener(this);


        providernm = getIntent().getStringExtra("pname");
        Log.e("provider", "nm" + providernm);

        // Prepare the database and look up the main balance code
        try {
            // A failed copy is only printed, and the block below still tries to open the database.
            MainActivity.copyDataBase(getApplicationContext());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {

            MainActivity.helper.createDataBase();
            MainActivity.db = MainActivity.helper.openDataBase();
            c = MainActivity.db.rawQuery("SELECT * FROM MainBalance", null);
            // The result of moveToFirst is not checked; with an empty table, getString throws and
            // the catch below only logs it.
            c.moveToFirst();
            do {

                name = c.getString(1);
                // A substring match: a provider name such as "Alpha Prepaid" matches a row named
                // "Alpha".
                if (providernm.contains(name)) {

                    code = c.getString(2);
                    Log.e("code", "is" + code);

                }

            } while (c.moveToNext());
            c.close();
        } catch (Exception e) {
            Log.e("tle99--", "" + e.getMessage());
        }
        // Runs even when the main lookup failed, using the same db handle.
        getNetcode();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgmain) {
            Log.e("code", "is main");
            Intent i = new Intent(this, DialActivity.class);
            // Each button sends only its own extra, and DialActivity uses that to pick the text it
            // shows.
            i.putExtra("code", code);
            startActivity(i);

        } else if (v.getId() == R.id.imgnet) {

            Log.e("code", "is net");
            Intent i = new Intent(this, DialActivity.class);
            i.putExtra("ncode", ncode);
            startActivity(i);

        }
    }

    public void getNetcode() {
        try {

            c = MainActivity.db.rawQuery("SELECT * FROM NetBalance", null);
            c.moveToFirst();
            do {

                name = c.getString(1);
                if (providernm.contains(name)) {
                    ncode = c.getString(2);
                    Log.e("netcode", "is" + ncode);

                }

            } while (c.moveToNext());
            c.close();
        } catch (Exception e) {
            Log.e("tle99--", "" + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
}
