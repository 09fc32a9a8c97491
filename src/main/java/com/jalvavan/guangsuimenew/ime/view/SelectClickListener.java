/*
 * Turns a tap on one of the five mode icons of ImeSelectPopup into a mode value, reports it
 * through notifyModeSelected and then dismisses the popup. Each value sent is the same one that
 * updateItemImage uses to highlight that icon. A view with any other id is ignored, and the popup
 * stays open.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.guangsuimenew.R;

class SelectClickListener implements View.OnClickListener {
    
    final ImeSelectPopup selectView;
    
    SelectClickListener(ImeSelectPopup view) {
        
        selectView = view;
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            // In each case the listener is called before dismiss.
            case R.id.iv_popupWindowImeSelect_pinYin9PathSkb:
                selectView.notifyModeSelected(570425344);
                selectView.dismiss();
                break;
            
            case R.id.iv_popupWindowImeSelect_pinYinQwertySkb:
                selectView.notifyModeSelected(587202560);
                selectView.dismiss();
                break;
            
            case R.id.iv_popupWindowImeSelect_wubiSkb:
                selectView.notifyModeSelected(603979776);
                selectView.dismiss();
                break;
            
            case R.id.iv_popupWindowImeSelect_english9PathSkb:
                selectView.notifyModeSelected(301989888);
                selectView.dismiss();
                break;
            
            case R.id.iv_popupWindowImeSelect_englishQwertySkb:
                selectView.notifyModeSelected(318767104);
                selectView.dismiss();
                break;
        }
    }
    
}
