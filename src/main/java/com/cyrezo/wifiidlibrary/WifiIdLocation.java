/*
 * Asks a nearby-site or nearby-Wi-Fi endpoint for locations around a point and blocks until it
 * gets back a JSON array, or null on failure. Both public methods share requestNearby, which posts
 * {lon, lat, radius} as a JSON body through a new Volley queue and waits on a RequestFuture.
 */
package com.cyrezo.wifiidlibrary;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiIdLocation {

    private static String siteUrl = "https://api.operator.example/api/nearby/v2/site";
    private static String wicoUrl = "https://api.operator.example/api/nearby/v2/wico";

    public static JSONArray responNearbySite;
    public static JSONArray responNearbyWico;



    public static JSONArray getNearbySite(Context context, double x, double y, int distance) throws JSONException {
        return requestNearby(context,siteUrl,x,y,distance);
    }

    public static JSONArray getNearbyWico(Context context,double x, double y, int distance) throws JSONException {
        return requestNearby(context,wicoUrl,x,y,distance);
    }


    /**
     * x is sent as longitude and y as latitude, with distance as the radius. The call blocks, so
     * callers must stay off the main thread, where Volley delivers responses by default.
     */
    private static JSONArray requestNearby(Context context, String url, double x, double y, int distance) throws JSONException {
        JSONObject body = new JSONObject();

        body.put("lon",x);
        body.put("lat",y);
        body.put("radius",distance);


        RequestQueue requestQueue = Volley.newRequestQueue(context);
        RequestFuture<JSONArray> future = RequestFuture.newFuture();
        // No JSON request object is given to the constructor. The body comes from the getBody
        // override instead, and JsonArrayRequest expects the reply to be a JSON array.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST,url,null,future,future){
            @Override
            public byte[] getBody() {
                return body.toString().getBytes();
            }
        };

        requestQueue.add(request);



        JSONArray hasil = null;
        try {
            // Waits with no timeout; hasil stays null when the wait is interrupted or the request
            // fails.
            hasil = future.get();
            Log.d("wifi.idlib", "WifiLocation.hasilnya: "+hasil);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return hasil;
    }







}
