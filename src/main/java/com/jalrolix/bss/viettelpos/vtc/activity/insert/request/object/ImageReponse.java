package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "imageReponse", strict = false)
public class ImageReponse implements Serializable {

    @Element(name = "image", required = false)
    private String image;
    @Element(name = "imageName", required = false)
    private String imageName;
    @Element(name = "imageType", required = false)
    private String imageType;
    @Element(name = "lat", required = false)
    private String lat;
    @Element(name = "lon", required = false)
    private String lon;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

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

}
