package com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.object;


/**
 * A search suggestion: a document title and its content.
 */
public class ItemSearch {
    private String title;
    private String content;

    public ItemSearch() {
    }

    public ItemSearch(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
