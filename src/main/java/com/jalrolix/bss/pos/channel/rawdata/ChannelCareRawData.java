/*
 * Builds the VisitChannelInput XML body for recording a care visit to a channel, passing every one
 * of its ten arguments through escapeXml before placing it in its element. It appends no prefixKey
 * and does not consult POSUser.
 */
package com.jalrolix.bss.pos.channel.rawdata;

import static com.jalrolix.bss.pos.channel.rawdata.ChannelUpdateToolAddOrUpdateRawData.escapeXml;

public class ChannelCareRawData {

	/**
	 * Elements follow a fixed order regardless of argument order: address, channelCode,
	 * channelTypeId, content, isdn, reasonType, reasonTypeName, userInput, x, y. x and y are
	 * handled as strings with no numeric check.
	 */
	public static String buildRawDataAddCare(String address, String channelCode,
			String channelTypeId, String content, String isdn,
			String reasonType, String reasonTypeName, String userInput,  String x, String y) {
		StringBuilder rawData = new StringBuilder();

		rawData.append("<VisitChannelInput>");

		rawData.append("<!--Optional:-->");
		rawData.append("<address>" + escapeXml(address) + "</address>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + escapeXml(channelCode) + "</channelCode>");

		rawData.append(" <!--Optional:-->");
		rawData.append("<channelTypeId>" + escapeXml(channelTypeId) + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<content>" + escapeXml(content) + "</content>");

		rawData.append("<!--Optional:-->");
		rawData.append("<isdn>" + escapeXml(isdn) + "</isdn>");

		rawData.append("<!--Optional:-->");
		rawData.append("<reasonType>" + escapeXml(reasonType) + "</reasonType>");

		rawData.append("<!--Optional:-->");
		rawData.append("<reasonTypeName>" + escapeXml(reasonTypeName)
				+ "</reasonTypeName>");

		rawData.append("<!--Optional:-->");
		rawData.append("<userInput>" + escapeXml(userInput) + "</userInput>");
		
		rawData.append("<!--Optional:-->");
		rawData.append("<x>" + escapeXml(x) + "</x>");

		rawData.append("<!--Optional:-->");
		rawData.append("<y>" + escapeXml(y) + "</y>");

		rawData.append("</VisitChannelInput>");

		return rawData.toString();
	}

}
