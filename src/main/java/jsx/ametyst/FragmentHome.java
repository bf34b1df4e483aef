/*
 * Home tab that reads display values from its arguments, builds an image slider from five bundled
 * drawables, shows a network photo with a greeting, and wires tile images to open feature
 * activities. The EXT argument decides which tiles respond: with "1" only MTower and SMOP are
 * clickable and the others are hidden. Tapping MTower checks the local tower table, and if it has
 * no rows getMTowerData downloads a JSON file through Retrofit. writeResponseBodyToDisk saves that
 * file in the app's files directory, jsonFromFile reads it back, and each element of its data
 * array is inserted into the table inside an AsyncTask. The mTowerDb, activity and progress fields
 * are set on the click path and then shared by the callbacks, so getMTowerData must run only after
 * onClick has created mTowerDb.
 */
package jsx.ametyst;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import jsx.ametyst.Perizinan.perizinanHomeActivity;
import jsx.ametyst.assurance2.AssuranceHomeActivity2;
import jsx.ametyst.combat.CombatHomeActivity;
import jsx.ametyst.document.DocumentHomeActivity;
import jsx.ametyst.mtowerandri.MTowerActivity;
import jsx.ametyst.mtowerandri.adapter.Tower;
import jsx.ametyst.mtowerandri.builder.ApiClientVM;
import jsx.ametyst.mtowerandri.endpoint.MtowerInterface;
import jsx.ametyst.mtowerandri.helper.MTowerDBTrimmedHelper;
import jsx.ametyst.mtowerandri.util.Utility;
import jsx.ametyst.op.SIMOPHomeActivity;
import jsx.ametyst.settlement2.SettlementHomeActivity2;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHome  extends Fragment implements View.OnClickListener {

    private SliderLayout sliderLayout;

    /**
     * Set from the arguments in onCreate: IMG is the URL handed to the NetworkImageView, USR and
     * UID go into the greeting, and EXT selects the tile set and is forwarded to
     * SIMOPHomeActivity.
     */
    private String IMG;
    private String USR;
    private String UID;
    private String EXT;

    /**
     * Created anew on each MTower click, then reused by the download task to clear and refill the
     * table.
     */
    MTowerDBTrimmedHelper mTowerDb;
    Utility util;
    /**
     * A new dialog is built on each getMTowerData call; updateProgressText and every outcome
     * branch act on the latest one.
     */
    ProgressDialog progress;
    /** The activity that started the download; the download goes on with it after this tab is left. */
    private Activity activity;

    public FragmentHome() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments all four fields stay null, so the greeting prints "null" and the EXT
        // test below falls through to the full tile set.
        if(bundle!=null) {
            IMG = bundle.getString("URL");
            USR = bundle.getString("USR");
            UID = bundle.getString("UID");
            EXT = bundle.getString("EXT");
        }
        // Built here so it exists before any click, because getMTowerData needs it for the network
        // check and for the toasts.
        util = new Utility(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_fragment_home, container, false);

        sliderLayout = view.findViewById(R.id.slider);
        // The keys serve only as slide labels; the slides come out in HashMap iteration order,
        // which need not match the order of these puts.
        HashMap<String,Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("slide_a",R.drawable.slide_a);
        file_maps.put("slide_b",R.drawable.slide_b);
        file_maps.put("slide_c",R.drawable.slide_c);
        file_maps.put("slide_d",R.drawable.slide_d);
        file_maps.put("slide_e",R.drawable.slide_e);

        for(String name : file_maps.keySet()){
            CustomSliderView textSliderView = new CustomSliderView(getActivity());
            textSliderView
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", name);
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        // Autoplay period in milliseconds, so each slide stays 5000 ms (5 s) before the accordion
        // transition.
        sliderLayout.setDuration(5000);
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

        ImageLoader imageLoader = IO.getInstance().getImageLoader();
        NetworkImageView networkImageView = view.findViewById(R.id.FOTO);
        networkImageView.setImageUrl(IMG, imageLoader);

        TextView txtView = view.findViewById(R.id.FOTO_TEXT);
        txtView.setText("Semangat Pagi! Great People \n" + USR + "\n" + UID);

        // The constant is compared first so a null EXT gives false; the else branch then registers
        // all seven tiles.
        if ("1".equals(EXT)){
            addListener(view, R.id.MTower, R.id.SMOP);
            // INVISIBLE keeps the hidden tiles' layout space, so the remaining tiles do not move.
            hideImage(view, R.id.SIMA, R.id.SIMC, R.id.SIMD, R.id.SIMS, R.id.SIMP, R.id.SIMP);
        } else {
            addListener(view, R.id.SIMA, R.id.SIMC, R.id.MTower, R.id.SMOP, R.id.SIMD, R.id.SIMS, R.id.SIMP);
        }

        return view;
    }

    /**
     * Each id must name an ImageView in the inflated view, otherwise findViewById returns null and
     * the next call throws. Disabling also stops the view from taking clicks.
     */
    private void hideImage(View view, int... ids){
        for(int id : ids){
            ImageView imgView = view.findViewById(id);
            imgView.setVisibility(View.INVISIBLE);
            imgView.setEnabled(false);
        }
    }

    /**
     * Registers this fragment on every listed ImageView, so all tile clicks arrive in onClick and
     * are told apart by view id.
     */
    private void addListener(View view, int... ids){
        for(int id : ids){
            ImageView imgView = view.findViewById(id);
            imgView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view){
        // Each tile id opens one activity; any id without a case shows a toast with the raw
        // numeric id.
        switch (view.getId()){
            case R.id.SIMP :
                startActivity(new Intent(getActivity(), perizinanHomeActivity.class));
                break;
            case R.id.MTower :
                // download the tower data first when the local table is empty
                mTowerDb = new MTowerDBTrimmedHelper(getActivity());
                // If the table is empty, only the download runs and MTowerActivity is not opened,
                // so the user taps again once the rows are stored.
                if(mTowerDb.numberOfRows()<1){
                    getMTowerData();
                    break;
                } else{
                    startActivity(new Intent(getActivity(), MTowerActivity.class));
                    break;
                }
            case R.id.SMOP :
                Intent intent = new Intent(getActivity(), SIMOPHomeActivity.class);
                // Forwards the same EXT flag this fragment received, so the SIMOP screen can apply
                // the same restriction.
                intent.putExtra("EXT", EXT);
                startActivity(intent);
                break;
            case R.id.SIMA :
                startActivity(new Intent(getActivity(), AssuranceHomeActivity2.class));
                break;
            case R.id.SIMC :
                startActivity(new Intent(getActivity(), CombatHomeActivity.class));
                break;
            case R.id.SIMD :
                startActivity(new Intent(getActivity(), DocumentHomeActivity.class));
                break;
            case R.id.SIMS :
                startActivity(new Intent(getActivity(), SettlementHomeActivity2.class));
                break;
            default :
                Toast.makeText(getActivity().getApplicationContext(), "goto: "+ view.getId(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void getMTowerData(){
        activity = getActivity();
        // The dialog is built before the network check, so with no connection it is created but
        // never shown, and the method ends without a message.
        progress = new ProgressDialog(activity, R.style.NewDialog);

        if(util.isNetworkConnected()){
            // A touch outside the dialog does not close it; each outcome branch below calls
            // dismiss.
            progress.setCanceledOnTouchOutside(false);
            progress.show();
            updateProgressText("Downloading data ");

            // Retrofit's enqueue runs the request off the main thread and delivers onResponse or
            // onFailure on the main thread, so the heavy work is moved into an AsyncTask.
            ApiClientVM.getClient().create(MtowerInterface.class).downloadFileWithDynamicUrlAsync().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // Writing the file, parsing it and inserting the rows all happen in
                    // doInBackground; this is why progress text goes through updateProgressText
                    // rather than touching the dialog directly.
                    new AsyncTask<Void, Void, Void>(){
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // A refused request has no body, so only a successful one is written.
                            if (response.isSuccessful() && writeResponseBodyToDisk(response.body())) {
                                // Asks for a collection after the body is on disk and before the
                                // whole file is loaded into one string.
                                System.gc();
                                updateProgressText("Processing data");
                                try {
                                    // The top-level value must be an object holding a "data"
                                    // array; malformed text or a missing key throws JSONException,
                                    // which is reported in the catch below.
                                    JSONObject jsonObject = new JSONObject(jsonFromFile());
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // Rows are cleared only once the text has parsed and the array
                                    // exists, so a malformed file leaves the table as it was. A
                                    // missing field in a later element stops the loop with the
                                    // earlier rows already inserted.
                                    mTowerDb.deleteTable();

                                    // A single Tower is refilled for each element; all ten setters
                                    // run on every pass, so no value carries over from the
                                    // previous element.
                                    Tower twr = new Tower();
                                    for (int i=0; i < jsonArray.length(); i++){
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        // getString throws for an absent key, so every element
                                        // needs all ten fields.
                                        twr.setFL2(json.getString("FL2"));
                                        twr.setFL(json.getString("FL"));
                                        twr.setProject_id(json.getString("project_id"));
                                        twr.setPID(json.getString("PID"));
                                        twr.setCHANGED(json.getString("CHANGED"));
                                        twr.setLatitude(json.getString("latitude"));
                                        twr.setLongitude(json.getString("longitude"));
                                        twr.setOwner(json.getString("owner"));
                                        twr.setPortofolio(json.getString("portofolio"));
                                        twr.setRoID(json.getString("RoID"));
                                        mTowerDb.insertData(twr);
                                    }
                                    progress.dismiss();
                                } catch (JSONException e){
                                    e.printStackTrace();
                                    progress.dismiss();
                                    util.showToast(e.toString());
                                }
                            } else {
                                progress.dismiss();
                                // A successful response reaching this branch means the write
                                // failed; otherwise the HTTP status is shown, for example "Server
                                // error 500".
                                util.showToast(response.isSuccessful() ? "Can not write file" : "Server error " + response.code());
                            }
                            return null;
                        }
                    }.execute();
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures end here: the dialog closes and the throwable's text is
                    // shown.
                    progress.dismiss();
                    util.showToast("Server contact failed " + t.toString());
                }
            });
        }
    }
    /**
     * Copies the body to the file named by R.string.file_mtower in the app's files directory,
     * replacing any earlier content. Returns true once everything is flushed, and false on any
     * IOException while opening, copying or closing.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try
        {
            File mtowerFile = new File(activity.getFilesDir(), activity.getString(R.string.file_mtower));
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // 4096-byte buffer: a 10000-byte body is copied in reads of 4096, 4096 and 1808
                // bytes, and the next read returns -1.
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(mtowerFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // -1 marks the end of the stream; a read of 0 bytes writes nothing and the
                    // loop continues.
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            }
            catch (IOException e) {
                return false;
            }
            finally {
                // Both streams are closed whether the copy succeeded or not. An IOException from
                // close escapes to the outer catch, so the method returns false even after the
                // copy returned true.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Reads the whole stored file as UTF-8. If the file is missing or unreadable, a toast is shown
     * (posted to the UI thread, as this runs in the background task) and the initial value of str
     * is returned.
     */
    private String jsonFromFile(){
        String str = "";
        // Builds the path from the same directory and string resource as writeResponseBodyToDisk,
        // so the two must stay in step.
        try (InputStream inputStream = new FileInputStream(activity.getFilesDir() + "/" + activity.getString(R.string.file_mtower))) {
            // The whole file becomes one string, so memory use grows with the size of the
            // download.
            str = IOUtils.toString(inputStream, "UTF-8");
        }catch(FileNotFoundException e){
            util.showToast("File not found: " + e.toString());
        } catch(IOException e){
            util.showToast("Can not read file: " + e.toString());
        }
        return str;
    }
    /**
     * The dialog belongs to the UI thread, so the change is posted there and background callers
     * can use this method. It relies on activity and progress having been set by getMTowerData.
     */
    private void updateProgressText(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setMessage(text);
            }
        });
    }
}
