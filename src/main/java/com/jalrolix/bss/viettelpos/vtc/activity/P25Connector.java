package com.jalrolix.bss.viettelpos.vtc.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * One shared link to a Bluetooth serial (SPP) receipt printer. connect() opens the link on a
 * worker thread and reports through the P25ConnectionListener on the main thread; sendData()
 * writes raw printer bytes on the open link.
 */
public class P25Connector {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static P25Connector instance;

    public interface P25ConnectionListener {
        void onStartConnecting();

        void onConnectionSuccess(BluetoothDevice device);

        void onConnectionFailed(String error);

        void onConnectionCancelled();

        void onDisconnected();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private P25ConnectionListener mListener;
    private BluetoothSocket socket;
    private OutputStream outStream;
    private boolean connecting;

    private P25Connector(Context context) {
    }

    public static synchronized P25Connector P25ConnectorInstance(Context context) {
        if (instance == null) {
            instance = new P25Connector(context);
        }
        return instance;
    }

    public void setMListener(P25ConnectionListener listener) {
        mListener = listener;
    }

    public synchronized boolean isConnected() {
        return socket != null && outStream != null;
    }

    public void connect(final BluetoothDevice device) throws P25ConnectionException {
        if (device == null) {
            throw new P25ConnectionException("Bluetooth device is not set");
        }
        if (connecting) {
            throw new P25ConnectionException("Connection in progress");
        }
        if (isConnected()) {
            disconnect();
        }
        connecting = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onStartConnecting();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    synchronized (P25Connector.this) {
                        socket = s;
                        outStream = s.getOutputStream();
                    }
                    connecting = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) mListener.onConnectionSuccess(device);
                        }
                    });
                } catch (final Exception e) {
                    closeQuietly(s);
                    connecting = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) mListener.onConnectionFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    public void disconnect() throws P25ConnectionException {
        BluetoothSocket s;
        synchronized (this) {
            s = socket;
            socket = null;
            outStream = null;
        }
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            throw new P25ConnectionException(e.getMessage());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onDisconnected();
            }
        });
    }

    public void cancel() {
        if (connecting) {
            connecting = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onConnectionCancelled();
                }
            });
        }
    }

    public void sendData(byte[] data) throws P25ConnectionException, IOException {
        OutputStream out;
        synchronized (this) {
            out = outStream;
        }
        if (out == null) {
            throw new P25ConnectionException("Printer is not connected");
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            throw new P25ConnectionException(e.getMessage());
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static void closeQuietly(BluetoothSocket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
