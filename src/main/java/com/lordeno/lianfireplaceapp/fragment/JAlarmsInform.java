/*
 * A compound LinearLayout that inflates its own layout and exposes four counter TextViews plus a
 * device name view as public fields for callers to fill. This view registers itself as the click
 * listener on each of the four counters.
 */
package com.lordeno.lianfireplaceapp.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordeno.lianfireplaceapp.R;

public class JAlarmsInform extends LinearLayout implements View.OnClickListener {

    public TextView v_fire_total;
    public TextView v_alarm_total;
    public TextView v_fault_total;
    public TextView v_danger_total;

    public TextView deviceName;

    public JAlarmsInform(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing true for attachToRoot adds the inflated views as children of this layout. That
        // is why the findViewById calls below, made on this view, can find them.
        LayoutInflater.from(context).inflate(R.layout.alarms_inform_model, this, true);

        v_fire_total = (TextView) findViewById(R.id.v_fire_total);
        v_fire_total.setOnClickListener(this);
        v_alarm_total = (TextView) findViewById(R.id.v_alarm_total);
        v_alarm_total.setOnClickListener(this);
        v_fault_total = (TextView) findViewById(R.id.v_fault_total);
        v_fault_total.setOnClickListener(this);
        v_danger_total= (TextView) findViewById(R.id.v_danger_total);
        v_danger_total.setOnClickListener(this);
        // deviceName gets no click listener, unlike the four counters.
        deviceName = (TextView) findViewById(R.id.deviceName);


    }

    /**
     * This is the single handler for all four counters, and v is the view that was tapped.
     */
    @Override
    public void onClick(View v) {

    }
}
