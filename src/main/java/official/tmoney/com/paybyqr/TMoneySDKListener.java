/*
 * Callbacks the host app supplies; TMoneySDK keeps one in a static field and refuses to start the
 * QR flow without it.
 */
package official.tmoney.com.paybyqr;

import android.content.Context;

import official.tmoney.com.paybyqr.model.Invoice;

public interface TMoneySDKListener {

    void callbackPayInvoice(Context context, Invoice invoice);

    void callbackShowDialog(Context context, String title, String message);

    void callbackSDKClosed();
}
