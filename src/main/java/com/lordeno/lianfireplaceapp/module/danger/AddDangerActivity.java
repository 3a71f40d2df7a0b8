/*
 * Collects a hazard report and posts it. The type spinner shows dangerType1T labels while
 * dangerType holds the dangerType1 code at the same position, and PlaceSearchActivity fills
 * placeId and placeName through onActivityResult. addDanger checks required fields and posts the
 * map. The response callback stores the reply's code in returnCode, then messages the handler,
 * which turns that code into a toast or a delayed close.
 */
package com.lordeno.lianfireplaceapp.module.danger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.place.PlaceSearchActivity;
import com.lordeno.lianfireplaceapp.module.place.domain.PlaceSel;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 上报隐患: title, type (dangerType1), place (picked with PlaceSearchActivity), location and
 * description, posted to ADD_DANGER. "0000" closes the form after a second with RESULT_OK.
 */
public class AddDangerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The only message value the handler treats as a completed request; any other what value is
     * shown as a network failure.
     */
    private static final int ADD_DANGER_SUCCESS = 1;

    private AppData appData;
    private EditText v_danger_title;
    private EditText v_danger_location;
    private EditText v_danger_desc;
    private TextView v_danger_place;
    /**
     * Starts at the first code because attachDataSource shows item 0, so the spinner's initial
     * label and this value agree until the user picks another.
     */
    private String dangerType = CommonConstants.dangerType1[0];
    private String placeId;
    private String placeName;
    /**
     * Written by the response callback and read by the handler. sendEmptyMessage comes after the
     * write, so the handler sees the new code.
     */
    private String returnCode;

    /**
     * Created during construction on the main thread, so it binds to the main looper, and its
     * toasts and finish calls run on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != ADD_DANGER_SUCCESS) {
                Toast.makeText(AddDangerActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
            } else if ("0000".equals(returnCode)) {
                Toast.makeText(AddDangerActivity.this, "上报隐患成功", Toast.LENGTH_SHORT).show();
                // The one-second delay lets the success toast appear before the form closes and
                // the caller receives RESULT_OK.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, 1000);
            } else if ("0002".equals(returnCode)) {
                Toast.makeText(AddDangerActivity.this, "传递的参数错误", Toast.LENGTH_SHORT).show();
            } else if ("0003".equals(returnCode)) {
                Toast.makeText(AddDangerActivity.this, "内部错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddDangerActivity.this, "上报隐患失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_danger);
        appData = (AppData) getApplicationContext();
        ImageButton back = findViewById(R.id.back_add_danger);
        back.setOnClickListener(this);
        Button save = findViewById(R.id.save_danger);
        save.setOnClickListener(this);
        v_danger_place = findViewById(R.id.v_danger_place);
        v_danger_place.setOnClickListener(this);
        v_danger_title = findViewById(R.id.v_danger_title);
        v_danger_location = findViewById(R.id.v_danger_location);
        v_danger_desc = findViewById(R.id.v_danger_desc);

        NiceSpinner typeSpinner = findViewById(R.id.dangertype_spinner);
        // dangerType1T and dangerType1 must match in length and order: label n selects code n, and
        // a longer label array would index past the end of the code array.
        typeSpinner.attachDataSource(new LinkedList<String>(Arrays.asList(CommonConstants.dangerType1T)));
        typeSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                dangerType = CommonConstants.dangerType1[position];
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_add_danger:
                finish();
                break;
            case R.id.save_danger:
                addDanger();
                break;
            case R.id.v_danger_place:
                // Request code 100 is not checked on return; onActivityResult reacts to result
                // code 101 alone.
                startActivityForResult(new Intent(this, PlaceSearchActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && data != null) {
            // The extra carries a PlaceSel as a JSON string, parsed here with fastjson.
            PlaceSel placeSel = JSON.parseObject(data.getStringExtra("PlaceSel"), PlaceSel.class);
            placeId = placeSel.getPlaceId();
            placeName = placeSel.getPlaceName();
            v_danger_place.setText(placeName);
        }
    }

    private void addDanger() {
        String title = v_danger_title.getText().toString().trim();
        String location = v_danger_location.getText().toString().trim();
        String desc = v_danger_desc.getText().toString().trim();
        // Location is optional, while title, description and a picked place are required. An
        // unpicked place leaves placeId null, which isEmpty also rejects.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(desc) || StringUtils.isEmpty(placeId)) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> dangerMap = new HashMap<>();
        dangerMap.put("dangerTitle", title);
        dangerMap.put("dangerType", dangerType);
        dangerMap.put("placeId", placeId);
        dangerMap.put("placeName", placeName);
        dangerMap.put("dangerLocation", location);
        dangerMap.put("dangerDesc", desc);

        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    returnCode = new JSONObject(data).getString("code");
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks "code", leaves returnCode as "",
                    // which the handler reports as a generic failure.
                    returnCode = "";
                }
                handler.sendEmptyMessage(ADD_DANGER_SUCCESS);
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(getApplicationContext());
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doPost(appData.getMapUrl("ADD_DANGER"), appData.getTokenHeader(), dangerMap, responseProcessor);
    }
}
