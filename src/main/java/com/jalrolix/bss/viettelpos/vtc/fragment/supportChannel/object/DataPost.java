package com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One help document of searchDocument; attachments are comma-separated ids and names.
 */
@Root(name = "lstData", strict = false)
public class DataPost implements Serializable {
    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "documentTitle", required = false)
    private String documentTitle = "";
    @Element(name = "content", required = false)
    private String content = "";
    @Element(name = "contentHtml", required = false)
    private String contentHtml = "";
    @Element(name = "createTime", required = false)
    private String createTime = "";
    @Element(name = "fileThumbnailType", required = false)
    private String fileThumbnailType = "";
    @Element(name = "fileThumbnailUrl", required = false)
    private String fileThumbnailUrl = "";
    @Element(name = "lstFileAttachId", required = false)
    private String lstFileAttachId = "";
    @Element(name = "lstFileAttachName", required = false)
    private String lstFileAttachName = "";

    public DataPost() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public void setDocumentTitle(String documentTitle) {
        this.documentTitle = documentTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileThumbnailType() {
        return fileThumbnailType;
    }

    public void setFileThumbnailType(String fileThumbnailType) {
        this.fileThumbnailType = fileThumbnailType;
    }

    public String getFileThumbnailUrl() {
        return fileThumbnailUrl;
    }

    public void setFileThumbnailUrl(String fileThumbnailUrl) {
        this.fileThumbnailUrl = fileThumbnailUrl;
    }

    public String getLstFileAttachId() {
        return lstFileAttachId;
    }

    public void setLstFileAttachId(String lstFileAttachId) {
        this.lstFileAttachId = lstFileAttachId;
    }

    public String getLstFileAttachName() {
        return lstFileAttachName;
    }

    public void setLstFileAttachName(String lstFileAttachName) {
        this.lstFileAttachName = lstFileAttachName;
    }

}
