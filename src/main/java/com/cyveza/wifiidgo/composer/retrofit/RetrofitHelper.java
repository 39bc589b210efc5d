package com.cyveza.wifiidgo.composer.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for one base URL. The system property "wifiidgo.server", when set,
 * is the base URL of every client instead (the stand-in server, e.g. http://127.0.0.1:PORT/).
 * Every service method returns Call&lt;ResponseBody&gt;, so no converter is added.
 */
public class RetrofitHelper {

    public static Retrofit getClient(String baseUrl) {
        String server = System.getProperty("wifiidgo.server");
        // Callbacks run on the main thread, as Retrofit does by itself only on a Dalvik VM; the
        // callers touch views in them.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(server != null && !server.isEmpty() ? server : baseUrl)
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
