/*
 * Stream and file helpers. unzip extracts an archive one entry at a time, writeToStream copies
 * bytes, writeToString reads text, and join appends numbered part files into one output. unzip
 * calls writeToStream with close set to false so the archive stream stays open between entries.
 */
package com.jalrolix.bss.viettelpos.vtc.commons;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Extracts every entry into destDirectory, creating it when absent. Folders are created as
     * needed, files are written in archive order, and an existing file with the same name is
     * overwritten.
     */
    public static void unzip(String zipFilePath, String destDirectory) throws IOException {
        // Declared outside the try so the catch block can close it when extraction fails partway.
        ZipInputStream zipIn = null;
        try {

            File destDir = new File(destDirectory);


            File zip = new File(zipFilePath);

            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            zipIn = new ZipInputStream(new FileInputStream(zip));
            ZipEntry entry;

            while ((entry = zipIn.getNextEntry()) != null) {
                String entryPath = entry.getName();
                File _out = new File(destDir, entryPath);
                // reject entries that would be written outside the target directory
                if (!_out.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry is outside of the target dir: " + entryPath);
                }
                // Directory entries only create folders, and closing the entry moves the stream on
                // to the next one.
                if (entry.isDirectory()) {
                    _out.mkdirs();
                    zipIn.closeEntry();
                    continue;
                }
                // An archive may list a file before its folder, so the file's parent is created
                // first.
                _out.getParentFile().mkdirs();
                // Reads through zipIn end at the close of the current entry, so the copy writes
                // only this entry's bytes. close is false because closing here would end the whole
                // archive stream.
                BufferedInputStream bis = new BufferedInputStream(zipIn);
                FileOutputStream fos = new FileOutputStream(_out);

                try {
                    writeToStream(bis, fos, false);
                } finally {
                    fos.close();
                }
                zipIn.closeEntry();

            }
            zipIn.close();

        } catch (Throwable tt) {
            if (zipIn != null) {
                try {
                    zipIn.close();
                } catch (Exception e) {
                }
            }
            throw tt;
        }

    }

    /**
     * Copies in 2048-byte blocks until the input reports end of stream. Both streams are closed
     * only when close is true, and not if the copy throws.
     */
    public static void writeToStream(InputStream in, OutputStream out, boolean close)
            throws IOException {
        byte[] buffer = new byte[2048];

        int bytesNum;
        while ((bytesNum = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytesNum);
        }

        if (close) {
            in.close();
            out.close();
        }
    }

    /**
     * Decodes the whole stream as UTF-8 in reads of up to 1024 chars and closes it even on
     * failure. An empty stream yields an empty string.
     */
    public static String writeToString(InputStream in)
            throws IOException {
        StringBuffer receive = new StringBuffer(1000);
        InputStreamReader reader = new InputStreamReader(in, "utf-8");
        BufferedReader breader = new BufferedReader(reader);
        char[] arrayOfChar = new char[1024];
        int numRead = 0;
        try {
        while (true) {
            numRead = breader.read(arrayOfChar);
            if (numRead == -1) {
                break;
            } else {
                receive.append(String.valueOf(arrayOfChar, 0, numRead));
                arrayOfChar = new char[1024];
            }
        }
        } finally {
            breader.close();
        }

        return receive.toString();

    }

    /**
     * Appends filePath.part{index} through filePath.part{size}, inclusive, to outFileName in that
     * order, and skips parts that are missing or empty. For index 1 and size 3 it reads .part1,
     * .part2 and .part3. The output is opened in append mode, so its existing content is kept.
     * Errors are printed and not rethrown.
     */
    public static void join(String filePath, String outFileName, Integer index, Integer size) throws Exception {
        File fout = new File(outFileName);
        if (!fout.exists()) {
            fout.createNewFile();
        }

        try {
            FileOutputStream filewriter = new FileOutputStream(fout, true);

            try {
            for (int i = index; i <= size; i++) {
                File tf = new File(filePath + ".part" + Integer.toString(i));
                if (tf.exists()) {
                    if (tf.length() > 0) {

                        FileInputStream fr = new FileInputStream(tf);
                        try {
                        // Each part is loaded whole into memory in one buffer the size of the
                        // part.
                        byte[] data = new byte[(int) tf.length()];
                        fr.read(data, 0, (int) tf.length());
                        filewriter.write(data);
                        filewriter.flush();
                        } finally {
                            fr.close();
                        }
                    }
                }

            }
            } finally {
                filewriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
