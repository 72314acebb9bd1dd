/*
 * Builds the XML request bodies for reading and for saving a channel's basic information, and
 * returns each one as a string. Each method appends elements in a fixed order to a StringBuilder.
 * It then appends a prefixKey element holding the language of the POSUser returned by
 * POSUser.getInstance(null, null). That element follows the closing root tag, so the result is two
 * sibling elements. In the save body, address, issue place and name pass through escapeXml from
 * ChannelUpdateToolAddOrUpdateRawData.
 */
package com.jalrolix.bss.pos.channel.rawdata;

import static com.jalrolix.bss.pos.channel.rawdata.ChannelUpdateToolAddOrUpdateRawData.escapeXml;

import com.jalrolix.bss.pos.channel.object.ChannelBasicInfor;
import com.jalrolix.bss.pos.instance.POSUser;

public class ChannelBasicInformationRawData {

	/**
	 * Produces a ChannelPlanningInfoInput with channelTypeId, channelCode and userInput in that
	 * order. A null argument is written as the text null, because string concatenation converts it
	 * that way.
	 */
	public static String buildRawDataGetChannelBasicInformation(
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

		rawData.append("<prefixKey>" + posUser.getLanguage() + "</prefixKey>");

		return rawData.toString();
	}

	/**
	 * Maps ChannelBasicInfor getters onto ChannelBasicInput elements, and cost and staffId are
	 * always written empty. channelBasicInfor must be non-null because its getters are called
	 * directly.
	 */
	public static String buildRawDataSetChannelBasicInformation(
			String channelCode, String channelTypeId,
			ChannelBasicInfor channelBasicInfor) {
		POSUser posUser = POSUser.getInstance(null, null);
		StringBuilder rawData = new StringBuilder();

		rawData.append("<ChannelBasicInput>");

		rawData.append("<!--Optional:-->");
		rawData.append("<address>" + escapeXml(channelBasicInfor.getChannelAddress())
				+ "</address>");

		rawData.append("<!--Optional:-->");
		rawData.append("<birthday>" + channelBasicInfor.getBirthDay()
				+ "</birthday>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + channelCode + "</channelCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelTypeId>" + channelTypeId + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<cost></cost>");

		rawData.append("<!--Optional:-->");
		rawData.append("<createDate>"
				+ channelBasicInfor.getChannelCreateDate() + "</createDate>");

		rawData.append("<!--Optional:-->");
		rawData.append("<idNo>" + channelBasicInfor.getIdNo() + "</idNo>");

		rawData.append("<!--Optional:-->");
		rawData.append("<isdn>" + channelBasicInfor.getChannelIsdn()
				+ "</isdn>");

		rawData.append("<!--Optional:-->");
		// The isdnAgent element carries the value of getChannelImsi.
		rawData.append("<isdnAgent>" + channelBasicInfor.getChannelImsi()
				+ "</isdnAgent>");

		rawData.append(" <!--Optional:-->");
		rawData.append("<issueDate>" + channelBasicInfor.getIdIssueDate()
				+ "</issueDate>");

		rawData.append("<!--Optional:-->");
		rawData.append("<issuePlace>" + escapeXml(channelBasicInfor.getIdIssuePlace())
				+ "</issuePlace>");

		rawData.append("<!--Optional:-->");
		rawData.append("<name>" + escapeXml(channelBasicInfor.getFullName()) + "</name>");

		rawData.append("<!--Optional:-->");
		rawData.append(" <staffId></staffId>");

		rawData.append("</ChannelBasicInput>");

		rawData.append("<prefixKey>" + posUser.getLanguage() + "</prefixKey>");

		return rawData.toString();
	}

}
