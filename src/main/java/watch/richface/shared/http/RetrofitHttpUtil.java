package watch.richface.shared.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client of the app server. The base URL comes from the system property
 * richface.server.url, defaulting to the app's own server.
 */
public class RetrofitHttpUtil {
    private static final String DEFAULT_BASE_URL = "https://www.banner.example/";

    private static RichfaceService service;
    private static String serviceBaseUrl;

    /**
     * Synchronized so two threads never build the client at once. The property is read on every
     * call, so changing it rebuilds the client.
     */
    public static synchronized RichfaceService getService() {
        String baseUrl = System.getProperty("richface.server.url", DEFAULT_BASE_URL);
        // Retrofit rejects a base URL that does not end in a slash.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    // Scalars first, so the plain-text reply of postToken is read as a String.
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            service = retrofit.create(RichfaceService.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }
}
