/*
 * Builds MainActivity through create, start and resume, as the launcher does, and prints each
 * ListBean's provider name in list order. It reads the adapter's items rather than laid-out rows,
 * so every provider prints. It asserts nothing and fails only if the activity or its list cannot
 * be built.
 */
package com.example.loyalty.mainnetbalance;

import android.widget.ListView;

import com.example.loyalty.mainnetbalance.Adapter.ListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens MainActivity as the launcher does and prints the providers it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(((ListBean) list.getItemAtPosition(i)).getProviernm());
        }
    }
}
