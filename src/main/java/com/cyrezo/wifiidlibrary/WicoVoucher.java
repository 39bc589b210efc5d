/*
 * Wraps four endpoints of a voucher service behind blocking static calls that return the parsed
 * JSON reply, or null when the request fails. Each public method puts its arguments into a JSON
 * body as string values. It pairs that body with the same Basic authorization and form
 * content-type header, then passes both to sendRequestJson. That method calls sendRequestForString
 * and parses the text it returns. sendRequestForString moves the body into the query string for
 * GET, otherwise Volley sends it as form parameters from getParams. It then waits on a
 * RequestFuture, so callers must run off the main thread, where Volley delivers responses by
 * default.
 */
package com.cyrezo.wifiidlibrary;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class WicoVoucher {

    public static int TIME_OUT_SHORT = 6000;
    //-- prepared values
    private static String authHeader = "Basic YOUR_BASE64_CREDENTIALS"; // OCS auth
    private static String formContentType = "application/x-www-form-urlencoded"; // OCS API

    //-- keynotes voucher
    private static String updateStatusUrl = "http://ocs.operator.example/restfull/voucher_update_status";
    private static String checkValidUrl = "http://ocs.operator.example/restfull/check_voucher_valid";
    private static String requestUrl = "http://ocs.operator.example/restfull/voucher_request";
    private static String partnerUrl = "http://ocs.operator.example/restfull/proses_partner";

    /**
     * Marks a voucher through a POST, so the body goes out as form fields. A voucherId of 42 is
     * sent as voucher_id=42 beside mitra.
     */
    public static JSONObject updateStatus(Context context,int voucherId, String mitra) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("mitra",mitra);
        body.put("voucher_id",voucherId+"");

        JSONObject header = new JSONObject();
        header.put("Authorization",authHeader);
        header.put("Content-Type",formContentType);
        return sendRequestJson(context,Request.Method.POST,updateStatusUrl,body,header);

    }

    /**
     * Uses GET, so sendRequestForString turns the body into a query string. For mitra "P1" and
     * vouQuant 5, the URL gets partner_id=P1 and jumlah_voucher=5 appended, in JSONObject key
     * order and with a trailing '&'.
     */
    public static JSONObject checkAvailability(Context context,String mitra, int vouQuant) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("partner_id",mitra);
        body.put("jumlah_voucher",vouQuant+"");

        JSONObject head = new JSONObject();
        head.put("Authorization",authHeader);
        head.put("Content-Type",formContentType);
        return sendRequestJson(context,Request.Method.GET,checkValidUrl,body,head);
    }

    /**
     * Sends the same two fields as checkAvailability, but as POST form parameters to the request
     * endpoint.
     */
    public static JSONObject requestVoucher(Context context,String mitraId, int vouQuant) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("partner_id",mitraId);
        body.put("jumlah_voucher",vouQuant+"");

        JSONObject head = new JSONObject();
        head.put("Authorization",authHeader);
        head.put("Content-Type",formContentType);

        return sendRequestJson(context,Request.Method.POST,requestUrl,body,head);
    }
    /**
     * GET with a single partner_type query parameter, giving for example ?partner_type=cafe& on
     * the partner URL.
     */
    public static JSONObject listVenue(Context context,String partnerType) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("partner_type",partnerType);

        JSONObject head = new JSONObject();
        head.put("Authorization",authHeader);
        head.put("Content-Type",formContentType);
        return sendRequestJson(context,Request.Method.GET,partnerUrl,body,head);
    }












    /**
     * Passes a null from sendRequestForString straight through. A reply that is not a JSON object
     * makes the constructor throw JSONException to the caller.
     */
    @Nullable
    private static JSONObject sendRequestJson(Context context, int method, String url, final JSONObject body, final JSONObject header) throws JSONException {
        String rawResult = sendRequestForString(context,method,url,body,header);
        if (rawResult == null) {
            return null;
        }
        return new JSONObject(rawResult);
    }

    private static String sendRequestForString(Context context, int method, String url, final JSONObject body, final JSONObject header) throws JSONException {
        //GET-Request
        if(method == Request.Method.GET){
            // Each key=value pair is followed by '&', so the finished URL ends in '&'. A key whose
            // value cannot be read as a string is skipped after its trace is printed.
            url += "?";
            Iterator<String> iterator = body.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                try {
                    url += key + "=" + body.getString(key) + "&";
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Each call creates a new request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        RequestFuture<String> future = RequestFuture.newFuture();
        // The future serves as both the success and the error listener, so get() either returns
        // the response text or throws ExecutionException.
        StringRequest stringRequest = new StringRequest(method, url,future,future){
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers while sending the request, and the JSON header object is
                // converted to a map at that point.
                return toMap(header);
            }

            @Override
            protected Map<String, String> getParams() {
                return toMap(body);
            }
        };

        requestQueue.add(stringRequest);



        String hasil = null;
        try {
            // Blocks with no timeout until Volley delivers a response or an error.
            hasil = future.get();
            Log.d("wifi.idlib", "raw response: "+hasil);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Stays null when the wait is interrupted or the request fails, and sendRequestJson then
        // returns null.
        return hasil;
    }

    /**
     * Copies every top-level key of the JSON object into a string map. optString turns non-string
     * values into their text form.
     */
    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, json.optString(key));
        }
        return map;
    }


}
