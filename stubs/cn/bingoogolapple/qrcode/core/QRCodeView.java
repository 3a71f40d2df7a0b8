// Stand-in for bga-qrcode's scanner view (cn.bingoogolapple.qrcode.core.QRCodeView): no camera here; decoded text is handed in through deliverResult.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scanBoxView, lp);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** There is no camera preview here: reports the open error to the delegate. */
    public void startCamera() {
        if (delegate != null) delegate.onScanQRCodeOpenCameraError();
    }

    public void stopCamera() {
        spotting = false;
        scanBoxView.setVisibility(GONE);
    }

    public void startSpot() {
        spotting = true;
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * Hands a decoded text to the delegate, as a decoder would. Only while spotting (after
     * startSpot / startSpotAndShowRect); spotting then stops until startSpot is called again.
     * Returns whether the text was delivered.
     */
    public boolean deliverResult(String result) {
        if (!spotting || delegate == null) return false;
        spotting = false;
        delegate.onScanQRCodeSuccess(result);
        return true;
    }
}
