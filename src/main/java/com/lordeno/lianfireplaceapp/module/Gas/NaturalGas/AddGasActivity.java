/*
 * Collects a new gas-device record from eleven labelled input widgets and posts it to the gas
 * service. onCreate binds the widgets and registers them in the base class list. The title bar's
 * confirm button calls doCommit, which checks the first five fields and then calls request;
 * request builds the body with getBodyMap and posts it. The place field can only be filled through
 * a picker screen: its result arrives in onActivityResult and is kept in mechType for getBodyMap.
 * Subclasses reuse this flow and replace the title, the endpoint and the body.
 */
package com.lordeno.lianfireplaceapp.module.Gas.NaturalGas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.obrolio.mylibrary.Widget.JCustomWidget;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.Base.SelectTool.SelectActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.place.domain.PlaceSelect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGasActivity extends BaseModuleActivity {
    /**
     * Import path used by AddGasActivity.request; a subclass field with the same name hides this
     * one rather than replacing it.
     */
    protected String queryUrl = "/api/v1.0.0/gas/import";
    protected String queryUrl2 = "/api/v1.0.0/agents/query/tree";
    protected JCustomWidget custimage, custimage2, custimage3, custimage4, custimage5, custimage6, custimage7, custimage8, custimage9, custimage10, custimage11;
    /**
     * Device passed in the "Modify" extra, or null when none was given; subclasses prefill and
     * submit from it.
     */
    Device fireDate;
    /**
     * Place chosen in the picker. It stays null until a selection comes back, and while it is null
     * getBodyMap leaves out placeId.
     */
    PlaceSelect mechType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fireDate=(Device)getIntent().getSerializableExtra("Modify");
        custimage = (JCustomWidget) findViewById(R.id.cm);
        custimage2 = (JCustomWidget) findViewById(R.id.cm2);
        custimage3 = (JCustomWidget) findViewById(R.id.cm3);
        custimage4 = (JCustomWidget) findViewById(R.id.cm4);
        custimage5 = (JCustomWidget) findViewById(R.id.cm5);
        custimage6 = (JCustomWidget) findViewById(R.id.cm6);
        custimage7 = (JCustomWidget) findViewById(R.id.cm7);
        custimage8 = (JCustomWidget) findViewById(R.id.cm8);
        custimage9 = (JCustomWidget) findViewById(R.id.cm9);
        custimage10 = (JCustomWidget) findViewById(R.id.cm10);
        custimage11 = (JCustomWidget) findViewById(R.id.cm11);
    // Typing is disabled, so the place name can only be set from the picker result.
    custimage3.et.setEnabled(false);
    // Request code 1 ties the picker's reply to the check in onActivityResult.
    custimage3.back.setOnClickListener((v)->{
                Intent intent = new Intent(context, SelectActivity.class);

                startActivityForResult(intent, 1);

        });
        // Registering every widget lets base-class helpers such as clearHint act on all fields.
        jCustomWidgets.add(custimage);
        jCustomWidgets.add(custimage2);
        jCustomWidgets.add(custimage3);
        jCustomWidgets.add(custimage4);
        jCustomWidgets.add(custimage5);
        jCustomWidgets.add(custimage6);
        jCustomWidgets.add(custimage7);
        jCustomWidgets.add(custimage8);
        jCustomWidgets.add(custimage9);
        jCustomWidgets.add(custimage10);
        jCustomWidgets.add(custimage11);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed reply from the picker started above is used; a cancelled pick leaves
        // mechType and the field as they were.
        if (requestCode==1&&resultCode==RESULT_OK)
        {
            mechType=( PlaceSelect)data.getSerializableExtra("gridData");
            custimage3.et.setText(mechType.getPlaceName());
        }
    }



    /**
     * Besides returning the body layout, this sets the title and routes the confirm button to
     * doCommit.
     */
    @Override
    public int TopTitBodyId() {
        title.setText("添加可燃气设备");
        sure.setVisibility(View.VISIBLE);
        sure.setOnClickListener((v->{
            doCommit();
        }));
        return R.layout.activity_add_gas;
    }

    /**
     * Only the first five fields are checked, in field order, and the first one for which
     * isNullView reports true stops submission; fields six to eleven are sent whatever they hold.
     */
    protected void doCommit() {
        if (isNullView(custimage)) {
            return;
        }
        if (isNullView(custimage2)) {
            return;
        }
        if (isNullView(custimage3)) {
            return;
        }
        if (isNullView(custimage4)) {
            return;
        }
        if (isNullView(custimage5)) {
            return;
        }
        request();
    }

    public void request() {
        final Map<String, String> bodyMap = getBodyMap();
        if (bodyMap == null) {
            return;
        }
        // The base address comes from AppData for the gas service, and queryUrl supplies the path.
        doPostUrl(bodyMap, AppData.getReqUrl("/ifiregasservice"), queryUrl, new ResponseProcessor(context){
            @Override
            public void onSuccess(final String responseString) {
                try {
                    // The reply is parsed into the shared BaseActivity.loginData. If it is not
                    // valid JSON, the exception is printed and the screen stays open without the
                    // success toast.
                    BaseActivity.loginData = new JSONObject(responseString);
                    ToastUtils.showLong("创建成功");
                    AddGasActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed status leaves the form open with its input intact.
            @Override
            public void onFailure(final int statusCode) {
            }


        });


    }

    /**
     * Every field is sent as its current text, keyed by the names the gas service expects.
     */
    protected Map<String, String> getBodyMap() {

        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("deviceName", custimage.et.getText().toString());
        String id=custimage2.et.getText().toString();
        bodyMap.put("imei", id);
        // placeId is left out when no place was picked; ModifyGasActivity fills it in from the
        // stored device in that case.
        if (mechType!=null)
            bodyMap.put("placeId", mechType.getPlaceId());
        bodyMap.put("deviceLocation", custimage4.et.getText().toString());
        bodyMap.put("installer", custimage5.et.getText().toString());
        bodyMap.put("gasType", custimage6.et.getText().toString());
        bodyMap.put("manufactor", custimage7.et.getText().toString());
        bodyMap.put("owner", custimage8.et.getText().toString());
        bodyMap.put("ownerPhone", custimage9.et.getText().toString());
        bodyMap.put("remark", custimage10.et.getText().toString());
        bodyMap.put("deviceSN", custimage11.et.getText().toString());
        return bodyMap;

    }
}
