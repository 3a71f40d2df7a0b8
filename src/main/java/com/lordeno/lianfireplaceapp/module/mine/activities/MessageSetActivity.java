/*
 * Shows the activity_message_set layout with a back button that closes the screen. Nothing is read
 * from or written to storage in this code.
 */
package com.lordeno.lianfireplaceapp.module.mine.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;

public class MessageSetActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageButton btn_back;
    private AppData appData;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_set);
        initView();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        btn_back = (ImageButton) findViewById(R.id.back_msgset);
        btn_back.setOnClickListener(this);
    }

    /**
     * The back view is the only one wired to this listener, so back_msgset is the single case that
     * acts. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_msgset:
                finish();
                break;
            default:
                break;
        }
    }
}
