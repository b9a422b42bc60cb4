/*
 * Lists design purchase records in a reversed vertical list. A developer (app.is_devloper) sees
 * every record under design_purchasing_ref and can tap a poster to move its status from pending to
 * received_by_wilcomer and then to received_by_you. The first step also sets a flag in the
 * purchaser's Firestore document and sends two SMS. Other users see only records whose
 * designCreator is their own id, with no tap action. all_find_view_id must run first because it
 * sets app.
 */
package com.misarix.wilcomer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.Query;

import java.util.HashMap;
import java.util.Map;

public class x_designer_console extends AppCompatActivity {

    FirebaseRecyclerAdapter<a_get_set, x_view_holder> fb_adapter;
    LinearLayoutManager lot_xc_manager;

    ProgressBar prgrsbr_xc;
    RecyclerView rv_xc;

    a_application app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x_designer_console);
        // Besides finding views, this assigns app, which the is_devloper check on the next line
        // reads.
        all_find_view_id();

        if (app.is_devloper) {
            fb_adapter = new FirebaseRecyclerAdapter<a_get_set, x_view_holder>(a_get_set.class, R.layout.activity_x_rv_view, x_view_holder.class, app.design_purchasing_ref) {
                @Override
                protected void populateViewHolder(final x_view_holder viewHolder, final a_get_set model, int position) {
                    // The record key comes from the adapter's reference, since the model holds no
                    // key; the tap uses it to update the same child.
                    final String hold_key = getRef(position).getKey();
                    viewHolder.name.setText(model.designName);
                    viewHolder.set_poster(model.designPoster);
                    viewHolder.is_purchased.setText(model.designIsPurchased);

                    // The status is captured at bind time. The adapter rebinds a row when its
                    // child changes, so the next tap sees the new status.
                    final String payment_status = model.designIsPurchased;

                    viewHolder.set_price(model.designPrice);
                    viewHolder.set_type(model.designType, model.designSubType);

                    viewHolder.imgv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            app.vibrate(70);

                            Map<String, Object> map = new HashMap<>();
                            // Any status other than the two cases, e.g. received_by_you, makes a
                            // tap do nothing beyond the vibration.
                            switch (payment_status) {
                                case "pending":
                                    // Sets the field named by designIndex to "true" in the
                                    // purchaser's document in DESIGN_PACKAGE. A Firestore update
                                    // fails if that document does not exist, and its result is not
                                    // awaited.
                                    app.firestore.collection("DESIGN_PACKAGE").document(model.designPurchaser).update(model.designIndex, "true");
                                    map.put("designIsPurchased", "received_by_wilcomer");
                                    // updateChildren changes only designIsPurchased and leaves the
                                    // other fields of the record as they are.
                                    app.design_purchasing_ref.child(hold_key).updateChildren(map);

                                    //Send SMS
                                    app.send_design_activation_sms(model.designName, model.designPurchaser);
                                    app.send_design_sale_sms(model.designName, model.designCreator);
                                    break;

                                case "received_by_wilcomer":
                                    map.put("designIsPurchased", "received_by_you");
                                    app.design_purchasing_ref.child(hold_key).updateChildren(map);
                                    break;
                            }
                        }
                    });
                }
            };
            rv_xc.setAdapter(fb_adapter);
            // The progress bar is hidden as soon as the adapter is attached, not when the first
            // data arrives.
            prgrsbr_xc.setVisibility(View.INVISIBLE);
        } else {
            // The query keeps only records whose designCreator equals this user's id.
            Query creator_ref = app.design_purchasing_ref.orderByChild("designCreator").equalTo(app.user_id);
            fb_adapter = new FirebaseRecyclerAdapter<a_get_set, x_view_holder>(a_get_set.class, R.layout.activity_x_rv_view, x_view_holder.class, creator_ref) {
                @Override
                protected void populateViewHolder(final x_view_holder viewHolder, final a_get_set model, int position) {
                    viewHolder.name.setText(model.designName);
                    viewHolder.set_poster(model.designPoster);
                    viewHolder.is_purchased.setText(model.designIsPurchased);
                    viewHolder.set_price(model.designPrice);
                    viewHolder.set_type(model.designType, model.designSubType);
                }
            };
            rv_xc.setAdapter(fb_adapter);
            prgrsbr_xc.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter's database listeners along with the activity.
        fb_adapter.cleanup();
    }

    public void all_find_view_id() {
        app = (a_application) getApplication();

        prgrsbr_xc = findViewById(R.id.designer_console_v_prgrsbr);
        prgrsbr_xc.setVisibility(View.VISIBLE);

        rv_xc = findViewById(R.id.designer_console_v_recycler_view);
        lot_xc_manager = new LinearLayoutManager(this);
        lot_xc_manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout together with stack-from-end puts the last child in query order at the
        // top and opens the list at that end.
        lot_xc_manager.setReverseLayout(true);
        lot_xc_manager.setStackFromEnd(true);
        rv_xc.setLayoutManager(lot_xc_manager);
    }
}
