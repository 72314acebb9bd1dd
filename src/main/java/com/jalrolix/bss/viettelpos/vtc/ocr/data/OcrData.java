/*
 * Holds one shared, app-wide set of OCR capture results: the latest preview bitmap, bitmaps and
 * Base64 strings for the ID card front and back, the passport front and the face, the parsed card
 * or passport info and an ID number. Screens read and write the public fields directly through
 * getInstance().
 */
package com.jalrolix.bss.viettelpos.vtc.ocr.data;

import android.graphics.Bitmap;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.IdCardInfoOcr;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.PassportInfoOcr;

public class OcrData {

    /**
     * Created lazily on the first getInstance() call and kept for the life of the process.
     */
    private static OcrData instance;

    public Bitmap bitmapPreview;

    public Bitmap bitmapIDCardFrontSide = null;
    public Bitmap bitmapIDCardBackSide = null;
    public Bitmap bitmapPassportFrontSide = null;
    public Bitmap bitmapFace = null;

    /**
     * An empty string, not null, marks "no encoded image yet", and clearAllDataOcr restores that
     * value.
     */
    public String base64IDCardFrontSide = "";
    public String base64IDCardBackSide = "";
    public String base64PassportFrontSide = "";
    public String base64Face = "";

    public IdCardInfoOcr idCardInfoOcr;
    public PassportInfoOcr passportInfoOcr;

    public String idNumber = "";

    public static OcrData getInstance() {
        if (instance == null)
            instance = new OcrData();
        return instance;
    }

    public void clearBitmapPreview() {
        bitmapPreview = null;
    }

    /**
     * Resets every bitmap to null and every string to empty, but leaves idCardInfoOcr and
     * passportInfoOcr as they are.
     */
    public void clearAllDataOcr() {
        bitmapPreview = null;

        bitmapIDCardFrontSide = null;
        base64IDCardFrontSide = "";

        bitmapIDCardBackSide = null;
        base64IDCardBackSide = "";

        bitmapPassportFrontSide = null;
        base64PassportFrontSide = "";

        bitmapFace = null;
        base64Face = "";

        idNumber = "";
    }
}
