package com.jalrolix.bss.pos.sale.object;

import java.util.ArrayList;
import java.util.List;

/**
 * An item in a sale. originalSerialList holds the serial ranges available. serialList holds the
 * ranges picked from them, and each points back to its source through getParentSerial(), an index
 * into originalSerialList.
 */
public class SaleItem {

    private String id;
    private String code;
    private String name;
    private String serviceId;
    private String telecomServiceId;
    private List<SaleSerialArrange> serialList;
    private List<SaleSerialArrange> originalSerialList;
    private boolean haveSerial;
    private String stateId;
    /**
     * price, quantity and salingQuantity start as "", while the other strings start null.
     */
    private String price = "";
    private String quantity = "";
    private String salingQuantity = "";
    private boolean isChecked = false;
    private String quantityDial;
    private String quantityIssue;
    private String stockTypeName;

    public SaleItem() {

    }

    public SaleItem(String id, String code, String name, String telecomServiceId) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.telecomServiceId = telecomServiceId;
    }


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setCode(String code){
        this.code = code;
    }

    public String getCode(){
        return this.code;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public void setServiceId(String serviceId){
        this.serviceId = serviceId;
    }

    public String getServiceId(){
        return this.serviceId;
    }

    public void setTelecomServiceId(String telecomServiceId){
        this.telecomServiceId = telecomServiceId;
    }

    public String getTelecomServiceId(){
        return this.telecomServiceId;
    }

    public void setSerialList(List<SaleSerialArrange> serialList) {
        this.serialList = serialList;
    }

    public List<SaleSerialArrange> getSerialList() {
        return this.serialList;
    }

    public void setOriginalSerialList(List<SaleSerialArrange> originalSerialList) {
        this.originalSerialList = originalSerialList;
    }

    public List<SaleSerialArrange> getOriginalSerialList() {
        return this.originalSerialList;
    }

    public void setPrice(String price){
        this.price = price;
    }

    public String getPrice(){
        return this.price;
    }

    public void setQuantity(String quantity){
        this.quantity = quantity;
    }

    public String getQuantity(){
        return this.quantity;
    }

    public void setSalingQuantity(String salingQuantity){
        this.salingQuantity = salingQuantity;
    }

    public String getSalingQuantity(){
        return this.salingQuantity;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateId() {
        return this.stateId;
    }

    public boolean isHaveSerial() {
        return haveSerial;
    }

    public void setHaveSerial(boolean haveSerial) {
        this.haveSerial = haveSerial;
    }

    // 0: no overlapping ranges, 1: a list is empty or two ranges of the same parent overlap
    public int checkSerial(){

        // A null or empty list on either side counts as failure, so an item with no picked ranges
        // never returns 0.
        if (originalSerialList == null || originalSerialList.isEmpty()){
            return 1;
        }

        if (serialList == null || serialList.isEmpty()) {
            return 1;
        }

        List<SaleSerialArrange> originalList1 = new ArrayList<>();
        // Ranges are compared only with others from the same parent. Ranges from different parents
        // may overlap without failing.
        for (SaleSerialArrange originalSerial : originalSerialList) {
            originalList1.clear();

            for (SaleSerialArrange serial : serialList) {
                // indexOf returns the position of the first equal element, so duplicate entries in
                // originalSerialList all map to the earliest index.
                if (serial.getParentSerial() == originalSerialList.indexOf(originalSerial)) {
                    originalList1.add(serial);
                }
            }

            for (int i=0; i<originalList1.size(); i++) {
                for (int j=i+1; j<originalList1.size(); j++) {
                    // Serials are compared as text. This matches numeric order only when both have
                    // the same length; "9" compares above "10".
                    int begin11End12 = originalList1.get(i).getBegin().compareTo(originalList1.get(j).getEnd());
                    int end11Begin12 = originalList1.get(i).getEnd().compareTo(originalList1.get(j).getBegin());

                    // Two ranges overlap when each begins no later than the other ends. Sharing
                    // one endpoint counts, e.g. 100-200 and 200-300.
                    if (begin11End12 <= 0 && end11Begin12 >= 0) {
                        return  1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * True if adding serial to the ranges already picked from the same parent keeps the total
     * count within that parent's size. Only counts are checked, not positions. Parent 1000-1099
     * holds 100, so picked 1000-1049 plus new 1050-1099 makes 100 and is allowed, while one more
     * serial makes 101.
     */
    public boolean checkFull(SaleSerialArrange serial) {
        int parentIndex = serial.getParentSerial();
        // originalSerialList must be set and getParentSerial() must be a valid index, or this
        // throws.
        SaleSerialArrange originalParent = originalSerialList.get(parentIndex);

        long quantity = 0;
        // A null serialList counts as nothing picked yet.
        if (serialList != null) {
            for (SaleSerialArrange arrange : serialList) {
                if (arrange.getParentSerial() == parentIndex) {
                    // Each range counts end - begin + 1 serials. Long.parseLong throws
                    // NumberFormatException on non-numeric serials.
                    quantity += Long.parseLong(arrange.getEnd()) - Long.parseLong(arrange.getBegin()) + 1;
                }
            }
        }
        // serial is added separately, so if it is already in serialList it is counted twice.
        quantity += Long.parseLong(serial.getEnd()) - Long.parseLong(serial.getBegin()) + 1;

        return quantity <= (Long.parseLong(originalParent.getEnd()) - Long.parseLong(originalParent.getBegin()) + 1);
    }

    /**
     * Total of all original ranges, end - begin + 1 each. For example, 500-599 and 700-709 give
     * 110. Throws if originalSerialList is null.
     */
    public long getRealQuantity() {
        long quantity = 0;
        for (SaleSerialArrange arrange : originalSerialList) {
            quantity += Long.parseLong(arrange.getEnd()) - Long.parseLong(arrange.getBegin()) + 1;
        }
        return quantity;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getQuantityDial() {
        return quantityDial;
    }

    public void setQuantityDial(String quantityDial) {
        this.quantityDial = quantityDial;
    }

    public String getQuantityIssue() {
        return quantityIssue;
    }

    public void setQuantityIssue(String quantityIssue) {
        this.quantityIssue = quantityIssue;
    }

    public String getStockTypeName() {
        return stockTypeName;
    }

    public void setStockTypeName(String stockTypeName) {
        this.stockTypeName = stockTypeName;
    }
}
