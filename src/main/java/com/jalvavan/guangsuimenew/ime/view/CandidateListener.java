/*
 * Callback pair for the candidate bar: a selection with its index and text, and a close.
 */
package com.jalvavan.guangsuimenew.ime.view;

/**
 * 候选栏上的各种事件处理接口
 *
 */
public interface CandidateListener
{
    void onSelect( int index, String textUnit );

    void onClose();
}
