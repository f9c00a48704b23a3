/*
 * Lists provider names and, when a row's button is tapped, opens EnquiryList with that row's name
 * as the "pname" extra, showing an interstitial ad on alternate taps. getView binds each row
 * through a Holder kept in the view's tag. The click handler records the tapped row in a shared
 * field so that the ad listener can open that same row once the ad closes.
 */
package com.example.loyalty.mainnetbalance.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.loyalty.mainnetbalance.EnquiryList;
import com.example.loyalty.mainnetbalance.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Adapter extends BaseAdapter {

    private List<ListBean> names;
    private Context context;
    Holder h = new Holder();
    /**
     * Shared by all rows, so the alternation counts taps on the whole list: tap 1 opens directly
     * and sets it true, tap 2 tries the ad and resets it, tap 3 opens directly again.
     */
    boolean flag = false;
    private InterstitialAd mInterstitialAd;
    /**
     * The row whose tap showed the ad; closing the ad opens it.
     */
    private int tapped;

    /**
     * Written only by SwitchActivity and holds the name of the last row opened.
     */
    private String pname;

    public Adapter(List<ListBean> names, Context context) {
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, not copied, so the row count follows whatever the
        // caller's list holds.
        return this.names.size();
    }

    @Override
    public Object getItem(int position) {
        return this.names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Add ads

        mInterstitialAd = new InterstitialAd(context);
        // Each getView call builds a new interstitial, and the click handlers use whichever one
        // was built most recently; its listener opens the row tapped, not the row built.
        mInterstitialAd.setAdUnitId(context.getString(R.string.intersial_ads_unit_id));
        // Comes after setAdUnitId because InterstitialAdd starts a load straight away.
        InterstitialAdd();

        final String nm = names.get(position).getProviernm();
        Log.e("nm", "is" + nm);


        View view = convertView;
        // A recycled row reuses its inflated view and holder, so only a new row runs the
        // findViewById lookups.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.childlist, null);

            h = new Holder();
            h.textViewName = view.findViewById(R.id.txtTitle);
            h.imgBtn = view.findViewById(R.id.imgBtn);
            view.setTag(h);

        } else {

            h = (Holder) view.getTag();

        }

        // The empty-string concatenation turns a null name into the text "null" rather than
        // throwing.
        h.textViewName.setText("" + nm);
        // Every second click shows an interstitial before switching
        h.imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before branching so that onAdClosed opens this row, not the row whose
                // getView ran last.
                tapped = position;
                if (flag) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        // With no ad ready, this starts another load and opens the row at once,
                        // and flag still resets, so the next tap goes straight through.
                        requestNewInterstitial();
                        SwitchActivity(position);
                    }
                    flag = false;
                } else {
                    SwitchActivity(position);
                    flag = true;
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's two views so that a recycled row skips the lookups.
     */
    public class Holder {

        TextView textViewName;
        ImageButton imgBtn;

    }

    /**
     * Loads into whichever interstitial the field holds at the time of the call.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Closing the ad reloads one and opens the provider last tapped; a failed load only starts
     * another load.
     */
    private void InterstitialAdd() {
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                SwitchActivity(tapped);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                requestNewInterstitial();
            }
        });
    }

    private void SwitchActivity(int position) {
        // Opening a row also starts another ad load.
        requestNewInterstitial();
        pname = names.get(position).getProviernm();
        Intent i = new Intent(context, EnquiryList.class);
        i.putExtra("pname", pname);
        // NEW_TASK lets startActivity work when the adapter's context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
