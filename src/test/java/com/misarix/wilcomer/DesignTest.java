/*
 * Walks the embroidery-design feature end to end with Host's helpers. The design list filters live
 * records by category, and a creator uploads a folder through f_design_uploader. A developer then
 * reviews the design and makes it live, a buyer pays, the developer moves the purchase on in
 * x_designer_console, and the buyer downloads the files. Smaller tests cover the uploader's folder
 * checks, the editor's save, poster choice and delete, download outcomes, and the console's
 * per-creator filter. Screens opened by open(screen) alone depend on the intent_f_* and user
 * fields that earlier steps left on the a_application, so the order of steps matters.
 */
package com.misarix.wilcomer;

import android.graphics.drawable.GradientDrawable;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DesignTest extends Host {

    /**
     * Each role signs in with its own phone number, distinct from the numbers used in every other
     * test.
     */
    static final String CREATOR = "9000000301", DEVELOPER = "9000000302", BUYER = "9000000303";

    @Test
    public void the_list_shows_live_designs_and_a_category_button_shows_only_its_type() {
        // Live records carry a live__ prefix on designType. The third record is neither live nor
        // prefixed, so it must stay out of the list.
        database.getReference("design").child("20990301000001").setValue(record("designIndex", "20990301000001", "designLive", "true", "designType", "live__cording"));
        database.getReference("design").child("20990301000002").setValue(record("designIndex", "20990301000002", "designLive", "true", "designType", "live__chain"));
        database.getReference("design").child("20990301000003").setValue(record("designIndex", "20990301000003", "designLive", "false", "designType", "cording"));
        f_design designs = open(f_design.class);
        List<String> live = shown(designs, R.id.design_v_recycler_view);
        assertTrue(live.containsAll(List.of("20990301000001", "20990301000002")));
        assertFalse(live.contains("20990301000003"));

        // The cording button narrows the list to live__cording, so only the first record remains.
        click(designs, R.id.design_v_cording);
        assertEquals(List.of("20990301000001"), shown(designs, R.id.design_v_recycler_view));
        // The selected button must take the fill colour of the round yellow drawable; the chain
        // button must keep a different one.
        int marked = ((GradientDrawable) designs.getDrawable(R.drawable.button_round_yellow)).getColor().getDefaultColor();
        assertEquals(marked, ((GradientDrawable) designs.findViewById(R.id.design_v_cording).getBackground()).getColor().getDefaultColor());
        assertFalse(marked == ((GradientDrawable) designs.findViewById(R.id.design_v_chain).getBackground()).getColor().getDefaultColor());

        // Tapping a row opens g_design_view and leaves that record's key in app.intent_f_index.
        item(designs, R.id.design_v_recycler_view, 0).performClick();
        assertEquals(g_design_view.class.getName(), started(designs).getComponent().getClassName());
        assertEquals("20990301000001", app.intent_f_index);
        click(designs, R.id.design_v_add);
        assertEquals(f_design_uploader.class.getName(), started(designs).getComponent().getClassName());
    }

    /** A design goes from its creator's folder through review, purchase and the console to its buyer. */
    @Test
    public void an_uploaded_design_is_reviewed_made_live_bought_moved_on_and_downloaded() throws Exception {
        // the creator uploads a folder
        device_file("peacock/a.JPG", "poster a");
        device_file("peacock/b.EMB", "stitch b");
        device_file("peacock/c.txt", "note c");
        // The subfolder d is the fourth entry. The status still reports 4 files even though d
        // fails to upload with its own toast.
        device_file("peacock/d/e.EMB", "a folder fails to upload");
        c_main home = home(CREATOR);
        click(home, R.id.main_v_embroidery_design);
        f_design designs = open(f_design.class, started(home));
        click(designs, R.id.design_v_add);
        f_design_uploader uploader = open(f_design_uploader.class, started(designs));
        // The uploader chooses its own design_index, and that key is used to read the saved record
        // back.
        String index = uploader.design_index;
        type(uploader, R.id.f_design_uploader_folder, "peacock");
        click(uploader, R.id.f_design_uploader_upload);
        // Ten seconds let all four uploads finish before the status text and the save button are
        // checked.
        idle(10);
        assertEquals("4 FILES upload DONE", ((TextView) uploader.findViewById(R.id.f_design_uploader_status)).getText().toString());
        assertTrue(ShadowToast.showedToast("d upload failed"));
        assertEquals(View.VISIBLE, uploader.findViewById(R.id.f_design_uploader_save).getVisibility());
        type(uploader, R.id.f_design_uploader_name, "Peacock");
        ((Spinner) uploader.findViewById(R.id.f_design_uploader_type)).setSelection(3);
        ((Spinner) uploader.findViewById(R.id.f_design_uploader_price)).setSelection(1);
        // Spinner positions 3 and 1 are expected to give saree and 200. Tapping the first poster
        // makes it the main designPoster.
        click(uploader, R.id.design_uploader_v_imgv_1);
        click(uploader, R.id.f_design_uploader_save);
        assertEquals("your DESIGN is uploaded", ShadowToast.getTextOfLatestToast());
        a_get_set design = data("design/" + index, a_get_set.class);
        assertEquals(CREATOR, design.designCreator);
        // A fresh upload starts hidden from buyers with no downloads. The JPG fills poster slot 1
        // and the EMB fills design slot 1, and slot 2 of each stays empty.
        assertEquals("false", design.designLive);
        assertEquals("0", design.designDownload);
        assertEquals("4", design.designFiles);
        assertEquals("Peacock", design.designName);
        assertEquals("saree", design.designType);
        assertEquals("200", design.designPrice);
        assertEquals("poster a", content(design.designPoster_1));
        assertEquals(design.designPoster_1, design.designPoster);
        assertEquals("stitch b", content(design.design_1));
        assertNull(design.designPoster_2);
        assertNull(design.design_2);

        // a developer finds it in the review list, can edit it, and makes it live
        firestore.collection("USERS").document(DEVELOPER).set(record("DEVELOPER", "true"));
        // Because the USERS document marks this login as DEVELOPER, the unlive design appears in
        // its list and the edit button shows.
        home = home(DEVELOPER);
        click(home, R.id.main_v_embroidery_design);
        designs = open(f_design.class, started(home));
        // The row is found by key, because the list can also hold designs written by other tests.
        item(designs, R.id.design_v_recycler_view, shown(designs, R.id.design_v_recycler_view).indexOf(index)).performClick();
        g_design_view page = open(g_design_view.class, started(designs));
        assertEquals(View.VISIBLE, page.findViewById(R.id.design_view_v_edit).getVisibility());
        click(page, R.id.design_view_v_edit);
        f_design_editor editor = open(f_design_editor.class, started(page));
        assertEquals("saree", ((Spinner) editor.findViewById(R.id.f_design_editor_v_type)).getSelectedItem());
        // Opened without an intent, g_design_view works from the app fields set by the earlier row
        // tap.
        page = open(g_design_view.class);
        // The developer's logo tap publishes the design. designLive becomes true, designType gains
        // live__, and the poster is added to main_photos.
        click(page, R.id.design_view_v_logo);
        design = data("design/" + index, a_get_set.class);
        assertEquals("true", design.designLive);
        assertEquals("live__saree", design.designType);
        boolean on_home = false;
        for (a_get_set photo : records("main_photos").values()) on_home |= design.designPoster.equals(photo.mainURL);
        assertTrue(on_home);

        // a buyer finds it under its category and pays on the payment page
        home = home(BUYER);
        click(home, R.id.main_v_embroidery_design);
        designs = open(f_design.class, started(home));
        // The saree filter lists the design for the buyer only now, since its type has become
        // live__saree.
        click(designs, R.id.design_v_saree);
        item(designs, R.id.design_v_recycler_view, shown(designs, R.id.design_v_recycler_view).indexOf(index)).performClick();
        page = open(g_design_view.class, started(designs));
        // A buyer who has not paid sees neither the edit nor the download button.
        assertEquals(View.GONE, page.findViewById(R.id.design_view_v_edit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.design_view_v_download).getVisibility());
        click(page, R.id.design_view_v_purchase);
        WebView payment = page.findViewById(R.id.design_view_v_webview);
        // Purchase reveals the WebView and loads a payment page for the 200 price.
        assertEquals(View.VISIBLE, payment.getVisibility());
        assertEquals("https://shop.example/pay/rupees_200", shadowOf(payment).getLastLoadedUrl());
        // Reporting the gateway's redirect page as finished is expected to file the purchase as
        // pending under the key buyer_index.
        shadowOf(payment).getWebViewClient().onPageFinished(payment, "https://securegw.paytm.in/theia/linkPaymentRedirect");
        String purchase = BUYER + "_" + index;
        assertEquals("pending", data("design_purchasing/" + purchase + "/designIsPurchased", String.class));

        // the developer moves the purchase on in the console
        home(DEVELOPER);
        // The console opens straight away under the developer login that home set just above.
        x_designer_console console = open(x_designer_console.class);
        int row = shown(console, R.id.designer_console_v_recycler_view).indexOf(purchase);
        // The first tap moves the purchase to received_by_wilcomer, grants the design in the
        // buyer's DESIGN_PACKAGE document and texts the creator. The text is caught by the ISms
        // binder that Host registers.
        item(console, R.id.designer_console_v_recycler_view, row).findViewById(R.id.x_rv_imgv).performClick();
        idle(1);
        assertEquals("received_by_wilcomer", data("design_purchasing/" + purchase + "/designIsPurchased", String.class));
        assertEquals("true", field("DESIGN_PACKAGE/" + BUYER, index));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertEquals(CREATOR, sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        // A second tap moves the same purchase on to received_by_you.
        item(console, R.id.designer_console_v_recycler_view, row).findViewById(R.id.x_rv_imgv).performClick();
        idle(1);
        assertEquals("received_by_you", data("design_purchasing/" + purchase + "/designIsPurchased", String.class));

        // the buyer now downloads it
        home = home(BUYER);
        click(home, R.id.main_v_embroidery_design);
        designs = open(f_design.class, started(home));
        item(designs, R.id.design_v_recycler_view, shown(designs, R.id.design_v_recycler_view).indexOf(index)).performClick();
        page = open(g_design_view.class, started(designs));
        // Once the design is granted, the purchase button is hidden and download is offered.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.design_view_v_purchase).getVisibility());
        click(page, R.id.design_view_v_download);
        idle(3);
        assertEquals("all design files are DOWNLOADED.....", ShadowToast.getTextOfLatestToast());
        // Files are saved in app_folder under designName: poster 1 becomes Peacock_1.JPG and
        // design_1 becomes Peacock_7.EMB.
        assertEquals("poster a", content(new File(app.app_folder, "Peacock_1.JPG").toURI().toString()));
        assertEquals("stitch b", content(new File(app.app_folder, "Peacock_7.EMB").toURI().toString()));
    }

    @Test
    public void an_empty_missing_or_over_full_upload_folder_says_so_and_uploads_nothing() throws Exception {
        // Thirteen files, one more than the limit of 12 that the toast names.
        for (int i = 0; i < 13; i++) device_file("full/" + i + ".JPG", "poster " + i);
        // The user is set directly, skipping the splash sign-in.
        app.user_id = "9000000304";
        f_design_uploader uploader = open(f_design_uploader.class);
        String[][] cases = {{"", "please enter FOLDER NAME"}, {"nothing_here", "FOLDER not exist"}, {"full", "max 12 file for upload"}};
        // The three cases run in turn on the same screen: an empty name, a missing folder, then
        // the full folder.
        for (String[] folder : cases) {
            type(uploader, R.id.f_design_uploader_folder, folder[0]);
            click(uploader, R.id.f_design_uploader_upload);
            assertEquals(folder[1], ShadowToast.getTextOfLatestToast());
        }
        // After the rejections, the upload button stays visible and no design record names this
        // user as creator.
        idle(3);
        assertEquals(View.VISIBLE, uploader.findViewById(R.id.f_design_uploader_upload).getVisibility());
        for (a_get_set design : records("design").values()) assertFalse("9000000304".equals(design.designCreator));
    }

    @Test
    public void the_editor_fills_in_saves_sets_the_poster_deletes_and_opens_the_console() throws Exception {
        String index = "20990302000001";
        // stored returns download URLs whose path is a local file, so content and File can read
        // them.
        String poster_1 = stored("DESIGN/" + index + "/1.JPG", "one"), poster_2 = stored("DESIGN/" + index + "/2.JPG", "two");
        String stitch = stored("DESIGN/" + index + "/3.EMB", "three");
        // A live garment design priced 500, with two posters and one stitch file, owned by the
        // user who opens it next.
        database.getReference("design").child(index).setValue(record("designIndex", index, "designCreator", "9000000305",
                "designName", "Rose", "designLive", "true", "designType", "live__garment", "designPrice", "500",
                "designPoster", poster_1, "designPoster_1", poster_1, "designPoster_2", poster_2, "design_1", stitch));
        c_main home = home("9000000305");
        click(home, R.id.main_v_embroidery_design);
        f_design designs = open(f_design.class, started(home));
        click(designs, R.id.design_v_garment);
        item(designs, R.id.design_v_recycler_view, shown(designs, R.id.design_v_recycler_view).indexOf(index)).performClick();
        g_design_view page = open(g_design_view.class, started(designs));
        click(page, R.id.design_view_v_edit);
        f_design_editor editor = open(f_design_editor.class, started(page));
        // The editor fills in from the record; its type spinner shows garment without the live__
        // prefix.
        assertEquals("Rose", ((TextView) editor.findViewById(R.id.f_design_editor_v_name)).getText().toString());
        assertEquals("garment", ((Spinner) editor.findViewById(R.id.f_design_editor_v_type)).getSelectedItem());
        assertEquals("500", ((Spinner) editor.findViewById(R.id.f_design_editor_v_price)).getSelectedItem());

        // Choosing poster 2 writes designPoster at once, before any save.
        click(editor, R.id.f_design_editor_v_imgv_2);
        assertEquals(poster_2, data("design/" + index + "/designPoster", String.class));
        type(editor, R.id.f_design_editor_v_name, "Red Rose");
        // Saving stores the new name, returns the design to unlive with a bare type, keeps poster
        // 1 and closes the editor.
        click(editor, R.id.f_design_editor_v_save);
        a_get_set design = data("design/" + index, a_get_set.class);
        assertEquals("Red Rose", design.designName);
        assertEquals("false", design.designLive);
        assertEquals("garment", design.designType);
        assertEquals(poster_1, design.designPoster_1);
        assertTrue(editor.isFinishing());

        // The editor is reopened from the app's held fields for the review and delete buttons.
        editor = open(f_design_editor.class);
        click(editor, R.id.f_design_editor_v_review);
        assertEquals(x_designer_console.class.getName(), started(editor).getComponent().getClassName());
        // Delete removes the record and, after one second, all three Storage objects.
        click(editor, R.id.f_design_editor_v_del);
        idle(1);
        assertNull(data("design/" + index, a_get_set.class));
        for (String url : new String[]{poster_1, poster_2, stitch}) assertFalse(new File(android.net.Uri.parse(url).getPath()).exists());
    }

    @Test
    public void a_download_without_stitch_files_ends_and_a_failed_one_says_so_and_both_give_the_button_back() throws Exception {
        home("9000000309");
        // The download page is fed through app fields: a name, one poster, and either no stitch
        // file or one whose backing file is deleted first.
        app.intent_f_name = "Lotus";
        app.intent_f_poster_1 = stored("DESIGN/20990304000001/1.JPG", "lotus poster");
        String[][] cases = {{null, "all design files are DOWNLOADED....."}, {stored("DESIGN/20990304000001/2.EMB", "gone"), "design files DOWNLOAD failed....."}};
        new File(android.net.Uri.parse(cases[1][0]).getPath()).delete();
        // In both outcomes the right toast must appear and the download button must become visible
        // again.
        for (String[] download : cases) {
            app.intent_f_design_1 = download[0];
            g_design_view page = open(g_design_view.class);
            click(page, R.id.design_view_v_download);
            idle(2);
            assertEquals(download[1], ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, page.findViewById(R.id.design_view_v_download).getVisibility());
        }
        // The poster downloaded in these runs is kept as Lotus_1.JPG.
        assertEquals("lotus poster", content(new File(app.app_folder, "Lotus_1.JPG").toURI().toString()));
    }

    @Test
    public void the_console_shows_other_users_only_the_purchases_of_their_own_designs() {
        // Two pending purchases by the same buyer, for designs of two different creators.
        database.getReference("design_purchasing").child("9000000307_20990303000001").setValue(record("designCreator", "9000000306", "designName", "own", "designIsPurchased", "pending"));
        database.getReference("design_purchasing").child("9000000307_20990303000002").setValue(record("designCreator", "9000000308", "designName", "other", "designIsPurchased", "pending"));
        home("9000000306");
        x_designer_console console = open(x_designer_console.class);
        // A non-developer creator sees only the purchase of their own design.
        assertEquals(List.of("9000000307_20990303000001"), shown(console, R.id.designer_console_v_recycler_view));
        // This user's tap leaves the state at pending, unlike the developer's taps in the long
        // flow.
        item(console, R.id.designer_console_v_recycler_view, 0).findViewById(R.id.x_rv_imgv).performClick();
        assertEquals("pending", data("design_purchasing/9000000307_20990303000001/designIsPurchased", String.class));
    }
}
