/*
 * Uploads the files in app_folder/CONCEPT_PHOTOS to Firebase Storage one at a time. For each file
 * it writes a record under concept_ref with the download URL and random like and view counts, then
 * deletes the local file. The shared index i moves on only at the end of a file's callback chain,
 * either after the final success or on any failure. The next file therefore starts 2 seconds after
 * the previous chain ends, and the service stops itself after the last file.
 */
package com.misarix.wilcomer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.io.FilenameUtils;

public class zzz_paytm_order extends Service {

    StorageReference storage_ref;
    boolean file_delete;

    File[] jpg_list;
    /**
     * Position in jpg_list of the photo now being uploaded; it is advanced only from the upload
     * callbacks.
     */
    int i = 0;

    a_application app;

    @Override
    public void onCreate() {
        app = (a_application) getApplication();
        Toast.makeText(this, "START CONCEPT UPLOADING", Toast.LENGTH_SHORT).show();
        String path = app.app_folder.toString() + "/CONCEPT_PHOTOS";
        File folder = new File(path);
        // listFiles returns null when the folder is missing or unreadable, and the list can
        // include subfolders.
        jpg_list = folder.listFiles();
        // missing or unreadable folder: nothing to upload
        if (jpg_list == null) {
            jpg_list = new File[0];
        }
        // The first upload starts 2 seconds after creation.
        repeat_upload(2000);
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this, "STOP CONCEPT UPLOADING", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void repeat_upload(Integer mill_sec) {
        // The Handler is bound to the calling thread's looper, here the main thread, because both
        // onCreate and the task callbacks run on it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once i reaches the list length, including for an empty folder, the service stops
                // itself.
                if (i < jpg_list.length) {
                    upload_photos(jpg_list[i]);
                } else {
                    stopSelf();
                }
            }
        }, mill_sec);
    }

    /** A photo that fails at any step stays on the device, and the next one goes on. */
    public void upload_photos(File photo) {
        final OnFailureListener upload_failed = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                i++;
                repeat_upload(2000);
            }
        };
        // One time string is used as both the storage file name and the database key.
        final String image_index = app.get_time();
        final Integer image_like = new Random().nextInt(999);
        // The like count falls in 0 to 998, and the view count adds 0 to 9998 on top of it, so
        // views are never below likes; a like of 120 and a draw of 500 give 620 views.
        final Integer image_view = new Random().nextInt(9999) + image_like;
        storage_ref = FirebaseStorage.getInstance(getString(R.string.firebase_storage)).getReference();
        // Keeps the local file's extension, so a .jpg file is stored as "<time>.jpg".
        storage_ref = storage_ref.child("CONCEPT_PHOTOS").child(image_index + "." + FilenameUtils.getExtension(jpg_list[i].getAbsolutePath()));
        storage_ref.putFile(Uri.fromFile(photo)).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(final UploadTask.TaskSnapshot taskSnapshot) {
                // The download URL is requested only after the upload has succeeded.
                storage_ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        Map<String, String> map = new HashMap<>();
                        map.put("imageIndex", image_index);
                        map.put("imageType", "all");
                        map.put("imageURL", uri.toString());
                        map.put("imageLike", String.valueOf(image_like));
                        map.put("imageView", String.valueOf(image_view));
                        app.concept_ref.child(image_index).setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The local file is deleted only after the database record is
                                // written, and the media scanner is then told about the path.
                                file_delete = jpg_list[i].delete();
                                MediaScannerConnection.scanFile(getBaseContext(), new String[]{jpg_list[i].getPath()}, new String[]{"image/PNG"}, null);
                                // Advancing before rescheduling makes the next run pick the
                                // following file.
                                i++;
                                app.toast("------UPLOADED------", false);
                                repeat_upload(2000);
                            }
                        }).addOnFailureListener(upload_failed);
                    }
                }).addOnFailureListener(upload_failed);
            }
        }).addOnFailureListener(upload_failed);
    }
}
