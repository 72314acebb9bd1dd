package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "lstImageIDCard", strict = false)
public class LstImageIDCard implements Serializable {

    @Element(name = "data", required = false)
    private String data;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "imageName", required = false)
    private String imageName;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

}
