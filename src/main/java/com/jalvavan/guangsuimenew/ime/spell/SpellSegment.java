package com.jalvavan.guangsuimenew.ime.spell;

/**
 * 输入串中的一个分段：起止位置及是否完整
 */
public class SpellSegment {
    private int start ;
    private int end ;
    private boolean complete;
    /**
     * Argument order is complete, start, end, which differs from the field order.
     */
    public SpellSegment(boolean complete, int start, int end) {
        this.complete = complete;
        this.start = start;
        this.end = end;
    }
    public int getStart() {
        return start;
    }
    public int getEnd() {
        return end;
    }
    public boolean getComplete() {
        return complete;
    }
}
