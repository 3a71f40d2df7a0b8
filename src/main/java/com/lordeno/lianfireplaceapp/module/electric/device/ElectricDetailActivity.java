/*
 * Shows the details of one electric device, which arrives as a Serializable "electric" extra, and
 * sends its buttons either to related screens or to remote commands. onCreate runs initParam
 * first, which reads the device or finishes the activity, and only then runs initView, which binds
 * the views and fills them from that device; the electric field is the shared state every later
 * method reads. Taps go through onClick, which either starts another activity with extras taken
 * from the device or calls _doMute or _doReset. Those two issue a GET with the token header and,
 * on success, post a message to handler, whose toast then runs on the main thread.
 */
package com.lordeno.lianfireplaceapp.module.electric.device;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.Electric;
import com.lordeno.lianfireplaceapp.module.electric.activities.ElectricSingleStatChartActivity;
import com.lordeno.lianfireplaceapp.module.electric.activities.InstallImgActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.ElectricDeviceMaintainListActivity;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;

import java.io.Serializable;

public class ElectricDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ElectricDetailActivity";
    private ImageButton back2list;
    /**
     * Created during field initialisation, so the no-argument Handler binds to the looper of the
     * thread building the activity, the main thread. That is why the network callbacks send
     * messages here instead of showing toasts directly. Message codes other than the two constants
     * are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MUTE_SUCCESS:
                    ToastUtils.showLong("消音成功！");
                    break;
                case RESET_SUCCESS:
                    ToastUtils.showLong("复位成功！");
                    break;
            }
        }
    };
    /**
     * Codes for handler messages; they only need to differ from each other and from any code the
     * processor may send through the same handler.
     */
    private final int MUTE_SUCCESS = 2;
    private final int RESET_SUCCESS = 3;
    /**
     * Set once in initParam and never reassigned; stays null when the extra is missing, which the
     * guards in onCreate, _doMute and _doReset rely on.
     */
    private Electric electric;
    private TextView f_installimg, b_el_maintain, f_statis, f_channel, b_el_config, b_el_shield, b_mute, b_reset;
    private TextView v_did, v_dname, v_dtype, v_dsn, v_owner, v_ownerphone, v_installer, v_location,v_heart,v_updatetime;
    private TextView v_version;
    private TextView t_online, t_alarm, t_mute, t_signal;
    private AppData appData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_detail);
        initParam();
        // the activity is already finishing when no device was passed in
        if (electric == null) {
            return;
        }
        initView();
    }

    /**
     * Must run before initView, because every view is filled from electric. AppData is obtained by
     * casting the application context, so the manifest must register AppData as the application
     * class.
     */
    private void initParam() {
        appData = (AppData) getApplicationContext();
        Intent intent = getIntent();
        Serializable object = intent.getSerializableExtra("electric");
        // With no extra, finish() is only a request: onCreate still continues after this returns,
        // which is why it checks electric for null itself.
        if (object == null) {
            finish();
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The cast fails with ClassCastException if a caller puts a different Serializable type
        // under the same key.
        electric = (Electric) object;
        Log.i("Detail:", electric.toString());
    }

    /**
     * Assumes electric is non-null. The status icons are derived from numeric flags on the device
     * rather than shown as text.
     */
    private void initView() {
        f_installimg = findViewById(R.id.b_installimg);
        f_installimg.setOnClickListener(this);
        b_el_maintain = findViewById(R.id.b_el_maintain);
        b_el_maintain.setOnClickListener(this);
        f_statis = findViewById(R.id.b_static);
        f_statis.setOnClickListener(this);
        f_channel = findViewById(R.id.b_channel);
        f_channel.setOnClickListener(this);
        b_el_config = findViewById(R.id.b_el_config);
        b_el_config.setOnClickListener(this);
        b_el_shield = findViewById(R.id.b_el_shield);
        b_el_shield.setOnClickListener(this);
        b_mute = findViewById(R.id.b_mute);
        b_reset = findViewById(R.id.b_reset);
        b_mute.setOnClickListener(this);
        b_reset.setOnClickListener(this);
        back2list = findViewById(R.id.back_electricimg);
        back2list.setOnClickListener(this);

        v_did = findViewById(R.id.v_devid);
        v_dname = findViewById(R.id.v_dname);
        v_dtype = findViewById(R.id.v_dtype);
        v_dsn = findViewById(R.id.v_dsn);
        v_owner = findViewById(R.id.v_owner);
        v_ownerphone = findViewById(R.id.v_ownerphone);
        v_installer = findViewById(R.id.v_installer);
        v_location = findViewById(R.id.v_location);

        t_online = findViewById(R.id.t_online);
        t_alarm = findViewById(R.id.t_alarm);
        t_mute = findViewById(R.id.t_mute);
        t_signal = findViewById(R.id.t_signal);

        v_heart=findViewById(R.id.v_heartPeriod);
        v_updatetime=findViewById(R.id.v_updatetime);
        v_version=findViewById(R.id.v_version);
        v_did.setText(electric.getDeviceId());
        v_dname.setText(electric.getDeviceName());
        // The raw type code is shown through parseElectricType, so a code it does not know appears
        // as the default label.
        v_dtype.setText(parseElectricType(electric.getElectricType()));
        v_dsn.setText(electric.getDeviceSN());
        v_owner.setText(electric.getOwner());
        v_ownerphone.setText(electric.getOwnerPhone());
        v_installer.setText(electric.getInstaller());
        v_location.setText(electric.getDeviceLocation());
        // Concatenating with an empty string turns the numeric heartbeat value into text. Passing
        // the number to setText directly would make it be read as a string resource id.
        v_heart.setText(electric.getHeart()+"");
        v_updatetime.setText(electric.getUpdateTime());
        v_version.setText(electric.getVersionDate());
        Drawable drawable;
        // Only a value of exactly 1 counts as online; 0 or any other value shows the offline icon.
        // The alarm check below follows the same rule.
        if (electric.getOnline() == 1) {
            drawable = getResources().getDrawable(R.mipmap.online);
        } else {
            drawable = getResources().getDrawable(R.mipmap.offline);
        }
        t_online.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        t_online.setCompoundDrawablePadding(4);

        if (electric.getIsAlarm() == 1) {
            drawable = getResources().getDrawable(R.mipmap.alarm2);
        } else {
            drawable = getResources().getDrawable(R.mipmap.normal);
        }
        t_alarm.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        t_alarm.setCompoundDrawablePadding(4);

        // The test here is inverted compared with the others: 0 selects the mute icon, and any
        // non-zero value selects mute1.
        if (electric.getMute() == 0) {
            drawable = getResources().getDrawable(R.mipmap.mute);
        } else {
            drawable = getResources().getDrawable(R.mipmap.mute1);
        }
        t_mute.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        t_mute.setCompoundDrawablePadding(4);
        // Three bands: below 15 gives signal3, 20 and above gives signal1, and 15 to 19 gives
        // signal2. For example, 17 fails both tests and falls to signal2, while exactly 15 is not
        // below 15 and so also gets signal2.
        int signals = electric.getSignals();
        if (signals < 15) {
            drawable = getResources().getDrawable(R.mipmap.signal3);
        } else if (signals >= 20) {
            drawable = getResources().getDrawable(R.mipmap.signal1);
        } else {
            drawable = getResources().getDrawable(R.mipmap.signal2);
        }
        t_signal.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        t_signal.setCompoundDrawablePadding(4);
    }

    /**
     * Maps the two known type codes to display labels and leaves the default label for every other
     * code. type must not be null, because a switch on a String dereferences it and would throw
     * NullPointerException.
     */
    private static String parseElectricType(String type) {
        String strType = "未知";
        switch (type) {
            case "PSTaA":
                strType = "全电量组合式电气火灾监控设备探测器";
                break;
            case "PSTaB":
                strType = "组合式电气火灾监控设备探测器";
                break;

        }
        return strType;
    }

    @Override
    public void onClick(View view) {

        // Each screen receives the device in its own form. The channel screen gets it as a JSON
        // string, the config screen gets the Serializable object, and the others get individual
        // fields. Any receiver must read the extra in the matching form.
        switch (view.getId()) {
            case R.id.back_electricimg:
                finish();
                break;
            case R.id.b_channel:
                Intent intent1 = new Intent(this, ElectricChannelActivity.class);
                // Serialized with fastjson under the same "electric" key that this activity reads
                // as Serializable, so the channel screen must parse a String, not cast.
                intent1.putExtra("electric", JSON.toJSONString(electric));
                startActivity(intent1);
                break;
            case R.id.b_static:
                Intent intent2 = new Intent(this, ElectricSingleStatChartActivity.class);
                intent2.putExtra("deviceId", electric.getDeviceId());
                intent2.putExtra("electricType", electric.getElectricType());
                startActivity(intent2);
                break;
            case R.id.b_el_maintain:
                Intent intent3 = new Intent(this, ElectricDeviceMaintainListActivity.class);
                intent3.putExtra("deviceId", electric.getDeviceId());
                intent3.putExtra("deviceName", electric.getDeviceName());
                intent3.putExtra("placeId", electric.getPlaceId());
                intent3.putExtra("placeName", electric.getPlaceName());
                intent3.putExtra("unitId", electric.getUnitId());
                intent3.putExtra("unitName", electric.getUnitName());
                startActivity(intent3);
                break;
            case R.id.b_el_config:
                Intent intent = new Intent(this, ElectricConfigParamActivity.class);
                // Passed as the Serializable object itself, so ElectricConfigParamActivity reads
                // it the same way initParam does here.
                intent.putExtra("electric", electric);
                startActivity(intent);
                break;
            case R.id.b_el_shield:
                doShield();
                break;
            case R.id.b_installimg:
                // Forwards the four remark and path pairs by index, so the receiving screen
                // expects keys imgRemark1 to imgRemark4 and imgPath1 to imgPath4.
                Intent intent4 = new Intent(this, InstallImgActivity.class);
                intent4.putExtra("deviceId", electric.getDeviceId());
                intent4.putExtra("imgRemark1", electric.getImgRemark1());
                intent4.putExtra("imgRemark2", electric.getImgRemark2());
                intent4.putExtra("imgRemark3", electric.getImgRemark3());
                intent4.putExtra("imgRemark4", electric.getImgRemark4());
                intent4.putExtra("imgPath1", electric.getImgPath1());
                intent4.putExtra("imgPath2", electric.getImgPath2());
                intent4.putExtra("imgPath3", electric.getImgPath3());
                intent4.putExtra("imgPath4", electric.getImgPath4());
                startActivity(intent4);
                break;
            case R.id.b_mute:
                _doMute();
                break;
            case R.id.b_reset:
                _doReset();
                break;
        }
    }

    private void doShield() {
    }

    /**
     * 消音
     */
    private void _doMute() {
        // Guard for a tap that arrives when the device was never loaded.
        if (electric == null) return;
        // The endpoint is the ELEC_MUTE entry from AppData's URL map followed directly by the
        // device id, with no separator added. The mapped value must therefore end exactly where
        // the id belongs.
        String url = appData.getMapUrl("ELEC_MUTE") + electric.getDeviceId();
        ResponseProcessor2 mutePro = new ResponseProcessor2() {
            @Override
            public void doSucess(String res) {
                try {
                    // doSucess may run off the main thread, so it only hands MUTE_SUCCESS to
                    // handler, and the toast is shown from handleMessage.
                    Message msg = handler.obtainMessage();
                    msg.what = MUTE_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The processor receives the app data, this activity and the same handler, which gives it
        // what it needs for its own response handling next to doSucess.
        mutePro.setAppData(appData);
        mutePro.setContext(this);
        mutePro.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), mutePro);
    }

    private void _doReset() {
        if (electric == null) return;
        // Built the same way as the mute URL but from the ELEC_RESET map entry. Both commands
        // target a device only by its id.
        String url = appData.getMapUrl("ELEC_RESET") + electric.getDeviceId();
        ResponseProcessor2 resetPro = new ResponseProcessor2() {
            @Override
            public void doSucess(String res) {
                try {
                    // Mirrors the mute callback; only the message code differs, and that code
                    // selects the reset toast in handleMessage.
                    Message msg = handler.obtainMessage();
                    msg.what = RESET_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        resetPro.setAppData(appData);
        resetPro.setContext(this);
        resetPro.setHandler(handler);
        HttpRequestUtils.doGet(url, appData.getTokenHeader(), resetPro);
    }
}
