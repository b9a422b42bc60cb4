/*
 * Shows the records under app.design_ref as a horizontal row of posters and lets the user narrow
 * the row by category. onCreate first binds the views and the a_application instance through
 * all_find_view_id, then attaches an adapter filtered on designLive. A category tap runs onClick,
 * then set_new_look, then lets_get_data, which replaces that adapter with one filtered on
 * designType. fb_adapter always holds the one live adapter, and onDestroy cleans up whichever is
 * current. Tapping a poster loads its record into app and opens g_design_view; the add button
 * clears app's design data and opens f_design_uploader.
 */
package com.misarix.wilcomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.firebase.ui.database.FirebaseRecyclerAdapter;

public class f_design extends AppCompatActivity implements View.OnClickListener {
    a_application app;

    ImageView imgv_fc_logo;
    ProgressBar prgrsbr_fc;

    RecyclerView rv_fc;
    LinearLayoutManager lot_fc_manager;
    FirebaseRecyclerAdapter<a_get_set, f_view_holder> fb_adapter;

    Button btn_fc_blowes, btn_fc_garment, btn_fc_top_dup,
            btn_fc_saree, btn_fc_chaniya_choli, btn_fc_chain,
            btn_fc_single_head, btn_fc_cording;
    Button btn_fc_add;

    String name_of_item = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_design);

        // Has to run before the adapter is built, because it assigns app, whose design_ref and
        // is_devloper the query below reads, and rv_fc, which receives the adapter.
        all_find_view_id();
        // The default list holds only records whose designLive equals the string "true"; a boolean
        // true or any other value is left out. A developer sees the designs waiting for review
        // (designLive "false") instead.
        fb_adapter = new FirebaseRecyclerAdapter<
                a_get_set, f_view_holder>(a_get_set.class, R.layout.activity_f_rv_view,
                f_view_holder.class, app.design_ref.orderByChild("designLive").equalTo(app.is_devloper ? "false" : "true")) {
            @Override
            protected void populateViewHolder(
                    final f_view_holder viewHolder,
                    final a_get_set model,
                    int position) {
                // Each row shows only its poster; the listener captures this row's model, so a tap
                // loads exactly the record that was bound here.
                viewHolder.set_poster_url(model.designPoster);
                viewHolder.holder_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clear_design_data runs before get_design_data, so the record copied into
                        // app from the model starts from a cleared state before g_design_view is
                        // started.
                        app.clear_design_data();
                        app.get_design_data(model);
                        startActivity(new Intent(getBaseContext(), g_design_view.class));
                    }
                });
            }
        };
        rv_fc.setAdapter(fb_adapter);
        // The spinner is hidden as soon as the adapter is attached, not when rows arrive;
        // all_find_view_id made it visible.
        prgrsbr_fc.setVisibility(View.INVISIBLE);

//        add design button
        btn_fc_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever design was last loaded into app is cleared before f_design_uploader
                // starts.
                app.clear_design_data();
                startActivity(new Intent(getBaseContext(), f_design_uploader.class));
            }
        });
    }

    /**
     * Builds a fresh adapter for the current name_of_item and swaps it in; the replaced one stops
     * listening. Category lists filter
     * only on designType, so designLive plays no part here.
     */
    private  void lets_get_data(){
        // cleanup runs on the old adapter before fb_adapter is overwritten, so its query listener
        // is released; without it the old query would keep running with no reference left to stop
        // it.
        fb_adapter.cleanup();
        fb_adapter=new FirebaseRecyclerAdapter<
                a_get_set, f_view_holder>(
                a_get_set.class,R.layout.activity_f_rv_view,
                f_view_holder.class,
                app.design_ref.orderByChild("designType").equalTo(name_of_item))
        {
            @Override
            protected void populateViewHolder(
                    final f_view_holder viewHolder,
                    final a_get_set model,
                    int position) {
                viewHolder.set_poster_url(model.designPoster);
                viewHolder.holder_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.clear_design_data();
                        app.get_design_data(model);
                        startActivity(new Intent(getBaseContext(),g_design_view.class));
                    }
                });

            }
        };
        rv_fc.setAdapter(fb_adapter);
        // As in onCreate, the spinner that onClick showed is hidden right after the swap, not when
        // data comes in.
        prgrsbr_fc.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listener of whichever adapter is current, either the one from onCreate or
        // the last one built by lets_get_data.
        fb_adapter.cleanup();
    }

    public void all_find_view_id() {
        // app is assigned here, so any code in onCreate that reads app must come after this call.
        app = (a_application) getApplication();
        imgv_fc_logo = findViewById(R.id.design_v_logo);
        prgrsbr_fc = findViewById(R.id.design_v_prgrsbr);
        prgrsbr_fc.setVisibility(View.VISIBLE);
        rv_fc = findViewById(R.id.design_v_recycler_view);
        lot_fc_manager = new LinearLayoutManager(this);
        // A horizontal row with reverseLayout lays items out in reverse order, and stackFromEnd
        // anchors them to the end of the row instead of its start.
        lot_fc_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lot_fc_manager.setReverseLayout(true);
        lot_fc_manager.setStackFromEnd(true);
        rv_fc.setLayoutManager(lot_fc_manager);

        // All eight category buttons route to this activity's onClick; btn_fc_add gets its own
        // listener in onCreate, so it never reaches the category switch.
        btn_fc_blowes = findViewById(R.id.design_v_blowes);
        btn_fc_blowes.setOnClickListener(this);
        btn_fc_garment = findViewById(R.id.design_v_garment);
        btn_fc_garment.setOnClickListener(this);
        btn_fc_top_dup = findViewById(R.id.design_v_top_dup);
        btn_fc_top_dup.setOnClickListener(this);
        btn_fc_saree = findViewById(R.id.design_v_saree);
        btn_fc_saree.setOnClickListener(this);
        btn_fc_chaniya_choli = findViewById(R.id.design_v_chaniya_choli);
        btn_fc_chaniya_choli.setOnClickListener(this);
        btn_fc_chain = findViewById(R.id.design_v_chain);
        btn_fc_chain.setOnClickListener(this);
        btn_fc_single_head = findViewById(R.id.design_v_single_head);
        btn_fc_single_head.setOnClickListener(this);
        btn_fc_cording = findViewById(R.id.design_v_cording);
        btn_fc_cording.setOnClickListener(this);
        btn_fc_add = findViewById(R.id.design_v_add);

    }

    @Override
    public void onClick(View v) {
        // Every category tap gives a 35 ms vibration, clears the rows on screen and shows the
        // spinner before the new query is set up.
        Vibrator vibrator = (Vibrator)
                getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(35);
        rv_fc.removeAllViewsInLayout();
        prgrsbr_fc.setVisibility(View.VISIBLE);
        // Each button id maps to a designType value with the "live__" prefix, which is the form
        // the category query matches.
        switch (v.getId()){
            case R.id.design_v_blowes :
                set_new_look("live__blowes",v);
                break;
            case R.id.design_v_garment:
                set_new_look("live__garment",v);
                break;
            case R.id.design_v_top_dup:
                set_new_look("live__top_dup",v);
                break;
            case R.id.design_v_saree:
                set_new_look("live__saree",v);
                break;
            case R.id.design_v_chaniya_choli:
                set_new_look("live__chaniya_choli",v);
                break;
            case R.id.design_v_chain:
                set_new_look("live__chain",v);
                break;
            case R.id.design_v_single_head:
                set_new_look("live__single_head",v);
                break;
            case R.id.design_v_cording:
                set_new_look("live__cording",v);
                break;
        }




    }

    /**
     * Resets all eight category buttons to the platinum background, then marks the tapped view
     * yellow, so only one category looks selected; the field is set before lets_get_data because
     * that method reads name_of_item, not this parameter.
     */
    public void set_new_look(String name_of_item, View  view){
        btn_fc_blowes.setBackgroundResource(R.drawable.button_round_platinum);
        btn_fc_garment.setBackgroundResource(R.drawable.button_round_platinum);
        btn_fc_top_dup.setBackgroundResource(R.drawable.button_round_platinum);
        btn_fc_saree.setBackgroundResource(R.drawable.button_round_platinum);
        btn_fc_chaniya_choli.setBackgroundResource(R.drawable.button_round_platinum);
        btn_fc_chain.setBackgroundResource(R.drawable.button_round_platinum);
        btn_fc_single_head.setBackgroundResource(R.drawable.button_round_platinum);
        btn_fc_cording.setBackgroundResource(R.drawable.button_round_platinum);
        view.setBackgroundResource(R.drawable.button_round_yellow);
        this.name_of_item=name_of_item;
        lets_get_data();
    }
}
