/*
 * Message tab listing four fixed update notices: the judul, date and icon arrays are joined by
 * index into maps, and a SimpleAdapter binds the map keys icon, judul and date to the views with
 * the same ids in each row.
 */
package jsx.ametyst;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentMessage extends Fragment {
    /**
     * The three arrays are read by the same index and must each hold at least four entries,
     * because the loop bound below is fixed at 4.
     */
    private String[] judul = {"Update Dashboard", "SIM-A Banker Klause", "SIM-A Monitoring Klaim", "Header Semua Home"};
    private String[] date = {"03/03/2019", "07/02/2019", "07/02/2019", "07/02/2019"};
    int[] icon = { R.drawable.info_message, R.drawable.info_message, R.drawable.info_message, R.drawable.info_message };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleAdapter simpleAdapter;
        ListView listView;

        List<HashMap<String, String>> aList = new ArrayList<>();

        HashMap<String, String> hm;
        for(int i = 0; i < 4; i++){
            hm = new HashMap<>();
            hm.put("judul", "Update : " + judul[i]);
            hm.put("date", "Date : " + date[i]);
            // The drawable id is stored as text; when SimpleAdapter binds text to an ImageView, it
            // parses a numeric string as a resource id.
            hm.put("icon", Integer.toString(icon[i]));
            aList.add(hm);
        }

        // from and to are paired by position: the icon key fills R.id.icon, judul fills
        // R.id.judul, and date fills R.id.date.
        String[] from = {"icon", "judul", "date"};
        int[] to = {R.id.icon, R.id.judul, R.id.date};

        View view = inflater.inflate(R.layout.list_item_message, container, false);
        listView = view.findViewById(R.id.listView1);
        simpleAdapter = new SimpleAdapter(getActivity().getBaseContext(), aList, R.layout.activity_main_fragment_message, from, to);
        listView.setAdapter(simpleAdapter);

        return view;
    }
}
