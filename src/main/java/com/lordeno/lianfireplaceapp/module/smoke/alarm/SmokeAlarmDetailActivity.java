/*
 * Shows one smoke alarm in full, identified by the "alarmId" string extra of the launching intent.
 * initData sends three independent GET requests through the base class's doGetUrl: the alarm
 * record, its SMS record and its voice call record, each URL formed by appending the alarm id to a
 * service path. Each success callback parses the body with fastjson into a field and then calls
 * the matching process method, which fills one group of views. Filling the alarm fields also
 * builds the image carousel. The device detail button acts only once the alarm record has loaded,
 * passing on the alarm's deviceId.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.lordeno.lianfireplaceapp.Base.BaseActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.constants.SmokeAlarmConstants;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.domain.SmokeAlarm;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeDetailActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.constants.SmokeConstants;
import com.lordeno.lianfireplaceapp.module.sms.domain.SmsRecord;
import com.lordeno.lianfireplaceapp.module.vcall.domain.VcallRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Smoke alarm detail screen activity.
 *
 * Shows all fields of a single smoke device alarm record including device info,
 * alarm metadata, handling status, a carousel of alarm snapshot images,
 * the linked SMS notification record, and the linked voice call record.
 */
public class SmokeAlarmDetailActivity extends BaseActivity implements View.OnClickListener {
    private String TAG="SmokeAlarmDetailActivity";

    /**
     * getType and getServerUrl feed the detail URL, so a subclass can point it at another service
     * by overriding them. The URL field is initialized while the object is constructed, so an
     * override must not rely on the subclass's own fields, which are still unset at that point.
     */
    protected String getType(){ return "smokes"; }

    protected String getServerUrl(){return "/ifiresmokeservice";}

    /**
     * With the default methods this is /ifiresmokeservice/api/v1.0.0/smokes/alarms/getbyid/. The
     * alarm id X is appended after getReqUrl, giving .../getbyid/X.
     */
    private String ALARM_DETAIL_URL=getServerUrl()+ "/api/v1.0.0/" + getType() + "/alarms/getbyid/";// GET with /{id}
    /**
     * The call record and SMS paths are fixed and use neither getServerUrl nor getType.
     */
    private String ALARM_VCALL_URL="/ifirevcallservice/api/v1.0.0/vcallrecords/alarm/";//GET with /{alarmId}
    private String ALARM_SMS_URL="/ifiresmsservice/api/v1.0.0/smsrecords/alarm/";//GET with /{alarmId}

    private AppData appData;
    /**
     * Set once in initParam and appended to all three request URLs.
     */
    private String alarmId;

    private ImageButton back_alm_pros_detail;//back button
    protected Button b_smokedetail;//smoke device detail button

    //alarm device and location views
    private TextView v_devicename;
    private TextView v_imei;
    private TextView v_alarmtype;
    private TextView v_alarmtime;
    private TextView v_battery;
    private TextView v_signals;
    private TextView v_placelocation;
    private TextView v_devlocation;

    //alarm handling result views
    private TextView v_cleartype;
    private TextView v_clearremark;
    private TextView v_operator;
    private TextView v_cleartime;

    private ConvenientBanner module_banner;//alarm snapshot image carousel

    //SMS notification views
    private TextView v_smsreces;
    private TextView v_smscontent;
    private TextView v_smstime;

    //voice call notification views
    private TextView v_vcallreces;
    private TextView v_vcallcontent;
    private TextView v_vcalltime;

    /**
     * All three fields start as null and remain null until their request succeeds and parses,
     * which is why the process methods and the detail button check for null.
     */
    private SmokeAlarm alarm=null;//loaded alarm record
    private SmsRecord smsRecord=null;//linked SMS record
    private VcallRecord vcallRecord=null;//linked voice call record

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_alarm_detail);
        initParam();
        initView();
        initData();
    }

    private void initParam(){
        appData=(AppData) getApplicationContext();
        Intent intent=getIntent();
        // isBlank treats a null, empty or whitespace-only id alike, and any of them closes the
        // screen with a short toast.
        alarmId=intent.getExtras().getString("alarmId");
        if (StringUtils.isBlank(alarmId)){
            finish();
            Toast.makeText(this,"数据获取失败",Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private void initView(){
        back_alm_pros_detail=(ImageButton)findViewById(R.id.back_alm_pros_detail);
        back_alm_pros_detail.setOnClickListener(this);

        b_smokedetail=(Button)findViewById(R.id.b_smokedetail);
        b_smokedetail.setOnClickListener(this);

        //alarm device and location fields
        v_devicename=(TextView)findViewById(R.id.v_devicename);
        v_imei=(TextView)findViewById(R.id.v_imei);
        v_alarmtype=(TextView)findViewById(R.id.v_alarmtype);
        v_alarmtime=(TextView)findViewById(R.id.v_alarmtime);
        v_battery=(TextView)findViewById(R.id.v_battery);
        v_signals=(TextView)findViewById(R.id.v_signals);
        v_placelocation=(TextView)findViewById(R.id.v_placelocation);
        v_devlocation=(TextView)findViewById(R.id.v_devlocation);

        //alarm handling result fields
        v_cleartype=(TextView)findViewById(R.id.v_cleartype);
        v_clearremark=(TextView)findViewById(R.id.v_clearremark);
        v_operator=(TextView)findViewById(R.id.v_operator);
        v_cleartime=(TextView)findViewById(R.id.v_cleartime);

        module_banner=(ConvenientBanner)findViewById(R.id.module_banner);

        //SMS and voice call fields
        v_smsreces=(TextView)findViewById(R.id.v_smsreces);
        v_smscontent=(TextView)findViewById(R.id.v_smscontent);
        v_smstime=(TextView)findViewById(R.id.v_smstime);
        v_vcallreces=(TextView)findViewById(R.id.v_vcallreces);
        v_vcallcontent=(TextView)findViewById(R.id.v_vcallcontent);
        v_vcalltime=(TextView)findViewById(R.id.v_vcalltime);
    }

    private void initData(){
        // No order is enforced between the three requests. Each response fills only its own views,
        // so a missing SMS or call record does not hold back the alarm fields.
        this._loadAlarmDetailFromRemote();
        this._loadAlarmSmsRecord();
        this._loadAlarmVcallRecord();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.back_alm_pros_detail:
                finish();
                break;
            case R.id.b_smokedetail:
                //the alarm record may not be loaded yet
                if (alarm==null)
                    break;
                Intent i1 = new Intent(this, SmokeDetailActivity.class);
                // The device screen receives the device to show through the "deviceId" extra.
                i1.putExtra("deviceId",alarm.getDeviceId());
                startActivity(i1);
                break;
        }
    }

    /**
     * Fetches the full alarm record from the remote API by alarm ID.
     */
    private void _loadAlarmDetailFromRemote(){
        String url= AppData.getReqUrl(ALARM_DETAIL_URL)+alarmId;
        ResponseProcessor responseProcessor=new ResponseProcessor(context){
            @Override
            public void onSuccess(String responseJson) {
                try{
                    // If parsing throws, processData is skipped and the alarm views stay unfilled.
                    // With the empty onFailure below, a failed request has the same effect: alarm
                    // stays null.
                    alarm= JSON.parseObject(responseJson,SmokeAlarm.class);
                    processData();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorCode) {}
        };
        this.doGetUrl(url,responseProcessor);
    }

    /**
     * Fetches the linked SMS notification record from the remote API by alarm ID.
     */
    private void _loadAlarmSmsRecord(){
        String url = AppData.getReqUrl(ALARM_SMS_URL)+alarmId;
        ResponseProcessor responseProcessor=new ResponseProcessor(context) {
            @Override
            public void onSuccess(String responseJson) {
                try {
                    // A parse exception leaves smsRecord null, so the SMS views are not touched.
                    smsRecord = JSON.parseObject(responseJson, SmsRecord.class);
                    processSmsData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode) {

            }
        };
        this.doGetUrl(url,responseProcessor);
    }

    /**
     * Fetches the linked voice call notification record from the remote API by alarm ID.
     */
    private void _loadAlarmVcallRecord(){
        String url= AppData.getReqUrl(ALARM_VCALL_URL)+alarmId;
        ResponseProcessor responseProcessor=new ResponseProcessor(context) {
            @Override
            public void onSuccess(String responseJson) {
                try {
                    // A parse exception leaves vcallRecord null, so the call views are not
                    // touched.
                    vcallRecord = JSON.parseObject(responseJson, VcallRecord.class);
                    processVcallData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode) {

            }
        };
        this.doGetUrl(url,responseProcessor);
    }

    /**
     * Populates all alarm device/location and handling-result fields from the loaded alarm record.
     */
    private void processData(){
        // Guards against a body that parsed to null.
        if (alarm==null)
            return;
        v_devicename.setText(alarm.getDeviceName());
        v_imei.setText(alarm.getImei());
        // Alarm type, battery and signal values pass through the constants helpers before display
        // instead of being shown raw, and the clear type below does the same.
        v_alarmtype.setText(SmokeAlarmConstants.formatHtmlAlarmType(alarm.getAlarmType()));
        v_alarmtime.setText(alarm.getAlarmTime());
        v_battery.setText(SmokeConstants.parseBattery(alarm.getBattery()));
        v_signals.setText(SmokeConstants.parseSignals(alarm.getSignals()));
        v_placelocation.setText(alarm.getPlaceLocation());
        v_devlocation.setText(alarm.getDeviceLocation());
        //display handling result only when the alarm has been processed
        String cleartype=alarm.getAlarmClearType();
        // Only the clear type decides whether the alarm counts as handled. When it is blank, the
        // other three handling fields are emptied and a fixed not-handled label is shown, so no
        // earlier text remains.
        if (!StringUtils.isBlank(cleartype)) {
            v_cleartype.setText(SmokeAlarmConstants.formatHtmlAlarmClearType(cleartype));
            v_clearremark.setText(alarm.getClearRemark());
            v_operator.setText(alarm.getOperateUser());
            v_cleartime.setText(alarm.getAlarmClearTime());
        }else{
            //not yet processed: clear handling result fields
            v_cleartype.setText("未处理");
            v_clearremark.setText("");
            v_operator.setText("");
            v_cleartime.setText("");
        }
        // Called only after alarm is known to be non-null, because loadLocalImages reads its
        // capture fields without checking.
        loadLocalImages();
    }

    /**
     * Collects non-blank capture image URLs from the alarm record and binds them
     * to the ConvenientBanner carousel.
     */
    private void loadLocalImages() {
        String imglocal1=alarm.getCaptureImg1();
        String imglocal2=alarm.getCaptureImg2();
        String imglocal3=alarm.getCaptureImg3();
        // Capture order 1, 2, 3 is kept and blank entries are skipped. If only the second and
        // third are set, the list is [img2, img3] and the carousel has two pages; if none are set,
        // the list is empty.
        List<String> imagesArray = new ArrayList<>();
        if(StringUtils.isNotBlank(imglocal1))
            imagesArray.add(imglocal1);
        if(StringUtils.isNotBlank(imglocal2))
            imagesArray.add(imglocal2);
        if(StringUtils.isNotBlank(imglocal3))
            imagesArray.add(imglocal3);
        // setPages returns the banner, which lets the indicator settings be chained. The creator
        // supplies a NetImageHolderView2 for each page, using the item_banner layout.
        module_banner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new NetImageHolderView2<>(SmokeAlarmDetailActivity.this,itemView);
                    }
                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner;
                    }
                }, imagesArray)
                //set page indicator bg
                .setPageIndicator(new int[]{R.mipmap.page_indicator, R.mipmap.page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setPointViewVisible(true);
    }

    /**
     * View holder that loads a network image into an ImageView using Glide.
     *
     * @param <T> data type of the holder content
     */
    public static class NetImageHolderView2<T> extends Holder<T> {
        private ImageView mImageView;
        /**
         * Kept only for Glide.with in updateUI; initView does not need it.
         */
        Context context;

        public NetImageHolderView2(Context context, View itemView) {
            super(itemView);
            this.context=context;
        }

        @Override
        protected void initView(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.v_contact);
            // FIT_XY stretches each image to fill the view, ignoring its aspect ratio.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(T data) {
            // data is one URL string from imagesArray, and Glide loads it into the view
            // asynchronously.
            Glide.with(context).load(data).into(mImageView);
        }
    }

    /**
     * Populates SMS notification views from the loaded SmsRecord.
     */
    private void processSmsData(){
        if (smsRecord==null)
            return;
        // A field is shown only when it is non-blank; null and whitespace-only values are both
        // replaced with an empty string.
        if (StringUtils.isBlank(smsRecord.getPhones())){
            v_smsreces.setText("");
        }else {
            v_smsreces.setText(smsRecord.getPhones());
        }
        if (StringUtils.isBlank(smsRecord.getContent())){
            v_smscontent.setText("");
        }else {
            v_smscontent.setText(smsRecord.getContent());
        }
        if (StringUtils.isBlank(smsRecord.getSmsTime())){
            v_smstime.setText("");
        }else {
            v_smstime.setText(smsRecord.getSmsTime());
        }
    }

    /**
     * Populates voice call notification views from the loaded VcallRecord.
     */
    private void processVcallData(){
        if (vcallRecord==null)
            return;
        // Applies the same blank-to-empty rule as processSmsData, to the phones, content and
        // vcallTime fields.
        if (StringUtils.isBlank(vcallRecord.getPhones())){
            v_vcallreces.setText("");
        }else {
            v_vcallreces.setText(vcallRecord.getPhones());
        }
        if (StringUtils.isBlank(vcallRecord.getContent())){
            v_vcallcontent.setText("");
        }else {
            v_vcallcontent.setText(vcallRecord.getContent());
        }
        if (StringUtils.isBlank(vcallRecord.getVcallTime())){
            v_vcalltime.setText("");
        }else {
            v_vcalltime.setText(vcallRecord.getVcallTime());
        }
    }
}
