package com.jalrolix.bss.pos.sale.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Field bag for a SIM change request. Ids, flags and file fields are all Strings, and nothing here
 * parses or checks them. Unset fields stay null.
 */
@Root(name = "changeSimInput", strict = false)
public class ChangeSimInput {

    @Element(name = "isdn", required = false)
    private String isdn;
    @Element(name = "shopId", required = false)
    private String shopId;
    @Element(name = "staffId", required = false)
    private String staffId;
    @Element(name = "staffCode", required = false)
    private String staffCode;
    @Element(name = "idNo", required = false)
    private String idNo;
    @Element(name = "serial", required = false)
    private String serial;
    /**
     * The constructor fills serial but not oldSerial, so oldSerial has to be set through its
     * setter.
     */
    @Element(name = "oldSerial", required = false)
    private String oldSerial;
    @Element(name = "reasonId", required = false)
    private String reasonId;
    @Element(name = "idCardFront", required = false)
    private String idCardFront;
    @Element(name = "saleServiceForm", required = false)
    private String saleServiceForm;
    @Element(name = "commitForm", required = false)
    private String commitForm;
    /**
     * isBlockOpen and isNewRestore are flags kept as Strings, so the accepted values are up to the
     * code that sets and reads them.
     */
    @Element(name = "isBlockOpen", required = false)
    private String isBlockOpen;
    @Element(name = "isNewRestore", required = false)
    private String isNewRestore;
    @Element(name = "orgProductCode", required = false)
    private String orgProductCode;
    @Element(name = "priceIsdn", required = false)
    private String priceIsdn;
    @Element(name = "individualForm", required = false)
    private String individualForm;
    /**
     * The image and form fields (idCardFront, individualForm, portraitPicture, statement,
     * otherFile) are plain Strings. Their format is not checked here.
     */
    @Element(name = "portraitPicture", required = false)
    private String portraitPicture;
    @Element(name = "statement", required = false)
    private String statement;
    @Element(name = "otherFile", required = false)
    private String otherFile;

    public String getOldSerial() {
        return oldSerial;
    }

    public void setOldSerial(String oldSerial) {
        this.oldSerial = oldSerial;
    }

    public String getIsNewRestore() {
        return isNewRestore;
    }

    public void setIsNewRestore(String isNewRestore) {
        this.isNewRestore = isNewRestore;
    }

    /**
     * Leaves all nineteen fields null, for callers that fill the object through setters.
     */
    public ChangeSimInput() {
    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile. Check the
     * order serial, reasonId, idCardFront against the call site. Sets ten of the nineteen fields.
     * oldSerial, isBlockOpen, isNewRestore, orgProductCode, priceIsdn, individualForm,
     * portraitPicture, statement and otherFile stay null.
     */
    public ChangeSimInput(String isdn, String shopId, String staffId, String staffCode, String idNo, String serial,
                          String reasonId, String idCardFront, String saleServiceForm, String commitForm) {
        this.isdn = isdn;
        this.shopId = shopId;
        this.staffId = staffId;
        this.staffCode = staffCode;
        this.idNo = idNo;
        this.serial = serial;
        this.reasonId = reasonId;
        this.idCardFront = idCardFront;
        this.saleServiceForm = saleServiceForm;
        this.commitForm = commitForm;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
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

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getSaleServiceForm() {
        return saleServiceForm;
    }

    public void setSaleServiceForm(String saleServiceForm) {
        this.saleServiceForm = saleServiceForm;
    }

    public String getCommitForm() {
        return commitForm;
    }

    public void setCommitForm(String commitForm) {
        this.commitForm = commitForm;
    }

    public String getIsBlockOpen() {
        return isBlockOpen;
    }

    public void setIsBlockOpen(String isBlockOpen) {
        this.isBlockOpen = isBlockOpen;
    }

    public String getOrgProductCode() {
        return orgProductCode;
    }

    public void setOrgProductCode(String orgProductCode) {
        this.orgProductCode = orgProductCode;
    }

    public String getPriceIsdn() {
        return priceIsdn;
    }

    public void setPriceIsdn(String priceIsdn) {
        this.priceIsdn = priceIsdn;
    }

    public String getIndividualForm() {
        return individualForm;
    }

    public void setIndividualForm(String individualForm) {
        this.individualForm = individualForm;
    }

    public String getPortraitPicture() {
        return portraitPicture;
    }

    public void setPortraitPicture(String portraitPicture) {
        this.portraitPicture = portraitPicture;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getOtherFile() {
        return otherFile;
    }

    public void setOtherFile(String otherFile) {
        this.otherFile = otherFile;
    }
}
