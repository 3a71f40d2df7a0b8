/*
 * Shows a list of electric devices fetched from a server, filtered by status, device name and
 * region. onCreate wires the views and then calls loadElectrics. loadElectrics builds a GET URL
 * from urlType, the optional search term and the five region fields, and sends it with the token
 * header. The response callback stores the parsed JSON in electricJson and posts
 * GET_ELECTRIC_SUCCESS to handler, which stops the refresh spinner, advances page_start and calls
 * processData to rebuild the adapter. Status buttons, the clear button and results from the search
 * and region screens change those shared fields and reload from offset 0, while pull-to-refresh
 * calls pageElectrics at the current offset.
 */
package com.lordeno.lianfireplaceapp.module.electric.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baoyz.widget.PullRefreshLayout;
import com.lordeno.lianfireplaceapp.DistrictSelectionActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.Electric;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricDetailActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.adapter.ElectricListAdapter;
import com.lordeno.lianfireplaceapp.module.electric.device.adapter.ElectricOnItemClickListener;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.List;

import org.json.JSONObject;

/*******************************************
 * 设备管理列表
 *******************************************/
public class ElectricManageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton back_electricmanage;
    private TextView sw_electric;
    private Button b_elec_all, b_elec_online, b_elec_offline, b_elec_alarm;
    private PullRefreshLayout mySwipeRefreshLayout;

    private final static String TAG = "ElectricManageActivity";
    private RecyclerView recyclerView;
    private ImageView img_nodata, clear_el_region;
    private TextView el_filter_region, t_el_region;
    private LinearLayout region_display;
    /**
     * Rows from the latest response with a positive total; item clicks index into it by adapter
     * position, and each such response replaces it rather than appending to it.
     */
    private List<Electric> electricList;
    private AppData appData;
    /**
     * Offset sent as start= in the URL; loadElectrics sets it to 0 and handler adds page_limit
     * after each success message.
     */
    private int page_start = 0;
    private final int page_limit = 50;
    /**
     * Key passed to appData.getMapUrl to pick the endpoint; each of the four status buttons sets
     * its own key, and the screen starts on the all-devices key.
     */
    private String urlType = "USER_ELEC_ALL";
    /**
     * Filters added as query parameters only when non-null and non-empty. The five region values
     * are set together from the region screen and cleared together by the clear button.
     */
    private String search_deviceName = null, province = null, city = null, district = null, street = null, community = null;
    /**
     * Latest response body: written in the network callback and read in handler, so it carries the
     * data between the two.
     */
    private JSONObject electricJson;
    private static final int GET_ELECTRIC_SUCCESS = 1;

    //下拉刷新颜色
    private int[] colors = {R.color.lian_gray, R.color.lian_orange, R.color.blue, R.color.colorPrimary};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_manage);
        initView();
        // initView must run first, because loadElectrics calls appData.getMapUrl straight away and
        // the response path uses the views found there.
        loadElectrics();
    }

    private void initView() {

        // The application object supplies the endpoint URL for each urlType and the token header
        // sent with every request.
        appData = (AppData) getApplicationContext();
        b_elec_all = findViewById(R.id.b_elec_all);
        b_elec_online = findViewById(R.id.b_elec_online);
        b_elec_offline = findViewById(R.id.b_elec_offline);
        b_elec_alarm = findViewById(R.id.b_elec_alarm);
        back_electricmanage = findViewById(R.id.back_electricmanage);
        mySwipeRefreshLayout = findViewById(R.id.maint_swiperefresh);
        // colors holds colour resource ids; the layout takes colour values.
        for (int i = 0; i < colors.length; i++) colors[i] = getResources().getColor(colors[i]);
        mySwipeRefreshLayout.setColorSchemeColors(colors);
        el_filter_region = findViewById(R.id.el_filter_region);
        t_el_region = findViewById(R.id.t_el_region);
        clear_el_region = findViewById(R.id.clear_el_region);
        region_display = findViewById(R.id.region_display);

        //搜索框
        sw_electric = findViewById(R.id.sw_place);
        // All clickable views share this activity's onClick, which switches on the view id.
        sw_electric.setOnClickListener(this);
        b_elec_all.setOnClickListener(this);
        b_elec_online.setOnClickListener(this);
        b_elec_offline.setOnClickListener(this);
        b_elec_alarm.setOnClickListener(this);
        back_electricmanage.setOnClickListener(this);
        el_filter_region.setOnClickListener(this);
        clear_el_region.setOnClickListener(this);

        recyclerView = findViewById(R.id.electric_list);
        img_nodata = findViewById(R.id.img_list_null);

        //设置 RecyclerView 管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(ElectricManageActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ElectricManageActivity.this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Declares that item changes do not change the RecyclerView's own size, so it need not
        // re-measure itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        // Pull-to-refresh requests the page at the current page_start instead of restarting at 0;
        // in this class only handler's success case turns the spinner off.
        mySwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageElectrics();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sw_place:  //打开搜索框
                Intent searchElectric = new Intent(ElectricManageActivity.this, CommonSearchActivity.class);
                // Request code 19 is sent, but onActivityResult branches on the result code and
                // not on this number.
                startActivityForResult(searchElectric, 19);
                break;
            // Each status case paints its own button orange and the other three gray, stores its
            // endpoint key in urlType and reloads from offset 0; the four cases differ only in
            // button and key.
            case R.id.b_elec_all:
                b_elec_all.setTextColor(getResources().getColor(R.color.lian_orange));
                b_elec_online.setTextColor(getResources().getColor(R.color.lian_gray));
                b_elec_offline.setTextColor(getResources().getColor(R.color.lian_gray));
                b_elec_alarm.setTextColor(getResources().getColor(R.color.lian_gray));
                urlType = "USER_ELEC_ALL";
                loadElectrics();
                break;
            case R.id.b_elec_online:
                b_elec_all.setTextColor(getResources().getColor(R.color.lian_gray));
                b_elec_online.setTextColor(getResources().getColor(R.color.lian_orange));
                b_elec_offline.setTextColor(getResources().getColor(R.color.lian_gray));
                b_elec_alarm.setTextColor(getResources().getColor(R.color.lian_gray));
                urlType = "USER_ELEC_ONLINES";
                loadElectrics();
                break;
            case R.id.b_elec_offline:
                b_elec_all.setTextColor(getResources().getColor(R.color.lian_gray));
                b_elec_online.setTextColor(getResources().getColor(R.color.lian_gray));
                b_elec_offline.setTextColor(getResources().getColor(R.color.lian_orange));
                b_elec_alarm.setTextColor(getResources().getColor(R.color.lian_gray));
                urlType = "USER_ELEC_OFFLINES";
                loadElectrics();
                break;
            case R.id.b_elec_alarm:
                b_elec_all.setTextColor(getResources().getColor(R.color.lian_gray));
                b_elec_online.setTextColor(getResources().getColor(R.color.lian_gray));
                b_elec_offline.setTextColor(getResources().getColor(R.color.lian_gray));
                b_elec_alarm.setTextColor(getResources().getColor(R.color.lian_orange));
                urlType = "USER_ELEC_ALARMS";
                loadElectrics();
                break;
            case R.id.back_electricmanage:
                finish();
                break;
            case R.id.clear_el_region:  //清除区域筛选条件
                // Only the region filters are cleared; search_deviceName stays, so a name search
                // still applies after the reload.
                community = null;
                street = null;
                district = null;
                city = null;
                province = null;
                loadElectrics();
                region_display.setVisibility(View.GONE);
                break;
            case R.id.el_filter_region:   //选择区域进行筛选
                Intent region = new Intent(ElectricManageActivity.this, DistrictSelectionActivity.class);
                // Request code 11 is sent; the region screen answers with result code 1.
                startActivityForResult(region, 11);
                break;
        }
    }

    /**
     * 从第一页加载设备列表
     */
    private void loadElectrics() {
        // Resetting the offset makes every filter or status change start again from the first
        // page_limit (50) rows.
        page_start = 0;
        // Parameters are joined as plain text; for example, with province P and city C set, the
        // URL is the endpoint followed by ?start=0&limit=50&province=P&city=C.
        String url = appData.getMapUrl(urlType) + "?start=" + page_start + "&limit=" + page_limit;
        if (search_deviceName != null && !"".equals(search_deviceName)) {
            url += "&deviceName=" + search_deviceName;
        }
        //区域
        if (province != null && !"".equals(province)) {
            url += "&province=" + province;
        }
        if (city != null && !"".equals(city)) {
            url += "&city=" + city;
        }
        if (district != null && !"".equals(district)) {
            url += "&district=" + district;
        }
        if (street != null && !"".equals(street)) {
            url += "&street=" + street;
        }
        if (community != null && !"".equals(community)) {
            url += "&community=" + community;
        }
        // The callback only parses the body and posts a message; the views are changed in handler.
        // If parsing throws, the error is printed and no message is sent, so the list, page_start
        // and any spinner stay as they were.
        ResponseProcessor2 processor2 = new ResponseProcessor2() {
            @Override
            public void doSucess(String responseText) {
                try {
                    Message message = handler.obtainMessage();
                    electricJson = new JSONObject(responseText);
                    message.what = GET_ELECTRIC_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        processor2.setAppData(appData);
        processor2.setContext(ElectricManageActivity.this);
        processor2.setHandler(handler);
        // The request carries the header returned by appData.getTokenHeader, and its result
        // reaches processor2.
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), processor2);
    }

    /**
     * 分页加载设备列表
     */
    private void pageElectrics() {
        // Builds the same URL and callback as loadElectrics except that page_start is not reset,
        // so it asks for the rows after the offset reached so far.
        String url = appData.getMapUrl(urlType) + "?start=" + page_start + "&limit=" + page_limit;
        if (search_deviceName != null && !"".equals(search_deviceName)) {
            url += "&deviceName=" + search_deviceName;
        }
        //区域
        if (province != null && !"".equals(province)) {
            url += "&province=" + province;
        }
        if (city != null && !"".equals(city)) {
            url += "&city=" + city;
        }
        if (district != null && !"".equals(district)) {
            url += "&district=" + district;
        }
        if (street != null && !"".equals(street)) {
            url += "&street=" + street;
        }
        if (community != null && !"".equals(community)) {
            url += "&community=" + community;
        }
        ResponseProcessor2 processor2 = new ResponseProcessor2() {
            @Override
            public void doSucess(String responseText) {
                try {
                    Message message = handler.obtainMessage();
                    electricJson = new JSONObject(responseText);
                    message.what = GET_ELECTRIC_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        processor2.setAppData(appData);
        processor2.setContext(ElectricManageActivity.this);
        processor2.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), processor2);
    }

    /**
     * 处理数据
     */
    private void processData(JSONObject electricJson) {
        // The old list is emptied first; a new list replaces it only when the response is
        // successful and its total is above zero.
        if (electricList != null)
            electricList.clear();
        try {
            boolean success = electricJson.getBoolean("success");
            // A response with success false and one with a total of zero get the same result: the
            // adapter is detached and the no-data image is shown.
            if (!success) {
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.GONE);
                img_nodata.setVisibility(View.VISIBLE);
            } else {
                // The branch depends on the server's total field, not on how many entries the
                // items array holds.
                int total = electricJson.getInt("total");
                if (total > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    img_nodata.setVisibility(View.GONE);
                    // fastjson maps the items array to Electric objects. A new adapter is built
                    // for each response, so a pull-to-refresh page replaces the rows on screen
                    // instead of adding to them.
                    electricList = JSON.parseArray(electricJson.getJSONArray("items").toString(), Electric.class);
                    ElectricListAdapter adapter = new ElectricListAdapter(ElectricManageActivity.this, electricList);
                    adapter.setOnItemClickListener(new ElectricOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            // Reads the field, which this same call set to the list handed to this
                            // adapter, so the clicked position maps to the row that was drawn.
                            Electric el = electricList.get(postion);
                            Intent detail = new Intent(ElectricManageActivity.this, ElectricDetailActivity.class);
                            // The whole Electric object travels as an intent extra, which the
                            // putExtra overload requires to be Serializable or Parcelable.
                            detail.putExtra("electric", el);
                            startActivity(detail);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setAdapter(null);
                    recyclerView.setVisibility(View.GONE);
                    img_nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // A missing key or a bad array is only printed; the views keep whatever state they
            // reached before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views even when the network callback runs elsewhere.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ELECTRIC_SUCCESS:
                    mySwipeRefreshLayout.setRefreshing(false);
                    // Advances by page_limit (50). Because loadElectrics resets page_start to 0
                    // first, the first response leaves it at 50; a pull-to-refresh then requests
                    // start=50, the next 50 rows, and another success moves it to 100.
                    page_start += page_limit;
                    // processData reads the field that the request callback wrote just before
                    // posting this message.
                    processData(electricJson);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel, data may be null, so no extras are read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The branch is chosen by resultCode, not by requestCode: the region screen finishes with
        // result code 1 and the search screen with 19. Any other non-zero code is ignored.
        switch (resultCode) {
            case 1:
                // Any of these extras may be missing; loadElectrics and formatRegion both skip
                // null or empty levels.
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                district = data.getStringExtra("district");
                street = data.getStringExtra("street");
                community = data.getStringExtra("community");
                loadElectrics();
                // The banner text is built from the same five values just used for the request.
                t_el_region.setText(formatRegion(province, city, district, street, community));
                region_display.setVisibility(View.VISIBLE);
                break;
            case CommonSearchActivity.RESULT_SEARCH:
                // The term is shown in the search box and kept for every later load, including
                // status and region changes, until another search replaces it.
                String dName = data.getStringExtra("deviceName");
                sw_electric.setText(dName);
                search_deviceName = dName;
                loadElectrics();
                break;
        }
    }

    /**
     * 格式化区域
     */
    private String formatRegion(String province, String city, String district, String street, String community) {
        // Appends levels in order and stops at the first null or empty one, leaving the dash that
        // follows the last level added. For example, province A, city B and no district give
        // "A-B-", and all five set give "A-B-C-D-E". Levels after a gap are dropped, and an empty
        // province gives "".
        StringBuilder text = new StringBuilder();
        if (province == null || "".equals(province)) {
            return text.toString();
        }
        text.append(province);
        text.append("-");
        if (city == null || "".equals(city)) {
            return text.toString();
        }
        text.append(city);
        text.append("-");
        if (district == null || "".equals(district)) {
            return text.toString();
        }
        text.append(district);
        text.append("-");
        if (street == null || "".equals(street)) {
            return text.toString();
        }
        text.append(street);
        text.append("-");
        if (community == null || "".equals(community)) {
            return text.toString();
        }
        text.append(community);
        return text.toString();
    }
}
