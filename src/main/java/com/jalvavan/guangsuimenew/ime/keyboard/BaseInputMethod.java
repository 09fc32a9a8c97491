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

/**
 * Shared behaviour for all soft keyboards: popups, commits, deletion and keyboard switching.
 */
public abstract class BaseInputMethod extends ManagerBase
        implements SettingCallback, KeyLongPressListener, CandidateViewListener {
    protected Context context;
    protected String[] candidates;
    protected InputState state;
    protected LexiconApi lexicon;
    protected InputViewContainer       inputView;
    protected ImeSettings              imeSettings;
    protected ImeLayoutMetrics         appSettings;
    protected KeyboardSkin             displaySettings;
    protected ImeKeyboardManager       imeService;
    protected String                   inputBuffer;
    protected String                   lastCandidate;
    protected ToggleStates             currentSkb;
    protected int                      mode;
    private boolean                    keyboardReady;
    private ImeSelectPopup             optionPopup;
    private TextOperatePopup           textOperatePopup;
    private SettingPopup               settingPopup;
    private SymbolPopup                symbolPopup;
    private CandidateSizeChangeWindow  candidateSizePopup;
    private SymbolPopupListener        symbolListener     = new SymbolListener(this);
    private CandidateActionListener    emojiListener      = new EmojiListener(this);
    private EmojiPopupWindow           emojiPopup;
    private ValueChangeListener        keyboardTypeListener = new KeyboardTypeListener(this);
    private Toast                      toast;
    private AdjustImeSizePopup         adjustSizePopup;

    @Override // com.jalvavan.guangsuimenew.ime.view.KeyLongPressListener
    public boolean onKeyLongPress(SoftKey softKey) {
        if (softKey != null) {
            log("onProcessSoftKeyLongTimePress: code = " + softKey.getCode() + ", TopLabel = " + softKey.getTopLabel() + ", Label = " + softKey.getLabel());
            // A long press commits the key's top label, not its main label.
            commitAndReset(softKey.getTopLabel());
        }
        return true;
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onDismiss() {
        this.imeService.getImeService().requestHideSelf(0);
    }

    public abstract int getSkbType();

    public BaseInputMethod(Context context) {
        this.context = context;
        this.candidates = null;
        this.state = InputState.STATE_IDLE;
        // The lexicon can be null; correctSpell checks for this.
        this.lexicon = LexiconOperation.peekInstance();
        this.imeSettings = ImeSettings.getInstance(this.context);
        this.appSettings = ImeLayoutMetrics.getInstance(this.context);
        this.displaySettings = KeyboardSkin.getInstance(this.context);
        this.imeService = ImeKeyboardManager.getInstance();
        // With no keyboard manager, no input view is built and initKeyboard is not called, so
        // inputView stays null.
        if (this.imeService != null) {
            this.inputView = new InputViewContainer(this.context);
            this.inputView.setCandidateContainerListener(this);
            this.inputView.setSkbContainerListener(this);
            this.inputView.setInputViewContainerListener(this.keyboardTypeListener);
            this.inputView.loadSkbContainerPrimaryKeyboard(getLayoutResId());
            // -1 means there is no bottom layout; subclasses override getBottomLayoutResId to add
            // one.
            if (getBottomLayoutResId() != -1) {
                this.inputView.loadSkbContainerSecondaryKeyboard(getBottomLayoutResId());
            }
            initKeyboard();
        }
    }

    protected void sendChar(char c) {
        this.imeService.getImeService().sendKeyChar(c);
    }

    /**
     * Returns the corrected pinyin only when selectCandidate fails, and null when it succeeds,
     * when there is no lexicon, or when str is null.
     */
    protected String correctSpell(String str, String[] strArr, String str2) {
        if (this.lexicon == null || str == null) {
            return null;
        }
        if (!this.lexicon.selectCandidate(str, strArr, str2)) {
            return this.lexicon.getSelectCandPinyin(str);
        }
        return null;
    }

    protected void setComposing(CharSequence charSequence, int i) {
        this.imeService.getInputConnection().setComposingText(charSequence, i);
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onToolbarClick(int type, View view, CandidateViewContainer candidateViewContainer) {
        // Any toolbar button other than 3 only closes an open emoji popup; it takes a second tap to
        // run its own action.
        if (type != 3 && this.emojiPopup != null && this.emojiPopup.isShowing()) {
            hideEmojiPopup();
            return;
        }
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
        // Null or empty text commits nothing and records no statistics.
        if (str != null && str.length() > 0) {
            this.imeService.getInputConnection().commitText(str, 1);
            // Every commit updates usage statistics and saves the typing record immediately.
            StatUtils.recordActiveUser(this.context, str.length());
            TypeRecordManager instance = TypeRecordManager.getInstance(this.context);
            if (instance != null) {
                instance.appendRecord(str);
                instance.save();
            }
        }
    }

    protected void updateEnterKeyLabel(ToggleStates toggleStates, EditorInfo editorInfo) {
        // Stays true unless an action label is applied below; getKeyboardReady reports which
        // happened.
        this.keyboardReady = true;
        if (toggleStates != null && editorInfo != null) {
            this.imeService.setInputState(this.state);
            // The mask keeps IME_MASK_ACTION plus IME_FLAG_NO_ENTER_ACTION, so a field with that
            // flag matches none of the cases and keeps the default label.
            int i = editorInfo.imeOptions & 1073742079;
            // While composing or predicting, the enter key keeps its current label.
            if (this.state == InputState.STATE_INPUT || this.state == InputState.STATE_PREDICT) {
                return;
            }
            if (i == EditorInfo.IME_ACTION_GO) {
                toggleStates.setToggleLabel(R.string.skb_toggle_enter_go);
                this.keyboardReady = false;
            } else if (i == EditorInfo.IME_ACTION_SEARCH) {
                toggleStates.setToggleLabel(R.string.skb_toggle_enter_search);
                this.keyboardReady = false;
            } else if (i == EditorInfo.IME_ACTION_SEND) {
                toggleStates.setToggleLabel(R.string.skb_toggle_enter_send);
                this.keyboardReady = false;
            } else if (i == EditorInfo.IME_ACTION_NEXT) {
                // IME_ACTION_NEXT is not shown for multi-line text fields
                // (TYPE_TEXT_FLAG_MULTI_LINE), where enter should insert a newline.
                if ((editorInfo.inputType & EditorInfo.TYPE_MASK_FLAGS) != EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE) {
                    toggleStates.setToggleLabel(R.string.skb_toggle_enter_next);
                    this.keyboardReady = false;
                }
            } else if (i == EditorInfo.IME_ACTION_DONE) {
                toggleStates.setToggleLabel(R.string.skb_toggle_enter_done);
                this.keyboardReady = false;
            }
        }
    }

    protected boolean getKeyboardReady() {
        return this.keyboardReady;
    }

    protected void commitAndReset(String str) {
        commitString(str);
        resetInputState();
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateViewListener
    public void onCandidateTextSizeClick() {
        showCandidateSizePopup();
    }

    protected void showToast(String str) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this.context, str, 0);
        } else {
            this.toast.setText(str);
        }
        this.toast.show();
    }

    protected void applySkbToggle(ToggleStates toggleStates) {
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
        if (this.imeService != null) {
            InputConnection inputConnection = this.imeService.getInputConnection();
            if (inputConnection != null) {
                // When text is selected, committing an empty string replaces the selection, so the
                // whole selection is deleted at once.
                if (inputConnection.getSelectedText(0) != null) {
                    inputConnection.commitText("", 0);
                    return;
                }
                CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(2, 0);
                // Two chars that make up one code point, such as a surrogate pair, are deleted
                // together so that half a character is never left behind.
                inputConnection.deleteSurroundingText((textBeforeCursor == null || textBeforeCursor.length() <= 1 || Character.codePointCount(textBeforeCursor, 0, 2) != 1) ? 1 : 2, 0);
            }
        }
    }

    public InputViewContainer getInputViewContainer() {
        return this.inputView;
    }

    void switchKeyboardType(int i) {
        // Choosing the current type does nothing, not even a reset.
        if (i != getSkbType()) {
            if (this.appSettings != null) {
                if (i == 570425344) {
                    // In portrait the code writes the vertical setting and otherwise the
                    // horizontal one, so each orientation remembers its own 9-key or 26-key
                    // choice.
                    if (this.appSettings.isPortrait()) {
                        SettingActivity.setPinyinVerticalMode(this.context, "9");
                    } else {
                        SettingActivity.setPinyinHorizontalMode(this.context, "9");
                    }
                } else if (i == 587202560) {
                    if (this.appSettings.isPortrait()) {
                        SettingActivity.setPinyinVerticalMode(this.context, "26");
                    } else {
                        SettingActivity.setPinyinHorizontalMode(this.context, "26");
                    }
                } else if (i == 301989888) {
                    if (this.appSettings.isPortrait()) {
                        SettingActivity.setEnglishVerticalMode(this.context, "9");
                    } else {
                        SettingActivity.setEnglishHorizontalMode(this.context, "9");
                    }
                } else if (i == 318767104) {
                    if (this.appSettings.isPortrait()) {
                        SettingActivity.setEnglishVerticalMode(this.context, "26");
                    } else {
                        SettingActivity.setEnglishHorizontalMode(this.context, "26");
                    }
                }
            }
            // Runs for any new type, even one with no saved layout preference.
            applyEditorAction(i);
        }
    }

    private void showSymbolPopup(int i, long j) {
        if (this.inputView != null) {
            if (this.symbolPopup == null) {
                // The popup is created and measured once; later size changes of inputView are not
                // picked up.
                this.symbolPopup = new SymbolPopup(this.context, this.inputView, 1073741824, 1073741824);
                this.symbolPopup.measureContent(this.inputView.getWidth(), this.inputView.getHeight() - this.displaySettings.getSpellPopOffset());
                this.symbolPopup.setListener(this.symbolListener);
            }
            this.symbolPopup.selectKind(i);
            this.symbolPopup.resetLock();
            int[] iArr = {0, this.displaySettings.getSpellPopOffset() + 0};
            // When the popup is already showing, it is updated in place with sizes of -1 instead
            // of being shown again.
            if (this.symbolPopup.isShowing()) {
                this.symbolPopup.showAtAnchorWithDelay(j, iArr, -1, -1);
            } else {
                this.symbolPopup.showAtAnchorWithDelay(j, iArr);
            }
        }
    }

    private void showOptionPopup(long j, View view, CandidateViewContainer candidateViewContainer) {
        if (this.optionPopup == null) {
            this.optionPopup = new ImeSelectPopup(this.context, view, 1073741824, 1073741824);
        }
        // The popup is tied to one anchor view, so a different anchor means the old popup is
        // dismissed and a new one built.
        if (view != this.optionPopup.getAnchorView()) {
            hideOptionPopup();
            this.optionPopup = new ImeSelectPopup(this.context, view, 1073741824, 1073741824);
        }
        this.optionPopup.selectMode(getSkbType());
        this.optionPopup.setListener(new OptionSelectListener(this));
        showPopupAt(j, this.optionPopup, candidateViewContainer);
    }

    private void showPopupAt(long j, AnchoredPopupWindow anchoredPopupWindow, CandidateViewContainer candidateViewContainer) {
        if (anchoredPopupWindow != null) {
            anchoredPopupWindow.setArrowDrawable(this.displaySettings.loadTintedResource(R.drawable.option_popup_arrows, 7));
            anchoredPopupWindow.measureContent(this.appSettings.getScreenWidth(), this.appSettings.getScaledToolbarHeight());
            View anchorView = anchoredPopupWindow.getAnchorView();
            int[] iArr = new int[2];
            anchorView.getLocationOnScreen(iArr);
            int[] iArr2 = new int[2];
            candidateViewContainer.getLocationOnScreen(iArr2);
            int[] iArr3 = {0, 0};
            // Centres the popup horizontally over the anchor. For example, an 80 px anchor and a
            // 200 px popup give an offset of -60.
            iArr3[0] = (anchorView.getWidth() - anchoredPopupWindow.getWidth()) / 2;
            // Moves the popup down from the anchor's top to the bottom edge of the candidate
            // container.
            iArr3[1] = candidateViewContainer.getHeight() - (iArr[1] - iArr2[1]);
            // If centring would push the popup off either screen edge, it is aligned to the left
            // screen edge instead.
            if (iArr3[0] < 0 && (iArr3[0] < (-iArr[0]) || iArr[0] + iArr3[0] + anchoredPopupWindow.getWidth() > this.appSettings.getScreenWidth())) {
                iArr3[0] = -iArr[0];
            }
            anchoredPopupWindow.setOnDismissListener(new PopupDismissListener(this, anchorView));
            int skinStyle = this.displaySettings.getSkinStyle();
            if (skinStyle != -1 && this.displaySettings.isCustomSkin()) {
                anchoredPopupWindow.setArrowAlpha(skinStyle);
            }
            anchoredPopupWindow.showAtAnchorWithDelay(j, iArr3);
        }
    }

    private void showEmojiPopup(View view, CandidateViewContainer candidateViewContainer) {
        if (this.inputView != null) {
            if (this.emojiPopup == null) {
                this.emojiPopup = new EmojiPopupWindow(this.context, view, 1073741824, 1073741824);
                this.emojiPopup.measureContent(this.appSettings.getScreenWidth(), this.appSettings.getScaledToolbarHeight());
                this.emojiPopup.setEmojiListener(this.emojiListener);
            }
            int[] iArr = new int[2];
            view.getLocationOnScreen(iArr);
            int[] iArr2 = new int[2];
            candidateViewContainer.getLocationOnScreen(iArr2);
            int[] iArr3 = {0, 0};
            // The popup starts at the candidate container's left edge and below its bottom edge.
            iArr3[0] = iArr2[0] - iArr[0];
            iArr3[1] = candidateViewContainer.getHeight() - (iArr[1] - iArr2[1]);
            if (this.emojiPopup.isShowing()) {
                this.emojiPopup.showAtAnchorWithDelay(0, iArr3, -1, -1);
            } else {
                this.emojiPopup.showAtAnchorWithDelay(0, iArr3);
            }
        }
    }

    protected abstract void onCandidateClose();

    private void applyEditorAction(int i) {
        // Popups and composing text are cleared before the manager switches mode.
        resetState();
        this.imeService.switchToMode(i);
    }

    private void showTextOperatePopup(long j, View view, CandidateViewContainer candidateViewContainer) {
        if (this.textOperatePopup == null) {
            this.textOperatePopup = new TextOperatePopup(this.context, view, 1073741824, 1073741824);
        }
        if (view != this.textOperatePopup.getAnchorView()) {
            hideTextOperatePopup();
            this.textOperatePopup = new TextOperatePopup(this.context, view, 1073741824, 1073741824);
        }
        this.textOperatePopup.setImeService(this.imeService.getImeService());
        showPopupAt(j, this.textOperatePopup, candidateViewContainer);
    }

    protected abstract ToggleStates createSkb(EditorInfo editorInfo);

    protected abstract int getLayoutResId();

    protected abstract void initKeyboard();

    public abstract SkbViewContainer createContainer();

    protected int getBottomLayoutResId() {
        return -1;
    }

    private void handleLabelKey(SoftKey softKey) {
        if (softKey != null && softKey.getCode() == 0) {
            commitAndReset(softKey.getLabel());
        }
    }

    private void showSettingPopup(long j, View view, CandidateViewContainer candidateViewContainer) {
        if (this.settingPopup == null) {
            this.settingPopup = new SettingPopup(this.context, view, 1073741824, 1073741824);
            this.settingPopup.setCallback(this);
        }
        if (view != this.settingPopup.getAnchorView()) {
            hideSettingPopup();
            this.settingPopup = new SettingPopup(this.context, view, 1073741824, 1073741824);
            this.settingPopup.setCallback(this);
        }
        this.settingPopup.loadSettings();
        showPopupAt(j, this.settingPopup, candidateViewContainer);
    }

    private void toggleKeyboardLanguage() {
        // The top four bits hold the language group; 0x10000000 and 0x20000000 toggle between each
        // other, and other groups are ignored.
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
                this.adjustSizePopup = new AdjustImeSizePopup(this.context, this.inputView, 1073741824, 1073741824);
                this.adjustSizePopup.measureContent(this.inputView.getWidth(), this.appSettings.getVisibleHeight());
            }
            // The minimum bound is the candidate bar height plus the toolbar height.
            this.adjustSizePopup.setAdjustBounds(this.displaySettings.getCandidateHeight() + this.appSettings.getToolbarHeight(), this.inputView.getHeight(), this.appSettings.getCandidateMaxHeight(), this.appSettings.getAdjustMinHeight());
            int[] at = new int[2];
            this.inputView.getLocationOnScreen(at);
            // The content, measured at the visible height, starts at the visible top.
            int[] iArr = {0, this.appSettings.getVisibleTop() - at[1]};
            if (this.adjustSizePopup.isShowing()) {
                this.adjustSizePopup.showAtAnchorWithDelay(0, iArr, -1, -1);
            } else {
                this.adjustSizePopup.showAtAnchorWithDelay(0, iArr);
            }
        }
    }

    private void hideAdjustSizePopup() {
        if (this.adjustSizePopup != null) {
            this.adjustSizePopup.dismissWithDelay(0);
        }
    }

    /**
     * Closes every popup; a popup that was never created is skipped.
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
                this.candidateSizePopup = new CandidateSizeChangeWindow(this.context, this.inputView, Integer.MIN_VALUE, Integer.MIN_VALUE);
                this.candidateSizePopup.measureContent(this.inputView.getWidth(), this.inputView.getHeight());
            }
            this.candidateSizePopup.reloadSize();
            // A popup that is already showing is hidden before being resized.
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
        hideAllPopups();
        if (this.inputView != null) {
            this.inputView.resetView();
        }
        resetInputState();
    }

    public boolean dispatchKeyDown(int i, KeyEvent keyEvent) {
        // The first popup that consumes the key stops the chain, and the input view only sees the
        // key if no popup took it.
        if ((this.adjustSizePopup == null || !this.adjustSizePopup.canDismissOnKey(i, keyEvent)) && ((this.candidateSizePopup == null || !this.candidateSizePopup.canDismissOnKey(i, keyEvent)) && ((this.optionPopup == null || !this.optionPopup.canDismissOnKey(i, keyEvent)) && ((this.textOperatePopup == null || !this.textOperatePopup.canDismissOnKey(i, keyEvent)) && ((this.settingPopup == null || !this.settingPopup.canDismissOnKey(i, keyEvent)) && ((this.emojiPopup == null || !this.emojiPopup.canDismissOnKey(i, keyEvent)) && ((this.symbolPopup == null || !this.symbolPopup.canDismissOnKey(i, keyEvent)) && (this.inputView == null || !this.inputView.onKeyDown(i, keyEvent))))))))) {
            return false;
        }
        return true;
    }

    public boolean dispatchKeyUp(int i, KeyEvent keyEvent) {
        // Key-up follows the same order as key-down, so the popup that took the down event also
        // gets the up event.
        if ((this.adjustSizePopup == null || !this.adjustSizePopup.onKeyDismiss(i, keyEvent)) && ((this.candidateSizePopup == null || !this.candidateSizePopup.onKeyDismiss(i, keyEvent)) && ((this.optionPopup == null || !this.optionPopup.onKeyDismiss(i, keyEvent)) && ((this.textOperatePopup == null || !this.textOperatePopup.onKeyDismiss(i, keyEvent)) && ((this.settingPopup == null || !this.settingPopup.onKeyDismiss(i, keyEvent)) && ((this.emojiPopup == null || !this.emojiPopup.onKeyDismiss(i, keyEvent)) && ((this.symbolPopup == null || !this.symbolPopup.onKeyDismiss(i, keyEvent)) && (this.inputView == null || !this.inputView.onKeyUp(i, keyEvent))))))))) {
            return false;
        }
        return true;
    }

    /**
     * Returns false and does nothing when already idle, so it can be called repeatedly.
     */
    public boolean resetInputState() {
        if (this.state == InputState.STATE_IDLE) {
            return false;
        }
        // Reaches inputView without a null check, so callers must not be in a non-idle state while
        // inputView is null.
        this.inputView.resetView();
        this.state = InputState.STATE_IDLE;
        this.inputBuffer = null;
        this.lastCandidate = null;
        this.candidates = null;
        // The keyboard is rebuilt from the current editor so the enter label matches the idle
        // state again.
        applySkbToggle(createSkb(this.imeService.getEditorInfo()));
        return true;
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.KeyLongPressListener
    public boolean onKeyLongPressRepeat(SoftKey softKey, int i) {
        if (softKey != null) {
            log("onProcessSoftKey: key label = " + softKey.getLabel() + ", code = " + softKey.getCode() + ", longPressRepeatTime = " + i);
            if (softKey.getCode() == 0) {
                handleLabelKey(softKey);
                return true;
            } else if (softKey.getCode() == -1) {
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
                // Code -2 switches to the numerals keyboard type.
                applyEditorAction(838860800);
                return true;
            } else if (softKey.getCode() == -3) {
                EditorInfo editorInfo = this.imeService.getEditorInfo();
                if (editorInfo != null) {
                    // The input class is masked with 15; number, phone and datetime fields (2, 3,
                    // 4) keep the current keyboard.
                    int i2 = editorInfo.inputType & 15;
                    if (!(i2 == 2 || i2 == 3 || i2 == 4)) {
                        resetState();
                        this.imeService.getDefaultKeyboard();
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
                // Unknown codes return false so that subclasses can handle them.
                return false;
            }
        }
        return true;
    }

    public int getMode() {
        return this.mode;
    }
}
