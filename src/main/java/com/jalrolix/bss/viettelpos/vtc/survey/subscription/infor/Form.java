/*
 * Holds 69 String fields for a subscription form, each with a getter and setter that store and
 * return the value unchanged. Nothing is parsed, validated or derived between fields, so every
 * field is null until set. Callers must supply and read each value in whatever text format they
 * agree on.
 */
package com.jalrolix.bss.viettelpos.vtc.survey.subscription.infor;

public class Form {
    /**
     * Kept as text, not a date type, so its format depends entirely on what the caller supplies.
     */
    private String acceptanceDate;
    private String account;
    private String boxCode;
    private String boxId;
    private String cableId;
    private String cardIdentity;
    private String connectorDeptCode;
    private String contactMobile;
    private String contractNo;
    private String couplerNo;
    private String departmentId;
    private String deviceCode;
    private String deviceId;
    private String fax;
    private String fullName;
    private String infraType;
    /**
     * A flag stored as a String, so callers compare text rather than test a boolean.
     */
    private String isTwoStation;
    private String isdn;
    /**
     * Text here, while UpdateRoadMapLocation keeps its cable length as a float, so converting
     * between them needs explicit parsing.
     */
    private String lengthCableSub;
    private String lineId;
    private String lineNo;
    /**
     * The A and B line numbers are set independently, and nothing keeps them consistent with the
     * mdfA and mdfB fields.
     */
    private String lineNoA;
    private String lineNoB;
    private String llInterface;
    private String llProtectLevel;
    private String llSpeed;
    private String locationCode;
    private String mdfACode;
    private String mdfAId;
    private String mdfBCode;
    private String mdfBId;
    private String mwMacNum;
    private String mwVlan;
    private String networkClass;
    private String networkType;
    private String noConnector;
    private String nodeOpticalCode;
    private String odfCode;
    private String odfId;
    private String odfIndoorCode;
    private String odfIndoorId;
    private String originCabinetId;
    private String owIpGateway;
    private String owIpSub;
    private String owLan;
    private String owNetwork;
    private String pointNumber;
    private String portCode;
    private String portId;
    private String portNoMdfA;
    private String portNoMdfB;
    private String portTap;
    private String requestId;
    private String rootCabinetCode;
    /**
     * The four "second" fields stand alone. They stay null unless a caller sets them, whatever
     * isTwoStation holds.
     */
    private String secondCouplerNo;
    private String secondDeviceId;
    private String secondPortId;
    private String secondStationId;
    private String serviceLevel;
    private String setupAddress;
    private String stationAddress;
    private String stationCode;
    private String stationId;
    private String streamId;
    private String subAddress;
    private String subType;
    private String tapCode;
    private String tapId;
    private String type;

    public String getAcceptanceDate() {
        return acceptanceDate;
    }

    /**
     * Setters accept null, so passing null clears a field that was set before.
     */
    public void setAcceptanceDate(String acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBoxCode() {
        return boxCode;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getCableId() {
        return cableId;
    }

    public void setCableId(String cableId) {
        this.cableId = cableId;
    }

    public String getCardIdentity() {
        return cardIdentity;
    }

    public void setCardIdentity(String cardIdentity) {
        this.cardIdentity = cardIdentity;
    }

    public String getConnectorDeptCode() {
        return connectorDeptCode;
    }

    public void setConnectorDeptCode(String connectorDeptCode) {
        this.connectorDeptCode = connectorDeptCode;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getCouplerNo() {
        return couplerNo;
    }

    public void setCouplerNo(String couplerNo) {
        this.couplerNo = couplerNo;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getInfraType() {
        return infraType;
    }

    public void setInfraType(String infraType) {
        this.infraType = infraType;
    }

    public String getIsTwoStation() {
        return isTwoStation;
    }

    public void setIsTwoStation(String isTwoStation) {
        this.isTwoStation = isTwoStation;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getLengthCableSub() {
        return lengthCableSub;
    }

    public void setLengthCableSub(String lengthCableSub) {
        this.lengthCableSub = lengthCableSub;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getLineNoA() {
        return lineNoA;
    }

    public void setLineNoA(String lineNoA) {
        this.lineNoA = lineNoA;
    }

    public String getLineNoB() {
        return lineNoB;
    }

    public void setLineNoB(String lineNoB) {
        this.lineNoB = lineNoB;
    }

    public String getLlInterface() {
        return llInterface;
    }

    public void setLlInterface(String llInterface) {
        this.llInterface = llInterface;
    }

    public String getLlProtectLevel() {
        return llProtectLevel;
    }

    public void setLlProtectLevel(String llProtectLevel) {
        this.llProtectLevel = llProtectLevel;
    }

    public String getLlSpeed() {
        return llSpeed;
    }

    public void setLlSpeed(String llSpeed) {
        this.llSpeed = llSpeed;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getMdfACode() {
        return mdfACode;
    }

    public void setMdfACode(String mdfACode) {
        this.mdfACode = mdfACode;
    }

    public String getMdfAId() {
        return mdfAId;
    }

    public void setMdfAId(String mdfAId) {
        this.mdfAId = mdfAId;
    }

    public String getMdfBCode() {
        return mdfBCode;
    }

    public void setMdfBCode(String mdfBCode) {
        this.mdfBCode = mdfBCode;
    }

    public String getMdfBId() {
        return mdfBId;
    }

    public void setMdfBId(String mdfBId) {
        this.mdfBId = mdfBId;
    }

    public String getMwMacNum() {
        return mwMacNum;
    }

    public void setMwMacNum(String mwMacNum) {
        this.mwMacNum = mwMacNum;
    }

    public String getMwVlan() {
        return mwVlan;
    }

    public void setMwVlan(String mwVlan) {
        this.mwVlan = mwVlan;
    }

    public String getNetworkClass() {
        return networkClass;
    }

    public void setNetworkClass(String networkClass) {
        this.networkClass = networkClass;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNoConnector() {
        return noConnector;
    }

    public void setNoConnector(String noConnector) {
        this.noConnector = noConnector;
    }

    public String getNodeOpticalCode() {
        return nodeOpticalCode;
    }

    public void setNodeOpticalCode(String nodeOpticalCode) {
        this.nodeOpticalCode = nodeOpticalCode;
    }

    public String getOdfCode() {
        return odfCode;
    }

    public void setOdfCode(String odfCode) {
        this.odfCode = odfCode;
    }

    public String getOdfId() {
        return odfId;
    }

    public void setOdfId(String odfId) {
        this.odfId = odfId;
    }

    public String getOdfIndoorCode() {
        return odfIndoorCode;
    }

    public void setOdfIndoorCode(String odfIndoorCode) {
        this.odfIndoorCode = odfIndoorCode;
    }

    public String getOdfIndoorId() {
        return odfIndoorId;
    }

    public void setOdfIndoorId(String odfIndoorId) {
        this.odfIndoorId = odfIndoorId;
    }

    public String getOriginCabinetId() {
        return originCabinetId;
    }

    public void setOriginCabinetId(String originCabinetId) {
        this.originCabinetId = originCabinetId;
    }

    public String getOwIpGateway() {
        return owIpGateway;
    }

    public void setOwIpGateway(String owIpGateway) {
        this.owIpGateway = owIpGateway;
    }

    public String getOwIpSub() {
        return owIpSub;
    }

    public void setOwIpSub(String owIpSub) {
        this.owIpSub = owIpSub;
    }

    public String getOwLan() {
        return owLan;
    }

    public void setOwLan(String owLan) {
        this.owLan = owLan;
    }

    public String getOwNetwork() {
        return owNetwork;
    }

    public void setOwNetwork(String owNetwork) {
        this.owNetwork = owNetwork;
    }

    public String getPointNumber() {
        return pointNumber;
    }

    public void setPointNumber(String pointNumber) {
        this.pointNumber = pointNumber;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public String getPortNoMdfA() {
        return portNoMdfA;
    }

    public void setPortNoMdfA(String portNoMdfA) {
        this.portNoMdfA = portNoMdfA;
    }

    public String getPortNoMdfB() {
        return portNoMdfB;
    }

    public void setPortNoMdfB(String portNoMdfB) {
        this.portNoMdfB = portNoMdfB;
    }

    public String getPortTap() {
        return portTap;
    }

    public void setPortTap(String portTap) {
        this.portTap = portTap;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRootCabinetCode() {
        return rootCabinetCode;
    }

    public void setRootCabinetCode(String rootCabinetCode) {
        this.rootCabinetCode = rootCabinetCode;
    }

    public String getSecondCouplerNo() {
        return secondCouplerNo;
    }

    public void setSecondCouplerNo(String secondCouplerNo) {
        this.secondCouplerNo = secondCouplerNo;
    }

    public String getSecondDeviceId() {
        return secondDeviceId;
    }

    public void setSecondDeviceId(String secondDeviceId) {
        this.secondDeviceId = secondDeviceId;
    }

    public String getSecondPortId() {
        return secondPortId;
    }

    public void setSecondPortId(String secondPortId) {
        this.secondPortId = secondPortId;
    }

    public String getSecondStationId() {
        return secondStationId;
    }

    public void setSecondStationId(String secondStationId) {
        this.secondStationId = secondStationId;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getSetupAddress() {
        return setupAddress;
    }

    public void setSetupAddress(String setupAddress) {
        this.setupAddress = setupAddress;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getSubAddress() {
        return subAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTapCode() {
        return tapCode;
    }

    public void setTapCode(String tapCode) {
        this.tapCode = tapCode;
    }

    public String getTapId() {
        return tapId;
    }

    public void setTapId(String tapId) {
        this.tapId = tapId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Overwrites the previous type without any check on the value.
        this.type = type;
    }
}
