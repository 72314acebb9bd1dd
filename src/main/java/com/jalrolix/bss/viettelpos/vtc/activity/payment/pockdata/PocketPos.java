package com.jalrolix.bss.viettelpos.vtc.activity.payment.pockdata;

/**
 * Frames data for the pocket Bluetooth printer: start byte 0x02, the frame type, the data length
 * (two bytes, high first), the data, a one-byte XOR of type, length and data, and end byte 0x03.
 */
public class PocketPos {
    private static final byte START = 0x02;
    private static final byte END = 0x03;

    public static byte[] FramePack(byte type, byte[] data, int offset, int length) {
        byte[] frame = new byte[length + 6];
        frame[0] = START;
        frame[1] = type;
        frame[2] = (byte) ((length >> 8) & 0xFF);
        frame[3] = (byte) (length & 0xFF);
        System.arraycopy(data, offset, frame, 4, length);
        byte check = 0;
        for (int i = 1; i < length + 4; i++) {
            check ^= frame[i];
        }
        frame[length + 4] = check;
        frame[length + 5] = END;
        return frame;
    }
}
