/*
 * Shows a stored gas device read-only by reusing the prefilled edit form, and offers edit and
 * delete actions. After the parent's onCreate has filled the fields from the "Modify" device, this
 * disables every input, hides the place picker and the submit button, and shows the modify and
 * delete buttons. Modify reopens the edit screen with the same device; delete asks for
 * confirmation and then calls doDeleteUrl with the device's path.
 */
package com.lordeno.lianfireplaceapp.module.Gas.NaturalGas;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;

public class DetailGasActivity extends ModifyGasActivity {
    /**
     * Delete path with the device id appended, e.g. id 42 gives /api/v1.0.0/gas/42. It hides the
     * edit path declared in ModifyGasActivity, and the reference below resolves to this field.
     */
    protected String queryUrl = "/api/v1.0.0/gas/";
    TextView modify,delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("可燃气设备信息详情");
        custimage.et.setEnabled(false);
        custimage2.et.setEnabled(false);
        custimage3.et.setEnabled(false);
        custimage4.et.setEnabled(false);
        custimage3.back.setVisibility(View.GONE);
        custimage5.et.setEnabled(false);
        custimage6.et.setEnabled(false);
        custimage7.et.setEnabled(false);
        custimage8.et.setEnabled(false);
        custimage9.et.setEnabled(false);
        custimage10.et.setEnabled(false);
        custimage11.et.setEnabled(false);
        sure.setVisibility(View.GONE);
        modify=(TextView)findViewById(R.id.modify);
        delete=(TextView)findViewById(R.id.delete);
        modify.setVisibility(View.VISIBLE);
        modify.setOnClickListener((v)->{
            startActivity(ModifyGasActivity.class,"Modify",fireDate);
            // Closing this screen means the edit screen replaces it rather than stacking on top of
            // it.
            finish();
        });
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener((v)->{
            AlertDialog.Builder dg = new AlertDialog.Builder(context);
            dg.setTitle("警告").setIcon(R.drawable.ic_alarm4).setMessage("是否确定删除此信息?此操作不可逆").setCancelable(false);
            dg.setPositiveButton("确定", (dialog, which) -> {
                ResponseProcessor responseProcessor = new ResponseProcessor(context) {

                    @Override
                    public void onFailure(int statusCode) {

                    }
                    @Override
                    public void onSuccess(String responseString) {
                        ToastUtils.showLong("删除成功");
                        DetailGasActivity.this.finish();
                    }
                };
                // fireDate is the device the parent used to fill the form, so its id names the
                // record to remove.
                doDeleteUrl(AppData.getReqUrl("/ifiregasservice"), queryUrl+fireDate.getDeviceId(),responseProcessor);
            });

            dg.setNegativeButton("取消", (dialog, which) -> {
            });
            dg.show();

        });

        // Runs after the fields are filled and disabled, so empty values show blank instead of a
        // hint.
        clearHint();

    }
}
