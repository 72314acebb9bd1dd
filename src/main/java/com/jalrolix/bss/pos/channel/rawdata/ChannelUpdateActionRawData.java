/*
 * Builds the ChannelPlanningInfoInput request for channel actions from a channel type id, channel
 * code and user input. The values are inserted as given by string concatenation, and no prefixKey
 * element is added.
 */
package com.jalrolix.bss.pos.channel.rawdata;

public class ChannelUpdateActionRawData {

	public static String buildRawDataGetAction(String channelTypeId,
			String channelCode, String userInput) {
		StringBuilder rawData = new StringBuilder();

		rawData.append("<ChannelPlanningInfoInput>");

		rawData.append("<channelTypeId>" + channelTypeId + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + channelCode + "</channelCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<userInput>" + userInput + "</userInput>");

		rawData.append("</ChannelPlanningInfoInput>");

		return rawData.toString();
	}

}
