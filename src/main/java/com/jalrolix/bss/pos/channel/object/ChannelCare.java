/*
 * Holds one care visit as two strings, the visit date and the content recorded for it, set by the
 * constructor and changeable through setters.
 */
package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class ChannelCare extends CommonObjectBase {

    private static final long serialVersionUID = 1L;

    private String visitDate;
    private String contentCare;

    /**
     * With no no-argument constructor, both values must be given at creation, though null is
     * accepted.
     */
    public ChannelCare(String visitDate, String contentCare) {
        super();
        this.visitDate = visitDate;
        this.contentCare = contentCare;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getContentCare() {
        return contentCare;
    }

    public void setContentCare(String contentCare) {
        this.contentCare = contentCare;
    }

}
