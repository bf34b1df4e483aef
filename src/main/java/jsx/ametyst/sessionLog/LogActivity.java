/*
 * Lists session log entries in a ListView. onCreate creates an empty list, binds it to
 * listviewAdapter, fills it through populateList and then notifies the adapter. Tapping a row
 * shows a short toast with that row's five displayed fields. The entries are built in code and are
 * not loaded from storage or the network.
 */
package jsx.ametyst.sessionLog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jsx.ametyst.R;

public class LogActivity extends Activity {

    /**
     * This backing list is shared by reference with the adapter. Only populateList adds to it,
     * once per onCreate.
     */
    private ArrayList<Model> logList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        logList = new ArrayList<Model>();
        ListView lv = findViewById(R.id.listview);
        // The adapter keeps a reference to logList rather than a copy, so rows added later
        // appear after notifyDataSetChanged.
        listviewAdapter adp = new listviewAdapter(LogActivity.this,logList );
        lv.setAdapter(adp);
        // The list is filled after setAdapter, so the notify call on the next line is what makes
        // the ListView redraw with the new rows.
        populateList();
        adp.notifyDataSetChanged();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Values are read back from the row's TextViews instead of from logList, so
                // the toast shows exactly what is displayed.
                TextView noView = view.findViewById(R.id.No);
                // These lookups on the tapped row only succeed because listviewAdapter inflates
                // every row from a layout that holds these five ids, the same ones its ViewHolder
                // caches.
                String tempNo = noView.getText().toString();
                TextView userView = view.findViewById(R.id.user);
                String tempuser = userView.getText().toString();
                TextView addresView = view.findViewById(R.id.addres);
                String tempadrs = addresView.getText().toString();
                TextView dateView = view.findViewById(R.id.date);
                String tempdate = dateView.getText().toString();
                TextView statusView = view.findViewById(R.id.status);
                String tempstatus = statusView.getText().toString();

                // Builds a five-line message with one label and value per line. For example,
                // tapping the third row puts "No : 3" on the first line.
                Toast.makeText(getApplicationContext(),
                        "No : " +tempNo +"\nUser : "+tempuser+"\nAddres : "+tempadrs+"\nDate : "+tempdate+
                                "\nStatus : " +tempstatus,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Appends 22 fixed Model entries numbered "1" to "22" in order, so list position p shows
     * number p+1. Every entry has the same address and status, and only the date and a trailing
     * space in the user name vary. Nothing clears logList first, so a second call would duplicate
     * every row.
     */
    private void populateList() {
        Model model1 = new Model("1", "Demo User","192.168.0.1","25/10/2018","Login Acces");
        logList.add(model1);
        Model model2 = new Model("2", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model2);
        Model model3 = new Model("3", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model3);
        Model model4 = new Model("4", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model4);
        Model model5 = new Model("5", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model5);
        Model model6 = new Model("6", "Demo User","192.168.0.1","25/10/2018","Login Acces");
        logList.add(model6);
        Model model7 = new Model("7", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model7);
        Model model8 = new Model("8", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model8);
        Model model9 = new Model("9", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model9);
        Model model10 = new Model("10", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model10);
        Model model11 = new Model("11", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model11);
        Model model12 = new Model("12", "Demo User","192.168.0.1","25/10/2018","Login Acces");
        logList.add(model12);
        Model model13 = new Model("13", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model13);
        Model model14 = new Model("14", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model14);
        Model model15 = new Model("15", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model15);
        Model model16 = new Model("16", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model16);
        Model model17 = new Model("17", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model17);
        Model model18 = new Model("18", "Demo User","192.168.0.1","25/10/2018","Login Acces");
        logList.add(model18);
        Model model19 = new Model("19", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model19);
        Model model20 = new Model("20", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model20);
        Model model21 = new Model("21", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model21);
        Model model22 = new Model("22", "Demo User ","192.168.0.1","24/10/2018","Login Acces");
        logList.add(model22);
    }
}
