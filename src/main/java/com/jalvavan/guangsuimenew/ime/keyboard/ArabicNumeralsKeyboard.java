package com.jalvavan.guangsuimenew.ime.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.view.SkbViewContainer;
import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboard;

/**
 * Numeric keyboard with a side list of symbols, loaded from resources in the constructor.
 */
public class ArabicNumeralsKeyboard extends BaseInputMethod {

    private String[] symbols;
    private IndexTextListener symbolListener = new SymbolSelectListener(this);

    private void loadSymbolKeyboard() {
        // Runs from the constructor after super(), so inputView and imeService are already set if
        // the manager existed.
        this.symbols = this.context.getResources().getStringArray(R.array.skb_9_path_symbol_arabic_num);
        SoftKeyboard createSkb = createSkb(this.imeService.getEditorInfo());
        // Container type 2 is required for the text list set below to be shown.
        this.inputView.setSkbContainerType(2);
        applySkbToggle(createSkb);
        this.inputView.setSkbContainerTextList(this.symbols);
        this.inputView.setSkbContainerTextListListener(this.symbolListener);
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onSelect(int i, String str) {
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    public int getSkbType() {
        // Must match the value used at -2 in BaseInputMethod, so that switching to this keyboard
        // again is ignored.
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
    protected SoftKeyboard createSkb(EditorInfo editorInfo) {
        SoftKeyboard softKeyboard2 = new SoftKeyboard(this.context);
        softKeyboard2.setNumberRowVisible(true);
        softKeyboard2.setTopRowVisible(false);
        updateEnterKeyLabel(softKeyboard2, editorInfo);
        // With no editor info, the label stays at the plain English row.
        if (editorInfo == null) {
            softKeyboard2.setRowLabel(R.string.skb_row_id_en);
        } else {
            int i = editorInfo.inputType;
            // The mask 4080 keeps the inputType variation bits; 32 is an email address field and
            // 16 is a URI field.
            int i2 = i & 4080;
            if (i2 == 32) {
                softKeyboard2.setRowLabel(R.string.skb_row_id_emailaddress);
            } else if (i2 == 16) {
                softKeyboard2.setRowLabel(R.string.skb_row_id_uri);
            } else {
                softKeyboard2.setRowLabel(R.string.skb_row_id_en);
            }
        }
        return softKeyboard2;
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    public boolean dispatchKeyDown(int i, KeyEvent keyEvent) {
        return super.dispatchKeyDown(i, keyEvent);
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    public boolean onKeyLongPressRepeat(SoftKey softKey, int i) {
        // The base class handles the special codes first; this branch runs only for keys it did
        // not claim.
        if (!super.onKeyLongPressRepeat(softKey, i)) {
            int c = softKey.getCode();
            // Codes 67, 66 and 62 are Android KeyEvent codes for delete, enter and space.
            if (67 == c) {
                deleteBackward();
            } else if (66 == c) {
                sendChar('\n');
            } else if (62 == c) {
                commitString(" ");
            } else if (c >= 7 && c <= 16) {
                String valueOf = String.valueOf((char) ((c - 7) + 48));
                if (valueOf != null) {
                    commitString(valueOf);
                }
            }
        }
        // Always reports the key as handled, even when no branch matched.
        return true;
    }

    @Override // com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod
    public boolean dispatchKeyUp(int i, KeyEvent keyEvent) {
        return super.dispatchKeyUp(i, keyEvent);
    }
}
