/*
 * Shows a scrollable list of cities fetched from the server and returns the one the user taps to
 * the activity that started it. onCreate sets up the views, then loadCityList issues a GET whose
 * callback parses the body into cityListData and posts GET_CITY_SUCCESS to handler. handleMessage
 * then calls processData, which turns the "items" array into CityInfo objects and binds them to
 * the RecyclerView through CityListAdapter. cityListData is the hand-off between the network
 * callback and the handler, and cityList is read by both the adapter and the tap listener. Tapping
 * a city finishes with result code 2 and its name, cancel finishes with code 3 and an empty name,
 * and the letter buttons only scroll the list.
 */
package com.lordeno.lianfireplaceapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lordeno.lianfireplaceapp.adapter.citylist.CityListAdapter;
import com.lordeno.lianfireplaceapp.adapter.citylist.CityOnItemClickListener;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.CityInfo;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.List;

import org.json.JSONObject;

/*
 *	City selection
 */
public class CitySelectActivity extends AppCompatActivity  implements View.OnClickListener {

    private static final String TAG = "CitySelectActivity";

    /**
     * Message.what value that marks a parsed response; handleMessage treats every other value as a
     * failure.
     */
    private static final int GET_CITY_SUCCESS = 1;

    private Button btn_cancel;
    private Button btn_relocate;
    private TextView tv_cityName;//顶部搜索框

    private Button pinyin_a; //拼音菜单
    private Button pinyin_b; //拼音菜单
    private Button pinyin_c; //拼音菜单
    private Button pinyin_d; //拼音菜单
    private Button pinyin_e; //拼音菜单
    private Button pinyin_f; //拼音菜单
    private Button pinyin_g; //拼音菜单
    private Button pinyin_h; //拼音菜单
    private Button pinyin_i; //拼音菜单
    private Button pinyin_j; //拼音菜单
    private Button pinyin_k; //拼音菜单
    private Button pinyin_l; //拼音菜单
    private Button pinyin_m; //拼音菜单
    private Button pinyin_n; //拼音菜单
    private Button pinyin_o; //拼音菜单
    private Button pinyin_p; //拼音菜单
    private Button pinyin_q; //拼音菜单
    private Button pinyin_r; //拼音菜单
    private Button pinyin_s; //拼音菜单
    private Button pinyin_t; //拼音菜单
    private Button pinyin_u; //拼音菜单
    private Button pinyin_v; //拼音菜单
    private Button pinyin_w; //拼音菜单
    private Button pinyin_x; //拼音菜单
    private Button pinyin_y; //拼音菜单
    private Button pinyin_z; //拼音菜单

    private AppData appData;
    private RecyclerView recyclerView;
    /**
     * Stays null until a load succeeds with a total above zero; processData then replaces it, and
     * the tap listener indexes into whichever list is current at the moment of the tap.
     */
    private List<CityInfo> cityList = null;
    /**
     * Assigned by the network callback in loadCityList before it sends GET_CITY_SUCCESS, so
     * processData reads the JSON of the response that triggered the message.
     */
    private JSONObject cityListData;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);

        // initView has to run first, because it sets appData, which loadCityList needs for the URL
        // and token, and the RecyclerView that processData later fills.
        initView();

        loadCityList();
    }
    /*
	 * initialize view
	 */
    private void initView() {
        // The launching intent must carry a "cityName" extra, since calling toString on a missing
        // one throws inside onCreate; its text is shown in the top text view.
        String cityName = getIntent().getSerializableExtra("cityName").toString();
        // The cast needs the app's Application object to be an AppData; appData supplies the URL
        // and the token header used by loadCityList.
        appData = (AppData) getApplicationContext();
        recyclerView = findViewById(R.id.city_list);
        btn_cancel = (Button)findViewById(R.id.cancel_citysel);
        btn_cancel.setOnClickListener(this);
        btn_relocate = (Button)findViewById(R.id.city_relocate);
        btn_relocate.setOnClickListener(this);
        tv_cityName = (TextView)findViewById(R.id.city_name);
        tv_cityName.setText(cityName);
        pinyin_a = (Button)findViewById(R.id.pinyin_a); //拼音菜单
        pinyin_a.setOnClickListener(this);
        pinyin_b = (Button)findViewById(R.id.pinyin_b); //拼音菜单
        pinyin_b.setOnClickListener(this);
        pinyin_c = (Button)findViewById(R.id.pinyin_c); //拼音菜单
        pinyin_c.setOnClickListener(this);
        pinyin_d = (Button)findViewById(R.id.pinyin_d); //拼音菜单
        pinyin_d.setOnClickListener(this);
        pinyin_e = (Button)findViewById(R.id.pinyin_e); //拼音菜单
        pinyin_e.setOnClickListener(this);
        pinyin_f = (Button)findViewById(R.id.pinyin_f); //拼音菜单
        pinyin_f.setOnClickListener(this);
        pinyin_g = (Button)findViewById(R.id.pinyin_g); //拼音菜单
        pinyin_g.setOnClickListener(this);
        pinyin_h = (Button)findViewById(R.id.pinyin_h); //拼音菜单
        pinyin_h.setOnClickListener(this);
        pinyin_i = (Button)findViewById(R.id.pinyin_i); //拼音菜单
        pinyin_i.setOnClickListener(this);
        pinyin_j = (Button)findViewById(R.id.pinyin_j); //拼音菜单
        pinyin_j.setOnClickListener(this);
        pinyin_k = (Button)findViewById(R.id.pinyin_k); //拼音菜单
        pinyin_k.setOnClickListener(this);
        pinyin_l = (Button)findViewById(R.id.pinyin_l); //拼音菜单
        pinyin_l.setOnClickListener(this);
        pinyin_m = (Button)findViewById(R.id.pinyin_m); //拼音菜单
        pinyin_m.setOnClickListener(this);
        pinyin_n = (Button)findViewById(R.id.pinyin_n); //拼音菜单
        pinyin_n.setOnClickListener(this);
        pinyin_o = (Button)findViewById(R.id.pinyin_o); //拼音菜单
        pinyin_o.setOnClickListener(this);
        pinyin_p = (Button)findViewById(R.id.pinyin_p); //拼音菜单
        pinyin_p.setOnClickListener(this);
        pinyin_q = (Button)findViewById(R.id.pinyin_q); //拼音菜单
        pinyin_q.setOnClickListener(this);
        pinyin_r = (Button)findViewById(R.id.pinyin_r); //拼音菜单
        pinyin_r.setOnClickListener(this);
        pinyin_s = (Button)findViewById(R.id.pinyin_s); //拼音菜单
        pinyin_s.setOnClickListener(this);
        pinyin_t = (Button)findViewById(R.id.pinyin_t); //拼音菜单
        pinyin_t.setOnClickListener(this);
        pinyin_u = (Button)findViewById(R.id.pinyin_u); //拼音菜单
        pinyin_u.setOnClickListener(this);
        pinyin_v = (Button)findViewById(R.id.pinyin_v); //拼音菜单
        pinyin_v.setOnClickListener(this);
        pinyin_w = (Button)findViewById(R.id.pinyin_w); //拼音菜单
        pinyin_w.setOnClickListener(this);
        pinyin_x = (Button)findViewById(R.id.pinyin_x); //拼音菜单
        pinyin_x.setOnClickListener(this);
        pinyin_y = (Button)findViewById(R.id.pinyin_y); //拼音菜单
        pinyin_y.setOnClickListener(this);
        pinyin_z = (Button)findViewById(R.id.pinyin_z); //拼音菜单
        pinyin_z.setOnClickListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(DividerItemDecoration.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself when the data changes.
        recyclerView.setHasFixedSize(true);

    }

    /*
	 * 加载城市列表数据
	 */
    private void loadCityList(){
        // The request URL is looked up in appData under the key "CITY_LIST" and is not written
        // here.
        String address = appData.getMapUrl("CITY_LIST");
        ResponseProcessor2 responseProcessor = new ResponseProcessor2()
        {
            @Override
            public void doSucess(String data) {
                try{
                    // The message is obtained before parsing. If the body is not valid JSON, the
                    // JSONObject constructor throws, the message is never sent, and the list stays
                    // as it was with no toast shown.
                    Message message = handler.obtainMessage();
                    cityListData = new JSONObject(data);
                    message.what = GET_CITY_SUCCESS;
                    handler.sendMessage(message);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this);
        responseProcessor.setHandler(handler);
        // Sends the GET with the token header from appData. The body reaches doSucess, and the
        // processor also holds this activity and the handler.
        HttpRequestUtils.doGet(address, appData.getTokenHeader(),responseProcessor);
    }
    /*
	 * 展示城市列表数据
	 */
    private void processData(JSONObject cityListData){
        // Empties any list left from an earlier load before the new response is examined.
        if (cityList != null) {
            cityList.clear();
        }
        try {
            // getBoolean, getInt and getJSONArray throw JSONException when a key is missing or has
            // the wrong type; the catch below prints the error and leaves the view untouched.
            if(cityListData.getBoolean("success")){
                int cityTotle = cityListData.getInt("total");
                if(cityTotle > 0 ){
                    // The org.json array is turned back into text so that fastjson can map each
                    // element to a CityInfo by field name. For example, a total of 3 with three
                    // items gives a three-element list.
                    cityList = JSON.parseArray(cityListData.getJSONArray("items").toString(), CityInfo.class);
                    Log.i(TAG, "loadCityData:" + cityList.size());
                    CityListAdapter cityAdapter = new CityListAdapter(cityList, this);
                    cityAdapter.setOnItemClickListener(new CityOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            // postion is the adapter position, so it indexes the same cityList
                            // that was handed to the adapter.
                            CityInfo city = cityList.get(postion);
                            Intent intentTemp = new Intent();
                            intentTemp.putExtra("cityName",city.getCityName());
                            // Result code 2 carries the chosen name, and the caller can tell this
                            // apart from cancel, which uses code 3.
                            setResult(2, intentTemp); // 返回结果码
                            finish();
                        }
                    });
                    recyclerView.setAdapter(cityAdapter);
                }else{
                    // When the total is 0 or less, the adapter is removed so that rows from an
                    // earlier load no longer show.
                    recyclerView.setAdapter(null);
                    // TODO 未查询到结果
                }
            }else{
                // Shown when the response's "success" flag is false; the list on screen is not
                // replaced.
                Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 接受返回操作
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only GET_CITY_SUCCESS leads to processData; any other what value delivered to this
            // handler shows the failure toast.
            if (msg.what == GET_CITY_SUCCESS) {
                processData(cityListData);
            }else{
                Toast.makeText(CitySelectActivity.this, "城市列表获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel returns result code 3 with an empty "cityName" extra, so the caller can tell
            // it apart from a city pick.
            case R.id.cancel_citysel:
                Intent intentTemp = new Intent();
                intentTemp.putExtra("cityName", "");
                setResult(3, intentTemp); // 返回结果码
                finish();
                break;
            // Each letter button jumps to a fixed row index written here, not one derived from
            // cityList. scrollToPosition only brings that row into view, so for example pinyin_c
            // puts row 28 on screen. The layout manager exists from initView onward, even before
            // any data arrives.
            case R.id.pinyin_a:
                recyclerView.getLayoutManager().scrollToPosition(0);
                break;
            case R.id.pinyin_b:
                recyclerView.getLayoutManager().scrollToPosition(9);
                break;
            case R.id.pinyin_c:
                recyclerView.getLayoutManager().scrollToPosition(28);
                break;
            case R.id.pinyin_d:
                recyclerView.getLayoutManager().scrollToPosition(50);
                break;
            case R.id.pinyin_e:
                recyclerView.getLayoutManager().scrollToPosition(64);
                break;
            case R.id.pinyin_f:
                recyclerView.getLayoutManager().scrollToPosition(68);
                break;
            case R.id.pinyin_g:
                recyclerView.getLayoutManager().scrollToPosition(75);
                break;
            case R.id.pinyin_h:
                recyclerView.getLayoutManager().scrollToPosition(86);
                break;
            case R.id.pinyin_i:
                recyclerView.getLayoutManager().scrollToPosition(126);
                break;
            case R.id.pinyin_j:
                recyclerView.getLayoutManager().scrollToPosition(127);
                break;
            case R.id.pinyin_k:
                recyclerView.getLayoutManager().scrollToPosition(150);
                break;
            case R.id.pinyin_l:
                recyclerView.getLayoutManager().scrollToPosition(158);
                break;
            case R.id.pinyin_m:
                recyclerView.getLayoutManager().scrollToPosition(187);
                break;
            case R.id.pinyin_n:
                recyclerView.getLayoutManager().scrollToPosition(195);
                break;
            case R.id.pinyin_o:
                recyclerView.getLayoutManager().scrollToPosition(212);
                break;
            case R.id.pinyin_p:
                recyclerView.getLayoutManager().scrollToPosition(213);
                break;
            case R.id.pinyin_q:
                recyclerView.getLayoutManager().scrollToPosition(223);
                break;
            case R.id.pinyin_r:
                recyclerView.getLayoutManager().scrollToPosition(238);
                break;
            case R.id.pinyin_s:
                recyclerView.getLayoutManager().scrollToPosition(240);
                break;
            case R.id.pinyin_t:
                recyclerView.getLayoutManager().scrollToPosition(269);
                break;
            case R.id.pinyin_u:
                recyclerView.getLayoutManager().scrollToPosition(289);
                break;
            case R.id.pinyin_v:
                recyclerView.getLayoutManager().scrollToPosition(291);
                break;
            case R.id.pinyin_w:
                recyclerView.getLayoutManager().scrollToPosition(291);
                break;
            case R.id.pinyin_x:
                recyclerView.getLayoutManager().scrollToPosition(303);
                break;
            case R.id.pinyin_y:
                recyclerView.getLayoutManager().scrollToPosition(323);
                break;
            case R.id.pinyin_z:
                recyclerView.getLayoutManager().scrollToPosition(349);
                break;
            // Any other clicked view that registered this listener ends here with no effect.
            default:
                break;
        }
    }
}
