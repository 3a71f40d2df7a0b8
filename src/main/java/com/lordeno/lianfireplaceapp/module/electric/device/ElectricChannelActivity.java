/*
 * Shows the readings of one electric monitoring device, both as summary text views and as a
 * four-column table of channel name, status, value and limit. The device arrives as an intent
 * extra whose text is parsed with fastjson into an Electric; each channel field of that object is
 * itself JSON and is parsed into ElectricChannelData. Channel 1 fills the leakage row, channels 2
 * to 5 the temperature rows and channels 6 to 8 the current rows, and a channel that does not
 * parse gets dashes. Every table cell is a new TextView added through setGridData.
 */
package com.lordeno.lianfireplaceapp.module.electric.device;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import com.alibaba.fastjson.JSON;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.domain.Electric;
import com.lordeno.lianfireplaceapp.domain.ElectricChannelData;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

public class ElectricChannelActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ElectricChannelActivity";
    /**
     * Summary values, one per displayed channel; each gets either UIDataRender's formatted reading
     * or --.
     */
    private TextView v_leakage,v_current1,v_current2,v_current3,v_temp1,v_temp2,v_temp3,v_temp4;
    private ImageButton back_electricchannel;
    private Electric electric=null;
    private String d_deviceName,d_deviceId,d_electricType,d_placeName,d_placeLocation,d_deviceLocation;
    private String d_channel1,d_channel2,d_channel3,d_channel4,d_channel5,d_channel6,d_channel7;
    private String d_channel8,d_channel9,d_channel10,d_channel11,d_channel12;
    private String d_registerTime,d_updateTime;
    private GridLayout gridLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_channel);
        initView();
    }
    private void initView() {
        // The extra is turned into text and parsed as JSON, so the sender must pass something
        // whose toString is the Electric JSON, such as a JSON string; a missing extra throws here.
        Object result = getIntent().getSerializableExtra("electric");
        String jsonstr = result.toString();
        electric= JSON.parseObject(jsonstr,Electric.class);

        v_leakage=(TextView)findViewById(R.id.v_leakage);
        v_current1=(TextView)findViewById(R.id.v_current1);
        v_current2=(TextView)findViewById(R.id.v_current2);
        v_current3=(TextView)findViewById(R.id.v_current3);
        v_temp1=(TextView)findViewById(R.id.v_temp1);
        v_temp2=(TextView)findViewById(R.id.v_temp2);
        v_temp3=(TextView)findViewById(R.id.v_temp3);
        v_temp4=(TextView)findViewById(R.id.v_temp4);
        gridLayout = (GridLayout) findViewById(R.id.t_channelgrid);
        // If a getter throws, the fields after it stay null; fastjson parses null text to null, so
        // those channels show --.
        try {
            d_deviceName = electric.getDeviceName(); //设备名
            d_deviceId = electric.getDeviceId(); //设备id
            d_electricType=electric.getElectricType(); //设备类型
            d_placeName=electric.getPlaceName(); //区域
            d_placeLocation=electric.getPlaceLocation(); //场所位置
            d_deviceLocation=electric.getDeviceLocation(); //设备位置
            d_channel1=electric.getChannel1(); //各通道数据
            d_channel2=electric.getChannel2();
            d_channel3=electric.getChannel3();
            d_channel4=electric.getChannel4();
            d_channel5=electric.getChannel5();
            d_channel6=electric.getChannel6();
            d_channel7=electric.getChannel7();
            d_channel8=electric.getChannel8();
            d_channel9=electric.getChannel9();
            d_channel10=electric.getChannel10();
            d_channel11=electric.getChannel11();
            d_channel12=electric.getChannel12();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Channel 1 is the leakage channel and goes to table row 1; columns are 0 name, 1 status,
        // 2 value, 3 limit.
        ElectricChannelData data = JSON. parseObject(d_channel1,ElectricChannelData.class);
        if(data!=null&& !"".equals(data)){
            // The unit text comes from the channel's param type and is appended to both the value
            // and the limit, so both columns share one unit.
            String dataType=UIDataRender.convertParamUnit(data.getDeviceParamType()+"");
            v_leakage.setText(UIDataRender.convertDeviceParmData(data));
            setGridData("漏电通道",1,0);
            setGridData(status(data),1,1);
            setGridData(data.getDeviceParam()+dataType,1,2);
            setGridData(data.getDeviceParamLimit()+dataType,1,3);
        }else{
            v_leakage.setText("--");
            setGridData("漏电通道",1,0);
            setGridData("--",1,1);
            setGridData("--",1,2);
            setGridData("--",1,3);
        }
        // Channel 2 is temperature 1, placed at row 5 because rows 2 to 4 hold the current
        // channels.
        data = JSON. parseObject(d_channel2,ElectricChannelData.class);
        if(data!=null&& !"".equals(data)){
            String dataType=UIDataRender.convertParamUnit(data.getDeviceParamType()+"");
            v_temp1.setText(UIDataRender.convertDeviceParmData(data));
            setGridData("温度通道1",5,0);
            setGridData(status(data),5,1);
            setGridData(data.getDeviceParam()+dataType,5,2);
            setGridData(data.getDeviceParamLimit()+dataType,5,3);
        }else{
            v_temp1.setText("--");
            setGridData("温度通道1",5,0);
            setGridData("--",5,1);
            setGridData("--",5,2);
            setGridData("--",5,3);
        }
        // Channel 3 is temperature 2, in row 6.
        data = JSON. parseObject(d_channel3,ElectricChannelData.class);
        if(data!=null&& !"".equals(data)){
            String dataType=UIDataRender.convertParamUnit(data.getDeviceParamType()+"");
            v_temp2.setText(UIDataRender.convertDeviceParmData(data));
            setGridData("温度通道2",6,0);
            setGridData(status(data),6,1);
            setGridData(data.getDeviceParam()+dataType,6,2);
            setGridData(data.getDeviceParamLimit()+dataType,6,3);
        }else{
            v_temp2.setText("--");
            setGridData("温度通道2",6,0);
            setGridData("--",6,1);
            setGridData("--",6,2);
            setGridData("--",6,3);
        }
        // Channel 4 is temperature 3, in row 7.
        data = JSON. parseObject(d_channel4,ElectricChannelData.class);
        if(data!=null&& !"".equals(data)){
            String dataType=UIDataRender.convertParamUnit(data.getDeviceParamType()+"");
            v_temp3.setText(UIDataRender.convertDeviceParmData(data));
            setGridData("温度通道3",7,0);
            setGridData(status(data),7,1);
            setGridData(data.getDeviceParam()+dataType,7,2);
            setGridData(data.getDeviceParamLimit()+dataType,7,3);
        }else{
            v_temp3.setText("--");
            setGridData("温度通道3",7,0);
            setGridData("--",7,1);
            setGridData("--",7,2);
            setGridData("--",7,3);
        }
        // Channel 5 is temperature 4, the last row, row 8.
        data = JSON. parseObject(d_channel5,ElectricChannelData.class);
        if(data!=null&& !"".equals(data)){
            String dataType=UIDataRender.convertParamUnit(data.getDeviceParamType()+"");
            v_temp4.setText(UIDataRender.convertDeviceParmData(data));
            setGridData("温度通道4",8,0);
            setGridData(status(data),8,1);
            setGridData(data.getDeviceParam()+dataType,8,2);
            setGridData(data.getDeviceParamLimit()+dataType,8,3);
        }else{
            v_temp4.setText("--");
            setGridData("温度通道4",8,0);
            setGridData("--",8,1);
            setGridData("--",8,2);
            setGridData("--",8,3);
        }
        // Channel 6 is current 1 in row 2, so the table lists leakage, currents, then
        // temperatures, unlike the channel order.
        data = JSON. parseObject(d_channel6,ElectricChannelData.class);
        if(data!=null&& !"".equals(data)){
            String dataType=UIDataRender.convertParamUnit(data.getDeviceParamType()+"");
            v_current1.setText(UIDataRender.convertDeviceParmData(data));
            setGridData("电流通道1",2,0);
            setGridData(status(data),2,1);
            setGridData(data.getDeviceParam()+dataType,2,2);
            setGridData(data.getDeviceParamLimit()+dataType,2,3);
        }else{
            v_current1.setText("--");
            setGridData("电流通道1",2,0);
            setGridData("--",2,1);
            setGridData("--",2,2);
            setGridData("--",2,3);
        }
        // Channel 7 is current 2, in row 3.
        data = JSON. parseObject(d_channel7,ElectricChannelData.class);
        if(data!=null&& !"".equals(data)){
            String dataType=UIDataRender.convertParamUnit(data.getDeviceParamType()+"");
            v_current2.setText(UIDataRender.convertDeviceParmData(data));
            setGridData("电流通道2",3,0);
            setGridData(status(data),3,1);
            setGridData(data.getDeviceParam()+dataType,3,2);
            setGridData(data.getDeviceParamLimit()+dataType,3,3);
        }else{
            v_current2.setText("--");
            setGridData("电流通道2",3,0);
            setGridData("--",3,1);
            setGridData("--",3,2);
            setGridData("--",3,3);
        }
        // Channel 8 is current 3, in row 4.
        data = JSON. parseObject(d_channel8,ElectricChannelData.class);
        if(data!=null&& !"".equals(data)){
            String dataType=UIDataRender.convertParamUnit(data.getDeviceParamType()+"");
            v_current3.setText(UIDataRender.convertDeviceParmData(data));
            setGridData("电流通道3",4,0);
            setGridData(status(data),4,1);
            setGridData(data.getDeviceParam()+dataType,4,2);
            setGridData(data.getDeviceParamLimit()+dataType,4,3);
        }else{
            v_current3.setText("--");
            setGridData("电流通道3",4,0);
            setGridData("--",4,1);
            setGridData("--",4,2);
            setGridData("--",4,3);
        }
        back_electricchannel=(ImageButton)(findViewById(R.id.back_electricchannel));
        back_electricchannel.setOnClickListener(this);
    }

    /**
     * Sets the table to 12 rows by 4 columns and adds the same fixed text to every cell of rows 0
     * to 5, 24 cells in all; unlike setGridData it changes the grid's row and column counts.
     */
    public void setData(){
        gridLayout.setRowCount(12);
        gridLayout.setColumnCount(4);
        for(int j=0;j<6;j++){
            for(int k=0;k<4;k++){
                TextView txt = new TextView(this);
                txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                txt.setText("嘻哈");
                GridLayout.Spec row = GridLayout.spec(j, 1f);
                GridLayout.Spec col = GridLayout.spec(k,1f);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, col);
                params.setGravity(Gravity.CENTER);
                gridLayout.addView(txt, params);
            }
        }
    }

    /** As in the alarm list, a value at or above its limit is an alarm. */
    private static String status(ElectricChannelData data){
        // Equal values count as an alarm: a reading of 80 with a limit of 80 gives 报警, and 79
        // gives 正常.
        return data.getDeviceParam()>=data.getDeviceParamLimit()?"报警":"正常";
    }

    /**
     * Adds a new TextView at row i, column j on each call; nothing removes earlier ones, so
     * filling the same cell twice stacks two views there.
     */
    private void setGridData(String data, int i, int j){
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(data);
        // Weight 1 on both specs lets rows and columns share spare space evenly.
        GridLayout.Spec row = GridLayout.spec(i, 1f);
        GridLayout.Spec col = GridLayout.spec(j,1f);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, col);
        params.setGravity(Gravity.CENTER);
        gridLayout.addView(textView, params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button is handled; it closes the activity.
        if (id == R.id.back_electricchannel) {
            finish();
        }
    }

}
