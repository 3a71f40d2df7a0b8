/*
 * Shows two counts on a user statistics screen: the total number of places and the online/total
 * number of electrical devices. When the view is created it sends two GET requests built from
 * AppData URL keys and the token header. Each success callback parses the body into a field and
 * posts a message code to the handler, which reads that field and writes the matching TextView. A
 * UserStatViewModel is also obtained once the activity is created.
 */
package com.lordeno.lianfireplaceapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import org.json.JSONObject;

public class UserStatFragment extends Fragment {
    /**
     * Message codes that tell the handler which parsed JSON field is ready to be displayed.
     */
    private static final int GET_PLACESTAT_SUCCESS = 1;
    private static final int GET_ELESTAT_SUCCESS = 2;
    private Context context;
    private AppData appData;
    /**
     * Written by the success callback just before its message is sent and read by the handler, so
     * each field must be set before its code is posted.
     */
    private JSONObject placeJson;
    private JSONObject electricJson;
    private TextView v_place_total; //场所管理
    private TextView v_electric_total;  //电气管理
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage and the TextView updates run on that thread.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what){
                case GET_ELESTAT_SUCCESS:   //获取电气设备统计信息成功
                    processElectricData(electricJson);
                    break;
                case GET_PLACESTAT_SUCCESS: //获取场所统计信息成功
                    processPlaceData(placeJson);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hands the context to the constructor; onAttach replaces it with the host context.
     */
    public static UserStatFragment newInstance(Context context) {
        return new UserStatFragment(context);
    }

    public UserStatFragment() {
    }

    public UserStatFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initView uses this context to reach the application object.
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.user_stat_fragment, container, false);
        // initView must run first, since both loaders read appData, which initView assigns.
        initView(view);

        //加载场所统计的数据
        loadPlaceStatInfo();
        //加载电气设备统计信息
        loadElectricStatInfo();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment and is kept in mViewModel.
        mViewModel = ViewModelProviders.of(this).get(UserStatViewModel.class);
    }

    private void initView(View view) {
        // The application object must be an AppData, or this cast throws.
        appData = (AppData) context.getApplicationContext();
        v_place_total = (TextView) view.findViewById(R.id.v_place_total);
        v_electric_total = (TextView) view.findViewById(R.id.v_electric_total);
    }

    private void loadPlaceStatInfo() {
        String urlType = "GRANTED_PLACETOTAL";
        // The key selects the endpoint address held by AppData.
        String address = appData.getMapUrl(urlType);
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    // If the body is not valid JSON, the constructor throws before the message is
                    // sent, so the place total keeps its previous text.
                    Message message = handler.obtainMessage();
                    placeJson = new JSONObject(data);
                    message.what = GET_PLACESTAT_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        responseProcessor.setAppData(appData);
        responseProcessor.setContext(context);
        // The processor also gets the handler, so it can post messages of its own through it.
        responseProcessor.setHandler(handler);
        // GET request with the auth header from AppData; doSucess receives the response body.
        HttpRequestUtils.doGet(address, appData.getTokenHeader(), responseProcessor);
    }

    private void loadElectricStatInfo() {
        String urlType = "ELEC_STAT_USER";
        String address = appData.getMapUrl(urlType);
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doSucess(String data) {
                try {
                    Message message = handler.obtainMessage();
                    electricJson = new JSONObject(data);
                    message.what = GET_ELESTAT_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        responseProcessor.setAppData(appData);
        responseProcessor.setContext(context);
        responseProcessor.setHandler(handler);
        HttpRequestUtils.doGet(address, appData.getTokenHeader(), responseProcessor);
    }

    private void processPlaceData(JSONObject object) {
        try {
            // A missing or non-integer PlaceTotal throws and leaves the text unchanged.
            int total = object.getInt("PlaceTotal");
            v_place_total.setText(String.valueOf(total));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processElectricData(JSONObject object) {
        try {
            int devices = object.getInt("devices");
            int onlineDevices = object.getInt("onlineDevices");
            // Its value is discarded, but a missing key still throws JSONException and skips the
            // text update below.
            object.getInt("alarmDevices");
            // For example, devices 12 and onlineDevices 9 display as "9/12".
            v_electric_total.setText(onlineDevices + "/" + devices);  //上线/全部
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned in onActivityCreated.
     */
    private UserStatViewModel mViewModel;

}
