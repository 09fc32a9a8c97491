/*
 * Implements a nine-key pinyin input method in which digit keys 2 to 9 build a digit string that
 * the lexicon turns into Chinese candidates. Each keystroke or partial selection pushes an
 * immutable InputSpell snapshot onto entryStack, and pushSpellState always re-queries the lexicon
 * through refreshCandidates, so backspace can step back by popping one snapshot. Picking a
 * candidate either consumes part of the input and keeps composing (pushSelectedSpell) or commits
 * the whole phrase, records it in appCache and switches to prediction. The side text list shows
 * pinyin parses while composing and the resource symbols otherwise, and SymbolPathListener feeds
 * taps on that list back through pushSpellState.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.LexiconDataManager;
import com.jalvavan.guangsuimenew.app.entity.TypeRecord;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.spell.InputSpell;
import com.jalvavan.guangsuimenew.ime.view.SkbViewContainer;
import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

import java.util.Stack;

/**
 * Dynamic symbol path ime for 9key style.
 */
public class PinyinNinePathKeyboard extends BaseInputMethod {
    /**
     * {@link InputSpell} stack.
     */
    private Stack entryStack;

    /**
     * Pickedstack.
     */
    private Stack pickedStack;

    /**
     * Candidate listener.
     */
    private IndexTextListener candidateListener = new SymbolPathListener(this);

    /**
     * Symbol data.
     */
    private String[] symbolTexts;

    /**
     * Prediction data.
     */
    private String[] predictTexts;

    /**
     * Used for save the frequently used candidates.
     */
    private LexiconDataManager appCache;

    public PinyinNinePathKeyboard(Context context) {
        super(context);
        // setUp reads lexicon, context, keyboardManager, inputView and skin, so it runs only after
        // the base constructor has set them.
        setUp();
    }

    /**
     * Push a selected spell.
     * @param subText {@link String}
     * @param spell {@link String}
     * @param sel {@link String}
     */
    private void pushSelectedSpell(String subText, String spell, String sel) {
        // Records a partial selection: appends sel to the accumulated spell, appends subText to
        // the selected candidate and removes the consumed pinyin from the selected spell or the
        // remaining digits. All three arguments must be non-blank, otherwise nothing is pushed.
        if (!StringUtils.isBlank(subText) && !StringUtils.isBlank(spell)
                && !StringUtils.isBlank(sel)) {
            InputSpell inputSpell = topEntry();
            if (inputSpell == null) {
                logError("selectedCandidatePushStack inputSpell == null");
                return;
            }

            // Concatenate current selected candidate with the past.
            String newSelectSpellAll = StringUtils.concatNonNull(
                    inputSpell.getSelectSpellAll(), sel);
            String newSelectCand = StringUtils.concatNonNull(inputSpell
                    .getSelectedCandidate(), subText);
            String newLemmaPinyin = inputSpell.getSelectedSpell();
            String newRemainInput = inputSpell.getRemainInputString();
            String spellClean;
            // No selected spell: the chosen spell, without apostrophes, consumes one digit per
            // letter from the front of the remaining input. For example spell "zhong'" cleans to
            // "zhong" (5), so remain "9466448" becomes "48"; if the remain is not longer, it
            // becomes null.
            if (StringUtils.isBlank(newLemmaPinyin)) {
                spellClean = spell.replaceAll("'", "");
                // Update the remain input.
                if (!StringUtils.isBlank(newRemainInput)
                        && newRemainInput.length() > spellClean.length()) {
                    newRemainInput = newRemainInput.substring(spellClean
                            .length());
                } else {
                    newRemainInput = null;
                }
            } else {
                // The selected spell covers the chosen spell: equal lengths clear it, and a longer
                // one keeps the text after the chosen spell and its apostrophe, e.g. "zhong'guo"
                // minus "zhong" leaves "guo".
                if (newLemmaPinyin.length() >= spell.length()) {
                    if (newLemmaPinyin.length() == spell.length()) {
                        newLemmaPinyin = null;
                    } else {
                        newLemmaPinyin = newLemmaPinyin.substring(spell.length() + 1);
                    }
                } else {
                    // The chosen spell runs past the selected spell, so only the extra letters are
                    // taken off the remaining digits and the selected spell is cleared.
                    spellClean = spell.substring(newLemmaPinyin.length())
                            .replaceAll("'", "");
                    if (!StringUtils.isBlank(newRemainInput)
                            && newRemainInput.length() > spellClean.length()) {
                        newRemainInput = newRemainInput.substring(spellClean.length());
                        newLemmaPinyin = null;
                    } else {
                        newLemmaPinyin = null;
                        newRemainInput = null;
                    }
                }
            }

            String strInput = inputSpell.getInputString();
            // The display index is the length of the candidate selected before this pick, so the
            // new text is shown after it.
            pushSpellState(newSelectCand, newLemmaPinyin, newRemainInput,
                    strInput,
                    newSelectCand.length() - subText.length(),
                    newSelectSpellAll);
            // Pushed after the snapshot so that popLastEntry can pop it again when the snapshot
            // holding this text is removed.
            pickedStack.push(subText);
        }
    }

    /**
     * Push spell state.
     * @param selectCand {@link String}
     * @param spell selectLemmaPinyin {@link String}
     * @param newRemainInput {@link String}
     * @param strInput {@link String}
     * @param dispfirstIndex {@link int}
     * @param newSelectSpellAll {@link String}
     */
    final void pushSpellState(String selectCand, String spell, String newRemainInput,
            String strInput, int dispfirstIndex, String newSelectSpellAll) {
        // Builds a new snapshot instead of changing the top one, which keeps earlier states intact
        // for backspace. It also re-queries candidates, and SymbolPathListener calls it directly.
        InputSpell spellEntry = new InputSpell();

        spellEntry.setSelectedCandidate(selectCand);

        spellEntry.setSelectedSpell(spell);

        spellEntry.setRemainInputString(newRemainInput);

        spellEntry.setInputString(strInput);

        spellEntry.setDispFirstIndex(dispfirstIndex);

        spellEntry.setSelectSpellAll(newSelectSpellAll);

        entryStack.push(spellEntry);

        refreshCandidates();
    }

    /**
     * Handle label key, append the digit to the remain input and the input string.
     * @pararm key {@link SoftKey}
     */
    private void handleLabelKey(SoftKey key) {
        // Keycodes -5 to -12 map to the keypad digits 2 to 9; any other code leaves letter null
        // and the key is ignored.
        int keyCode = key.getCode();
        String letter = null;
        switch (keyCode) {
            case -5:
                letter = "2";
                break;
            case -6:
                letter = "3";
                break;
            case -7:
                letter = "4";
                break;
            case -8:
                letter = "5";
                break;
            case -9:
                letter = "6";
                break;
            case -10:
                letter = "7";
                break;
            case -11:
                letter = "8";
                break;
            case -12:
                letter = "9";
                break;
            default:
                break;
        }

        if (null != letter) {
            InputSpell inputSpell = topEntry();
            // The first digit starts a composition whose remaining input and raw input are both
            // that digit.
            if (null == inputSpell) {
                pushSpellState(null, null, letter, letter, -1, null);
            } else {
                // A later digit copies the top snapshot with the digit appended to both the
                // remaining input and the raw input string; selected candidate, spell and
                // accumulated spell carry over.
                String strRomaji = StringUtils.concatNonNull(inputSpell
                        .getRemainInputString(), letter);
                String str = StringUtils.concatNonNull(inputSpell.getInputString(),
                        letter);
                pushSpellState(inputSpell.getSelectedCandidate(), inputSpell
                        .getSelectedSpell(), strRomaji, str, -1,
                        inputSpell.getSelectSpellAll());
            }
        }
    }

    /**
     * Predict candidate.
     * @param chinese {@link String}
     */
    private void predictCandidates(String chinese) {
        ImeSettings settings = ImeSettings.getInstance(context);
        // Prediction is skipped without a lexicon, when the prediction setting (isPredictEnabled) is
        // off, or for blank text; the input state is reset instead.
        if (null == lexicon || !settings.isPredictEnabled()
                || StringUtils.isBlank(chinese)) {
            resetInputState();
            return;
        }

        // Select prediction.
        candidates = lexicon.getThinkVectorCandNodes(chinese);

        if (candidates != null && candidates.length > 0) {
            inputView.setCandidateContainerToPredictState(candidates);

            // State is only changed on entering prediction: the composition stacks and last
            // candidate are cleared and the side list and toggle states go back to their idle
            // form. While already predicting, only the candidates are replaced.
            if (state != InputState.STATE_PREDICT) {
                state = InputState.STATE_PREDICT;
                entryStack.removeAllElements();
                pickedStack.removeAllElements();
                lastCandidate = null;
                // Change the skb and symbols to chinese.
                inputView.setSkbContainerTextList(symbolTexts);
                applySkbToggle(createSkb(keyboardManager.getEditorInfo()));
            }
        } else {
            resetInputState();
        }
    }

    /**
     * Compose text.
     * @param chinese {@link String}
     * @return {@link String}
     */
    private String composeText(String chinese) {
        // Stack.toArray keeps push order, so the picked texts run from oldest to newest.
        String[] partSelectedStrs = new String[pickedStack.size()];
        pickedStack.toArray(partSelectedStrs);

        // Drop the last character of the selected spell.
        String selectSpell = topSpellAll();
        if (!StringUtils.isBlank(selectSpell)) {
            selectSpell = selectSpell.substring(0, selectSpell.length() - 1);
        }

        chinese = correctSpell(chinese, partSelectedStrs, selectSpell != null ? selectSpell
                : "");

        return chinese;
    }

    /**
     * Save or commit chinese.
     * @param chinese {@link String}
     */
    private void commitCandidate(String chinese) {
        // While composing, a non-null composed spell means the pick covers only part of the input:
        // it is pushed as a partial selection with a trailing apostrophe and composing goes on.
        if (state == InputState.STATE_INPUT) {
            String selectSpell = composeText(chinese);
            if (selectSpell != null) {
                String tmp = selectSpell;
                if (!selectSpell.endsWith("'")) {
                    tmp = selectSpell + "'";
                }
                pushSelectedSpell(chinese, selectSpell, tmp);
                return;
            }

            // Prepend the previously selected chinese.
            String tmp = topSelected();
            // A null composed spell means the pick ends the composition: earlier partial picks are
            // put in front, and the full phrase is stored with the whole digit input before it is
            // committed.
            if (!StringUtils.isBlank(tmp)) {
                chinese = tmp + chinese;
            }
            appCache.saveRecord(chinese, topInput(), TypeRecord.TYPE_2);
        }
        // Outside input state the text is committed as is, and every commit is followed by
        // prediction from it.
        commitString(chinese);
        predictCandidates(chinese);
    }

    /**
     * Initialize the stacks and the keyboard view.
     */
    private void setUp() {
        entryStack = new Stack();
        pickedStack = new Stack();
        appCache = LexiconDataManager.getInstance(context);

        if (lexicon != null) {
            // The lexicon is told which input method is active before any query.
            lexicon.setInputMethod(2);
        }

        symbolTexts = context.getResources().getStringArray(
                R.array.skb_9_path_symbol_chinese);

        // The toggle states and side list are set up here, and again in createContainer, which
        // builds a fresh container.
        ToggleStates skb = createSkb(keyboardManager.getEditorInfo());
        inputView.setSkbContainerType(2);
        applySkbToggle(skb);

        inputView.setSkbContainerTextList(symbolTexts);
        inputView.setSkbContainerTextListListener(candidateListener);

        if (null != skin) {
            inputView.setSkbContainerLanguageKeyIcon(skin
                    .getChineseKeyIcon());
        }
    }

    /**
     * Refresh candidate.
     */
    private void refreshCandidates() {
        // Re-queries the lexicon for the top snapshot and pushes the results to the view. An empty
        // stack, a snapshot with neither spell nor remaining digits, or a missing lexicon all
        // reset instead.
        InputSpell inputSpell = topEntry();
        if (null == inputSpell) {
            resetInputState();
            return;
        }

        String selectCand = inputSpell.getSelectedCandidate();
        String spell = inputSpell.getSelectedSpell();
        String strRemain = inputSpell.getRemainInputString();
        if (StringUtils.isBlank(spell)
                && StringUtils.isBlank(strRemain)) {
            resetInputState();
            return;
        } else {
            if (lexicon == null) {
                resetInputState();
                return;
            }

            // Get the candidate list corresponding to the spell and the remain input.
            candidates = lexicon.querySelect(spell, strRemain);
            String candSplit = lexicon.getCandSplit();
            logDebug("candSplit = " + candSplit);

            // lastCandidate holds the pinyin split beyond the selected spell: with spell "zhong"
            // and split "zhong'guo" it becomes "'guo". If the split does not start with the spell,
            // the whole split is used.
            if (spell != null && candSplit.indexOf(spell) == 0) {
                lastCandidate = candSplit.substring(spell.length());
            } else {
                lastCandidate = candSplit;
            }

            // delSpell is true when there is no selected spell.
            boolean delSpell = spell == null || spell.length() <= 0;
            inputView.setCandidates(selectCand, spell,
                    lastCandidate, candidates, delSpell,
                    inputSpell.getDispFirstIndex());

            // Update the prediction candidates.
            predictTexts = lexicon.getFirstPinyinParse();
            inputView.setSkbContainerTextList(predictTexts);

            // Switching into input state reapplies the toggle states only on the transition, not
            // on every refresh.
            if (state != InputState.STATE_INPUT) {
                state = InputState.STATE_INPUT;
                applySkbToggle(createSkb(keyboardManager.getEditorInfo()));
            }
        }
    }

    /**
     * Handle backspace.
     */
    private void handleBackspace() {
        // While composing, backspace undoes the last snapshot; if only one remains, the
        // composition is cancelled. In prediction it just leaves prediction, and only when idle
        // does it delete text in the editor.
        if (state == InputState.STATE_INPUT) {
            if (entryStack.size() > 1) {
                popLastEntry();
                refreshCandidates();
            } else {
                resetInputState();
            }
        } else if (state == InputState.STATE_PREDICT) {
            resetInputState();
        } else {
            deleteBackward();
        }
    }

    /**
     * Pop last entry.
     */
    private void popLastEntry() {
        // After popping, the newest pick is dropped only if the new top's selected candidate no
        // longer contains it; a blank selected candidate clears all picks.
        if (entryStack.size() > 0) {
            entryStack.pop();
            if (pickedStack.size() > 0) {
                String tmp = this.topSelected();
                if (StringUtils.isBlank(tmp)) {
                    pickedStack.removeAllElements();
                } else if (tmp.indexOf((String) pickedStack.lastElement()) < 0) {
                    pickedStack.pop();
                }
            }
        }
    }

    /**
     * Get the newst remain input string, null if the remain is null.
     * @return {@link String}
     */
    final String topRemain() {
        InputSpell inputSpell = topEntry();
        return null == inputSpell ? null : inputSpell.getRemainInputString();
    }

    /**
     * Get the current selected spell of the top, if any.
     * @return {@link String}
     */
    private String topSpelled() {
        InputSpell inputSpell = topEntry();
        return null == inputSpell ? null : inputSpell.getSelectedSpell();
    }

    /**
     * Get the newst selected candidate, if any. <code>null</code> would
     * be returned if the stack is empty.
     * @return {@link String}
     */
    final String topSelected() {
        InputSpell inputSpell = topEntry();
        return null == inputSpell ? null : inputSpell.getSelectedCandidate();
    }

    /**
     * Get the newst selected spell of all picked candidates, if any. <code>null</code> would
     * be returned if the stack is empty.
     * @return {@link String}
     */
    private String topSpellAll() {
        InputSpell inputSpell = topEntry();
        return null == inputSpell ? null : inputSpell.getSelectSpellAll();
    }

    /**
     * Get the newest input string.
     * @return {@link String}
     */
    private String topInput() {
        InputSpell inputSpell = topEntry();
        return null == inputSpell ? null : inputSpell.getInputString();
    }

    /**
     * Get the newst entry. <code>null</code> would be return if the entry
     * is empty.
     * @return entry, {@link InputSpell}
     */
    final InputSpell topEntry() {
        return (entryStack != null && entryStack.size() > 0) ? (InputSpell) entryStack
                .lastElement() : null;
    }

    @Override
    protected ToggleStates createSkb(EditorInfo editorInfo) {
        // Always a lowercase QWERTY toggle set; only the row label changes with the field: email
        // address and URI variations get their own labels, anything else or no editor info gets
        // the English row.
        ToggleStates skb = new ToggleStates(context);
        skb.setQwerty(true);
        skb.setUpperCase(false);

        updateEnterKeyLabel(skb, editorInfo);

        if (null == editorInfo) {
            skb.setRowLabel(R.string.skb_row_id_en);
        } else {
            int variation = editorInfo.inputType & EditorInfo.TYPE_MASK_VARIATION;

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
        logDebug("candidateStr = " + text);
        commitCandidate(text);
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyTap(SoftKey softKey, int repeat) {
        // Keys the base class handles are not processed here; every other tap is reported as
        // handled.
        if (super.onKeyTap(softKey, repeat)) {
            return true;
        }

        int code = softKey.getCode();
        if (KeyEvent.KEYCODE_DEL == code) {
            handleBackspace();
        } else if (code == KeyEvent.KEYCODE_ENTER) {
            boolean tmpKeyUp = getKeyboardReady();
            if (tmpKeyUp) {
                // Enter while composing commits the raw composition (selected text, selected spell
                // and the rest of the split) without apostrophes; otherwise, or when the keyboard
                // is not ready, it sends a newline. Both paths then reset.
                if (state == InputState.STATE_INPUT) {
                    String strResult = StringUtils.concatNonNull(StringUtils
                            .concatNonNull(topSelected(), topSpelled()), lastCandidate);
                    strResult = strResult.replaceAll("'", "");
                    commitString(strResult);
                } else {
                    sendChar('\n');
                }
            } else {
                sendChar('\n');
            }

            resetInputState();
        } else if (code == KeyEvent.KEYCODE_SPACE) {
            // Space picks the highlighted candidate while composing. In prediction it commits the
            // highlighted prediction and predicts again only if the setting allows, otherwise it
            // types a space and resets.
            if (state == InputState.STATE_INPUT) {
                String chinese = inputView.getCandidateContainerSelectedText();
                commitCandidate(chinese);
            } else if (state == InputState.STATE_PREDICT
                    && imeSettings.isSpaceSelectPredict()) {
                String chinese = inputView.getCandidateContainerSelectedText();
                commitString(chinese);
                predictCandidates(chinese);
            } else {
                commitString(" ");
                resetInputState();
            }
        } else if (code >= -12 && code <= -5) {

            // Digit keys are refused with a toast once selected candidate, selected spell and
            // remaining digits together reach 40 characters.
            InputSpell inputSpell = topEntry();
            int nSize = 0;
            if (null != inputSpell) {
                String temp = StringUtils.concatNonNull(inputSpell
                        .getSelectedCandidate(), inputSpell.getSelectedSpell(),
                        inputSpell.getRemainInputString());
                if (null != temp) {
                    nSize = temp.length();
                }
            }

            int InputStringMaxNum = 40;
            if (nSize >= InputStringMaxNum) {
                showToast(context.getString(R.string.inputStringMaxNum_prompt));
            } else {
                handleLabelKey(softKey);
            }
        }

        return true;
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return super.dispatchKeyUp(keyCode, event);
    }

    @Override
    protected void commitAndReset(String text) {
        // Any composition in progress (earlier picks plus the highlighted candidate) is committed
        // in front of text.
        String tmp = null;
        if (state == InputState.STATE_INPUT) {
            String chinese = inputView.getCandidateContainerSelectedText();
            tmp = StringUtils.concatNonNull(topSelected(), chinese);
        }
        commitString(StringUtils.concatNonNull(tmp, text));
        resetInputState();
    }

    @Override
    public int getSkbType() {
        return 570425344;
    }

    @Override
    protected int getLayoutResId() {
        return R.xml.skbl_pinyin_9_path;
    }

    @Override
    protected void initKeyboard() {
        // mode is set to 0 for this keyboard.
        mode = 0;
        return;
    }

    @Override
    protected void onCandidateClose() {
        // Closing the candidate bar acts as one backspace, undoing the last composition step.
        handleBackspace();
    }

    @Override
    public SkbViewContainer createContainer() {
        SkbViewContainer container = new SkbViewContainer(context);
        container.loadPrimaryKeyboard(getLayoutResId());
        // A bottom layout is loaded only when its id is not -1.
        if (getBottomLayoutResId() != -1) {
            container.loadSecondaryKeyboard(getBottomLayoutResId());
        }
        // A custom skin keeps its own background; the skin's colour is used only otherwise.
        if (!skin.isCustomSkin()) {
            container.setBackgroundColor(skin
                    .getBgColor(0));
        }
        container.setSkbToggleStates(createSkb(keyboardManager.getEditorInfo()));
        container.setLanguageKeyIcon(skin.getChineseKeyIcon());
        container.setTextList(symbolTexts);
        container.setSkbContainerType(2);
        return container;
    }

    @Override
    protected int getBottomLayoutResId() {
        return R.xml.skbl_pinyin_9_path_bottom;
    }
        
    @Override
    public void resetState() {
        super.resetState();
    }
    
    @Override
    public boolean resetInputState() {
        
        // The stacks are cleared and the symbol list restored only when the base reset reports
        // success; otherwise nothing here changes.
        if (!super.resetInputState()) {
            return false;
        }
        
        entryStack.removeAllElements();
        pickedStack.removeAllElements();
        inputView.setSkbContainerTextList(symbolTexts);
        return true;
    }

    @Override
    public void onClose() {
        // Closing with more than one snapshot steps back one entry instead of discarding the whole
        // composition.
        if (state == InputState.STATE_INPUT && entryStack.size() > 1) {
            handleBackspace();
        } else {
            resetInputState();
        }
    }

}
