package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * Serializable holder of seven string values. All start null, and none is checked or converted
 * here.
 */
public class BTSDetail implements Serializable{
    /**
     * Keep this fixed so stored instances still load while the fields stay compatible. Change it
     * only to break the old serialized form on purpose.
     */
    private static final long serialVersionUID = 1121324234L;
    private String reg;
    private String act;
    private String card;
    private String kit;
    private String handset;
    private String dcom;
    private String methome;

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getKit() {
        return kit;
    }

    public void setKit(String kit) {
        this.kit = kit;
    }

    public String getHandset() {
        return handset;
    }

    public void setHandset(String handset) {
        this.handset = handset;
    }

    public String getDcom() {
        return dcom;
    }

    public void setDcom(String dcom) {
        this.dcom = dcom;
    }

    public String getMethome() {
        return methome;
    }

    public void setMethome(String methome) {
        this.methome = methome;
    }
}
