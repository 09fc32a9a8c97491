/*
 * Callback reporting the index of a newly selected item.
 */
package com.jalvavan.guangsuimenew.ime.widget;

public interface ItemSelectListener {

    // 选中项的改变监听器
    public abstract void onItemSelected(int index);

}
