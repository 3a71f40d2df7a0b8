/*
 * Shows the phone number handed over in the starting intent, lets the user edit it and posts the
 * new value to the server's CHANGEPHONE address with the app's token header. The response callback
 * parses the JSON "code", stores it in returnCode and posts EDIT_SUCCESS to handler, which runs on
 * the main thread and turns the code into a toast. On "0000" the activity returns result code 20
 * and closes; ConfigActivity takes that result as its cue to reload the user profile.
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

public class ChangePhoneActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Initial number from the intent. After setText it is not read again, because the request uses
     * whatever text is in v_telephone.
     */
    private String telephone;
    private ImageButton back_phone;
    private ImageButton btn_ok;
    private TextView v_telephone;
    private String returnCode;
    private AppData appData;
    private static final int EDIT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        //获取修改后的telephone
        v_telephone = (TextView) findViewById(R.id.v_telephone);
        //返回键
        back_phone = (ImageButton) findViewById(R.id.back_phone);
        back_phone.setOnClickListener(this);
        btn_ok = (ImageButton) findViewById(R.id.b_editphone);
        btn_ok.setOnClickListener(this);
        // ConfigActivity passes userInfo.getTelephone(). A missing one leaves the field empty.
        telephone = getIntent().getStringExtra("telephone");
        v_telephone.setText(telephone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_editphone:
                changePhone();
                break;
            case R.id.back_phone:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created during field initialisation, so it is bound to the main thread's looper and its
     * toasts, setResult and finish run on the UI thread, whatever thread delivers the response.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EDIT_SUCCESS:
                    // Codes "0002" and "0003" get their own messages. Any other code, including an
                    // unknown one, falls to the generic failure toast and leaves the screen open.
                    if (returnCode.equals("0000")) {
                        Intent intentTemp = new Intent();
                        // 20 must match the case in ConfigActivity.onActivityResult. Changing it
                        // here but not there stops the profile refresh.
                        setResult(20,intentTemp);
                        finish();
                        Toast.makeText(ChangePhoneActivity.this, "修改电话成功", Toast.LENGTH_SHORT).show();
                    } else if(returnCode.equals("0002")){
                        Toast.makeText(ChangePhoneActivity.this, "传递的参数错误", Toast.LENGTH_SHORT).show();
                    }else if(returnCode.equals("0003")){
                        Toast.makeText(ChangePhoneActivity.this, "内部错误", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ChangePhoneActivity.this, "修改电话失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    Toast.makeText(ChangePhoneActivity.this, "修改电话失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    // 发起修改电话请求
    private void changePhone() {
        // Only an empty field is rejected. Any other text, spaces included, is sent exactly as
        // entered.
        final String phone = v_telephone.getText().toString();
        if (phone == null || "".equals(phone)) {
            Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final String address = appData.getMapUrl("CHANGEPHONE");
        Map<String, String> placeMap = new HashMap<>();
        placeMap.put("telephone", phone);
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    JSONObject retData = new JSONObject(data);
                    // returnCode is written before the message is sent so that handleMessage reads
                    // this response's code. A body without "code" throws, the catch only logs it,
                    // and no toast appears.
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
        HttpRequestUtils.doPost(address,appData.getTokenHeader(), placeMap, responseProcessor);
    }
}
