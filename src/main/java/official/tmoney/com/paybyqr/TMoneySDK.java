package official.tmoney.com.paybyqr;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import official.tmoney.com.paybyqr.helper.NotificationHelper;
import official.tmoney.com.paybyqr.model.Invoice;

/**
 * A singleton class
 * <p>
 * Main class using hybrid builder pattern for assembling Pay by QR process.
 * </p>
 */
public class TMoneySDK extends Application {
    public static Context context;
    public static boolean isBuild;

    public static TMoneySDKListener listener;
    public static TMoneySDK sdk;

    /**
     * Runs only when this class is the manifest's Application; it then becomes the instance the
     * static getters return.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sdk = this;
    }

    /**
     * <p>get the TMoneySDK singleton
     * </p>
     *
     * @return the current TMoneySDK instance
     */
    public static TMoneySDK getInstance() {
        return sdk;
    }

    /**
     * <p>instantiate and initialize TMoneySDK.
     * </p>
     *
     * @param ctx    the context
     * @param apiKey api key string
     */
    public static void init(Context ctx, String apiKey) {

        if (sdk == null) {
            // An instance made here is a plain object, not the running Application; the SDK reads
            // context from the ctx argument instead.
            sdk = new TMoneySDK();
        }

        context = ctx;

        Constant.API_KEY = apiKey;
    }

    /**
     * Sets context, listener, debug flag and API key in one call.
     */
    public static void init(Context ctx, TMoneySDKListener tMoneySDKListener, String apiKey, boolean debugMode) {

        if (sdk == null) {
            sdk = new TMoneySDK();
        }

        context = ctx;
        listener = tMoneySDKListener;

        Constant.IS_DEBUG = debugMode;
        Constant.API_KEY = apiKey;
    }

    /**
     * <p>instantiating TMoneySDK singleton
     * </p>
     *
     * @return the initialized TMoneySDK
     */
    public static TMoneySDK init() {
        if (sdk == null) {
            sdk = new TMoneySDK();
        }

        return sdk;
    }

    /**
     * <p>setup the TMoneySDK environment
     * </p>
     *
     * @param ctx context
     * @return TMoneySDK initialized
     */
    public static TMoneySDK setContext(Context ctx) {
        // The setters return whatever sdk holds, so chaining on the result needs onCreate or init
        // to have run first.
        context = ctx;
        return sdk;
    }

    /**
     * <p>setup Client Apikey for TMoneySDK auth
     * </p>
     *
     * @param apiKey api key string
     * @return TMoneySDK initialized
     */
    public static TMoneySDK setApiKey(String apiKey) {
        Constant.API_KEY = apiKey;
        return sdk;
    }

    /**
     * <p>setup Client Saldo for TMoneySDK
     * </p>
     *
     * @param saldo credit balance
     * @return TMoneySDK initialized
     */
    public static TMoneySDK setSaldo(int saldo) {
        Constant.SALDO = saldo;
        return sdk;
    }

    /**
     * <p>get credit balance over set
     * </p>
     *
     * @return the credit balance
     */
    public static long getSaldo() {
        return Constant.SALDO;
    }

    /**
     * <p>set debug mode
     * </p>
     *
     * @param isDebug is in debugging state or production
     * @return TMoneySDK initialized
     */
    public static TMoneySDK setDebug(boolean isDebug) {
        Constant.IS_DEBUG = isDebug;
        return sdk;
    }

    /**
     * <p>get is debug status
     * </p>
     *
     * @return true when in debug mode
     */
    public static boolean isDebug() {
        return Constant.IS_DEBUG;
    }

    /**
     * <p>set minimum amount payment
     * </p>
     *
     * @param minimumAmount minimum amount payment
     * @return TMoneySDK initialized
     */
    public static TMoneySDK setMinimumAmount(int minimumAmount) {
        Constant.MINIMUM_AMOUNT = minimumAmount;
        return sdk;
    }

    /**
     * <p>get minimum amount payment
     * </p>
     *
     * @return minimum amount payment
     */
    public static long getMinimumAmount() {
        return Constant.MINIMUM_AMOUNT;
    }

    /**
     * <p>set transaction listener
     * </p>
     *
     * @param transactionListener transaction listener to handle current payment process
     * @return TMoneySDK initialized
     */
    public static TMoneySDK setListener(TMoneySDKListener transactionListener) {
        listener = transactionListener;
        return sdk;
    }

    /**
     * <p>get transaction listener
     * </p>
     *
     * @return transaction listener
     */
    public TMoneySDKListener getListener() {
        return listener;
    }

    /**
     * <p>initialize TMoneySDK
     * </p>
     *
     * @param ctx              the context
     * @param tMoneySDKListener the listener
     */
    public static void init(Context ctx, TMoneySDKListener tMoneySDKListener) {

        if (sdk == null) {
            sdk = new TMoneySDK();
        }

        context = ctx;

        listener = tMoneySDKListener;
    }

    /**
     * <p>enable custom alert dialog
     * </p>
     *
     * @param isCustomDialog is use custom dialog
     * @return TMoneySDK initialized
     */
    public static TMoneySDK useCustomDialog(Boolean isCustomDialog) {
        Constant.IS_CUSTOM_DIALOG = isCustomDialog;
        return sdk;
    }

    /**
     * <p>enable custom progress dialog
     * </p>
     *
     * @param isCustomProgress is use custom progress
     * @return TMoneySDK initialized
     */
    public static TMoneySDK useCustomProgress(Boolean isCustomProgress) {
        Constant.IS_CUSTOM_PROGRESS = isCustomProgress;
        return sdk;
    }

    /**
     * <p>Build TMoneySDK@build
     * </p>
     */
    public static void build() {
        isBuild = true;
    }

    /**
     * <p>getter for using custom dialog
     * <p/>
     *
     * @return state using custom dialog
     */
    @SuppressWarnings("unused")
    public static boolean isUseCustomDialog() {
        return Constant.IS_CUSTOM_DIALOG;
    }

    /**
     * <p>getter for using custom progress
     * <p/>
     *
     * @return state using custom progress dialog
     */
    @SuppressWarnings("unused")
    public static boolean isUseCustomProgress() {
        return Constant.IS_CUSTOM_PROGRESS;
    }

    /**
     * <p>open Scan QR Activity. <br/> for it works your must use build() to build the TMoneySDK
     * </p> beforehand
     */
    public static void startPayByQR() {

        // Each check throws rather than returning false, so the first missing setting in this
        // order is the one reported.
        if (checkContext() && checkBuild() && checkListener() && checkSaldo()) {
            ScanQRActivity.start(context);
        }
    }

    private static boolean checkContext() {
        if (context == null) {
            throw new TMoneySDKException("Please call TMoneySDK.init(Context ctx) before call method startScanQR");
        }
        return true;
    }

    private static boolean checkSaldo() {
        // Only a negative value is rejected; zero passes.
        if (Constant.SALDO < 0) {
            throw new TMoneySDKException("Saldo must be assigned. Have you use setSaldo() in initialization TMoneySDK?");
        }
        return true;
    }

    private static boolean checkBuild() {
        if (!isBuild) {
            throw new TMoneySDKException("Please call TMoneySDK.build() before call method startScanQR");
        }
        return true;
    }

    private static boolean checkListener() {
        if (listener == null) {
            throw new TMoneySDKException("Please call TMoneySDK.setListener(TMoneySDKListener listener) before call method startScanQR");
        }
        return true;
    }

    /**
     * <p>sending broadcast to notify about a transaction.
     * </p>
     *
     * @param code    transaction code
     * @param desc    description
     * @param trxType transaction type flag
     */
    public static void notifyTransaction(int code, String desc, boolean trxType) {
        // Receivers must register for this exact action string and these extra keys.
        Intent intent = new Intent();
        intent.setAction("official.tmoney.com.paybyqr.notifyTrx");
        intent.putExtra("official.tmoney.com.paybyqr.intent.extra.notifyCode", code);
        intent.putExtra("official.tmoney.com.paybyqr.intent.extra.notifyDesc", desc);
        intent.putExtra("official.tmoney.com.paybyqr.intent.extra.trxType", trxType);
        // Needs context to be set; with null context this throws NullPointerException.
        context.sendBroadcast(intent);
    }

    /**
     * <p>notify status transaction of payment invoice
     * </p>
     *
     * @param transactionCode code for transaction
     * @param desc            description
     * @param invoice         the invoice
     */
    public static void statusTransaction(int transactionCode, String desc, Invoice invoice) {
        // The progress dialog is shared static state, so it is closed before the result screen
        // opens over it.
        NotificationHelper.dismissProgressDialog();

        // Code 0 means success; every other value, including negatives, opens the failure screen.
        if (transactionCode == 0) {
            // Success
            context.startActivity(new Intent(context, SuccessActivity.class)
                    .putExtra("official.tmoney.com.paybyqr.intent.extra.invoice", invoice)
                    .putExtra("official.tmoney.com.paybyqr.intent.extra.notifyDesc", desc)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            // Failure
            context.startActivity(new Intent(context, FailureActivity.class)
                    .putExtra("official.tmoney.com.paybyqr.intent.extra.invoice", invoice)
                    .putExtra("official.tmoney.com.paybyqr.intent.extra.notifyDesc", desc)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * <p> a custom unchecked exception for TMoneySDK
     *
     * </p>
     */
    public static class TMoneySDKException extends RuntimeException {
        public TMoneySDKException(String msg) {
            super(msg);
        }
    }

    /**
     * Returns "-" for null; non-numeric input makes Long.parseLong throw NumberFormatException.
     */
    public static String convertToRupiah(String uang) {

        NumberFormat formatRp = NumberFormat.getCurrencyInstance();
        DecimalFormatSymbols kursIndonesia = new DecimalFormatSymbols();
        kursIndonesia.setCurrencySymbol("Rp ");
        kursIndonesia.setGroupingSeparator('.');
        kursIndonesia.setMonetaryDecimalSeparator('.');
        formatRp.setMaximumFractionDigits(0);

        String jumlah = uang;

        if (jumlah != null) {
            // Everything after the first dot is dropped, so "15000.99" is formatted as 15000:
            // truncated, not rounded.
            if (jumlah.contains(".")) {
                String[] hasil = String.valueOf(jumlah).split("\\.");
                jumlah = hasil[0];
                System.out.println("Nilai hasil convert : " + jumlah);
            }
            ((DecimalFormat) formatRp).setDecimalFormatSymbols(kursIndonesia);
            return formatRp.format(Long.parseLong(jumlah));
        } else {
            return "-";
        }
    }

}
