/*
 * Edits an existing gas device by reusing the add form. It prefills every field from the Device in
 * the "Modify" extra and posts to the edit endpoint. The request body is extended with the device
 * id and, when no new place was chosen, with the stored place id.
 */
package com.lordeno.lianfireplaceapp.module.Gas.NaturalGas;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.application.AppData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyGasActivity extends AddGasActivity {
    /**
     * Hides AddGasActivity's import path. Field references are fixed at compile time, so request
     * is overridden below to make this the path that is posted to.
     */
    protected String queryUrl = "/api/v1.0.0/gas/edit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent binds the widgets first. The Device extra must be present, because every
        // field is read from it.
        super.onCreate(savedInstanceState);
        title.setText("修改可燃气设备信息");
        custimage.et.setText(fireDate.getDeviceName());
        custimage2.et.setText(fireDate.getImei());
        custimage3.et.setText(fireDate.getPlaceName());
        custimage4.et.setText(fireDate.getDeviceLocation());
        custimage5.et.setText(fireDate.getInstaller());
        custimage6.et.setText(fireDate.getGasType());
        custimage7.et.setText(fireDate.getManufactor());
        custimage8.et.setText(fireDate.getOwner());
        custimage9.et.setText(fireDate.getOwnerPhone());
        custimage10.et.setText(fireDate.getRemark());
        custimage11.et.setText(fireDate.getDeviceSN());
    }

    /**
     * Same flow as the add request except for the endpoint and the success message.
     */
    @Override
    public void request() {
        final Map<String, String> bodyMap = getBodyMap();
        if (bodyMap == null) {
            return;
        }
        doPostUrl(bodyMap, AppData.getReqUrl("/ifiregasservice"), queryUrl, new ResponseProcessor(context){
            @Override
            public void onSuccess(final String responseString) {
                try {
                    BaseActivity.loginData = new JSONObject(responseString);
                    ToastUtils.showLong("修改成功");
                    ModifyGasActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(final int statusCode) {
            }
        });


    }

    @Override
    protected Map<String, String> getBodyMap() {
        Map<String, String> bodyMap = super.getBodyMap();
        // keep the stored place unless a new one was picked
        if (mechType == null)
            bodyMap.put("placeId", fireDate.getPlaceId());
        // deviceId tells the service which stored record the edit applies to.
        bodyMap.put("deviceId", fireDate.getDeviceId());
        return bodyMap;


    }
}
