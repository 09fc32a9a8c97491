/*
 * Provides a stroke-input keyboard that leaves almost all key handling to BaseInputMethod and
 * handles only Enter itself. Enter reads the inherited input state and buffer. While input is in
 * progress it commits the buffer as typed, otherwise it sends a newline, and in both cases the
 * input state is reset afterwards. The toggle states are fixed to lower case, with no case or
 * dictionary switching.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.view.SkbViewContainer;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

/**
 * Stroke keyboard
 */
public class StrokeKeyboard extends BaseInputMethod {

    public StrokeKeyboard(Context context) {
        super(context);

        setUp();
    }

    /**
     * Sets up the initial soft keyboard state
     */
    private void setUp() {
        EditorInfo edi = keyboardManager.getEditorInfo();

        // Create the keyboard
        ToggleStates skb = createSkb(edi);

        inputView.setSkbContainerType(2);
        applySkbToggle(skb);
    }

    @Override
    protected ToggleStates createSkb(EditorInfo edi) {
        // Case is always lower and no toggle label is set. Only the Enter label and the row label
        // vary with the editor info.
        ToggleStates skb = new ToggleStates(context);
        skb.setQwerty(true);
        skb.setUpperCase(false);

        updateEnterKeyLabel(skb, edi);

        // Set the label for the keyboard row according to the input box attribute
        if (edi == null) {
            skb.setRowLabel(R.string.skb_row_id_en);
        } else {
            int variation = (edi.inputType & EditorInfo.TYPE_MASK_VARIATION);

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

    @Override
    public void onSelect(int index, String text) {

    }

    @Override
    public void onClose() {
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyTap(SoftKey softKey, int count) {
        if (!super.onKeyTap(softKey, count)) {
            int keyCode = softKey.getCode();
            // When the keyboard is ready and input is in progress, Enter commits the raw
            // inputBuffer instead of a newline; every other Enter case sends a newline.
            // resetInputState runs after either path, so the next tap starts from a reset input
            // state. Other keys the base class leaves unhandled are ignored.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (getKeyboardReady()) {
                    if (state == InputState.STATE_INPUT) {
                        commitString(inputBuffer);
                    } else {
                        sendChar('\n');
                    }
                } else {
                    sendChar('\n');
                }
                resetInputState();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return super.dispatchKeyUp(keyCode, event);
    }

    @Override
    public int getSkbType() {
        return 620756992;
    }

    @Override
    protected int getLayoutResId() {
        return R.xml.skbl_bihua;
    }

    @Override
    protected void initKeyboard() {
        mode = 0;
    }

    @Override
    protected void onCandidateClose() {
    }

    @Override
    public SkbViewContainer createContainer() {
        // Returns a bare container: no layout, toggle states or container type is applied here,
        // unlike the English keyboards.
        return new SkbViewContainer(context);
    }
}
