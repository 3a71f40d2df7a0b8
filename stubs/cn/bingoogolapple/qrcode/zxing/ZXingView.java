// Stand-in for bga-qrcode's ZXing scanner view (cn.bingoogolapple.qrcode.zxing.ZXingView).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * Adds nothing to QRCodeView, so no frame is ever decoded. The bga-qrcode ZXingView decodes camera
 * preview frames with ZXing.
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
