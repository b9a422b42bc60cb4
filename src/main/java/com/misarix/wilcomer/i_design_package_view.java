/*
 * Shows one design package, picked by the last path segment of the launching intent's data URI, on
 * three tabs: a two-column image grid, a how-to panel and a payment web page. A value listener on
 * that package node fills the shared app.intent_h_* fields, sets the name and size labels, loads
 * the payment page for the price, binds the grid to the package's images child and selects the
 * design tab. Tapping purchase also writes a pending transaction record. onDestroy detaches the
 * package listener and the grid adapter, so both must stay reachable through the fields kept here.
 */
package com.misarix.wilcomer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class i_design_package_view extends AppCompatActivity {

    /**
     * Points at the images child of the current package; it is rebuilt on every change of the
     * package node.
     */
    DatabaseReference package_ref;
    /**
     * Kept so onDestroy can remove this exact listener from the same path it was added to.
     */
    ValueEventListener package_listener;

    LinearLayout lot_ic_how_to;
    TextView tv_ic_name, tv_ic_design, tv_ic_how_to, tv_ic_purchase, tv_ic_files_size;
    RecyclerView rv_ic_design;
    WebView wv_ic_purchase;

    /**
     * Replaced on every package update; lets_get_data cleans up the previous one before making a
     * new one.
     */
    FirebaseRecyclerAdapter<a_get_set, i_view_holder> fb_adapter_ic;
    GridLayoutManager glot_ic_manager;

    a_application app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_i_design_package_view);

        app = (a_application) getApplication();
        app.check_permission(this, null);
        app.clear_design_package_data();

        // The views are looked up before the listener is attached, because onDataChange writes to
        // them.
        all_find_view_id();
        // The listener fires once with the current value and again on each change of the package
        // node, so every edit re-runs the whole setup below. The intent must carry a data URI; its
        // last path segment is the package key, e.g. a URI ending in /p12 reads child p12.
        package_listener = app.design_package_ref.child(getIntent().getData().getLastPathSegment()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // a link to a package that is not there says so and shows nothing
                a_get_set design_package = dataSnapshot.getValue(a_get_set.class);
                if (design_package == null) {
                    app.toast("this design package is not available", true);
                    return;
                }
                // The labels, payment page, images path and purchase record all read the
                // app.intent_h_* fields after this call.
                app.get_design_package_data(design_package);
                tv_ic_name.setText(app.intent_h_name);
                // With 12 files and a size of 40 the label reads "has 12_files in 40_mb".
                tv_ic_files_size.setText("has " + app.intent_h_files + "_files in " + app.intent_h_size + "_mb");
                app.get_payment_URL(app.intent_h_price, wv_ic_purchase);

                // The images path uses intent_h_index from the package data, not the URI segment,
                // so the grid follows whatever index the stored package holds.
                package_ref = app.design_package_ref.child(app.intent_h_index).child("images");
                lets_get_data(package_ref);
                // performClick runs the design tab's listener, making the grid the default panel;
                // it also vibrates like a real tap.
                tv_ic_design.performClick();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                app.toast("this design package can't be loaded now", true);
            }
        });

        // Each tap both shows the payment page and writes a new pending transaction, so repeated
        // taps leave several records.
        tv_ic_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.vibrate(35);

                wv_ic_purchase.setVisibility(View.VISIBLE);

                // One time string serves as both transactionTime and the record key under
                // design_package_purchasing_ref.
                String time = app.get_time();
                tv_ic_purchase.setBackgroundResource(R.color.platinum_light);
                tv_ic_design.setBackgroundResource(R.color.white);
                tv_ic_how_to.setBackgroundResource(R.color.white);
                rv_ic_design.setVisibility(View.GONE);
                lot_ic_how_to.setVisibility(View.GONE);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("packageIndex", app.intent_h_index);
                map.put("packageName", app.intent_h_name);
                map.put("transactionStatus", "pending");
                map.put("packagePrice", app.intent_h_price);
                map.put("packageType", app.intent_h_type);
                map.put("packagePurchaser", app.user_id);
                map.put("transactionTime", time);
                map.put("packageFiles", app.intent_h_files);

                // setValue replaces anything already stored at that key, and the write's result is
                // not observed.
                app.design_package_purchasing_ref.child(time).setValue(map);
            }
        });


        // Each tab listener shows its own panel, highlights its own label and hides and whitens
        // the other two, so one panel is visible at a time.
        tv_ic_design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.vibrate(35);

                rv_ic_design.setVisibility(View.VISIBLE);
                tv_ic_design.setBackgroundResource(R.color.platinum_light);
                tv_ic_how_to.setBackgroundResource(R.color.white);
                tv_ic_purchase.setBackgroundResource(R.color.white);
                lot_ic_how_to.setVisibility(View.GONE);
                wv_ic_purchase.setVisibility(View.GONE);
            }
        });

        tv_ic_how_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.vibrate(35);

                lot_ic_how_to.setVisibility(View.VISIBLE);
                tv_ic_how_to.setBackgroundResource(R.color.platinum_light);
                tv_ic_purchase.setBackgroundResource(R.color.white);
                tv_ic_design.setBackgroundResource(R.color.white);
                wv_ic_purchase.setVisibility(View.GONE);
                rv_ic_design.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Binds the grid to the given images reference; each child is read as a_get_set, and only its
     * imageURL is used. Cleaning up the previous adapter first stops its listener from feeding a
     * grid it no longer drives.
     */
    public void lets_get_data(DatabaseReference package_ref) {
        if (fb_adapter_ic != null) {
            fb_adapter_ic.cleanup();
        }
        fb_adapter_ic = new FirebaseRecyclerAdapter<a_get_set, i_view_holder>(
                a_get_set.class, R.layout.activity_i_rv_view, i_view_holder.class, package_ref) {
            @Override
            protected void populateViewHolder(i_view_holder viewHolder, final a_get_set model, int position) {
                viewHolder.set_url(model.imageURL);
            }
        };
        rv_ic_design.setAdapter(fb_adapter_ic);
    }

    /**
     * Back is handled here only when app.start_from_main is false: the activity finishes and opens
     * h_design_package. Otherwise the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (!app.start_from_main)) {
            finish();
            if (!app.start_from_main) {
                startActivity(new Intent(getBaseContext(), h_design_package.class));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Rebuilds the same path from the intent to remove the listener added in onCreate.
        app.design_package_ref.child(getIntent().getData().getLastPathSegment()).removeEventListener(package_listener);
        if (fb_adapter_ic != null) {
            fb_adapter_ic.cleanup();
        }
    }

    public void all_find_view_id() {

        rv_ic_design = findViewById(R.id.design_package_view_rv_design);
        rv_ic_design.setHasFixedSize(false);
        // Two columns per row in the image grid.
        glot_ic_manager = new GridLayoutManager(this, 2);
        rv_ic_design.setLayoutManager(glot_ic_manager);

        lot_ic_how_to = findViewById(R.id.design_package_view_lot_how_to);
        wv_ic_purchase = findViewById(R.id.design_package_view_wv_purchase);
        // JavaScript is turned on for the page that get_payment_URL puts into this view.
        wv_ic_purchase.getSettings().setJavaScriptEnabled(true);

        tv_ic_purchase = findViewById(R.id.design_package_view_tv_purchase);
        tv_ic_design = findViewById(R.id.design_package_view_tv_design);
        tv_ic_how_to = findViewById(R.id.design_package_view_tv_how_to);
        tv_ic_name = findViewById(R.id.design_package_view_tv_name);
        tv_ic_files_size = findViewById(R.id.design_package_view_tv_files_size);
    }
}
