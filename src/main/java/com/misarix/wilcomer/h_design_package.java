/*
 * Shows design packages in two lists: a horizontal strip of packages the current user has bought,
 * and a two-column grid of packages for sale filtered by type. onCreate finds the views, binds the
 * strip to packages whose child named by app.user_id holds "true", then binds the grid to every
 * packageType starting with "package_". Each of the ten type tabs goes through onClick and
 * set_new_look, which highlights the tab and rebinds the grid with a narrower prefix. Tapping a
 * sale item opens its web page; tapping a bought item hands the package to app and opens
 * i_design_package_download.
 */
package com.misarix.wilcomer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.Query;

public class h_design_package extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ten filter tabs; set_new_look resets each of them by hand, so a new tab must be added there
     * and in onClick.
     */
    TextView tv_hc_butta, tv_hc_lace, tv_hc_figer, tv_hc_blowes, tv_hc_chain, tv_hc_top_dup, tv_hc_saree, tv_hc_kali, tv_hc_daman, tv_hc_jall;
    RecyclerView rv_hc, rv_hc_purchased;
    GridLayoutManager glotm_hc;
    LinearLayoutManager lotm_hc_purchased;
    a_application app;
    /**
     * Grid adapter; null until lets_get_filtered first runs from onCreate.
     */
    FirebaseRecyclerAdapter<a_get_set, h_view_holder> fb_adapter;
    FirebaseRecyclerAdapter<a_get_set, h_purchased_view_holder> fb_adapter_purchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_design_package);
        app = (a_application) getApplication();
        // Must run before the two list calls below, since both set adapters on recycler views
        // found here.
        all_find_view_id();
        lets_get_purchased(app.user_id);
        // Every tab prefix starts with "package_", so the grid opens showing all types before any
        // tab is tapped.
        lets_get_filtered("package_");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish() only marks the screen to close, so the startActivity below still runs;
            // c_main is opened in its place when app.start_from_main is false.
            finish();
            if (!app.start_from_main) {
                startActivity(new Intent(getBaseContext(), c_main.class));
            }
            // Returning true consumes the back key so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both adapters hold live database listeners, and cleanup detaches them when the screen is
        // destroyed.
        fb_adapter.cleanup();
        fb_adapter_purchased.cleanup();
    }

    public void all_find_view_id() {

        rv_hc_purchased = findViewById(R.id.design_package_v_recycler_view_purchased);
        rv_hc_purchased.setHasFixedSize(false);
        lotm_hc_purchased = new LinearLayoutManager(this);
        // reverseLayout together with stackFromEnd lays the strip out from its opposite end, so
        // items appear in reverse of the query's order.
        lotm_hc_purchased.setOrientation(LinearLayoutManager.HORIZONTAL);
        lotm_hc_purchased.setReverseLayout(true);
        lotm_hc_purchased.setStackFromEnd(true);
        rv_hc_purchased.setLayoutManager(lotm_hc_purchased);


        rv_hc = findViewById(R.id.design_package_v_recycler_view);
        rv_hc.setHasFixedSize(false);
        // Two columns, also laid out from the far end, which reverses the query's order.
        glotm_hc = new GridLayoutManager(this, 2);
        glotm_hc.setReverseLayout(true);
        rv_hc.setLayoutManager(glotm_hc);


        tv_hc_butta = findViewById(R.id.design_package_v_butta);
        tv_hc_butta.setOnClickListener(this);

        tv_hc_lace = findViewById(R.id.design_package_v_lace);
        tv_hc_lace.setOnClickListener(this);

        tv_hc_figer = findViewById(R.id.design_package_v_figer);
        tv_hc_figer.setOnClickListener(this);

        tv_hc_blowes = findViewById(R.id.design_package_v_blowes);
        tv_hc_blowes.setOnClickListener(this);

        tv_hc_chain = findViewById(R.id.design_package_v_chain);
        tv_hc_chain.setOnClickListener(this);

        tv_hc_top_dup = findViewById(R.id.design_package_v_top_dup);
        tv_hc_top_dup.setOnClickListener(this);

        tv_hc_saree = findViewById(R.id.design_package_v_saree);
        tv_hc_saree.setOnClickListener(this);

        tv_hc_kali = findViewById(R.id.design_package_v_kali);
        tv_hc_kali.setOnClickListener(this);

        tv_hc_daman = findViewById(R.id.design_package_v_daman);
        tv_hc_daman.setOnClickListener(this);

        tv_hc_jall = findViewById(R.id.design_package_v_jall);
        tv_hc_jall.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        app.vibrate(35);
        rv_hc.removeAllViewsInLayout();
        // Each case passes its tab's own prefix, so a tap narrows the grid from the all-types list
        // shown at start.
        switch (view.getId()) {

            case R.id.design_package_v_butta: {
                set_new_look(view, "package_butta");
                break;
            }
            case R.id.design_package_v_lace: {
                set_new_look(view, "package_lace");
                break;
            }
            case R.id.design_package_v_figer: {
                set_new_look(view, "package_figer");
                break;
            }
            case R.id.design_package_v_blowes: {
                set_new_look(view, "package_blowes");
                break;
            }
            case R.id.design_package_v_chain: {
                set_new_look(view, "package_chain");
                break;
            }
            case R.id.design_package_v_top_dup: {
                set_new_look(view, "package_top_dup");
                break;
            }
            case R.id.design_package_v_saree: {
                set_new_look(view, "package_saree");
                break;
            }
            case R.id.design_package_v_kali: {
                set_new_look(view, "package_kali");
                break;
            }
            case R.id.design_package_v_daman: {
                set_new_look(view, "package_daman");
                break;
            }
            case R.id.design_package_v_jall: {
                set_new_look(view, "package_jall");
                break;
            }
        }
    }

    /**
     * Replaces the grid adapter with one bound to packages whose packageType starts with look. It
     * runs again on every tab tap, and the replaced adapter stops listening.
     */
    public void lets_get_filtered(String look) {

        // startAt(look) with look plus a very high Unicode character as endAt bounds a prefix
        // range. Example: "package_lace" matches "package_lace" and "package_lace_x", while the
        // initial "package_" matches all ten tab types.
        Query query = app.design_package_ref.orderByChild("packageType").startAt(look).endAt(look + "\uf8ff");
        if (fb_adapter != null) {
            fb_adapter.cleanup();
        }

        fb_adapter = new FirebaseRecyclerAdapter<a_get_set, h_view_holder>(a_get_set.class, R.layout.activity_h_rv_view, h_view_holder.class, query) {
            @Override
            protected void populateViewHolder(h_view_holder holderview, final a_get_set getset, int i) {

                holderview.setName(getset.packageName);
                holderview.setFiles(getset.packageFiles);
                holderview.setSize(getset.packageSize);
                holderview.setDetails(getset.packageDetails);
                holderview.setPrice(getset.packagePrice);
                holderview.holder_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        app.vibrate(35);
                        // The page is addressed by getset.packageIndex; getset is final so this
                        // listener can read it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/design_package/" + getset.packageIndex)));
                    }
                });
            }

        };
        rv_hc.setAdapter(fb_adapter);
    }

    public void lets_get_purchased(String user_id) {

        // Lists packages that have a child named by the user's id holding the string "true". For
        // user id "u1", a package with u1: "true" appears, one where u1 is absent or "false" does
        // not.
        fb_adapter_purchased = new FirebaseRecyclerAdapter<a_get_set, h_purchased_view_holder>(a_get_set.class, R.layout.activity_h_rv_purchased_view, h_purchased_view_holder.class, app.design_package_ref.orderByChild(user_id).equalTo("true")) {
            @Override
            protected void populateViewHolder(h_purchased_view_holder holderpurchasedview, final a_get_set getset, int i) {

                holderpurchasedview.setName(getset.packageName);
                holderpurchasedview.setFiles(getset.packageFiles);
                holderpurchasedview.setSize(getset.packageSize);
                holderpurchasedview.holder_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        app.vibrate(35);
                        // The package goes to app before the download screen starts, because that
                        // screen reads its paths from app fields such as intent_h_index and
                        // intent_h_name, not from intent extras.
                        app.get_design_package_data(getset);
                        startActivity(new Intent(getBaseContext(), i_design_package_download.class));
                    }
                });
            }

        };
        rv_hc_purchased.setAdapter(fb_adapter_purchased);
    }

    public void set_new_look(View view, String look) {

        // All ten tabs go back to white so only the tapped view, set below, stays highlighted.
        tv_hc_butta.setBackgroundResource(R.color.white);
        tv_hc_lace.setBackgroundResource(R.color.white);
        tv_hc_figer.setBackgroundResource(R.color.white);
        tv_hc_blowes.setBackgroundResource(R.color.white);
        tv_hc_chain.setBackgroundResource(R.color.white);
        tv_hc_top_dup.setBackgroundResource(R.color.white);
        tv_hc_saree.setBackgroundResource(R.color.white);
        tv_hc_kali.setBackgroundResource(R.color.white);
        tv_hc_daman.setBackgroundResource(R.color.white);
        tv_hc_jall.setBackgroundResource(R.color.white);

        view.setBackgroundResource(R.color.platinum_light);
        lets_get_filtered(look);
    }
}
