/*
 * Lets the user pick one of six voucher options, each opening BuyVoucherOptionActivity with either
 * a "value" or a "seamless" extra, and run a Wi-Fi status check on request. The check calls
 * WifiIdConnect.checkConnectOpen on a new thread and stores the outcome in connectionNormal. It
 * then posts back to the UI thread to close the loading dialog and show the status. A broadcast
 * receiver registered in onCreate and released in onDestroy closes this screen when a
 * "finish_activity" broadcast arrives.
 */
package com.cyveza.wifiidgo.view.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.view.Cyveza;
import com.cyrezo.wifiidlibrary.WifiIdConnect;
import com.cyrezo.wifiidlibrary.connect.ConnectionCallback;

import org.json.JSONObject;

public class BuyVoucherActivity extends Cyveza {

    /**
     * The background check thread writes this and the UI callback it posts reads it. Each check
     * starts it at false, so a check that throws reports the failed status.
     */
    private boolean connectionNormal = false;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_voucher);

        ButterKnife.bind(this);

        // Registering here pairs with the unregister in onDestroy, so the receiver lives exactly
        // as long as this activity instance.
        registerFinishReceiver();
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.hourBtn)
    public void onClickWifiHour(View view) {
        // The three "value" strings are the same ones BuyVoucherTransferActivity switches on to
        // build its purchase description, so changing one here needs the matching case there.
        setActivity(BuyVoucherOptionActivity.class, "value", "5000");
    }

    @OnClick(R.id.weekBtn)
    public void onClickWifiWeek(View view) {
        setActivity(BuyVoucherOptionActivity.class, "value", "20000");
    }

    @OnClick(R.id.monthBtn)
    public void onClickWifiMonth(View view) {
        setActivity(BuyVoucherOptionActivity.class, "value", "50000");
    }

    @OnClick(R.id.oneMonthBtn)
    public void onClickSeamlessOneMonth(View view) {
        // The "seamless" codes 1, 2 and 3 are parsed as integers in BuyVoucherTransferActivity,
        // which maps them to the prices 25000, 140000 and 250000.
        setActivity(BuyVoucherOptionActivity.class, "seamless", "1");
    }

    @OnClick(R.id.sixMonthBtn)
    public void onClickSeamlessSixMonths(View view) {
        setActivity(BuyVoucherOptionActivity.class, "seamless", "2");
    }

    @OnClick(R.id.twelveMonthBtn)
    public void onClickSeamlessTwelveMonths(View view) {
        setActivity(BuyVoucherOptionActivity.class, "seamless", "3");
    }

    @OnClick(R.id.checkBtn)
    public void checkWifi() {
        // This String overload opens the loading dialog; the boolean overload in the posted UI
        // callback closes it.
        setDialogLoading("Checking wifi status!");

        // The check blocks, so it runs off the main thread. Each button press starts a new thread,
        // and all of them write the same connectionNormal field.
        Thread thread = new Thread() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                connectionNormal = false;
                try {
                    // checkConnectOpen returns its result as JSON, and progress text from the
                    // callback is only logged. If it returns null, the getBoolean call below
                    // throws and the catch leaves connectionNormal false.
                    jsonObject = WifiIdConnect.checkConnectOpen(BuyVoucherActivity.this, "@wifi.id", 15, new ConnectionCallback() {
                        @Override
                        public void onProgressUpdate(String s) {
                            setLog(s);
                        }

                        @Override
                        public void onFinish() {
                            Log.d("concal", "finish");
                        }
                    });

                    connectionNormal = jsonObject.getBoolean("isNormal");

                    Log.d("HASIL", jsonObject.toString() + " EROR " + connectionNormal);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("HASIL", "ERROR " + e);
                }

                // This is posted after the try/catch, so the loading dialog closes and the failed
                // status is shown even when the check throws or the result has no "isNormal" key.
                runOnUiThread(() -> {
                    String statusText = connectionNormal ? getString(R.string.package_text_status_normal) : getString(R.string.package_text_status_failed);
                    setDialogLoading(false);


                    setDialogInformation("Status Wifi ID", statusText);
                });
            }
        };

        thread.start();
    }

    /**
     * getIdentifier returns 0 when the platform has no "status_bar_height" dimen, so the method
     * returns 0 instead of calling getDimensionPixelSize with an invalid id.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void registerFinishReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits deliveries to "finish_activity"; the null check guards
                // against an intent with no action before equals is called.
                String action = intent.getAction();
                if (action != null)
                    if (action.equals("finish_activity")) {
                        finish();
                    }
            }
        };
        registerReceiver(receiver, new IntentFilter("finish_activity"));
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset to null keep unregisterReceiver from running twice for the
        // same receiver, which would throw IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here; every other item falls through to the base
        // class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly, which is also what the back button and the home
        // item do.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
