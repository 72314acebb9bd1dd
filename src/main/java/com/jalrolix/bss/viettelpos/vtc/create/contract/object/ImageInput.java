package com.jalrolix.bss.viettelpos.vtc.create.contract.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "imageInput" through Simple XML; every member is optional.
 */
@Root(name = "imageInput", strict = false)
public class ImageInput implements Serializable {
    @Element(name = "imageName", required = false)
    private String imageName = "";
    @Element(name = "imageType", required = false)
    private String imageType = "";

    public ImageInput() {
    }

    public ImageInput(String image, String imageName, String lat, String lon, String imageType) {
        this.image = image;
        this.imageName = imageName;
        this.lat = lat;
        this.lon = lon;
        this.imageType = imageType;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Element(name = "lat", required = false)
    private String lat = "";
    @Element(name = "lon", required = false)
    private String lon = "";
    @Element(name = "image", required = false)
    private String image = "";

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
