/*
 * Shows one bought package in two tabs: a two-column grid of its preview images and a download
 * panel for its archive. The package's index and file name come from app fields, not intent
 * extras, so they must be set before this screen starts. onCreate finds the views, opens storage,
 * wires both tabs, then clicks the design tab so the grid is bound at once. The download tab skips
 * fetching when the file already exists in app.app_folder; otherwise download_file pulls the
 * archive to that path and reports progress.
 */
package com.misarix.wilcomer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ablanco.zoomy.Zoomy;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.File;

public class i_design_package_download extends AppCompatActivity {

    TextView tv_idc_design, tv_idc_download, tv_idc_download_prgrsbr;
    LinearLayout lot_idc_download;
    RecyclerView rv_idc_design;
    ProgressBar prgrsbr_idc;
    GridLayoutManager glot_idc_manager;
    FirebaseRecyclerAdapter<a_get_set, i_view_holder> fb_adapter_ic;
    a_application app;
    FirebaseStorage firebase_storage;
    StorageReference storage_ref, storage_ref_del;
    DatabaseReference package_ref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_i_design_package_download);
        app = (a_application) getApplication();
        all_find_view_id();

        // Storage is opened on the bucket named in the firebase_storage string resource rather
        // than the project default.
        firebase_storage = FirebaseStorage.getInstance(getString(R.string.firebase_storage));
        storage_ref = firebase_storage.getReference();
        package_ref = app.design_package_ref.child(app.intent_h_index).child("images");

        tv_idc_design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.vibrate(35);
                rv_idc_design.setVisibility(View.VISIBLE);

                tv_idc_design.setBackgroundResource(R.color.platinum_light);
                tv_idc_download.setBackgroundResource(R.color.white);
                lot_idc_download.setVisibility(View.GONE);
                // Rebuilt on each tap from app.intent_h_index, so the grid follows the current
                // package fields.
                package_ref = app.design_package_ref.child(app.intent_h_index).child("images");
                lets_get_data(package_ref);
            }
        });

        tv_idc_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.vibrate(35);
                lot_idc_download.setVisibility(View.VISIBLE);
                tv_idc_download.setBackgroundResource(R.color.platinum_light);
                tv_idc_design.setBackgroundResource(R.color.white);
                rv_idc_design.setVisibility(View.GONE);

                // download_file writes to this same path, so a file from an earlier finished
                // download is found here and not fetched again.
                File f = new File(app.app_folder + "/" + app.intent_h_name);
                if (f.exists()) {
                    prgrsbr_idc.setVisibility(View.INVISIBLE);
                    tv_idc_download_prgrsbr.setText("Downloaded in WILCOMER folder");
                } else {
                    download_file();
                }
            }
        });
        // Opens on the design tab and also creates fb_adapter_ic, which onDestroy later cleans up.
        tv_idc_design.performClick();
    }

    public void lets_get_data(DatabaseReference ref_) {

        // Null only on the first bind; later design-tab taps detach the old adapter's listener
        // before replacing it.
        if (fb_adapter_ic != null) {
            fb_adapter_ic.cleanup();
        }
        fb_adapter_ic = new FirebaseRecyclerAdapter<a_get_set, i_view_holder>(a_get_set.class, R.layout.activity_i_rv_view, i_view_holder.class, ref_) {
            @Override
            protected void populateViewHolder(i_view_holder holder, a_get_set getset, int i) {

                holder.set_url(getset.imageURL);
                // Registers pinch-zoom on the row's image each time a row is bound, including when
                // a recycled holder is reused.
                new Zoomy.Builder(i_design_package_download.this)
                        .target(holder.imgv)
                        .register();

            }
        };
        rv_idc_design.setAdapter(fb_adapter_ic);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Resets app.payment_URL and the stored package data before finishing; returning true
            // stops the default back handling.
            app.payment_URL = "";
            app.clear_design_package_data();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fb_adapter_ic.cleanup();
    }

    public void all_find_view_id() {

        rv_idc_design = findViewById(R.id.design_package_download_rv_design);
        rv_idc_design.setHasFixedSize(false);
        glot_idc_manager = new GridLayoutManager(this, 2);
        // Two columns without reverse layout, so images keep the order the reference returns them
        // in.
        rv_idc_design.setLayoutManager(glot_idc_manager);

        prgrsbr_idc = findViewById(R.id.design_package_download_prgrsbr);
        tv_idc_download_prgrsbr = findViewById(R.id.design_package_download_prgrsbr_tv);
        lot_idc_download = findViewById(R.id.design_package_download_lot_download);

        tv_idc_design = findViewById(R.id.design_package_download_tv_design);
        tv_idc_download = findViewById(R.id.design_package_download_tv_download);
    }

    public void download_file() {
        // Shown before the request starts; each listener below either hides the bar or updates the
        // text beside it.
        prgrsbr_idc.setVisibility(View.VISIBLE);
        Uri uri = Uri.fromFile(new File(app.app_folder + "/" + app.intent_h_name));
        // The remote name comes from intent_h_index and the local name from intent_h_name, so the
        // two can differ: index "12" fetches "DESIGN_PACKAGE/12.rar" into app_folder under the
        // package's name.
        storage_ref.child("DESIGN_PACKAGE/" + app.intent_h_index + ".rar").getFile(uri).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {

                prgrsbr_idc.setVisibility(View.INVISIBLE);
                tv_idc_download_prgrsbr.setText("Downloaded in WILCOMER folder");
                app.toast(app.intent_h_name + " is in Wilcomer folder in your internal memory", true);
                app.vibrate(35);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // the download tab starts it again, with the progress bar
                prgrsbr_idc.setVisibility(View.INVISIBLE);
                tv_idc_download_prgrsbr.setText("package download failed, please try again");
            }

        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Percent of bytes received: 512 of 2048 gives 25.0, shown as "25%", and the int
                // cast drops fractions so 99.9 shows 99. A 0 of 0 snapshot gives NaN, which the
                // cast turns into 0.
                double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                tv_idc_download_prgrsbr.setText((int) progress + "%   package is downloading....");
            }
        });
    }

}
