/*
 * Declares a Retrofit service with two calls: a streamed GET whose ResponseBody is not buffered in
 * memory by Retrofit, and a form-encoded POST sending one date field.
 */
package jsx.ametyst.mtowerandri.endpoint;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

public interface MtowerInterface {
    @GET("index.php/api_mtower/getalltowertrimmed")
    @Streaming
    Call<ResponseBody> downloadFileWithDynamicUrlAsync();

    @POST("index.php/api_mtower/updatetower")
    @FormUrlEncoded
    Call<ResponseBody> downloadUpdate(
            @Field("date") String date
    );
}
