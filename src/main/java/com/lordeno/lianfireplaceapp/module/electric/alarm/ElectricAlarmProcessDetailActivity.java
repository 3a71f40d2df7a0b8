/*
 * Shows one electric-fire alarm's handling record. onCreate binds the views, then initData reads
 * the alarmId extra and getAlarmDetail issues a GET for it. The response callback stores the
 * parsed JSONObject in alarmJson and posts GET_ELE_ALARM to handler. handleMessage passes that
 * field to processData, which maps it onto an ElectricAlarmProcess and fills the text views,
 * status icons and picture grid. alarmProcess stays null until then, and onClick relies on that to
 * keep the picture-upload screen closed before a record has arrived.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarmProcess;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.picshow.ImgShowGridViewAdapter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ElectricAlarmProcessDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AlarmProcessDetail";


    private TextView v_devicename;
    private TextView v_deviceid;
    private TextView v_alarmtype;
    private TextView v_alarmvalue;
    private TextView v_heart;
    private TextView v_version;
    private TextView v_alarmtime;
    private TextView v_placelocation;
    private TextView v_cleartype;
    private TextView v_clearremark;
    private TextView v_processclass;
    private TextView v_operator;
    private TextView v_cleartime;
    private ImageView v_signals;
    private ImageView v_mute;
    private TextView v_processlocation;
    private TextView v_repairid;
    private Button setprocessedimgs;

    /**
     * Id read from the "alarmId" intent extra. It is appended directly to the query URL and
     * forwarded to the upload screen.
     */
    private String alarmId;
    private AppData appData;
    private ImageButton back_alm_pros_detail;
    /**
     * Set by the network callback just before the GET_ELE_ALARM message is sent. The field, not
     * the message, carries the response to processData.
     */
    private JSONObject alarmJson;
    private ImgShowGridViewAdapter gridViewAdapter;
    /**
     * Full picture URLs for the grid. processData appends one per non-empty image path, so one
     * load leaves zero to four entries.
     */
    private List<String> initImgUriList = new ArrayList<String>();
    private ElectricAlarmProcess alarmProcess = null;
    private GridView process_pic_grid;
    /**
     * Key looked up through AppData.getMapUrl to obtain the endpoint base; the alarm id is
     * appended to the result.
     */
    private static final String queryUrl = "ELEC_GET_ALM_PROCESS";

    private static final int GET_ELE_ALARM = 1;

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread creating
     * the activity, so processData runs there and may update views.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
                case GET_ELE_ALARM:
                    //电气火灾报警
                    processData(alarmJson);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_alarm_process_detail);

        initView();
        initData();

    }

    private void initView(){
        this.appData = (AppData) getApplicationContext();
        back_alm_pros_detail = (ImageButton) this.findViewById(R.id.back_alm_pros_detail);
        back_alm_pros_detail.setOnClickListener(this);

        v_devicename = (TextView) this.findViewById(R.id.v_devicename);
        v_deviceid = (TextView) this.findViewById(R.id.v_deviceid);
        v_alarmtype = (TextView) this.findViewById(R.id.v_alarmtype);
        v_alarmvalue = (TextView) this.findViewById(R.id.v_alarmvalue);
        v_mute = (ImageView) this.findViewById(R.id.v_mute);
        v_heart = (TextView) this.findViewById(R.id.v_heart);
        v_signals = (ImageView) this.findViewById(R.id.v_signals);
        v_version = (TextView) this.findViewById(R.id.v_version);
        v_alarmtime = (TextView) this.findViewById(R.id.v_alarmtime);
        v_placelocation = (TextView) this.findViewById(R.id.v_placelocation);
        v_cleartype = (TextView) this.findViewById(R.id.v_cleartype);
        v_processclass = (TextView) this.findViewById(R.id.v_processclass);
        v_operator = (TextView) this.findViewById(R.id.v_operator);
        v_cleartime = (TextView) this.findViewById(R.id.v_cleartime);
        v_processlocation = (TextView) this.findViewById(R.id.v_processlocation);
        v_repairid = (TextView) this.findViewById(R.id.v_repairid);
        v_clearremark = (TextView) this.findViewById(R.id.v_clearremark);

        process_pic_grid = (GridView) this.findViewById(R.id.process_pic_grid);
        setprocessedimgs = (Button)this.findViewById(R.id.setprocessedimgs);
        setprocessedimgs.setOnClickListener(this);


    }

    private void initData(){
        // An absent or empty id stops here with a toast and no request, leaving every view at its
        // layout default.
        alarmId = getIntent().getStringExtra("alarmId");

        if(alarmId==null||"".equals(alarmId)){
            Toast.makeText(this,"获取报警信息失败",Toast.LENGTH_SHORT).show();
            return;
        }

        getAlarmDetail();
    }

    private void processData(JSONObject alarmJson){
        // A missing response shows a toast and closes the screen instead of leaving it blank.
        if(alarmJson==null){
            ToastUtils.showLong("获取报警信息失败");
            this.finish();
            return;
        }

        // Round-trips through the string so fastjson can bind the org.json object to
        // ElectricAlarmProcess; every view below reads from this instance.
        alarmProcess = JSON.parseObject(alarmJson.toString(),ElectricAlarmProcess.class);

        v_devicename.setText(alarmProcess.getDeviceName());
        v_deviceid.setText(alarmProcess.getDeviceId());
        // Raw codes go through UIDataRender converters so the user sees display text rather than
        // stored codes. The alarm value combines parameter type, reading and limit into one
        // formatted string.
        v_alarmtype.setText(UIDataRender.convertAlarmType(alarmProcess.getAlarmType()));
        v_alarmvalue.setText(UIDataRender.formatHtmlAlarmValue(alarmProcess.getDeviceParamType(),alarmProcess.getDeviceParam(),alarmProcess.getDeviceParamLimit()));

        // Appends the seconds unit to the heartbeat value.
        v_heart.setText(alarmProcess.getHeart()+"秒");
        v_version.setText(alarmProcess.getVersionDate());

        v_alarmtime.setText(alarmProcess.getAlarmTime());
        v_placelocation.setText(alarmProcess.getPlaceLocation());
        v_cleartype.setText(UIDataRender.convertAlarmClearType(alarmProcess.getProcessStatus()));
        v_processclass.setText(UIDataRender.convertMainClassT(alarmProcess.getProcessClass()));
        v_operator.setText(alarmProcess.getOperateUser());
        v_cleartime.setText(alarmProcess.getProcessEndTime());
        v_processlocation.setText(alarmProcess.getProcessLocation());
        // The repair id is always blanked; no field of the record is shown in it.
        v_repairid.setText("");
        v_clearremark.setText(alarmProcess.getLocalRemark());


        // Signal strength and mute state are shown as drawables chosen by UIDataRender rather than
        // as text.
        Drawable signalImg = UIDataRender.formatSignal(this,alarmProcess.getSignals());
        v_signals.setImageDrawable(signalImg);
        Drawable muteImg = UIDataRender.formatMute(this,alarmProcess.getMute());
        v_mute.setImageDrawable(muteImg);


        // Each of the four image slots is added only when non-empty and is expanded to a full URL.
        // For example, paths in slots 1 and 3 give a two-item grid in that order.
        String imgPath =alarmProcess.getImgPath1();
        if(imgPath!=null&&!"".equals(imgPath)){
            initImgUriList.add(CommonConstants.getPicUrl(imgPath));
        }
        imgPath =alarmProcess.getImgPath2();
        if(imgPath!=null&&!"".equals(imgPath)){
            initImgUriList.add(CommonConstants.getPicUrl(imgPath));
        }
        imgPath =alarmProcess.getImgPath3();
        if(imgPath!=null&&!"".equals(imgPath)){
            initImgUriList.add(CommonConstants.getPicUrl(imgPath));
        }
        imgPath =alarmProcess.getImgPath4();
        if(imgPath!=null&&!"".equals(imgPath)){
            initImgUriList.add(CommonConstants.getPicUrl(imgPath));
        }

        // The adapter is built after the list is filled, so the grid shows exactly the collected
        // URLs.
        gridViewAdapter = new ImgShowGridViewAdapter(this, initImgUriList);
        process_pic_grid.setAdapter(gridViewAdapter);
    }

    private void getAlarmDetail(){
        // The endpoint is the mapped base URL with the alarm id concatenated directly, so the
        // mapped value must end where the id belongs.
        String address = appData.getMapUrl(queryUrl)+alarmId;
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String result) {
                try {
                    Message m=handler.obtainMessage();
                    // If the body is not valid JSON the constructor throws. The exception is only
                    // printed and no message is sent, so the views stay unfilled.
                    alarmJson = new JSONObject(result);
                    m.what = GET_ELE_ALARM;
                    handler.sendMessage(m);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);

        // The token header from AppData goes with the request; the result comes back through
        // doSucess.
        HttpRequestUtils.doGet(address , appData.getTokenHeader(), responseProcessor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_alm_pros_detail:
                finish();
                break;
            case R.id.setprocessedimgs:
                // Until a record has loaded there is no device to add pictures for.
                if (alarmProcess == null) {
                    break;
                }
                // Passes both the alarm id and the loaded record's device id to the upload screen.
                Intent intent = new Intent(this, UploadPostProcessImgActivity.class);
                intent.putExtra("alarmId",alarmId);
                intent.putExtra("deviceId", alarmProcess.getDeviceId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
