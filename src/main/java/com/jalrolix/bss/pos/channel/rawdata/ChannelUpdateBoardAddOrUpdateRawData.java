/*
 * Builds the XML bodies for updating and for adding a board or tool record of a channel, from a
 * ChannelBoardInformation plus channel, location and user values. Both methods emit the same
 * ChannelInput element sequence inside an xdb-prefixed wrapper whose name selects the action. They
 * differ in one step: the update body also carries a prefixKey with the POSUser language, placed
 * inside the wrapper after ChannelInput, while the add body has none. Only userInput, isdn and
 * address go through escapeXml.
 */
package com.jalrolix.bss.pos.channel.rawdata;

import static com.jalrolix.bss.pos.channel.rawdata.ChannelUpdateToolAddOrUpdateRawData.escapeXml;

import com.jalrolix.bss.pos.channel.object.ChannelBoardInformation;
import com.jalrolix.bss.pos.instance.POSUser;

public class ChannelUpdateBoardAddOrUpdateRawData {

	// cap nhat thong tin bang ve, do nghe

	public static String buildRawDataUpdateBoard(String channelCode,
			String channelTypeId, ChannelBoardInformation channelBoardInfor,
			String userInput, String x, String y, String isdn, String address,
			String type) {
		// The POSUser from getInstance(null, null) is read only near the end, for the language in
		// prefixKey.
		POSUser posUser = POSUser.getInstance(null, null);

		StringBuilder rawData = new StringBuilder();

		rawData.append("<xdb:updateBoardsAndToolsAction>");

		rawData.append("<!--Optional:-->");
		// User and Pass are always the literal ?, and no argument feeds them.
		rawData.append("<User>?</User>");

		rawData.append("<!--Optional:-->");
		rawData.append("<Pass>?</Pass>");

		rawData.append("<!--Optional:-->");
		rawData.append("<ChannelInput>");

		rawData.append("<!--Optional:-->");
		// assetCode and assetId come from the nested board object, so getChannelBoard() must
		// return non-null or this line throws NullPointerException.
		rawData.append("<assetCode>" + channelBoardInfor.getChannelBoard().getCode() + "</assetCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<assetId>"
				+ channelBoardInfor.getChannelBoard().getId() + "</assetId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + channelCode + "</channelCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelTypeId>" + channelTypeId + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		// cost, createDate, id, lengths, qty and width are rendered by string concatenation. Each
		// getter's value appears in its String form, and a null reference appears as the text
		// null.
		rawData.append("<cost>" + channelBoardInfor.getCost() + "</cost>");

		rawData.append("<!--Optional:-->");
		rawData.append("<createDate>" + channelBoardInfor.getCreateDate()
				+ "</createDate>");

		rawData.append("<!--Optional:-->");
		rawData.append("<id>" + channelBoardInfor.getId() + "</id>");

		rawData.append("<!--Optional:-->");
		// The element is named lengths and takes getLength(), and qty below takes getCount().
		rawData.append("<lengths>" + channelBoardInfor.getLength() + "</lengths>");

		rawData.append("<!--Optional:-->");
		rawData.append("<note></note>");

		rawData.append("<!--Optional:-->");
		rawData.append("<qty>" + channelBoardInfor.getCount() + "</qty>");

		rawData.append("<!--Optional:-->");
		// status sends the code of the nested status object, so getChannelStatus() must be
		// non-null.
		rawData.append("<status>" + channelBoardInfor.getChannelStatus().getCode()
				+ "</status>");

		rawData.append("<!--Optional:-->");
		// type is taken from the method argument rather than from channelBoardInfor.
		rawData.append("<type>" + type + "</type>");

		rawData.append("<!--Optional:-->");
		rawData.append("<width>" + channelBoardInfor.getWidth() + "</width>");

		rawData.append("<!--Optional:-->");
		rawData.append("<userInput>" + escapeXml(userInput) + "</userInput>");
		
		rawData.append("<!--Optional:-->");
		// x and y are inserted as given, whereas the care and picture builders pass them through
		// escapeXml.
		rawData.append("<x>" + x + "</x>");
		
		rawData.append("<!--Optional:-->");
		rawData.append("<y>" + y + "</y>");

		rawData.append("<!--Optional:-->");
		rawData.append("<isdn>" + escapeXml(isdn) + "</isdn>");

		rawData.append("<!--Optional:-->");
		rawData.append("<address>" + escapeXml(address) + "</address>");

		rawData.append("</ChannelInput>");

		// Placed inside the wrapper and after ChannelInput, making prefixKey a sibling of
		// ChannelInput.
		rawData.append("<prefixKey>" + posUser.getLanguage() + "</prefixKey>");

		rawData.append("</xdb:updateBoardsAndToolsAction>");

		return rawData.toString();
	}

	/**
	 * Uses the same element order and field sources as buildRawDataUpdateBoard. The differences
	 * are that the wrapper is addBoardsAndToolsAction and no POSUser is fetched, so no prefixKey
	 * is written.
	 */
	public static String buildRawDataAddBoard(String channelCode,
			String channelTypeId, ChannelBoardInformation channelBoardInfor,
			String userInput, String x, String y, String isdn, String address,
			String type) {
		StringBuilder rawData = new StringBuilder();

		rawData.append("<xdb:addBoardsAndToolsAction>");

		rawData.append("<!--Optional:-->");
		rawData.append("<User>?</User>");

		rawData.append("<!--Optional:-->");
		rawData.append("<Pass>?</Pass>");

		rawData.append("<!--Optional:-->");
		rawData.append("<ChannelInput>");

		rawData.append("<!--Optional:-->");
		rawData.append("<assetCode>" + channelBoardInfor.getChannelBoard().getCode() + "</assetCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<assetId>"
				+ channelBoardInfor.getChannelBoard().getId() + "</assetId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + channelCode + "</channelCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelTypeId>" + channelTypeId + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<cost>" + channelBoardInfor.getCost() + "</cost>");

		rawData.append("<!--Optional:-->");
		rawData.append("<createDate>" + channelBoardInfor.getCreateDate()
				+ "</createDate>");

		rawData.append("<!--Optional:-->");
		rawData.append("<id>" + channelBoardInfor.getId() + "</id>");

		rawData.append("<!--Optional:-->");
		rawData.append("<lengths>" + channelBoardInfor.getLength() + "</lengths>");

		rawData.append("<!--Optional:-->");
		rawData.append("<note></note>");

		rawData.append("<!--Optional:-->");
		rawData.append("<qty>" + channelBoardInfor.getCount() + "</qty>");

		rawData.append("<!--Optional:-->");
		rawData.append("<status>" + channelBoardInfor.getChannelStatus().getCode()
				+ "</status>");

		rawData.append("<!--Optional:-->");
		rawData.append("<type>" + type + "</type>");

		rawData.append("<!--Optional:-->");
		rawData.append("<width>" + channelBoardInfor.getWidth() + "</width>");

		rawData.append("<!--Optional:-->");
		rawData.append("<userInput>" + escapeXml(userInput) + "</userInput>");

		rawData.append("<!--Optional:-->");
		rawData.append("<x>" + x + "</x>");

		rawData.append("<!--Optional:-->");
		rawData.append("<y>" + y + "</y>");

		rawData.append("<!--Optional:-->");
		rawData.append("<isdn>" + escapeXml(isdn) + "</isdn>");

		rawData.append("<!--Optional:-->");
		rawData.append("<address>" + escapeXml(address) + "</address>");

		rawData.append("</ChannelInput>");

		rawData.append("</xdb:addBoardsAndToolsAction>");

		return rawData.toString();
	}

}
