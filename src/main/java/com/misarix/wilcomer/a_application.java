/*
 * Holds process-wide state that activities reach through this Application object. onCreate opens
 * handles to the Firebase Realtime Database, Storage and Firestore, and builds the path of a
 * folder on external storage. check_permission gates each screen on storage and phone-state
 * permissions; once they are granted, it fetches the user's phone number without blocking, from a
 * Firestore document keyed by device id. The get_* and clear_* method pairs copy a chosen
 * a_get_set record into plain fields, or blank them, so one screen can pass a concept image,
 * design or package to the next. Other methods send SMS notices, show toasts, vibrate, delete
 * stored files and load a payment page into a WebView.
 */
package com.misarix.wilcomer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class a_application extends Application {

    /**
     * Created once in onCreate and shared by every caller of this object, so they are null until
     * onCreate has run.
     */
    FirebaseDatabase firebase_database; StorageReference storage_ref;
     FirebaseStorage firebase_storage;
    DatabaseReference main_ref,concept_ref,design_ref,design_purchasing_ref;
    DatabaseReference design_package_ref,design_package_purchasing_ref,intent_ref;
    StorageReference concept_storage_ref,design_storage_ref,design_package_storage_ref;
    File app_folder;
 FirebaseFirestore firestore;

    DocumentSnapshot purchased_list;

    int version_code;
    TelephonyManager telephony;
    /**
     * check_permission fills sim_operator, country and imei from TelephonyManager, and fills
     * user_id later inside the Firestore callback; while user_id is null, each check_permission
     * call runs the lookup again.
     */
    String sim_operator,country,user_id,imei;
    /**
     * Request code passed to requestPermissions, so an activity's permission-result callback can
     * tell this request apart.
     */
    int PERMISSION_ALL =1;
    String payment_URL;


    /**
     * Every entry must be granted before check_permission goes on, and all three are requested
     * together in one call.
     */
    String[] PERMISSIONS = new String[]
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };


    /**
     * Both flags start as false in each new process.
     */
    public a_application() {

        start_from_main = false;

        is_devloper = false;
    }

    public Boolean start_from_main;


    Boolean is_devloper;


    // concept photo

    String
    d_index,d_type,d_URL;

    // design

    String intent_f_index,intent_f_creator,intent_f_name,intent_f_stitch,
            intent_f_files,intent_f_type,intent_f_sub_type,intent_f_punching;
    /**
     * Design fields: get_design_data fills them from an a_get_set record and clear_design_data
     * resets them to empty strings. They keep whatever the last call left, so a screen that reads
     * them without either call sees the previous design.
     */
    String intent_f_area,intent_f_live,intent_f_colour,intent_f_price,
            intent_f_download, intent_f_details;
    String
            intent_f_poster;

    String

                    intent_f_poster_1,
                    intent_f_poster_2,
                    intent_f_poster_3,
                    intent_f_poster_4,
                    intent_f_poster_5,
                    intent_f_poster_6;

    String   intent_f_design_1,
            intent_f_design_2,
            intent_f_design_3,
            intent_f_design_4,
            intent_f_design_5,
            intent_f_design_6;

    // pack

    String intent_h_index,intent_h_name,intent_h_type,intent_h_URL,intent_h_size,
            intent_h_files,intent_h_price,intent_h_details,intent_h_purchased;


    @Override
     public void onCreate() {

        super.onCreate();

        // Persistence has to be enabled before any reference is taken from this instance, which is
        // why it comes first; the Realtime Database SDK rejects the call once the instance is in
        // use. It keeps a local cache, so reads and queued writes survive going offline.
        firebase_database = FirebaseDatabase.getInstance();

        firebase_database.setPersistenceEnabled(true);

        // Each reference points at a top-level node; the purchasing nodes sit beside the design
        // and package nodes, not under them.
        main_ref = firebase_database.getReference("main_photos");
        concept_ref  = firebase_database.getReference("concept_photos");
        design_ref   =  firebase_database.getReference("design");
        design_purchasing_ref   =  firebase_database.getReference("design_purchasing");
        design_package_ref  =  firebase_database.getReference("design_package");
        design_package_purchasing_ref  =  firebase_database.getReference("design_package_purchasing");


        firebase_storage = FirebaseStorage.getInstance();
        storage_ref = firebase_storage.getReference();
        concept_storage_ref = firebase_storage.getReference("CONCEPT");
        design_storage_ref = firebase_storage.getReference("EMBROIDERY_DESIGN");
        design_package_storage_ref = firebase_storage.getReference("DESIGN_PACKAGE");
        firestore = FirebaseFirestore.getInstance();
        // Only the path is built here; check_permission creates the folder once storage permission
        // has been granted.
        app_folder = new File(Environment.getExternalStorageDirectory()+"/Wilcomer");

    }



    /**
     * Without every permission, it requests them and finishes the calling activity at once. With
     * permissions and no user_id, it reads SIM and device data, starts the Firestore lookup and
     * creates the app folder. The lookup result arrives later, so user_id and optionalRef are
     * still unset when this method returns. With a known user_id, it only fills optionalRef.
     */
    public void check_permission(Activity activity,EditText optionalRef)
    {

         if(!hasPermissions(a_application.this, PERMISSIONS)){
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
            activity.finish();
        }
        else
        {
            if(user_id==null)
            {
                this.version_code = 23;

                telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                if(telephony!=null)
                {
                    sim_operator = telephony.getSimOperatorName();
                    country = telephony.getSimCountryIso();
                    // getDeviceId needs READ_PHONE_STATE, which the check above has confirmed; if
                    // it returns null, the lookup below is skipped and user_id stays null.
                    imei = telephony.getDeviceId();
                }

                // look up the stored phone number for this device, where it has an id
                if (imei != null)
                firestore.collection("TEMP")
                        .document(imei)
                        .get()
                        .addOnCompleteListener(
                                new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                        // A failed task leaves user_id and optionalRef untouched.
                                        // When the document or its PHONE_NUMBER field is missing,
                                        // user_id becomes null and optionalRef gets null text, so
                                        // the next check_permission call looks it up again.
                                        if (task.isSuccessful())
                                        {
                                            DocumentSnapshot document = task.getResult();

                                            if (document != null)
                                            {
                                                user_id = (String) document.get("PHONE_NUMBER");

                                            }

                                            if(optionalRef!=null)
                                            {
                                                optionalRef.setText(user_id);
                                            }

                                        }

                                    }

                                }

                        );


                // mkdir creates only the final folder of the path, not any missing parent.
                if(!app_folder.exists())
                {
                    app_folder.mkdir();
                }

            }
            else
            {
                if(optionalRef!=null)
                {
                    optionalRef.setText(user_id);
                }
            }

        }

    }


    /**
     * Returns false at the first permission that is not granted, and true otherwise. It also
     * returns true for a null context, a null array or an empty array, where nothing is checked.
     */
    private static boolean hasPermissions(Context context, String... permissions)
    {
        if (context != null && permissions != null)
        {
            for (String permission : permissions)
            {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Formats the current local time as 14 zero-padded digits, from year down to second, so values
     * sort in time order as plain strings. A new formatter is made on each call, so no
     * SimpleDateFormat instance is shared.
     */
    public String get_time()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(new Date());
    }


    /**
     * duration is in milliseconds and is unboxed, so a null argument throws; the null check covers
     * a missing vibrator service.
     */
    public void vibrate(Integer duration)
    {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        if(v!=null)
        {
            v.vibrate(duration);
        }

    }


     /**
      * is_long must not be null, because equals is called on it; true gives a long toast and false
      * a short one. The application context ties the toast to no activity.
      */
     public void toast(String message,Boolean is_long )
    {

        if(is_long.equals(true))
        {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
        if(is_long.equals(false))
        {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * URL must be a full Storage URL, which getReferenceFromUrl turns back into a reference. The
     * delete runs asynchronously and its outcome is not observed.
     */
    public void delete_file(StorageReference ref,String URL)
    {
        StorageReference file_ref = firebase_storage.getReferenceFromUrl(URL);

        file_ref.delete();
    }


    /**
     * divideMessage splits the fixed text, which names the design index, into parts that each fit
     * one SMS. The null intents mean no sent or delivery callbacks are reported.
     */
    public void send_design_activation_sms(final String b_index, final String b_phone_number)
    {

        SmsManager mysms =SmsManager.getDefault();

        String message =

                "design" + "\n" + b_index

                        + "\n" + "is active" + "\n" + "you can download design" + "\n" + "\n" + "\n"

                        + "thank you from team" + "\n" + "WILCOMER";

        ArrayList<String> messagelist = mysms.divideMessage(message);

        mysms.sendMultipartTextMessage(b_phone_number, null, messagelist, null, null);


    }

    /**
     * Uses the same sending path as send_design_activation_sms, with a message saying the design
     * has been sold.
     */
    public void send_design_sale_sms(final String b_index, final String b_phone_number)
    {

        SmsManager mysms =SmsManager.getDefault();

        String message =

                "design" + "\n" + b_index

                        + "\n" + "is sale...." + "\n" + "you can see progress of" + "\n"  + "YOUR DESIGN in review"+ "\n" + "\n" + "\n"

                        + "thank you from" + "\n" + "WILCOMER";

        ArrayList<String> messagelist = mysms.divideMessage(message);

        mysms.sendMultipartTextMessage(b_phone_number, null, messagelist, null, null);


    }


    /**
     * Blanks the fields to empty strings rather than null, so readers can display or compare them
     * without null checks.
     */
    public void clear_concept_data()
    {
        d_index = "";
        d_type = "";
        d_URL = "";

    }

    /**
     * Copies the image fields of a record into this shared object for the next screen; a getter
     * that returns null carries over as null.
     */
    public void get_concept_data(a_get_set ref)
    {

        d_index = ref.getImageIndex();
        d_type = ref.getImageType();
        d_URL = ref.getImageURL();
    }

    public void clear_design_data()
    {
    intent_f_index="";
    intent_f_creator="";
    intent_f_name="";
    intent_f_stitch="";
    intent_f_files="";
    intent_f_type="";
    intent_f_sub_type="";
    intent_f_punching="";
    intent_f_area="";
    intent_f_live="";
    intent_f_colour="";
    intent_f_price="";
    intent_f_download="";
    intent_f_details="";
    intent_f_poster="";
    intent_f_poster_1="";
    intent_f_poster_2="";
    intent_f_poster_3="";
    intent_f_poster_4="";
    intent_f_poster_5="";
    intent_f_poster_6="";
    intent_f_design_1="";
    intent_f_design_2="";
    intent_f_design_3="";
    intent_f_design_4="";
    intent_f_design_5="";
    intent_f_design_6="";
    }

    public void get_design_data(a_get_set ref)
    {
        intent_f_index = ref.getDesignIndex();
        intent_f_creator = ref.getDesignCreator();
        intent_f_name = ref.getDesignName();
        intent_f_stitch  = ref.getDesignStitch();
        intent_f_files = ref.getDesignFiles();
        intent_f_type = ref.getDesignType();
        intent_f_sub_type = ref.getDesignSubType();
        intent_f_punching = ref.getDesignPuncing();


        intent_f_area = ref.getDesignArea();
        intent_f_live = ref.getDesignLive();
        intent_f_colour = ref.getDesignColour();
        intent_f_price = ref.getDesignPrice();
        intent_f_download = ref.getDesignDownload();

        intent_f_details = ref.getDesignDetails();
        intent_f_poster = ref.getDesignPoster();
        intent_f_poster_1 = ref.getDesignPoster_1();
        intent_f_poster_2 = ref.getDesignPoster_2();
        intent_f_poster_3 = ref.getDesignPoster_3();
        intent_f_poster_4 = ref.getDesignPoster_4();
        intent_f_poster_5 = ref.getDesignPoster_5();
        intent_f_poster_6 = ref.getDesignPoster_6();
        intent_f_design_1 = ref.getDesign_1();
        intent_f_design_2 = ref.getDesign_2();
        intent_f_design_3 = ref.getDesign_3();
        intent_f_design_4 = ref.getDesign_4();
        intent_f_design_5 = ref.getDesign_5();
        intent_f_design_6 = ref.getDesign_6();
    }


    /**
     * Resets the eight package fields to empty strings; intent_h_purchased is not touched.
     */
    public void clear_design_package_data()
    {
        intent_h_index   = "";
        intent_h_name   = "";
        intent_h_type  = "";
        intent_h_URL  = "";
        intent_h_size  = "";
        intent_h_files  = "";
        intent_h_price  = "";
        intent_h_details  = "";
    }

    public void get_design_package_data(a_get_set ref)
    {
        intent_h_index   = ref.getPackageIndex();
        intent_h_name   = ref.getPackageName();
        intent_h_type  = ref.getPackageType();
        intent_h_URL  = ref.getPackageURL();
        intent_h_size  = ref.getPackageSize();
        intent_h_files  = ref.getPackageFiles();
        intent_h_price  = ref.getPackagePrice();
        intent_h_details  = ref.getPackageDetails();

    }


    /**
     * Stores user_id with value true under one fixed child of the design package node.
     * updateChildren merges, so other entries under that child are kept.
     */
    public void sample_design_package()
    {

        Map<String, Object> updates = new HashMap<String,Object>();
        updates.put(user_id, "true");

        design_package_ref
                .child("20190329160843")
                .updateChildren(updates);
    }

    /**
     * Looks up the payment page by price: a price of "100" reads field rupees_100 from the
     * APPLICATION/PURCHASE document and loads it into the WebView once the read succeeds. If the
     * read fails, the WebView is left as it was.
     */
    public void get_payment_URL(String iteam_price,final WebView ref)
    {
        payment_URL = "";
        firestore.collection("APPLICATION")
                .document("PURCHASE")
                .get()
                .addOnCompleteListener(
                        new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                if (task.isSuccessful())
                                {
                                    DocumentSnapshot document = task.getResult();

                                    ref.loadUrl((String) document.get("rupees_"+iteam_price));
                                }

                            }

                        }

                );

    }


}
