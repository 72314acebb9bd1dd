package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "idType" through Simple XML; every member is optional.
 */
@Root(name = "idType", strict = false)
public class IdType implements Serializable {
    @Element(name = "typeCode", required = false)
    private String typeCode = "";
    @Element(name = "typeName", required = false)
    private String typeName = "";

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
