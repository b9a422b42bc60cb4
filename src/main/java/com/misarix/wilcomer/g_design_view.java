/*
 * Shows one design's details and preview images, and lets the user pay for, download, edit or
 * publish it. Every value comes from the intent_f_ fields of the shared a_application object.
 * onCreate binds the views through all_find_view_id, picks which buttons to show from the purchase
 * list, the creator id and the developer flag, and then wires each button. Payment happens inside
 * the WebView, and a pending purchase record is written when the gateway's redirect page finishes
 * loading. Downloading is a chain of up to twelve Firebase Storage fetches, six posters and then
 * six stitch files, each started from the previous one's success listener; every path through it
 * ends in download_end.
 */
package com.misarix.wilcomer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class g_design_view extends AppCompatActivity {
    ImageView logo_gc;
    TextView tv_gc_details, tv_gc_name, tv_gc_stitch, tv_gc_area, tv_gc_colour, tv_gc_punching;
    TextView tv_gc_download, tv_gc_price;
    Button btn_gc_purchase, btn_gc_download, btn_gc_edit;

    ProgressBar prgrsbr;
    HorizontalScrollView scr_gc_preview;
    WebView web_view;
    /**
     * Six preview slots, filled in all_find_view_id from intent_f_poster_1 to intent_f_poster_6 in
     * that order.
     */
    ImageView imgv_gc_1, imgv_gc_2, imgv_gc_3, imgv_gc_4, imgv_gc_5, imgv_gc_6;
    // firebase basic
    FirebaseStorage firebase_storage;
    /**
     * Root reference made in onCreate; the download steps instead build their references from full
     * stored URLs through firebase_storage.
     */
    StorageReference storage_ref;
    /**
     * Shared application object. Every design value shown, written or downloaded here is read from
     * its intent_f_ fields, so they need to be filled before this activity starts.
     */
    a_application app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_design_view);
        // app has to be assigned before all_find_view_id runs, because that method reads the
        // design fields from it to fill the texts and load the images.
        app = (a_application) getApplication();
        all_find_view_id();

        // Either test alone makes the edit button visible, and neither ever hides it, so a user
        // who is neither the creator nor a developer keeps the visibility set by the layout.
        if (app.user_id.equals(app.intent_f_creator)) {
            btn_gc_edit.setVisibility(View.VISIBLE);
        }
        if (app.is_devloper) {
            btn_gc_edit.setVisibility(View.VISIBLE);
        }
        // Storage instance for the bucket named in resources; each download step uses it to turn a
        // stored URL into a reference.
        firebase_storage = FirebaseStorage.getInstance(getString(R.string.firebase_storage));
        storage_ref = firebase_storage.getReference();
        // Any failure while reading the purchase flag is swallowed, whether the entry is missing,
        // is not a String or is null. The purchase button and price then stay in place.
        try {
            String check = (String) app.purchased_list.get(app.intent_f_index);
            // Only the exact string "true" counts as bought. "pending" or any other value keeps
            // the purchase path on screen and the download button hidden.
            if (check.equals("true")) {
                btn_gc_purchase.setVisibility(View.INVISIBLE);
                tv_gc_price.setVisibility(View.INVISIBLE);
                btn_gc_download.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // to get the payment URL for the design price.....
        app.get_payment_URL(app.intent_f_price, web_view);
        // onClick of logo at top
        logo_gc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing is for developers only, and only while intent_f_live is the string
                // "false". Any other value makes the tap do nothing.
                if (app.is_devloper) {
                    if (app.intent_f_live.equals("false")) {
                        app.vibrate(70);
                        app.toast("this DESIGN is LIVE now", true);

                        // to change the design type to "live__" + design type....
                        Map save = new HashMap();
                        // updateChildren merges just these two keys into the design node and
                        // leaves its other children untouched. For example, type "shirt" becomes
                        // "live__shirt".
                        save.put("designLive", "true");
                        save.put("designType", "live__" + app.intent_f_type);
                        app.design_ref.child(app.intent_f_index).updateChildren(save);

                        // to save the mainURL....
                        Map saving = new HashMap();
                        saving.put("mainLive", "true");
                        saving.put("mainURL", app.intent_f_poster);
                        // The new main entry is keyed by app.get_time(), and setValue replaces
                        // whatever that key already held.
                        app.main_ref.child(app.get_time()).setValue(saving);
                        // The screen closes as soon as both writes are issued; their completion is
                        // not awaited here.
                        finish();
                    }
                }
            }
        });

        // PURCHASE button functionality.....
        btn_gc_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // to open WebView and close unnecessary views
                app.vibrate(35);
                // Clears the screen for the payment page by hiding the price, the previews and the
                // purchase button. Nothing in this activity shows them again afterwards.
                tv_gc_price.setVisibility(View.INVISIBLE);
                scr_gc_preview.setVisibility(View.INVISIBLE);
                btn_gc_purchase.setVisibility(View.INVISIBLE);
                web_view.setVisibility(View.VISIBLE);
            }
        });

        // DOWNLOAD button functionality.....
        btn_gc_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button first means a second tap cannot start a parallel chain while
                // one is running. download_end shows the button again when the chain stops.
                btn_gc_download.setVisibility(View.INVISIBLE);
                tv_gc_download.setVisibility(View.VISIBLE);
                prgrsbr.setVisibility(View.VISIBLE);
                // Only a synchronous throw from the first step lands in the catch, such as
                // design_file refusing the path or a first poster URL that cannot become a
                // reference. Unlike later posters, a first poster that cannot be started ends the
                // whole download as failed instead of skipping on to the stitch files.
                try {
                    download_poster_1();
                } catch (Exception e) {
                    download_end("design files DOWNLOAD failed.....");
                }
            }
        });

        // EDIT button functionality.....
        btn_gc_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here removes this screen from the back stack, so leaving the editor
                // does not return to it.
                startActivity(new Intent(getBaseContext(), f_design_editor.class));
                finish();
            }
        });

        // WEBVIEW script.....
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The finished URL must match this address exactly, so a query string or a
                // trailing slash would not count. The check runs on every load of that page, and
                // each load rewrites the same record with a new time.
                if (url.equals("https://securegw.paytm.in/theia/linkPaymentRedirect")) {
                    // The record key joins user and design index, e.g. user "u7" and index "42"
                    // give "u7_42". Repeat payments for one design by one user therefore share a
                    // single record, and setValue replaces the earlier one.
                    Map save = new HashMap();
                    save.put("designCreator", app.intent_f_creator);
                    save.put("designPoster", app.intent_f_poster);
                    save.put("designIndex", app.intent_f_index);
                    save.put("designName", app.intent_f_name);
                    save.put("designType", app.intent_f_type);
                    save.put("designSubType", app.intent_f_sub_type);
                    save.put("designPrice", app.intent_f_price);
                    save.put("designPurchaser", app.user_id);
                    // The purchase is only recorded as pending. purchased_list is not changed
                    // here, so this screen keeps the purchase state it showed until that flag
                    // becomes "true".
                    save.put("designIsPurchased", "pending");
                    save.put("designTime", app.get_time());
                    // to save the pending purchase under user id + design index......
                    app.design_purchasing_ref.child(app.user_id + "_" + app.intent_f_index).setValue(save);
                }
            }
        });
    }

    // ON_BACK_PRESSED button functionality.....
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the design data held in app and then closes. Returning true stops the
        // default back handling from also running; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clearing comes before finish so the shared design fields are already reset when the
            // previous screen resumes.
            app.clear_design_data();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // to find_view_by_ID.....
    public void all_find_view_id() {
        logo_gc = findViewById(R.id.design_view_v_logo);
        prgrsbr = findViewById(R.id.design_view_v_download_prgrsbr);
        tv_gc_price = findViewById(R.id.design_view_v_price);
        // The price is shown as the raw field plus a suffix, e.g. "250" gives "250_rupees". A null
        // price would show as "null_rupees" through string concatenation.
        tv_gc_price.setText(app.intent_f_price + "_rupees");
        tv_gc_download = findViewById(R.id.design_view_v_download_tv);
        btn_gc_purchase = findViewById(R.id.design_view_v_purchase);
        btn_gc_download = findViewById(R.id.design_view_v_download);
        btn_gc_edit = findViewById(R.id.design_view_v_edit);
        web_view = findViewById(R.id.design_view_v_webview);
        // JavaScript is turned on here, before any page is loaded, because the payment page opens
        // in this same view.
        web_view.getSettings().setJavaScriptEnabled(true);
        scr_gc_preview = findViewById(R.id.design_view_v_preview);
        tv_gc_name = findViewById(R.id.design_view_v_name);
        tv_gc_name.setText(app.intent_f_name);
        tv_gc_stitch = findViewById(R.id.design_view_v_stitch);
        // Each label is a fixed prefix on the raw field value; none of the values is formatted or
        // checked.
        tv_gc_stitch.setText("STITCH - " + app.intent_f_stitch);
        tv_gc_area = findViewById(R.id.design_view_v_area);
        tv_gc_area.setText("AREA - " + app.intent_f_area);
        tv_gc_colour = findViewById(R.id.design_view_v_colour);
        tv_gc_colour.setText("COLOUR - " + app.intent_f_colour);
        tv_gc_punching = findViewById(R.id.design_view_v_punching);
        tv_gc_punching.setText("DESIGN " + app.intent_f_punching);
        tv_gc_details = findViewById(R.id.design_view_v_details);
        tv_gc_details.setText(app.intent_f_details);
        imgv_gc_1 = findViewById(R.id.design_view_v_imgv_1);
        // Glide loads each preview asynchronously. Both listener callbacks return false, so Glide
        // still sets the image, or handles the error, itself. The five blocks below repeat this
        // for posters 2 to 6.
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_1).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgv_gc_1);
        imgv_gc_2 = findViewById(R.id.design_view_v_imgv_2);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_2).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgv_gc_2);

        imgv_gc_3 = findViewById(R.id.design_view_v_imgv_3);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_3).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgv_gc_3);
        imgv_gc_4 = findViewById(R.id.design_view_v_imgv_4);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_4).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgv_gc_4);
        imgv_gc_5 = findViewById(R.id.design_view_v_imgv_5);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_5).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgv_gc_5);
        imgv_gc_6 = findViewById(R.id.design_view_v_imgv_6);
        Glide.with(getBaseContext())
                .load(app.intent_f_poster_6).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgv_gc_6);
    }

    // to build the local file for the design inside the app folder
    private File design_file(String suffix) throws IOException {
        // Both the folder and the target are resolved to canonical paths, which collapses ".."
        // segments and links. This keeps a design name from placing the file outside app_folder.
        File base = new File(app.app_folder + "/").getCanonicalFile();
        File localFile = new File(app.app_folder + "/" + app.intent_f_name + suffix);
        String base_path = base.getPath();
        // The trailing separator stops a sibling such as "/x/app2" from passing the prefix test
        // for the base "/x/app".
        if (!base_path.endsWith(File.separator)) {
            base_path = base_path + File.separator;
        }
        // With app_folder "/x/app", name "rose" and suffix "_1.JPG", the path "/x/app/rose_1.JPG"
        // starts with "/x/app/" and is returned. The name "../other/rose" resolves to
        // "/x/other/rose_1.JPG" and throws instead.
        if (!localFile.getCanonicalPath().startsWith(base_path)) {
            throw new IOException("design file path is outside the app folder");
        }
        // The unresolved path is returned; the callers only turn it into a file Uri.
        return localFile;
    }

    // to end a download: say how it went and give the DOWNLOAD button back
    private void download_end(String message) {
        // Every download path, success or failure, ends here, so the button, label and bar are
        // always reset the same way. Task listeners added without an executor run on the main
        // thread, which lets this method change views.
        app.toast(message, true);
        btn_gc_download.setVisibility(View.VISIBLE);
        tv_gc_download.setVisibility(View.INVISIBLE);
        prgrsbr.setVisibility(View.INVISIBLE);
    }

    // to download the all images and stitch files; a missing poster goes on to the stitch
    // files, a missing stitch file ends it, and a failed download ends it as failed
    public void download_poster_1() throws Exception {
        // Each step saves one stored file to app_folder plus the design name plus a suffix.
        // Posters use _1.JPG to _6.JPG and stitch files use _7.EMB to _12.EMB, so downloading
        // another design with the same name writes to the same paths.
        File localFile = design_file("_1.JPG");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_poster_1);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            // The next step starts only from this listener, so fetches run one at
                            // a time. If poster 2 cannot even be started, the remaining posters
                            // are skipped and the chain jumps to the stitch files; if those cannot
                            // start either, the download ends with the success message.
                            download_poster_2();
                        } catch (Exception e) {
                            try {
                                download_design_1();
                            } catch (Exception e2) {
                                download_end("all design files are DOWNLOADED.....");
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // An asynchronous fetch failure stops the chain at once. Files already
                        // saved stay on disk, and a retry starts again from poster 1.
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_poster_2() throws Exception {
        // Same step as poster 1 with the second poster URL; its success tries poster 3 and falls
        // back to the stitch files.
        File localFile = design_file("_2.JPG");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_poster_2);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            // For example, with only posters 1 to 3 set, poster 3's success calls
                            // poster 4. Poster 4's URL throws, and the chain continues with
                            // design_1.
                            download_poster_3();
                        } catch (Exception e) {
                            try {
                                download_design_1();
                            } catch (Exception e2) {
                                download_end("all design files are DOWNLOADED.....");
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_poster_3() throws Exception {
        // Third poster; the fallback on its success listener matches the one in the earlier steps.
        File localFile = design_file("_3.JPG");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_poster_3);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            download_poster_4();
                        } catch (Exception e) {
                            try {
                                download_design_1();
                            } catch (Exception e2) {
                                download_end("all design files are DOWNLOADED.....");
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_poster_4() throws Exception {
        // Fourth poster; a thrown start of poster 5 moves the chain to the stitch files.
        File localFile = design_file("_4.JPG");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_poster_4);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            download_poster_5();
                        } catch (Exception e) {
                            try {
                                download_design_1();
                            } catch (Exception e2) {
                                download_end("all design files are DOWNLOADED.....");
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_poster_5() throws Exception {
        // Fifth poster; its success tries poster 6 first and then the stitch files.
        File localFile = design_file("_5.JPG");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_poster_5);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            download_poster_6();
                        } catch (Exception e) {
                            try {
                                download_design_1();
                            } catch (Exception e2) {
                                download_end("all design files are DOWNLOADED.....");
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_poster_6() throws Exception {
        // Last poster step.
        File localFile = design_file("_6.JPG");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_poster_6);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            // There is no further poster to try, so success always moves on to the
                            // stitch files, and a thrown start ends the download as done.
                            download_design_1();
                        } catch (Exception e) {
                            download_end("all design files are DOWNLOADED.....");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    /**
     * First stitch file. Stitch steps have no fallback: one that cannot be started ends the chain
     * with the success message, and the files after it are not tried.
     */
    public void download_design_1() throws Exception {
        File localFile = design_file("_7.EMB");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_design_1);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            // For example, if only stitch URLs 1 and 2 are set, design_2's success
                            // calls design_3. design_3 throws, and the user sees the DOWNLOADED
                            // message after two stitch files.
                            download_design_2();
                        } catch (Exception e) {
                            download_end("all design files are DOWNLOADED.....");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_design_2() throws Exception {
        // Second stitch file, saved with the _8.EMB suffix.
        File localFile = design_file("_8.EMB");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_design_2);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            download_design_3();
                        } catch (Exception e) {
                            download_end("all design files are DOWNLOADED.....");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_design_3() throws Exception {
        // Third stitch file, saved with the _9.EMB suffix.
        File localFile = design_file("_9.EMB");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_design_3);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            download_design_4();
                        } catch (Exception e) {
                            download_end("all design files are DOWNLOADED.....");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_design_4() throws Exception {
        // Fourth stitch file; the suffix number keeps counting on from the posters.
        File localFile = design_file("_10.EMB");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_design_4);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            download_design_5();
                        } catch (Exception e) {
                            download_end("all design files are DOWNLOADED.....");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_design_5() throws Exception {
        // Fifth stitch file, saved with the _11.EMB suffix.
        File localFile = design_file("_11.EMB");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_design_5);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            download_design_6();
                        } catch (Exception e) {
                            download_end("all design files are DOWNLOADED.....");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }

    public void download_design_6() throws Exception {
        // Final step of the chain; it has no next file to start.
        File localFile = design_file("_12.EMB");

        // to set the storage path i.e local_folder and file_name
        Uri path = Uri.fromFile(localFile);

        // to prepare firebase_storage_path which is to be downloaded.
        StorageReference new_storage_ref = firebase_storage.getReferenceFromUrl(app.intent_f_design_6);

        // to download the file.
        new_storage_ref.getFile(path)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // The chain ends here after at most twelve files, or after fewer when
                        // posters were skipped or a stitch file stopped it.
                        download_end("all design files are DOWNLOADED.....");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        download_end("design files DOWNLOAD failed.....");
                    }
                });
    }
}
