/*
 * Builds the ChannelPlanningInfoInput request for channel common information, with the same
 * elements and order as the basic-information read request. A sibling prefixKey element holding
 * the POSUser language follows it.
 */
package com.jalrolix.bss.pos.channel.rawdata;

import com.jalrolix.bss.pos.instance.POSUser;

public class ChannelCommonInformationRawData {

	public static String buildRawDataGetChannelCommonInformation(
			String channelTypeId, String channelCode, String userInput) {

		POSUser posUser = POSUser.getInstance(null, null);

		StringBuilder rawData = new StringBuilder();
		rawData.append("<ChannelPlanningInfoInput>");

		rawData.append("<channelTypeId>" + channelTypeId + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + channelCode + "</channelCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<userInput>" + userInput + "</userInput>");

		rawData.append("</ChannelPlanningInfoInput>");

		// Appended after the closing root tag, so the returned text has two top-level elements.
		rawData.append("<prefixKey>" + posUser.getLanguage() + "</prefixKey>");

		return rawData.toString();
	}

}
