package com.jalrolix.bss.pos.commons;

/** A file the gateway sends in chunks: its name and the request that fetches it. */
public class SplitFileInfo {
    private String fileName;
    private String requestId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
