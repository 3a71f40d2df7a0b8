/*
 * Fetches and displays one hazard. onCreate validates the id, wires the views and starts
 * loadDanger. The response callback parses the body into the danger field, treating blank,
 * unparsable or id-less replies as not found, then messages the handler. The handler fills the
 * views, or closes with a not-found toast, or reports a network failure and stays open.
 */
package com.lordeno.lianfireplaceapp.module.danger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.danger.domain.Danger;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import org.apache.commons.lang3.StringUtils;

/**
 * 隐患详情: loads one hazard by the "dangerId" extra (DANGER_GETBYID + id, the Danger object at the
 * top level of the body) and shows it. Without an id, or for an unknown one, it closes.
 */
public class DangerDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int GET_DANGER_SUCCESS = 1;

    private AppData appData;
    private String dangerId;
    /**
     * Set by the response callback before the message is sent, then read by the handler; null
     * means the hazard was not found.
     */
    private Danger danger;

    private TextView v_danger_title, v_danger_type, v_danger_status, v_danger_place,
            v_danger_location, v_danger_desc, v_danger_user, v_danger_time;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A completed request with no usable Danger falls to the next branch, which closes the
            // screen.
            if (msg.what == GET_DANGER_SUCCESS && danger != null) {
                showDanger();
            } else if (msg.what == GET_DANGER_SUCCESS) {
                Toast.makeText(DangerDetailActivity.this, "隐患不存在", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(DangerDetailActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_detail);
        appData = (AppData) getApplicationContext();
        dangerId = getIntent().getStringExtra("dangerId");
        // The return stops onCreate before the views are looked up and loadDanger runs, since
        // finish does not end the method.
        if (StringUtils.isBlank(dangerId)) {
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageButton back = findViewById(R.id.back_danger_detail);
        back.setOnClickListener(this);
        v_danger_title = findViewById(R.id.v_danger_title);
        v_danger_type = findViewById(R.id.v_danger_type);
        v_danger_status = findViewById(R.id.v_danger_status);
        v_danger_place = findViewById(R.id.v_danger_place);
        v_danger_location = findViewById(R.id.v_danger_location);
        v_danger_desc = findViewById(R.id.v_danger_desc);
        v_danger_user = findViewById(R.id.v_danger_user);
        v_danger_time = findViewById(R.id.v_danger_time);
        loadDanger();
    }

    private void loadDanger() {
        // The id is appended with no separator, so the configured DANGER_GETBYID value must
        // already end where the id belongs.
        String url = appData.getMapUrl("DANGER_GETBYID") + dangerId;
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    danger = StringUtils.isBlank(data) ? null : JSON.parseObject(data, Danger.class);
                    // A body such as {} parses into a Danger with a blank id, which is treated as
                    // not found.
                    if (danger != null && StringUtils.isBlank(danger.getDangerId())) {
                        danger = null;
                    }
                } catch (Exception e) {
                    danger = null;
                }
                handler.sendEmptyMessage(GET_DANGER_SUCCESS);
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }

    private void showDanger() {
        v_danger_title.setText(danger.getDangerTitle());
        // Type and status go through UIDataRender only when non-null. The other fields may be set
        // to null, which a TextView shows as empty.
        v_danger_type.setText(danger.getDangerType() == null ? "" : UIDataRender.convertDangerType(danger.getDangerType()));
        v_danger_status.setText(danger.getDangerStatus() == null ? "" : UIDataRender.convertDangerStatus(danger.getDangerStatus()));
        v_danger_place.setText(danger.getPlaceName());
        v_danger_location.setText(danger.getDangerLocation());
        v_danger_desc.setText(danger.getDangerDesc());
        v_danger_user.setText(danger.getReportUser());
        v_danger_time.setText(danger.getCreateTime());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_danger_detail) {
            finish();
        }
    }
}
