package com.jalrolix.bss.viettelpos.vtc.start;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** A Bluetooth printer paired with the device, as Robolectric's Bluetooth shadows play it. */
public final class BondedPrinter {
    private BondedPrinter() {
    }

    /** Turns Bluetooth on with one bonded printer of this name, the app allowed to use it. */
    public static BluetoothDevice pair(String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName(name);
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        ShadowBluetoothAdapter bt = shadowOf(BluetoothAdapter.getDefaultAdapter());
        bt.setEnabled(true);
        bt.setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** What the app has written to the printer's socket (the shadow hands out one socket; its pipe holds 1 KB). */
    public static byte[] printed(BluetoothDevice printer) throws IOException {
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        return sent;
    }
}
