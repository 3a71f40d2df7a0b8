/*
 * Lets the user pick up to two images for an electric alarm, from the gallery or the camera, and
 * then uploads their compressed copies together with the device and alarm ids. Tapping the grid's
 * add cell asks for storage permission, opens a bottom popup and launches the picture library with
 * request code 188. onActivityResult then refills selectList, which the adapter shares. The
 * confirm button runs doUploadImages, which disables the button until the response callback posts
 * a message to handler. The starting intent must carry both "deviceId" and "alarmId" extras.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.dd.processbutton.iml.ActionProcessButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.commons.picshow.FullyGridLayoutManager;
import com.lordeno.lianfireplaceapp.module.commons.picshow.GridImageAdapter;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.DiaLogHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadPostProcessImgActivity  extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "UploadPostProcessImg";
    /**
     * This is a key passed to appData.getMapUrl to look up the upload address, not an address
     * itself.
     */
    private static final String UPLOAD_URL = "ELEC_ALM_POSTPROCESS";
    private AppData appData;
    private ImageButton back_add_postimgs;
    private ActionProcessButton b_confirm;
    private RecyclerView post_pic_recycler;


    /**
     * The adapter, the gallery builder and onActivityResult all read this cap, so all three limit
     * the selection to the same count.
     */
    private int maxSelectNum = 2;
    private PopupWindow pop;
    private GridImageAdapter adapter;

    private String deviceId;
    private String alarmId;

    /**
     * The adapter receives this same list instance in initView, so changes here show in the grid
     * once notifyDataSetChanged is called.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Permission is requested on every add tap; requestEach emits one Permission per
            // requested name, here just one, and only a grant opens the picker popup.
            RxPermissions rxPermission = new RxPermissions(UploadPostProcessImgActivity.this);
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        showPop();

                    } else {
                        Toast.makeText(UploadPostProcessImgActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    };

    /**
     * Receives the upload outcome. Every message first re-enables the confirm button; the picture
     * library's cache files (the compressed copies uploaded) are deleted only after a success, so
     * a retry still finds them.
     */
    public Handler handler=new Handler() {
        // The handler is bound to the thread that creates the activity, so handleMessage runs
        // there even if the upload callback arrives on another thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _endUploadImages();

            switch (msg.what) {
                // doSucess sets returnCode just before it sends this message, so returnCode holds
                // the server's "code" field for this upload.
                case ELEC_ALM_POSTPROCESS: {
                    if (returnCode.equals("0000")) {
                        PictureFileUtils.deleteCacheDirFile(UploadPostProcessImgActivity.this);
                        ToastUtils.showLong("上传图片成功！");
                        new Handler().postDelayed(new Runnable() {//1秒后关闭页面
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else {
                        ToastUtils.showLong("上传图片失败！");
                    }
                    break;
                }
                // Any other what value is treated as a failed upload.
                default:
                    ToastUtils.showLong("上传图片失败！");
            }
        }
    };

    /**
     * Only the upload callback writes this, and only handleMessage reads it.
     */
    private String returnCode;
    /**
     * This what value links the upload callback to its branch in handleMessage.
     */
    private static final int ELEC_ALM_POSTPROCESS=1;

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_post_process_img);
        initParam();
        initView();
    }

    private void initParam() {
        appData = (AppData) getApplicationContext();
        Bundle bundle = this.getIntent().getExtras();
        // bundle.get(...).toString() throws if the extras or either key is missing, so every
        // caller must supply both.
        deviceId = bundle.get("deviceId").toString();
        alarmId=bundle.get("alarmId").toString();
    }

    private void initView() {
        back_add_postimgs = findViewById(R.id.back_add_postimgs);
        back_add_postimgs.setOnClickListener(this);
        b_confirm = findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(this);

        post_pic_recycler=findViewById(R.id.post_pic_recycler);
        // Two columns, matching the two-image cap.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(UploadPostProcessImgActivity.this, 2, GridLayoutManager.VERTICAL, false);
        post_pic_recycler.setLayoutManager(manager);
        adapter = new GridImageAdapter(UploadPostProcessImgActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        post_pic_recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // This ignores taps when nothing is selected; position indexes selectList
                // directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Both the gallery and the camera are opened with ofImage, so selections
                    // normally take the image preview branch.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            //图片预览
                            PictureSelector.create(UploadPostProcessImgActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(UploadPostProcessImgActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            //预览音频
                            PictureSelector.create(UploadPostProcessImgActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }

            }
        });

    }

    private void showAlbum() {
        // Opens the multi-select gallery and passes in the current selection through
        // selectionMedia. compress(true) gives each result the compress path that doUploadImages
        // later reads.
        PictureSelector.create(UploadPostProcessImgActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .selectionMedia(selectList)
                .hideBottomControls(false)
                .previewEggs(true)
                .cropCompressQuality(80)
                .minimumCompressSize(80)
                .synOrAsy(true)
                .forResult(188);
    }

    private void showPop(){
        View bottomView = View.inflate(this,R.layout.layout_bottom_dialog,null);
        TextView mAlbum = (TextView) bottomView.findViewById(R.id.tv_album);
        TextView mCamera = (TextView) bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup is full width and as tall as
        // its content.
        pop = new PopupWindow(bottomView,-1,-2);
        // A background drawable is set so that a touch outside the popup can dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // Dims the activity to half opacity while the popup shows; the dismiss listener restores
        // full opacity however the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);

        View.OnClickListener clickListener = new  View.OnClickListener(){
            @Override
            public void onClick(View view){
                int id = view.getId();
                switch(id){
                    case R.id.tv_album:
                        showAlbum();
                        break;
                    case R.id.tv_camera:
                        // Camera capture uses the same request code 188 and also compresses, so
                        // its result goes through the same onActivityResult and doUploadImages
                        // path as a gallery pick.
                        PictureSelector.create(UploadPostProcessImgActivity.this).openCamera(PictureMimeType.ofImage()).compress(true).forResult(188);
                        break;
                }
                // This runs for all three options, so Cancel only closes the popup.
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(clickListener);
        mCamera.setOnClickListener(clickListener);
        mCancel.setOnClickListener(clickListener);
    }

    public void closePopupWindow() {
        // The null and isShowing checks make repeated calls harmless, and clearing pop lets the
        // next showPop build a fresh window.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.b_confirm:
                doUploadImages();
                break;
            case R.id.back_add_postimgs:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns a different result code, so the current selection is left
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 188:
                    // 图片、视频、音频选择
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if(images==null)return;
                    // The library returns the whole selection rather than additions, so the list
                    // is replaced. Items beyond maxSelectNum are dropped: if three images come
                    // back, only the first two are kept.
                    selectList.clear();
                    for (LocalMedia item: images) {
                        if(selectList.size()<maxSelectNum){
                            selectList.add(item);
                        }else break;
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    private void _startUploadImages(){
        // A non-zero progress switches the button into its working state, and disabling it blocks
        // a second upload while this one runs.
        b_confirm.setProgress(1);
        b_confirm.setEnabled(false);
    }

    private void _endUploadImages(){
        b_confirm.setProgress(0);
        b_confirm.setEnabled(true);
    }

    private void doUploadImages(){
        // With an empty selection, a prompt dialog is shown and no request is made.
        if(selectList.size()<=0){
            DiaLogHelper.showSimple(UploadPostProcessImgActivity.this,"请上传报警处理图片");
            return;
        }
        _startUploadImages();
        Map<String,String> placeMap=new HashMap<>();
        placeMap.put("deviceId",deviceId);
        placeMap.put("alarmId",alarmId);
        List<File> compressedFiles=new ArrayList<>();
        for(LocalMedia item:selectList){
            // Each file is the compressed copy. The handler deletes the library cache only after a
            // success, so these files still exist if the user retries.
            String path=item.getCompressPath();
            File compressedFile=new File(path);
            compressedFiles.add(compressedFile);
        }
        ResponseProcessor2 responseProcessor=new ResponseProcessor2() {
            @Override
            public void doFailure() {

            }
            @Override
            public void doSucess(String data) {
                try{
                    JSONObject addPlaceData=new JSONObject(data);
                    // Only the "code" field is kept. If parsing fails, the exception is printed
                    // and no message is sent.
                    returnCode=addPlaceData.getString("code");

                    Message message = handler.obtainMessage();
                    message.what = ELEC_ALM_POSTPROCESS;
                    handler.sendMessage(message);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData(appData);
        responseProcessor.setContext(getApplicationContext());
        // The processor receives the same handler that the success path posts to.
        responseProcessor.setHandler(handler);
        // Sends the files under the form name "processImg", with placeMap carrying deviceId and
        // alarmId alongside them.
        HttpRequestUtils.doUploadFiles(appData.getMapUrl(UPLOAD_URL),"processImg",compressedFiles,placeMap,responseProcessor);

    }
}
