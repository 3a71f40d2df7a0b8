/*
 * Hosts the hand alarm dashboard: it sets the title and body layout, finds the HandMainView, and
 * asks it to reload its figures.
 */
package com.lordeno.lianfireplaceapp.module.Handel;

import android.os.Bundle;

import com.lordeno.lianfireplaceapp.Base.TopTitleActivity;
import com.lordeno.lianfireplaceapp.R;

public class HandMainActivity extends TopTitleActivity {
    HandMainView gas ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       gas = findViewById(R.id.gas);
    }
    @Override
    public int TopTitBodyId() {
        title.setText("智慧声光手报");
        return R.layout.activity_hand_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, the first time included, so the figures
        // refresh on every return.
        gas.loadData();
    }

}
