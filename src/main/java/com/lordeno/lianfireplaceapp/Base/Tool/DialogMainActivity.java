/*
 * Shows a confirm/cancel dialog whose message text comes from getKeyData("title"). Cancel just
 * closes it; confirm fetches the gas alarm whose id came from getKeyData("id"). On success it
 * opens GasAlarmPopUpActivity with the parsed AlarmsData and then closes; on failure it only
 * closes. Subclasses can change the layout through getDialogId, but that layout must still contain
 * tvMessage, tvCancel and tvConfirm.
 */
package com.lordeno.lianfireplaceapp.Base.Tool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.AlarmsData;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmPopUpActivity;

/**
 * @category 弹出窗
 */
public class DialogMainActivity extends BaseActivity {
    public TextView tvCancel, tvConfirm, tvMessage;
    public String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the overridable getDialogId, and it must be set before the
        // findViewById lookups below or they find nothing.
        setContentView(getDialogId());
        String title = (String) getKeyData("title");
        id = (String) getKeyData("id");
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvMessage.setText(title);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> finish());
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(v -> {
            ResponseProcessor responseProcessor = new ResponseProcessor(context) {
                @Override
                public void onSuccess(String data) {
                    // The response body is parsed into AlarmsData and handed on as the
                    // "smokeAlarm" extra, along with a fixed "type" marker for the popup.
                    AlarmsData eventInfo = BaseActivity.solveJson(data, AlarmsData.class);
                    Intent backToHome = new Intent(DialogMainActivity.this.context, GasAlarmPopUpActivity.class);
                    backToHome.putExtra("smokeAlarm", eventInfo);
                    backToHome.putExtra("type", "处理报警");
                    DialogMainActivity.this.context.startActivity(backToHome);
                    // Finishing after startActivity removes the dialog, so returning from the
                    // popup does not land back on it.
                    finish();
                }

                @Override
                public void onFailure(int code) {
                    finish();
                }
            };
            // The alarm id is appended as the last path segment of the getbyid endpoint, under the
            // gas service base URL built by AppData.getReqUrl.
            String address = AppData.getReqUrl("/ifiregasservice") + "/api/v1.0.0/gas/alarms/getbyid/" + id;
            HttpRequestUtils.doGet(address, appData.getTokenHeader(), responseProcessor);
        });
    }

    /**
     * 获取activity布局
     */
    protected int getDialogId() {
        return R.layout.activity_dialog;
    }
}
