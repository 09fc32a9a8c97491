/*
 * Implements a nine-key English keyboard in which each letter key cycles through its letters and
 * its digit on repeated taps, shown as composing text until committed. A tap reaches onKeyTap, and
 * letter keys go to handleLabelKey, which picks the next entry and hands it to setPendingText.
 * That call restarts a one-second timer whose task calls commitPendingText. Any other key, a
 * toolbar click, a long press, dismissal or a symbol picked from the list commits the pending
 * letter first, so it lands before that action's output. The case and dictionary flags are read
 * from SundriesSettings at setup, flipped by the toggle keys and written back there.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;
import com.jalvavan.guangsuimenew.ime.view.CandidateViewContainer;
import com.jalvavan.guangsuimenew.ime.view.SkbViewContainer;
import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

/**
 * Nine-key English keyboard
 */
public class EnglishNinePathKeyboard extends BaseInputMethod {

    /**
     * One row per letter key, in the order of the digits 2 to 9; each row lists the letters and
     * then the key's digit, so repeated taps on the first key show a, b, c, 2 and then wrap to a.
     * Rows hold lowercase text only; upper case is applied in setPendingText.
     */
    private static final String[][] letterTable = {{"a", "b", "c", "2"}, {"d", "e", "f", "3"},
            {"g", "h", "i", "4"}, {"j", "k", "l", "5"}, {"m", "n", "o", "6"},
            {"p", "q", "r", "s", "7"}, {"t", "u", "v", "8"}, {"w", "x", "y", "z", "9"}};

    // ABC or abc
    private boolean upperCase;

    // Whether to use a dictionary
    private boolean dictEnabled;

    // Commits the pending letter once no further press on the same key follows in time
    private Handler handler;
    /**
     * One shared task instance, so removeCallbacks in setPendingText and commitPendingText can cancel
     * the earlier post.
     */
    private Runnable resetTask = new PathResetTask(this);
    /**
     * Letter currently shown as composing text, already in the active case, or null when nothing
     * awaits commit.
     */
    private String pendingText;

    /**
     * Loaded from resources in setUp and handed to the input view and the container as the symbol
     * text list.
     */
    private String[] symbolList;
    private IndexTextListener textListener = new PathSymbolListener(this);

    public EnglishNinePathKeyboard(Context context) {
        super(context);

        setUp();
    }

    /**
     * Lowercases the input before the linear search, so an uppercased pending letter such as "B"
     * still matches "b" in a lowercase row. Returns -1 for null input, a null or empty array, or
     * no match.
     */
    private int indexOf(String string, String[] array) {
        if (string != null && array != null && array.length > 0) {
            string = string.toLowerCase();
            for (int i = 0; i < array.length; i++) {
                if (string.equals(array[i])) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Cycles through the characters assigned to the pressed key
     */
    private void handleLabelKey(SoftKey keyInfo) {
        String[] textList = null;

        int code = keyInfo.getCode();

        // Key codes -5 to -12 stand for the letter keys 2 to 9
        switch (code) {
            case -5:
                textList = letterTable[0];
                break;
            case -6:
                textList = letterTable[1];
                break;
            case -7:
                textList = letterTable[2];
                break;
            case -8:
                textList = letterTable[3];
                break;
            case -9:
                textList = letterTable[4];
                break;
            case -10:
                textList = letterTable[5];
                break;
            case -11:
                textList = letterTable[6];
                break;
            case -12:
                textList = letterTable[7];
                break;
        }
        // A code outside the eight handled above leaves textList null, and the tap does nothing.
        if (textList != null) {
            // With nothing pending, either because the timer already committed the last letter or
            // because this is the first tap, the cycle starts at the row's first letter.
            if (pendingText == null) {
                setPendingText(textList[0]);
            } else {
                // Example on the first key: pending "c" gives index 2, which becomes 3, so "2" is
                // shown. Pending "2" gives 3, which becomes 4, reaches the row length of 4 and
                // wraps to 0, so "a" is shown.
                int index = indexOf(pendingText, textList);
                if (index != -1) {
                    index++;
                    if (index >= textList.length) {
                        index = 0;
                    }
                    setPendingText(textList[index]);
                } else {
                    // Press input letters is the new key, need to export the original input
                    commitPendingText();
                    // Example: with "e" pending, a tap on the first key finds no "e" in a, b, c,
                    // 2, so "e" is committed and "a" starts a new cycle.
                    setPendingText(textList[0]);
                }
            }
        }
    }

    /**
     * The configuration information display on the keyboard option bar
     */
    private ToggleStates buildCaseToggleSkb(EditorInfo edi) {
        // Flips upperCase and saves the new value to SundriesSettings before building, so the
        // field, the stored setting and the shown label change together. The remaining labels are
        // set the same way createSkb sets them.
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

        // Whether to use a dictionary
        if (dictEnabled) {
            // Set after the case label, so this is the last toggle label call when the dictionary
            // is on.
            skb.setToggleLabel(R.string.skb_toggle_dict_on);
        }

        // Set the label for the keyboard row according to the input box attribute
        if (edi == null) {
            skb.setRowLabel(R.string.skb_row_id_en);
        } else {
            // Only the variation bits of inputType are compared, so class and flag bits don't
            // change the choice. A null editor info falls back to the English row label.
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

    private void setPendingText(String text) {
        // Null text, or text equal to the current pending letter, is ignored and the timer keeps
        // running. Removing the shared task before posting it again keeps at most one commit
        // queued and gives each tap a fresh 1000 ms window.
        if (text != null && !text.equals(pendingText)) {
            handler.removeCallbacks(resetTask);
            // Capital letters
            pendingText = upperCase ? text.toUpperCase() : text;
            setComposing(pendingText, 1);
            handler.postDelayed(resetTask, 1000);
        }
    }

    /**
     * Sets up the initial soft keyboard state
     */
    private void setUp() {
        // new Handler() binds to the Looper of the constructing thread, so the delayed commit runs
        // on that thread. It must exist before any tap reaches setPendingText.
        handler = new Handler();

        symbolList = context.getResources().getStringArray(R.array.skb_9_path_symbol_english);

        SundriesSettings sundriesSettings = SundriesSettings.getInstance(context);
        dictEnabled = sundriesSettings.isEnglishUseDict();
        upperCase = sundriesSettings.isEnglishUpper();

        // Create the keyboard
        EditorInfo edi = keyboardManager.getEditorInfo();
        ToggleStates skb = createSkb(edi);

        inputView.setSkbContainerType(2);
        applySkbToggle(skb);

        // Set the symbol text list
        inputView.setSkbContainerTextList(symbolList);
        // Symbol taps go to PathSymbolListener, which commits the pending letter before the
        // symbol.
        inputView.setSkbContainerTextListListener(textListener);
        if (skin != null)
            inputView.setSkbContainerLanguageKeyIcon(skin.getEnglishKeyIcon());
    }

    private void toggleCase() {
        // Create the keyboard
        EditorInfo edi = keyboardManager.getEditorInfo();
        // The callers in onKeyTap commit the pending letter before toggling, so no letter stays
        // composing in the old case.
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
     * Package-private so PathResetTask and PathSymbolListener can call it. The queued task is
     * removed first, so it cannot fire later and commit a letter started after this call. Null or
     * empty pending text commits nothing but still ends as null.
     */
    final void commitPendingText() {
        handler.removeCallbacks(resetTask);
        if (pendingText != null && pendingText.length() > 0) {
            // Submitted for input
            commitString(pendingText);
            pendingText = null;
        } else {
            pendingText = null;
        }
    }

    /**
     * The configuration information display on the keyboard option bar
     */
    @Override
    protected ToggleStates createSkb(EditorInfo edi) {
        // Builds toggle states from the current flags without changing them. It is used for the
        // first keyboard in setUp and again in createContainer.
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

        // Whether to use a dictionary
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
    public void onToolbarClick(int position, View view, final CandidateViewContainer parent) {
        // Commits first, so a pending letter is written before the toolbar action runs.
        commitPendingText();
        super.onToolbarClick(position, view, parent);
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
    public boolean onKeyLongPress(SoftKey softKey) {
        super.onKeyLongPress(softKey);

        // The base long-press handling runs before the commit, and the long press is always
        // reported as handled.
        commitPendingText();

        return true;
    }

    @Override
    public boolean onKeyTap(SoftKey softKey, int count) {
        // Only taps the base class leaves unhandled reach this chain. Every branch except the
        // letter keys commits the pending letter before its own output, so pending "b" followed by
        // space yields "b" and then a space. Letter keys go to handleLabelKey, which decides for
        // itself whether to commit. Codes matching no branch are ignored, and true is returned in
        // every case.
        if (!super.onKeyTap(softKey, count)) {
            int keyCode = softKey.getCode();
            if (KeyEvent.KEYCODE_DEL == keyCode) {
                commitPendingText();
                deleteBackward();
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                commitPendingText();
                sendChar('\n');
            } else if (-15 == keyCode) {
                commitPendingText();
                toggleCase();
            } else if (-17 == keyCode) {
                commitPendingText();
                toggleDict();
            } else if (KeyEvent.KEYCODE_1 == keyCode) {
                commitPendingText();
                commitString("1");
            } else if (keyCode >= -12 && keyCode <= -5) {
                handleLabelKey(softKey);
            } else if (KeyEvent.KEYCODE_SPACE == keyCode) {
                commitPendingText();
                commitString(" ");
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return super.dispatchKeyUp(keyCode, event);
    }

    @Override
    public void onDismiss() {
        // Commits before the base dismissal, so a composing letter is not left behind when the
        // keyboard closes.
        commitPendingText();
        super.onDismiss();
    }

    @Override
    public int getSkbType() {
        return 301989888;
    }

    @Override
    protected int getLayoutResId() {
        return R.xml.skbl_english_9_path;
    }

    @Override
    protected void initKeyboard() {
        mode = 0;
    }

    @Override
    protected void onCandidateClose() {
        // The pending letter is committed first, so deleteBackward runs with nothing left
        // composing.
        commitPendingText();
        deleteBackward();
    }

    @Override
    public SkbViewContainer createContainer() {
        // Builds a fresh container from the same layouts, toggle states and symbol list that setUp
        // uses. The secondary layout is loaded only when getBottomLayoutResId() is not -1, and the
        // skin background colour is applied only for non-custom skins.
        SkbViewContainer container = new SkbViewContainer(context);

        container.loadPrimaryKeyboard(getLayoutResId());
        if (getBottomLayoutResId() != -1) {
            container.loadSecondaryKeyboard(getBottomLayoutResId());
        }

        // Reads skin without the null check used in setUp.
        if (!skin.isCustomSkin())
            container.setBackgroundColor(skin.getBgColor(0));
        container.setSkbToggleStates(createSkb(keyboardManager.getEditorInfo()));
        container.setLanguageKeyIcon(skin.getEnglishKeyIcon());
        container.setTextList(symbolList);
        container.setSkbContainerType(2);

        return container;
    }

    /**
     * Bottom keyboard XML layout
     */
    @Override
    protected int getBottomLayoutResId() {
        return R.xml.skbl_english_9_path_bottom;
    }
}
