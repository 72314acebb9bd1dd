/*
 * Holds one captured image as Base64 text with its name, type and latitude and longitude strings,
 * and makes it Parcelable so it can travel in Intents and Bundles. The Parcel constructor and
 * writeToParcel must handle the five fields in the same order, because a Parcel is read back by
 * position.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageTakePhoto implements Parcelable {
    public String imageBase64;
    public String imageName;
    public String imageType;
    public String lat;
    public String lon;

    public ImageTakePhoto(String imageBase64, String imageName, String imageType, String lat, String lon) {
        this.imageBase64 = imageBase64;
        this.imageName = imageName;
        this.imageType = imageType;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a new field needs the same slot
     * in both.
     */
    protected ImageTakePhoto(Parcel in) {
        imageBase64 = in.readString();
        imageName = in.readString();
        imageType = in.readString();
        lat = in.readString();
        lon = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageBase64);
        dest.writeString(imageName);
        dest.writeString(imageType);
        dest.writeString(lat);
        dest.writeString(lon);
    }

    @Override
    public String toString() {
        // Includes the whole Base64 string, so the output grows with the image size.
        return "ImageTakePhoto{" +
                "imageBase64='" + imageBase64 + '\'' +
                ", imageName='" + imageName + '\'' +
                ", imageType='" + imageType + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                '}';
    }

    /**
     * Android finds this factory by the exact name CREATOR when unparcelling.
     */
    public static final Creator<ImageTakePhoto> CREATOR = new Creator<ImageTakePhoto>() {
        @Override
        public ImageTakePhoto createFromParcel(Parcel in) {
            return new ImageTakePhoto(in);
        }

        @Override
        public ImageTakePhoto[] newArray(int size) {
            return new ImageTakePhoto[size];
        }
    };
}
