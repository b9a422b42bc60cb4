package com.misarix.wilcomer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.internal.telephony.ISms;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the user has accepted the permission dialog and the device has an
 * id, as on a phone. The back end stand-ins keep their data for the whole run, as a real back end
 * does, so each test uses its own phone numbers and record keys.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    static final String DEVICE = "358240051111110";

    a_application app;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    @Before
    public void host() throws Exception {
        app = (a_application) RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
        // the phone's SMS service, which Robolectric lacks; ShadowSmsManager records what is sent
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[]{ISms.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder() : method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null));
    }

    /** Lets the main thread run what is due within the next seconds of the app's clock. */
    static void idle(int seconds) {
        for (int i = 0; i < seconds * 4; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(1);
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen the activity started last, by class name. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in on the splash screen with phone and opens the home screen it goes on to. */
    c_main home(String phone) {
        b_splash splash = open(b_splash.class);
        type(splash, R.id.splash_v_phone_no, phone);
        click(splash, R.id.splash_v_enter);
        return open(c_main.class, started(splash));
    }

    /** The keys of the records a list shows, in its order. */
    static List<String> shown(Activity activity, int id) {
        FirebaseRecyclerAdapter<?, ?> adapter = (FirebaseRecyclerAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) keys.add(adapter.getRef(i).getKey());
        return keys;
    }

    /** The item view at position of a list, laid out. */
    static View item(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Map<String, Object> record(String... fields) {
        Map<String, Object> record = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) record.put(fields[i], fields[i + 1]);
        return record;
    }

    /** What the database holds at path now. */
    DataSnapshot snapshot(String path) {
        List<DataSnapshot> read = new ArrayList<>();
        database.getReference(path).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                if (read.isEmpty()) read.add(snapshot);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle(1);
        return read.get(0);
    }

    /** What the database holds at path, read as type (a record as the app's a_get_set). */
    <T> T data(String path, Class<T> type) {
        return snapshot(path).getValue(type);
    }

    /** The records under path by key, read as the app's a_get_set. */
    Map<String, a_get_set> records(String path) {
        Map<String, a_get_set> read = new HashMap<>();
        for (DataSnapshot child : snapshot(path).getChildren()) read.put(child.getRef().getKey(), child.getValue(a_get_set.class));
        return read;
    }

    /** A two-finger pinch that spreads the fingers apart on view, then lets go if release. */
    static void pinch(View view, boolean release) {
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 500));
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500, 700));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(touch(time + step * 20, MotionEvent.ACTION_MOVE, 500 - step * 80, 700 + step * 80));
        }
        if (release) view.dispatchTouchEvent(touch(time + 200, MotionEvent.ACTION_UP, 100));
    }

    private static MotionEvent touch(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = xs[i];
            places[i].y = 500;
        }
        return MotionEvent.obtain(time, time, action, xs.length, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    Object field(String document, String field) {
        Object[] read = new Object[1];
        String[] path = document.split("/");
        firestore.collection(path[0]).document(path[1]).get().addOnSuccessListener(snapshot -> read[0] = snapshot.get(field));
        idle(1);
        return read[0];
    }

    /** Puts an object with content into Storage at path and gives its download address. */
    static String stored(String path, String content) throws Exception {
        File local = File.createTempFile("object", null);
        Files.write(local.toPath(), content.getBytes());
        StorageReference object = FirebaseStorage.getInstance().getReference(path);
        object.putFile(android.net.Uri.fromFile(local));
        idle(1);
        List<String> url = new ArrayList<>();
        object.getDownloadUrl().addOnSuccessListener(uri -> url.add(uri.toString()));
        idle(1);
        return url.get(0);
    }

    static String content(String url) throws Exception {
        return new String(Files.readAllBytes(new File(android.net.Uri.parse(url).getPath()).toPath()));
    }

    /** A file in the Wilcomer folder on external storage. */
    static File device_file(String path, String content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Wilcomer/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }
}
