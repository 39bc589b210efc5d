/*
 * Gathers the app's fixed network settings as static constants: integer codes, base service
 * addresses, relative request paths grouped by service, result codes and a minimum top-up amount.
 * The class holds no mutable state, and its only logic is in the static initialisers. Those call
 * KeyUtils.getKey once per field when the class is first initialised, and the returned strings are
 * kept for the life of the class.
 */
package com.cyveza.wifiidgo.composer.config;

import com.cyveza.wifiidgo.composer.util.KeyUtils;

public class APIConfig {
    /**
     * These ints are compile-time constants, so the compiler copies them into each caller, and
     * reading one does not initialise the class or run the KeyUtils calls below. All five values
     * differ from one another, so a caller receiving one can tell which it is.
     */
    public static final int KEY_CONNECT = 344;
    public static final int KEY_PERMISSION = 123;
    public static final int KEY_MAP = 234;
    public static final int KEY_VOTE = 345;
    public static final int KEY_SPEEDTEST = 456;
    public static final String TURN_OFF = "TURN_OFF";

    /**
     * Written as a literal rather than produced by KeyUtils, so it is a compile-time constant and
     * is inlined into callers like the ints above.
     */
    public static final String VIOLET_BASIC = "dmlvbGV0OnYhb2xldDEz";
    public static final String MAP_X_API_KEY = "YOUR_MAP_X_API_KEY";
    public static final String WMS_API = "YOUR_WMS_API_KEY";

    // caramel
    public static final String ENDPOINT_CARAMEL = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2IondGsaUsNAsaUvAWkLcg40iLrqv5l92y68l92iLrl92Oat2Io");
    /**
     * Each KeyUtils.getKey field runs once, in declaration order, during class initialisation.
     * Because these are not compile-time constants, the first read of any of them runs every call.
     * An exception from one call surfaces as ExceptionInInitializerError, and after that any later
     * use of APIConfig fails with NoClassDefFoundError.
     */
    public static final String ENDPOINT_QNS = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2IoOatkLcNeukLcg40D8aCaoO3NqLEiLrOatkLcjckjcksaUO3NiLrndG8bgvAW2Io");
    public static final String ENDPOINT_CONNECTION = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2Iol92O3NkLcqeKndGkLcfrKiLrOatkLcjckjcksaUO3NiLrndG8bgvAW");
    public static final String ENDPOINT_WICONAPI = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2Ioqv5l92ndG8bgO3NsaU3EMl92iLrOatkLcjckjcksaUO3NiLrndG8bgvAW2Io");
    public static final String ENDPOINT_OCS = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2Io8bgndGqLEiLrqv5l92y68l92iLrl92Oat2IosNAkLcqLEqeKy68XYZg40g402Io");
    public static final String ENDPOINT_WMS = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2IovAW8bgndGndGsaUiLrqv5l92y68l92iLrl92Oat2Ioqv5l92y68l92jck8bg2IoNeueqx2Io");
    public static final String LIVE_CHAT = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2IoqeKkLcg40frK8bgvAWsaU3EM3EMqLEiLrO3NkLcqeK2IondGx9UsaUqeKABWqv5l92y68l922IondGg40l92kLcO3NqeKiLr3EMx9U3EM");
    public static final String SPEED_TEST = KeyUtils.getKey("x9UqeKqeK3EMdeu2Io2Ioqv5l92y68l92D8al92OatiLrqLE3EMkLckLcOatqeKkLcqLEqeKndGXYZqLEqeK8bgvAWiLrndG8bgvAW");
    public static final String ENDPOINT_TMONEY = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2Io3EMsNA8bgOatsaU3EMl92D8asaU3EM3EMiLrqeKvAW8bgO3NkLcCDxiLrndG8bgiLrl92Oat2IosaU3EMl922Io");
    public static final String ENDPOINT_TMONEY_MERCHANT = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2Io3EMsNA8bgOatsaU3EMl92D8aOatl92vAW8bgD8asaU3EM3EMiLrqeKvAW8bgO3NkLcCDxiLrndG8bgiLrl92Oat2IosaU3EMl922Io");

    /**
     * The only base address written as plain text. It ends with a slash, so joining it to a path
     * such as CYVEZA_LINK_AJA_CHECKOUT, which has no leading slash, gives exactly one separator.
     */
    public static final String ENDPOINT_LINK_AJA = "https://payment.linkaja.id/";

    /**
     * The path strings from here on carry no scheme, host or leading slash, so each names a
     * resource relative to a base address rather than forming a full URL. The version sits inside
     * the path itself, so a version change means editing these strings.
     */
    public static final String API_WICO = "api/nearby/v2/wico";
    public static final String API_WISTA = "api/nearby/v2/wista";
    public static final String API_SITE = "api/nearby/v2/site";
    public static final String API_SPEEDTEST = "speedtest";
    public static final String API_STATUS = "api/logs/rating_request";
    public static final String API_FEEDBACK = "api/feedback_question";
    public static final String API_FEEDBACK_ANSWER = "api/feedback_answer";
    public static final String API_UPDATES = "api/app_updates";
    public static final String API_VOTE = "api/vote_location/vote";
    public static final String API_CHECK_CONNECTION = "check_connection";

    //cyveza
    public static final String CYVEZA_CHECK_POINT_SMS = "api/add_point_sms";
    public static final String CYVEZA_LINK_AJA_TOKEN = "api/payment_seamless_linkaja";
    public static final String CYVEZA_LINK_AJA_TOKEN_WIFI_ID = "api/payment_wigo_linkaja";
    /**
     * Unlike the other Link Aja paths, this one starts with its own linkaja-api/ segment rather
     * than api/, so it points into a different directory under whatever base it is joined to.
     */
    public static final String CYVEZA_LINK_AJA_CHECK_STATUS = "linkaja-api/api/check/customer/transaction";
    public static final String CYVEZA_LINK_AJA_CHECKOUT = "checkout/payment";
    public static final String CYVEZA_FINNET_TOKEN = "api/finnet_request_paymentcode";

    //ocs
    public static final String OCS_CHECK_QUOTA = "check_quota";

    // tmoney
    public static final int TMONEY_MINIMAL_TOPUP = 10000;

    public static final String TMONEY_CHECK_VOUCHER_X = "YOUR_TMONEY_CHECK_VOUCHER_KEY";
    public static final String TMONEY_CHECK_VOUCHER = "api/ott/v2";

    /**
     * Also produced by KeyUtils.getKey during class initialisation, so these share the ordering
     * and failure behaviour described for the endpoint block above.
     */
    public static final String TMONEY_TERMINAL = KeyUtils.getKey("CB6awbMOF4kxaPG4kx");
    public static final String TMONEY_KEY = KeyUtils.getKey("9SlD8aCB6qporMaPguawbABWZEL9SlsUol92CB6MOFrMal92qpoMOFPguLmACB6CP9PgueqxCB6vJkx9Ug40rMavJkndG8C4CB6bRA8QUNIECB64sVfrKCDxawb4sVPguCDxqpovJkPgu4sV");

    public static final String TMONEY_SEAMLESS = KeyUtils.getKey("x9UqeKqeK3EMqLEdeu2Io2Io3EMsNA8bgOatsaU3EMl92D8asaU3EM3EMiLrqeKvAW8bgO3NkLcCDxiLrndG8bgiLrl92Oat2IosaU3EMl922Iol923EMjck2IoNeueqx2Iol923EMjckD8a3EMsaUCDxvAWkLcO3NqeK53rqeKl92ndGfrKkLcqeK4kxvJkUHh");

    /**
     * Bare action names with no api/ prefix, unlike most paths in this class.
     */
    public static final String WMS_GET_DATA = "getWP";
    public static final String WMS_SAVE_DATA = "saveData";

    public static final String TMONEY_TRANSFER_P2P = "transfer-p2p";
    public static final String TMONEY_TRANSFER_P2B = "transfer-p2B";
    public static final String TMONEY_BILL_PAYMENT = "bill-payment";
    public static final String TMONEY_GET_PRODUCT = "get-product";
    public static final String TMONEY_GET_PRODUCT_NOMINAL = "get-product/nominal";

    public static final String TMONEY_CHANGE_PIN = "change-pin";
    public static final String TMONEY_UPGRADE_REQUEST = "upgrade-request";
    public static final String TMONEY_EMAIL_VERIFICATION = "email-verification";
    public static final String TMONEY_EMAIL_CHECK = "email-check";
    public static final String TMONEY_CHECK_PIN = "check-pin";
    public static final String TMONEY_RESET_PIN = "reset-pin";
    public static final String TMONEY_CHANGE_PHONE = "change-phone";
    public static final String TMONEY_SIGN_OUT = "sign-out";
    public static final String TMONEY_MERCHANT_QR_KEY = "generate-api-key";
    public static final String TMONEY_MERCHANT_QR_PAYMENT = "invoice-payment";
    public static final String TMONEY_TOP_UP_PREPAID = "topup-prepaid";

    public static final String TMONEY_MERCHANT_LIST = "merchants-merchant";
    public static final String TMONEY_MERCHANT_RECOMMENDED = "merchants-recommended";
    public static final String TMONEY_MERCHANT_CATEGORY = "merchants-category";
    public static final String TMONEY_MERCHANT_BY_PROMO = "merchants-by-promo";
    public static final String TMONEY_MERCHANT_NEARBY = "merchants-nearby";
    public static final String TMONEY_MERCHANT_PROMO = "merchants-promo";
    public static final String TMONEY_TRANSACTION_REPORT = "transaction-report";
    public static final String TMONEY_USER_TOP_UP = "finpay-payment";

    public static final String TMONEY_DONATION = "donation";
    public static final String TMONEY_GET_PROVINCE = "get-province";
    public static final String TMONEY_GET_CITY = "get-city";
    public static final String TMONEY_GET_BANK = "get-bank";

    /**
     * These repeat the ipg/v1/ prefix in each string, so moving to another version means changing
     * both entries together.
     */
    public static final String TMONEY_IPG_VALIDATION = "ipg/v1/ipg-validation";
    public static final String TMONEY_IPG_GET_TICKET = "ipg/v1/ipg-get-ticket";

    public static final String TMONEY_CHANGE_PASSWORD = "api/change_password";
    /**
     * Result codes rather than request paths. Each has a two-letter prefix, a hyphen and three
     * digits, and is matched as text, so case and the hyphen matter.
     */
    public static final String TMONEY_ALREADY_REGISTERED_CODE = "RG-007";
    public static final String TMONEY_CODE_NEED_WHITELABEL_INT = "GL-035";
    public static final String TMONEY_BLOCKED = "SI-002";
    /**
     * Despite the TMONEY names, these and the change-password and reset-password paths use the
     * api/ prefix, like the CYVEZA paths.
     */
    public static final String TMONEY_REGISTER = "api/account/register_tmoney";
    public static final String TMONEY_RESET_PASSWORD = "api/forgot_password";

    public static final String CYVEZA_TMONEY_LOGIN = "api/account/auth_tmoney";
    public static final String CYVEZA_TMONEY_PROFILE = "api/my-profile";
    public static final String CYVEZA_TMONEY_REDEEM = "api/redeem";
    public static final String CYVEZA_TMONEY_WHITELABEL = "api/account/whitelabel";
    public static final String CYVEZA_TMONEY_REDEEM_CODE = "api/redeem_voucher_code";
    public static final String CYVEZA_TMONEY_INBOX = "api/list_inbox";
    public static final String CYVEZA_TMONEY_INBOX_READ = "api/read_inbox";
    public static final String CYVEZA_TMONEY_SEAMLESS_TICKET = "api/get_ticket";
    public static final String CYVEZA_TMONEY_SEAMLESS_PAYMENT = "api/payment";

    /**
     * 321 differs from each KEY_ value above (123, 234, 344, 345, 456), so none of those can be
     * mistaken for it.
     */
    public static final int REQUEST_CHECK_SETTINGS = 321;
    public static final int FLASHZONE_PROFILE_ID = 100;
}
