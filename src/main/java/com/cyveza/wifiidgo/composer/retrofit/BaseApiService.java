/*
 * Declares every server endpoint as a Retrofit method, implemented by the Retrofit that
 * RetrofitHelper.getClient builds, whose callbacks run on the main thread. Paths come from
 * APIConfig constants, so methods that share a constant hit the same URL and differ only in HTTP
 * method or fields. @Query and @Header values go into the URL and headers, and @Field values go
 * into a form-encoded POST body. Values are passed as the caller's text with no reformatting, and
 * each returned Call can be executed or enqueued only once.
 */
package com.cyveza.wifiidgo.composer.retrofit;

import com.cyveza.wifiidgo.composer.config.APIConfig;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every server call of the app. Each method answers the raw body (Call&lt;ResponseBody&gt;), which
 * the presenters hand to their callers as text. API_CONTRACT.md lists the fields each caller reads.
 */
public interface BaseApiService {

    // MainPresenter

    @GET(APIConfig.API_CHECK_CONNECTION)
    Call<ResponseBody> performGetCheckConnection();

    /**
     * Shares the API_STATUS path with performPostStatus; this is the GET form, with device_uid and
     * rating in the query string. A null argument drops that pair, so performGetConnection(id,
     * null) sends only device_uid.
     */
    @GET(APIConfig.API_STATUS)
    Call<ResponseBody> performGetConnection(@Query("device_uid") String deviceUid,
                                            @Query("rating") String rating);

    /**
     * The POST to the same API_STATUS path; status travels in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST(APIConfig.API_STATUS)
    Call<ResponseBody> performPostStatus(@Field("status") String status);

    /**
     * Every value is a String, so amount goes out exactly as the caller wrote it: "150000" and
     * "150.000" make different requests.
     */
    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_CHECK_POINT_SMS)
    Call<ResponseBody> checkPointSms(@Field("idTmoney") String idTmoney,
                                     @Field("phone") String phone,
                                     @Field("amount") String amount);

    @GET(APIConfig.API_UPDATES)
    Call<ResponseBody> performGetUpdates();

    @GET(APIConfig.API_FEEDBACK)
    Call<ResponseBody> getFeedbackQuestion();

    @FormUrlEncoded
    @POST(APIConfig.API_FEEDBACK_ANSWER)
    Call<ResponseBody> sendFeedbackAnswer(@Field("idTmoney") String idTmoney,
                                          @Field("question") String question,
                                          @Field("answer") String answer);

    // LoginPresenter

    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_TMONEY_LOGIN)
    Call<ResponseBody> getLogin(@Field("email") String email,
                                @Field("password") String password,
                                @Field("datetime") String datetime);

    /**
     * Email, pin and password go together in one form body; Retrofit omits a null field from the
     * body instead of sending it empty.
     */
    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_TMONEY_WHITELABEL)
    Call<ResponseBody> getWhitelabelInt(@Field("email") String email,
                                        @Field("pin") String pin,
                                        @Field("password") String password);

    /**
     * idTmoney, idFusion and token start most calls below; they are passed on every request
     * because this interface keeps no session state of its own.
     */
    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_TMONEY_PROFILE)
    Call<ResponseBody> getUserProfile(@Field("idTmoney") String idTmoney,
                                      @Field("idFusion") String idFusion,
                                      @Field("token") String token);

    @FormUrlEncoded
    @POST(APIConfig.TMONEY_CHECK_PIN)
    Call<ResponseBody> getPinCheck(@Field("idTmoney") String idTmoney,
                                   @Field("idFusion") String idFusion,
                                   @Field("token") String token,
                                   @Field("pin") String pin);

    /**
     * Both passwords go in one form POST, and no length or match rule is applied here.
     */
    @FormUrlEncoded
    @POST(APIConfig.TMONEY_CHANGE_PASSWORD)
    Call<ResponseBody> getChangePassword(@Field("idTmoney") String idTmoney,
                                         @Field("idFusion") String idFusion,
                                         @Field("token") String token,
                                         @Field("oldPassword") String oldPassword,
                                         @Field("newPassword") String newPassword);

    /**
     * Only the email is sent, with none of the account fields the other calls carry.
     */
    @FormUrlEncoded
    @POST(APIConfig.TMONEY_RESET_PASSWORD)
    Call<ResponseBody> getResetPassword(@Field("email") String email);

    /**
     * getChangePhone and getChangePhoneVerify share the TMONEY_CHANGE_PHONE path, and the two
     * requests differ only in the fields sent.
     */
    @FormUrlEncoded
    @POST(APIConfig.TMONEY_CHANGE_PHONE)
    Call<ResponseBody> getChangePhone(@Field("idTmoney") String idTmoney,
                                      @Field("idFusion") String idFusion,
                                      @Field("token") String token,
                                      @Field("phoneNo") String phoneNo);

    /**
     * Adds tokenPhone and code to the four fields of getChangePhone; if both are null they are
     * omitted, and the body then matches a getChangePhone request.
     */
    @FormUrlEncoded
    @POST(APIConfig.TMONEY_CHANGE_PHONE)
    Call<ResponseBody> getChangePhoneVerify(@Field("idTmoney") String idTmoney,
                                            @Field("idFusion") String idFusion,
                                            @Field("token") String token,
                                            @Field("phoneNo") String phoneNo,
                                            @Field("tokenPhone") String tokenPhone,
                                            @Field("code") String code);

    // RegisterPresenter

    @FormUrlEncoded
    @POST(APIConfig.TMONEY_REGISTER)
    Call<ResponseBody> getRegister(@Field("email") String email,
                                   @Field("password") String password,
                                   @Field("name") String name,
                                   @Field("phone") String phone);

    // InboxPresenter

    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_TMONEY_INBOX)
    Call<ResponseBody> getUserInbox(@Field("idTmoney") String idTmoney,
                                    @Field("idFusion") String idFusion,
                                    @Field("token") String token);

    /**
     * Only the message id is sent, with no token or idTmoney.
     */
    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_TMONEY_INBOX_READ)
    Call<ResponseBody> getReadInbox(@Field("id") String id);

    // TmoneyPresenter

    @FormUrlEncoded
    @POST(APIConfig.TMONEY_BILL_PAYMENT)
    Call<ResponseBody> getBuyWifiId(@Field("idTmoney") String idTmoney,
                                    @Field("idFusion") String idFusion,
                                    @Field("token") String token,
                                    @Field("amount") String amount);

    /**
     * Seven form fields; the wire name transactionID comes from the annotation, so renaming the
     * transactionId parameter leaves the request unchanged.
     */
    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_TMONEY_SEAMLESS_PAYMENT)
    Call<ResponseBody> getBuySeamlessPayment(@Field("idTmoney") String idTmoney,
                                             @Field("idFusion") String idFusion,
                                             @Field("token") String token,
                                             @Field("amount") String amount,
                                             @Field("pin") String pin,
                                             @Field("transactionID") String transactionId,
                                             @Field("refNo") String refNo);

    /**
     * Unlike the purchase calls around it, this sends no idFusion, and its price field is named
     * nominal rather than amount.
     */
    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_TMONEY_SEAMLESS_TICKET)
    Call<ResponseBody> getBuySeamlessTicket(@Field("idTmoney") String idTmoney,
                                            @Field("token") String token,
                                            @Field("nominal") String nominal);

    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_TMONEY_REDEEM_CODE)
    Call<ResponseBody> getRedeemCode(@Field("idTmoney") String idTmoney,
                                     @Field("idFusion") String idFusion,
                                     @Field("token") String token,
                                     @Field("code") String code);

    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_TMONEY_REDEEM)
    Call<ResponseBody> getRedeem(@Field("idTmoney") String idTmoney);

    /**
     * A GET, so voucher and pin go in the query string. The x-api-key value is supplied on each
     * call as a header rather than by the client, and a null key leaves the header out.
     */
    @GET(APIConfig.TMONEY_CHECK_VOUCHER)
    Call<ResponseBody> getCheckVoucher(@Header("x-api-key") String apiKey,
                                       @Query("voucher") String voucher,
                                       @Query("pin") String pin);

    @FormUrlEncoded
    @POST(APIConfig.TMONEY_USER_TOP_UP)
    Call<ResponseBody> getUserTopUp(@Field("idTmoney") String idTmoney,
                                    @Field("idFusion") String idFusion,
                                    @Field("token") String token,
                                    @Field("amount") String amount);

    // MerchantPresenter

    @FormUrlEncoded
    @POST(APIConfig.TMONEY_MERCHANT_QR_KEY)
    Call<ResponseBody> getQrKey(@Field("idTmoney") String idTmoney);

    /**
     * Six form fields in one request; invoiceId and amount are plain Strings and are sent as
     * given.
     */
    @FormUrlEncoded
    @POST(APIConfig.TMONEY_MERCHANT_QR_PAYMENT)
    Call<ResponseBody> getQrPayment(@Field("idTmoney") String idTmoney, @Field("idFusion") String idFusion,
                                    @Field("token") String token, @Field("pin") String pin,
                                    @Field("invoiceId") String invoiceId, @Field("amount") String amount);

    /**
     * getMerchantList and getMerchantSearch share the TMONEY_MERCHANT_LIST path; the search only
     * adds a name query.
     */
    @GET(APIConfig.TMONEY_MERCHANT_LIST)
    Call<ResponseBody> getMerchantList();

    /**
     * Retrofit omits a null name, so getMerchantSearch(null) sends the same request as
     * getMerchantList.
     */
    @GET(APIConfig.TMONEY_MERCHANT_LIST)
    Call<ResponseBody> getMerchantSearch(@Query("name") String name);

    /**
     * Here apiKey is a form field, not the x-api-key header used by getCheckVoucher and the marker
     * calls. startDate and endDate are sent as given, with no date format imposed.
     */
    @FormUrlEncoded
    @POST(APIConfig.TMONEY_TRANSACTION_REPORT)
    Call<ResponseBody> getTransaction(@Field("idTmoney") String idTmoney,
                                      @Field("idFusion") String idFusion,
                                      @Field("token") String token,
                                      @Field("startDate") String startDate,
                                      @Field("endDate") String endDate,
                                      @Field("terminal") String terminal,
                                      @Field("apiKey") String apiKey);

    // BuyVoucherPresenter

    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_LINK_AJA_TOKEN)
    Call<ResponseBody> getLinkAjaToken(@Field("idTmoney") String idTmoney,
                                       @Field("idFusion") String idFusion,
                                       @Field("token") String token,
                                       @Field("amount") String amount);

    /**
     * Sends the same four fields as the call above, posted to a different path constant.
     */
    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_LINK_AJA_TOKEN_WIFI_ID)
    Call<ResponseBody> getLinkAjaTokenWifiId(@Field("idTmoney") String idTmoney,
                                             @Field("idFusion") String idFusion,
                                             @Field("token") String token,
                                             @Field("amount") String amount);

    /**
     * Adds vaBank and vaBankType to the three account fields and amount.
     */
    @FormUrlEncoded
    @POST(APIConfig.CYVEZA_FINNET_TOKEN)
    Call<ResponseBody> getFinnetToken(@Field("idTmoney") String idTmoney,
                                      @Field("idFusion") String idFusion,
                                      @Field("token") String token,
                                      @Field("amount") String amount,
                                      @Field("vaBank") String vaBank,
                                      @Field("vaBankType") String vaBankType);

    // QuotaPresenter

    @FormUrlEncoded
    @POST(APIConfig.OCS_CHECK_QUOTA)
    Call<ResponseBody> getQuotaCheck(@Field("voucher") String voucher);

    // WmsPresenter

    @FormUrlEncoded
    @POST(APIConfig.WMS_GET_DATA)
    Call<ResponseBody> getWmsData(@Field("key") String key,
                                  @Field("ssid") String ssid,
                                  @Field("currentSsid") String currentSsid);

    // MapPresenter

    @GET(APIConfig.API_SITE)
    Call<ResponseBody> getMarkerAll(@Header("x-api-key") String apiKey,
                                    @Query("lat") String lat,
                                    @Query("lng") String lng,
                                    @Query("radius") String radius);

    /**
     * getMarkerAll, getMarkerWista and getMarkerWico take the same header and queries and differ
     * only in path; MapParameter holds the lat, lng and radius strings they send.
     */
    @GET(APIConfig.API_WISTA)
    Call<ResponseBody> getMarkerWista(@Header("x-api-key") String apiKey,
                                      @Query("lat") String lat,
                                      @Query("lng") String lng,
                                      @Query("radius") String radius);

    /**
     * Same signature as the two calls above; only the API_WICO path differs.
     */
    @GET(APIConfig.API_WICO)
    Call<ResponseBody> getMarkerWico(@Header("x-api-key") String apiKey,
                                     @Query("lat") String lat,
                                     @Query("lng") String lng,
                                     @Query("radius") String radius);

    // VoteLocationPresenter

    @FormUrlEncoded
    @POST(APIConfig.API_VOTE)
    Call<ResponseBody> postVoteLocation(@Field("address") String address,
                                        @Field("addressDetail") String addressDetail,
                                        @Field("name") String name,
                                        @Field("phone") String phone,
                                        @Field("email") String email,
                                        @Field("latitude") String latitude,
                                        @Field("longitude") String longitude,
                                        @Field("accuracy") String accuracy,
                                        @Field("speed") String speed,
                                        @Field("deviceId") String deviceId,
                                        @Field("appId") String appId,
                                        @Field("sdkId") String sdkId,
                                        @Field("os") String os,
                                        @Field("hwManufacturer") String hwManufacturer,
                                        @Field("hwModel") String hwModel,
                                        @Field("operator") String operator,
                                        @Field("ssid") String ssid,
                                        @Field("bssid") String bssid);

    // SpeedPresenter

    @FormUrlEncoded
    @POST(APIConfig.API_SPEEDTEST)
    Call<ResponseBody> performSendData(@Field("network") String network,
                                       @Field("ssid") String ssid,
                                       @Field("bssid") String bssid,
                                       @Field("rssi") String rssi,
                                       @Field("operator") String operator,
                                       @Field("ip") String ip,
                                       @Field("cellId") String cellId,
                                       @Field("download") String download,
                                       @Field("upload") String upload,
                                       @Field("latitude") String latitude,
                                       @Field("longitude") String longitude,
                                       @Field("accuracy") String accuracy);
}
