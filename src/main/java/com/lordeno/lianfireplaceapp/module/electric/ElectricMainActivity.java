/*
 * Hosts the electric dashboard: it supplies the title text and body layout to its base screen,
 * then asks the embedded ElectricMainView to reload its figures on every resume.
 */
package com.lordeno.lianfireplaceapp.module.electric;

import android.os.Bundle;

import com.lordeno.lianfireplaceapp.Base.TopTitleActivity;
import com.lordeno.lianfireplaceapp.R;

public class ElectricMainActivity extends TopTitleActivity{
    ElectricMainView gas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup only works if super.onCreate has already inflated the layout from
        // TopTitBodyId.
        gas= (ElectricMainView) findViewById(R.id.gas);
    }

    @Override
    public int TopTitBodyId() {
        title.setText("智慧声光用电");
         return R.layout.activity_electric_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the counters whenever the user returns from a list screen.
        gas.loadData();
    }
}
