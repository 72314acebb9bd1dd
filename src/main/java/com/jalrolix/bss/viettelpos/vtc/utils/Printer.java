package com.jalrolix.bss.viettelpos.vtc.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Builds ESC/POS byte commands for the Bluetooth receipt printer. */
public class Printer {

    /**
     * content preceded by the commands that set its print mode (ESC !, e.g. 0x31 for a large
     * title, 0x00 for plain text), alignment (ESC a, 0x30 left, 0x31 centre), line spacing
     * (ESC 3, in dots) and underline (ESC -, 0x30 or 0x00 off).
     */
    public static byte[] printfont(String content, byte fontType, byte align, byte lineSpacing,
                                   byte underline) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] commands = {
                0x1B, 0x21, fontType,
                0x1B, 0x61, align,
                0x1B, 0x33, lineSpacing,
                0x1B, 0x2D, underline};
        out.write(commands, 0, commands.length);
        byte[] text = content.getBytes(StandardCharsets.UTF_8);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }
}
