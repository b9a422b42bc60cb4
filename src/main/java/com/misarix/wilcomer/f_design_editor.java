/*
 * Edits one stored design whose values an earlier screen put on app. onCreate binds the views,
 * fills every input and spinner from app's intent_f_* values, loads six poster images with Glide
 * and wires three buttons. Save writes the edited fields back under app.intent_f_index. Delete
 * tries to remove twelve storage files and then removes the record. Review sets app.intent_ref
 * before opening x_designer_console. Tapping one of the six images makes that image's URL the
 * record's designPoster. Every write targets the child of app.design_ref named by
 * app.intent_f_index, so that value must be set before this activity starts.
 */
package com.misarix.wilcomer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

public class f_design_editor extends AppCompatActivity implements View.OnClickListener {
    a_application app;

    Button btn_fc_save,btn_fc_del,btn_fc_review;
    EditText tv_fc_name,tv_fc_stitch;
    Spinner sp_fc_type,sp_fc_sub_type,sp_fc_punching,sp_fc_area;
    EditText tv_fc_colour;
    Spinner sp_fc_price;
    EditText tv_fc_details;
    ImageView imgv_fc_1,imgv_fc_2,imgv_fc_3,imgv_fc_4,imgv_fc_5,imgv_fc_6;

    FirebaseStorage firebase_storage ;
    StorageReference storage_ref_poster_1,storage_ref_poster_2,storage_ref_poster_3,storage_ref_poster_4,storage_ref_poster_5,storage_ref_poster_6;
    StorageReference storage_ref_design_1,storage_ref_design_2,storage_ref_design_3,storage_ref_design_4,storage_ref_design_5,storage_ref_design_6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_design_editor);
        // Has to run first, because it assigns app and every view that the following lines fill.
        all_find_view_id();

//        set firebase storage ref
        firebase_storage=FirebaseStorage.getInstance(getString(R.string.firebase_storage));


//        set intent data
        tv_fc_name.setText(app.intent_f_name);
        tv_fc_stitch.setText(app.intent_f_stitch);
        // The type spinner gets only the part after "__", so "live__saree" selects "saree"; a design
        // waiting for review keeps the plain "saree".
        String type[]=app.intent_f_type.split("__");
        sp_fc_type.setSelection(((ArrayAdapter)sp_fc_type.getAdapter()).getPosition(type[type.length-1]));
        // Each spinner is positioned by looking up the stored string in its own ArrayAdapter, so a
        // stored value only selects an entry when it matches that entry's text exactly.
        sp_fc_sub_type.setSelection(((ArrayAdapter)sp_fc_sub_type.getAdapter()).getPosition(app.intent_f_sub_type));
        sp_fc_punching.setSelection(((ArrayAdapter)sp_fc_punching.getAdapter()).getPosition(app.intent_f_punching));
        sp_fc_area.setSelection(((ArrayAdapter)sp_fc_area.getAdapter()).getPosition(app.intent_f_area));
        tv_fc_colour.setText(app.intent_f_colour);
        sp_fc_price.setSelection(((ArrayAdapter)sp_fc_price.getAdapter()).getPosition(app.intent_f_price));
        tv_fc_details.setText(app.intent_f_details);

        // Each of the six Glide loads uses a listener whose callbacks both return false, which
        // leaves Glide's normal handling in place: a loaded image is set into its view, and a
        // failure is handled as Glide would without a listener.
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_1)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_1);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_2)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_2);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_3)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_3);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_4)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_4);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_5)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_5);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_6)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_6);

//        set on click for buttons
        btn_fc_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new values are gathered from the current state of every input and spinner,
                // so a field the user never touched is written back with the value it was filled
                // with.
                app.vibrate(35);
                Map<String, Object> map = new HashMap<>();
                map.put("designName", tv_fc_name.getText().toString());
                map.put("designStitch", tv_fc_stitch.getText().toString());
                // The type spinner was positioned on the text after "__", so a record loaded as
                // "live__saree" is written back with what the spinner shows, for example "saree",
                // which f_design's category query for "live__saree" does not match.
                map.put("designType", sp_fc_type.getSelectedItem().toString());
                map.put("designSubType", sp_fc_sub_type.getSelectedItem().toString());
                map.put("designPuncing", sp_fc_punching.getSelectedItem().toString());
                map.put("designArea", sp_fc_area.getSelectedItem().toString());
                map.put("designColour", tv_fc_colour.getText().toString());
                map.put("designPrice", sp_fc_price.getSelectedItem().toString());
                map.put("designDetails", tv_fc_details.getText().toString());
                // designLive is written as "false" on every save, so a saved design leaves
                // f_design's default list and moves to the list a developer sees, until something
                // sets it back to "true".
                map.put("designLive", "false");

                // updateChildren changes only the keys in the map, so designPoster and the image
                // URLs stay as they are; finish and the toast run right away, without waiting for
                // the write to complete.
                app.design_ref.child(app.intent_f_index).updateChildren(map);
                finish();
                app.toast("your DESIGN data is update",true);
            }
        });
        btn_fc_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                try for delete poster and design from storage
                try {
                    app.delete_file(storage_ref_poster_1,app.intent_f_poster_1);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_poster_2,app.intent_f_poster_2);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_poster_3,app.intent_f_poster_3);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_poster_4,app.intent_f_poster_4);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_poster_5,app.intent_f_poster_5);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_poster_6,app.intent_f_poster_6);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_design_1,app.intent_f_design_1);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_design_2,app.intent_f_design_2);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_design_3,app.intent_f_design_3);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_design_4,app.intent_f_design_4);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_design_5,app.intent_f_design_5);
                }catch (Exception e){

                }
                try {
                    app.delete_file(storage_ref_design_6,app.intent_f_design_6);
                }catch (Exception e){

                }

                // The record is removed after all twelve delete attempts, whether or not any of
                // them threw.
                app.design_ref.child(app.intent_f_index).removeValue();
                finish();
                app.toast("your DESIGN is DELETE",true);
            }
        });
        btn_fc_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intent_ref is assigned before the activity is started, so the value is already
                // in place when x_designer_console runs.
                app.intent_ref=app.design_purchasing_ref;
                startActivity(new Intent(getBaseContext(),x_designer_console.class));
            }
        });
    }

    public void all_find_view_id() {
        // app is assigned before any view lookup, and onCreate reads it right after this method
        // returns.
        app = (a_application) getApplication();

        btn_fc_save=findViewById(R.id.f_design_editor_v_save);
        btn_fc_del=findViewById(R.id.f_design_editor_v_del);
        btn_fc_review=findViewById(R.id.f_design_editor_v_review);
        tv_fc_name=findViewById(R.id.f_design_editor_v_name);
        tv_fc_stitch=findViewById(R.id.f_design_editor_v_stitch);
        sp_fc_type=findViewById(R.id.f_design_editor_v_type);
        sp_fc_sub_type=findViewById(R.id.f_design_editor_v_sub_type);
        sp_fc_punching=findViewById(R.id.f_design_editor_v_punching);
        sp_fc_area=findViewById(R.id.f_design_editor_v_area);
        tv_fc_colour=findViewById(R.id.f_design_editor_v_colour);
        sp_fc_price=findViewById(R.id.f_design_editor_v_price);
        tv_fc_details=findViewById(R.id.f_design_editor_v_details);
        imgv_fc_1=findViewById(R.id.f_design_editor_v_imgv_1);
        // The six image views route to this activity's onClick; the three buttons get their own
        // listeners in onCreate.
        imgv_fc_1.setOnClickListener(this);
        imgv_fc_2=findViewById(R.id.f_design_editor_v_imgv_2);
        imgv_fc_2.setOnClickListener(this);
        imgv_fc_3=findViewById(R.id.f_design_editor_v_imgv_3);
        imgv_fc_3.setOnClickListener(this);
        imgv_fc_4=findViewById(R.id.f_design_editor_v_imgv_4);
        imgv_fc_4.setOnClickListener(this);
        imgv_fc_5=findViewById(R.id.f_design_editor_v_imgv_5);
        imgv_fc_5.setOnClickListener(this);
        imgv_fc_6=findViewById(R.id.f_design_editor_v_imgv_6);
        imgv_fc_6.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        app.vibrate(35);
        // Each image case writes only designPoster, using that slot's URL, so tapping the third
        // image stores intent_f_poster_3. Unlike save, this leaves designLive and every other
        // field unchanged and keeps the editor open.
        Map<String, Object> map = new HashMap<>();
        switch (view.getId()){
            case R.id.f_design_editor_v_imgv_1 :
                map.put("designPoster", app.intent_f_poster_1);
                app.toast("FRIST image is show as POSTER",true);
                app.design_ref.child(app.intent_f_index).updateChildren(map);
                break;
            case R.id.f_design_editor_v_imgv_2:
                map.put("designPoster", app.intent_f_poster_2);
                app.toast("SECOND image is show as POSTER",true);
                app.design_ref.child(app.intent_f_index).updateChildren(map);
                break;
            case R.id.f_design_editor_v_imgv_3:
                map.put("designPoster", app.intent_f_poster_3);
                app.toast("THIRD image is show as POSTER",true);
                app.design_ref.child(app.intent_f_index).updateChildren(map);
                break;
            case R.id.f_design_editor_v_imgv_4:
                map.put("designPoster", app.intent_f_poster_4);
                app.toast("FOURTH image is show as POSTER",true);
                app.design_ref.child(app.intent_f_index).updateChildren(map);
                break;
            case R.id.f_design_editor_v_imgv_5:
                map.put("designPoster", app.intent_f_poster_5);
                app.toast("FIFTH image is show as POSTER",true);
                app.design_ref.child(app.intent_f_index).updateChildren(map);
                break;
            case R.id.f_design_editor_v_imgv_6:
                map.put("designPoster", app.intent_f_poster_6);
                app.toast("SIXTH image is show as POSTER",true);
                app.design_ref.child(app.intent_f_index).updateChildren(map);
                break;

        }

    }
}
