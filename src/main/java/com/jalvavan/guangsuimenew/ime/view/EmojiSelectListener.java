/*
 * Handles a tap on an emoji cell. It plays the key sound if enabled and vibrates per settings. It
 * then looks up the tapped position's code point and string in the current kind, logs them, and
 * passes them with the icon resource id to the popup's emojiListener.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeySoundPlayer;
import com.jalvavan.guangsuimenew.ime.widget.IntPairListener;

class EmojiSelectListener implements IntPairListener {
    final EmojiPopupWindow popup;

    EmojiSelectListener(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onPairChanged( int index, int iconResid )
    {
        ImeSettings settings = ImeSettings.getInstance( popup.context );

        if( settings.isKeySoundEnabled() )
        {
            float scaleX = settings.getKeySoundVolume();
            KeySoundPlayer.getInstance( popup.context ).playKeyDown( scaleX );
        }
        popup.applyKeyVibration( popup.context );

        // Out-of-range positions still reach emojiListener with code 0 and a null string; for
        // example, index -1 gives iconResid, 0 and null.
        int unicode = 0;
        if( index >= 0 && index < popup.iconCodes[popup.pageIndex].length )
        {
            unicode = popup.iconCodes[popup.pageIndex][index];
        }

        String iconString = null;
        if( index >= 0 && index < popup.iconStrings[popup.pageIndex].length )
        {
            iconString = popup.iconStrings[popup.pageIndex][index];
        }

        // Logged before the null check, so the log entry appears even when no listener is set.
        popup.logMessage( "position = " + index + ", iconResid = " + iconResid + ", iconEncode = " + unicode + ", iconString = " + iconString );
        if( popup.emojiListener != null )
        {
            popup.emojiListener.onActionResult( iconResid, unicode, iconString );
        }
    }
}
