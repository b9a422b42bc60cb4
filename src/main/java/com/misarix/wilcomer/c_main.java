/*
 * Home screen shown after the phone number is accepted. It records the login in Firestore and
 * loads the user's purchases and developer flag into the shared a_application object. It shows a
 * horizontal strip of up to 50 images from app.main_ref and sends three buttons to their screens.
 * Data moves between screens through fields on app rather than Intent extras: app.user_id must be
 * set before this screen starts, since every Firestore path here is keyed by it, and
 * app.intent_ref is set just before each screen is started.
 */
package com.misarix.wilcomer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

public class c_main extends AppCompatActivity implements View.OnClickListener{

    a_application app;

    Button btn_c_concept;
    Button btn_c_embroidery_design;
    Button btn_c_design_package;

    RecyclerView rv_cc;
    LinearLayoutManager lot_cc_manager;

    FirebaseRecyclerAdapter<a_get_set, c_view_holder> fb_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_main);

        app = (a_application)getApplication();
        // start_from_main stays true while this screen is open; the back key handler below sets it
        // to false again.
        app.start_from_main = true;
        app.sample_design_package();
        set_user_data();
        // what this user has bought, and whether this user is a developer, are read from Firestore
        app.firestore.collection("DESIGN_PACKAGE").document(app.user_id).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // Both reads finish later on the main thread, so purchased_list and
                        // is_devloper keep their earlier values until these callbacks run. Only
                        // success listeners are attached, so a failed read leaves them unchanged.
                        app.purchased_list = documentSnapshot;
                    }
                });
        app.firestore.collection("USERS").document(app.user_id).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // Only the string "true" sets the flag; a Boolean field, a missing field
                        // or a missing document all give false.
                        app.is_devloper = "true".equals(documentSnapshot.get("DEVELOPER"));
                    }
                });

        btn_c_concept = findViewById(R.id.main_v_concept);
        btn_c_concept.setOnClickListener(this);

        btn_c_embroidery_design = findViewById(R.id.main_v_embroidery_design);
        btn_c_embroidery_design.setOnClickListener(this);

        btn_c_design_package = findViewById(R.id.main_v_design_package);
        btn_c_design_package.setOnClickListener(this);

        rv_cc = findViewById(R.id.main_v_recycler_view);
        lot_cc_manager = new LinearLayoutManager(this);
        // A horizontal row with reverse layout, so the last of the up to 50 children in the query
        // comes first in the row.
        lot_cc_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lot_cc_manager.setReverseLayout(true);
        lot_cc_manager.setStackFromEnd(true);
        rv_cc.setLayoutManager(lot_cc_manager);

        // limitToLast(50) keeps only the final 50 children of main_ref. The adapter listens for
        // live changes until cleanup in onDestroy.
        fb_adapter = new FirebaseRecyclerAdapter<a_get_set, c_view_holder>(
                a_get_set.class,
                R.layout.activity_c_rv_view,
                c_view_holder.class,
                app.main_ref.limitToLast(50)
        ) {
            @Override
            protected void populateViewHolder(c_view_holder viewHolder, a_get_set model, int position) {
                viewHolder.set_image_url(model.mainURL);
                // Taps on a strip image only vibrate and show a toast pointing to the embroidery
                // section; nothing is opened.
                viewHolder.imgv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        app.vibrate(35);
                        app.toast("this design is in EMBROIDERY DESIGN", true);
                    }
                });
            }
        };
        rv_cc.setAdapter(fb_adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            app.start_from_main = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cleanup removes the adapter's database listener, so updates stop arriving for this
        // finished screen.
        fb_adapter.cleanup();
    }

    @Override
    public void onClick(View v) {
        app.vibrate(35);
        // Each case stores the matching shared reference in app.intent_ref before starting its
        // screen. A click on any other view only vibrates.
        switch ( v.getId() ) {
            case R.id.main_v_concept:
                app.intent_ref = app.concept_ref;
                startActivity(new Intent(getBaseContext(), d_concept.class));
                break;
            case R.id.main_v_embroidery_design:
                app.intent_ref = app.design_ref;
                startActivity(new Intent(getBaseContext(), f_design.class));
                break;
            case R.id.main_v_design_package:
                app.intent_ref = app.design_package_ref;
                startActivity(new Intent(getBaseContext(), h_design_package.class));
                break;
        }
    }

    private void set_user_data(){

        // Firestore's update changes only an existing document, so it fails when this user has no
        // USERS document yet, among other failures. The failure handler then writes a complete
        // one.
        app.firestore.collection("USERS").document(app.user_id).update("LAST_LOGIN", app.get_time())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Map<String, Object> arr = new HashMap<>();
                        arr.put("STATE", "GOA");
                        arr.put("LAST_LOGIN", app.get_time());
                        arr.put("SIM_OPERATOR", app.sim_operator);
                        arr.put("COUNTRY", app.country);
                        arr.put("IMEI", app.imei);
                        // set writes the whole USERS document, replacing any fields not in arr.
                        // STATE is always the fixed value "GOA".
                        app.firestore.collection("USERS").document(app.user_id).set(arr);

                        Map<String, Object> ark = new HashMap<>();
                        // An empty map gives this user an empty DESIGN_PACKAGE document, replacing
                        // any existing one.
                        app.firestore.collection("DESIGN_PACKAGE").document(app.user_id).set(ark);
                    }
                });
    }

}
