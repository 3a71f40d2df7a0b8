/*
 * Lists the alarms of one place for the alarm kind named by queryType, reloading each time the
 * fragment resumes. placeId and queryType travel in the arguments bundle and are read back in
 * onAttach. loadElectrics maps queryType to an endpoint key and fetches the first 100 items with
 * the app's token header. Its callback stores the JSON in electricJson and posts GET_ALARM_SUCCESS
 * to handler. processData then shows the items through a new adapter, or hides the list and shows
 * the no-data image.
 */
package com.lordeno.lianfireplaceapp.fragment.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarm;
import com.lordeno.lianfireplaceapp.module.commons.ListOnItemClickListener;
import com.lordeno.lianfireplaceapp.module.electric.alarm.adapter.ElectricAlarmListAdapter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElectricAlarmListFragment extends Fragment {
    private static final String TAG = "ElectricAlarm";
    private String placeId;
    /**
     * The default "all" matches no case in loadElectrics, so a fragment left with it makes no
     * request.
     */
    private String queryType = "all";
    /**
     * Host activity; the constructor's value is replaced by the attached activity in onAttach.
     */
    private Activity mContext;
    private RecyclerView recyclerView;
    /**
     * Last parsed response, written by the network callback and read by handler, since the message
     * carries no payload.
     */
    private JSONObject electricJson;
    private List<ElectricAlarm> alarmList;
    /**
     * Image shown in place of the list when there is nothing to display.
     */
    private ImageView img_nodata;
    private static final int GET_ALARM_SUCCESS = 1;
    private AppData appData;


    /**
     * Sets no arguments, so placeId stays null and queryType stays "all" after onAttach.
     */
    public ElectricAlarmListFragment() {
    }

    /**
     * placeId and queryType are also kept in the arguments, so a fragment the system re-creates
     * after a rotation or process restore reads them back in onAttach.
     */
    public ElectricAlarmListFragment(Activity mContext, String placeId, String queryType) {
        this.mContext = mContext;
        this.placeId = placeId;
        this.queryType = queryType;
        Bundle args = new Bundle();
        args.putString("placeId", placeId);
        args.putString("queryType", queryType);
        setArguments(args);
    }

    /**
     * Arguments, when present, override the fields set by the constructor; a key missing from them
     * reads as null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
        if (getArguments() != null) {
            placeId = getArguments().getString("placeId");
            queryType = getArguments().getString("queryType");
        }
    }

    public static ElectricAlarmListFragment newInstance(Activity mContext, String placeId, String queryType) {
        return new ElectricAlarmListFragment(mContext, placeId, queryType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.electric_list_fragment, container, false);
        initView(view);
        Log.i(TAG, "queryType:" + queryType);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Loading here reruns the request every time the fragment resumes, such as on return from
     * another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadElectrics();
    }

    private void initView(View view) {
        // The cast requires the application class to be AppData, which supplies the endpoint URLs
        // and the token header.
        appData = (AppData) mContext.getApplicationContext();
        recyclerView = view.findViewById(R.id.electric_list);
        img_nodata = view.findViewById(R.id.img_list_null);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_ALARM_SUCCESS:
                    processData(electricJson);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * queryType picks the endpoint key; any other value returns without a request and leaves the
     * list as last shown. There is no paging: the query always asks for start 0 and limit 100. For
     * example, queryType "fault" with placeId 7 requests the SMOKE_FAULT_PLACE URL with
     * ?start=0&limit=100&placeId=7.
     */
    private void loadElectrics() {
        String urlType = null;
        switch (queryType) {
            case "fire":
                urlType = "SMOKE_FIRE_PLACE";
                break;
            case "electric":
                urlType = "CUR_ALARM";
                break;
            case "fault":
                urlType = "SMOKE_FAULT_PLACE";
                break;
            case "lowpower":
                urlType = "SMOKE_LP_PLACE";
                break;
            default:
                return;
        }
        String url = appData.getMapUrl(urlType) + "?start=0&limit=100";
        if (placeId != null && !"".equals(placeId)) {
            url += "&placeId=" + placeId;
        }

        // If parsing throws, no message is sent and the view keeps its previous content.
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String message) {
                try {
                    Message msg = handler.obtainMessage();
                    electricJson = new JSONObject(message);
                    msg.what = GET_ALARM_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(mContext);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), responseProcessor);
    }


    /**
     * Renders the response the same way as the tabbed alarm list and also toggles img_nodata. The
     * image is shown when success is false or total is 0, and hidden when items are shown. A
     * missing total or items array throws into the catch, which leaves the views as they were.
     */
    private void processData(JSONObject electricJson) {
        if (alarmList != null) {
            alarmList.clear();
        }
        try {
            if (!electricJson.getBoolean("success")) {
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.GONE);
                img_nodata.setVisibility(View.VISIBLE);
                return;
            }
            int total = electricJson.getInt("total");
            Log.i(TAG, "loadElectricData:" + queryType + ":" + total);
            if (total > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                img_nodata.setVisibility(View.GONE);
                JSONArray items = electricJson.getJSONArray("items");
                alarmList = JSON.parseArray(items.toString(), ElectricAlarm.class);
                ElectricAlarmListAdapter electricAdapter = new ElectricAlarmListAdapter(mContext, alarmList);
                // Item clicks are accepted here but do nothing.
                electricAdapter.setOnItemClickListener(new ListOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                    }
                });
                recyclerView.setAdapter(electricAdapter);
            } else {
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.GONE);
                img_nodata.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
