/*
 * Declares a Retrofit GET call that returns the streamed response body raw, leaving parsing to the
 * caller.
 */
package jsx.ametyst.mtower;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;

public interface TowerInterface {

    @Streaming
    @GET("index.php/api_mtower/getalltower")
    Call<ResponseBody> downloadFileWithDynamicUrlAsync();
}
