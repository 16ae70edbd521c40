/*
 * Each getClient call builds a new OkHttpClient, stores it statically, returns it.
 */
package watch.richface.shared.http;

import okhttp3.OkHttpClient;

public class HttpUtil {

    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        client = new OkHttpClient();
        return client;
    }
}
