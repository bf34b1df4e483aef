/*
 * Sign-in runs in three steps: the button reads both fields, login() shows a progress dialog that
 * cannot be cancelled, and the POST goes through IO's shared queue. Volley then calls exactly one
 * of the two listeners, and each of them first closes the dialog. A reply that cannot be read
 * shows the exception's message, and the user stays on this screen.
 */
package jsx.ametyst;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in screen (the launcher). Posts user and password to IO.LOGIN; a Q of 200 opens the main
 * screen with the user's UID, USR, URL and EXT, any other Q shows the server's message I.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText USER;
    private EditText PASS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        USER = findViewById(R.id.USER);
        PASS = findViewById(R.id.PASS);

        Button LOGIN = findViewById(R.id.LOGIN);
        LOGIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(USER.getText().toString(), PASS.getText().toString());
            }
        });
    }

    private void login(final String user, final String password) {

        // It cannot be cancelled, so it stays up until one of the listeners closes it.
        final ProgressDialog PDLG = new ProgressDialog(this);
        PDLG.setCancelable(false);
        PDLG.setMessage("Loading...");
        PDLG.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IO.LOGIN,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Closed before the reply is read, so the dialog also goes away when
                        // decoding fails.
                        if(PDLG.isShowing()){
                            PDLG.dismiss();
                        }

                        try{

                            Env.json JSON = Env.json.decode(response);

                            if( JSON.getInt("Q") == 200 ){

                                // D is read only when Q is 200. If D or one of its four fields is
                                // missing, an exception is thrown and handled by the catch.
                                Env.json D = JSON.get("D", Env.json.class);

                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.putExtra("UID", D.getString("UID"));
                                intent.putExtra("USR", D.getString("USR"));
                                intent.putExtra("URL", D.getString("URL"));
                                intent.putExtra("EXT", D.getString("EXT"));
                                startActivity(intent);
                                // Finishing removes sign-in from the back stack, so pressing back
                                // on the main screen does not return here.
                                finish();

                            } else {

                                Toast.makeText(getApplicationContext(), JSON.getString("I"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e){
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if(PDLG.isShowing()){
                            PDLG.dismiss();
                        }

                        // No reply body is read here, so every network or HTTP error shows the
                        // same fixed text.
                        Toast.makeText(getApplicationContext(), IO.ERROR_CONNECT, Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("user", user);
                params.put("password", password);
                return params;
            }
        };

        IO.getInstance().addToRequestQueue(stringRequest, "Login");
    }
}
