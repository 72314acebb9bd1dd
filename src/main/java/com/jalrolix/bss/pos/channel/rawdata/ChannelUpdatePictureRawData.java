/*
 * Builds the XML bodies for a channel's pictures: deleting an image, uploading one, refreshing all
 * photos of a channel, and fetching a split file chunk by chunk. The chunk builder and the end
 * builder share a SplitFileInfo, whose file name and request id identify the transfer. Each chunk
 * request adds a caller-chosen index, and the end request repeats only the request id. None of
 * these methods reads POSUser or adds a prefixKey.
 */
package com.jalrolix.bss.pos.channel.rawdata;

import static com.jalrolix.bss.pos.channel.rawdata.ChannelUpdateToolAddOrUpdateRawData.escapeXml;

import com.jalrolix.bss.pos.commons.SplitFileInfo;

public class ChannelUpdatePictureRawData {
	/**
	 * Wraps the deletion in xdb:deleteImage with literal ? User and Pass. fileName, address, x, y
	 * and userInput pass through escapeXml, while channelCode and channelTypeId are inserted as
	 * given.
	 */
	public static String buildRawDataPictureDelete(String channelTypeId,
			String channelCode, String fileName, String address, String x,
			String y, String userInput) {
		StringBuilder rawData = new StringBuilder();

		rawData.append("<xdb:deleteImage>");

		rawData.append("<!--Optional:-->");
		rawData.append("<User>?</User>");

		rawData.append("<!--Optional:-->");
		rawData.append("<Pass>?</Pass>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + channelCode + "</channelCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelTypeId>" + channelTypeId + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<fileName>" + escapeXml(fileName) + "</fileName>");

		rawData.append("<!--Optional:-->");
		rawData.append("<address>" + escapeXml(address) + "</address>");

		rawData.append("<!--Optional:-->");
		rawData.append("<x>" + escapeXml(x) + "</x>");

		rawData.append("<!--Optional:-->");
		rawData.append("<y>" + escapeXml(y) + "</y>");

		rawData.append("<!--Optional:-->");
		rawData.append("<userInput>" + escapeXml(userInput) + "</userInput>");

		rawData.append("</xdb:deleteImage>");

		return rawData.toString();
	}

	/**
	 * Escapes all eleven arguments, and the elements run alphabetically by tag name rather than in
	 * parameter order. For example, address is the fourth parameter but the first element. Only
	 * file metadata is written, with no file content.
	 */
	public static String buildRawDataPicturePost(String channelTypeId,
			String channelCode, String content, String address, String fileName,
			String fileSize, String fileType, String isdn, String userInput,
			String x, String y) {
		StringBuilder rawData = new StringBuilder();

		rawData.append("<UploadFileInput>");

		rawData.append("<!--Optional:-->");
		rawData.append("<address>" + escapeXml(address) + "</address>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelCode>" + escapeXml(channelCode) + "</channelCode>");

		rawData.append("<!--Optional:-->");
		rawData.append("<channelTypeId>" + escapeXml(channelTypeId) + "</channelTypeId>");

		rawData.append("<!--Optional:-->");
		rawData.append("<content>" + escapeXml(content) + "</content>");

		rawData.append("<!--Optional:-->");
		rawData.append("<fileName>" + escapeXml(fileName) + "</fileName>");

		rawData.append("<!--Optional:-->");
		rawData.append("<fileSize>" + escapeXml(fileSize) + "</fileSize>");

		rawData.append("<!--Optional:-->");
		rawData.append("<fileType>" + escapeXml(fileType) + "</fileType>");

		rawData.append("<!--Optional:-->");
		rawData.append("<isdn>" + escapeXml(isdn) + "</isdn>");

		rawData.append("<!--Optional:-->");
		rawData.append("<userInput>" + escapeXml(userInput) + "</userInput>");

		rawData.append("<!--Optional:-->");
		rawData.append("<x>" + escapeXml(x) + "</x>");

		rawData.append("<!--Optional:-->");
		rawData.append("<y>" + escapeXml(y) + "</y>");

		rawData.append("</UploadFileInput>");

		return rawData.toString();
	}

	// cap nhat anh cho toan bo
	public static String buildRawDataSycnPhoto(String channelTypeId,
			String channelCode, String userInput) {
		// Same ChannelPlanningInfoInput shape as the action and information reads, without
		// prefixKey. The three values are concatenated as given.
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

	/**
	 * Requests one chunk of a split file. The file name and request id come from splitFileInfo,
	 * and index is the chunk position chosen by the caller.
	 */
	public static String buildRawDataGetChuckFile(SplitFileInfo splitFileInfo,
			int index) {
		StringBuilder raw = new StringBuilder();

		raw.append("<ChunkFileInput>");
		raw.append("<!--Optional:-->");
		raw.append("<fileName>" + splitFileInfo.getFileName() + "</fileName>");
		raw.append("<!--Optional:-->");
		// String.valueOf renders the int in decimal, so index 3 becomes <index>3</index>. A
		// negative value is written with its minus sign and is not rejected.
		raw.append("<index>" + String.valueOf(index) + "</index>");
		raw.append("<!--Optional:-->");
		raw.append("<requestId>" + splitFileInfo.getRequestId() + "</requestId>");
		raw.append("</ChunkFileInput>");
		return raw.toString();
	}

	/**
	 * Sends only the request id of splitFileInfo inside xdb:endGetSplitFileInfo. The element name
	 * is RequestId with a capital R, unlike requestId in the chunk request.
	 */
	public static String buildRawDataEndGetSplitFileInfo(
			SplitFileInfo splitFileInfo) {
		StringBuilder raw = new StringBuilder();
		raw.append("<xdb:endGetSplitFileInfo>");
		raw.append("<!--Optional:-->");
		raw.append("<User>?</User>");
		raw.append("<!--Optional:-->");
		raw.append("<Pass>?</Pass>");
		raw.append("<!--Optional:-->");
		raw.append("<RequestId>" + splitFileInfo.getRequestId()
				+ "</RequestId>");
		raw.append("</xdb:endGetSplitFileInfo>");
		return raw.toString();
	}

}
