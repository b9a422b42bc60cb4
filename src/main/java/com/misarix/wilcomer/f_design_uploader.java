/*
 * Uploads every file in a chosen folder under the external storage Wilcomer directory to Firebase
 * Storage as one design, then saves the design's form fields to its database record. The upload
 * button creates the record keyed by design_index and starts a chain. upload_next_file waits one
 * second and calls upload_file for file_list[i], and upload_file's success or failure callbacks
 * increment the shared index i and call upload_next_file again, so files go one at a time in array
 * order. Each JPG or EMB download URL is added to the record under a numbered key, and each JPG is
 * shown in the next of six image slots. Tapping a slot makes its image the record's designPoster.
 * The save button appears only after the chain ends, and it writes the form fields and closes the
 * activity.
 */
package com.misarix.wilcomer;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public class f_design_uploader extends AppCompatActivity implements View.OnClickListener{
    a_application app;

    //Firebase
    FirebaseStorage firebase_storage;

    //ALL BUTTON
    Button btn_fc_upload,btn_fc_save;

    //APP Related Variable
    String design_index;

    //STORAGE RELTAED VARIABLE

    File [] file_list;
    StorageReference storage_ref;
    /**
     * i is the position in file_list of the file being handled. jpg_number and emb_number count
     * stored JPG and EMB URLs so each gets the next numbered key; for example, the second JPG goes
     * under designPoster_2. None of them is reset, so the counts run for the activity's lifetime.
     */
    int i=0,jpg_number=0,emb_number=0;

    //ALL VIEW VARIABLE

    EditText tv_fc_folder,tv_fc_name,tv_fc_stitch,tv_fc_colour,tv_fc_details;
    Spinner sp_fc_type,sp_fc_sub_type,sp_fc_punching,sp_fc_area,sp_fc_price;

    ProgressBar fc_prgrsbr;
    TextView tv_fc_status;

    ImageView imgv_fc_1,imgv_fc_2,imgv_fc_3,imgv_fc_4,imgv_fc_5,imgv_fc_6;
    /**
     * poster_1 to poster_6 hold the download URLs shown in the matching image slots; each stays
     * null until a JPG fills its slot.
     */
    String poster_1,poster_2,poster_3,poster_4,poster_5,poster_6;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_f_design_uploader);
         // all_find_view_id also sets app and design_index, so it must run before any listener or
         // Firebase call uses them.
         all_find_view_id();
        //FIREBASE INIT
        firebase_storage=FirebaseStorage.getInstance(getString(R.string.firebase_storage));


        btn_fc_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.vibrate(35);

                // length() is the text length, so an empty folder name stops here.
                if (tv_fc_folder.length()>0) {
                    try {
                        // listFiles returns null when the path is not a readable directory; the
                        // length check below then throws, and the catch reports that as a missing
                        // folder.
                        file_list = new File(Environment.getExternalStorageDirectory() + "/Wilcomer/" + tv_fc_folder.getText()).listFiles();
                        // At most 12 entries go up, and subfolders count toward this limit too.
                        if (file_list.length<13)

                        {

                            // Hiding the upload button keeps a second tap from starting another
                            // chain over the same shared index and counters.
                            btn_fc_upload.setVisibility(View.INVISIBLE);
                            fc_prgrsbr.setVisibility(View.VISIBLE);
                            tv_fc_status.setVisibility(View.VISIBLE);
                            // upload_next_file posts the first upload with a one-second delay, so
                            // the setValue below is issued before any updateChildren from the
                            // chain. Because setValue replaces the whole node, issuing it later
                            // would drop URLs already written.
                            upload_next_file();
                            Map<String, String> map = new HashMap<>();
                            map.put("designCreator", app.user_id);
                            map.put("designIndex", design_index);
                            map.put("designDownload", "0");
                            map.put("designLive", "false");
                            // designFiles records the number of entries in the folder, including
                            // any file that later fails.
                            map.put("designFiles", String.valueOf(file_list.length));
                            app.design_ref.child(design_index).setValue(map);

                        }
                        else
                        {
                            app.toast("max 12 file for upload",true);
                        }
                    } catch (Exception e) {
                        app.toast("FOLDER not exist",true);
                    }
                }
                else {
                    app.toast("please enter FOLDER NAME",true);
                }
            }
        });

        btn_fc_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.vibrate(35);
                // updateChildren merges these fields into the record, keeping the URLs and
                // designPoster written earlier.
                Map<String , Object> map=new HashMap<>();
                map.put("designName",tv_fc_name.getText().toString());
                map.put("designStitch",tv_fc_stitch.getText().toString());
                map.put("designType",sp_fc_type.getSelectedItem().toString());
                map.put("designSubType",sp_fc_sub_type.getSelectedItem().toString());
                map.put("designPuncing",sp_fc_punching.getSelectedItem().toString());
                map.put("designArea",sp_fc_area.getSelectedItem().toString());
                map.put("designColour",tv_fc_colour.getText().toString());
                map.put("designPrice",sp_fc_price.getSelectedItem().toString());
                map.put("designDetails",tv_fc_details.getText().toString());
                app.design_ref.child(design_index).updateChildren(map);
                finish();
                app.toast("your DESIGN is uploaded",true);
            }
        });



    }
    /**
     * Uploads one file to DESIGN/design_index/<time>.<ext> in storage, then stores its download
     * URL in the design record. Only one file is in flight at a time. A file that fails at any
     * step is named in a toast and left out, and the next file goes on.
     */
    public void upload_file(final File file)
    {
       // The same listener is attached to the upload, the URL request and the record write, so
       // whichever step fails first ends this file's part of the chain.
       final OnFailureListener upload_failed = new OnFailureListener() {
           @Override
           public void onFailure(Exception e) {
               app.toast(file.getName() + " upload failed", true);
               i++;
               upload_next_file();
           }
       };
       final String time=app.get_time();
       // The extension comes from file_list[i], not file; this matches only because callers
       // pass file_list[i].
       final String file_type= FilenameUtils.getExtension(file_list[i].getAbsolutePath());
        // storage_ref is a field that each call overwrites. The getDownloadUrl call below reads
        // it, which works because the next upload_file runs only after this one's callbacks have
        // finished.
        storage_ref=FirebaseStorage.getInstance(getString(R.string.firebase_storage)).getReference();
        // For design_index D and time T, a file named a.JPG is stored at DESIGN/D/T.JPG.
        storage_ref=storage_ref.child("DESIGN").child(design_index).child(time+"."+FilenameUtils.getExtension(file_list[i].getAbsolutePath()));
        storage_ref.putFile(Uri.fromFile(file)).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(final UploadTask.TaskSnapshot taskSnapshot) {


                storage_ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {


                        Map<String,Object> map= new HashMap<>();
                        // The match is case-sensitive. An extension of jpg, emb or anything else
                        // adds no key, and the empty update still succeeds and advances i.
                        if (file_type.equals("JPG"))
                        {
                            jpg_number++;
                            // poster_preview runs after jpg_number is incremented, so it picks the
                            // slot that matches this JPG's number.
                            poster_preview(uri);
                            map.put("designPoster_"+jpg_number,uri.toString());
                        }
                        if (file_type.equals("EMB"))
                        {
                            emb_number++;
                            map.put("design_"+emb_number,uri.toString());
                        }




                        app.design_ref.child(design_index).updateChildren(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // i moves forward only here or on a failure, so the next file
                                // starts only after this file's URL is saved or has failed.
                                i++;
                                upload_next_file();

                            }
                        }).addOnFailureListener(upload_failed);
                    }
                }).addOnFailureListener(upload_failed);


            }
        }).addOnFailureListener(upload_failed);



    }

    public void upload_next_file()
    {
        app.vibrate(35);
        // i is the count of files already handled; for example, the status reads 0/4 before the
        // first of four files starts.
        tv_fc_status.setText(i+"/"+file_list.length + " file is uploading........");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once i reaches file_list.length, every file has either succeeded or failed, so
                // the progress bar hides and the save button appears.
                if (i<file_list.length)
                    upload_file(file_list[i]);
                else
                {
                    fc_prgrsbr.setVisibility(View.INVISIBLE);
                    tv_fc_status.setText(file_list.length+" FILES upload DONE");
                    btn_fc_save.setVisibility(View.VISIBLE);

                }



            }
        },1000);

    }
    public void all_find_view_id()
    {
        app= (a_application) getApplication();
        // design_index is fixed for this activity instance. It is both the record key and the
        // storage folder for every file uploaded from it.
        design_index=app.get_time();


        btn_fc_upload=findViewById(R.id.f_design_uploader_upload);
        btn_fc_save=findViewById(R.id.f_design_uploader_save);
        // Save stays hidden until upload_next_file has worked through the whole list.
        btn_fc_save.setVisibility(View.INVISIBLE);

        fc_prgrsbr=findViewById(R.id.f_design_uploader_prgrsbr);
        fc_prgrsbr.setVisibility(View.INVISIBLE);

        tv_fc_status=findViewById(R.id.f_design_uploader_status);
        tv_fc_status.setVisibility(View.INVISIBLE);

        tv_fc_folder=findViewById(R.id.f_design_uploader_folder);

        tv_fc_name=findViewById(R.id.f_design_uploader_name);
        tv_fc_stitch=findViewById(R.id.f_design_uploader_stitch);
        sp_fc_type=findViewById(R.id.f_design_uploader_type);
        sp_fc_sub_type=findViewById(R.id.f_design_uploader_sub_type);
        sp_fc_punching=findViewById(R.id.f_design_uploader_punching);
        sp_fc_area=findViewById(R.id.f_design_uploader_area);
        tv_fc_colour=findViewById(R.id.f_design_uploader_colour);
        sp_fc_price=findViewById(R.id.f_design_uploader_price);
        tv_fc_details=findViewById(R.id.f_design_uploader_details);

        imgv_fc_1=findViewById(R.id.design_uploader_v_imgv_1);
        // The activity itself handles taps on all six slots, in onClick.
        imgv_fc_1.setOnClickListener(this);

        imgv_fc_2=findViewById(R.id.design_uploader_v_imgv_2);
        imgv_fc_2.setOnClickListener(this);

        imgv_fc_3=findViewById(R.id.design_uploader_v_imgv_3);
        imgv_fc_3.setOnClickListener(this);

        imgv_fc_4=findViewById(R.id.design_uploader_v_imgv_4);
        imgv_fc_4.setOnClickListener(this);

        imgv_fc_5=findViewById(R.id.design_uploader_v_imgv_5);
        imgv_fc_5.setOnClickListener(this);

        imgv_fc_6=findViewById(R.id.design_uploader_v_imgv_6);
        imgv_fc_6.setOnClickListener(this);




    }

    public void poster_preview(Uri uri)
    {
        // jpg_number selects the slot. From the seventh JPG on, no case matches, so that URL is
        // stored in the record but is not shown or available as a poster choice.
        switch (jpg_number)
        {
            case 1:
                poster_1=uri.toString();
                // Both listener callbacks return false, which leaves Glide to set the loaded image
                // or its failure drawable as usual.
                Glide.with(getBaseContext()).load(uri).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_1);
                break;

            case 2:
                poster_2=uri.toString();
                Glide.with(getBaseContext()).load(uri).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_2);
                break;


            case 3:
                poster_3=uri.toString();
                Glide.with(getBaseContext()).load(uri).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_3);
                break;


            case 4:
                poster_4=uri.toString();
                Glide.with(getBaseContext()).load(uri).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_4);
                break;


            case 5:
                poster_5=uri.toString();
                Glide.with(getBaseContext()).load(uri).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_5);
                break;

            case 6:
                poster_6=uri.toString();
                Glide.with(getBaseContext()).load(uri).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imgv_fc_6);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        app.vibrate(35);
        Map<String,Object> map=new HashMap<>();
        // Each slot writes its URL to designPoster. A slot tapped before its JPG has arrived sends
        // its poster field while that field is still null.
        switch (v.getId()) {
            case R.id.design_uploader_v_imgv_1:
                map.put("designPoster",poster_1);
                app.toast("FRIST image is show as POSTER",true);
                app.design_ref.child(design_index).updateChildren(map);
                break;

            case R.id.design_uploader_v_imgv_2:
                map.put("designPoster",poster_2);
                app.toast("SECOND image is show as POSTER",true);
                app.design_ref.child(design_index).updateChildren(map);
                break;

            case R.id.design_uploader_v_imgv_3:
                map.put("designPoster",poster_3);
                app.toast("THIRD image is show as POSTER",true);
                app.design_ref.child(design_index).updateChildren(map);
                break;

            case R.id.design_uploader_v_imgv_4:
                map.put("designPoster",poster_4);
                app.toast("FOURTH image is show as POSTER",true);
                app.design_ref.child(design_index).updateChildren(map);
                break;
            case R.id.design_uploader_v_imgv_5:
                map.put("designPoster",poster_5);
                app.toast("FIFTH image is show as POSTER",true);
                app.design_ref.child(design_index).updateChildren(map);
                break;
            case R.id.design_uploader_v_imgv_6:
                map.put("designPoster",poster_6);
                app.toast("SIXTH image is show as POSTER",true);
                app.design_ref.child(design_index).updateChildren(map);
                break;
        }
    }
}
