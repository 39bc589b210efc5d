package official.tmoney.com.paybyqr.service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * The system property "wifiidgo.server", when set, is the base URL (the stand-in server);
     * otherwise BASE_URL, a placeholder that never resolves.
     */
    private static final String BASE_URL = "https://paybyqr.invalid/";

    private ApiService service;

    private RestClient() {
        String server = System.getProperty("wifiidgo.server");
        // Callbacks run on the main thread, as Retrofit does by itself only on a Dalvik VM; the
        // screens touch views and open dialogs in them.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(server != null && !server.isEmpty() ? server : BASE_URL)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * A new client each time, so that the base URL follows the setting at the time of the call.
     */
    public static RestClient getInstantiate() {
        return new RestClient();
    }

    public ApiService getService() {
        return service;
    }
}
