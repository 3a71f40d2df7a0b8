/*
 * Records the clearing of an electric alarm. The alarm arrives as an intent extra, and its device
 * details and the logged-in operator are shown; up to four pictures can be picked, and a form
 * upload sends everything to the server. Tapping a picture slot stores the slot number in
 * currentPic and opens a bottom dialog. Choosing from the album first checks permissions, then
 * opens the picker, whose result fills the imgPath fields. The maintain button reads those paths
 * and the remark and uploads them; the response callback stores returnCode before posting a
 * message that handler turns into a toast and, on success, a delayed finish.
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain.acti;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.domain.electric.ElectricAlarm;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;
import com.lordeno.lianfireplaceapp.utils.picture.Glide4Engine;
import com.lordeno.lianfireplaceapp.utils.picture.PicUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Acts as the click listener for the screen buttons, the four picture slots and the dialog
 * buttons, and as the EasyPermissions callback target. So the one switch in onClick and the
 * permission callbacks route every user action on this screen.
 */
public class ElectricMaintainDetailActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    // 添加维护标识
    private static final int ADD_MAINTAIN_SUCCESS = 1;
    // Debug TAG
    private static final String TAG = "ElectricMaintain";
    /**
     * Parsed from the "alarmInfo" extra in initView; miantain and miantain1 read its ids, name and
     * type for the upload form.
     */
    private ElectricAlarm alarm = null;
    private TextView v_deviceId;
    private TextView v_deviceName;
    private TextView v_alarmtype;
    private TextView v_maitaintype;
    private TextView v_operator;
    private EditText v_clearremark;
    private ImageButton back_el_maintain;
    /**
     * Bound to the view with id b_static, which onClick maps to miantain.
     */
    private ImageButton b_maintain;
    /**
     * The application object, cast in initView; it supplies the logged-in username and the upload
     * URL under the key "ELEC_EDIT_MAINTAINS".
     */
    private AppData appData;
    // 图片
    private ImageView addpic1;
    private ImageView addpic2;
    private ImageView addpic3;
    private ImageView addpic4;
    // 标记使用的是哪张图片，就需要上传哪个图片，默认为1
    // 1 --  addpic1
    // 2 --  addpic2
    // 3 --  addpic3
    // 4 --  addpic4
    private int currentPic = 1;
    /**
     * Local file paths of the pictures. processSelectedPics fills them in order, and saveCrosedPic
     * and _displayAndCrosPic fill them per slot. miantain uploads each one that is neither null
     * nor empty.
     */
    private String imgPath1;
    private String imgPath2;
    private String imgPath3;
    private String imgPath4;
    /**
     * Read only by miantain1, which uploads each non-null one in slot order.
     */
    private File file1 = null;
    private File file2 = null;
    private File file3 = null;
    private File file4 = null;
    /***
     * 返回码
     */
    private String returnCode;
    /**选择上传图片方式
     * 包括选择图片 、相机拍摄、 取消
     */
    private Button b_dlg_choosePhoto;
    private Button b_dlg_takePhoto;
    private Button b_dlg_cancel;
    // 弹出框
    private View dialog_inflate;
    /**
     * Rebuilt on every slot tap by showAddPicDialog; onClick dismisses whichever dialog this field
     * holds when one of its three buttons is pressed.
     */
    private Dialog dialog;
    //申请相册读写权限
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created with the activity on the main thread, so handleMessage runs there whichever thread
     * the upload callback sends from. It reads returnCode, which doSucess writes just before
     * sending ADD_MAINTAIN_SUCCESS. Any other what value shows the failure toast without reading
     * returnCode.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what != ADD_MAINTAIN_SUCCESS){
                Toast.makeText(ElectricMaintainDetailActivity.this,
                        "添加维护失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // On "0000" the finish is posted 1000 ms later on a new Handler, so the toast appears
            // while the screen is still open. "0002" and "0003" map to the parameter and internal
            // error toasts, and any other code falls to the last generic toast.
            if(returnCode.equals("0000")){// 返回数据无错误
                Toast.makeText(ElectricMaintainDetailActivity.this,
                        "添加维护成功", Toast.LENGTH_SHORT).show();
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {//延迟1秒销毁此activity

                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }else if(returnCode.equals("0002")){
                Toast.makeText(ElectricMaintainDetailActivity.this,
                        "传递的参数错误", Toast.LENGTH_SHORT).show();
            }else if(returnCode.equals("0003")){
                Toast.makeText(ElectricMaintainDetailActivity.this,
                        "内部错误", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(ElectricMaintainDetailActivity.this,
                        "添加场所失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_maintain);
        // initView must run after setContentView, since every findViewById call in it looks in
        // that layout.
        initView();
    }

    private void initView(){
        appData  = (AppData)getApplicationContext();
        v_deviceId = (TextView) findViewById(R.id.v_deviceId);
        v_deviceName = (TextView) findViewById(R.id.v_deviceName);
        v_alarmtype = (TextView) findViewById(R.id.v_alarmtype);
        v_maitaintype = (TextView) findViewById(R.id.v_maitaintype);
        v_operator = (TextView) findViewById(R.id.v_operator);
        v_clearremark = (EditText) findViewById(R.id.v_clearremark);
        back_el_maintain = (ImageButton) findViewById(R.id.back_el_maintain);
        b_maintain = (ImageButton) findViewById(R.id.b_static);
        back_el_maintain.setOnClickListener(this);
        b_maintain.setOnClickListener(this);
        Intent intent = getIntent();
        //防止缓冲数据不存在
        Object obj_alarm = intent.getSerializableExtra("alarmInfo");
        if(obj_alarm == null){
            return;
        }
        String msg = obj_alarm.toString();
        if(msg == null){
            return;
        }
        alarm = JSON.parseObject(msg, ElectricAlarm.class);
        if(alarm == null){
            return;
        }
        v_deviceId.setText(alarm.getDeviceId());
        v_deviceName.setText(alarm.getDeviceName());
        v_alarmtype.setText(UIDataRender.convertAlarmType(alarm.getAlarmType()));
        // The operator shown here is the login username; miantain later reads it back from this
        // TextView as operateUser.
        v_operator.setText(appData.getLoginType().getUsername());
        addpic1 = (ImageView) this.findViewById(R.id.addpic1);// 第一张维护照片
        addpic2 = (ImageView) this.findViewById(R.id.addpic2);// 第二张维护照片
        addpic3 = (ImageView) this.findViewById(R.id.addpic3);// 第三张维护照片
        addpic4 = (ImageView) this.findViewById(R.id.addpic4);// 第四张维护照片
        addpic1.setOnClickListener(this);
        addpic2.setOnClickListener(this);
        addpic3.setOnClickListener(this);
        addpic4.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        // Each picture slot sets currentPic before opening the dialog, so the per-slot methods
        // later know which ImageView and path to use. The dialog buttons share this listener,
        // which is why their ids appear in the same switch.
        switch(v.getId()){
            case R.id.b_static:
                miantain();
                break;
            case R.id.back_el_maintain:
                finish();
                break;
            case R.id.addpic1:
                currentPic = 1;
                showAddPicDialog(v);
                break;
            case R.id.addpic2:
                currentPic = 2;
                showAddPicDialog(v);
                break;
            case R.id.addpic3:
                currentPic = 3;
                showAddPicDialog(v);
                break;
            case R.id.addpic4:
                currentPic = 4;
                showAddPicDialog(v);
                break;
            case R.id.takePhoto:
                dialog.dismiss();
                Toast.makeText(this, "点击了拍照", Toast.LENGTH_SHORT).show();
                break;
            case R.id.choosePhoto:
                dialog.dismiss();
                // The album goes through goPhotoAlbum, which makes sure the permissions are held
                // before the picker opens.
                goPhotoAlbum();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * 显示添加图片dialog
     */
    private void showAddPicDialog(View v){
        // A new Dialog and a freshly inflated layout are made on each call, and the three buttons
        // are bound to this activity's onClick.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog_inflate = LayoutInflater.from(this).inflate(R.layout.dialog_addpic,null);
        b_dlg_choosePhoto = (Button) dialog_inflate.findViewById(R.id.choosePhoto);
        b_dlg_takePhoto = (Button) dialog_inflate.findViewById(R.id.takePhoto);
        b_dlg_cancel = (Button) dialog_inflate.findViewById(R.id.btn_cancel);
        b_dlg_choosePhoto.setOnClickListener(this);
        b_dlg_takePhoto.setOnClickListener(this);
        b_dlg_cancel.setOnClickListener(this);
        dialog.setContentView(dialog_inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is the offset from the bottom edge of the screen, here 20 px.
        lp.y = 20;  //设置Dialog距离底部的距离
        // The width is 90% of the screen. The multiply runs before the integer divide, so a 1080
        // px screen gives 1080*9/10 = 972 px.
        lp.width = getResources().getDisplayMetrics().widthPixels*9/10; // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }
    /**
     * 选择图片
     */
    private void doGoPhotoAlbum(){
        // Allows up to four images, with camera capture offered inside the picker. The
        // CaptureStrategy string must name a FileProvider authority that the app declares. Request
        // code 30 is the one onActivityResult looks for.
        Matisse.from(ElectricMaintainDetailActivity.this)
                .choose(MimeType.ofImage())//设置图片类型，ofImage/ofAll等
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"PhotoPicker"))
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(4)//可选的最大数
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)//缩放比例
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new Glide4Engine())
                .forResult(30);//图片选择回调值，在onActivityResult 中得到
    }
    /**
     * 此方法没有用
     * 选择上传照片
     */
    private void doGoPhotoAlbum1() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("EXTRA_ALLOW_MULTIPLE", true);
        intent.putExtra("EXTRA_LOCAL_ONLY", true);
        // resolveActivity returns null when no installed app handles the content request, and then
        // nothing is started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 30);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data ends here without any log. A result with data but not RESULT_OK is
        // logged with its request code and dropped.
        if(data == null){
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK){
            Log.e(TAG, "onActivityResult error:" + requestCode);
            return;
        }
        // Only the picker's request code 30 is processed here, and Matisse.obtainResult reads the
        // chosen Uris out of data.
        if (requestCode == 30) {
            List<Uri> selectedAlbumUrl = Matisse.obtainResult(data);
            Log.d("Matisse", "selectedAlbumUrl: " + selectedAlbumUrl);
            processSelectedPics(selectedAlbumUrl);
        }
    }
    /**
     * An empty or null selection stops here. The chosen pictures' paths fill the four slots in
     * order, and are what miantain() uploads. The chosen Uris also go to MaintainAddActivity under
     * "list" with request code 32. The cast needs the list object itself to be Serializable.
     */
    private void processSelectedPics(List<Uri> selectedAlbumUrl){
        //判断返回的图片路径
        if(selectedAlbumUrl ==null || selectedAlbumUrl.size() == 0){
            Log.e(TAG, "selectedAlbumUrl  is null");
            return;
        }
        Log.i("AlbumUrl size:", "" + selectedAlbumUrl.size());
        // Example: two chosen Uris set imgPath1 and imgPath2 and reset imgPath3 and imgPath4 to
        // null, so an earlier pick of four is replaced, not merged. currentPic plays no part in
        // this mapping.
        int imageViewAcount = selectedAlbumUrl.size();
        imgPath1 = imageViewAcount > 0 ? PicUtils.getRealPathFromUri(this, selectedAlbumUrl.get(0)) : null;
        imgPath2 = imageViewAcount > 1 ? PicUtils.getRealPathFromUri(this, selectedAlbumUrl.get(1)) : null;
        imgPath3 = imageViewAcount > 2 ? PicUtils.getRealPathFromUri(this, selectedAlbumUrl.get(2)) : null;
        imgPath4 = imageViewAcount > 3 ? PicUtils.getRealPathFromUri(this, selectedAlbumUrl.get(3)) : null;
        // 跳转预览界面
        Intent new_intent = new Intent(ElectricMaintainDetailActivity.this, MaintainAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list",(Serializable) selectedAlbumUrl);
        new_intent.putExtras(bundle);
        startActivityForResult(new_intent,32);
    }
    /**
     * Takes the bitmap that a crop activity returns inline under "data", which crop asks for with
     * return-data. It saves the bitmap under the slot's fixed name, maintainImg1 to maintainImg4,
     * and puts the resulting path in that slot's imgPath. A currentPic outside 1 to 4 saves
     * nothing.
     */
    protected void saveCrosedPic(Intent data) throws IOException {
        Bundle extras = data.getExtras();
        Bitmap mBitmap = null;
        if (extras != null) {
            mBitmap = (Bitmap)extras.getParcelable("data");
        }
        switch (currentPic){
            case 1:imgPath1 = saveImage("maintainImg1",mBitmap);
                break;
            case 2:imgPath2 = saveImage("maintainImg2",mBitmap);
                break;
            case 3:imgPath3 = saveImage("maintainImg3",mBitmap);
                break;
            case 4:imgPath4 = saveImage("maintainImg4",mBitmap);
                break;
            default:
                break;
        }
    }
    /**
     * For the slot in currentPic, this stores photoPath as that slot's upload path, starts
     * cropping newUri, and shows photoPath in the slot's ImageView with Glide centerCrop. Values
     * outside 1 to 4 do nothing. The path is stored before cropping, so the uncropped file is
     * uploaded unless saveCrosedPic later replaces the path.
     */
    private void _displayAndCrosPic(Uri newUri, String photoPath){
        switch (currentPic){
            case 1:
                /**
                 * 此处上传图片
                 */
                imgPath1 = photoPath;
                crop(newUri);// 设置截取宽高比例，不用默认按照原先图片截取
                Glide.with(this).load(photoPath).centerCrop().into(addpic1);
                break;
            case 2:
                imgPath2 = photoPath;
                crop(newUri);
                Glide.with(this).load(photoPath).centerCrop().into(addpic2);
                break;
            case 3:
                imgPath3 = photoPath;
                crop(newUri);
                Glide.with(this).load(photoPath).centerCrop().into(addpic3);
                break;
            case 4:
                imgPath4 = photoPath;
                crop(newUri);
                Glide.with(this).load(photoPath).centerCrop().into(addpic4);
                break;
            default:
                break;
        }
    }
    /**
     * Asks an external crop activity for a square 300x300 result with face detection off. Because
     * return-data is true, the bitmap comes back in the result extras, which is the form
     * saveCrosedPic reads. Request code 31 tags this result.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("noFaceDetection", true);
        Log.i("Build.MODEL", Build.MODEL);
        intent.putExtra("return-data", true);
        // 注意一定要添加该项权限，否则会提示无法裁剪
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, 31);
    }
    /**
     * 保存图像到指定路径
     * 照相获取图片 裁剪 保存
     * @param bmp
     */
    public String saveImage(String filename, Bitmap bmp) {
        // Files go straight into the root of external storage, and mkdir only runs if that
        // directory is missing.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if(!appDir.exists()) {
            appDir.mkdir();
        }
        filename += ".jpg";
        // Each slot has a fixed name, so saving the same slot again overwrites its earlier file.
        File file = new File(appDir, filename);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The stream is flushed and closed before the absolute path is returned. On
            // IOException the stack trace is printed and null comes back, which miantain then
            // skips as an empty slot.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    private void goPhotoAlbum() {
        // When all three permissions are already held, the picker opens at once. Otherwise they
        // are requested with code 15, and onPermissionsGranted opens the picker after the user
        // grants them.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            doGoPhotoAlbum();
        }else{
            EasyPermissions.requestPermissions(new PermissionRequest
                    .Builder(this,
                    15,
                    permissions)
                    .setRationale("app需要访问相机和文件，请授权")
                    .setPositiveButtonText("授权")
                    .setNegativeButtonText("拒绝")
                    .build());
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the grant results and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ElectricMaintainDetailActivity.this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG,"onPermissionsGranted"+ perms);
        // requestCode is not checked, since code 15 is the only permission request this activity
        // makes.
        doGoPhotoAlbum();
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG,"onPermissionsDenied"+ perms);
        //点禁止权限，弹出对话框说明
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Log.i(TAG,"somePermissionPermanentlyDenied"+ perms);
            new AppSettingsDialog.Builder(ElectricMaintainDetailActivity.this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置以修改应用权限")
                    .setTitle("必需权限")
                    .build()
                    .show();
        }
    }
    /**
     * 不支持多张图片上传
     */
    private void miantain1() {
        //设备编号
        String deviceId = this.alarm.getDeviceId();
        //设备名称
        String deviceName = this.alarm.getDeviceName();
        //告警ID
        String alarmId = this.alarm.getAlarmId();
        //告警类型
        String alarmType = this.alarm.getAlarmType();
        //维护类型
        String maintainType = "C";
        //场所ID
        String placeId = this.alarm.getPlaceId();
        //操作人
        String operateUser = this.v_operator.getText().toString();
        //结案说明
        String clearRemark = this.v_clearremark.getText().toString();
        //单位ID
        String unitId = this.alarm.getUnitId();
        //创建请求地址
        String placesAddress = this.appData.getMapUrl("ELEC_EDIT_MAINTAINS");
        // Same text fields as in miantain; only the way the pictures are sent differs.
        Map<String,String> placeMap = new HashMap<String, String>();
        placeMap.put("deviceId", deviceId);
        placeMap.put("deviceName", deviceName);
        placeMap.put("alarmId", alarmId);
        placeMap.put("alarmType", alarmType);
        placeMap.put("maintainType", maintainType);
        placeMap.put("placeId", placeId);
        placeMap.put("operateUser", operateUser);
        placeMap.put("clearRemark", clearRemark);
        placeMap.put("unitId", unitId);
        //创建参数
        List<File> list = new ArrayList<File>();
        // Files are added in slot order and null ones are skipped; for example, with only file2
        // and file4 set the list is [file2, file4].
        if(this.file1 != null){
            list.add(file1);
        }
        if(this.file2 != null){
            list.add(file2);
        }
        if(this.file3 != null){
            list.add(file3);
        }
        if(this.file4 != null){
            list.add(file4);
        }
        // Same reply handling as in miantain: the JSON code goes into returnCode, and then a
        // message goes to handler.
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doFailure() {
                System.out.println("----------------------添加维护记录失败----------------------");
            }
            @Override
            public void doSucess(String msg) {
                try {
                    JSONObject jsonData = new JSONObject(msg);
                    System.out.println("----------------------添加维护记录成功----------------------");
                    System.out.println(jsonData);
                    returnCode = jsonData.getString("code");
                    Message message = handler.obtainMessage();
                    message.what = ADD_MAINTAIN_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(this.appData);
        responseProcessor.setContext(getApplicationContext());
        responseProcessor.setHandler(this.handler);
        // Every file goes up under the single field name "maintainImg1" through doUploadFiles.
        HttpRequestUtils.doUploadFiles(placesAddress, "maintainImg1", list, placeMap, responseProcessor);
    }
    /**
     * 支持多张图片上传
     */
    private void miantain() {
        //设备编号
        String deviceId = this.alarm.getDeviceId();
        //设备名称
        String deviceName = this.alarm.getDeviceName();
        //告警ID
        String alarmId = this.alarm.getAlarmId();
        //告警类型
        String alarmType = this.alarm.getAlarmType();
        //维护类型
        String maintainType = "C";
        //场所ID
        String placeId = this.alarm.getPlaceId();
        //操作人
        String operateUser = this.v_operator.getText().toString();
        //结案说明
        String clearRemark = this.v_clearremark.getText().toString();
        //单位ID
        String unitId = this.alarm.getUnitId();
        //创建请求地址
        String placesAddress = this.appData.getMapUrl("ELEC_EDIT_MAINTAINS");
        // The map holds only text fields, and the pictures travel separately as paths.
        // maintainType is fixed to "C" here, and operateUser is whatever initView put in
        // v_operator.
        Map<String,String> placeMap = new HashMap<String, String>();
        placeMap.put("deviceId", deviceId);
        placeMap.put("deviceName", deviceName);
        placeMap.put("alarmId", alarmId);
        placeMap.put("alarmType", alarmType);
        placeMap.put("maintainType", maintainType);
        placeMap.put("placeId", placeId);
        placeMap.put("operateUser", operateUser);
        placeMap.put("clearRemark", clearRemark);
        placeMap.put("unitId", unitId);
        //创建参数
        List<String> listPaths = new ArrayList<String>();
        // Paths keep slot order, and null or empty ones are skipped. For example, imgPath1 = a and
        // imgPath3 = b with the others null gives [a, b]. When no slot has a path, an empty list
        // is passed.
        if(this.imgPath1 != null && !"".equals(this.imgPath1)){
            listPaths.add(this.imgPath1);
        }
        if(this.imgPath2 != null && !"".equals(this.imgPath2)){
            listPaths.add(this.imgPath2);
        }
        if(this.imgPath3 != null && !"".equals(this.imgPath3)){
            listPaths.add(this.imgPath3);
        }
        if(this.imgPath4 != null && !"".equals(this.imgPath4)){
            listPaths.add(this.imgPath4);
        }
        ResponseProcessor2 responseProcessor = new ResponseProcessor2() {
            @Override
            public void doFailure() {
                System.out.println("----------------------添加维护记录失败----------------------");
            }
            @Override
            public void doSucess(String msg) {
                try {
                    JSONObject jsonData = new JSONObject(msg);
                    System.out.println("----------------------添加维护记录成功----------------------");
                    System.out.println(jsonData);
                    // If the reply is not JSON or has no "code" field, the exception is caught and
                    // printed before any message is sent. In that case handler never runs and no
                    // toast appears.
                    returnCode = jsonData.getString("code");
                    Message message = handler.obtainMessage();
                    message.what = ADD_MAINTAIN_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(this.appData);
        responseProcessor.setContext(getApplicationContext());
        responseProcessor.setHandler(this.handler);
        // The paths go to doUploadPath under the field name "maintainImg", together with placeMap,
        // and the processor above handles the response.
        HttpRequestUtils.doUploadPath(placesAddress, "maintainImg", listPaths, placeMap, responseProcessor);
    }
}
