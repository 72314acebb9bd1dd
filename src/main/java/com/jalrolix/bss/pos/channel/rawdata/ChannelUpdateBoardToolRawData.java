/*
 * Builds the ChannelInput query for a channel's boards or tools. Only channelCode, channelTypeId
 * and type are filled, and every other field is sent as an empty element. A prefixKey with the
 * POSUser language follows the closing ChannelInput tag as a sibling element.
 */
package com.jalrolix.bss.pos.channel.rawdata;

import com.jalrolix.bss.pos.instance.POSUser;

public class ChannelUpdateBoardToolRawData {

	// cap nhat thong tin bang ve, do nghe
	public static String buildRawDataGetBoardTool(String channelTypeId,
			String channelCode, String type) {
		// getInstance(null, null) supplies the POSUser whose getLanguage() fills prefixKey.
		POSUser posUser = POSUser.getInstance(null, null);

		StringBuilder rawData = new StringBuilder();

		rawData.append("<ChannelInput>");

		rawData.append("<assetCode></assetCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<assetId></assetId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + channelCode + "</channelCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelTypeId>" + channelTypeId + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<cost></cost>");

		rawData.append("<!--Optional:-->");
		rawData.append("<createDate></createDate>");

		rawData.append("<!--Optional:-->");
		rawData.append("<id></id>");

		rawData.append("<!--Optional:-->");
		// The leading space before lengths is text outside any element and is carried into the
		// output.
		rawData.append(" <lengths></lengths>");

		rawData.append("<!--Optional:-->");
		rawData.append("<note></note>");

		rawData.append("<!--Optional:-->");
		rawData.append("<qty></qty>");

		rawData.append("<!--Optional:-->");
		rawData.append("<status></status>");

		rawData.append("<!--Optional:-->");
		rawData.append("<type>" + type + "</type>");

		rawData.append("<!--Optional:-->");
		rawData.append("<width></width>");

		rawData.append("</ChannelInput>");

		rawData.append("<prefixKey>" + posUser.getLanguage() + "</prefixKey>");

		return rawData.toString();
	}

}
