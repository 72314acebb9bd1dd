package com.jalrolix.bss.pos.channel.rawdata;

public class ChannelCareRawData {

	public static String buildRawDataAddCare(String address, String channelCode,
			String channelTypeId, String content, String isdn,
			String reasonType, String reasonTypeName, String userInput,  String x, String y) {
		StringBuilder rawData = new StringBuilder();

		rawData.append("<VisitChannelInput>");

		rawData.append("<!--Optional:-->");
		rawData.append("<address>" + address + "</address>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + channelCode + "</channelCode>");

		rawData.append(" <!--Optional:-->");
		rawData.append("<channelTypeId>" + channelTypeId + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<content>" + content + "</content>");

		rawData.append("<!--Optional:-->");
		rawData.append("<isdn>" + isdn + "</isdn>");

		rawData.append("<!--Optional:-->");
		rawData.append("<reasonType>" + reasonType + "</reasonType>");

		rawData.append("<!--Optional:-->");
		rawData.append("<reasonTypeName>" + reasonTypeName
				+ "</reasonTypeName>");

		rawData.append("<!--Optional:-->");
		rawData.append("<userInput>" + userInput + "</userInput>");
		
		rawData.append("<!--Optional:-->");
		rawData.append("<x>" + x + "</x>");

		rawData.append("<!--Optional:-->");
		rawData.append("<y>" + y + "</y>");

		rawData.append("</VisitChannelInput>");

		return rawData.toString();
	}
}
