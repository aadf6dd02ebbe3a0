package com.jaltaren.ihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.jaltaren.ihome.app.ActivityStack;
import com.jaltaren.ihome.stub.StubServer;
import com.jaltaren.ihome.ui.activity.user.LoginActivity;
import com.jaltaren.ihome.utils.PhotoSystemHelper;
import com.jaltaren.ihome.utils.door.OpenHelper;
import com.jaltaren.ihome.window.PickHelper;
import com.jaltaren.ihome.window.TipDialog;
import com.jaltaren.ihome.window.TipHelper;
import com.jaltaren.ihome.window.WindowHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the stand-in server, waiting for replies, starting screens, logging in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected StubServer server;

    /**
     * Each test is a new start of the app: the singletons that hold screens of an earlier test are
     * dropped, and frames run only as a test moves the clock (the home screen's lock swings for ever).
     */
    @Before
    public void startServer() throws Exception {
        for (Class<?> c : new Class<?>[] {ActivityStack.class, TipDialog.class, TipHelper.class, WindowHelper.class,
                PickHelper.class, PhotoSystemHelper.class, OpenHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        ShadowChoreographer.setPaused(true);
        server = StubServer.start();
        server.reset();
    }

    /** okhttp answers on its own thread; the app posts each reply to the main looper 500 ms later. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(100);
        }
        assertTrue("timed out", done.getAsBoolean());
        idle(20); // lays out what arrived
    }

    /** Moves the clock: what falls due by then runs, frames included. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The text of a TextView on a screen or in a view. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The views of that class under root, those showing the text if one is given. */
    public static <V extends View> List<V> find(View root, Class<V> cls, String text) {
        List<V> out = new ArrayList<>();
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) out.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), cls, text));
        return out;
    }

    /** The wheels of the open picker dialog. */
    public static List<WheelView> wheels() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class, null);
    }

    /** 确定 on the open picker dialog. */
    public static void pick() {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").get(0).performClick();
    }

    /** A finger drags the wheel up by that many rows and lets go slowly (no fling). */
    public static void roll(WheelView w, int rows) {
        float h = ReflectionHelpers.getField(w, "itemHeight");
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 0, -h * rows, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 0, -h * rows, 0));
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    /** Starts the screen and lets it lay out. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle(20);
        return a;
    }

    /** The screen an activity started last, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Logs in through the login screen with the code the server sent, as a user would; returns the
     * screen the login opened.
     */
    public Intent login(String phone) {
        server.codes.remove(phone);
        LoginActivity a = start(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_login_mobile)).setText(phone);
        a.findViewById(R.id.tv_login_send).performClick();
        until(() -> server.codes.containsKey(phone));
        idle(600);
        ((EditText) a.findViewById(R.id.et_login_code)).setText(server.codes.get(phone));
        ((CheckBox) a.findViewById(R.id.cb_login_agree)).setChecked(true);
        a.findViewById(R.id.tv_login_commit).performClick();
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    /** The server's user with this phone. */
    public StubServer.User user(String phone) {
        for (StubServer.User u : server.users) if (phone.equals(u.phoneNum)) return u;
        return null;
    }

    /** Logs in with the room as the default house, bound on the server beforehand. */
    public Intent loginWithHouse(String phone, String roomId) {
        login(phone);
        StubServer.Binding b = new StubServer.Binding();
        b.id = 9000 + server.bindings.size();
        b.residentId = user(phone).id;
        b.houseId = roomId;
        b.isDefault = 1;
        server.bindings.add(b);
        return login(phone);
    }

    /** The photo sheet's album, a picked picture, the crop's bitmap, then 确定 on the upload dialog. */
    public static void albumPhoto(Activity a) {
        WindowHelper.getInstance().pop.getContentView().findViewById(R.id.tv_pick_down).performClick();
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = next(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        TipDialog.dialog.findViewById(R.id.tv_load_sure).performClick();
    }

    /** Pull to refresh: the listener the screen gave its refresh layout, which must be enabled. */
    public static void pull(Activity a) {
        SwipeRefreshLayout s = a.findViewById(R.id.swipe_container);
        assertTrue(s.isEnabled());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(s, "mListener")).onRefresh();
    }

    /** The text of the app's own toast (ToastHelper) or of a plain one. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        TextView tv = view == null ? null : (TextView) view.findViewById(R.id.tv_toast_mess);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
