package com.dlazaro66.qrcodereaderview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

/**
 * Stand-in for QRCodeReaderView (a camera view, not served). Instead of the camera it looks at
 * the image file named by the system property "wifiidgo.qr.image", shows it, and decodes it for
 * real with ZXing: each startCamera() looks once (on the main thread, later); a QR code found
 * while the camera runs and decoding is on goes to the listener.
 */
public class QRCodeReaderView extends ImageView {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;
    private boolean decodingEnabled = true;
    private boolean cameraRunning;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    public void setAutofocusInterval(long intervalMillis) {
    }

    public void setTorchEnabled(boolean enabled) {
    }

    /**
     * As with the real camera, nothing starts without the CAMERA permission.
     */
    public void startCamera() {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        cameraRunning = true;
        post(this::lookAtImage);
    }

    public void stopCamera() {
        cameraRunning = false;
    }

    private void lookAtImage() {
        String path = System.getProperty("wifiidgo.qr.image");
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        if (!cameraRunning || image == null) {
            return;
        }
        setImageBitmap(image);
        if (!decodingEnabled || listener == null) {
            return;
        }
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE)));
            ResultPoint[] resultPoints = result.getResultPoints();
            PointF[] points = new PointF[resultPoints.length];
            for (int i = 0; i < points.length; i++) {
                points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
            }
            listener.onQRCodeRead(result.getText(), points);
        } catch (ReaderException e) {
            // No QR code in view: the camera keeps looking at the next startCamera().
        }
    }
}
