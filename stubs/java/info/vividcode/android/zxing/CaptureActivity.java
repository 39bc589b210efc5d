package info.vividcode.android.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for zxing capture-activity's CaptureActivity (a camera screen, not served). Instead of
 * the camera it looks at the image file named by the system property "wifiidgo.qr.image" and
 * decodes it for real with ZXing. On a code it finishes with RESULT_OK and the extras
 * "SCAN_RESULT" (text) and "SCAN_RESULT_FORMAT"; otherwise it stays, showing the prompt and the
 * image, until Back (RESULT_CANCELED). Without the CAMERA permission it sees nothing, as the real
 * camera would.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_capture);
        String prompt = getIntent().getStringExtra(CaptureActivityIntents.PROMPT_MESSAGE);
        if (prompt != null) {
            ((TextView) findViewById(R.id.stub_capture_prompt)).setText(prompt);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.stub_capture_image).post(this::scan);
    }

    private void scan() {
        TextView status = findViewById(R.id.stub_capture_status);
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            status.setText(R.string.stub_capture_no_permission);
            return;
        }
        String path = System.getProperty("wifiidgo.qr.image");
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            status.setText(R.string.stub_capture_no_image);
            return;
        }
        ((ImageView) findViewById(R.id.stub_capture_image)).setImageBitmap(image);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
            Intent data = new Intent();
            data.putExtra("SCAN_RESULT", result.getText());
            data.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
            setResult(RESULT_OK, data);
            finish();
        } catch (ReaderException e) {
            status.setText(R.string.stub_capture_no_code);
        }
    }
}
