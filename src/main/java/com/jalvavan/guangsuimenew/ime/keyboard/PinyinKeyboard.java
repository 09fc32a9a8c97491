/*
 * Turns soft-key taps into pinyin composition and commits Chinese text. Each letter or splitter
 * pushes a new InputSpell snapshot onto entryStack, holding the selected prefix, the remaining
 * pinyin, the full typed input and a display index, so backspace only has to pop back to the
 * previous snapshot. Every push calls refreshCandidates, which queries the lexicon with the
 * remaining pinyin and redraws the candidate bar. Picking a candidate either pushes a partial
 * selection, recorded in pickedStack, or commits the joined text, saves it to the user dictionary
 * and moves to predict state. Entering predict state clears both stacks.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.framework.utils.LogUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.LexiconDataManager;
import com.jalvavan.guangsuimenew.app.entity.TypeRecord;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.spell.InputSpell;
import com.jalvavan.guangsuimenew.ime.view.SkbViewContainer;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

import java.util.Stack;

/**
 * Pinyin keyboard. Composing state is a stack of InputSpell entries, and the top entry is the
 * current state. pickedStack holds the candidates the user picked that covered only part of the
 * typed pinyin.
 */
public class PinyinKeyboard extends BaseInputMethod {

    /**
     * 输入状态栈，栈顶部的元素是当前的输入状态。
     */
    private Stack entryStack;

    /**
     * 保存用户点选的候选词。
     */
    private Stack pickedStack;

    /**
     * Taken from LexiconDataManager in setUp; each fully committed candidate is saved here with
     * the whole typed pinyin under TYPE_1.
     */
    private LexiconDataManager userDict;

    /**
     * setUp reads lexicon, inputView, skin and keyboardManager, so it has to run after the
     * superclass constructor.
     */
    public PinyinKeyboard(Context context) {
        super(context);
        setUp();
    }

    /**
     * A candidate picked in the view takes the same commitCandidate path as the space key, so it
     * may become a partial selection instead of being committed.
     */
    @Override
    public void onSelect(int index, String candidateStr) {
        LogUtils.logInfo("candidateStr = ", candidateStr);
        commitCandidate(candidateStr);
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
        // With more than one snapshot, closing undoes only the last keystroke; with a single
        // snapshot, or outside input state, the whole composition is dropped.
        if (InputState.STATE_INPUT == state) {
            if (entryStack.size() > 1) {
                handleBackspace();
            } else {
                resetInputState();
            }
        } else {
            resetInputState();
        }
    }

    @Override
    public boolean resetInputState() {
        // Both stacks are cleared only when the superclass reset reports true; on false they keep
        // their contents.
        if (super.resetInputState()) {
            entryStack.removeAllElements();
            pickedStack.removeAllElements();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyTap(SoftKey softKey, int repeatCount) {
        // The superclass gets the first chance at the key; the method returns true in every case,
        // so the tap counts as handled even when nothing acts on it.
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
        // 以下，id的映射关系，需根据你自己的键盘定义修改此实现。
        int code = skc.getCode();
        if (KeyEvent.KEYCODE_DEL == code) {
            handleBackspace();
        } else if (KeyEvent.KEYCODE_A <= code && code <= KeyEvent.KEYCODE_Z) {
            InputSpell inputSpell = topEntry();
            // The length limit counts the selected Chinese prefix plus the pinyin not yet
            // converted, e.g. selection "你" with remaining "hao" counts 4; at 40 the key is
            // refused with a toast.
            int inputStringCount = 0;
            if (inputSpell != null) {
                String strTemp = StringUtils.concatNonNull(
                        inputSpell.getSelectedCandidate(),
                        inputSpell.getRemainInputString());
                if (strTemp != null) {
                    inputStringCount = strTemp.length();
                }
            }
            if (inputStringCount >= 40) {
                showToast(context.getString(R.string.inputStringMaxNum_prompt));
                return;
            }
            // Maps the key code to a lowercase letter, e.g. KEYCODE_C minus KEYCODE_A is 2, giving
            // 'c'.
            String inputString = "" + (char) (code - KeyEvent.KEYCODE_A + 'a'); // 小写
            if (inputSpell == null) {
                // The first letter starts a snapshot with no selection, where the remaining pinyin
                // and the full input are both that letter.
                pushEntry(null, inputString, inputString, -1);
            } else {
                String newRemainInputString = StringUtils.concatNonNull(
                        inputSpell.getRemainInputString(), inputString);
                String newInputString = StringUtils.concatNonNull(
                        inputSpell.getInputString(), inputString);
                // The new snapshot keeps the selection and adds the letter to both strings; the
                // old snapshot stays below it so backspace can return to it.
                pushEntry(inputSpell.getSelectedCandidate(),
                        newRemainInputString, newInputString, -1);
            }
        } else if (KeyEvent.KEYCODE_ENTER == code) {
            if (getKeyboardReady()) {
                if (InputState.STATE_INPUT == state) {
                    // lastCandidate is the composition text built in refreshCandidates (selected
                    // prefix plus split pinyin), committed with its apostrophes removed, e.g.
                    // "你hao'ma" becomes "你haoma".
                    commitString(lastCandidate.replaceAll("'", ""));
                } else {
                    sendChar('\n');
                }
            } else {
                sendChar('\n');
            }
            // Every enter ends the composition, whichever branch ran.
            resetInputState();
        } else if (KeyEvent.KEYCODE_SPACE == code) {
            if (InputState.STATE_INPUT == state) {
                // The highlighted candidate goes through commitCandidate, so space can also
                // produce a partial selection.
                commitCandidate(inputView.getCandidateContainerSelectedText());
            } else if (InputState.STATE_PREDICT == state
                    && imeSettings.isSpaceSelectPredict()) {
                String candidateStr = inputView
                        .getCandidateContainerSelectedText();
                commitString(candidateStr);
                // The committed prediction becomes the source of the next prediction query, so
                // pressing space repeatedly keeps chaining predictions.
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

    //特殊按键的响应事件
    private void handleSpecialKey(SoftKey skc, int repeatCount) {
        int code = skc.getCode();
        // Any other non-primary key code is ignored.
        if (-16 == code) {
            // 添加拼音分隔符
            appendSplitter();
        }
    }

    /**
     * 进入联想状态，根据已上屏的词查询联想词。
     *
     * @param remainInputStr
     *         已上屏的词
     */
    private void enterPredictState(String remainInputStr) {
        // Falls back to a full reset when there is no lexicon, prediction is off, the text is
        // blank or no predictions are found.
        ImeSettings settings = ImeSettings.getInstance(context);
        if (lexicon == null || !settings.isPredictEnabled()
                || StringUtils.isBlank(remainInputStr)) {
            resetInputState();
            return;
        }

        candidates = lexicon.getThinkVectorCandNodes(remainInputStr);
        if (candidates == null || candidates.length <= 0) {
            resetInputState();
            return;
        }
        inputView.setCandidateContainerToPredictState(candidates);
        // Only the first move into predict state clears the composing stacks and lastCandidate and
        // rebuilds the toggle states; later predictions just replace the candidate list.
        if (state != InputState.STATE_PREDICT) {
            state = InputState.STATE_PREDICT;
            lastCandidate = null;
            entryStack.removeAllElements();
            pickedStack.removeAllElements();
            applySkbToggle(createSkb(keyboardManager.getEditorInfo()));
        }
    }

    /**
     * 把选中的候选词压栈
     *
     * @param candidate
     *         候选词
     * @param spell
     *         拼音
     */
    private void pushSelectedCandidate(String candidate, String spell) {
        // Blank candidate or spell leaves both stacks unchanged.
        if (StringUtils.isBlank(candidate) || StringUtils.isBlank(spell)) {
            return;
        }
        InputSpell inputSpell = topEntry();
        if (inputSpell == null) {
            logWarning("selectedCandidatePushStack inputSpell == null");
            return;
        }
        // Selections accumulate: the new candidate is appended to the prefix already chosen.
        String selectedCandidate = StringUtils.concatNonNull(
                inputSpell.getSelectedCandidate(), candidate);
        String inputString = inputSpell.getInputString();
        String remainInputString = inputSpell.getRemainInputString();

        if (StringUtils.isBlank(remainInputString)) {
            logWarning("selectedCandidatePushStack remainInputString == null");
        } else {
            // 查找新的remainInput
            char[] preInput = remainInputString.toCharArray();
            char[] sps = spell.toCharArray();
            int i, k;
            // Both indexes start at 1, so the first letters are assumed to match; k advances only
            // when the next spell letter equals the next remaining letter. Example: remaining
            // "nihao" with spell "ni" leaves k at 2.
            for (i = 1, k = 1; i < sps.length; i++) {
                if (k < preInput.length && preInput[k] == sps[i]) {
                    k++;
                }
            }

            // One apostrophe right after the consumed part is skipped too, so remaining "ni'hao"
            // with spell "ni" ends with k at 3.
            if (k < preInput.length && "'".equals("" + preInput[k])) {
                k++;
            }
            String newRemainInputString = null;
            // When k reaches the end, no pinyin is left and the remainder stays null, which makes
            // refreshCandidates reset the state. Otherwise "nihao" with k 2 leaves "hao".
            if (k < preInput.length) {
                newRemainInputString = remainInputString.substring(k);
            }

            // The display index is the length of the earlier selection, e.g. "你" plus candidate
            // "好" gives 2 − 1 = 1.
            pushEntry(selectedCandidate, newRemainInputString, inputString, selectedCandidate.length() - candidate.length());

            // pickedStack grows only on this path, so it has one entry per partial selection.
            pickedStack.push(candidate);
        }
    }

    /**
     * Every push refreshes candidates at once, which resets everything if the new remaining pinyin
     * is blank.
     */
    private void pushEntry(String selectedCandidate, String newRemainInputString, String newInputString, int dispFirstIndex) {
        InputSpell entry = new InputSpell();
        entry.setSelectedCandidate(selectedCandidate);
        entry.setRemainInputString(newRemainInputString);
        entry.setInputString(newInputString);
        entry.setDispFirstIndex(dispFirstIndex);
        entryStack.push(entry);

        refreshCandidates();
    }

    /**
     * 提交选中的候选词。输入状态下，若候选词只对应部分拼音，则压栈继续输入；否则记录并上屏。
     *
     * @param candidateString
     *         选中的（候选）词
     */
    private void commitCandidate(String candidateString) {
        if (state == InputState.STATE_INPUT) { // 输入状态
            String spell = joinWithStack(candidateString);
            // A non-null spell from joinWithStack means the candidate covers only part of the
            // pinyin: it is pushed as a selection and nothing is committed yet.
            if (spell != null) {
                pushSelectedCandidate(candidateString, spell);
                return;
            }
            // On a full commit the earlier selection is prepended, e.g. "你" then "好" commits "你好",
            // saved with the whole input "nihao" from topInput.
            String prevString = topSelected();
            if (!StringUtils.isBlank(prevString)) {
                candidateString = prevString + candidateString;
            }
            // 记录候选词
            String remainInputString = topInput();
            userDict.saveRecord(candidateString, remainInputString,
                    TypeRecord.TYPE_1);
        }
        // Outside input state, for example on a predict click, the candidate is committed as is
        // and prediction continues from it.
        commitString(candidateString);
        enterPredictState(candidateString);
    }

    private String joinWithStack(String candidate) {
        // The picked candidates are passed in stack order, bottom first, with an empty third
        // argument; only whether correctSpell returns null matters to commitCandidate.
        int spellLength = pickedStack.size();
        String[] spells = new String[spellLength];
        pickedStack.toArray(spells);
        return correctSpell(candidate, spells, "");
    }

    private void setUp() {
        // Both stacks have to exist before the first push or reset touches them.
        entryStack = new Stack(); // 输入状态栈
        pickedStack = new Stack(); // 已选候选词的栈

        this.userDict = LexiconDataManager.getInstance(context);

        // 设置查询候选词的模式
        if (lexicon != null) {
            lexicon.setInputMethod(1);
        }

        // 更新候选状态栏
        inputView.setSkbContainerType(1);
        // Toggle states come from the editor currently attached to the keyboard manager.
        applySkbToggle(createSkb(keyboardManager.getEditorInfo()));
        // 语言键图标
        if (skin != null) {
            inputView.setSkbContainerLanguageKeyIcon(skin
                    .getChineseKeyIcon());
        }
    }

    private void refreshCandidates() {
        InputSpell inputSpell = topEntry();
        // Resets when there is no lexicon, no snapshot or no pinyin left; this is how a selection
        // that consumes all the pinyin ends the composition.
        if (lexicon == null || inputSpell == null) {
            resetInputState();
            return;
        }
        String remainInputString = inputSpell.getRemainInputString();
        if (StringUtils.isBlank(remainInputString)) {
            resetInputState();
            return;
        }

        // 查询候选词
        candidates = lexicon.queryNormal(remainInputString);
        // lastCandidate starts as the lexicon's split of the pinyin; a trailing apostrophe typed
        // by the user is re-added and the selected prefix is put in front.
        lastCandidate = lexicon.getCandSplit();

        String endSplitter = remainInputString.substring(remainInputString
                .length() - 1);
        if ("'".equals(endSplitter)) {
            lastCandidate = lastCandidate + endSplitter;
        }
        String candidate = inputSpell.getSelectedCandidate();
        if (!StringUtils.isBlank(candidate)) {
            lastCandidate = candidate + lastCandidate;
        }

        inputView.setCandidateItems(lastCandidate, candidates, true,
                inputSpell.getDispFirstIndex());
        // Toggle states are rebuilt only when entering input state, not on every keystroke.
        if (state != InputState.STATE_INPUT) {
            state = InputState.STATE_INPUT;
            applySkbToggle(createSkb(keyboardManager.getEditorInfo()));
        }
    }

    /**
     * 在剩余拼音串末尾添加分隔符'
     */
    private void appendSplitter() {
        // A splitter is added only during input with pinyin left, and never twice in a row: "ni'"
        // stays "ni'".
        String reminString = topRemain();
        if (state == InputState.STATE_INPUT && reminString != null
                && reminString.length() > 0) {
            String endSplitter = reminString.substring(reminString.length() - 1);
            if (!"'".equals(endSplitter)) {
                String newRemainString = reminString + "'";
                // 用户的输入源
                String inputString = topInput();
                String newInputString = inputString + "'";
                String selectedCandi = topSelected();
                pushEntry(selectedCandi, newRemainString, newInputString, -1);
            }
        }
    }

    // 删除键的处理
    private void handleBackspace() {
        if (InputState.STATE_INPUT == state) {
            // Popping the top snapshot and querying again restores the previous keystroke's view;
            // the bottom snapshot, the first letter, is never popped but reset instead. Outside
            // input and predict the editor text is deleted.
            if (entryStack.size() > 1) {
                popLastEntry();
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
     * 弹出栈顶的输入状态
     */
    private void popLastEntry() {
        // pickedStack is popped only when its top candidate no longer appears in the new top's
        // selection. A blank selection clears it entirely.
        if (entryStack.size() > 0) {
            entryStack.pop();
            if (pickedStack.size() > 0) {
                String spellsString = topSelected();
                if (StringUtils.isBlank(spellsString)) {
                    pickedStack.removeAllElements();
                } else {
                    // Example: selections "你" then "你好" with picked ["你", "好"]; after one
                    // backspace the top selection is "你", "好" is not found in it, so it is popped.
                    if (spellsString
                            .indexOf((String) pickedStack.lastElement()) < 0) {
                        pickedStack.pop();
                    }
                }
            }
        }
    }

    /**
     * @return 剩余的拼音串
     */
    private String topRemain() {
        InputSpell entry = topEntry();
        if (entry == null) {
            return null;
        }
        return entry.getRemainInputString();
    }

    /**
     * 返回已经选择的候选词。
     *
     * @return 已选择的候选词
     */
    private String topSelected() {
        InputSpell entry = topEntry();
        if (entry == null) {
            return null;
        }
        return entry.getSelectedCandidate();
    }

    /**
     * 返回用户最后一次真正的输入源，拼音全串。<br>
     * 相当于用户的真正的原始输入字符串。
     *
     * @return 拼音全串
     */
    private String topInput() {
        InputSpell entry = topEntry();
        if (entry == null) {
            return null;
        }
        return entry.getInputString();
    }

    private InputSpell topEntry() {
        // The stack's last element is its top; a missing or empty stack gives null, and topRemain,
        // topSelected and topInput pass that null on.
        if (entryStack == null || entryStack.size() <= 0) {
            return null;
        }
        InputSpell entry = (InputSpell) entryStack.lastElement();
        return entry;
    }

    @Override
    protected ToggleStates createSkb(EditorInfo editorInfo) {
        // The keyboard is always lowercase qwerty; the row label is chosen from the input-type
        // variation bits, and a null editor gets the English row.
        ToggleStates skb = new ToggleStates(context);
        skb.setQwerty(true);
        skb.setUpperCase(false);
        updateEnterKeyLabel(skb, editorInfo);
        if (null == editorInfo) {// 若类型为空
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
        return 587202560;
    }

    @Override
    protected int getLayoutResId() {
        // Missing layout metrics count as portrait.
        if (layoutMetrics == null || layoutMetrics.isPortrait()) {
            return R.xml.skbl_pinyin_qwerty;
        } else {
            return R.xml.skbl_pinyin_qwerty_horizontal_screen;
        }
    }

    @Override
    protected void initKeyboard() {
        mode = 0;
    }

    @Override
    protected void commitAndReset(String str) {
        // In input state the selected prefix and the highlighted candidate are committed before
        // str, e.g. "你" + "好" + "," gives "你好,"; otherwise inputText stays null. The composition
        // is reset in both cases.
        String inputText = null;
        if (state == InputState.STATE_INPUT) {
            String candidateStr = inputView.getCandidateContainerSelectedText();
            inputText = StringUtils.concatNonNull(topSelected(),
                    candidateStr);
        }
        commitString(StringUtils.concatNonNull(inputText, str));
        resetInputState();
    }

    @Override
    protected void onCandidateClose() {
        // Closing the candidate bar behaves like a backspace press.
        handleBackspace();
    }

    @Override
    public SkbViewContainer createContainer() {
        SkbViewContainer viewContainer = new SkbViewContainer(context);

        viewContainer.loadPrimaryKeyboard(getLayoutResId());
        // The secondary keyboard is loaded only when a bottom layout exists, that is, when the id
        // is not -1.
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
        //中文拼音类处理
        viewContainer.setSkbContainerType(1);
        return viewContainer;
    }
}
