package jsx.ametyst.mtowerandri.builder;

import jsx.ametyst.IO;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the tower API, based on the server root + "mtower/".
 */
public class ApiClientVM {

    /**
     * AppTest.towerClient sets this field by reflection under the name "retrofit", so renaming it
     * breaks those tests.
     */
    private static Retrofit retrofit;

    /**
     * Synchronized so concurrent first calls build only one instance, which then lives for the
     * whole process.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(IO.MTOWER)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
