/*
 * Splits a file into numbered part files and rebuilds a file from Base64-encoded parts. The two
 * splitFile overloads differ only in taking a path or a File, and each names a part by adding an
 * underscore and the part number to the full path. saveFile is called once per received part. It
 * stores the decoded part under its own name until checkMerge finds every other part on disk, then
 * joins them in number order under the base name and deletes the stored parts.
 */
package com.jalrolix.bss.viettelpos.vtc.create.contract;

import android.util.Base64;

import com.jalrolix.bss.viettelpos.vtc.commons.SdCardHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class FileProcess {

    /**
     * sizeSplit is the number of parts, not a byte size. Each part gets split = ceil(length /
     * sizeSplit) bytes, except the last, which gets the remainder. Returns null when there are
     * more parts than bytes or on any I/O error.
     */
    public static ArrayList<String> splitFile(int sizeSplit, String filename) {
        ArrayList<String> listName = new ArrayList<String>();
        FileInputStream fis = null;
        try {
            File targetFile = new File(filename);
            fis = new FileInputStream(targetFile);

            if (sizeSplit > targetFile.length()) {
                return null;
            }
            // split file into parts
            byte[] buffer = null;
            // For a 100-byte file in 3 parts, split is 34, so the parts hold 34, 34 and 32 bytes.
            int split = (int) Math.ceil(targetFile.length() / (double) sizeSplit);
            int numChunk = 1;
            // A part of up to 10240 bytes is read in one go, and a larger part is copied in
            // numChunk reads of at most 10240 bytes. For 25000 bytes in 2 parts, split is 12500
            // and numChunk is 2, so each part takes one 10240-byte read plus a final read of 2260.
            if (split <= 10240) {
                buffer = new byte[split];
                numChunk = 1;
            } else {
                buffer = new byte[10240];
                numChunk = (int) Math.ceil(split / (double) 10240);
            }

            for (int i = 0; i < sizeSplit; i++) {
                File nf = new File(filename + "_" + i);
                FileOutputStream fout = new FileOutputStream(nf);
                try {
                int k = 0;
                // Every read but the last asks for the whole 10240-byte buffer.
                while (k < numChunk - 1) {
                    fout.write(buffer, 0, fis.read(buffer));
                    k++;

                }
                // The last read is capped at what remains of this part. For the final part it can
                // return fewer bytes, or -1 at end of file, hence the check below.
                int readLen = fis.read(buffer, 0, split - (numChunk - 1) * 10240);
                if (readLen > 0) {
                    fout.write(buffer, 0, readLen);
                }
                } finally {
                    fout.close();
                }
                // Names are collected in part order, matching the numbering used by saveFile.
                listName.add(filename + "_" + i);
            }
            fis.close();

            return listName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return null;

    }

    /**
     * Uses the same algorithm as the path overload, with parts named after the absolute path of
     * targetFile.
     */
    public static ArrayList<String> splitFile(int sizeSplit, File targetFile) {
        ArrayList<String> listName = new ArrayList<String>();
        String filename = "";
        FileInputStream fis = null;
        try {
            filename = targetFile.getAbsolutePath();
            fis = new FileInputStream(targetFile);
            if (sizeSplit > targetFile.length()) {
                return null;
            }
            // split file into parts
            byte[] buffer = null;
            int split = (int) Math.ceil(targetFile.length() / (double) sizeSplit);
            int numChunk = 1;
            if (split <= 10240) {
                buffer = new byte[split];
                numChunk = 1;
            } else {
                buffer = new byte[10240];
                numChunk = (int) Math.ceil(split / (double) 10240);
            }

            for (int i = 0; i < sizeSplit; i++) {
                File nf = new File(filename + "_" + i);
                FileOutputStream fout = new FileOutputStream(nf);
                try {
                int k = 0;
                while (k < numChunk - 1) {
                    fout.write(buffer, 0, fis.read(buffer));
                    k++;

                }
                int readLen = fis.read(buffer, 0, split - (numChunk - 1) * 10240);
                if (readLen > 0) {
                    fout.write(buffer, 0, readLen);
                }
                } finally {
                    fout.close();
                }
                listName.add(filename + "_" + i);
            }
            fis.close();

            return listName;
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return null;

    }

    /**
     * Stores one Base64 part of a file named base_partNumber, where index is the total number of
     * parts. Returns 1 when the whole file is complete (a single-part upload, or the merge just
     * done), 0 when the part is saved but others are still missing, and -1 when free space is not
     * above 30, the name has no underscore, or any step throws.
     */
    public static int saveFile(String destPath, String fileName, String imageParam, int index) {
        try {
            double availableSize = SdCardHelper.getAvailableInternalMemorySize();
            if (availableSize > 30) {
                // Paths are built by plain concatenation with destPath, so destPath needs a
                // trailing separator for the files to land inside the created folder.
                File file = new File(destPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                boolean isMerge = false;
                // For "scan.jpg_2", rdIndex is "2" and nfileName is "scan.jpg". Only the last
                // underscore counts, so the base name may contain other underscores.
                int separatorIndex = fileName.lastIndexOf("_");
                if (separatorIndex > -1) {
                    String rdIndex = fileName.substring(separatorIndex + 1);
                    String nfileName = fileName.substring(0, separatorIndex);
                    // A one-part upload never merges. It is saved under its suffixed name and
                    // reported as complete.
                    if (index > 1) {
                        isMerge = checkMerge(destPath, nfileName, rdIndex, index);

                    } else {
                        isMerge = false;
                    }

                    if (isMerge) {
                        byte[] bufferChunk = new byte[10240 * 4];
                        File nfile = new File(destPath + nfileName);
                        // The merged file is marked for deletion when the virtual machine exits.
                        nfile.deleteOnExit();
                        nfile.createNewFile();
                        FileOutputStream fout = new FileOutputStream(nfile);
                        try {
                        // Parts are written in number order from 0 to index-1. The incoming part
                        // is decoded straight into its slot instead of being saved first, and each
                        // stored part is deleted once it has been copied.
                        for (int i = 0; i < index; i++) {
                            if (rdIndex.equals("" + i)) {
                                byte[] bitmapdata = Base64.decode(imageParam, Base64.DEFAULT);
                                fout.write(bitmapdata);
                            } else {
                                File chunkFile = new File(destPath + nfileName + "_" + i);
                                FileInputStream fis = new FileInputStream(chunkFile);
                                try {
                                int readLen = fis.read(bufferChunk);
                                while (readLen > 0) {
                                    fout.write(bufferChunk, 0, readLen);
                                    readLen = fis.read(bufferChunk);
                                }
                                } finally {
                                    fis.close();
                                }
                                chunkFile.delete();
                            }
                        }
                        } finally {
                            fout.close();
                        }
                        return 1;
                    } else {
                        File nfile;

                        nfile = new File(destPath + fileName);

                        byte[] bitmapdata = Base64.decode(imageParam, Base64.DEFAULT);
                        FileOutputStream fout = new FileOutputStream(nfile);
                        fout.write(bitmapdata);
                        fout.close();
                        if (index == 1) {
                            return 1;
                        }
                        // Saved but not complete. A later call for another part will find this
                        // file on disk.
                        return 0;

                    }
                }
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;

    }

    /**
     * True when every part from 0 to index-1, other than rdIndex, already exists as fileName_i
     * under destPath. The current part is excused because it has not been written yet.
     */
    private static boolean checkMerge(String destPath, String fileName, String rdIndex, int index) {
        String nfileName = destPath + fileName;
        for (int i = 0; i < index; i++) {
            File chunkFile = new File(nfileName + "_" + i);
            if (!chunkFile.exists() && !rdIndex.equals("" + i)) {
                return false;
            }
        }
        return true;
    }

}
