/*
 * Dispatches clicks in the emoji popup. Close dismisses it, the page buttons move the icon grid
 * one page back or forward, and a tap on the kind bar goes back to kind 0. The delete button uses
 * its own touch listener and is not routed here.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.guangsuimenew.R;

class EmojiPopupClickListener implements View.OnClickListener {
    final EmojiPopupWindow popup;

    EmojiPopupClickListener(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.imgBtn_popupWindowEmoji_close:
                popup.dismiss();
                break;
            case R.id.imgBtn_popupWindowEmoji_moveToPrePage:
                popup.iconList.moveToPrePage();
                break;
            case R.id.imgBtn_popupWindowEmoji_moveToNextPage:
                popup.iconList.moveToNextPage();
                break;
            //点击分类栏时切回第一个分类
            case R.id.ll_popupWindowEmoji_emojiKind:
                // selectKind ignores out-of-range kinds, but 0 is always in range once the tables
                // exist.
                popup.selectKind( 0 );
                break;
            default:
                break;
        }
    }
}
