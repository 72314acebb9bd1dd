/*
 * Holds eighteen String values for a line's infrastructure placement: board, cable box, plate,
 * line, port, dslam, station, spitter, port logic and coupler values, plus needInfa and
 * isComplainTask, all with plain getters and setters. The constructor sets all eighteen to "", and
 * toString prints them all in declaration order, so a fresh instance never returns null and its
 * string form lists every field.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class InfastructureDetail {

	/**
	 * Fields have no initializers; the constructor supplies their "" values, so any field added
	 * later must also be set there or it starts as null.
	 */
	private String boardId;
	private String cableBoxId;
	private String plateA;
	private String plateB;
	private String plateCableBoxA;
	private String plateCableBoxB;
	private String lineNo;
	private String portNo;
	private String boardName;
	private String cableBoxName;
	private String dslamName;
	private String dslamId;
	/**
	 * Stored as String, not boolean, so callers test them by text comparison, and an unset value
	 * is "" rather than false.
	 */
	private String needInfa;
	private String isComplainTask;
	private String stationId;
	private String spitterId;
	private String portLogic;
	private String couplerNo;

	public String getCouplerNo() {
		return couplerNo;
	}

	public void setCouplerNo(String couplerNo) {
		this.couplerNo = couplerNo;
	}

	public String getPortLogic() {
		return portLogic;
	}

	public void setPortLogic(String portLogic) {
		this.portLogic = portLogic;
	}

	public String getSpitterId() {
		return spitterId;
	}

	public void setSpitterId(String spitterId) {
		this.spitterId = spitterId;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	/**
	 * Assigns "" to all eighteen fields, including stationId, spitterId, portLogic and couplerNo,
	 * whose accessors appear above this constructor, so no getter returns null on a fresh object.
	 */
	public InfastructureDetail() {
		boardId = "";
		cableBoxId = "";
		plateA = "";
		plateB = "";
		plateCableBoxA = "";
		plateCableBoxB = "";
		lineNo = "";
		portNo = "";
		boardName = "";
		cableBoxName = "";
		dslamName = "";
		dslamId = "";
		needInfa = "";
		isComplainTask = "";

		stationId = "";
		spitterId = "";
		portLogic = "";
		couplerNo = "";
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getCableBoxId() {
		return cableBoxId;
	}

	/**
	 * The parameter name cabtleBoxId is local to this setter; the value lands in cableBoxId, and
	 * the plate cable box and cable box name setters work the same way.
	 */
	public void setCableBoxId(String cabtleBoxId) {
		this.cableBoxId = cabtleBoxId;
	}

	public String getPlateA() {
		return plateA;
	}

	public void setPlateA(String plateA) {
		this.plateA = plateA;
	}

	public String getPlateB() {
		return plateB;
	}

	public void setPlateB(String plateB) {
		this.plateB = plateB;
	}

	public String getPlateCableBoxA() {
		return plateCableBoxA;
	}

	public void setPlateCableBoxA(String plateCabtleBoxA) {
		this.plateCableBoxA = plateCabtleBoxA;
	}

	public String getPlateCableBoxB() {
		return plateCableBoxB;
	}

	public void setPlateCableBoxB(String plateCabtleBoxB) {
		this.plateCableBoxB = plateCabtleBoxB;
	}

	public String getLineNo() {
		return lineNo;
	}

	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}

	public String getPortNo() {
		return portNo;
	}

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public String getCableBoxName() {
		return cableBoxName;
	}

	public void setCableBoxName(String cabtleBoxName) {
		this.cableBoxName = cabtleBoxName;
	}

	public String getDslamName() {
		return dslamName;
	}

	public void setDslamName(String dslamName) {
		this.dslamName = dslamName;
	}

	public String getDslamId() {
		return dslamId;
	}

	public void setDslamId(String dslamId) {
		this.dslamId = dslamId;
	}

	public String getNeedInfa() {
		return needInfa;
	}

	public void setNeedInfa(String needInfa) {
		this.needInfa = needInfa;
	}

	public String getIsComplainTask() {
		return isComplainTask;
	}

	public void setIsComplainTask(String isComplainTask) {
		this.isComplainTask = isComplainTask;
	}

	/**
	 * Prints each field in declaration order inside single quotes, so an empty value shows as ''
	 * and a null one as 'null'; a fresh instance gives InfastructureDetail{boardId='',
	 * cableBoxId='', ... couplerNo=''}.
	 */
	@Override
	public String toString() {
		return "InfastructureDetail{" +
				"boardId='" + boardId + '\'' +
				", cableBoxId='" + cableBoxId + '\'' +
				", plateA='" + plateA + '\'' +
				", plateB='" + plateB + '\'' +
				", plateCableBoxA='" + plateCableBoxA + '\'' +
				", plateCableBoxB='" + plateCableBoxB + '\'' +
				", lineNo='" + lineNo + '\'' +
				", portNo='" + portNo + '\'' +
				", boardName='" + boardName + '\'' +
				", cableBoxName='" + cableBoxName + '\'' +
				", dslamName='" + dslamName + '\'' +
				", dslamId='" + dslamId + '\'' +
				", needInfa='" + needInfa + '\'' +
				", isComplainTask='" + isComplainTask + '\'' +
				", stationId='" + stationId + '\'' +
				", spitterId='" + spitterId + '\'' +
				", portLogic='" + portLogic + '\'' +
				", couplerNo='" + couplerNo + '\'' +
				'}';
	}
}
