package com.misarix.wilcomer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackageTest extends Host {

    /**
     * The user signed in through home(OWNER); the tests also pass it to add_package as a key,
     * which puts that package in this user's own list.
     */
    static final String OWNER = "9000000501";

    /**
     * Writes a package with 10 files, size 30 and price 100, plus two images whose URLs are built
     * from the index: index 20990401000001 gives file:/20990401000001_1.JPG and
     * file:/20990401000001_2.JPG. The extra pairs, run through record, are added after the
     * defaults, so they can add keys or override them.
     */
    void add_package(String index, String name, String type, String... more) {
        Map<String, Object> pack = record("packageIndex", index, "packageName", name, "packageType", type,
                "packageFiles", "10", "packageSize", "30", "packagePrice", "100");
        pack.putAll(record(more));
        pack.put("images", Map.of("1", record("imageURL", "file:/" + index + "_1.JPG"), "2", record("imageURL", "file:/" + index + "_2.JPG")));
        // setValue replaces the whole node, so a second call with the same index keeps only the
        // second package.
        database.getReference("design_package").child(index).setValue(pack);
    }

    @Test
    public void packages_show_the_users_own_above_a_filtered_grid_that_opens_the_shop_link() {
        add_package("20990401000001", "Butta Set", "package_butta", OWNER, "true");
        add_package("20990401000002", "Jall Set", "package_jall");
        c_main home = home(OWNER);
        click(home, R.id.main_v_design_package);
        // The list is opened with the intent that home started, as Android would open it after the
        // click.
        h_design_package packages = open(h_design_package.class, started(home));
        List<String> own = shown(packages, R.id.design_package_v_recycler_view_purchased);
        assertTrue(own.contains("20990401000001"));
        // Only the package written with the OWNER key appears among the user's own; the grid below
        // still shows both packages.
        assertTrue(!own.contains("20990401000002"));
        assertTrue(shown(packages, R.id.design_package_v_recycler_view).containsAll(List.of("20990401000001", "20990401000002")));

        // The butta filter narrows the grid to package_butta and marks its button with
        // platinum_light. The card's price text, price - 100_rupees, comes from the packagePrice
        // of 100.
        click(packages, R.id.design_package_v_butta);
        assertEquals(List.of("20990401000001"), shown(packages, R.id.design_package_v_recycler_view));
        assertEquals(packages.getColor(R.color.platinum_light), ((ColorDrawable) packages.findViewById(R.id.design_package_v_butta).getBackground()).getColor());
        View card = item(packages, R.id.design_package_v_recycler_view, 0);
        assertEquals("price - 100_rupees", ((TextView) card.findViewById(R.id.h_rv_v_price)).getText().toString());
        card.performClick();
        // Clicking a card starts a view intent to the shop link built from the package index
        // rather than opening a screen directly.
        Intent link = started(packages);
        assertEquals("https://shop.example/design_package/20990401000001", link.getDataString());
        // The manifest resolves that shop link to i_design_package_view, so following the link
        // leads back into the app's package page.
        assertEquals(i_design_package_view.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // An owned card is found by its index in the own list, because the list's order is not
        // fixed by this test.
        item(packages, R.id.design_package_v_recycler_view_purchased, own.indexOf("20990401000001")).performClick();
        assertEquals(i_design_package_download.class.getName(), started(packages).getComponent().getClassName());
        // The app object keeps the clicked package's name for the download screen to use.
        assertEquals("Butta Set", app.intent_h_name);
    }

    @Test
    public void the_shop_link_opens_the_package_page_and_purchase_records_a_pending_payment() {
        // The phone number for this device is put in first, in the same place where sign-in stores
        // it.
        firestore.collection("TEMP").document(DEVICE).set(record("PHONE_NUMBER", "9000000502"));
        add_package("20990401000003", "Lace Set", "package_lace");
        i_design_package_view page = open(i_design_package_view.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/design_package/20990401000003")));
        assertEquals("Lace Set", ((TextView) page.findViewById(R.id.design_package_view_tv_name)).getText().toString());
        // The text is built from packageFiles 10 and packageSize 30.
        assertEquals("has 10_files in 30_mb", ((TextView) page.findViewById(R.id.design_package_view_tv_files_size)).getText().toString());
        // The two previews are the two images that add_package wrote for this package.
        assertEquals(List.of("1", "2"), shown(page, R.id.design_package_view_rv_design));
        assertEquals(View.VISIBLE, page.findViewById(R.id.design_package_view_rv_design).getVisibility());

        click(page, R.id.design_package_view_tv_how_to);
        assertEquals(View.VISIBLE, page.findViewById(R.id.design_package_view_lot_how_to).getVisibility());
        // Opening the how-to section hides the preview list.
        assertEquals(View.GONE, page.findViewById(R.id.design_package_view_rv_design).getVisibility());
        click(page, R.id.design_package_view_tv_purchase);
        WebView payment = page.findViewById(R.id.design_package_view_wv_purchase);
        assertEquals(View.VISIBLE, payment.getVisibility());
        // The payment page's URL is built from the package price of 100.
        assertEquals("https://shop.example/pay/rupees_100", shadowOf(payment).getLastLoadedUrl());
        a_get_set pending = null;
        // The record's key is not known to the test, so every purchasing record is scanned by
        // packageIndex. If none matches, pending stays null and the name check throws a
        // NullPointerException.
        for (a_get_set purchase : records("design_package_purchasing").values()) {
            if ("20990401000003".equals(purchase.packageIndex)) pending = purchase;
        }
        assertEquals("Lace Set", pending.packageName);

        // a link to a package that is not there
        open(i_design_package_view.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/design_package/20990401000007")));
        // Index 20990401000007 was never written, so the page has no record to show and shows a
        // toast instead.
        assertEquals("this design package is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void back_goes_to_the_packages_and_home_unless_the_user_came_from_home() {
        // When the list was reached from home, back only leaves it, and nothing new is started.
        app.start_from_main = true;
        h_design_package packages = open(h_design_package.class);
        packages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(started(packages));
        app.start_from_main = false;
        packages = open(h_design_package.class);
        // Without start_from_main, back starts c_main itself.
        packages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(c_main.class.getName(), started(packages).getComponent().getClassName());
        add_package("20990401000005", "Kali Set", "package_kali");
        i_design_package_view page = open(i_design_package_view.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/design_package/20990401000005")));
        // Back from a package page opened by a link goes to the package list.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(h_design_package.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void a_bought_package_zooms_its_previews_and_downloads_once_into_the_wilcomer_folder() throws Exception {
        // The name carries the .rar ending because the downloaded file is saved under the package
        // name.
        add_package("20990401000004", "Daman Set.rar", "package_daman", OWNER, "true");
        // The file is put in storage at DESIGN_PACKAGE/<index>.rar, which is where the download
        // looks for it.
        stored("DESIGN_PACKAGE/20990401000004.rar", "rar of daman");
        c_main home = home(OWNER);
        click(home, R.id.main_v_design_package);
        h_design_package packages = open(h_design_package.class, started(home));
        item(packages, R.id.design_package_v_recycler_view_purchased,
                shown(packages, R.id.design_package_v_recycler_view_purchased).indexOf("20990401000004")).performClick();
        i_design_package_download download = open(i_design_package_download.class, started(packages));
        assertEquals(List.of("1", "2"), shown(download, R.id.design_package_download_rv_design));
        View preview = item(download, R.id.design_package_download_rv_design, 0).findViewById(R.id.i_rv_imgv);
        // The two pinch calls check both directions: first the preview grows past a scale of 1,
        // then it is back to exactly 1.
        pinch(preview, false);
        assertTrue(preview.getScaleX() > 1);
        pinch(preview, true);
        assertEquals(1f, preview.getScaleX(), 0);

        TextView status = download.findViewById(R.id.design_package_download_prgrsbr_tv);
        List<String> said = new ArrayList<>();
        // Records every text the status line takes, in order, so the test can check the whole
        // sequence of messages and not just the last one.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                said.add(s.toString());
            }
        });
        click(download, R.id.design_package_download_tv_download);
        idle(2);
        File rar = new File(app.app_folder, "Daman Set.rar");
        assertEquals("rar of daman", new String(Files.readAllBytes(rar.toPath())));
        assertEquals(List.of("100%   package is downloading....", "Downloaded in WILCOMER folder"), said);
        assertEquals("Daman Set.rar is in Wilcomer folder in your internal memory", ShadowToast.getTextOfLatestToast());

        // The file is overwritten and then downloaded again. Afterward only the final message
        // appears and the content stays "kept", so a file already in the folder is not fetched a
        // second time.
        Files.write(rar.toPath(), "kept".getBytes());
        said.clear();
        click(download, R.id.design_package_download_tv_download);
        idle(2);
        assertEquals(List.of("Downloaded in WILCOMER folder"), said);
        assertEquals("kept", new String(Files.readAllBytes(rar.toPath())));

        // the sample package that home gives every user, from the back end's own record and object
        List<String> own = shown(packages, R.id.design_package_v_recycler_view_purchased);
        // The sample is a package that home gives to every user. Its "Total 3 files" text and its
        // stored file come from the back end's own data, not from add_package.
        View gift = item(packages, R.id.design_package_v_recycler_view_purchased, own.indexOf("20190329160843"));
        assertEquals("Total 3 files", ((TextView) gift.findViewById(R.id.h_rv_v_purchased_files)).getText().toString());
        gift.performClick();
        download = open(i_design_package_download.class, started(packages));
        click(download, R.id.design_package_download_tv_download);
        idle(2);
        // The sample file's content is not known here, so the test only checks that it was written
        // and is not empty.
        assertTrue(new File(app.app_folder, "Wilcomer Sample Package.rar").length() > 0);
        assertEquals("Wilcomer Sample Package.rar is in Wilcomer folder in your internal memory", ShadowToast.getTextOfLatestToast());

        // a package whose file the back end lacks
        add_package("20990401000006", "Zari Set.rar", "package_zari", OWNER, "true");
        // This download screen is opened without an intent. The package record, read back from
        // design_package/20990401000006, is handed to the app directly, and no stored file exists
        // at its path.
        app.get_design_package_data(data("design_package/20990401000006", a_get_set.class));
        download = open(i_design_package_download.class);
        click(download, R.id.design_package_download_tv_download);
        idle(2);
        assertEquals("package download failed, please try again", ((TextView) download.findViewById(R.id.design_package_download_prgrsbr_tv)).getText().toString());
        // On failure the progress bar is hidden, but it keeps its place in the layout.
        assertEquals(View.INVISIBLE, download.findViewById(R.id.design_package_download_prgrsbr).getVisibility());
    }
}
