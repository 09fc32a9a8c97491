package com.jalvavan.guangsuimenew.ime;

/**
 * 分割线样式：两种颜色及是否横向排列
 */
public class DividerStyle {
    /**
     * Set once in the constructor and exposed only through getters, so a style does not change
     * after it is built.
     */
    private int firstColor ;
    private int secondColor ;
    private boolean horizontal;
    /**
     * Argument order is horizontal, firstColor, secondColor, which differs from the field order.
     */
    public DividerStyle(boolean horizontal, int firstColor, int secondColor) {
        this.horizontal = horizontal;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }
    public int getFirstColor() {
        return firstColor;
    }
    public int getSecondColor() {
        return secondColor;
    }
    public boolean isHorizontal() {
        return horizontal;
    }
}
