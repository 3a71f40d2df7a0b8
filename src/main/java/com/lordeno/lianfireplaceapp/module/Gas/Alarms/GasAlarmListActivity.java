/*
 * Shows gas alarms in a paged list with three tabs: current alarms, alarm history and events.
 * Selecting a tab sets requestType, builds a new adapter with that tab's row icon, picks queryUrl
 * and refreshes. onRequest then GETs queryUrl from the gas service using startIndex and limit, and
 * responseProcessor turns the reply's "items" into AlarmsData rows in the shared list. requestType
 * also chooses the label that getType hands to GasAlarmPopUpActivity when a row is tapped. The
 * events tab installs an empty click handler, so tapping its rows opens nothing.
 */
package com.lordeno.lianfireplaceapp.module.Gas.Alarms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrolio.mylibrary.Tool.L;
import com.obrolio.mylibrary.Usal.UsualData;
import com.obrolio.mylibrary.Usal.UsualItemAdapter;
import com.lordeno.lianfireplaceapp.Base.ListHttpActivity;
import com.lordeno.lianfireplaceapp.Base.OkHttp.ResponseProcessor;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GasAlarmListActivity extends ListHttpActivity {

    TabLayout tab;


    /**
     * 0 means current alarms, 1 alarm history and 2 events. The tab listener sets it, and getType
     * reads it.
     */
    int requestType;
    /**
     * Path that onRequest appends to the gas service base; it changes with the selected tab.
     */
    private String queryUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load uses the current-alarms path, built once the subclass has its extras.
        queryUrl = getUrl();
        // Default adapter for the current-alarms tab, which draws the alarm icon on every row.
        baseAdapter = new UsualItemAdapter(context, R.layout.item_smoke_alarm2, list);
        ((UsualItemAdapter) baseAdapter).setUsualSetListener((holder, post) -> {
            ImageView icon = holder.findViewById(R.id.icon);
            icon.setImageResource(R.drawable.ic_alarm);
        });
        // Clears list and attaches the adapter with the popup click handler before any data
        // arrives.
        getLv();
        tab = findViewById(R.id.tab);
        // These label texts are also the case keys in onTabSelected, so renaming one here needs
        // the matching case renamed too.
        tab.addTab(tab.newTab().setText("当前报警"));
        tab.addTab(tab.newTab().setText("历史报警"));
        tab.addTab(tab.newTab().setText("事件"));
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String text = (String) tab.getText();
                // A fresh adapter over the same list, so the icon listener of the previous tab
                // does not carry over.
                baseAdapter = new UsualItemAdapter(context, R.layout.item_smoke_alarm2, list);
                UsualItemAdapter adapter = ((UsualItemAdapter) baseAdapter);
                switch (text) {
                    case "当前报警":
                        requestType = 0;
                        adapter.setUsualSetListener((holder, post) -> {
                            ImageView icon = holder.findViewById(R.id.icon);
                            icon.setImageResource(R.drawable.ic_alarm);
                        });
                        getLv();
                        queryUrl = getUrl();
                        // Runs the request again against the path just chosen.
                        refreshList();
                        break;
                    case "历史报警":
                        requestType = 1;
                        ((UsualItemAdapter) baseAdapter).setUsualSetListener((holder, post) -> {
                            ImageView icon = holder.findViewById(R.id.icon);
                            icon.setImageResource(R.drawable.ic_his2);
                        });
                        getLv();
                        queryUrl = getUrl2();
                        refreshList();
                        break;
                    case "事件":
                        requestType = 2;
                        // The events tab skips getLv, so it clears list here and attaches the
                        // adapter itself.
                        list.clear();
                        adapter.setUsualSetListener((holder, post) -> {
                            ImageView icon = holder.findViewById(R.id.icon);
                            icon.setImageResource(R.drawable.ic_event2);
                            ((TextView) holder.findViewById(R.id.data4)).setVisibility(View.INVISIBLE);
                        });
                        listView.setAdapter(baseAdapter);
                        // No-op handler that replaces the popup handler from getLv, so event rows
                        // open no detail.
                        listView.setOnItemClickListener((parent, view, position, id) -> {
                        });
                        queryUrl = getUrl3();
                        refreshList();
                        break;

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Clears list, attaches the current baseAdapter and sets a click handler that opens
     * GasAlarmPopUpActivity with the row's AlarmsData and a label. Callers in this class ignore
     * the returned adapter.
     */
    protected UsualItemAdapter getLv() {
        list.clear();
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UsualData usualInfo = (UsualData) list.get(position);

            // Read at click time, so it reflects the tab that is active when the row is tapped,
            // not when the row was loaded.
            String type = getType();
            // Valid because responseProcessor stores an AlarmsData as each row's obj.
            AlarmsData smokeAlarm = (AlarmsData) usualInfo.getObj();
            Intent intent = new Intent(context, GasAlarmPopUpActivity.class);
            intent.putExtra("smokeAlarm", smokeAlarm);
            intent.putExtra("type", type);
            context.startActivity(intent);
        });

        return (UsualItemAdapter) baseAdapter;
    }

    @Override
    public int TopTitBodyId() {
        title.setText("报警列表");
        return R.layout.activity_gas_alarm_list;
    }

    /**
     * Parses a paged reply of the form {"total": n, "items": [...]} and maps each item through
     * Gson into AlarmsData.
     */
    ResponseProcessor responseProcessor = new ResponseProcessor(this) {
        @Override
        public void onSuccess(String data) {
            try {
                loginData = new JSONObject(data);
                // Keeps the server's "total" for paging. A missing key throws, skips the rows below
                // and ends the request as a failure does.
                totalCount = loginData.getInt("total");
                JSONArray jar = loginData.getJSONArray("items");
                String json = jar.toString();

                Gson gson = new Gson();
                Type listType = new TypeToken<List<AlarmsData>>() {
                }.getType();
                List<AlarmsData> eventInfos = gson.fromJson(json, listType);
                UsualData smokeAlarmListBean;
                L.d("AlarmListAdapter:fireDates:" + eventInfos.size());
                for (int i = 0; i < eventInfos.size(); i++) {
                    AlarmsData eventInfo = eventInfos.get(i);
                    String type = getType();
                    // Row columns are the device name, one summary line of imei, place, contact
                    // and admin path, the alarm time, and the tab label. Null fields show as
                    // "null" through string concatenation.
                    smokeAlarmListBean = new UsualData(null,
                            new String[]{
                                    eventInfo.getDeviceName(),
                                    "imei:" + eventInfo.getImei() + ",场所:" +
                                            eventInfo.getPlaceName() + ",联系人:" + eventInfo.getContact() + ",发生地址:" + eventInfo.getAdminPath(),
                                    eventInfo.getAlarmTime(),
                                    type
                            });
                    smokeAlarmListBean.setObj(eventInfo);
                    // Appends to list; in this class, list is cleared only when the tab changes.
                    list.add(smokeAlarmListBean);
                }
                completed();
                offProgress();
            } catch (Exception e) {
                e.printStackTrace();
                endRequest();
            }
        }

        @Override
        public void onFailure(int state) {
            // Hides the progress dialog and ends the request with no rows added.
            offProgress();
            endRequest();
        }
    };


    @Override
    protected void onUrl() {
        // Sets url, the last argument of doGetUrlLimit in onRequest, to an empty string.
        url = "";
    }

    /**
     * Maps requestType to a row label: 0 gives "处理报警" (handle alarm) and 1 gives "报警详情" (alarm
     * details). 2, or any other value, gives an empty string.
     */
    String getType() {
        String type = "";
        if (requestType == 0) {
            type = "处理报警";
        }
        if (requestType == 1) {
            type = "报警详情";
        }
        return type;
    }

    @Override
    protected void onRequest() {
        if (requestType == 0 || requestType == 1) {
            // Requests one page, from startIndex and with size limit, of the tab's path under the
            // gas service base.
            doGetUrlLimit(AppData.getReqUrl("/ifiregasservice"), queryUrl, startIndex, limit, url, responseProcessor);
        } else {
            doGetUrlLimit(AppData.getReqUrl("/ifiregasservice"), queryUrl, startIndex, limit, url, responseProcessor);
        }
    }

    /**
     * Path for current alarms. getUrl2 and getUrl3 give the history and events paths, and all
     * three can be overridden.
     */
    protected String getUrl() {
        return "/api/v1.0.0/gas/alarms";
    }

    protected String getUrl2() {
        return "/api/v1.0.0/gas/alarms/his";
    }

    protected String getUrl3() {
        return "/api/v1.0.0/gas/events";
    }


    @Override
    protected void onResume() {
        // Runs right after onCreate, which gives the first load, and again on every return to the
        // foreground, including the return from GasAlarmPopUpActivity.
        super.onResume();
        refreshList();
        openProgress("刷新中", "请等待");
    }
}
