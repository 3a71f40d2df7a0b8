/*
 * Settings screen that loads the signed-in user's profile and routes each settings row to its edit
 * screen. On creation it fetches the profile with a GET to GETUSERBYID, parses data.User into
 * userInfo and posts GET_SUCCESS, after which processData fills the four text views. The edit
 * screens for name, email, address and phone are started for a result, and onActivityResult
 * fetches the profile again when one of them reports a change. Every click is ignored until
 * userInfo has loaded. The quit row sends a logout request and closes all activities through
 * BaseActivity.
 */
package com.lordeno.lianfireplaceapp.module.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.UserInfo;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import org.json.JSONObject;

public class ConfigActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton btn_back;
    private ImageButton btn_message;
    private ImageButton btn_realname;
    private ImageButton btn_changepwd;
    private ImageButton btn_email;
    private ImageButton btn_address;
    private ImageButton btn_phone;
    private TextView quit;
    private TextView v_realname;
    private TextView v_email;
    private TextView v_address;
    private TextView v_phone;
    private AppData appData;
    /**
     * Filled by the response callback in getUser_2 and read by processData, onClick and doLogout.
     * It is null until the first fetch succeeds.
     */
    private UserInfo userInfo;
    private final static int GET_SUCCESS = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        initView();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        btn_back = (ImageButton) findViewById(R.id.back_config);
        btn_back.setOnClickListener(this);
        btn_message = (ImageButton) findViewById(R.id.b_message);
        btn_message.setOnClickListener(this);
        btn_changepwd = (ImageButton) findViewById(R.id.b_changepwd);
        btn_changepwd.setOnClickListener(this);
        btn_realname = (ImageButton) findViewById(R.id.b_realname);
        btn_realname.setOnClickListener(this);
        btn_email = (ImageButton) findViewById(R.id.b_email);
        btn_email.setOnClickListener(this);
        btn_address = (ImageButton) findViewById(R.id.b_address);
        btn_address.setOnClickListener(this);
        btn_phone = (ImageButton) findViewById(R.id.b_phone);
        btn_phone.setOnClickListener(this);
        quit = (TextView) findViewById(R.id.quit);
        quit.setOnClickListener(this);
        v_realname = (TextView) findViewById(R.id.v_realname);
        v_phone = (TextView) findViewById(R.id.v_phone);
        v_email = (TextView) findViewById(R.id.v_email);
        v_address = (TextView) findViewById(R.id.v_address);

        getUser_2();
    }

    /**
     * Created on the main thread, so processData updates the views on the UI thread after the
     * callback posts GET_SUCCESS.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SUCCESS:
                    processData();
                    break;
                default:
            }
        }
    };

    private void processData() {
        // Guards the case where the handler receives GET_SUCCESS with no parsed user, which leaves
        // the old texts in place.
        if(userInfo==null){
          return;
        }
        v_realname.setText(userInfo.getRealname());
        v_phone.setText(userInfo.getTelephone());
        v_email.setText(userInfo.getEmail());
        v_address.setText(userInfo.getAddress());
    }

    // 获取用户信息
    private void getUser_2() {
        String url = appData.getMapUrl("GETUSERBYID");
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    // The body must look like {"data":{"User":{...}}}. fastjson maps the User
                    // object onto UserInfo by property name. If any level is missing, the code
                    // throws before the message is sent, so the views keep their previous text.
                    Message message = handler.obtainMessage();
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject userDate = jsonObject.getJSONObject("data");
                    JSONObject userTmp = userDate.getJSONObject("User");
                    userInfo = JSON.parseObject(userTmp.toString(),UserInfo.class);
                    message.what = GET_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        // Unlike the edit screens, this passes the activity itself as the context.
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(),responseProcessor);
    }


    @Override
    public void onClick(View v) {
        // Until the profile has loaded, every row does nothing, including the back button and
        // quit. This also keeps the extras and doLogout from reading a null userInfo.
        if(userInfo==null){
           return;
        }
        switch (v.getId()) {
            case R.id.b_message:
                Intent messageIntent = new Intent(ConfigActivity.this, MessageSetActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.back_config:
                finish();
                break;
            case R.id.b_changepwd:
                Intent pwdIntent = new Intent(ConfigActivity.this, ChangePwdActivity.class);
                startActivity(pwdIntent);
                break;
            case R.id.b_realname:
                Intent realnameIntent = new Intent(ConfigActivity.this, ChangeRealnameActivity.class);
                realnameIntent.putExtra("realname", userInfo.getRealname());
                // Request codes 13, 15, 17 and 19 are never read back; onActivityResult decides on
                // the result code alone.
                startActivityForResult(realnameIntent,13);
                break;
            case R.id.b_email:
                Intent emailIntent = new Intent(ConfigActivity.this, ChangeEmailActivity.class);
                emailIntent.putExtra("email", userInfo.getEmail());
                startActivityForResult(emailIntent,15);
                break;
            case R.id.b_address:
                Intent addressIntent = new Intent(ConfigActivity.this, ChangeAddressActivity.class);
                addressIntent.putExtra("address", userInfo.getAddress());
                startActivityForResult(addressIntent,17);
                break;
            case R.id.b_phone:
                Intent phoneIntent = new Intent(ConfigActivity.this, ChangePhoneActivity.class);
                phoneIntent.putExtra("telephone", userInfo.getTelephone());
                startActivityForResult(phoneIntent,19);
                break;
            case R.id.quit:
                doLogout();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 14 comes from ChangeRealnameActivity and 20 from ChangePhoneActivity. 16 and 18
        // also trigger a reload. Any other value, including a cancel, leaves the displayed data
        // unchanged.
        switch (resultCode){
            case 14:
                // 发起获取个人信息请求
                getUser_2();
                break;
            case 16:
                // 发起获取个人信息请求
                getUser_2();
                break;
            case 18:
                // 发起获取个人信息请求
                getUser_2();
                break;
            case 20:
                // 发起获取个人信息请求
                getUser_2();
                break;
            default:
        }
    }
    private void doLogout(){
        // The username is appended directly to the LOGOUT address with no separator added, so that
        // address has to end exactly where the name belongs.
        String user = userInfo.getUsername();
        String address = appData.getMapUrl("LOGOUT");
        address+=user;
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                ToastUtils.showLong("退出成功");
            }
        };
        responseProcessor.setAppData(appData);
        // context is the field inherited from BaseActivity. No handler is set on this processor.
        responseProcessor.setContext(context);
        HttpRequestUtils.doGet(address, appData.getTokenHeader(),responseProcessor);
        // All activities are finished right after the request is issued, without waiting for the
        // response. The success toast goes through ToastUtils rather than through an activity
        // context.
        finishAllActivity();
    }

}
