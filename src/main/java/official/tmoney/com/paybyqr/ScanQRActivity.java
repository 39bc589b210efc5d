/*
 * Scans QR codes with the camera and turns each code into either a web page or an invoice lookup.
 * A read stops the camera and shows a non-cancelable loading dialog; codes with the custom scheme
 * open WebViewActivity, others go to InvoiceInteractor, which answers through onGetInvoiceSuccess
 * or onGetInvoiceFailure. A good result opens AmountActivity when the invoice has no amount, else
 * KonfirmasiActivity; errors show a dialog and restart the camera. The camera is started on
 * create, resume, restart and permission results, and stopped on pause.
 */
package official.tmoney.com.paybyqr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

import official.tmoney.com.paybyqr.helper.NotificationHelper;
import official.tmoney.com.paybyqr.interactors.InvoiceInteractor;
import official.tmoney.com.paybyqr.model.InvoiceIdentifier;
import official.tmoney.com.paybyqr.model.response.InvoiceResponse;

import pub.devrel.easypermissions.EasyPermissions;

public class ScanQRActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener, InvoiceInteractor.InvoiceRequestListener, EasyPermissions.PermissionCallbacks {

    private QRCodeReaderView qrReader;
    private String mimeType;
    private Context context;
    private LinearLayout flashLayout;

    ImageView flashIcon;
    TextView flashLabel;
    List<BarcodeFormat> formats = new ArrayList<>();
    /**
     * Reports back through this activity's InvoiceRequestListener methods.
     */
    private InvoiceInteractor invoiceInteractor = new InvoiceInteractor();
    private Boolean flashOn = false;
    private Boolean scanning = true;
    /**
     * Created once in onCreate and shown for each read; each success, failure and web-page branch
     * dismisses it.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr_activity);

        // The loaded value is only stored in this field.
        mimeType = getResources().getString(R.string.nfc_custom_mime_type);

        qrReader = findViewById(R.id.scan_layout);
        flashLayout = findViewById(R.id.llToogleFlash);
        formats.add(BarcodeFormat.QR_CODE);
        qrReader.setQRDecodingEnabled(true);
        // Use this function to enable auto-focus
        qrReader.setAutofocusInterval(2000L);
        flashLabel = findViewById(R.id.tv_flash);
        flashIcon = findViewById(R.id.iv_flash_icon);

        // If permission is missing, this starts an async request whose result arrives in
        // onRequestPermissionsResult.
        checkCameraPermission();

        qrReader.startCamera();

        context = this;
        // Non-cancelable so the user can't close it while an invoice request is in flight.
        loadingDialog = LoadingDialog.make(this);
        loadingDialog.setCancelable(false);
    }

    /**
     * Back does not call super, so this activity is not finished here; the host app is only told
     * the SDK was closed, and any exception it throws is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            TMoneySDK.listener.callbackSDKClosed();
        } catch (Exception e)
        {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        qrReader.setOnQRCodeReadListener(this);
        qrReader.startCamera();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        qrReader.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrReader.stopCamera();
    }

    /**
     * The context must be an Activity, since it is cast to start this screen for a result under
     * Constant.SCAN_REQUEST_CODE.
     */
    public static void start(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, ScanQRActivity.class), Constant.SCAN_REQUEST_CODE);
    }

    public void onCloseScanner(View view) {
        finish();
        TMoneySDK.getInstance().getListener().callbackSDKClosed();
    }

    /**
     * If the torch call throws, the flash state is reset to off and the flash toggle is hidden, so
     * the label and icon below show off.
     */
    public void onToggleFlash(View view) {
        flashOn = !flashOn;

        try {
            this.qrReader.setTorchEnabled(flashOn);
        } catch (Exception ex)
        {
            flashOn = false;
            flashLayout.setVisibility(View.GONE);
        }

        flashLabel.setText(flashOn ? "on" : "off");
        if (flashOn) {
            flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on_black_24dp));
        } else {
            flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off_black_24dp));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // The camera is started again after any permission answer, granted or not.
        qrReader.startCamera();
    }

    private void checkCameraPermission() {
        String[] perms = {"android.permission.CAMERA"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Log.d("CAMERA", "have permission");
            qrReader.startCamera();

        } else {
            // Ask for one permission
            Log.d("CAMERA", "dont have permission");
            // 8000 is the request code passed back with the permission result.
            EasyPermissions.requestPermissions(this, getString(R.string.qr_camera_rationale),
                    8000, perms);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Calls onRestart directly, which starts the camera, and then starts it once more.
        onRestart();
        qrReader.startCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Without camera permission the scanner can't work, so the screen closes.
        finish();

    }

    @Override
    public void onGetInvoiceSuccess(InvoiceResponse invoiceResponse) {
        loadingDialog.dismiss();
        // A result code of "0", compared without case, means success; any other code shows the
        // response's friendly message.
        if (invoiceResponse.getResultCode().equalsIgnoreCase("0")) {
            // An original amount of 0 means the amount is still to be entered, so AmountActivity
            // asks for it; otherwise the invoice goes straight to confirmation.
            if (invoiceResponse.getInvoice().getOriginalAmount() == 0) {
                AmountActivity.start(context, invoiceResponse.getInvoice());
            } else {
                Intent intent = new Intent(context, KonfirmasiActivity.class);
                intent.putExtra("invoice", invoiceResponse.getInvoice());
                context.startActivity(intent);
            }
        } else {

            // The host app may take over dialogs; then its listener receives the title "Error" and
            // the message.
            if (!TMoneySDK.isUseCustomDialog()) {
                NotificationHelper.showNotificationDialog(context, invoiceResponse.getFriendlyMessage());
            } else {
                TMoneySDK.listener.callbackShowDialog(context, "Error", invoiceResponse.getFriendlyMessage());
            }

            // The camera was stopped on read, so it is restarted to allow another scan after an
            // error.
            qrReader.startCamera();
        }
    }

    @Override
    public void onGetInvoiceFailure(String message) {
        loadingDialog.dismiss();

        if (!TMoneySDK.isUseCustomDialog()) {
            NotificationHelper.showNotificationDialog(context, message);
        } else {
            TMoneySDK.listener.callbackShowDialog(context, "Error", message);
        }

        qrReader.startCamera();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        Log.v("QR", text);



        // Stopping the camera first keeps the reader from firing again for the same code while the
        // request runs.
        qrReader.stopCamera();
        loadingDialog.show();
        if (text.startsWith("blanja://")) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

            String newUrl = text.replace("blanja://","http://");

            Intent myIntent = new Intent(this, WebViewActivity.class);
            myIntent.putExtra("url", newUrl);
            loadingDialog.dismiss();
            this.startActivity(myIntent);
        } else {
            // The scanned text is sent as the third identifier field with the configured API key
            // and an empty second field.
            invoiceInteractor.getInvoice(this, new InvoiceIdentifier(Constant.API_KEY, "", text));
        }
    }
}
