/*
 * Collects a new place's details and submits them to the server. The map button opens
 * PlaceLocateActivity, and its result fills the province, city, district, street, address, admin
 * code and coordinate fields. The form text views and the class spinner supply the rest. Saving
 * checks the form, builds a parameter map and posts it with the token header. The response
 * callback stores the server code in returnCode and messages the main-thread handler, which shows
 * a toast and, on success, flags AppData and closes the page with result 8 after one second.
 */
package com.lordeno.lianfireplaceapp.module.place;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.libs.spinner.views.NiceSpinner;
import com.lordeno.lianfireplaceapp.libs.spinner.views.OnSpinnerItemSelectedListener;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建场所
 */
public class AddPlaceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Application object, cast from the application context; it supplies the request URL, the
     * token header and the modify_place flag.
     */
    private AppData appData;
    private Button btn_save_place;
    private ImageButton btn_back;
    private ImageButton btn_map;

    private TextView v_province;//省
    private TextView v_city;//市
    private TextView v_district;//区
    private TextView v_street;//街道
    private TextView v_community;//社区
    private TextView v_placeLocation;//地址
    private TextView v_placeName; //场所名称
    private TextView v_contact; //联系人
    private TextView v_contactPhone; //联系人电话
    private TextView v_remark; //备注信息

    /**
     * city, district, street, province, address, adminCode and latlng are filled from the map
     * result in onActivityResult and stay null until a location is picked; AddPlace reads the
     * community from its text view instead.
     */
    private String city; //市
    private String district; //区
    private String street; //街道
    private String community; //社区
    private String province;//省
    private String placeLocation;//地址
    private String adminCode;
    private String latlng; //经纬度
    /**
     * Server response code written by the request callback just before it sends its message, so
     * the handler reads the code of that same response.
     */
    private String returnCode;

    private NiceSpinner placeClass_spinner; //场所分类
    /**
     * Top-level class code sent with the request; the spinner listener replaces it, and the
     * sub-class sent is derived from it by appending "A".
     */
    private String placeClass = "E";
    private String placeSubClass = "EA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);
        initView();
    }

    private void initView(){
        appData = (AppData) getApplicationContext();
        btn_save_place = (Button) findViewById(R.id.save_place);
        btn_save_place.setOnClickListener(this);
        btn_back = findViewById(R.id.back_addplace);
        btn_back.setOnClickListener(this);
        btn_map = findViewById(R.id.map_place);
        btn_map.setOnClickListener(this);

        v_province = findViewById(R.id.v_province);//省
        v_city = findViewById(R.id.v_city);//市
        v_district = findViewById(R.id.v_district);//区
        v_street = findViewById(R.id.v_street); //街道
        v_placeLocation = findViewById(R.id.v_placelocation);
        v_community = findViewById(R.id.v_community);
        v_placeName = findViewById(R.id.v_placeName);
        v_contact = findViewById(R.id.v_contact);
        v_contactPhone = findViewById(R.id.v_contactphone);
        v_remark = findViewById(R.id.v_remark);

        placeClass_spinner = (NiceSpinner) findViewById(R.id.placeClass_spinner);
        // Labels come from placeInputClassT while the listener indexes placeInputClass by
        // position, so the two arrays must keep the same length and order; picking position 0
        // stores placeInputClass[0].
        List<String> maintArray = new LinkedList<String>(Arrays.asList(CommonConstants.placeInputClassT));
        placeClass_spinner.attachDataSource(maintArray);
        placeClass_spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                AddPlaceActivity.this.placeClass = CommonConstants.placeInputClass[position];
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_addplace:
                this.finish();
                break;
            case R.id.save_place:
                AddPlace();
                break;
            case R.id.map_place:
                // Request code 4 is sent with an empty city name; onActivityResult checks only the
                // result code, not this request code.
                Intent intent = new Intent(AddPlaceActivity.this, PlaceLocateActivity.class);
                intent.putExtra("cityName", "");
                startActivityForResult(intent, 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拿到传进来的经纬度数据
        if (resultCode == 5){
            // Only result code 5 carries location extras; any other result, such as leaving the
            // map page with back, keeps the earlier values and views.
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district"); //区
            street = data.getStringExtra("street"); //街道
            adminCode = data.getStringExtra("adCode");
            placeLocation = data.getStringExtra("address");
            latlng = data.getStringExtra("latlng");
            v_province.setText(province);
            v_city.setText(city);
            v_district.setText(district);
            v_street.setText(street);
            v_placeLocation.setText(placeLocation);
        }
    }

    /**
     * What values for the handler; the callback in this class sends only ADD_PLACE_SUCCESS, and
     * the handler also has a toast for each of the other two.
     */
    private static final int ADD_PLACE_SUCCESS = 1;
    private static final int ADD_FAIL = 2;
    private static final int ACCESS_FAIL = 3;
    private void AddPlace(){
        String v_community_text = v_community.getText().toString();
        String v_placeName_text = v_placeName.getText().toString();
        String v_contact_text = v_contact.getText().toString();
        String v_contactPhone_text = v_contactPhone.getText().toString();
        String v_remark_text = v_remark.getText().toString();
        // A missing street is replaced by a fixed placeholder before the check below, so an empty
        // street does not block saving, and the placeholder also appears in adminPath.
        if(street==null||"".equals(street)){
            street = "未定义区";
        }
        // Hyphen-joined path from the map fields and the typed community, e.g. A-B-C-D-E; it is
        // built before the check below, which rejects the form if province, city or district is
        // null or empty.
        String adminPath = province+"-"+city+"-"+district+"-"+street+"-"+v_community_text;
        String community = v_community_text;
        // Every typed field except remark, plus province, city and district from the map, must be
        // non-empty; otherwise only a toast is shown and no request is sent.
        if(v_placeName_text.length()==0||v_contact_text.length()==0||v_contactPhone_text.length()==0
            ||province==null||province.length()==0||city==null||city.length()==0
            ||district==null||district.length()==0||street.length()==0||community.length()==0){
            Toast.makeText(AddPlaceActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
        }else{
            String placesAddress = appData.getMapUrl("ADD_PLACE");
            Map<String,String> placeMap = new HashMap<String, String>();
            placeMap.put("placeName", v_placeName_text); //场所名称
            placeMap.put("placeClass", placeClass); //场所种类
            // Sub-class is the chosen class plus "A", e.g. class "E" gives "EA".
            placeMap.put("placeSubClass", placeClass+"A"); //场所小类
            placeMap.put("placePoint", latlng); //经纬度
            placeMap.put("placeLocation", placeLocation); //地址
            placeMap.put("contact", v_contact_text); //联系人
            placeMap.put("contactPhone", v_contactPhone_text); //联系人电话
            placeMap.put("remark", v_remark_text); //备注信息
            placeMap.put("province", province); //省
            placeMap.put("city", city); //市
            placeMap.put("district", district); //区
            placeMap.put("street", street); //街道
            placeMap.put("community", community); //社区
            placeMap.put("adminCode", adminCode); //行政编码
            placeMap.put("adminName", community); //行政单元，默认最底层社区
            placeMap.put("adminPath",adminPath); //行政路径
            Log.i("placeMap", placeMap.toString());

            // Runs when the request succeeds; a body that is not JSON or has no code prints a
            // stack trace and sends no message, so the user sees no toast.
            ResponseProcessor2 responseProcessor = new ResponseProcessor2(){
                @Override
                public void doSucess(String data) {
                    try {
                        JSONObject addPlaceData = new JSONObject(data);
                        System.out.println("----------------------添加场所成功----------------------");
                        System.out.println(addPlaceData);
                        returnCode = addPlaceData.getString("code");
                        //给主线程发消息
                        Message message = handler.obtainMessage();
                        message.what = ADD_PLACE_SUCCESS;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // App data, context and this handler are set on the processor before doPost, so they
            // are in place when the response arrives.
            responseProcessor.setAppData(appData);
            responseProcessor.setContext(getApplicationContext());
            responseProcessor.setHandler(handler);

            HttpRequestUtils.doPost(placesAddress, appData.getTokenHeader(), placeMap, responseProcessor);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is tied to
     * the main thread's looper and can update views and show toasts.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case ADD_PLACE_SUCCESS:
                    // Code 0000 means success; 0002 and 0003 give parameter-error and
                    // internal-error toasts, and any other code gives a generic failure toast.
                    if(returnCode.equals("0000")){
                        appData.modify_place = true; //标记修改了场所信息
                        Toast.makeText(AddPlaceActivity.this, "添加场所成功", Toast.LENGTH_SHORT).show();
                        // The 1000 ms delay lets the success toast show before the page closes and
                        // returns result 8 to the caller.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intentTemp = new Intent();
                                AddPlaceActivity.this.setResult(8, intentTemp);
                                AddPlaceActivity.this.finish(); //关闭添加场所页面
                            }
                        }, 1000);
                    }else if(returnCode.equals("0002")){
                        Toast.makeText(AddPlaceActivity.this,"传递的参数错误", Toast.LENGTH_SHORT).show();
                    }else if(returnCode.equals("0003")){
                        Toast.makeText(AddPlaceActivity.this,"内部错误", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(AddPlaceActivity.this,"添加场所失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ADD_FAIL:
                    Toast.makeText(AddPlaceActivity.this,"添加场所失败", Toast.LENGTH_SHORT).show();
                    break;
                case ACCESS_FAIL:
                    Toast.makeText(getApplicationContext(),"网络访问失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
