/*
 * Gallery of concept images from app.concept_ref in a two-column grid, with nine category labels
 * that swap the grid's data for a query filtered by imageType prefix. onCreate finds the views,
 * starts the ad timer and then loads the unfiltered list. A label click resets every label's
 * background, highlights the clicked one, and replaces the adapter after cleaning up the old one.
 * Tapping a tile opens e_concept_view with that tile's imageURL. The adapter and the timer are
 * both released in onDestroy.
 */
package com.misarix.wilcomer;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class d_concept extends AppCompatActivity implements View.OnClickListener {

    a_application app;

    RecyclerView rv_c;
    FirebaseRecyclerAdapter<a_get_set, d_view_holder> fb_adapter;

    TextView tv_dc_blowes;
    TextView tv_dc_bollywood;
    TextView tv_dc_chaniya_choli;
    TextView tv_dc_garment;
    TextView tv_dc_gown;
    TextView tv_dc_kurti;
    TextView tv_dc_lace;
    TextView tv_dc_salwar_suit;
    TextView tv_dc_saree;

    /**
     * A new interstitial replaces this one on every timer tick, so only the most recent ad is
     * referenced.
     */
    private InterstitialAd                ads_poster;
    CountDownTimer ads_timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_d_concept);

        // Views are found first, then app is read, and only then is the first adapter built,
        // because lets_get_all needs both rv_c and app.
        all_find_view_id();
        app = (a_application)getApplication();
        lets_get_all();
    }

    public void all_find_view_id(){

        rv_c = findViewById(R.id.concept_v_recycler_view);
        rv_c.setHasFixedSize(false);
        rv_c.setLayoutManager(new GridLayoutManager(this,2));

        tv_dc_blowes = findViewById(R.id.concept_v_blowes);
        tv_dc_blowes.setOnClickListener(this);

        tv_dc_bollywood = findViewById(R.id.concept_v_bollywood);
        tv_dc_bollywood.setOnClickListener(this);

        tv_dc_chaniya_choli = findViewById(R.id.concept_v_chaniya_choli);
        tv_dc_chaniya_choli.setOnClickListener(this);

        tv_dc_garment = findViewById(R.id.concept_v_garment);
        tv_dc_garment.setOnClickListener(this);

        tv_dc_gown = findViewById(R.id.concept_v_gown);
        tv_dc_gown.setOnClickListener(this);

        tv_dc_kurti = findViewById(R.id.concept_v_kurti);
        tv_dc_kurti.setOnClickListener(this);

        tv_dc_lace = findViewById(R.id.concept_v_lace);
        tv_dc_lace.setOnClickListener(this);

        tv_dc_salwar_suit = findViewById(R.id.concept_v_salwar_suit);
        tv_dc_salwar_suit.setOnClickListener(this);

        tv_dc_saree = findViewById(R.id.concept_v_saree);
        tv_dc_saree.setOnClickListener(this);

        // Runs for 7,200,000 ms (two hours) with a tick every 60,000 ms (one minute). An
        // interstitial is therefore requested at start and then about once a minute, roughly 120
        // times in all. onFinish does nothing.
        ads_timer = new CountDownTimer(7200000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {

                ads_poster = new InterstitialAd(d_concept.this);
                ads_poster.setAdUnitId(getString(R.string.admob_poster));
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                ads_poster.loadAd(adRequest);
                ads_poster.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Each ad is shown as soon as it has loaded.
                        ads_poster.show();
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        }.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels the ad timer here; onDestroy cancels it when the screen goes otherwise.
            ads_timer.cancel();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ads_timer.cancel();
        // fb_adapter is already set here because onCreate builds the first adapter.
        fb_adapter.cleanup();
    }

    @Override
    public void onClick(View v) {
        app.vibrate(35);
        // Clears the grid's current rows before the next query's adapter is attached.
        rv_c.removeAllViewsInLayout();
        // Each label maps to its own imageType prefix with the same limit of 2000. The clicked
        // view is passed on so it can be highlighted.
        switch (v.getId()) {
            case R.id.concept_v_blowes:
                set_new_look(v, "concept-blowes", 2000);
                break;
            case R.id.concept_v_bollywood:
                set_new_look(v, "concept-bollywood", 2000);
                break;
            case R.id.concept_v_chaniya_choli:
                set_new_look(v, "concept-chaniya_choli", 2000);
                break;
            case R.id.concept_v_garment:
                set_new_look(v, "concept-garment", 2000);
                break;
            case R.id.concept_v_gown:
                set_new_look(v, "concept-gown", 2000);
                break;
            case R.id.concept_v_kurti:
                set_new_look(v, "concept-kurti", 2000);
                break;
            case R.id.concept_v_lace:
                set_new_look(v, "concept-lace", 2000);
                break;
            case R.id.concept_v_salwar_suit:
                set_new_look(v, "concept-salwar_suit", 2000);
                break;
            case R.id.concept_v_saree:
                set_new_look(v, "concept-saree", 2000);
                break;
        }
    }

    public void lets_get_filtered(final String type, int limit){

        // prefix match on imageType; the replaced adapter stops listening
        fb_adapter.cleanup();
        // Example: type "concept-gown" matches imageType values from "concept-gown" up to
        // "concept-gown" followed by U+F8FF, such as "concept-gown2". limitToLast(2000) then keeps
        // the last 2000 of these in imageType order.
        fb_adapter = new FirebaseRecyclerAdapter<a_get_set, d_view_holder>(
                a_get_set.class,
                R.layout.activity_d_concept_rv_view,
                d_view_holder.class,
                app.concept_ref.orderByChild("imageType").startAt(type).endAt(type + "\uf8ff")
                                .limitToLast(limit)
        ) {
            @Override
            protected void populateViewHolder(d_view_holder viewHolder, final a_get_set model, int position) {

                // model is final and captured per bind, so each tile opens the URL of the item it
                // was bound to.
                viewHolder.imgv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        e_concept_view photo_dialog = new e_concept_view(d_concept.this);
                        photo_dialog.image_url = model.imageURL;
                        photo_dialog.show();
                    }
                });
                viewHolder.set_url(model.imageURL);
            }
        };
        rv_c.setAdapter(fb_adapter);
    }

    public void lets_get_all(){

        // Unfiltered list holding the last 450 children of concept_ref. No earlier adapter is
        // cleaned up here; this runs from onCreate, before any other adapter exists.
        fb_adapter = new FirebaseRecyclerAdapter<a_get_set, d_view_holder>(
                a_get_set.class,
                R.layout.activity_d_concept_rv_view,
                d_view_holder.class,
                app.concept_ref.limitToLast(450)
        ) {
            @Override
            protected void populateViewHolder(d_view_holder viewHolder, final a_get_set model, int position) {

                viewHolder.imgv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        e_concept_view photo_dialog = new e_concept_view(d_concept.this);
                        photo_dialog.image_url = model.imageURL;
                        photo_dialog.show();
                    }
                });
                viewHolder.set_url(model.imageURL);
            }
        };
        rv_c.setAdapter(fb_adapter);
    }

    public void set_new_look(View v, String filter, int limit){

        // All nine labels return to white first, so only the clicked one ends up highlighted.
        tv_dc_blowes.setBackgroundResource(R.color.white);
        tv_dc_bollywood.setBackgroundResource(R.color.white);
        tv_dc_chaniya_choli.setBackgroundResource(R.color.white);
        tv_dc_garment.setBackgroundResource(R.color.white);
        tv_dc_gown.setBackgroundResource(R.color.white);
        tv_dc_kurti.setBackgroundResource(R.color.white);
        tv_dc_lace.setBackgroundResource(R.color.white);
        tv_dc_salwar_suit.setBackgroundResource(R.color.white);
        tv_dc_saree.setBackgroundResource(R.color.white);

        v.setBackgroundResource(R.color.platinum_light);

        lets_get_filtered(filter, limit);
    }

}
