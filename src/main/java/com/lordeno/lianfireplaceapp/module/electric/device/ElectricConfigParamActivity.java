/*
 * Loads an Electric record passed in as a serializable extra, fills a form with its heartbeat,
 * mute flag and eleven channel limits, and posts the edited values to the configuration endpoint.
 * onCreate runs initParam, then initView. initView parses each channel's JSON into
 * ElectricChannelData, shows its limit in a text field or spinner, and keeps its type in the
 * channelTypeN fields so doConfig can send it back unchanged. doConfig checks for empty values,
 * disables the confirm button and posts a form map. Its response processor stores the returned
 * code and sends CONFIG_SUCCESS to the handler, which re-enables the button and either finishes
 * with result 40 after a second or shows a failure toast.
 */
package com.lordeno.lianfireplaceapp.module.electric.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dd.processbutton.iml.ActionProcessButton;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.Electric;
import com.lordeno.lianfireplaceapp.domain.ElectricChannelData;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.EditNumberInputFilter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置参数界面
 */
public class ElectricConfigParamActivity extends AppCompatActivity  implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private final static String TAG ="ElectricConfigParam" ;

    private ImageButton back_param;

    /**
     * v_heart holds the heartbeat, v_leakage channel 1, v_temp1 to v_temp4 channels 2 to 5, and
     * v_current1 to v_current3 channels 6 to 8. Each field gets an EditNumberInputFilter with its
     * own bounds in initView.
     */
    private EditText v_heart,v_leakage,v_temp1,v_temp2,v_temp3,v_temp4,v_current1,v_current2,v_current3;

    /**
     * Spinners for channels 9, 10 and 11. A selected position is looked up in
     * CommonConstants.electricInput or electricOutput, and the result is stored in input1, input2
     * or output1.
     */
    private NiceSpinner v_input1,v_input2,v_output1;

    private CheckBox v_mute;

    private ActionProcessButton b_confirm;

    private AppData appData;

    /**
     * Written on the HTTP callback before CONFIG_SUCCESS is sent, and read by the handler to
     * decide between the success and failure toast.
     */
    private  String returnCode;

    private Electric electric;

    /**
     * Key looked up through appData.getMapUrl in doConfig to get the address that is posted to.
     */
    private final static String CONFIG_URL = "ELEC_CONFIG";

    private  String electricType = "PSTaB";

    private  String deviceId = "";

    /**
     * input1, input2 and output1 are sent as channel9, channel10 and channel11. They start at "0"
     * and are replaced by the stored limit in initView, then by any later spinner selection.
     */
    private String input1 = "0";
    private String input2 = "0";
    private String output1 = "0";
    /**
     * Overwritten from the record in initView and kept in step by onCheckedChanged, so what is
     * sent is "1" when the box is checked and "0" when it is not.
     */
    private String mute = "1";

    /**
     * 配置成功
     */
    private static final int CONFIG_SUCCESS = 1;

    //所有传感器类型
    private int channelType1;
    /**
     * Each channelTypeN holds the device parameter type read for channel N in initView, or 0 when
     * that channel parses to nothing. doConfig sends it unchanged as channelNParam.
     */
    private int channelType2;
    private int channelType3;
    private int channelType4;
    private int channelType5;
    private int channelType6;
    private int channelType7;
    private int channelType8;
    private int channelType9;
    private int channelType10;
    private int channelType11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there depends on it.
        // initParam must run first as well, since initView reads electric.
        setContentView(R.layout.activity_electric_config_param);

        //初始化参数
        initParam();
        //加载控件
        initView();
    }

    /**
     * 获取所有参数
     */
    private void initParam() {
        // The application object doubles as AppData; doConfig uses it for the endpoint address and
        // the token header.
        appData = (AppData) getApplicationContext();

        Intent intent =getIntent();
        // Callers must put a Serializable Electric under the "electric" key.
        Serializable electricS = intent.getSerializableExtra("electric");
        if(electricS == null){
            finish();
            Toast.makeText(this,"数据获取失败",Toast.LENGTH_SHORT).show();
            return;
        }
        this.electric = (Electric)electricS;
        // The device id is copied here and sent as the deviceId form value.
        this.deviceId = electric.getDeviceId();
    }

    /**
     * 加载布局
     */
    private void initView() {
        back_param = findViewById(R.id.back_param);
        back_param.setOnClickListener(this);

        b_confirm = findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(this);

        // The heartbeat filter is built with bounds 30 and 240; the leakage, temperature and
        // current filters below use 200 to 999, 45 to 140 and 10 to 400.
        EditNumberInputFilter editNumberInputFilterHeart = new EditNumberInputFilter(30, 240);
        v_heart = findViewById(R.id.v_config_heart);
        v_heart.setFilters(new InputFilter[]{editNumberInputFilterHeart});

        v_mute = findViewById(R.id.v_config_mute);

        EditNumberInputFilter editNumberInputFilterLeakage = new EditNumberInputFilter(200, 999);
        v_leakage = findViewById(R.id.v_leakage);
        v_leakage.setFilters(new InputFilter[]{editNumberInputFilterLeakage});

        // One filter instance is shared by all four temperature fields, and likewise one current
        // filter by the three current fields.
        EditNumberInputFilter editInputFilterTemp = new EditNumberInputFilter(45, 140);
        v_temp1 = findViewById(R.id.v_temp1);
        v_temp1.setFilters(new InputFilter[]{editInputFilterTemp});

        v_temp2 = findViewById(R.id.v_temp2);
        v_temp2.setFilters(new InputFilter[]{editInputFilterTemp});

        v_temp3 = findViewById(R.id.v_temp3);
        v_temp3.setFilters(new InputFilter[]{editInputFilterTemp});

        v_temp4 = findViewById(R.id.v_temp4);
        v_temp4.setFilters(new InputFilter[]{editInputFilterTemp});

        EditNumberInputFilter editInputFilterCurrent = new EditNumberInputFilter(10, 400);
        v_current1 = findViewById(R.id.v_current1);
        v_current1.setFilters(new InputFilter[]{editInputFilterCurrent});

        v_current2 = findViewById(R.id.v_current2);
        v_current2.setFilters(new InputFilter[]{editInputFilterCurrent});

        v_current3 = findViewById(R.id.v_current3);
        v_current3.setFilters(new InputFilter[]{editInputFilterCurrent});

        v_mute.setOnCheckedChangeListener(this);

        v_input1 = findViewById(R.id.v_input1);
        v_input2 = findViewById(R.id.v_input2);
        v_output1 = findViewById(R.id.v_output1);

        // A mutable copy of the label array is attached to both input spinners. Positions in the
        // list must line up with CommonConstants.electricInput for the lookup in onItemSelected to
        // pick the matching value.
        List<String> inputArray =  new LinkedList<>(Arrays.asList(CommonConstants.electricInputT));
        v_input1.attachDataSource(inputArray);
        v_input1.setSelectedIndex(0);
        v_input1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                input1 = CommonConstants.electricInput[position];
            }
        });

        v_input2.attachDataSource(inputArray);
        v_input2.setSelectedIndex(0);
        v_input2.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                input2 = CommonConstants.electricInput[position];
            }
        });

        List<String> outputArray =  new LinkedList<>(Arrays.asList(CommonConstants.electricOutputT));
        v_output1.attachDataSource(outputArray);
        v_output1.setSelectedIndex(0);
        v_output1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                output1 = CommonConstants.electricOutput[position];
            }
        });


        // The heartbeat value is turned into text by concatenating it with an empty string.
        v_heart.setText(""+electric.getHeart());

        // CompoundButton only calls the listener when the state actually changes, so mute starts
        // from the record.
        mute = electric.getMute() + "";
        v_mute.setChecked(electric.getMute() == 1);

        //功能类型
        int channelParam = 0;
        //1号通道
        String channel1 = electric.getChannel1();
        // Channel 1 is shown in the leakage field. When the parse gives null, the field shows 0
        // and the type falls back to channelParam.
        ElectricChannelData eleChannel1 = JSON.parseObject(channel1, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_leakage.setText("0");
            channelType1 =channelParam;
        }else{
            // The limit is cast to int before display, so the field shows a whole number.
            v_leakage.setText(""+(int) eleChannel1.getDeviceParamLimit());
            channelType1 =eleChannel1.getDeviceParamType();
        }

        //2号通道
        String channel2 = electric.getChannel2();
        // The same local variable is reused for every channel. The fixed pairing of channel number
        // to field (2 to 5 temperatures, 6 to 8 currents) must match the keys used in doConfig.
        eleChannel1 = JSON.parseObject(channel2, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_temp1.setText("0");
            channelType2 =channelParam;
        }else{
            v_temp1.setText(""+(int) eleChannel1.getDeviceParamLimit());
            channelType2 =eleChannel1.getDeviceParamType();
        }

        //3号通道
        String channel3 = electric.getChannel3();
        eleChannel1 = JSON.parseObject(channel3, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_temp2.setText("0");
            channelType3 =channelParam;
        }else{
            v_temp2.setText(""+(int) eleChannel1.getDeviceParamLimit());
            channelType3 =eleChannel1.getDeviceParamType();
        }

        //4号通道
        String channel4 = electric.getChannel4();
        eleChannel1 = JSON.parseObject(channel4, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_temp3.setText("0");
            channelType4 =channelParam;
        }else{
            v_temp3.setText(""+(int) eleChannel1.getDeviceParamLimit());
            channelType4 =eleChannel1.getDeviceParamType();
        }

        //5号通道
        String channel5 = electric.getChannel5();
        eleChannel1 = JSON.parseObject(channel5, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_temp4.setText("0");
            channelType5 =channelParam;
        }else{
            v_temp4.setText(""+(int) eleChannel1.getDeviceParamLimit());
            channelType5 =eleChannel1.getDeviceParamType();
        }

        //6号通道
        String channel6 = electric.getChannel6();
        eleChannel1 = JSON.parseObject(channel6, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_current1.setText("0");
            channelType6 =channelParam;
        }else{
            v_current1.setText(""+(int) eleChannel1.getDeviceParamLimit());
            channelType6 =eleChannel1.getDeviceParamType();
        }

        //7号通道
        String channel7 = electric.getChannel7();
        eleChannel1 = JSON.parseObject(channel7, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_current2.setText("0");
            channelType7 =channelParam;
        }else{
            v_current2.setText(""+(int) eleChannel1.getDeviceParamLimit());
            channelType7 =eleChannel1.getDeviceParamType();
        }

        //8号通道
        String channel8 = electric.getChannel8();
        eleChannel1 = JSON.parseObject(channel8, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_current3.setText("0");
            channelType8 =channelParam;
        }else{
            v_current3.setText(""+(int) eleChannel1.getDeviceParamLimit());
            channelType8 =eleChannel1.getDeviceParamType();
        }

        //9号通道
        String channel9 = electric.getChannel9();
        eleChannel1 = JSON.parseObject(channel9, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            // Channels 9–11 keep their mode (0, 1 or 2) as their limit. Without a stored channel
            // the spinner starts on the first entry; otherwise on the stored mode, which is also
            // what is sent unless another entry is picked before confirming.
            v_input1.setSelectedIndex(0);
            channelType9 =channelParam;
        }else{
            // The stored limit is used directly as the spinner index and as the sent string, not
            // looked up through electricInput. For example, a limit of 2 selects the third entry
            // and makes input1 "2". The limit must therefore be a valid index into the spinner
            // list.
            v_input1.setSelectedIndex((int) eleChannel1.getDeviceParamLimit());
            input1 = (int) eleChannel1.getDeviceParamLimit() + "";
            channelType9 =eleChannel1.getDeviceParamType();
        }

        //10号通道
        String channel10 = electric.getChannel10();
        eleChannel1 = JSON.parseObject(channel10, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_input2.setSelectedIndex(0);
            channelType10 =channelParam;
        }else{
            // Same scheme as channel 9, for the second input spinner and input2.
            v_input2.setSelectedIndex((int) eleChannel1.getDeviceParamLimit());
            input2 = (int) eleChannel1.getDeviceParamLimit() + "";
            channelType10 =eleChannel1.getDeviceParamType();
        }

        //11号通道
        String channel11 = electric.getChannel11();
        eleChannel1 = JSON.parseObject(channel11, ElectricChannelData.class);
        if(eleChannel1 == null || "".equals(eleChannel1)){
            v_output1.setSelectedIndex(0);
            channelType11 =channelParam;
        }else{
            // Channel 11 uses the output label list, so its limit must be a valid index into
            // electricOutputT.
            v_output1.setSelectedIndex((int) eleChannel1.getDeviceParamLimit());
            output1 = (int) eleChannel1.getDeviceParamLimit() + "";
            channelType11 =eleChannel1.getDeviceParamType();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the confirm and back buttons are handled; clicks from other views fall through the
        // switch without effect.
        switch (v.getId()){
            case R.id.b_confirm : doConfig();break;
            case R.id.back_param : this.finish();break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Called only on a real state change; the initial value comes from setChecked in initView.
        if(isChecked){
            mute = "1";
        }else{
            mute = "0";
        }
    }

    private void doConfig() {
        // Text is read as typed. No numeric parsing happens here, so the values reach the server
        // as strings after the input filters.
        String heartStr = v_heart.getText().toString();

        String leakageStr = v_leakage.getText().toString();
        String temp1Str = v_temp1.getText().toString();
        String temp2Str = v_temp2.getText().toString();
        String temp3Str = v_temp3.getText().toString();
        String temp4Str = v_temp4.getText().toString();

        String current1Str = v_current1.getText().toString();
        String current2Str = v_current2.getText().toString();
        String current3Str = v_current3.getText().toString();

        String input1Str = input1;
        String input2Str = input2;
        String output1Str = output1;

        // Validation runs before _startConfirm, so a rejected submit never leaves the button
        // disabled. The spinner values start as "0" or the stored mode and are empty only if the
        // constant arrays hold empty strings.
        if(StringUtils.isEmpty(heartStr) || StringUtils.isEmpty(leakageStr) || StringUtils.isEmpty(temp1Str) || StringUtils.isEmpty(temp2Str)
                 || StringUtils.isEmpty(temp3Str) || StringUtils.isEmpty(temp4Str) || StringUtils.isEmpty(current1Str)  || StringUtils.isEmpty(current2Str)
                || StringUtils.isEmpty(current3Str) || StringUtils.isEmpty(input1Str) || StringUtils.isEmpty(input2Str) || StringUtils.isEmpty(output1Str) ){
            ToastUtils.showLong("参数值不能为空");
            return;
        }

        // Disables the button and shows progress. This prevents a second submit until the handler
        // calls _endConfirm.
        _startConfirm();

        // For each channel, channelN carries the entered value and channelNParam carries the type
        // loaded in initView.
        Map<String,String> placeMap = new HashMap<>();
        placeMap.put("deviceId",deviceId);
        placeMap.put("heart",heartStr);
        placeMap.put("mute",mute);
        placeMap.put("channel1",leakageStr);
        placeMap.put("channel1Param",channelType1+"");
        placeMap.put("channel2",temp1Str);
        placeMap.put("channel2Param",channelType2+"");
        placeMap.put("channel3",temp2Str);
        placeMap.put("channel3Param",channelType3+"");
        placeMap.put("channel4",temp3Str);
        placeMap.put("channel4Param",channelType4+"");
        placeMap.put("channel5",temp4Str);
        placeMap.put("channel5Param",channelType5+"");
        placeMap.put("channel6",current1Str);
        placeMap.put("channel6Param",channelType6+"");
        placeMap.put("channel7",current2Str);
        placeMap.put("channel7Param",channelType7+"");
        placeMap.put("channel8",current3Str);
        placeMap.put("channel8Param",channelType8+"");
        placeMap.put("channel9",input1Str);
        placeMap.put("channel9Param",channelType9+"");
        placeMap.put("channel10",input2Str);
        placeMap.put("channel10Param",channelType10+"");
        placeMap.put("channel11",output1Str);
        placeMap.put("channel11Param",channelType11+"");
        Log.i("placeMap",placeMap.toString());
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doFailure() {}

            @Override
            public void doSucess(String data) {
                try {
                    //解析响应
                    JSONObject addPlaceData = null;
                    // If parsing fails or there is no "code" entry, the catch prints the trace and
                    // no message reaches the handler.
                    addPlaceData = new JSONObject(data);
                    System.out.println(addPlaceData);
                    returnCode = addPlaceData.getString("code");
                    //发送成功通知
                    Message msg = handler.obtainMessage();
                    msg.what =CONFIG_SUCCESS;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this.getApplicationContext());
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doPost(appData.getMapUrl(CONFIG_URL),appData.getTokenHeader(), placeMap,responseProcessor);
    }



    /**
     * A Handler built with no Looper is tied to the thread that creates it. Here that is the
     * thread that constructs the activity, so handleMessage runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, whatever the outcome, so the button is enabled again after
            // each response that reaches the handler.
            _endConfirm();
            // Clears the picture library's cache directory for this activity on every message.
            PictureFileUtils.deleteCacheDirFile(ElectricConfigParamActivity.this);
            //发送成功
            if (msg.what == CONFIG_SUCCESS) {
                //配置成功
                if("0000".equals(returnCode)){
                    Toast.makeText(ElectricConfigParamActivity.this,"参数配置成功",Toast.LENGTH_SHORT).show();
                    //延时1s
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            Intent intentTemp = new Intent();
                            //设置结果
                            setResult(40, intentTemp);
                            //关闭
                            finish();
                        }
                    }, 1000);
                }else{
                    Toast.makeText(ElectricConfigParamActivity.this,"参数配置失败",Toast.LENGTH_SHORT).show();
                }
            } else{
                // Reached for any message whose what is not CONFIG_SUCCESS, such as one sent to
                // this handler through setHandler.
                Toast.makeText(ElectricConfigParamActivity.this,"参数配置失败",Toast.LENGTH_SHORT).show();
            }
        }
    };



    /**
     * 确认按钮进度开始
     */
    private void _startConfirm(){
        // Progress 1 switches the ActionProcessButton into its progress state; _endConfirm resets
        // it with 0.
        b_confirm.setProgress(1);
        b_confirm.setEnabled(false);
    }
    /**
     * 确认按钮进度结束
     */
    private void _endConfirm(){
        b_confirm.setProgress(0);
        b_confirm.setEnabled(true);
    }

}
