/*
 * Holds an error flag, an image type, a maximum and a current count as public fields.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class ImageNumberError {
    public boolean isError;
    public String typeImage;
    public int maxNumber;
    public int currentNumber;

    /**
     * The no-arg form sets isError false and leaves typeImage null and both counts 0.
     */
    public ImageNumberError() {
        isError = false;
    }

    public ImageNumberError(boolean isError, String typeImage, int maxNumber, int currentNumber) {
        this.isError = isError;
        this.typeImage = typeImage;
        this.maxNumber = maxNumber;
        this.currentNumber = currentNumber;
    }
}
