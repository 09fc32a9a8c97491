/*
 * Implements a full QWERTY English keyboard that commits each tap at once, with no composing text.
 * onKeyTap routes primary keys to handleLetterKey, which maps Android key codes to characters, and
 * routes other keys to handleNavKey, which runs the case and dictionary toggles. Each toggle flips
 * a flag, saves it in SundriesSettings and rebuilds the toggle states; createSkb builds the same
 * states from the current flags without changing them. The layout resource depends on screen
 * orientation.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;
import com.jalvavan.guangsuimenew.ime.view.SkbViewContainer;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

/**
 * Input method for US English
 */
public class EnglishQwertyKeyboard extends BaseInputMethod {

    // ABC or abc
    private boolean upperCase;

    // Whether to use a dictionary
    private boolean dictEnabled;

    public EnglishQwertyKeyboard(Context context) {
        super(context);

        setUp();
    }

    private void handleLetterKey(SoftKey key, int count) {

        int keyCode = key.getCode();

        // Delete and Enter are checked first; any other code falls through to building text, which
        // is committed at once.
        if (KeyEvent.KEYCODE_DEL == keyCode) {
            deleteBackward();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            sendChar('\n');
        } else {
            String text = null;

            if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                // Android's KEYCODE_A to KEYCODE_Z are consecutive, so the offset from KEYCODE_A
                // picks the letter. For example, KEYCODE_C has offset 2, giving 'a' + 2 = 'c'
                // (99).
                int index = keyCode - KeyEvent.KEYCODE_A + 'a';
                // Case comes from the current toggle states, not from the upperCase field.
                // Shifting by 'A' - 'a' turns 99 into 99 + 65 - 97 = 67, which is 'C'.
                if (currentSkb.isUpperCase()) {
                    index = index + 'A';
                    index -= 'a';
                }
                text = String.valueOf((char) index);
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // KEYCODE_0 to KEYCODE_9 are consecutive too, so KEYCODE_7 has offset 7 and gives
                // '7'.
                text = String.valueOf((char) (keyCode - KeyEvent.KEYCODE_0 + '0'));
            } else if (keyCode == KeyEvent.KEYCODE_COMMA) {
                text = ",";
            } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
                text = ".";
            } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                text = " ";
            } else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) {
                text = "'";
            } else if (keyCode == KeyEvent.KEYCODE_AT) {
                text = "@";
            } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
                text = "/";
            }
            commitString(text);
        }
    }

    /**
     * The configuration information display on the keyboard option bar
     */
    private ToggleStates buildCaseToggleSkb(EditorInfo edi) {
        // Flips upperCase and saves the new value to SundriesSettings before building, so the
        // field, the stored setting and the label change together.
        ToggleStates skb = new ToggleStates(context);
        skb.setQwerty(true);

        // Switch the state
        if (upperCase) {
            upperCase = false;
            SundriesSettings.getInstance(context).setEnglishUpper(upperCase);
            skb.setUpperCase(false);
            skb.setToggleLabel(R.string.skb_toggle_lower);
        } else {
            upperCase = true;
            SundriesSettings.getInstance(context).setEnglishUpper(upperCase);
            skb.setUpperCase(true);
            skb.setToggleLabel(R.string.skb_toggle_upper);
        }

        updateEnterKeyLabel(skb, edi);

        // Whether to use a dictionary state
        if (dictEnabled) {
            // Set after the case label, so this is the last toggle label call when the dictionary
            // is on.
            skb.setToggleLabel(R.string.skb_toggle_dict_on);
        }

        // Set the label for the keyboard row according to the input box attribute
        if (edi == null) {
            skb.setRowLabel(R.string.skb_row_id_en);
        } else {
            // Only the variation bits of inputType are compared. A null editor info falls back to
            // the English row label.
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

    /**
     * The configuration information on the keyboard display option
     */
    private ToggleStates buildDictToggleSkb(EditorInfo edi) {
        ToggleStates skb = new ToggleStates(context);
        skb.setQwerty(true);

        // Show case configuration information
        if (upperCase) {
            skb.setUpperCase(true);
            skb.setToggleLabel(R.string.skb_toggle_upper);
        } else {
            skb.setUpperCase(false);
            skb.setToggleLabel(R.string.skb_toggle_lower);
        }

        updateEnterKeyLabel(skb, edi);

        // Switch the state
        if (dictEnabled) {
            dictEnabled = false;
            SundriesSettings.getInstance(context).setEnglishUseDict(dictEnabled);
        } else {
            dictEnabled = true;
            SundriesSettings.getInstance(context).setEnglishUseDict(dictEnabled);
            skb.setToggleLabel(R.string.skb_toggle_dict_on);
        }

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
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyDown(keyCode, event);
    }

    private void handleNavKey(SoftKey key, int count) {
        int keyCode = key.getCode();

        // Only these two codes act here; any other non-primary key is ignored.
        if (-15 == keyCode) {
            toggleCase();
        } else if (-17 == keyCode) {
            toggleDict();
        }
    }

    @Override
    public boolean onKeyTap(SoftKey softKey, int count) {
        // Only taps the base class leaves unhandled reach here. Primary keys take the character
        // path and all others take the toggle path, so Delete or Enter on a non-primary key does
        // nothing. True is returned in every case.
        if (!super.onKeyTap(softKey, count)) {

            if (softKey.isPrimaryKey()) {
                handleLetterKey(softKey, count);
            } else {
                handleNavKey(softKey, count);
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return super.dispatchKeyUp(keyCode, event);
    }

    /**
     * Sets up the initial soft keyboard state
     */
    private void setUp() {
        // The flags are read before createSkb, which builds its labels from them.
        SundriesSettings sundriesSettings = SundriesSettings.getInstance(context);
        dictEnabled = sundriesSettings.isEnglishUseDict();
        upperCase = sundriesSettings.isEnglishUpper();

        // Create the keyboard
        EditorInfo edi = keyboardManager.getEditorInfo();
        ToggleStates skb = createSkb(edi);

        inputView.setSkbContainerType(1);
        applySkbToggle(skb);

        // Unlike the nine-key keyboard, no symbol text list is attached.
        if (skin != null)
            inputView.setSkbContainerLanguageKeyIcon(skin.getEnglishKeyIcon());
    }

    private void toggleCase() {

        // Create the keyboard
        EditorInfo edi = keyboardManager.getEditorInfo();
        // Flips the flag, saves it and applies the rebuilt states in one step; nothing is pending
        // here, since every tap commits at once.
        ToggleStates skb = buildCaseToggleSkb(edi);

        applySkbToggle(skb);
    }

    private void toggleDict() {
        // Create the keyboard
        EditorInfo edi = keyboardManager.getEditorInfo();
        ToggleStates skb = buildDictToggleSkb(edi);

        applySkbToggle(skb);
    }

    /**
     * The configuration information display on the keyboard option bar
     */
    @Override
    protected ToggleStates createSkb(EditorInfo edi) {
        // Builds toggle states from the current flags without changing them. It is used in setUp
        // and again in createContainer.
        ToggleStates skb = new ToggleStates(context);
        skb.setQwerty(true);

        // Show case configuration information
        if (upperCase) {
            skb.setUpperCase(true);
            skb.setToggleLabel(R.string.skb_toggle_upper);
        } else {
            skb.setUpperCase(false);
            skb.setToggleLabel(R.string.skb_toggle_lower);
        }

        updateEnterKeyLabel(skb, edi);

        // Whether to use a dictionary state
        if (dictEnabled) {
            skb.setToggleLabel(R.string.skb_toggle_dict_on);
        }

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
    public int getSkbType() {
        return 318767104;
    }

    @Override
    protected int getLayoutResId() {
        // True when layoutMetrics exists and isPortrait() is false; that case picks the
        // horizontal-screen layout.
        boolean landscape = layoutMetrics != null && !layoutMetrics.isPortrait();

        if (landscape) {
            return R.xml.skbl_english_qwerty_horizontal_screen;
        }
        return R.xml.skbl_english_qwerty;
    }

    @Override
    protected void initKeyboard() {
        mode = 0;
    }

    @Override
    protected void onCandidateClose() {
        // Only deletes one character backward, with no commit first, because this keyboard never
        // holds a composing letter.
        deleteBackward();
    }

    @Override
    public SkbViewContainer createContainer() {
        SkbViewContainer container = new SkbViewContainer(context);

        // getLayoutResId() is read at this moment, so the orientation at container creation
        // decides which layout is loaded.
        container.loadPrimaryKeyboard(getLayoutResId());
        if (getBottomLayoutResId() != -1) {
            container.loadSecondaryKeyboard(getBottomLayoutResId());
        }

        // Uses skin without a null check, unlike setUp.
        if (!skin.isCustomSkin())
            container.setBackgroundColor(skin.getBgColor(0));
        container.setSkbToggleStates(createSkb(keyboardManager.getEditorInfo()));
        container.setLanguageKeyIcon(skin.getEnglishKeyIcon());
        // Container type 1 matches the value set in setUp.
        container.setSkbContainerType(1);

        return container;
    }

    @Override
    public void onClose() {
    }
}
