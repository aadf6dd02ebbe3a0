/*
 * Runs a one-tap door unlock over Bluetooth LE from a singleton whose fields carry state between
 * callbacks. openDoorContext plays a cue, reads login state and the cached keys, and sets status;
 * when status is 2 it calls openDoor, which starts an LE scan that is stopped after 10 s, or waits
 * for the adapter to report on. A scan hit whose address matches a cached key stops the scan,
 * stores that key's address and password, registers the GATT receiver and binds
 * BluetoothLeService, which connects on bind. The services-discovered broadcast sends the relay
 * command; otherwise a 4 s timeout tears the link down. Both paths unregister the receiver, unbind
 * the service and switch the adapter off and on.
 */
package com.jaltaren.ihome.utils;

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
import com.jaltaren.ihome.beans.key.KeyDevicesBean;
import com.jaltaren.ihome.cache.KeysCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.List;

public class OpenDoorHelper {
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    private List<KeyDevicesBean> keyList;

    /**
     * Door-access state set by initStatus: 0 means not logged in, 1 means no default unit, and 2
     * means ready to open.
     */
    private int status;
    private String isWhite = "0"; // 是否白名单
    private static OpenDoorHelper instance;
    private String mDeviceAddress;
    private String mBeaconId;
    /**
     * Counts openDoor calls since the last successful unlock; controlTheFirstDoor resets it to 0.
     */
    private int openDoorCount = 0;
    private String mBeaconUnitId;
    private String password;
    /**
     * Static and overwritten by every getInstance call, so all later callbacks use the most recent
     * caller's context.
     */
    static Context mcontext;

    /**
     * Each call replaces static mcontext with the caller's context, so a closed screen is not
     * kept. The scan callback casts mcontext to Activity, so every context must be an Activity.
     */
    public static synchronized OpenDoorHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OpenDoorHelper(context);
        }
        mcontext = context;
        return instance;
    }

    /**
     * 私有化构造方法
     */
    private OpenDoorHelper(Context context) {
        mcontext = context;
    }

    /**
     * 开门的入口
     */
    public void openDoorContext() {
        // The order matters: createMethod fills keyList, which resumeMethod needs; resumeMethod
        // sets status and fetches the adapter, which doStatus and openDoor then read.
        playSounder();
        createMethod(); //初始化
        resumeMethod();  //开门的前提条件
        doStatus();    //前提条件的判断
    }


    /**
     * 播放提示音
     */
    private void playSounder() {
        try {
            MediaPlayer mp = new MediaPlayer();
            // The cue is read from the app assets; any failure, such as a missing asset, is caught
            // below and only logged, so the unlock still goes ahead.
            AssetFileDescriptor afd = mcontext.getAssets().openFd("openDoorAudo.mp3");
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released only on completion, so a clip that never finishes
                    // playing keeps its player.
                    mp.release();
                }
            });
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化变量
     */
    private void createMethod() {
        if (UserCache.getInstance(mcontext).isLogin()) {                                                 //是否登录
            // isWhite keeps its previous value, initially "0", when nobody is logged in.
            isWhite = UserCache.getInstance(mcontext).getUserCache().isWhite;
        }
        keyList = KeysCache.getInstance().getKeysList(mcontext);

    }

    /**
     * 前提条件的判断
     */
    private void doStatus() {
        // Cases 0 and 1 only show a toast when their condition still holds. Only case 2 goes on to
        // scanning.
        switch (status) {
            case 0:
                if (!UserCache.getInstance(mcontext).isLogin()) {
                    Toast.makeText(BaseApplication.getInstance(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (UserCache.getInstance(mcontext).getLoginBean().defaultUnit == null) {
                    Toast.makeText(BaseApplication.getInstance(), "请等待物业验证", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                openDoor();
                break;
            default:
                break;
        }
    }

    /**
     * 判断开门的前提条件
     */
    private void resumeMethod() {
        initStatus();           //初始化门禁状态信息
        isNeedVerifyHouse();
        // The adapter is fetched only when keys exist; with no keys, openDoor returns at its own
        // empty-list check before touching the adapter.
        if (!(keyList == null || keyList.isEmpty())) {
            scanLeDevice(true);
        }
    }

    /**
     * 初始化门禁状态信息
     */
    private void initStatus() {
        if (!UserCache.getInstance(mcontext).isLogin()) {

            status = 0; //与用户登录相关
        } else if (UserCache.getInstance(mcontext).getLoginBean().defaultUnit == null) {
            status = 1; //与物业验证相关
        } else {
            status = 2; //与开门相关
        }
    }

    private void isNeedVerifyHouse() {
        if (UserCache.getInstance(mcontext).isLogin() && UserCache.getInstance(mcontext).getLoginBean().defaultUnit == null) {
            status = 1;
        }

    }

    public void openDoor() {
        openDoorCount++;
        // The keys are read again because openDoor is public and is also re-entered from
        // mStateReceiver, which can run after the cache has changed.
        keyList = KeysCache.getInstance().getKeysList(mcontext);
        if (keyList == null || keyList.size() < 1) {
            ToastHelper.showToast(mcontext, "没有可以使用的钥匙");
            return;
        }

        // The scan starts only if the adapter was fetched and already reports enabled. If
        // scanLeDevice has just asked to enable it, openDoor runs again once it is on.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
            try {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                // 10秒内没有匹配的门禁就停止扫描,上次的定时先取消
                handlerOffBeacon.removeCallbacksAndMessages(null);
                handlerOffBeacon.postDelayed(new Runnable() {
                    public void run() {
                        stopScan();
                    }
                }, 10000L);

            } catch (Exception e) {
                e.printStackTrace();
            }
        else if (mBluetoothAdapter != null && !waitBluetooth) {
            // The flag stops a second registration of mStateReceiver while an earlier one is still
            // waiting for the adapter to come on.
            waitBluetooth = true;
            BaseApplication.getInstance().registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

    }

    private boolean waitBluetooth; // 蓝牙正在打开,打开后再扫描

    private BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intermediate states such as STATE_TURNING_ON are ignored. The receiver stays
            // registered until STATE_ON arrives.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                waitBluetooth = false;
                // The receiver is unregistered and the flag cleared before openDoor runs, so the
                // next wait can register it again.
                BaseApplication.getInstance().unregisterReceiver(this);
                openDoor();
            }
        }
    };

    public void sendKeyRecord() {
    }

    private void scanLeDevice(boolean enable) {
        // This branch is taken when the device lacks the LE feature. The adapter stays unfetched
        // and nothing else happens.
        if (!mcontext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            ToastHelper.showToast(mcontext,"蓝牙未开启");
        }else {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) mcontext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();

            // Checks if Bluetooth is supported on the device.
            if (mBluetoothAdapter == null) {
                ToastHelper.showToast(mcontext,"蓝牙未打开");
            }else if (!mBluetoothAdapter.isEnabled()){
                // enable() only starts switching the adapter on. openDoor sees it still off and
                // registers mStateReceiver, which retries once the adapter reports STATE_ON.
                mBluetoothAdapter.enable();
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void stopScan() {
        // Called both on a key match and by the 10 s timer from openDoor. It uses the adapter
        // fetched in scanLeDevice.
        mBluetoothAdapter.stopLeScan(this.mLeScanCallback);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            ((Activity) mcontext).runOnUiThread(new Runnable() {
                public void run() {
                    for (int j = 0; j < keyList.size(); j++) {
                        // Both sides are trimmed and lower-cased, so a key stored as "
                        // AA:BB:CC:DD:EE:FF" matches a device reporting "aa:bb:cc:dd:ee:ff".
                        String dev_addr = device.getAddress().trim().toLowerCase();
                        String key_addr = keyList.get(j).deviceAddress.toString().trim().toLowerCase();
                        if (dev_addr.equals(key_addr)) {
                            KeyDevicesBean key = keyList.get(j);
                            stopScan();
                            // These fields must be set before doConnect, because
                            // onServiceConnected reads mDeviceAddress once the bind completes.
                            mDeviceAddress = key.deviceAddress.trim();
                            password = key.devicePassword.trim();
                            mBeaconId = ("" + key.id).trim();
                            mBeaconUnitId = key.unitId + "";
                            registerGattUpdateReceiver();
                            doConnect();
                            // A device that never connects is let go by the same timeout.
                            handlerForceCloseBeacon.postDelayed(forceCloseTread, 4000);
                        }
                    }
                }

            });
        }

    };

    private void registerGattUpdateReceiver() {
        // The flag overload exists from API 33. RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out of mGattUpdateReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mcontext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mcontext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    private void doConnect() {
        Intent gattServiceIntent = new Intent(BaseApplication.getInstance(), BluetoothLeService.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection callbacks below then
        // connect to the stored address.
        mcontext.bindService(gattServiceIntent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                // forceCloseTread, posted at the match, unbinds and reports the failure.
                return;
            }
            // Automatically connects to the device upon successful start-up
            // initialization.
            mBluetoothLeService.connect(mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With the field null, controlTheFirstDoor skips the relay command and disConnect
            // skips close().
            mBluetoothLeService = null;
        }
    };

    /**
     * 处理连接成功的事件
     */
    private void connectSuccess() {
        controlTheFirstDoor();
    }

    private void controlTheFirstDoor() {

        // When the service is gone, no unlock is attempted, but the teardown and the adapter reset
        // below still run.
        if (mBluetoothLeService != null) {
            try {
                // The outcome depends only on this boolean; an exception is reported the same way
                // as false.
                boolean isSucessed = mBluetoothLeService.secondRelayOn(password);
                if (isSucessed) {
                    Toast.makeText(BaseApplication.getInstance(), "成功开锁！", Toast.LENGTH_SHORT).show();
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(BaseApplication.getInstance(), notification);
                    if (r != null) {
                        r.play();
                    }
                    sendKeyRecord();
                    openDoorCount = 0;
                    if (isWhite.equals("0") || isWhite.equals("")) {
                        deleteUnuseKeys();
                    }
                } else {
                    Toast.makeText(BaseApplication.getInstance(), "开门失败！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(BaseApplication.getInstance(), "开门失败！", Toast.LENGTH_SHORT).show();
            }
        }

        // The receiver is unregistered and the service unbound 1 s later, after a success, a
        // failure or a skipped attempt alike.
        handlerCloseBeacon.postDelayed(new Runnable() {
            public void run() {
                mcontext.unregisterReceiver(mGattUpdateReceiver);
                disConnect();
            }
        }, 1000L);

        // disable() returns true only when switching off has started. Only then is enable() posted
        // 1.5 s later, leaving time for the off state.
        if (mBluetoothAdapter.disable()) {
            this.handlerResetBluetooth.postDelayed(new Runnable() {
                public void run() {
                    mBluetoothAdapter.enable();
                }
            }, 1500L);
        }
    }

    private void disConnect() {
        // The service is unbound first and then closed through the reference still held in
        // mBluetoothLeService.
        mcontext.unbindService(this.mServiceConnection);
        if (mBluetoothLeService != null) {
            mBluetoothLeService.close();
        }
    }

    private void deleteUnuseKeys() {
    }

    /**
     * mGattUpdateReceiver reacts only to these action strings, so each one has to equal what the
     * service broadcasts.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction(BluetoothDevice.ACTION_UUID);
        return filter;
    }

    /**
     * Timeout path, posted 4 s after the match and again after GATT connects, and cancelled when
     * services are discovered. If it fires, it tears the link down and turns Bluetooth off, then on
     * again after 500 ms.
     */
    Runnable forceCloseTread = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(BaseApplication.getInstance(), "门栋匹配失败！", Toast.LENGTH_SHORT).show();

            if (mGattUpdateReceiver != null)
                mcontext.unregisterReceiver(mGattUpdateReceiver);
            disConnect();
            // This resets the adapter unconditionally and re-enables it after 500 ms, a shorter
            // wait than the 1.5 s on the success path.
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
     * Each Handler is bound to the looper of the thread that created the helper. Separate handlers
     * let handlerOffBeacon.removeCallbacksAndMessages(null) cancel the scan timer without touching
     * the other timers.
     */
    Handler handlerCloseBeacon = new Handler() {
    };

    Handler handlerResetBluetooth = new Handler() {
    };

    Handler handlerOffBeacon = new Handler() {
    };

    Handler handlerForceCloseBeacon = new Handler() {
    };

    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // Restarts the 4000 ms timeout for service discovery.
                handlerForceCloseBeacon.removeCallbacks(forceCloseTread);
                handlerForceCloseBeacon.postDelayed(forceCloseTread, 4000);
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // The timeout is cancelled before the success path, so forceCloseTread cannot tear
                // down a second time.
                handlerForceCloseBeacon.removeCallbacks(forceCloseTread);
                connectSuccess();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
            }
        }
    };
}
