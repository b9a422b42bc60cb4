/*
 * Checks the splash sign-in screen. A ten-digit number is accepted, stored for the user and for
 * this device under TEMP, and leads home. Malformed numbers are refused with an error. A version
 * other than the stored one, or no version at all, leads to the update link. Missing permissions
 * close the screen before anyone signs in.
 */
package com.misarix.wilcomer;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends Host {

    @Test
    public void a_good_number_is_saved_and_the_same_version_goes_home() {
        b_splash splash = open(b_splash.class);
        type(splash, R.id.splash_v_phone_no, "9000000001");
        click(splash, R.id.splash_v_enter);

        assertEquals(c_main.class.getName(), started(splash).getComponent().getClassName());
        assertEquals("9000000001", app.user_id);
        // The number is also stored under the device id, which is how the next start on this
        // device fills in the field.
        assertEquals("9000000001", field("TEMP/" + DEVICE, "PHONE_NUMBER"));

        // the next start on this device fills in the stored number
        b_splash again = open(b_splash.class);
        assertEquals("9000000001", ((EditText) again.findViewById(R.id.splash_v_phone_no)).getText().toString());
    }

    @Test
    public void a_number_with_a_leading_0_or_plus_or_not_ten_long_is_refused() {
        b_splash splash = open(b_splash.class);
        EditText phone = splash.findViewById(R.id.splash_v_phone_no);
        for (String wrong : new String[]{"09000000000", "+919000000000", "900000000"}) {
            // The error is cleared before each try, so each assertNotNull sees an error raised by
            // that try alone.
            phone.setError(null);
            type(splash, R.id.splash_v_phone_no, wrong);
            click(splash, R.id.splash_v_enter);
            assertNotNull(wrong, phone.getError());
            // A refused number also empties the field.
            assertEquals("", phone.getText().toString());
        }
        // None of the three refused numbers started another screen.
        assertNull(started(splash));
    }

    @Test
    public void a_device_without_an_id_signs_in_without_a_stored_number() {
        // With no device id there is no TEMP record to read, so the field starts empty, yet
        // signing in still works.
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId(null);
        b_splash splash = open(b_splash.class);
        assertEquals("", ((EditText) splash.findViewById(R.id.splash_v_phone_no)).getText().toString());
        type(splash, R.id.splash_v_phone_no, "9000000003");
        click(splash, R.id.splash_v_enter);
        assertEquals(c_main.class.getName(), started(splash).getComponent().getClassName());
        assertEquals("9000000003", app.user_id);
    }

    @Test
    public void another_version_or_none_opens_the_update_link() {
        try {
            // 24 differs from the stored version; null covers a version that is missing.
            for (String version : new String[]{"24", null}) {
                firestore.collection("APPLICATION").document("+000_UPDATE").update("VERSION", version);
                b_splash splash = open(b_splash.class);
                type(splash, R.id.splash_v_phone_no, "9000000002");
                click(splash, R.id.splash_v_enter);
                Intent update = started(splash);
                assertEquals(Intent.ACTION_VIEW, update.getAction());
                assertEquals("https://shop.example/wilcomer/update", update.getDataString());
                assertTrue(splash.isFinishing());
            }
        } finally {
            // The version is put back to 23 even if an assertion fails, so later tests, which
            // expect to reach home, see the version they need.
            firestore.collection("APPLICATION").document("+000_UPDATE").update("VERSION", "23");
        }
    }

    @Test
    public void without_the_permissions_it_asks_for_them_and_closes() {
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The activity is built directly so that the permission denied above is in force while it
        // starts.
        b_splash splash = Robolectric.buildActivity(b_splash.class).setup().get();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
        // The screen closes before any user is signed in.
        assertNull(app.user_id);
    }
}
