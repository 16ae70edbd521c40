/*
 * Retrofit endpoints: a GET of /json.php yields the list of Watch entries, and a form-encoded POST
 * sends one token field to registerDigitalMonster.php.
 */
package watch.richface.shared.http;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import watch.richface.shared.json.Watch;

public interface RichfaceService {

    @GET("/json.php")
    Call<List<Watch>> getWatchfaces();

    @FormUrlEncoded
    @POST("/registerDigitalMonster.php")
    Call<String> postToken(@Field("token")String token);

}
