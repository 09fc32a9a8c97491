package com.jalvavan.guangsuimenew.app.customskin;

import android.view.View;

import com.jalvavan.guangsuimenew.R;

/**
 * Forwards the button press to the dialog's listener with index 1. With no listener set, it
 * cancels the dialog instead. Listeners close their own dialogs.
 */
class UseSkinDialogClickListener implements View.OnClickListener {
    final UseSkinDialog dialog;

    UseSkinDialogClickListener(UseSkinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.enabled_skin_btn:
            if (this.dialog.listener != null)
                this.dialog.listener.onSelected(1);
            else
                this.dialog.cancel();
        }
    }
}
