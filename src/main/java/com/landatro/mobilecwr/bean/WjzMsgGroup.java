/*
 * Pairs a label string with a list of WjzMsg; both stay null until set, and the list is shared by
 * reference, not copied.
 */
package com.landatro.mobilecwr.bean;

import java.util.List;

public class WjzMsgGroup {

    private String labelDate;
    private List<WjzMsg> msgs;

    public String getLabelDate() {
        return labelDate;
    }

    public void setLabelDate(String labelDate) {
        this.labelDate = labelDate;
    }

    public List<WjzMsg> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<WjzMsg> msgs) {
        this.msgs = msgs;
    }
}
