/*
 * Shows a paged, filterable list of hand alarm devices and lets the user open one, search by
 * keyword, or go to the add screen. The filter lives in two places: the search_tv text and the
 * type field, which the status tabs set. onUrl turns both into a query fragment, and onRequest
 * sends that fragment with the paging values. responseProcessor turns the JSON reply into
 * UsualData rows in the shared list. Keyword changes, tab changes, reset and every resume all end
 * in refreshList, which is inherited from the base class.
 */
package com.lordeno.lianfireplaceapp.module.Handel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrolio.mylibrary.Usal.UsualData;
import com.obrolio.mylibrary.Usal.UsualItemAdapter;
import com.lordeno.lianfireplaceapp.Base.ListHttpActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.Base.SearchActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.AddGasActivity;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.Device;
import com.lordeno.lianfireplaceapp.module.Handel.Data.MoreDetailHandDeviceActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandListActivity extends ListHttpActivity {
    protected TextView search_tv;
    public TabLayout tabLayout;
    private ImageView actionButton;
    /**
     * Status filter sent as curStatus. An empty value means no status filter, which is what the 全部
     * tab selects.
     */
    private String type = "";   //实时类型参数

    /**
     * Appended in onRequest to the service base returned by getReqUrl("/ifirehandservice").
     */
    private String listUrl = "/api/v1.0.0/hands";

    /**
     * Handles the list reply, which is expected to be a JSON object with an int total and an items
     * array of devices.
     */
    ResponseProcessor responseProcessor = new ResponseProcessor(this) {

        @Override
        public void onSuccess(String data) {
            try {
                loginData = new JSONObject(data);
                //获取totalCount
                totalCount = loginData.getInt("total");
                // items is turned back into a string so Gson can map it straight to List<Device>;
                // the TypeToken keeps the generic element type.
                JSONArray jar = loginData.getJSONArray("items");
                String s = jar.toString();
                Gson gson = new Gson();
                Type listType1 = new TypeToken<List<Device>>() {
                }.getType();
                List<Device> fireDates = gson.fromJson(s, listType1); // 将JSON字符串转换为一个List集合
                for (int i = 0; i < fireDates.size(); i++) {
                    Device fireDate = fireDates.get(i);
                    // Each row gets the hand icon and six display strings: name, IMEI, unit,
                    // location, an alarm count text, and a fixed label. For example, getAlarm() of
                    // 3 gives 报警次数 3次.
                    UsualData usualData = new UsualData(R.drawable.hand, new String[]{fireDate.getDeviceName(), fireDate.getImei(), fireDate.getUnitName(), fireDate.getDeviceLocation(), "报警次数 " + fireDate.getAlarm() + "次", "手报"});
                    // Keeping the Device on the row lets the click handler read its deviceId
                    // without another lookup.
                    usualData.setObj(fireDate);
                    list.add(usualData);
                }
                completed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int code) {
            // A failed request only ends the request through the base class; no rows are added.
            endRequest();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and the response handler share list, so rows added in onSuccess are the rows
        // the adapter shows.
        baseAdapter = new UsualItemAdapter(this, R.layout.item_gas_info2, list);
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes list directly, the same list the adapter renders. The Device stored
            // by setObj supplies the deviceId passed under the Modify key.
            UsualData usualData = (UsualData) list.get(position);
            Device fireDate = (Device) usualData.getObj();
            startActivity(MoreDetailHandDeviceActivity.class, "Modify", fireDate.getDeviceId());
        });
        search_tv = findViewById(R.id.search_tv);
        search_tv.setHint("设备模糊搜索");
        search_tv.setOnClickListener(v -> {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("title", "请输入你要查找的设备名或者imei值");
            intent.putExtra("data", search_tv.getText().toString());
            // Request code 1 is matched in onActivityResult. The current keyword is passed under
            // data.
            startActivityForResult(intent, 1);
        });
        actionButton = findViewById(R.id.fb);
        actionButton.setOnClickListener(view -> startActivity(AddGasActivity.class));
        tabLayout = findViewById(R.id.tab);
        // The first tab added becomes selected automatically before the listener below is set, so
        // creating the tabs starts no load; the first load comes from onResume.
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("在线"));
        tabLayout.addTab(tabLayout.newTab().setText("离线"));
        tabLayout.addTab(tabLayout.newTab().setText("报警"));
        tabLayout.addTab(tabLayout.newTab().setText("燃气泄漏"));
        tabLayout.addTab(tabLayout.newTab().setText("一氧化碳泄漏"));
        tabLayout.addTab(tabLayout.newTab().setText("故障"));
        tabLayout.addTab(tabLayout.newTab().setText("低电"));
        tabLayout.addTab(tabLayout.newTab().setText("拆开"));
        tabLayout.addTab(tabLayout.newTab().setText("温度过高"));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab label to a curStatus code; for example, 燃气泄漏 sets type to gasLeak.
                // 全部 falls to default and clears the filter, so these labels must match the ones
                // added above.
                String s = (String) tab.getText();
                switch (s) {
                    case "在线":
                        type = "online";
                        break;
                    case "离线":
                        type = "offline";
                        break;
                    case "报警":
                        type = "alarm";
                        break;
                    case "燃气泄漏":
                        type = "gasLeak";
                        break;
                    case "一氧化碳泄漏":
                        type = "coLeak";
                        break;
                    case "故障":
                        type = "fault";
                        break;
                    case "低电":
                        type = "lowPower";
                        break;
                    case "拆开":
                        type = "open";
                        break;
                    case "温度过高":
                        type = "temp";
                        break;
                    default:
                        type = "";
                        break;
                }
                refreshList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int TopTitBodyId() {
        title.setText("手报列表");
        return R.layout.activity_hand_list;
    }

    @Override
    public void reSet() {
        search_tv.setText("");
        // refreshList is still called below, because selecting a tab that is already selected
        // fires onTabReselected, which does nothing here.
        tabLayout.getTabAt(0).select();
        refreshList();
    }

    @Override
    protected void onUrl() {
        // Rebuilt on every call, and each part starts with &. Keyword A1 on the 在线 tab gives
        // &keyWord=A1&curStatus=online, and no keyword on 全部 gives an empty string.
        url = "";
        String temp = search_tv.getText().toString();
        if (!temp.equals("")) {
            url += "&keyWord=" + temp;
        }
        if (!type.equals("")) {
            url += "&curStatus=" + type;
        }
    }

    @Override
    protected void onRequest() {
        // Sends the service base plus listUrl, with startIndex, limit and the fragment from onUrl;
        // the reply goes to responseProcessor.
        doGetUrlLimit(appData.getReqUrl("/ifirehandservice") + listUrl, startIndex, limit, url, responseProcessor);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A cancelled search leaves the keyword unchanged.
            if (resultCode == RESULT_OK) {
                // Result carries the chosen keyword, which becomes the search_tv text read by
                // onUrl on the next request.
                String s = data.getStringExtra("Result");
                search_tv.setText(s);
                Toast.makeText(context, "搜索成功", Toast.LENGTH_SHORT).show();
                refreshList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including right after onCreate, so the list picks
        // up devices added or changed on other screens.
        refreshList();
    }
}
