/*
 * Holds one target warning value, with creation time, day result, scores, stt and target name, as
 * String properties with plain getters and setters, readable from XML by Simple XML.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target.object;

import org.simpleframework.xml.Default;

import java.io.Serializable;

/**
 * required = false means an element missing from the XML leaves its field null rather than making
 * the whole read fail.
 */
@Default(required = false)
public class TargetWarningVal implements Serializable {
    private String createDatetime;
    private String resultDay;
    /**
     * Scores arrive as text; anything numeric must be parsed by the caller.
     */
    private String scores;
    private String stt;
    private String targetName;

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getResultDay() {
        return resultDay;
    }

    public void setResultDay(String resultDay) {
        this.resultDay = resultDay;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getStt() {
        return stt;
    }

    public void setStt(String stt) {
        this.stt = stt;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
