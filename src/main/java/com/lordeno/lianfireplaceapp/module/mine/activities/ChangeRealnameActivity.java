/*
 * Shows the current name passed in by the caller, lets the user edit it and posts it as the
 * "realname" form field to the CHANGEREAL address with the token header. The response callback
 * extracts the JSON "code" into returnCode and posts EDIT_SUCCESS to handler, which shows a toast
 * for each code on the main thread. On "0000" it returns result code 14 and finishes;
 * ConfigActivity reacts to that value by fetching the profile again.
 */
package com.lordeno.lianfireplaceapp.module.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改昵称
 */
public class ChangeRealnameActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Starting value from the intent, used only to prefill v_realname. The request reads the
     * edited text instead.
     */
    private String realname;
    private ImageButton back_realname;
    private ImageButton btn_ok;
    private TextView v_realname;
    private String returnCode;
    private AppData appData;
    private static final int EDIT_SUCCESS = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_realname);
        initView();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        //获取修改后的realname
        v_realname = (TextView) findViewById(R.id.v_realname);
        //返回键
        back_realname = (ImageButton) findViewById(R.id.back_realname);
        back_realname.setOnClickListener(this);
        btn_ok = (ImageButton) findViewById(R.id.b_editrealname);
        btn_ok.setOnClickListener(this);
        // ConfigActivity passes userInfo.getRealname(). A missing one leaves the field empty.
        realname = getIntent().getStringExtra("realname");
        v_realname.setText(realname);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_editrealname:
                changeRealname();
                break;
            case R.id.back_realname:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Created while the activity is built on the main thread, so handleMessage and its UI calls
     * run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EDIT_SUCCESS:
                    // The callback assigns returnCode before posting, so this branch reads the
                    // latest server code. "0002" and "0003" have their own toasts, and anything
                    // else gets the generic failure one.
                    if (returnCode.equals("0000")) {
                        Intent intentTemp = new Intent();
                        // 14 has to stay in step with ConfigActivity.onActivityResult, which
                        // switches on the result code, not on request code 13.
                        setResult(14,intentTemp);
                        finish();
                        Toast.makeText(ChangeRealnameActivity.this, "修改昵称成功", Toast.LENGTH_SHORT).show();
                    } else if(returnCode.equals("0002")){
                        Toast.makeText(ChangeRealnameActivity.this, "传递的参数错误", Toast.LENGTH_SHORT).show();
                    }else if(returnCode.equals("0003")){
                        Toast.makeText(ChangeRealnameActivity.this, "内部错误", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ChangeRealnameActivity.this, "修改昵称失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    Toast.makeText(ChangeRealnameActivity.this, "修改昵称失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    // 发起修改昵称请求
    private void changeRealname() {
        // Only the empty string is rejected. Whitespace, or text of any length, is posted
        // unchanged.
        final String rname = v_realname.getText().toString();
        if (rname == null || "".equals(rname)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final String address = appData.getMapUrl("CHANGEREAL");
        Map<String, String> placeMap = new HashMap<>();
        placeMap.put("realname", rname);
        // doSucess is the only hook overridden here, so other outcomes are left to
        // ResponseProcessor2's own handling.
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    JSONObject retData = new JSONObject(data);
                    // A missing "code" or non-JSON data throws. The catch prints the trace and no
                    // message reaches handler, so the screen stays open with no toast.
                    returnCode = retData.getString("code");
                    Message message = handler.obtainMessage();
                    message.what = EDIT_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(getApplicationContext());
        //设置handler
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doPost(address,appData.getTokenHeader(),placeMap,responseProcessor);
    }
}
