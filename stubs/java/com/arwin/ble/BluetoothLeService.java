package com.arwin.ble;

import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the door's BLE service (com.arwin.ble) and the door device it talks to. No radio
 * is used: connect() has the "door" answer at once (CONNECTED, then SERVICES_DISCOVERED), and
 * secondRelayOn() keeps the password it was sent and reports the relay switched.
 */
public class BluetoothLeService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";

    /** The password of the last unlock command; tests read it. */
    public static String password;

    private final IBinder binder = new LocalBinder();
    private String address;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** False when the phone has no Bluetooth. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null && manager.getAdapter() != null;
    }

    public boolean connect(String mac) {
        if (mac == null) {
            return false;
        }
        address = mac;
        sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
        sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
        return true;
    }

    /** 开门：继电器2 */
    public boolean secondRelayOn(String password) {
        BluetoothLeService.password = password;
        return true;
    }

    public void close() {
        if (address != null) {
            address = null;
            sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
        }
    }
}
