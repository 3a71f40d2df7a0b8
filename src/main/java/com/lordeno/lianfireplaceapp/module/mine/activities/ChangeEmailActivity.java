/*
 * Lets the user edit their email address, prefilled from the launching Intent, and posts it to the
 * URL that AppData maps to "CHANGEEMAIL". When a reply arrives, the callback saves its "code" in
 * returnCode and posts EDIT_SUCCESS to the activity's Handler. The handler shows a toast for that
 * code, and for "0000" also returns result code 16 and closes the screen. The callback writes
 * returnCode before sending the message, because the handler reads it.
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

public class ChangeEmailActivity extends AppCompatActivity implements View.OnClickListener {
    private String email;
    private TextView v_email;
    private AppData appData;
    private ImageButton back_email;
    private ImageButton btn_ok;
    /**
     * Set by the response callback and read in handleMessage; it is null until a reply has been
     * parsed.
     */
    private String returnCode;

    /**
     * Posted for any reply with a readable code, whether success or error; handleMessage sorts out
     * which.
     */
    private final static int EDIT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        initView();
    }

    private void initView() {
        appData = (AppData) getApplicationContext();
        v_email = (TextView) findViewById(R.id.v_email);
        back_email = (ImageButton) findViewById(R.id.back_email);
        back_email.setOnClickListener(this);
        btn_ok = (ImageButton) findViewById(R.id.b_editemail);
        btn_ok.setOnClickListener(this);
        // The caller passes an "email" extra. Its text becomes the initial value of the field; a
        // missing one leaves the field empty.
        email = getIntent().getStringExtra("email");
        v_email.setText(email);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_editemail:
                changeEmail();
                break;
            case R.id.back_email:
                finish();
                break;
        }
    }

    private void changeEmail() {
        // An empty field only shows a toast; no request is made.
        String em = v_email.getText().toString();
        if (em != null && !"".equals(em)) {
            // Holds the endpoint URL, not an email address; the typed email is sent as the "email"
            // form field.
            String address = appData.getMapUrl("CHANGEEMAIL");
            Map<String, String> placeMap = new HashMap();
            placeMap.put("email", em);

            ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
                @Override
                public void doSucess(String data) {

                    // If the reply cannot be parsed or lacks "code", the exception is only logged.
                    // No message follows, so the screen stays as it is without feedback.
                    try {
                        org.json.JSONObject retData = new JSONObject(data);
                        returnCode = retData.getString("code");
                        // Sending through the Handler moves the toast and finish out of the
                        // network callback onto the Handler's thread; obtainMessage takes the
                        // message from the pool.
                        Message message = handler.obtainMessage();
                        message.what = EDIT_SUCCESS;//修改成功
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            responseProcessor.setAppData(appData);
            responseProcessor.setContext(getApplicationContext());
            responseProcessor.setHandler(handler);
            HttpRequestUtils.doPost(address, appData.getTokenHeader(), placeMap, responseProcessor);
        } else {
            Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The no-argument constructor binds the Handler to the thread that constructs the activity,
     * the main thread, which is where UI calls must run.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EDIT_SUCCESS:
                    // Tracing the codes: "0000" sets result 16 and finishes, "0002" and "0003"
                    // each show a specific error toast, and anything else shows the generic
                    // failure toast.
                    if (returnCode.equals("0000")) {
                        Intent intentTemp = new Intent();
                        // setResult comes before finish so the launching screen receives code 16
                        // with an empty Intent.
                        ChangeEmailActivity.this.setResult(16, intentTemp);
                        finish();
                        Toast.makeText(ChangeEmailActivity.this, "修改邮箱成功", Toast.LENGTH_SHORT).show();
                    } else if (returnCode.equals("0002")) {
                        Toast.makeText(ChangeEmailActivity.this, "传递的参数错误", Toast.LENGTH_SHORT).show();
                    } else if (returnCode.equals("0003")) {
                        Toast.makeText(ChangeEmailActivity.this, "内部错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChangeEmailActivity.this, "修改邮箱失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The same handler is handed to the response processor, so any other message
                // arriving here shows the generic failure toast.
                default:
                    Toast.makeText(ChangeEmailActivity.this, "修改邮箱失败", Toast.LENGTH_SHORT).show();
            }
        }

    };
}
