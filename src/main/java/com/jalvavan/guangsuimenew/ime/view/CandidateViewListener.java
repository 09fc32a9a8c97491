package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

/**
 * 候选窗的整个wrapper 的各种事件处理接口, 包括候选窗和候选窗上的工具栏。
 *
 */
public interface CandidateViewListener {
    /**
     * @param type 工具栏上的各种工具图标的点击动作类型码
     */
    void onToolbarClick( int type, View view, CandidateViewContainer candidateViewContainer );

    /**
     * 候选词被选中时的处理
     *
     * @param index 选择的候选词在候选词原数组中的下标
     * @param text  选中的候选词
     */
    void onSelect( int index, String text );

    /**
     * Called when the candidate window is dismissed.
     */
    void onDismiss();

    /**
     * Called when a close is requested from the candidate view.
     */
    void onClose();
};
