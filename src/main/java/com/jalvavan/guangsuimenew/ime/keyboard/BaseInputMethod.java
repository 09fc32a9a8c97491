/*
 * Shared behaviour for every soft keyboard. The constructor gathers the lexicon, settings,
 * metrics, skin and keyboard-manager singletons; only when the manager exists does it build the
 * InputViewContainer, register itself as its listener and load the subclass layouts. Text leaves
 * through commitString, sendChar, setComposing and deleteBackward, via the manager's input
 * connection or service. Toolbar clicks and special key codes open popups that are created on
 * first use and kept in fields, and hardware key events are offered to each popup before the input
 * view. Keyboard-type requests pass through switchKeyboardType and applyEditorAction, which reset
 * state before the manager switches.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.app.TypeRecordManager;
import com.jalvavan.guangsuimenew.app.util.StatUtils;
import com.jalvavan.guangsuimenew.ime.ImeKeyboardManager;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconApi;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;
import com.jalvavan.guangsuimenew.ime.view.AdjustImeSizePopup;
import com.jalvavan.guangsuimenew.ime.view.CandidateActionListener;
import com.jalvavan.guangsuimenew.ime.view.CandidateSizeChangeWindow;
import com.jalvavan.guangsuimenew.ime.view.CandidateViewContainer;
import com.jalvavan.guangsuimenew.ime.view.CandidateViewListener;
import com.jalvavan.guangsuimenew.ime.view.EmojiPopupWindow;
import com.jalvavan.guangsuimenew.ime.view.ImeSelectPopup;
import com.jalvavan.guangsuimenew.ime.view.InputViewContainer;
import com.jalvavan.guangsuimenew.ime.view.KeyLongPressListener;
import com.jalvavan.guangsuimenew.ime.view.SettingCallback;
import com.jalvavan.guangsuimenew.ime.view.SettingPopup;
import com.jalvavan.guangsuimenew.ime.view.SkbViewContainer;
import com.jalvavan.guangsuimenew.ime.view.SymbolPopup;
import com.jalvavan.guangsuimenew.ime.view.SymbolPopupListener;
import com.jalvavan.guangsuimenew.ime.view.TextOperatePopup;
import com.jalvavan.guangsuimenew.ime.view.ValueChangeListener;
import com.jalvavan.guangsuimenew.ime.widget.AnchoredPopupWindow;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

public abstract class BaseInputMethod extends ManagerBase
        implements SettingCallback, KeyLongPressListener, CandidateViewListener {
    protected Context context;
    protected String[] candidates;
    /**
     * Starts at STATE_IDLE, and resetInputState returns it there. updateEnterKeyLabel copies it
     * into the manager and skips action labels while it is STATE_INPUT or STATE_PREDICT.
     */
    protected InputState state;
    /**
     * May be null when peekInstance finds no instance; correctSpell then returns null.
     */
    protected LexiconApi lexicon;
    protected InputViewContainer       inputView;
    protected ImeSettings              imeSettings;
    protected ImeLayoutMetrics         layoutMetrics;
    protected KeyboardSkin             skin;
    /**
     * When this is null at construction, inputView is never built, so the methods that check
     * inputView do nothing.
     */
    protected ImeKeyboardManager       keyboardManager;
    /**
     * inputBuffer, lastCandidate and candidates are cleared to null together by resetInputState.
     */
    protected String                   inputBuffer;
    protected String                   lastCandidate;
    /**
     * Holds what the container reports after applySkbToggle, which need not be the object that was
     * passed in.
     */
    protected ToggleStates             currentSkb;
    protected int                      mode;
    /**
     * Set true on every updateEnterKeyLabel call, and set false only when that call puts an action
     * label on the enter key.
     */
    private boolean                    keyboardReady;
    /**
     * The popups below stay null until first shown. The option, text-operation and setting popups
     * are replaced when asked to show at a different anchor view.
     */
    private ImeSelectPopup             optionPopup;
    private TextOperatePopup           textOperatePopup;
    private SettingPopup               settingPopup;
    private SymbolPopup                symbolPopup;
    private CandidateSizeChangeWindow  candidateSizePopup;
    /**
     * These listeners are field initializers, so they exist before the constructor body registers
     * keyboardTypeListener with the input view.
     */
    private SymbolPopupListener        symbolListener     = new SymbolListener(this);
    private CandidateActionListener    emojiListener      = new EmojiListener(this);
    private EmojiPopupWindow           emojiPopup;
    private ValueChangeListener        keyboardTypeListener = new KeyboardTypeListener(this);
    /**
     * One Toast is reused, so each message replaces the previous text instead of creating a new
     * toast.
     */
    private Toast                      toast;
    private AdjustImeSizePopup         adjustSizePopup;

    @Override // com.jalvavan.guangsuimenew.ime.view.KeyLongPressListener
    public boolean onKeyLongPress(SoftKey softKey) {
        if (softKey != null) {
            log("onProcessSoftKeyLongTimePress: code = " + softKey.getCode() + ", TopLabel = " + softKey.getTopLabel() + ", Label = " + softKey.getLabel());
            commitAndReset(softKey.getTopLabel());
        }
        return true;
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onDismiss() {
        // Asks the input method service to hide the whole keyboard window.
        this.keyboardManager.getImeService().requestHideSelf(0);
    }

    public abstract int getSkbType();

    public BaseInputMethod(Context context) {
        this.context = context;
        this.candidates = null;
        this.state = InputState.STATE_IDLE;
        this.lexicon = LexiconOperation.peekInstance();
        this.imeSettings = ImeSettings.getInstance(this.context);
        this.layoutMetrics = ImeLayoutMetrics.getInstance(this.context);
        this.skin = KeyboardSkin.getInstance(this.context);
        this.keyboardManager = ImeKeyboardManager.getInstance();
        if (this.keyboardManager != null) {
            this.inputView = new InputViewContainer(this.context);
            this.inputView.setCandidateContainerListener(this);
            this.inputView.setSkbContainerListener(this);
            this.inputView.setInputViewContainerListener(this.keyboardTypeListener);
            // Listeners are attached before the layouts load, so the container can report events
            // as soon as its keyboards exist.
            this.inputView.loadSkbContainerPrimaryKeyboard(getLayoutResId());
            // A return of -1 from getBottomLayoutResId, the default, means no secondary keyboard
            // is loaded.
            if (getBottomLayoutResId() != -1) {
                this.inputView.loadSkbContainerSecondaryKeyboard(getBottomLayoutResId());
            }
            // initKeyboard runs inside this superclass constructor, so a subclass's own field
            // initializers and constructor body have not run yet when it is called.
            initKeyboard();
        }
    }

    protected void sendChar(char c) {
        // Unlike commitString, this goes through the service's sendKeyChar and is not recorded in
        // StatUtils or TypeRecordManager.
        this.keyboardManager.getImeService().sendKeyChar(c);
    }

    /**
     * Returns the corrected pinyin only when selectCandidate fails, and null when it succeeds,
     * when there is no lexicon, or when candidate is null.
     */
    protected String correctSpell(String candidate, String[] pickedParts, String selectedSpell) {
        if (this.lexicon == null || candidate == null) {
            return null;
        }
        if (!this.lexicon.selectCandidate(candidate, pickedParts, selectedSpell)) {
            return this.lexicon.getSelectCandPinyin(candidate);
        }
        return null;
    }

    protected void setComposing(CharSequence charSequence, int newCursorPosition) {
        // Composing text is passed straight to the input connection and, unlike commitString, is
        // not recorded.
        this.keyboardManager.getInputConnection().setComposingText(charSequence, newCursorPosition);
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onToolbarClick(int type, View view, CandidateViewContainer candidateViewContainer) {
        // Any toolbar button other than 3 only closes an open emoji popup; it takes a second tap to
        // run its own action.
        if (type != 3 && this.emojiPopup != null && this.emojiPopup.isShowing()) {
            hideEmojiPopup();
            return;
        }
        // Type 3 reaches here even while the emoji popup is showing, so showEmojiPopup shows it
        // again at freshly computed offsets; unknown types are ignored.
        switch (type) {
            case 1:
                showOptionPopup(0, view, candidateViewContainer);
                return;
            case 2:
                showTextOperatePopup(0, view, candidateViewContainer);
                return;
            case 3:
                showEmojiPopup(view, candidateViewContainer);
                return;
            case 4:
                showSettingPopup(0, view, candidateViewContainer);
                return;
            default:
                return;
        }
    }

    protected void commitString(String str) {
        // Null or empty strings are dropped before any commit or record. Cursor position 1 puts
        // the cursor right after the inserted text, and every non-empty commit is appended to the
        // type record and saved at once.
        if (str != null && str.length() > 0) {
            this.keyboardManager.getInputConnection().commitText(str, 1);
            StatUtils.recordActiveUser(this.context, str.length());
            TypeRecordManager instance = TypeRecordManager.getInstance(this.context);
            if (instance != null) {
                instance.appendRecord(str);
                instance.save();
            }
        }
    }

    protected void updateEnterKeyLabel(ToggleStates toggleStates, EditorInfo editorInfo) {
        // keyboardReady becomes true up front, and the branches below set it false only when they
        // place an action label. Null arguments leave it true without touching the manager.
        this.keyboardReady = true;
        if (toggleStates != null && editorInfo != null) {
            this.keyboardManager.setInputState(this.state);
            int action = editorInfo.imeOptions & 1073742079;
            // While composing or predicting, the enter key keeps whatever label the toggle state
            // already has.
            if (this.state == InputState.STATE_INPUT || this.state == InputState.STATE_PREDICT) {
                return;
            }
            // Example: imeOptions IME_ACTION_SEARCH gives the search label and sets keyboardReady
            // false. A masked value that matches none of the five actions leaves the label alone
            // and keyboardReady true.
            if (action == EditorInfo.IME_ACTION_GO) {
                toggleStates.setToggleLabel(R.string.skb_toggle_enter_go);
                this.keyboardReady = false;
            } else if (action == EditorInfo.IME_ACTION_SEARCH) {
                toggleStates.setToggleLabel(R.string.skb_toggle_enter_search);
                this.keyboardReady = false;
            } else if (action == EditorInfo.IME_ACTION_SEND) {
                toggleStates.setToggleLabel(R.string.skb_toggle_enter_send);
                this.keyboardReady = false;
            } else if (action == EditorInfo.IME_ACTION_NEXT) {
                // The flag bits must equal the multi-line flag alone to suppress the Next label,
                // so multi-line combined with another text flag still shows it.
                if ((editorInfo.inputType & EditorInfo.TYPE_MASK_FLAGS) != EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE) {
                    toggleStates.setToggleLabel(R.string.skb_toggle_enter_next);
                    this.keyboardReady = false;
                }
            } else if (action == EditorInfo.IME_ACTION_DONE) {
                toggleStates.setToggleLabel(R.string.skb_toggle_enter_done);
                this.keyboardReady = false;
            }
        }
    }

    protected boolean getKeyboardReady() {
        return this.keyboardReady;
    }

    protected void commitAndReset(String str) {
        // The reset follows the commit, so the string is written before the view and toggle state
        // are rebuilt.
        commitString(str);
        resetInputState();
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onCandidateTextSizeClick() {
        showCandidateSizePopup();
    }

    protected void showToast(String str) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this.context, str, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(str);
        }
        this.toast.show();
    }

    protected void applySkbToggle(ToggleStates toggleStates) {
        // Without an input view nothing is applied, and currentSkb keeps its old value.
        if (this.inputView != null) {
            this.inputView.setSkbContainerSkbToggleStates(toggleStates);
            this.currentSkb = this.inputView.getSkbContainerSkbCurrentToggleStates();
        }
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onAdjustHeightClick() {
        showAdjustSizePopup();
    }

    // Deletes two chars when the two chars before the cursor form one code point.
    protected void deleteBackward() {
        if (this.keyboardManager != null) {
            InputConnection inputConnection = this.keyboardManager.getInputConnection();
            if (inputConnection != null) {
                // Selected text is replaced by an empty commit instead of by deleting surrounding
                // text.
                if (inputConnection.getSelectedText(0) != null) {
                    inputConnection.commitText("", 0);
                    return;
                }
                CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(2, 0);
                // Example: with "ab" before the cursor the code point count is 2, so one char is
                // deleted; when the two chars are one surrogate pair the count is 1, so both are
                // deleted. With zero or one char before the cursor, or a null result, one char is
                // requested.
                inputConnection.deleteSurroundingText((textBeforeCursor == null || textBeforeCursor.length() <= 1 || Character.codePointCount(textBeforeCursor, 0, 2) != 1) ? 1 : 2, 0);
            }
        }
    }

    public InputViewContainer getInputViewContainer() {
        return this.inputView;
    }

    /**
     * Any type different from the current one ends in applyEditorAction. The four pinyin and
     * English types listed below are also saved as the current orientation's preferred mode before
     * the switch.
     */
    void switchKeyboardType(int skbType) {
        if (skbType != getSkbType()) {
            // Without layout metrics no preference is saved, but the switch still happens.
            if (this.layoutMetrics != null) {
                if (skbType == 570425344) {
                    // In portrait the code writes the vertical setting and otherwise the
                    // horizontal one, so each orientation remembers its own 9-key or 26-key
                    // choice.
                    if (this.layoutMetrics.isPortrait()) {
                        SettingActivity.setPinyinVerticalMode(this.context, "9");
                    } else {
                        SettingActivity.setPinyinHorizontalMode(this.context, "9");
                    }
                } else if (skbType == 587202560) {
                    if (this.layoutMetrics.isPortrait()) {
                        SettingActivity.setPinyinVerticalMode(this.context, "26");
                    } else {
                        SettingActivity.setPinyinHorizontalMode(this.context, "26");
                    }
                } else if (skbType == 301989888) {
                    if (this.layoutMetrics.isPortrait()) {
                        SettingActivity.setEnglishVerticalMode(this.context, "9");
                    } else {
                        SettingActivity.setEnglishHorizontalMode(this.context, "9");
                    }
                } else if (skbType == 318767104) {
                    if (this.layoutMetrics.isPortrait()) {
                        SettingActivity.setEnglishVerticalMode(this.context, "26");
                    } else {
                        SettingActivity.setEnglishHorizontalMode(this.context, "26");
                    }
                }
            }
            applyEditorAction(skbType);
        }
    }

    /**
     * The popup is measured once, at creation, to the input view's width and its height less the
     * spell pop offset, and it is shown with that same vertical offset.
     */
    private void showSymbolPopup(int kind, long delay) {
        if (this.inputView != null) {
            if (this.symbolPopup == null) {
                this.symbolPopup = new SymbolPopup(this.context, this.inputView, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
                this.symbolPopup.measureContent(this.inputView.getWidth(), this.inputView.getHeight() - this.skin.getSpellPopOffset());
                this.symbolPopup.setListener(this.symbolListener);
            }
            this.symbolPopup.selectKind(kind);
            this.symbolPopup.resetLock();
            int[] offset = {0, this.skin.getSpellPopOffset() + 0};
            if (this.symbolPopup.isShowing()) {
                this.symbolPopup.showAtAnchorWithDelay(delay, offset, -1, -1);
            } else {
                this.symbolPopup.showAtAnchorWithDelay(delay, offset);
            }
        }
    }

    private void showOptionPopup(long delay, View view, CandidateViewContainer candidateViewContainer) {
        // The popup is created on first use with this anchor, so the check below recreates it only
        // when a later call passes a different view; the old popup is dismissed first.
        if (this.optionPopup == null) {
            this.optionPopup = new ImeSelectPopup(this.context, view, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        }
        if (view != this.optionPopup.getAnchorView()) {
            hideOptionPopup();
            this.optionPopup = new ImeSelectPopup(this.context, view, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        }
        // The current keyboard type is passed so the popup can mark it, and a new
        // OptionSelectListener is attached on every show.
        this.optionPopup.selectMode(getSkbType());
        this.optionPopup.setListener(new OptionSelectListener(this));
        showPopupAt(delay, this.optionPopup, candidateViewContainer);
    }

    /**
     * Measures the popup to the screen width and scaled toolbar height on each call. It centres
     * the popup horizontally on its anchor, and its vertical offset is the distance from the
     * anchor's top to the candidate container's bottom.
     */
    private void showPopupAt(long delay, AnchoredPopupWindow anchoredPopupWindow, CandidateViewContainer candidateViewContainer) {
        if (anchoredPopupWindow != null) {
            anchoredPopupWindow.setArrowDrawable(this.skin.loadTintedResource(R.drawable.option_popup_arrows, 7));
            anchoredPopupWindow.measureContent(this.layoutMetrics.getScreenWidth(), this.layoutMetrics.getScaledToolbarHeight());
            View anchorView = anchoredPopupWindow.getAnchorView();
            int[] anchorLocation = new int[2];
            anchorView.getLocationOnScreen(anchorLocation);
            int[] containerLocation = new int[2];
            candidateViewContainer.getLocationOnScreen(containerLocation);
            int[] offset = {0, 0};
            // Example: an anchor width of 100 and a popup width of 300 give an x offset of -100.
            // With a container height of 120 and the anchor 20 px below the container top, the y
            // offset is 100.
            offset[0] = (anchorView.getWidth() - anchoredPopupWindow.getWidth()) / 2;
            offset[1] = candidateViewContainer.getHeight() - (anchorLocation[1] - containerLocation[1]);
            // A negative offset that would push the popup past the left or right screen edge is
            // replaced by -anchorX, which aligns the popup with the screen's left edge: an anchor
            // at x 40 with offset -100 becomes -40.
            if (offset[0] < 0 && (offset[0] < (-anchorLocation[0]) || anchorLocation[0] + offset[0] + anchoredPopupWindow.getWidth() > this.layoutMetrics.getScreenWidth())) {
                offset[0] = -anchorLocation[0];
            }
            // The dismiss listener clears the anchor's background when the popup closes.
            anchoredPopupWindow.setOnDismissListener(new PopupDismissListener(this, anchorView));
            int skinStyle = this.skin.getSkinStyle();
            // Arrow alpha follows the skin style only for custom skins whose style is not -1.
            if (skinStyle != -1 && this.skin.isCustomSkin()) {
                anchoredPopupWindow.setArrowAlpha(skinStyle);
            }
            anchoredPopupWindow.showAtAnchorWithDelay(delay, offset);
        }
    }

    private void showEmojiPopup(View view, CandidateViewContainer candidateViewContainer) {
        if (this.inputView != null) {
            // The popup is created once with the first anchor view; later calls only recompute the
            // offsets from the view passed in.
            if (this.emojiPopup == null) {
                this.emojiPopup = new EmojiPopupWindow(this.context, view, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
                this.emojiPopup.measureContent(this.layoutMetrics.getScreenWidth(), this.layoutMetrics.getScaledToolbarHeight());
                this.emojiPopup.setEmojiListener(this.emojiListener);
            }
            int[] anchorLocation = new int[2];
            view.getLocationOnScreen(anchorLocation);
            int[] containerLocation = new int[2];
            candidateViewContainer.getLocationOnScreen(containerLocation);
            int[] offset = {0, 0};
            // The popup starts at the candidate container's left edge and below its bottom edge.
            offset[0] = containerLocation[0] - anchorLocation[0];
            offset[1] = candidateViewContainer.getHeight() - (anchorLocation[1] - containerLocation[1]);
            if (this.emojiPopup.isShowing()) {
                this.emojiPopup.showAtAnchorWithDelay(0, offset, -1, -1);
            } else {
                this.emojiPopup.showAtAnchorWithDelay(0, offset);
            }
        }
    }

    protected abstract void onCandidateClose();

    private void applyEditorAction(int newMode) {
        // Popups are closed and input is cleared before the manager switches, so nothing from this
        // keyboard stays visible or composing.
        resetState();
        this.keyboardManager.switchToMode(newMode);
    }

    private void showTextOperatePopup(long delay, View view, CandidateViewContainer candidateViewContainer) {
        if (this.textOperatePopup == null) {
            this.textOperatePopup = new TextOperatePopup(this.context, view, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        }
        if (view != this.textOperatePopup.getAnchorView()) {
            hideTextOperatePopup();
            this.textOperatePopup = new TextOperatePopup(this.context, view, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        }
        // The service is handed over on every show, not only at creation.
        this.textOperatePopup.setImeService(this.keyboardManager.getImeService());
        showPopupAt(delay, this.textOperatePopup, candidateViewContainer);
    }

    protected abstract ToggleStates createSkb(EditorInfo editorInfo);

    protected abstract int getLayoutResId();

    protected abstract void initKeyboard();

    public abstract SkbViewContainer createContainer();

    protected int getBottomLayoutResId() {
        return -1;
    }

    private void handleLabelKey(SoftKey softKey) {
        // The code-0 check repeats the one in onKeyTap, its only caller.
        if (softKey != null && softKey.getCode() == 0) {
            commitAndReset(softKey.getLabel());
        }
    }

    private void showSettingPopup(long delay, View view, CandidateViewContainer candidateViewContainer) {
        if (this.settingPopup == null) {
            this.settingPopup = new SettingPopup(this.context, view, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
            this.settingPopup.setCallback(this);
        }
        if (view != this.settingPopup.getAnchorView()) {
            hideSettingPopup();
            this.settingPopup = new SettingPopup(this.context, view, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
            this.settingPopup.setCallback(this);
        }
        // Settings are reloaded on every show, so the popup reflects current values.
        this.settingPopup.loadSettings();
        showPopupAt(delay, this.settingPopup, candidateViewContainer);
    }

    private void toggleKeyboardLanguage() {
        // Only the top four bits of the type are compared. Each of the two matched groups switches
        // to a fixed type from the other group, and any other group leaves the keyboard unchanged.
        int skbType = getSkbType() & 0xf0000000;
        if (skbType == 268435456 || skbType == 536870912) {
            if (skbType == 268435456) {
                applyEditorAction(553648128);
            } else {
                applyEditorAction(285212672);
            }
        }
    }

    private void hideOptionPopup() {
        if (this.optionPopup != null) {
            this.optionPopup.dismissWithDelay(0);
        }
    }

    private void hideTextOperatePopup() {
        if (this.textOperatePopup != null) {
            this.textOperatePopup.dismissWithDelay(0);
        }
    }

    private void hideSettingPopup() {
        if (this.settingPopup != null) {
            this.settingPopup.dismissWithDelay(0);
        }
    }

    private void hideSymbolPopup() {
        if (this.symbolPopup != null) {
            this.symbolPopup.dismissWithDelay(0);
        }
    }

    private void showAdjustSizePopup() {
        if (this.inputView != null) {
            if (this.adjustSizePopup == null) {
                this.adjustSizePopup = new AdjustImeSizePopup(this.context, this.inputView, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
                // Measured once, at creation, to the input view's width and the visible height.
                this.adjustSizePopup.measureContent(this.inputView.getWidth(), this.layoutMetrics.getVisibleHeight());
            }
            this.adjustSizePopup.setAdjustBounds(this.skin.getCandidateHeight() + this.layoutMetrics.getToolbarHeight(), this.inputView.getHeight(), this.layoutMetrics.getCandidateMaxHeight(), this.layoutMetrics.getAdjustMinHeight());
            int[] location = new int[2];
            this.inputView.getLocationOnScreen(location);
            // The content, measured at the visible height, starts at the visible top.
            int[] offset = {0, this.layoutMetrics.getVisibleTop() - location[1]};
            if (this.adjustSizePopup.isShowing()) {
                this.adjustSizePopup.showAtAnchorWithDelay(0, offset, -1, -1);
            } else {
                this.adjustSizePopup.showAtAnchorWithDelay(0, offset);
            }
        }
    }

    private void hideAdjustSizePopup() {
        if (this.adjustSizePopup != null) {
            this.adjustSizePopup.dismissWithDelay(0);
        }
    }

    /**
     * Each hide dismisses with no delay and skips popups that were never created.
     */
    private void hideAllPopups() {
        hideOptionPopup();
        hideTextOperatePopup();
        hideSettingPopup();
        hideSymbolPopup();
        hideCandidateSizePopup();
        hideEmojiPopup();
        hideAdjustSizePopup();
    }

    private void showCandidateSizePopup() {
        if (this.inputView != null) {
            if (this.candidateSizePopup == null) {
                // Unlike the toolbar popups, this one is anchored to the input view and measured
                // AT_MOST.
                this.candidateSizePopup = new CandidateSizeChangeWindow(this.context, this.inputView, View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
                this.candidateSizePopup.measureContent(this.inputView.getWidth(), this.inputView.getHeight());
            }
            this.candidateSizePopup.reloadSize();
            // A popup that is already showing is dismissed and shown again with the reloaded size,
            // not toggled off.
            if (this.candidateSizePopup.isShowing()) {
                hideCandidateSizePopup();
            }
            this.candidateSizePopup.showNow();
        }
    }

    private void hideCandidateSizePopup() {
        if (this.candidateSizePopup != null) {
            this.candidateSizePopup.dismissWithDelay(0);
        }
    }

    private void hideEmojiPopup() {
        if (this.emojiPopup != null) {
            this.emojiPopup.dismissWithDelay(0);
        }
    }

    public void resetState() {
        // resetInputState below also resets the view, but only when input is not idle, so this
        // call covers the idle case.
        hideAllPopups();
        if (this.inputView != null) {
            this.inputView.resetView();
        }
        resetInputState();
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent keyEvent) {
        // The handlers are tried in a fixed order: the adjust-size, candidate-size, option,
        // text-operation, setting, emoji and symbol popups, then the input view. Null popups are
        // skipped, and the first handler that consumes the event stops the chain so the method
        // returns true. False means nothing consumed it.
        if ((this.adjustSizePopup == null || !this.adjustSizePopup.canDismissOnKey(keyCode, keyEvent)) && ((this.candidateSizePopup == null || !this.candidateSizePopup.canDismissOnKey(keyCode, keyEvent)) && ((this.optionPopup == null || !this.optionPopup.canDismissOnKey(keyCode, keyEvent)) && ((this.textOperatePopup == null || !this.textOperatePopup.canDismissOnKey(keyCode, keyEvent)) && ((this.settingPopup == null || !this.settingPopup.canDismissOnKey(keyCode, keyEvent)) && ((this.emojiPopup == null || !this.emojiPopup.canDismissOnKey(keyCode, keyEvent)) && ((this.symbolPopup == null || !this.symbolPopup.canDismissOnKey(keyCode, keyEvent)) && (this.inputView == null || !this.inputView.onKeyDown(keyCode, keyEvent))))))))) {
            return false;
        }
        return true;
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent keyEvent) {
        // Key-up follows the same order, using onKeyDismiss and the input view's onKeyUp.
        if ((this.adjustSizePopup == null || !this.adjustSizePopup.onKeyDismiss(keyCode, keyEvent)) && ((this.candidateSizePopup == null || !this.candidateSizePopup.onKeyDismiss(keyCode, keyEvent)) && ((this.optionPopup == null || !this.optionPopup.onKeyDismiss(keyCode, keyEvent)) && ((this.textOperatePopup == null || !this.textOperatePopup.onKeyDismiss(keyCode, keyEvent)) && ((this.settingPopup == null || !this.settingPopup.onKeyDismiss(keyCode, keyEvent)) && ((this.emojiPopup == null || !this.emojiPopup.onKeyDismiss(keyCode, keyEvent)) && ((this.symbolPopup == null || !this.symbolPopup.onKeyDismiss(keyCode, keyEvent)) && (this.inputView == null || !this.inputView.onKeyUp(keyCode, keyEvent))))))))) {
            return false;
        }
        return true;
    }

    public boolean resetInputState() {
        // Idle input is a no-op and returns false; true means the state was cleared.
        if (this.state == InputState.STATE_IDLE) {
            return false;
        }
        this.inputView.resetView();
        // State must be idle before createSkb runs, because updateEnterKeyLabel skips the action
        // label in STATE_INPUT or STATE_PREDICT. Reversing these steps would leave the enter key
        // without its action label.
        this.state = InputState.STATE_IDLE;
        this.inputBuffer = null;
        this.lastCandidate = null;
        this.candidates = null;
        applySkbToggle(createSkb(this.keyboardManager.getEditorInfo()));
        return true;
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.KeyLongPressListener
    public boolean onKeyTap(SoftKey softKey, int repeat) {
        if (softKey != null) {
            log("onProcessSoftKey: key label = " + softKey.getLabel() + ", code = " + softKey.getCode() + ", longPressRepeatTime = " + repeat);
            if (softKey.getCode() == 0) {
                handleLabelKey(softKey);
                return true;
            } else if (softKey.getCode() == -1) {
                // Kind 2 is used for the two types that switchKeyboardType stores as English
                // modes, and kind 0 otherwise.
                if (getSkbType() == 301989888 || getSkbType() == 318767104) {
                    showSymbolPopup(2, 0);
                } else {
                    showSymbolPopup(0, 0);
                }
                return true;
            } else if (softKey.getCode() == -14) {
                showSymbolPopup(3, 0);
                return true;
            } else if (softKey.getCode() == -2) {
                // Switches to the type that ArabicNumeralsKeyboard reports.
                applyEditorAction(838860800);
                return true;
            } else if (softKey.getCode() == -3) {
                EditorInfo editorInfo = this.keyboardManager.getEditorInfo();
                // With no editor info nothing happens, but the tap is still consumed.
                if (editorInfo != null) {
                    // Number, phone and datetime fields keep the current keyboard.
                    int inputClass = editorInfo.inputType & EditorInfo.TYPE_MASK_CLASS;
                    if (!(inputClass == EditorInfo.TYPE_CLASS_NUMBER || inputClass == EditorInfo.TYPE_CLASS_PHONE || inputClass == EditorInfo.TYPE_CLASS_DATETIME)) {
                        resetState();
                        this.keyboardManager.getDefaultKeyboard();
                    }
                }
                return true;
            } else if (softKey.getCode() == -4) {
                toggleKeyboardLanguage();
                return true;
            } else if (softKey.getCode() == -13) {
                resetInputState();
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public int getMode() {
        return this.mode;
    }
}
