/*
 * Holds one spell-input result as six plain fields with getters and setters. Setters store values
 * as given, with no validation, so every String field may be null, while dispFirstIndex starts at
 * -1. toString lists all six fields in a fixed order for logging.
 */
package com.jalvavan.guangsuimenew.ime.spell;

import com.jalvavan.framework.base.BaseModel;

/**
 * 输入出来的数据
 * 
 */
public class InputSpell extends BaseModel {
    /**
     * 已选择的部分
     */
    private String selectedSpell;
    /**
     * 剩余输入部分
     */
    private String remainInputString;
    /**
     * 输入的所有信息
     */
    private String inputString;
    /**
     * 选择的词语部分 
     */
    private String selectedCandidate;
    /**
     * 显示词语候选列表的位置
     */
    private int dispFirstIndex = -1;
    private String selectSpellAll;

    public void setDispFirstIndex(int dispFirstIndex) {
        this.dispFirstIndex = dispFirstIndex;
    }

    public String getSelectSpellAll() {
        return selectSpellAll;
    }
    public String getSelectedCandidate() {
        return selectedCandidate;
    }

    public void setSelectSpellAll(String selectSpellAll) {
        this.selectSpellAll = selectSpellAll;
    }
    public String getSelectedSpell() {
        return selectedSpell;
    }

    public void setSelectedCandidate(String selectedCandidate) {
        this.selectedCandidate = selectedCandidate;
    }

    public String getRemainInputString() {
        return remainInputString;
    }

    public void setSelectedSpell(String selectedSpell) {
        this.selectedSpell = selectedSpell;
    }

    /**
     * Returns -1 when setDispFirstIndex has never been called.
     */
    public int getDispFirstIndex() {
        return dispFirstIndex;
    }

    public void setRemainInputString(String remainInputString) {
        this.remainInputString = remainInputString;
    }

    public String getInputString() {
        return inputString;
    }

    public void setInputString(String inputString) {
        this.inputString = inputString;
    }

    /**
     * Null fields print as the text null through string concatenation.
     */
    @Override
    public String toString() {
        return "InputSpell [selectedCandidate=" + selectedCandidate + ", selectedSpell="
                + selectedSpell + ", remainInputString=" + remainInputString + ", inputString="
                + inputString + ", dispFirstIndex=" + dispFirstIndex + ",selectSpellAll="+selectSpellAll+"]";
    }
}
