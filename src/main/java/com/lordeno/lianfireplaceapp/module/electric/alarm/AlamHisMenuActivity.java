/*
 * Menu screen that routes every tap through one click handler: tapping the process image opens the
 * electric alarm process list through IntentHelper, and tapping the back text finishes the
 * activity, returning to the screen that launched it.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.utils.IntentHelper;

public class AlamHisMenuActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView b_open_process;
    private ImageView b_open_his;

    private TextView back_alarm_his_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alam_his_menu);
        initView();
    }

    /**
     * Views are looked up only after setContentView in onCreate, because before that findViewById
     * finds nothing and the listener registration would fail.
     */
    private void initView() {
        b_open_process = (ImageView) findViewById(R.id.b_open_process);
        b_open_his = (ImageView) findViewById(R.id.b_open_his);

        back_alarm_his_menu = (TextView) findViewById(R.id.back_alarm_his_menu);

        //添加事件函数
        b_open_process.setOnClickListener(this);
        b_open_his.setOnClickListener(this);
        back_alarm_his_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no matching case falls through the
        // switch and nothing happens.
        switch (view.getId()) {
            case R.id.b_open_process:
                IntentHelper.doAction(this, ElectricAlarmProcessListActivity.class);
                break;
            case R.id.back_alarm_his_menu:
                this.finish();
                break;

        }
    }
}
