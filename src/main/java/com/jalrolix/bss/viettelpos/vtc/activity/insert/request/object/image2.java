package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One image (name and Base64 content), written as image2 with a data element: the caller
 * reshapes these into the lstImage entries that the server reads.
 */
@Root(name = "image2", strict = false)
public class image2 implements Serializable {

    @Element(name = "imageName", required = false)
    private String imageName;
    @Element(name = "data", required = false)
    private String image;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
