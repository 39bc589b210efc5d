/*
 * Holds SDK-wide settings and codes. The request and result codes and the message key are final;
 * the API key, the three flags, the balance and the minimum amount are mutable statics that other
 * code can overwrite.
 */
package official.tmoney.com.paybyqr;

public class Constant {

    public static String API_KEY = ""; // API KEY default belum diisi

    public static boolean IS_CUSTOM_PROGRESS = false;

    public static boolean IS_CUSTOM_DIALOG = false;

    public static boolean IS_DEBUG = false;

    public static final int SCAN_REQUEST_CODE = 1;

    public static final int SCAN_RESULT_CODE = 2;

    public static final int NFC_REQUEST_CODE = 1000;

    public static final int NFC_RESULT_CODE = 2000;

    public static long SALDO = -1;

    public static long MINIMUM_AMOUNT = 1;

    public static final String KEY_MESSAGE = "message";
}
