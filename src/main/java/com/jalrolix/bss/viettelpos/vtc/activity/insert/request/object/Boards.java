package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "boards", strict = false)
public class Boards {
    @Element(name = "boardId", required = false)
    private String boardId = "";
    @Element(name = "code", required = false)
    private String code = "";

    public Boards() {
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
