/*
 * Checks the home screen after a splash sign-in. The login is written to the USERS document, a
 * sample design package is granted, and the list shows live main_photos. Three buttons start the
 * concept, design and package screens, and back clears start_from_main. A second sign-in must
 * refresh LAST_LOGIN and read the purchased list.
 */
package com.misarix.wilcomer;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends Host {

    @Test
    public void home_records_the_login_gives_the_sample_and_opens_the_three_screens() {
        // A live home photo that the list must show.
        database.getReference("main_photos").child("20990101000001").setValue(record("mainLive", "true", "mainURL", "file:/poster_home.JPG"));
        c_main home = home("9000000101");

        assertEquals("GOA", field("USERS/9000000101", "STATE"));
        assertEquals(DEVICE, field("USERS/9000000101", "IMEI"));
        // A first login is expected to receive this sample package entry.
        assertEquals("true", data("design_package/20190329160843/9000000101", String.class));
        assertTrue(app.start_from_main);

        assertTrue(shown(home, R.id.main_v_recycler_view).contains("20990101000001"));
        int last = shown(home, R.id.main_v_recycler_view).indexOf("20990101000001");
        // Tapping a home photo answers with a toast that points to the embroidery design screen.
        item(home, R.id.main_v_recycler_view, last).findViewById(R.id.c_rv_imgv).performClick();
        assertEquals("this design is in EMBROIDERY DESIGN", ShadowToast.getTextOfLatestToast());

        click(home, R.id.main_v_concept);
        assertEquals(d_concept.class.getName(), started(home).getComponent().getClassName());
        click(home, R.id.main_v_embroidery_design);
        assertEquals(f_design.class.getName(), started(home).getComponent().getClassName());
        // Opening designs points app.intent_ref at the design reference.
        assertEquals(app.design_ref.getKey(), app.intent_ref.getKey());
        click(home, R.id.main_v_design_package);
        assertEquals(h_design_package.class.getName(), started(home).getComponent().getClassName());

        // Back from home clears start_from_main and finishes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(app.start_from_main);
        assertTrue(home.isFinishing());
    }

    @Test
    public void a_second_visit_updates_the_login_and_keeps_the_user() {
        home("9000000102");
        // An old LAST_LOGIN and a new package entry are set between the visits. The second sign-in
        // must overwrite the first and load the second into app.purchased_list.
        firestore.collection("USERS").document("9000000102").update("LAST_LOGIN", "0");
        firestore.collection("DESIGN_PACKAGE").document("9000000102").update("20990101", "true");
        idle(1);
        home("9000000102");

        assertNotNull(field("USERS/9000000102", "LAST_LOGIN"));
        assertFalse("0".equals(field("USERS/9000000102", "LAST_LOGIN")));
        assertEquals(DEVICE, field("USERS/9000000102", "IMEI"));
        assertEquals("true", app.purchased_list.get("20990101"));
    }
}
