package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Body of rejectOrAprroveRUL: type "1" approves, "2" rejects with a description.
 */
@Root(name = "cancelRULInput", strict = false)
public class cancelRULInput {
    @Element(name = "rulId", required = false)
    private String rulId = "";
    @Element(name = "shopId", required = false)
    private String shopId = "";
    @Element(name = "staffId", required = false)
    private String staffId = "";
    @Element(name = "type", required = false)
    private String type = "";
    @Element(name = "description", required = false)
    private String description = "";

    public cancelRULInput() {
    }

    public String getRulId() {
        return rulId;
    }

    public void setRulId(String rulId) {
        this.rulId = rulId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
