/*
 * Tests door opening and the features around it. From the main screen's lock dialog, the test
 * first checks the refusals for no login and no house. It then drives a BLE scan through
 * Robolectric's Bluetooth shadow against a bound door service, checking the unlock sound's data
 * source, the password and the server's open record. It also covers scans that time out, a door
 * that never answers a connect, and a saved key list that has no keys. Other tests drag and tap
 * the floating lock button, and feed GPS fixes so that arrival at a door is reported to the
 * server.
 */
package com.jaltaren.ihome.door;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.arwin.ble.BluetoothLeService;
import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.cache.KeysCache;
import com.jaltaren.ihome.stub.StubServer;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.pay.PayActivity;
import com.jaltaren.ihome.utils.OpenDoorHelper;
import com.jaltaren.ihome.utils.door.OpenHelper;
import com.jaltaren.ihome.views.FloatView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class DoorTest extends AppCase {
    /**
     * The account used to log in for every door test here.
     */
    private static final String PHONE = "13912340012";

    /** A door in reach that never answers a connect. */
    public static class Silent extends BluetoothLeService {
        @Override
        public boolean connect(String mac) {
            return true;
        }
    }

    /** Opens the lock dialog from the main screen's lock icon and presses one of its buttons. */
    private static Dialog lock(MainActivity m, int button) {
        m.findViewById(R.id.iv_main_lock).performClick();
        // The dialog opened by the icon is the latest dialog shown.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        return d;
    }

    @Test
    public void openDoorFromLockDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity m = start(MainActivity.class);
        idle(700);
        // Before login, starting the main screen registers no location listener.
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
        assertTrue(lock(m, R.id.cb_lock_tikong).isShowing());
        assertEquals("敬请期待", toast());
        // Without login the open button closes the dialog and only shows a toast.
        assertFalse(lock(m, R.id.cb_lock_open).isShowing());
        assertEquals("您还未登录", toast());
        // The other helper has its own not-logged-in message.
        OpenDoorHelper.getInstance(m).openDoorContext();
        assertEquals("您还没有登录，请先登录！", toast());
        login(PHONE);
        lock(m, R.id.cb_lock_open);
        // Logged in but with no house bound, the open button refuses with this message.
        assertEquals("您还未绑定房子,请等待物业验证", toast());
        OpenDoorHelper.getInstance(m).openDoorContext();
        assertEquals("请等待物业验证", toast());

        // the host: a BLE phone, the door's service, and media that plays only from the asset's own offset
        loginWithHouse(PHONE, "10101");
        // With the BLE feature on, opening goes on to a scan.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Binding to the service returns the real BluetoothLeService's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
        // Cleared so the check after the first scan can show that an unknown device sets no
        // password.
        BluetoothLeService.password = null;
        long offset = app.getAssets().openFd("openDoorAudo.mp3").getStartOffset();
        // Every file-descriptor source is named by its offset. A source read from the start of the
        // file is fd@0, and the next line gives that source no media info, so only the asset's own
        // offset can play.
        DataSource.setFileDescriptorTransform((fd, off) -> "fd@" + off);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(DataSource.toDataSource("fd@0")) ? null : new ShadowMediaPlayer.MediaInfo());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player the app creates, in order.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));

        lock(m, R.id.cb_lock_open);
        assertEquals(DataSource.toDataSource("fd@" + offset), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        // This address is not a door; after 500 ms no password has been set.
        scan.onLeScan(adapter.getRemoteDevice("A4:C1:38:00:00:09"), -60, new byte[0]);
        idle(500);
        assertNull(BluetoothLeService.password);
        // A door address: the scan is removed, the password is set and the open is posted to the
        // server as an inout record.
        scan.onLeScan(adapter.getRemoteDevice("A4:C1:38:00:00:02"), -60, new byte[0]);
        until(() -> !server.inouts.isEmpty());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals("223456", BluetoothLeService.password);
        assertEquals("成功开锁！", toast());
        assertEquals("{clickTimes=1, keyDeviceId=2, residentId=" + user(PHONE).id + ", unitId=1}", server.inouts.get(0).toString());

        // no door in reach: both helpers' scans end after 10 s; the other helper's sound also plays from the offset
        lock(m, R.id.cb_lock_open);
        OpenDoorHelper.getInstance(m).openDoorContext();
        assertEquals(2, shadowOf(adapter).getLeScanCallbacks().size());
        assertEquals(DataSource.toDataSource("fd@" + offset), players.get(players.size() - 1).getDataSource());
        // After 10 s both scans have been stopped.
        idle(10000);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // the app opened anew, its door found but silent: the helper keeps the new screen, and lets the door go after 4 s
        m.finish();
        MainActivity m2 = start(MainActivity.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(Silent.class).create().get().onBind(null));
        lock(m2, R.id.cb_lock_open);
        // The helper's static context now points at the new screen, not the finished one.
        assertSame(m2, ReflectionHelpers.getStaticField(OpenHelper.class, "mcontext"));
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("A4:C1:38:00:00:02"), -60, new byte[0]);
        // Just past the 4 s time limit, which ends with the failure toast and the GATT receiver
        // unregistered.
        idle(4100);
        assertEquals("门栋匹配失败！", toast());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(BluetoothLeService.ACTION_GATT_CONNECTED)));

        // a saved key list without keys
        KeysCache.getInstance().saveKeysList(app, "{}");
        lock(m2, R.id.cb_lock_open);
        assertEquals("没有可以使用的钥匙", toast());
    }

    private static void touch(View v, int action, float y) {
        // Down time and event time are 0; x is always 10, so only y moves.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static FloatView floatView(Activity a) {
        WindowManager wm = (WindowManager) a.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Searches the views added to the app's window manager; returns null once the button has
        // been removed.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (v instanceof FloatView) return (FloatView) v;
        return null;
    }

    @Test
    public void floatingLockButton() {
        PayActivity a = start(PayActivity.class);
        FloatView f = floatView(a);
        WindowManager.LayoutParams p = BaseApplication.getInstance().getWindowParams();
        touch(f, MotionEvent.ACTION_DOWN, 500);
        touch(f, MotionEvent.ACTION_MOVE, 800);
        touch(f, MotionEvent.ACTION_UP, 800);
        // The first drag moved the pointer down by 300 px. Its end position is saved to measure
        // the next drag.
        int low = p.y;
        touch(f, MotionEvent.ACTION_DOWN, 800);
        touch(f, MotionEvent.ACTION_MOVE, 300);
        touch(f, MotionEvent.ACTION_UP, 300);
        // The second drag moves the pointer up by 500 px, from 800 to 300, and the window's y
        // moves by the same 500. Neither drag opens a dialog.
        assertEquals(500, low - p.y);
        assertNull(ShadowDialog.getLatestDialog());

        touch(f, MotionEvent.ACTION_DOWN, 300);
        // A 2 px move counts as a tap. It opens the lock dialog and removes the floating button
        // while the dialog shows.
        touch(f, MotionEvent.ACTION_UP, 302);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.cb_lock_open));
        assertNull(floatView(a));
        d.findViewById(R.id.iv_lock_cannl).performClick();
        // After cancelling, the dialog closes and the button is added back within 100 ms.
        idle(100);
        assertFalse(d.isShowing());
        assertNotNull(floatView(a));
    }

    private static void fix(ShadowLocationManager s, double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamped with the current wall time and elapsed time.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        s.simulateLocation(l);
        idle(100);
    }

    @Test
    public void reportArrivalAtDoor() {
        loginWithHouse(PHONE, "10101");
        StubServer.Binding b = new StubServer.Binding();
        b.residentId = user(PHONE).id;
        b.houseId = "10201";
        // A second house is bound straight on the server alongside 10101.
        server.bindings.add(b);
        start(MainActivity.class, login(PHONE));
        idle(700);
        // Starting the main screen after login shows the GPS check toast.
        assertEquals("GPS模块正常", toast());
        ShadowLocationManager s = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        fix(s, 32.0603, 118.7969);
        until(() -> server.locations.size() == 1);
        // The first fix, near door 1, posts one arrival with the resident's id.
        assertEquals("{residentId=" + user(PHONE).id + ", unitPartitionDoorId=1}", server.locations.get(0).toString());
        // A fix only 0.00003° east of the last one posts nothing new; the fix after it, further
        // away, posts door 2.
        fix(s, 32.0603, 118.79693);
        fix(s, 32.0607, 118.7975);
        until(() -> server.locations.size() >= 2);
        // Waiting again and still seeing two records shows the near-duplicate fix was not
        // reported.
        idle(700);
        assertEquals(2, server.locations.size());
        assertEquals("2", server.locations.get(1).get("unitPartitionDoorId"));
    }
}
