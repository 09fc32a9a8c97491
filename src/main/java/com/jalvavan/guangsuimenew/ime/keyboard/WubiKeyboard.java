/*
 * Builds a shape-code string in inputBuffer from soft-key letters and shows the lexicon's
 * candidates for it. Commits happen on space, on a candidate pick, and automatically when a
 * four-letter code has exactly one candidate or when a fifth letter arrives while the previous
 * code had candidates. Each commit in input state is recorded in the user dictionary under TYPE_3
 * and then drives prediction. There is no snapshot stack: backspace trims one letter and queries
 * again, and candidates doubles as the previous query's result for the auto-commit rules.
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
import com.jalvavan.guangsuimenew.ime.view.SkbViewContainer;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

public class WubiKeyboard extends BaseInputMethod {

    /**
     * Receives each committed word together with the code letters that produced it.
     */
    private LexiconDataManager userDict;

    public WubiKeyboard(Context context) {
        super(context);
        setUp();
    }

    /**
     * In input state the picked text is cut at its first ASCII letter, e.g. "工a" keeps "工", and
     * that part is recorded with the whole code.
     */
    @Override
    public void onSelect(int index, String candidateStr) {
        logMessage("candidateStr = " + candidateStr);
        if (state == InputState.STATE_INPUT) {
            candidateStr = extractLeadingCode(candidateStr);
            correctSpell(candidateStr, new String[0], "");
            userDict.saveRecord(candidateStr, inputBuffer, TypeRecord.TYPE_3);
        }
        commitString(candidateStr);
        enterPredictState(candidateStr);
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return super.dispatchKeyUp(keyCode, event);
    }

    @Override
    public void onClose() {
        if (InputState.STATE_INPUT == state) {
            // A code longer than one letter loses only its last letter; a single letter, or any
            // other state, resets.
            if (inputBuffer.length() > 1) {
                handleBackspace();
            } else {
                resetInputState();
            }
        } else {
            resetInputState();
        }
    }

    @Override
    public boolean onKeyTap(SoftKey softKey, int repeatCount) {
        // The superclass handles the key first, and the tap is always reported as handled.
        if (!super.onKeyTap(softKey, repeatCount)) {
            if (softKey.isPrimaryKey()) {
                handleKeyCode(softKey, repeatCount);
            } else {
                handleSpecialKey(softKey, repeatCount);
            }
        }
        return true;
    }

    private void handleKeyCode(SoftKey skc, int repeatCount) {
        int code = skc.getCode();
        if (KeyEvent.KEYCODE_DEL == code) {
            handleBackspace();
        } else if (KeyEvent.KEYCODE_A <= code && code <= KeyEvent.KEYCODE_Z) {
            // Each letter extends the code and queries again, which may commit automatically.
            String inputString = "" + (char) (code - KeyEvent.KEYCODE_A + 'a');
            if (inputBuffer == null) {
                inputBuffer = inputString;
            } else {
                inputBuffer = inputBuffer + inputString;
            }
            refreshCandidates();
        } else if (KeyEvent.KEYCODE_ENTER == code) {
            if (getKeyboardReady()) {
                if (InputState.STATE_INPUT == state) {
                    // Enter in input state commits the raw code letters, not a candidate.
                    commitString(inputBuffer);
                } else {
                    sendChar('\n');
                }
            } else {
                sendChar('\n');
            }
            resetInputState();
        } else if (KeyEvent.KEYCODE_SPACE == code) {
            if (InputState.STATE_INPUT == state
                    || (InputState.STATE_PREDICT == state && imeSettings
                    .isSpaceSelectPredict())) {
                // The highlighted candidate is cut at its first ASCII letter; the word is recorded
                // only in input state and only when some text remains after the cut.
                String candidateStr = extractLeadingCode(inputView
                        .getCandidateContainerSelectedText());
                commitString(candidateStr);
                if (state == InputState.STATE_INPUT && candidateStr != null) {
                    correctSpell(candidateStr, new String[0], "");
                    userDict.saveRecord(candidateStr, this.inputBuffer,
                            TypeRecord.TYPE_3);
                }
                enterPredictState(candidateStr);
            } else {
                commitString(" ");
                resetInputState();
            }
        } else {
            String str = null;
            switch (code) {
                case KeyEvent.KEYCODE_COMMA:
                    str = ",";
                    break;
                case KeyEvent.KEYCODE_PERIOD:
                    str = ".";
                    break;
                case KeyEvent.KEYCODE_APOSTROPHE:
                    str = "'";
                    break;
                case KeyEvent.KEYCODE_AT:
                    str = "@";
                    break;
                case KeyEvent.KEYCODE_SLASH:
                    str = "/";
                    break;
                default:
                    break;
            }
            commitString(str);
        }
    }

    /**
     * Non-primary keys have no action here.
     */
    private void handleSpecialKey(SoftKey skc, int repeatCount) {
    }

    /**
     * Same fallbacks as the pinyin prediction: no lexicon, prediction off, blank text or no
     * predictions all reset.
     */
    private void enterPredictState(String str) {
        ImeSettings settings = ImeSettings.getInstance(context);
        if (lexicon == null || !settings.isPredictEnabled()
                || StringUtils.isBlank(str)) {
            resetInputState();
            return;
        }
        candidates = lexicon.getThinkVectorCandNodes(str);
        if (candidates == null || candidates.length <= 0) {
            resetInputState();
            return;
        }
        inputView.setCandidateContainerToPredictState(candidates);
        if (state != InputState.STATE_PREDICT) {
            state = InputState.STATE_PREDICT;
            // Clearing the code on entry means the next letter starts a fresh code.
            inputBuffer = null;
            lastCandidate = null;
            applySkbToggle(createSkb(keyboardManager.getEditorInfo()));
        }
    }

    /**
     * 提取候选文本开头的部分，遇到字母即停止
     */
    private String extractLeadingCode(String srcStr) {
        String inputCode = null;
        // Blank input, or text whose first character is an ASCII letter, gives null.
        if (StringUtils.isBlank(srcStr)) {
            return inputCode;
        }
        char[] carray = srcStr.toCharArray();
        int csize = carray.length;
        for (int i = 0; i < csize; i++) {
            if (StringUtils.isAsciiLetter(carray[i])) {
                break;
            }
            inputCode = StringUtils.concatNonNull(inputCode, carray[i] + "");
        }
        return inputCode;
    }

    private void setUp() {
        this.userDict = LexiconDataManager.getInstance(context);

        // 设置查询候选词的模式
        if (lexicon != null) {
            lexicon.setInputMethod(3);
        }

        // The toggle states are built before the container type is set and then applied.
        ToggleStates skb = createSkb(keyboardManager.getEditorInfo());
        // 更新候选状态栏
        inputView.setSkbContainerType(1);
        applySkbToggle(skb);
        // 语言键图标
        if (skin != null) {
            inputView.setSkbContainerLanguageKeyIcon(skin
                    .getChineseKeyIcon());
        }
    }

    private void refreshCandidates() {
        // An empty code ends composition.
        if (lexicon == null || inputBuffer == null || inputBuffer.length() <= 0) {
            resetInputState();
            return;
        }
        // candidates here still hold the shorter code's result. Example: "abcd" found nothing and
        // 'e' is typed, so the first four letters are dropped and the code becomes "e".
        if ((candidates == null || candidates.length == 0)
                && inputBuffer.length() == 5) {
            inputBuffer = inputBuffer.substring(4);
        } else if (candidates != null && candidates.length > 0
                && inputBuffer.length() > 4) {
            commitString(candidates[0]);
            correctSpell(candidates[0], new String[0], "");
            userDict.saveRecord(candidates[0],
                    inputBuffer.substring(0, inputBuffer.length() - 1),
                    TypeRecord.TYPE_3);
            inputBuffer = inputBuffer.substring(inputBuffer.length() - 1);
        }
        candidates = lexicon.queryNormal(inputBuffer);
        // A four-letter code with exactly one candidate is committed without waiting for space.
        if (candidates != null && candidates.length == 1
                && inputBuffer.length() == 4) {
            commitString(candidates[0]);
            correctSpell(candidates[0], new String[0], "");
            userDict.saveRecord(candidates[0], inputBuffer, TypeRecord.TYPE_3);
            enterPredictState(candidates[0]);
        } else {
            // The raw code is shown as the composition text, with -1 as the display index.
            lastCandidate = inputBuffer;
            inputView.setCandidateItems(lastCandidate, candidates,
                    true, -1);
            if (state != InputState.STATE_INPUT) {
                state = InputState.STATE_INPUT;
                applySkbToggle(createSkb(keyboardManager.getEditorInfo()));
            }
        }
    }

    /**
     * 删除键的处理：删除一个编码字符
     */
    private void handleBackspace() {
        if (state == InputState.STATE_INPUT) {
            // Only one letter is removed; the query then runs on the shorter code, and with one
            // letter left the state resets instead.
            if (this.inputBuffer.length() > 1) {
                inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
                refreshCandidates();
            } else {
                resetInputState();
            }
        } else if (InputState.STATE_PREDICT == state) {
            resetInputState();
        } else {
            deleteBackward();
        }
    }

    /**
     * 根据输入框类型创建软键盘
     */
    @Override
    protected ToggleStates createSkb(EditorInfo editorInfo) {
        // Same lowercase qwerty choice as the pinyin keyboard; the row label follows the variation
        // bits and falls back to English.
        ToggleStates skb = new ToggleStates(context);
        skb.setQwerty(true);
        skb.setUpperCase(false);
        updateEnterKeyLabel(skb, editorInfo);
        if (editorInfo == null) {// 若类型为空
            skb.setRowLabel(R.string.skb_row_id_en);
        } else {
            int typeNoClass = editorInfo.inputType
                    & EditorInfo.TYPE_MASK_VARIATION;
            if (typeNoClass == 0x20) {
                skb.setRowLabel(R.string.skb_row_id_emailaddress);
            } else if (typeNoClass == 0x10) {
                skb.setRowLabel(R.string.skb_row_id_uri);
            } else {
                skb.setRowLabel(R.string.skb_row_id_en);
            }
        }
        return skb;
    }

    @Override
    public int getSkbType() {
        return 603979776;
    }

    @Override
    protected int getLayoutResId() {
        // Missing layout metrics count as portrait.
        if (layoutMetrics == null || layoutMetrics.isPortrait()) {
            return R.xml.skbl_wubi_qwerty;
        } else {
            return R.xml.skbl_wubi_qwerty_horizontal_screen;
        }
    }

    @Override
    protected void initKeyboard() {
        mode = 0;
    }

    @Override
    protected void commitAndReset(String str) {
        // In input state the leading part of the highlighted candidate is committed before str;
        // there is no earlier selection to prepend here.
        String inputText = null;
        if (state == InputState.STATE_INPUT) {
            String candidateStr = inputView.getCandidateContainerSelectedText();
            inputText = extractLeadingCode(candidateStr);
        }
        commitString(StringUtils.concatNonNull(inputText, str));
        resetInputState();
    }

    @Override
    protected void onCandidateClose() {
        // Closing the candidate bar removes one code letter, as backspace does.
        handleBackspace();
    }

    @Override
    public SkbViewContainer createContainer() {
        SkbViewContainer viewContainer = new SkbViewContainer(context);

        viewContainer.loadPrimaryKeyboard(getLayoutResId());
        // A secondary keyboard is added only when a bottom layout id other than -1 exists.
        if (getBottomLayoutResId() != -1) {
            viewContainer.loadSecondaryKeyboard(getBottomLayoutResId());
        }
        if (!skin.isCustomSkin()) {
            viewContainer.setBackgroundColor(skin
                    .getBgColor(0));
        }
        viewContainer
                .setSkbToggleStates(createSkb(keyboardManager.getEditorInfo()));
        viewContainer
                .setLanguageKeyIcon(skin.getChineseKeyIcon());
        viewContainer.setSkbContainerType(1);
        return viewContainer;
    }
}
