/*
 * Displays the activity_my_favor layout and handles only its back button. That button finishes the
 * activity and returns to whichever screen started it.
 */
package com.lordeno.lianfireplaceapp.module.mine.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;

public class MyFavorActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageButton back_myfavor;
    private String returnCode;
    private AppData appData;
    private static final int EDIT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favor);
        initView();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        back_myfavor = (ImageButton) findViewById(R.id.back_myfavor);
        back_myfavor.setOnClickListener(this);
    }

    /**
     * back_myfavor is the one view registered in initView, so the switch acts on that id alone and
     * ignores the rest.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_myfavor:
                finish();
                break;
            default:
                break;
        }
    }
}
