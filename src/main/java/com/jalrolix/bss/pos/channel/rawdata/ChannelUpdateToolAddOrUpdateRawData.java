/*
 * Builds the XML request bodies for adding or updating a channel's tool record, as plain strings.
 * The two public builders write the same ChannelInput children in the same order and differ only
 * in the root element, addBoardsAndToolsAction or updateBoardsAndToolsAction. Every value from the
 * arguments passes through escapeXml before it is appended, and the other fields are written
 * empty.
 */
package com.jalrolix.bss.pos.channel.rawdata;

import com.jalrolix.bss.pos.channel.object.ChannelToolInformation;

public class ChannelUpdateToolAddOrUpdateRawData {

    /**
     * Maps the arguments onto the update request. channelToolInformation supplies assetCode and
     * assetId through its nested channel tool, plus createDate, id and qty. A null
     * channelToolInformation, or a null result from getChannelTool(), throws NullPointerException
     * before any text is returned. A null string argument is written as the text "null".
     */
    public static String buildRawDataUpdateTool(String channelCode, String channelTypeId, ChannelToolInformation channelToolInformation, String workId, String garageId
            , String salePointId, String shopCode, String shopName, String toolType) {
        String rawData = "";
        rawData += "<xdb:updateBoardsAndToolsAction>";
        // Each "<!--Optional:-->" is copied into the output as a real XML comment ahead of the
        // next element. Every element is still always written.
        rawData += "<!--Optional:-->";
        // User and Pass are always the fixed literal shown and come from no argument.
        rawData += "<User>?</User>";
        rawData += "<!--Optional:-->";
        rawData += "<Pass>?</Pass>";
        rawData += "<!--Optional:-->";
        rawData += "<ChannelInput>";
        rawData += "<!--Optional:-->";
        rawData += "<assetCode>" + escapeXml(channelToolInformation.getChannelTool().getCode()) + "</assetCode>";
        rawData += "<!--Optional:-->";
        rawData += "<assetId>" + escapeXml(channelToolInformation.getChannelTool().getId()) + "</assetId>";
        rawData += "<!--Optional:-->";
        rawData += "<channelCode>" + escapeXml(channelCode) + "</channelCode>";
        rawData += "<!--Optional:-->";
        rawData += "<channelTypeId>" + escapeXml(channelTypeId) + "</channelTypeId>";
        rawData += "<!--Optional:-->";
        // cost, lengths, note, status and width are always sent as empty elements; no argument
        // feeds them.
        rawData += "<cost></cost>";
        rawData += "<!--Optional:-->";
        rawData += "<createDate>" + escapeXml(channelToolInformation.getCreateDate()) + "</createDate>";
        rawData += "<!--Optional:-->";
        rawData += "<id>" + escapeXml(channelToolInformation.getId()) + "</id>";
        rawData += "<!--Optional:-->";
        rawData += "<lengths></lengths>";
        rawData += "<!--Optional:-->";
        rawData += "<note></note>";
        rawData += "<!--Optional:-->";
        rawData += "<qty>" + escapeXml(channelToolInformation.getCount()) + "</qty>";
        rawData += "<!--Optional:-->";
        rawData += "<status></status>";
        rawData += "<!--Optional:-->";
        rawData += "<type>" + escapeXml(toolType) + "</type>";
        rawData += "<!--Optional:-->";
        rawData += "<width></width>";
        rawData += "<!--Optional:-->";
        // The mapping goes by position: workId goes to userInput, garageId to x, salePointId to y,
        // shopCode to isdn and shopName to address. Swapping two String arguments at a call site
        // still compiles but puts values under the wrong tags.
        rawData += "<userInput>" + escapeXml(workId) + "</userInput>";
        rawData += "<!--Optional:-->";
        rawData += "<x>" + escapeXml(garageId) + "</x>";
        rawData += "<!--Optional:-->";
        rawData += "<y>" + escapeXml(salePointId) + "</y>";
        rawData += "<!--Optional:-->";
        rawData += "<isdn>" + escapeXml(shopCode) + "</isdn>";
        rawData += "<!--Optional:-->";
        rawData += "<address>" + escapeXml(shopName) + "</address>";
        rawData += "</ChannelInput>";
        rawData += "</xdb:updateBoardsAndToolsAction>";

        return rawData;
    }

    /**
     * Produces the same body as buildRawDataUpdateTool under the addBoardsAndToolsAction root. A
     * field added to or moved in one builder has to be changed in the other as well, or the two
     * requests stop sharing a layout.
     */
    public static String buildRawDataAddTool(String channelCode, String channelTypeId, ChannelToolInformation channelToolInformation, String workId, String garageId
            , String salePointId, String shopCode, String shopName, String toolType) {
        String rawData = "";
        rawData += "<xdb:addBoardsAndToolsAction>";
        rawData += "<!--Optional:-->";
        rawData += "<User>?</User>";
        rawData += "<!--Optional:-->";
        rawData += "<Pass>?</Pass>";
        rawData += "<!--Optional:-->";
        rawData += "<ChannelInput>";
        rawData += "<!--Optional:-->";
        rawData += "<assetCode>" + escapeXml(channelToolInformation.getChannelTool().getCode()) + "</assetCode>";
        rawData += "<!--Optional:-->";
        rawData += "<assetId>" + escapeXml(channelToolInformation.getChannelTool().getId()) + "</assetId>";
        rawData += "<!--Optional:-->";
        rawData += "<channelCode>" + escapeXml(channelCode) + "</channelCode>";
        rawData += "<!--Optional:-->";
        rawData += "<channelTypeId>" + escapeXml(channelTypeId) + "</channelTypeId>";
        rawData += "<!--Optional:-->";
        rawData += "<cost></cost>";
        rawData += "<!--Optional:-->";
        rawData += "<createDate>" + escapeXml(channelToolInformation.getCreateDate()) + "</createDate>";
        rawData += "<!--Optional:-->";
        rawData += "<id>" + escapeXml(channelToolInformation.getId()) + "</id>";
        rawData += "<!--Optional:-->";
        rawData += "<lengths></lengths>";
        rawData += "<!--Optional:-->";
        rawData += "<note></note>";
        rawData += "<!--Optional:-->";
        rawData += "<qty>" + escapeXml(channelToolInformation.getCount()) + "</qty>";
        rawData += "<!--Optional:-->";
        rawData += "<status></status>";
        rawData += "<!--Optional:-->";
        rawData += "<type>" + escapeXml(toolType) + "</type>";
        rawData += "<!--Optional:-->";
        rawData += "<width></width>";
        rawData += "<!--Optional:-->";
        rawData += "<userInput>" + escapeXml(workId) + "</userInput>";
        rawData += "<!--Optional:-->";
        rawData += "<x>" + escapeXml(garageId) + "</x>";
        rawData += "<!--Optional:-->";
        rawData += "<y>" + escapeXml(salePointId) + "</y>";
        rawData += "<!--Optional:-->";
        rawData += "<isdn>" + escapeXml(shopCode) + "</isdn>";
        rawData += "<!--Optional:-->";
        rawData += "<address>" + escapeXml(shopName) + "</address>";
        rawData += "</ChannelInput>";
        rawData += "</xdb:addBoardsAndToolsAction>";

        return rawData;
    }

    /**
     * Escapes the five XML special characters, so "A&B<1>" becomes "A&amp;B&lt;1&gt;". Text that
     * already holds entities is escaped again ("&amp;" becomes "&amp;amp;"). String.valueOf turns
     * null into "null". All other characters pass through unchanged.
     */
    static String escapeXml(Object value) {
        String text = String.valueOf(value);
        // The builder starts at the input length and grows when an entity replaces one character,
        // e.g. "a<b" (3 chars) becomes "a&lt;b" (6 chars).
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
