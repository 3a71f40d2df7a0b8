/*
 * Scans a QR code with the ZXing camera view and opens the screen for the device it names. onStart
 * requests permissions and starts scanning; onStop and onDestroy shut the camera and view down.
 * Each result is classified by UIDataRender.checkDeviceType. For "nb", getSmoke asks the server
 * about that IMEI. Its callback stores the reply in smokeJson and posts GET_SMOKE_SUCCESS to
 * handler, and _processSmoke then opens either the smoke detail screen or the add-device
 * selection.
 */
package com.lordeno.lianfireplaceapp.module.commons;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.application.AppData;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeDetailActivity;
import com.lordeno.lianfireplaceapp.okhttp.HttpRequestUtils;
import com.lordeno.lianfireplaceapp.okhttp.ResponseProcessor2;
import com.lordeno.lianfireplaceapp.utils.UIDataRender;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class ScanDeviceActivity extends AppCompatActivity implements QRCodeView.Delegate, View.OnClickListener
{
    private static final String TAG = ScanDeviceActivity.class.getSimpleName();
    private ZXingView mZXingView;
    private ImageButton back_scan;
    private TextView title_scan;
    private AppData appData;
    /**
     * Last server reply for the scanned IMEI. It is written in the network callback and read by
     * _processSmoke once the handler message arrives.
     */
    private JSONObject smokeJson;
    private JSONObject electricJson;
    /**
     * Key that appData.getMapUrl resolves to the lookup address; the IMEI is appended directly,
     * e.g. a result "ABC" gives that address followed by ABC.
     */
    private String queryUrl = "SMOKE_GETBYIMEI";
    /**
     * Raw text of the latest scan, kept so _processSmoke can pass it on when the server doesn't
     * know the device.
     */
    private String scanResult = null;
    private final static int GET_SMOKE_SUCCESS = 1;
    private final static int GET_ELECTRIC_SUCCESS = 2;
    /**
     * Built during construction with no Looper argument, so it is bound to the main thread's
     * Looper. Messages posted from the network callback therefore run their UI work there.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            super.handleMessage( msg );
            switch ( msg.what )
            {
                case GET_SMOKE_SUCCESS:
                    _processSmoke();
                    break;
                default:
                    break;
            }
        }
    };

    private void _processSmoke(){
        // A reply without the device (code other than "0000") leads to the add-device screen with
        // the scanned value. Otherwise the smoke detail screen opens with the device's id.
        if(null==smokeJson || !"0000".equals( smokeJson.optString( "code" ) )){
            title_scan.setText( "识别的烟感设备imei为：" + scanResult );
            Intent intent = new Intent( this, AddDeviceSelActivity.class );
            intent.putExtra( "deviceId", scanResult );
            startActivity( intent );
        }else{
            Intent intent = new Intent( this, SmokeDetailActivity.class );
            // The id passed on comes from the reply's "data" object, not from the scanned text.
            intent.putExtra( "deviceId", smokeJson.optJSONObject( "data" ).optString( "deviceId" ) );
            startActivity( intent );
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_scan_device );
        appData = (AppData) getApplicationContext();
        initView();



    }

    private void initView()
    {
        mZXingView = (ZXingView) findViewById( R.id.zxingview );
        mZXingView.setDelegate( this );
        back_scan = (ImageButton) findViewById( R.id.back_scan );
        back_scan.setOnClickListener( this );
        title_scan = (TextView) findViewById( R.id.title_scan );
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Requested on every start, so scanning resumes after returning from another screen,
        // pairing with stopCamera in onStop.
        openPermission();
    }

    @Override
    protected void onStop()
    {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate()
    {
        Vibrator vibrator = (Vibrator) getSystemService( VIBRATOR_SERVICE );
        // A 200 ms vibration as feedback that a code was read.
        vibrator.vibrate( 200 );
    }

    @Override
    public void onScanQRCodeSuccess( String result )
    {
        vibrate();
        scanResult = result;
        String deviceType = UIDataRender.checkDeviceType( result );
        // Only the "none" branch calls startSpot to keep recognizing after a result.
        switch ( deviceType )
        {
            case "nb":
                getSmoke( result );
                break;
            case "electric":
                break;
            case "none":
                title_scan.setText( "无法识别设备ID" );
                mZXingView.startSpot(); // 开始识别
                break;
            case "water":
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged( boolean isDark )
    {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The hint is appended at most once while dark. When light returns, the tip is cut back to
        // the text before the hint, so repeated callbacks don't stack it.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if ( isDark )
        {
            if ( !tipText.contains( ambientBrightnessTip ) )
            {
                mZXingView.getScanBoxView().setTipText( tipText + ambientBrightnessTip );
            }
        }
        else
        {
            if ( tipText.contains( ambientBrightnessTip ) )
            {
                tipText = tipText.substring( 0, tipText.indexOf( ambientBrightnessTip ) );
                mZXingView.getScanBoxView().setTipText( tipText );
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError()
    {
        Log.e( TAG, "打开相机出错" );
    }

    private void openPermission()
    {
        RxPermissions rxPermission = new RxPermissions( this );
        // requestEach emits one Permission per requested permission, so accept runs once for each
        // of the three. Each granted one calls startCamera and startSpotAndShowRect again, and
        // each refused one shows the toast.
        rxPermission.requestEach( Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.VIBRATE ).subscribe( new Consumer<Permission>()
        {
            @Override
            public void accept( Permission permission )
            {
                if ( permission.granted )
                {
                    // 用户已经同意该权限
                    mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
                    mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
                }
                else
                {
                    Toast.makeText( ScanDeviceActivity.this, "拒绝", Toast.LENGTH_SHORT ).show();
                }
            }
        } );
    }

    @Override
    public void onClick( View view )
    {
        switch ( view.getId() )
        {
            case R.id.back_scan:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET with the token header. The anonymous ResponseProcessor2 parses the body and
     * posts GET_SMOKE_SUCCESS. A body that isn't valid JSON ends in the catch, so no message is
     * sent and nothing navigates.
     */
    private void getSmoke( String imei )
    {
        String address = appData.getMapUrl( queryUrl ) + imei;
        ResponseProcessor2 responseProcessor = new ResponseProcessor2()
        {

            @Override
            public void doSucess( String message )
            {
                try
                {
                    Message msg = handler.obtainMessage();
                    // smokeJson is assigned before sendMessage so _processSmoke reads this reply.
                    smokeJson = new JSONObject( message );
                    msg.what = GET_SMOKE_SUCCESS;
                    handler.sendMessage( msg );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
        };
        responseProcessor.setAppData( appData );
        responseProcessor.setContext( this );
        responseProcessor.setHandler( handler );
        HttpRequestUtils.doGet( address, appData.getTokenHeader(), responseProcessor );
    }

}
