/*
 * Edits an existing maintenance record that arrives as a JSON string in the "maintain" extra, and
 * posts the changed fields back to the server. onCreate parses the record before building the
 * views, because initView reads it to pre-fill the type and class labels, the reset checkbox, the
 * location, the remark and a grid of up to four pictures. The two choice dialogs and the checkbox
 * write the fields maintainType, maintainClass and isReset, and doMaintain sends these along with
 * the remark. The HTTP callback stores the server's "code" in returnCode and messages handler,
 * which shows a toast and, on "0000", sets RESULT_OK and closes the screen a second later.
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain.acti;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.ElectricMaintain;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;
import com.lordeno.lianfireplaceapp.module.commons.picshow.ImgShowGridViewAdapter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 运维工作：运维编辑
 */
public class MaintainEditActivity extends AppCompatActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks,
        CompoundButton.OnCheckedChangeListener {
    private final static String TAG = "MaintainEdit";
    private static final int cropRequestCode1 = 11;
    private static final int cropRequestCode2 = 12;
    private static final int cropRequestCode3 = 13;
    private static final int cropRequestCode4 = 14;

    /**
     * Holds picture URLs built from the record's non-empty image paths, in path order 1 to 4; the
     * grid adapter is built on this list.
     */
    private List<String> initImgUriList = new ArrayList<>();

    private AppData appData;
    private Activity mContext;
    private Button b_maint_edit;
    private ImageButton back_maint_edit;
    private EditText v_clearremark;
    private TextView s_mainttype, s_maintclass;
    private CheckBox s_isreset;
    private TextView v_maintlocation;
    private GridView maint_pic_grid;

    private ImgShowGridViewAdapter gridViewAdapter;

    // 维修类型
    private final String[] maintainTypeId = {"A", "B", "C"};
    private final String[] maintainTypeT = {"日常巡检", "故障修复", "报警处理"};
    private String maintainType = "C";
    // 维修点
    private String maintainPoint;

    //维修方式
    private final String[] maintainClassId = {"A", "B"};
    private final String[] maintainClassT = {"现场运维", "远程运维"};
    private String maintainClass = "A";
    //是否复位
    private int isReset = 0;
    //所处位置
    private String maintainLocation;

    //标示是否需要进行裁剪
    private int needCroped = 0;

    //已经裁剪的UriList
    private List<Uri> hasCropedList = new ArrayList<>();

    private ElectricMaintain electricMaintain;

    // 参数初始化
    private String alarmId = "";
    private String alarmType = "";
    private String deviceId = "";
    private String deviceName = "";
    private String unitId = "";
    private String placeId = "";

    //接口返回标识
    private String returnCode;

    //接口交互使用
    private static final int EDIT_MAINTAIN_SUCCESS = 1;

    /**
     * Created with the no-argument constructor, so it is bound to the thread that builds the
     * activity, and toasts and finish() run there. Any message whose what is not
     * EDIT_MAINTAIN_SUCCESS falls into the default branch and shows the failure toast.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    System.out.println("----------------------修改维护失败----------------------" + returnCode);
                    Toast.makeText(mContext, "修改维护失败", Toast.LENGTH_SHORT).show();
                    break;
                case EDIT_MAINTAIN_SUCCESS:
                    // returnCode is set by doSucess just before the message is sent. "0000" means
                    // success, "0002" a parameter error and "0003" an internal error; any other
                    // code gets the generic failure toast and the screen stays open.
                    if (returnCode.equals("0000")) {
                        System.out.println("----------------------修改维护记录成功----------------------");
                        Toast.makeText(MaintainEditActivity.this, "修改维护成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);

                        // 页面退出
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mContext.finish();
                            }
                        }, 1000L);
                    } else if (returnCode.equals("0002")) {
                        System.out.println("----------------------传递的参数错误----------------------" + returnCode);
                        Toast.makeText(mContext, "传递的参数错误", Toast.LENGTH_SHORT).show();
                    } else if (returnCode.equals("0003")) {
                        System.out.println("----------------------内部错误----------------------" + returnCode);
                        Toast.makeText(mContext, "内部错误", Toast.LENGTH_SHORT).show();
                    } else {
                        System.out.println("----------------------添加维护失败----------------------" + returnCode);
                        Toast.makeText(mContext, "修改维护失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    //权限请求
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_edit);
        // Must run before initView, which reads electricMaintain throughout.
        getInitData();

        initView();
    }

    private void getInitData() {
        // If the extras or the "maintain" key are missing, get returns or is called on null, and
        // toString throws.
        String maintain = getIntent().getExtras().get("maintain").toString();
        electricMaintain = JSON.parseObject(maintain, ElectricMaintain.class);
    }

    private void initView() {
        this.appData = (AppData) this.getApplicationContext();
        mContext = this;

        this.b_maint_edit = (Button) this.findViewById(R.id.b_maint_edit);
        this.back_maint_edit = (ImageButton) this.findViewById(R.id.back_maint_edit);
        this.b_maint_edit.setOnClickListener(this);
        this.back_maint_edit.setOnClickListener(this);

        this.s_mainttype = (TextView) this.findViewById(R.id.s_mainttype);
        this.s_maintclass = (TextView) this.findViewById(R.id.s_maintclass);
        this.s_isreset = (CheckBox) this.findViewById(R.id.s_isreset);
        this.v_maintlocation = (TextView) this.findViewById(R.id.v_maintlocation);
        this.v_clearremark = (EditText) this.findViewById(R.id.v_clearremark);
        //注册事件
        this.s_mainttype.setOnClickListener(this);
        this.s_maintclass.setOnClickListener(this);
        this.s_isreset.setOnCheckedChangeListener(this);
        this.v_maintlocation.setOnClickListener(this);

        // The labels and the fields maintainType and maintainClass come from the record; a dialog
        // choice replaces them. A record without a class shows "-", as in the list.
        s_mainttype.setText(UIDataRender.convertMainTypeType(electricMaintain.getMaintainType()));
        s_maintclass.setText(UIDataRender.convertMainClassT(electricMaintain.getMaintainClass() == null ? "" : electricMaintain.getMaintainClass()));
        // After these two lines, the fields mirror the record, so saving without opening a dialog
        // sends the stored values back unchanged.
        maintainType = electricMaintain.getMaintainType();
        maintainClass = electricMaintain.getMaintainClass();
        v_maintlocation.setText(electricMaintain.getMaintainLocation());
        // This local shadows the field. setChecked fires the listener registered above only when
        // the checked state actually changes, and that listener copies the state into the field.
        // If the state does not change, the field keeps its initial 0.
        int isReset = electricMaintain.getIsReset();
        s_isreset.setChecked(isReset == 1);
        v_clearremark.setText(electricMaintain.getMaintainRemark());

        maint_pic_grid = (GridView) this.findViewById(R.id.maint_pic_grid);
        String imgPath1 = electricMaintain.getImgPath1();
        // Null or empty paths are skipped, so grid positions do not match path numbers. For
        // example, with only paths 1 and 3 set, the list holds two URLs and path 3 sits at
        // position 1.
        if(imgPath1!=null && !"".equals(imgPath1)){
            initImgUriList.add(CommonConstants.getPicUrl(imgPath1));
        }
        String imgPath2 = electricMaintain.getImgPath2();
        if(imgPath2!=null && !"".equals(imgPath2)){
            initImgUriList.add(CommonConstants.getPicUrl(imgPath2));
        }
        String imgPath3 = electricMaintain.getImgPath3();
        if(imgPath3!=null && !"".equals(imgPath3)){
            initImgUriList.add(CommonConstants.getPicUrl(imgPath3));
        }
        String imgPath4 = electricMaintain.getImgPath4();
        if(imgPath4!=null && !"".equals(imgPath4)){
            initImgUriList.add(CommonConstants.getPicUrl(imgPath4));
        }

        gridViewAdapter = new ImgShowGridViewAdapter(this, initImgUriList);
        maint_pic_grid.setAdapter(gridViewAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaching and notifying on every resume makes the grid redraw from initImgUriList
        // whenever the screen returns to the front.
        maint_pic_grid.setAdapter(gridViewAdapter);
        gridViewAdapter.notifyDataSetChanged();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.b_maint_edit:
                this.doMaintain();
                break;
            case R.id.back_maint_edit:
                finish();
                break;

            case R.id.s_maintclass:
                this._showMaintClass();
                break;
            case R.id.s_mainttype:
                this._showMaintType();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Maps the checkbox to the 1/0 value that doMaintain sends as "isReset".
        if (checkBox.getId() == R.id.s_isreset) {
            if (isChecked) {
                this.isReset = 1;
            } else {
                this.isReset = 0;
            }
        }
    }

//维修类型
    private void _showMaintType() {
        // The dialog index i picks from two parallel arrays. Choosing "故障修复" (i = 1) shows that
        // label and sets maintainType to "B".
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher)
                        .setTitle("请选择运维类型")
                        .setIcon(R.mipmap.mainttype)
                        .setItems(maintainTypeT,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        maintainType = maintainTypeId[i];
                                        s_mainttype.setText(maintainTypeT[i]);
                                    }
                                });
        builder.create().show();
    }

    //维修方式
    private void _showMaintClass() {

        // Same parallel-array lookup as the type dialog: choosing "远程运维" (i = 1) sets
        // maintainClass to "B".
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher)
                        .setTitle("请选择运维方式")
                        .setIcon(R.mipmap.remote)
                        .setItems(maintainClassT,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        maintainClass = maintainClassId[i];
                                        s_maintclass.setText(maintainClassT[i]);
                                    }
                                });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult:" + requestCode + ";resultCode:" + resultCode);
        // A null data intent returns before anything is logged about the result code. Otherwise,
        // only results other than RESULT_OK are logged as errors, and no result is acted on.
        if (data == null) return;
        switch (resultCode) {
            default:
                Log.e(TAG, "onActivityResult error:" + resultCode);
                return;
            case Activity.RESULT_OK:
                break;
        }
    }

    private void doMaintain() {
        String clearRemark = this.v_clearremark.getText().toString();
        // The endpoint URL is looked up in AppData under this key.
        String placesAddress = this.appData.getMapUrl("ELEC_EDIT_MAINTAINS");

        Map<String, String> placeMap = new HashMap<String, String>();
        // Exactly five fields are sent: id, type, class, reset flag and remark. The location shown
        // on screen and the pictures are not part of the request.
        placeMap.put("maintainId", electricMaintain.getMaintainId());
        // This sends the dialog choices, or the record's own type and class if none was made on
        // this screen.
        placeMap.put("maintainType", maintainType);
        // This can be null when the record had no class and no choice was made in the dialog.
        placeMap.put("maintainClass", maintainClass);
        // Sent as the string "0" or "1".
        placeMap.put("isReset", "" + this.isReset);
        placeMap.put("clearRemark", clearRemark);

        // doSucess parses the body as JSON and reads "code". A body that is not JSON, or one
        // without "code", throws inside the try; the exception is only printed, no message is
        // sent, and no toast appears.
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doFailure() {
                System.out.println("----------------------修改维护记录失败----------------------");
            }

            @Override
            public void doSucess(String s) {
                try {
                    JSONObject addPlaceData = new JSONObject(s);

                    System.out.println(addPlaceData);
                    returnCode = addPlaceData.getString("code");

                    // Passing the result through handler moves the toast and finish() onto the
                    // handler's thread, whichever thread this callback runs on.
                    Message message = handler.obtainMessage();
                    message.what = EDIT_MAINTAIN_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(this.getApplicationContext());
        responseProcessor.setHandler(this.handler);
        // The request carries the token header from AppData together with the form fields.
        HttpRequestUtils.doPost(placesAddress, this.appData.getTokenHeader(), placeMap, responseProcessor);
    }

    //权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsGranted" + perms);
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsDenied" + perms);
        // Only a permanent denial opens the dialog that leads to the app's settings screen; an
        // ordinary denial is just logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Log.i(TAG, "somePermissionPermanentlyDenied" + perms);
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置以修改应用权限")
                    .setTitle("必需权限")
                    .build()
                    .show();
        }
    }


}
