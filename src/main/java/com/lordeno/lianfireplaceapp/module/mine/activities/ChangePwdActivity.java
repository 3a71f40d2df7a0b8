/*
 * Collects a new password twice, checks both entries locally and posts the password to the
 * CHANGEPWD address with the token header. The response callback stores the JSON "code" in
 * returnCode and signals handler, which maps the code to a toast on the main thread. Success
 * closes the screen without setting a result. ConfigActivity starts this screen with a plain
 * startActivity, so it does nothing when the screen returns.
 */
package com.lordeno.lianfireplaceapp.module.mine.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
 * 修改密码的界面
 */
public class ChangePwdActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btn_editpwd;
    private ImageButton back_changepwd;
    private TextView v_pwd;
    /**
     * Confirmation field. Its text is only compared with v_pwd and is never sent.
     */
    private TextView v_repwd;
    private String returnCode;
    private AppData appData;
    private static final int EDIT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initView();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        back_changepwd = (ImageButton) findViewById(R.id.back_changepwd);
        back_changepwd.setOnClickListener(this);
        btn_editpwd = (Button) findViewById(R.id.b_editpwd);
        btn_editpwd.setOnClickListener(this);
        v_pwd = (TextView) findViewById(R.id.v_pwd);
        v_repwd = (TextView) findViewById(R.id.v_repwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_editpwd:
                changePwd();
                break;
            case R.id.back_changepwd:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main thread when it is constructed, so the toast and finish calls here run on
     * the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EDIT_SUCCESS:
                    // Only "0000" closes the screen. "0002" and "0003" get specific toasts, and
                    // every other code gets the generic failure toast, which leaves the inputs in
                    // place for a retry.
                    if (returnCode.equals("0000")) {
                        finish();
                        Toast.makeText(ChangePwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                    } else if(returnCode.equals("0002")){
                        Toast.makeText(ChangePwdActivity.this, "传递的参数错误", Toast.LENGTH_SHORT).show();
                    }else if(returnCode.equals("0003")){
                        Toast.makeText(ChangePwdActivity.this, "内部错误", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ChangePwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    Toast.makeText(ChangePwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    // 发起修改密码请求
    private void changePwd() {
        final String pwd = v_pwd.getText().toString();
        String repwd = v_repwd.getText().toString();
        // Both fields must be non-empty before they are compared. For example, "abc" and "" stops
        // here with the empty-password toast rather than the mismatch one.
        if (pwd == null || "".equals(pwd) || repwd == null || "".equals(repwd)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // String.equals is exact and case-sensitive, so "Abc" and "abc" are rejected as different.
        if (!pwd.equals(repwd)) {
            Toast.makeText(this, "两次密码不相同", Toast.LENGTH_SHORT).show();
            return;
        }

        final String address = appData.getMapUrl("CHANGEPWD");
        Map<String, String> placeMap = new HashMap<>();
        // Only the single password value goes into the form body.
        placeMap.put("password", pwd);
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    JSONObject retData = new JSONObject(data);
                    // Set before sendMessage so the handler sees this response's code. A malformed
                    // body is only logged, which leaves the user with no feedback.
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
