/*
 * Screen hosting the gas dashboard: it supplies its body layout through TopTitBodyId and builds a
 * two-tab bar that flips a ViewFlipper between two pages. It also asks the embedded GasMainView to
 * reload its statistics each time the screen resumes.
 */
package com.lordeno.lianfireplaceapp.module.Gas;

import android.os.Bundle;
import android.widget.ViewFlipper;

import com.google.android.material.tabs.TabLayout;
import com.lordeno.lianfireplaceapp.Base.TopTitleActivity;
import com.lordeno.lianfireplaceapp.R;

public class GasMainActivity extends TopTitleActivity {


    private GasMainView gasMainView;
    ViewFlipper viewFlipper;
    TabLayout tab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gasMainView = (GasMainView) findViewById(R.id.gas);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        tab = (TabLayout) findViewById(R.id.tab);
        // Tab order matters: onTabSelected maps positions 0 and 1 straight to ViewFlipper children
        // 0 and 1 and ignores any other position.
        tab.addTab(tab.newTab().setText("然气设备"));
        tab.addTab(tab.newTab().setText("一氧设备"));
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int s = tab.getPosition();
                switch (s) {
                    case 0:
                    viewFlipper.setDisplayedChild(0);
                    break;
                    case 1:
                        viewFlipper.setDisplayedChild(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int TopTitBodyId() {
        // Sets the title as a side effect before returning the layout id whose views onCreate
        // looks up.
        title.setText("智慧燃气管理");
        return R.layout.activity_gas_main;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after returning from the list screens, so the counters are
        // fetched afresh each time.
        gasMainView.loadData();
    }

}
