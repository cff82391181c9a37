/*
 * Builds a new Retrofit instance on every getClient call, pointed at BASE_URL, reading JSON bodies
 * with Gson and posting callbacks through a Handler on the main looper.
 */
package truth.or.dare.game.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the feedback API.
 */
public class ApiClient {

    /**
     * The feedback server's address: the stand-in server on this machine.
     */
    public static String BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does by default on a device; it
                // tells a device by the VM name, which a JVM host such as Robolectric lacks.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
