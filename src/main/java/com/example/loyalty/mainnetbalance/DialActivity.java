/*
 * Shows the dial code received as the "code" or "ncode" extra and, when the call button is tapped,
 * places a phone call to it with ACTION_CALL. The handler stores the tel: intent in the callIntent
 * field before it checks CALL_PHONE, so onRequestPermissionsResult can start that same intent once
 * the user grants the permission. If the permission is already held, the call starts at once.
 */
package com.example.loyalty.mainnetbalance;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DialActivity extends AppCompatActivity {
    ImageButton imgcall;
    Intent callIntent;
    String encodedHash;
    String code,ncode,fcode;
    TextView textcode;
    /**
     * Links the permission request to its case in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL=156;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);

        // Add ads
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Action bar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Find views
        imgcall = findViewById(R.id.imgcall);

        // Gives "%23", since a raw '#' in a tel: URI would be read as a fragment and dropped from
        // the number.
        encodedHash = Uri.encode("#");

        code = getIntent().getStringExtra("code");
        Log.e("dial", "code" + code);

        ncode = getIntent().getStringExtra("ncode");
        Log.e("dial", "ncode" + ncode);

        textcode = findViewById(R.id.textcode);
        // When both extras are present, code wins; when neither is present, the layout's text
        // stays.
        if (code != null) {
            textcode.setText(code);
        } else if (ncode != null) {
            textcode.setText(ncode);
        }


        imgcall.setOnClickListener(new View.OnClickListener(){

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View v) {
                // Drop the trailing '#' and append it URI-encoded
                fcode=textcode.getText().toString();
                // Assumes the shown text ends in '#': "*123#" becomes "*123", giving the URI
                // "tel:*123%23".
                fcode=fcode.substring(0,fcode.length()-1);
                callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + fcode + encodedHash));
                // When the permission is already granted, the call starts here, and the check
                // below finds it granted and does nothing more.
                if (checkPermission()){
                    startActivity(callIntent);
                }

                // Both branches make the same request, and return then ends the handler, so the
                // call waits for the permission callback.
                if (ActivityCompat.checkSelfPermission(DialActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request the missing permission; the call is placed in onRequestPermissionsResult
                    if (ActivityCompat.shouldShowRequestPermissionRationale(DialActivity.this,
                            android.Manifest.permission.CALL_PHONE)) {
                        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL);
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL);
                    }
                    return;
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes this screen; true is returned for every item, so the menu event is
        // always treated as handled.
        if (id == android.R.id.home) {

            finish();

        }
        return true;
    }

    /**
     * True only while CALL_PHONE is currently granted.
     */
    private boolean checkPermission(){
        int result = ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults)
    {
        // Any other request code falls through the switch with no action.
        switch(requestCode)
        {

            case MY_PERMISSIONS_REQUEST_CALL:

                // callIntent still holds the number from the click that asked, so the call goes to
                // that number.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // If request is cancelled, the result arrays are empty.

                    Log.e("permision granted", "code");
                    // Permission was granted, do the phone call

                    startActivity(callIntent);

                }
                else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.CALL_PHONE))
                {

                    // A denial or cancellation asks for the permission again with the same request
                    // code, unless the user denied it for good.
                    requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL);

                    }
                return;
        }
    }

}
