/*
 * Drives the concept-photo screens through Robolectric with Host's helpers. The gallery lists
 * concept_photos records, filters them with category buttons and opens a zoomable photo dialog.
 * Its timer must be unscheduled when the screen is destroyed. The upload service turns each plain
 * file under CONCEPT_PHOTOS into a record.
 */
package com.misarix.wilcomer;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConceptTest extends Host {

    @Test
    public void the_gallery_filters_by_category_and_zooms_a_tapped_photo() {
        database.getReference("concept_photos").child("20990201000001").setValue(record("imageIndex", "20990201000001", "imageType", "concept-kurti", "imageURL", "file:/kurti.JPG"));
        database.getReference("concept_photos").child("20990201000002").setValue(record("imageIndex", "20990201000002", "imageType", "concept-lace", "imageURL", "file:/lace.JPG"));
        d_concept gallery = open(d_concept.class);
        // This uses containsAll rather than equals, because the upload test below also writes
        // records under concept_photos.
        assertTrue(shown(gallery, R.id.concept_v_recycler_view).containsAll(List.of("20990201000001", "20990201000002")));

        // The kurti button leaves only the concept-kurti record, colours its own button
        // platinum_light and leaves lace white.
        click(gallery, R.id.concept_v_kurti);
        assertEquals(List.of("20990201000001"), shown(gallery, R.id.concept_v_recycler_view));
        TextView kurti = gallery.findViewById(R.id.concept_v_kurti), lace = gallery.findViewById(R.id.concept_v_lace);
        assertEquals(gallery.getColor(R.color.platinum_light), ((ColorDrawable) kurti.getBackground()).getColor());
        assertEquals(gallery.getColor(R.color.white), ((ColorDrawable) lace.getBackground()).getColor());

        // After filtering, position 0 is the kurti record; tapping its image is expected to open a
        // dialog that holds a zzz_zoomer.
        item(gallery, R.id.concept_v_recycler_view, 0).findViewById(R.id.concept_rv_imgv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        zzz_zoomer photo = dialog.findViewById(R.id.concept_view_v_imgv);
        // The two fingers spread from 200 px to 1000 px apart over five moves and are never
        // lifted, so the scale must rise above the 1x floor.
        pinch(photo, false);
        assertTrue(photo.getScaleX() > 1);

        // the ad timer ticks every minute: each ad loads, the gallery shows it and stays open
        idle(130);
        gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void the_ad_timer_stops_when_the_gallery_goes_without_back() {
        // setup brings the gallery to resumed. After it is destroyed without back, a next task
        // time of ZERO shows nothing is left queued on the main looper.
        ActivityController<d_concept> gallery = Robolectric.buildActivity(d_concept.class).setup();
        idle(1);
        gallery.pause().stop().destroy();
        idle(1);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void the_upload_service_uploads_each_concept_photo_records_it_and_stops() throws Exception {
        File first = device_file("CONCEPT_PHOTOS/first.JPG", "first concept");
        File second = device_file("CONCEPT_PHOTOS/second.JPG", "second concept");
        // third.JPG sits in a subfolder, so album is a directory among the entries; it must
        // survive while the two plain files are deleted after upload.
        File album = device_file("CONCEPT_PHOTOS/album/third.JPG", "a folder fails to upload").getParentFile();
        zzz_paytm_order service = Robolectric.buildService(zzz_paytm_order.class).create().get();
        idle(3);
        // create alone is expected to start the work. Each pass waits over a second of real time
        // before running the next upload, and the last idle lets the service stop itself.
        for (int upload = 0; upload < 2; upload++) {
            Thread.sleep(1100); // records are keyed by the second of their upload
            idle(2);
        }
        idle(2);

        assertFalse(first.exists());
        assertFalse(second.exists());
        assertTrue(album.exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
        List<String> uploaded = new ArrayList<>();
        for (Map.Entry<String, a_get_set> concept : records("concept_photos").entrySet()) {
            // Records of other types come from the gallery test. Each counted record must be keyed
            // by its own imageIndex.
            if (!"all".equals(concept.getValue().imageType)) continue;
            assertEquals(concept.getKey(), concept.getValue().imageIndex);
            uploaded.add(content(concept.getValue().imageURL));
        }
        // Sorted because neither the upload order nor the HashMap order is fixed.
        Collections.sort(uploaded);
        assertEquals(List.of("first concept", "second concept"), uploaded);
    }
}
