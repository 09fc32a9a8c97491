/*
 * A digit keyboard built on BaseInputMethod. Its constructor lets the base class load both layouts
 * and set the mode, then fills the container's side list with symbol strings; a tapped entry is
 * committed through SymbolSelectListener. Taps go to BaseInputMethod.onKeyTap first, and only
 * codes it leaves unhandled reach the delete, enter, space and digit branches here. createSkb
 * always builds a lowercase QWERTY toggle state whose row label follows the editor's text
 * variation. The candidate callbacks onSelect and onClose do nothing.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.view.SkbViewContainer;
import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

public class ArabicNumeralsKeyboard extends BaseInputMethod {

    private String[] symbols;
    /**
     * Field initializers run after super() returns and before loadSymbolKeyboard, so this listener
     * exists when it is registered; the base constructor itself cannot see it.
     */
    private IndexTextListener symbolListener = new SymbolSelectListener(this);

    private void loadSymbolKeyboard() {
        // Runs from the constructor after super(), so inputView and keyboardManager are already set if
        // the manager existed.
        this.symbols = this.context.getResources().getStringArray(R.array.skb_9_path_symbol_arabic_num);
        ToggleStates skb = createSkb(this.keyboardManager.getEditorInfo());
        this.inputView.setSkbContainerType(2);
        applySkbToggle(skb);
        this.inputView.setSkbContainerTextList(this.symbols);
        this.inputView.setSkbContainerTextListListener(this.symbolListener);
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onSelect(int i, String str) {
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    public int getSkbType() {
        // This is the same value BaseInputMethod.onKeyTap switches to for key code -2, and
        // switchKeyboardType ignores requests for it while this keyboard is active.
        return 838860800;
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    protected int getLayoutResId() {
        return R.xml.skbl_arabic_numerals;
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    protected void initKeyboard() {
        this.mode = 0;
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    protected void onCandidateClose() {
        // SymbolListener sends the symbol popup's delete requests here, so each one removes one
        // code point before the cursor.
        deleteBackward();
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    public SkbViewContainer createContainer() {
        return new SkbViewContainer(this.context);
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onClose() {
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    protected int getBottomLayoutResId() {
        return R.xml.skbl_arabic_numerals_bottom;
    }

    public ArabicNumeralsKeyboard(Context context) {
        super(context);
        loadSymbolKeyboard();
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    protected ToggleStates createSkb(EditorInfo editorInfo) {
        ToggleStates skb = new ToggleStates(this.context);
        skb.setQwerty(true);
        skb.setUpperCase(false);
        updateEnterKeyLabel(skb, editorInfo);
        if (editorInfo == null) {
            skb.setRowLabel(R.string.skb_row_id_en);
        } else {
            int i = editorInfo.inputType;
            // Example: an email field with inputType TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_EMAIL_ADDRESS masks to the email variation and gets the email
            // row; any other variation gets the English row.
            int variation = i & EditorInfo.TYPE_MASK_VARIATION;
            if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                skb.setRowLabel(R.string.skb_row_id_emailaddress);
            } else if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI) {
                skb.setRowLabel(R.string.skb_row_id_uri);
            } else {
                skb.setRowLabel(R.string.skb_row_id_en);
            }
        }
        return skb;
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    public boolean dispatchKeyDown(int i, KeyEvent keyEvent) {
        return super.dispatchKeyDown(i, keyEvent);
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    public boolean onKeyTap(SoftKey softKey, int repeat) {
        // The base call returns false only for key codes it does not handle, so a null key never
        // reaches getCode here.
        if (!super.onKeyTap(softKey, repeat)) {
            int c = softKey.getCode();
            if (KeyEvent.KEYCODE_DEL == c) {
                deleteBackward();
            } else if (KeyEvent.KEYCODE_ENTER == c) {
                sendChar('\n');
            } else if (KeyEvent.KEYCODE_SPACE == c) {
                commitString(" ");
            } else if (c >= KeyEvent.KEYCODE_0 && c <= KeyEvent.KEYCODE_9) {
                // Digit key codes are consecutive, so the offset from KEYCODE_0 gives the digit:
                // KEYCODE_7 is 14, 14 - 7 = 7, and '0' + 7 gives "7".
                String valueOf = String.valueOf((char) ((c - KeyEvent.KEYCODE_0) + '0'));
                if (valueOf != null) {
                    commitString(valueOf);
                }
            }
        }
        // Every tap is reported as consumed, including codes that no branch matches.
        return true;
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    public boolean dispatchKeyUp(int keyCode, KeyEvent keyEvent) {
        return super.dispatchKeyUp(keyCode, keyEvent);
    }
}
