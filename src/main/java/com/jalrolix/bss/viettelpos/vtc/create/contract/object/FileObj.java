package com.jalrolix.bss.viettelpos.vtc.create.contract.object;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A photo chosen for upload: the spinner code of its image type, the file, its path and name, and
 * the decoded bitmap.
 */
public class FileObj {
    private String codeSpinner;
    private File file;
    private String path;
    private String name;
    private Bitmap bmp;

    public FileObj(String codeSpinner, File file, String path, String name, Bitmap bmp) {
        this.codeSpinner = codeSpinner;
        this.file = file;
        this.path = path;
        this.name = name;
        this.bmp = bmp;
    }

    public String getCodeSpinner() {
        return codeSpinner;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public Bitmap getBmp() {
        return bmp;
    }
}
