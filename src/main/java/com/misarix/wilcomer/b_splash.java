package com.misarix.wilcomer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash screen. It takes a ten-digit phone number, stores it, then compares the installed version
 * with the one kept in Firestore before moving on.
 */
public class b_splash extends AppCompatActivity {

    ImageView imgv_c_logo;
    Button btn_c_enter;

    EditText et_c_phone_no;
    a_application app;

    String version;
    String url;
    TextWatcher phone_watcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_splash);

        app = (a_application)getApplication();
        et_c_phone_no = findViewById(R.id.splash_v_phone_no);
        app.check_permission(this, et_c_phone_no);
    }

    @Override
    public void onStart() {
        super.onStart();

        imgv_c_logo = findViewById(R.id.splash_v__logo);
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.oo_anticlock);
        imgv_c_logo.startAnimation(animation);
        // onStart runs again on each return, so the earlier watcher goes first
        et_c_phone_no.removeTextChangedListener(phone_watcher);
        et_c_phone_no.addTextChangedListener(phone_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                app.vibrate(35);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading "0" or "+" clears the whole field, so only the bare ten digits are
                // kept. For example, "09000000000" and "+919000000000" are wiped, but "9000000000"
                // stays. The empty text from setText("") calls this watcher again, and the length
                // check stops it there.
                if (et_c_phone_no.length() > 0
                        && (String.valueOf(String.valueOf(et_c_phone_no.getText()).charAt(0)).equals("0")
                        || String.valueOf(String.valueOf(et_c_phone_no.getText()).charAt(0)).equals("+"))) {
                    et_c_phone_no.setText("");
                    et_c_phone_no.setError("Enter Phone Number LIKE - 9000000000");
                }
            }
        });
        btn_c_enter = findViewById(R.id.splash_v_enter);
        btn_c_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.vibrate(35);
                // Only the length is checked here. The watcher has already removed a leading 0 or
                // +, so any other ten characters pass.
                if (et_c_phone_no.length() == 10) {
                    Map<String, Object> arr = new HashMap<>();
                    arr.put("PHONE_NUMBER", et_c_phone_no.getText().toString());
                    // set replaces the whole TEMP document for this imei, so a later entry
                    // overwrites the earlier number. A device without an id stores none.
                    if (app.imei != null) app.firestore.collection("TEMP").document(app.imei).set(arr);
                    app.user_id = et_c_phone_no.getText().toString();
                    // user_id is filled before the version check, so it is set even when the
                    // update link is opened instead.
                    update_aplication(String.valueOf(app.version_code));
                } else {
                    et_c_phone_no.setText("");
                    et_c_phone_no.setError("Enter Phone Number LIKE - 9000000000");
                }
            }
        });
    }

    /**
     * The version check reads VERSION and URL from APPLICATION/+000_UPDATE. If VERSION equals
     * c_version, the user goes on to c_main. Any other value, or none, opens URL and closes the
     * splash. If the read fails, or there is no URL, nothing happens and the user stays on this
     * screen.
     */
    private void update_aplication(final String c_version) {

        FirebaseFirestore.getInstance().collection("APPLICATION").document("+000_UPDATE").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot= task.getResult();
                    // VERSION must be stored as a string. The comparison is by text, so a stored
                    // "12" matches version code 12 but "12.0" does not.
                    version = (String) documentSnapshot.get("VERSION");
                    url = (String) documentSnapshot.get("URL");

                    // same version goes on to the app, otherwise open the update link
                    if ( c_version.equals(version) ) {
                        startActivity(new Intent(b_splash.this, c_main.class));
                        finish();
                    } else if (url != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse(url)));
                        finish();
                    }
                }

            }
        });
    }

}
