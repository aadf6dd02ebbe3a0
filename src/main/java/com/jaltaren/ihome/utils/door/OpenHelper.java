/*
 * Opens a door lock over Bluetooth LE. doAction makes sure the adapter is on, loads the cached
 * user state and keys, and starts a scan only when the user is logged in, has a default unit and
 * has at least one key. The scan callback matches a found device's address against the key list,
 * stops scanning, registers a GATT receiver and binds BluetoothLeService, which connects to that
 * address. When services are discovered, the key's password is sent to switch the relay and a
 * usage record is posted. A 4000 ms runnable otherwise tears the attempt down, and both end paths
 * unbind and toggle the adapter off and on.
 */
package com.jaltaren.ihome.utils.door;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.arwin.ble.BluetoothLeService;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.key.KeyDevicesBean;
import com.jaltaren.ihome.beans.unit.DefaultUnitBean;
import com.jaltaren.ihome.beans.user.UserBean;
import com.jaltaren.ihome.cache.KeysCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;
import java.util.List;

/**
 * A singleton whose instance fields carry one open attempt from scan to teardown; a new match
 * overwrites the address, password and ids.
 */
public class OpenHelper {

    /**
     * Static. Each getInstance call replaces it with the caller's context, so a closed screen is
     * not kept. onLeScan casts it to Activity, so every caller must be an Activity.
     */
    static Context mcontext;
    /**
     * Created lazily in getInstance under the class lock.
     */
    private static OpenHelper instance;
    /**
     * Filled by initKeys from KeysCache and read by onLeScan on the UI thread; checkStatus starts
     * a scan only when it holds at least one entry.
     */
    private List<KeyDevicesBean> keyList;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The matched key's id as a string, sent as keyDeviceId by sendKeyRecord.
     */
    private String mBeaconId;
    private String mBeaconUnitId;
    /**
     * Stays "0" unless initKeys finds a logged-in user, whose cached value then replaces it.
     */
    private String isWhite = "0";
    /**
     * 蓝牙mac地址
     */
    private String mDeviceAddress;
    /**
     * 开启密码
     */
    private String password;

    private OpenHelper(Context context) {
        mcontext = context;
    }

    /**
     * The instance is built once, but the stored context is replaced on every call.
     */
    public static synchronized OpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OpenHelper(context);
        }
        mcontext = context;
        return instance;
    }

    /**
     * scanLeDevice runs first so a switched-off adapter starts turning on early. initKeys must run
     * before checkStatus, because checkStatus tests keyList.
     */
    public void doAction() {
        scanLeDevice();
        initKeys();
        checkStatus();
    }

    private void initKeys() {
        if (UserCache.getInstance(mcontext).isLogin()) {
            isWhite = UserCache.getInstance(mcontext).getUserCache().isWhite;
        }
        keyList = KeysCache.getInstance().getKeysList(mcontext);
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and ends the call. For
     * example, a logged-in user with no default unit gets the waiting-for-verification toast, and
     * no sound or scan follows.
     */
    private void checkStatus() {
        if (!UserCache.getInstance(mcontext).isLogin()) {
            ToastHelper.showToast(mcontext, "您还未登录");
        } else if (UserCache.getInstance(mcontext).getDefultUnit() == null) {
            ToastHelper.showToast(mcontext, "您还未绑定房子,请等待物业验证");
        } else if (keyList == null || keyList.size() < 1) {
            ToastHelper.showToast(mcontext, "没有可以使用的钥匙");
        } else {
            playSounder();

            opeanDoor();

        }
    }

    /**
     * The descriptor is closed once setDataSource has taken the file. The player releases itself
     * on completion. Any exception, such as a missing asset, is only printed, and checkStatus
     * still goes on to opeanDoor.
     */
    private void playSounder() {
        try {
            MediaPlayer player = new MediaPlayer();
            AssetFileDescriptor descriptor = mcontext.getAssets().openFd(
                    "openDoorAudo.mp3");
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If the adapter was off, enable() only starts turning it on. The isEnabled check in opeanDoor
     * can then still be false in the same doAction call; opeanDoor then scans once it is on.
     */
    private void scanLeDevice() {
        // This tests only whether the device has BLE hardware, not whether the adapter is on.
        if (!mcontext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastHelper.showToast(mcontext, "蓝牙未开启");
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) mcontext
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                ToastHelper.showToast(mcontext, "蓝牙未打开");
            } else if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        }
    }

    /**
     * 本地扫描设备并打开门，设定时间后关闭,
     */
    private void opeanDoor() {
        // A scan starts only on an enabled adapter and is stopped after 10000 ms if no key
        // matches.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            try {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                // 10秒内没有匹配的门禁就停止扫描,上次的定时先取消
                handlerOffBeacon.removeCallbacksAndMessages(null);
                handlerOffBeacon.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        stopScan();
                    }
                }, 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mBluetoothAdapter != null && !waitBluetooth) {
            // 蓝牙正在打开,打开后再扫描
            waitBluetooth = true;
            // Registered on the application context so it outlives the calling screen.
            // waitBluetooth keeps a second doAction from registering it twice while the adapter is
            // still turning on.
            BaseApplication.getInstance().registerReceiver(mStateReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    /**
     * True from the registration of mStateReceiver until STATE_ON arrives.
     */
    private boolean waitBluetooth;

    private BroadcastReceiver mStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which is not STATE_ON. Other transitions, such as
            // turning on or off, are ignored, and the receiver stays registered.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                waitBluetooth = false;
                BaseApplication.getInstance().unregisterReceiver(this);
                opeanDoor();
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void stopScan() {
        // Called both on a key match and by the 10 s timer in opeanDoor.
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            ((Activity) mcontext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Addresses are trimmed and lowercased before comparing, so a device
                    // "AA:BB:CC:DD:EE:FF" matches a key " aa:bb:cc:dd:ee:ff ". The loop does not
                    // stop after a match, so each key with the same address repeats the steps
                    // below.
                    for (int j = 0; j < keyList.size(); j++) {
                        String dev_addr = device.getAddress().trim()
                                .toLowerCase();
                        String key_addr = keyList.get(j).deviceAddress
                                .toString().trim().toLowerCase();
                        if (dev_addr.equals(key_addr)) {
                            KeyDevicesBean key = keyList.get(j);
                            stopScan();
                            mDeviceAddress = key.deviceAddress.trim();
                            password = key.devicePassword.trim();
                            mBeaconId = ("" + key.id).trim();
                            mBeaconUnitId = key.unitId + "";
                            // Registered on the current context before binding, so the service's
                            // connect broadcasts are caught.
                            mcontext.registerReceiver(mGattUpdateReceiver,
                                    makeGattUpdateIntentFilter());
                            doConnect();
                            // A device that never connects is let go by the same timeout.
                            handlerForceCloseBeacon.postDelayed(forceCloseTread, 4000);
                        }
                    }
                }
            });

        }
    };

    /**
     * The four action strings must equal the ones BluetoothLeService broadcasts, or
     * mGattUpdateReceiver never fires.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction(BluetoothDevice.ACTION_UUID);
        return intentFilter;
    }

    private BluetoothLeService mBluetoothLeService;

    /**
     * Code to manage Service lifecycle.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // The cast only succeeds for the service's in-process LocalBinder.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                // forceCloseTread, posted at the match, unbinds and reports the failure.
                return;
            }
            // Uses the address that onLeScan stored just before calling doConnect.
            mBluetoothLeService.connect(mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The binder arrives later, in
     * mServiceConnection.onServiceConnected.
     */
    private void doConnect() {
        Intent gattServiceIntent = new Intent(BaseApplication.getInstance(),
                BluetoothLeService.class);
        mcontext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinding does not call onServiceDisconnected, so mBluetoothLeService is still set here and
     * close() is reached.
     */
    private void disConnect() {
        mcontext.unbindService(mServiceConnection);
        if (mBluetoothLeService != null) {
            mBluetoothLeService.close();
        }
    }

    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // Restarts the 4000 ms timeout once connected. Service discovery cancels it.
                // Otherwise forceCloseTread tears everything down.
                handlerForceCloseBeacon.removeCallbacks(forceCloseTread);
                handlerForceCloseBeacon.postDelayed(forceCloseTread, 4000);
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {

            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                handlerForceCloseBeacon.removeCallbacks(forceCloseTread);
                connectSuccess();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
            }
        }
    };

    private void connectSuccess() {
        controlTheFirstDoor();
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs
     * OpenHelper, so its runnables run on that thread.
     */
    Handler handlerCloseBeacon = new Handler() {
    };

    Handler handlerResetBluetooth = new Handler() {
    };

    /**
     * The relay command uses the matched key's password. After success or failure, cleanup follows
     * a timeline: the adapter is disabled at once, the receiver is unregistered and the service
     * unbound at 1000 ms, and the adapter is re-enabled at 1500 ms.
     */
    private void controlTheFirstDoor() {
        if (mBluetoothLeService != null) {
            try {
                // On success, a notification sound plays and one usage record is sent. A failure
                // or an exception shows a toast.
                boolean result = mBluetoothLeService.secondRelayOn(password);
                if (result) {
                    Toast.makeText(BaseApplication.getInstance(), "成功开锁！", Toast.LENGTH_SHORT)
                            .show();
                    Uri notification = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(BaseApplication.getInstance(),
                            notification);
                    if (r != null) {
                        r.play();
                    }
                    sendKeyRecord();
                } else {
                    Toast.makeText(BaseApplication.getInstance(), "开门失败！", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                Toast.makeText(BaseApplication.getInstance(), "开门失败！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // The 1000 ms delay lets the relay command finish before the service is unbound and
        // closed.
        handlerCloseBeacon.postDelayed(new Runnable() {

            @Override
            public void run() {
                mcontext.unregisterReceiver(mGattUpdateReceiver);
                disConnect();
            }
        }, 1000);
        // disable() returns true only when switching off has started, and only then is the
        // re-enable scheduled.
        if (mBluetoothAdapter.disable()) {
            handlerResetBluetooth.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mBluetoothAdapter.enable();
                }
            }, 1500);
        }
    }

    Handler handlerOffBeacon = new Handler() {
    };
    Handler handlerForceCloseBeacon = new Handler() {
    };
    /**
     * Runs 4000 ms after a match, or 4000 ms after connecting, unless service discovery removes it
     * first. It shows the match-failure toast, unregisters the receiver, unbinds the service,
     * disables the adapter and re-enables it after 500 ms.
     */
    Runnable forceCloseTread = new Runnable() {

        @Override
        public void run() {
            Toast.makeText(BaseApplication.getInstance(), "门栋匹配失败！", Toast.LENGTH_SHORT).show();
            if (mGattUpdateReceiver != null) {
                mcontext.unregisterReceiver(mGattUpdateReceiver);
            }
            disConnect();
            mBluetoothAdapter.disable();
            handlerResetBluetooth.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mBluetoothAdapter.enable();
                }
            }, 500);
        }
    };

    /**
     * Posts one usage record per successful open: the key id, the resident id, the unit id and a
     * click count of 1. The user and default unit are read again here; checkStatus found both
     * present before the scan started. All three callbacks are empty, so the outcome is ignored.
     */
    private void sendKeyRecord() {
        UserBean user = UserCache.getInstance(mcontext).getUserCache();
        DefaultUnitBean bean = UserCache.getInstance(mcontext).getDefultUnit();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("keyDeviceId", mBeaconId);
        params.put("residentId", user.id);
        params.put("clickTimes", 1);
        params.put("unitId", bean.unitId);

        HttpManager<BaseData> httpManager = new HttpManager<BaseData>();
        httpManager.sendCount(mcontext, params, new Respone<BaseData>() {

            @Override
            public void wrong(BaseData data) {
            }

            @Override
            public void success(BaseData baseData, String result) {
            }

            @Override
            public void failure(String request) {

            }
        });
    }

}
