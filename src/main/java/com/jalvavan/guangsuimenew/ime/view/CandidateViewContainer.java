/*
 * Manages the keyboard's candidate bar. It shows either a scrollable toolbar of option buttons or
 * a single-line scrolling candidate list, plus two popups: one above the bar for the composing
 * text and one over the input view for the full candidate list. The state field and the candidates
 * array decide what is visible: clearCandidates returns to the toolbar, showCandidates shows
 * candidates with the composing popup, and showCandidateList shows candidates and closes both
 * popups. Listener helpers are built with a reference to this view and registered with
 * HeightManager and ImeSettings in init. onMeasure sizes the bar from ImeLayoutMetrics and
 * KeyboardSkin.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvavan.framework.utils.LogUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.listener.CandidateTextSizeListener;
import com.jalvavan.guangsuimenew.ime.listener.HeightManager;
import com.jalvavan.guangsuimenew.ime.listener.HeightRatioListener;
import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;
import com.jalvavan.guangsuimenew.ime.widget.CandidateLinearLayout;
import com.jalvavan.guangsuimenew.ime.widget.IconSelectListener;
import com.jalvavan.guangsuimenew.ime.widget.ScrollCandidateView;

public class CandidateViewContainer extends LinearLayout {

    private CandidateLinearLayout candidateLayout = null;
    private HorizontalScrollView optionScroll = null;
    private ImageView imeSelectButton = null;
    private ImageView textOperateButton = null;
    private ImageView settingButton = null;
    private ImageView emojiButton = null;
    /**
     * Package-private, so other classes in this package can reach it, like containerListener.
     */
    ScrollCandidateView candidateView = null;
    private ImageView rightButton = null;
    private View dividerLine;

    private Context context = null;

    private InputCharsPopup inputCharsPopup = null;
    private CandidatePopup candidatePopup = null;

    private InputViewContainer inputViewContainer = null;

    CandidateViewListener containerListener = null;

    // 1: 空白，2: 显示候选与组字，3: 仅显示候选
    private int state;
    /**
     * Holds the array last passed to showCandidates or showCandidateList and is null after
     * clearCandidates; the scroll view and the popup are fed from it.
     */
    private String[] candidates = null;

    private KeyboardSkin skin = null;
    private ImeLayoutMetrics layoutMetrics = null;
    /**
     * Holds the HeightManager instance that the height-ratio listener is registered with in init.
     */
    private HeightManager candidateController = null;
    private View nightView;

    /**
     * 布局中操作按钮的监听
     */
    private View.OnClickListener clickListener = new CandidateToolbarClickListener(
            this);

    /**
     * 候选布局上方滚动候选的点击监听
     */
    private IconSelectListener scrollListener = new CandidateItemForwarder(this);

    /**
     * 点击候选弹出窗口的监听
     */
    private CandidateListener popupListener = new CandidateEventForwarder(this);

    /**
     * 监听控制器更换高度的监听
     */
    private HeightRatioListener candidateListener = new CandidateHeightRatioListener(this);

    /**
     * 监听控制器字体大小变更的监听
     */
    private CandidateTextSizeListener imeListener = new TextFontSizeListener(this);

    /**
     * 监听控制器显示键盘的监听
     */
    private ToggleListener inputListener = new CandidateNightModeListener(this);

    public CandidateViewContainer(Context context) {
        super(context);
        init(context);
    }

    public CandidateViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void showCandidatePopup(long delay) {

        // Without an attached input view or a non-empty candidate array, it returns at once and
        // leaves any open popup as it is.
        if (inputViewContainer == null || candidates == null || candidates.length <= 0)
            return;

        // 初始化弹出窗口
        if (candidatePopup == null) {
            // The popup is created and measured only once, from the input view's size at that
            // moment; for example, an input view of 1080x600 with a spell-pop offset of 40 gives a
            // 1080x560 content area.
            candidatePopup = new CandidatePopup(context,
                    inputViewContainer,
                    MeasureSpec.EXACTLY,
                    MeasureSpec.EXACTLY);
            candidatePopup.measureContent(inputViewContainer.getWidth(),
                    inputViewContainer.getHeight() - skin.getSpellPopOffset());
        }

        // The popup's night overlay follows the same isNightMode setting that init uses for
        // this view's night overlay.
        candidatePopup.setNightViewVisible(ImeSettings.getInstance(context).isNightMode());

        // 更新候选数据
        candidatePopup.setCandidates(candidates);
        // 绑定监听
        candidatePopup.setSelectListener(popupListener);

        // 准备显示窗口需要的数据
        int[] offsets = new int[2];
        offsets[0] = 0;
        // Shifts the popup down by the skin's spell-pop offset, with no horizontal shift.
        offsets[1] = skin.getSpellPopOffset();

        // 如果没有显示就显示，已经显示就更新显示内容
        if (!candidatePopup.isShowing()) {
            // The first display calls showAtAnchorWithDelay; after that, its update form only moves
            // and refreshes the popup, and -1 is passed for both size arguments.
            candidatePopup.showAtAnchorWithDelay(delay, offsets);
        } else {
            candidatePopup.showAtAnchorWithDelay(delay, offsets, -1, -1);
        }
    }

    private void showInputCharsPopup(String inputChars, String infoChars,
                                     String pageChars, int cursorPosition, long delay) {

        // 初始化浮动窗口
        if (inputCharsPopup == null) {
            // AT_MOST specs let this popup shrink to its content, unlike the EXACTLY candidate
            // popup.
            inputCharsPopup = new InputCharsPopup(context, this,
                    MeasureSpec.AT_MOST,
                    MeasureSpec.AT_MOST);
        }

        // 先设置皮肤样式
        Drawable popBg = skin.getSpellPopBg();
        // With no skin background, the popup keeps whatever background it already had.
        if (popBg != null) {
            inputCharsPopup.setBackground(popBg);
        }

        LogUtils.logInfo("ImeDebug", "mSkin.getSpellPopPosit() = " + skin.getSpellPopOffset());

        // 更新组字区数据
        inputCharsPopup.setComposingText(inputChars, infoChars, pageChars, cursorPosition);

        // 设置控件显示尺寸
        inputCharsPopup.measureContent(getWidth() / 2, getHeight() - skin.getSpellPopOffset());

        // 准备显示窗口需要的数据
        int[] offsets = new int[2];
        offsets[0] = 0;
        // Must follow measureContent, because getHeight is read here; a popup 120 high with an
        // offset of 40 gives a y offset of -80, placing it above this view.
        offsets[1] = -inputCharsPopup.getHeight() + skin.getSpellPopOffset();

        // 如果没有显示就显示
        if (!inputCharsPopup.isShowing()) {
            inputCharsPopup.showAtAnchorWithDelay(delay, offsets);
        } else {
            // 如果已经显示就更新显示
            inputCharsPopup.showAtAnchorWithDelay(delay, offsets,
                    inputCharsPopup.getWidth(),
                    inputCharsPopup.getHeight());
        }
    }

    /**
     * For a custom skin it only changes the alpha of the existing background, for a download skin
     * it replaces the background, height and padding from the scaled bitmap, and other skins are
     * left untouched. It returns early if called before candidateLayout has been looked up.
     */
    final void updateBackground() {

        if (candidateLayout == null)
            return;

        // 自定义皮肤
        if (skin.isCustomSkin()) {
            if (skin.loadCustomBitmap() == null)
                return;
            int alpha = skin.getSkinStyle();
            // A skin style of -1 leaves the background alpha unchanged.
            if (alpha == -1) {
                return;
            }
            // mutate() keeps the alpha change from reaching other users of the same drawable's
            // shared state.
            candidateLayout.getBackground().mutate().setAlpha(alpha);

        } else if (skin.isDownloadSkin()) {
            Bitmap background = skin.getScaledBackground();

            if (background != null) {
                // The bar height follows the bitmap, so a taller skin image makes a taller bar.
                candidateLayout.setHeight(background.getHeight());
                candidateLayout
                        .setBackgroundDrawable(new BitmapDrawable(getResources(),
                                background));

                // 获取配置的显示区域，作为内边距
                Rect rect = skin.getCandidateContentRect();
                // The rect's four fields are used directly as padding on each side.
                if (rect != null) {
                    candidateLayout.setPadding(rect.left, rect.top,
                            rect.right, rect.bottom);
                }
            }
        }
    }

    private void dismissInputCharsPopup() {
        if (inputCharsPopup != null) {
            inputCharsPopup.dismissWithDelay(0L);
        }
    }

    /**
     * Uses the same condition as refreshCandidates, so the left-arrow icon appears exactly when a
     * refresh would open the candidate popup, and the bottom-arrow icon otherwise.
     */
    private void updateRightButtonIcon() {

        if (candidates != null && candidates.length > 0
                && (state == 2 || state == 3)) {
            Drawable iconLeft = skin.loadTintedResource(
                    R.drawable.candidate_to_left,
                    6);
            rightButton.setImageDrawable(iconLeft);
        } else {
            Drawable iconBottom = skin.loadTintedResource(
                    R.drawable.candidate_to_bottom,
                    6);
            rightButton.setImageDrawable(iconBottom);
        }
    }

    final void refreshCandidates() {

        if (candidates != null && candidates.length > 0
                && (state == 2 || state == 3)) {
            showCandidatePopup(0L);

        } else {
            // Without candidates in state 2 or 3 it only notifies the listener; nothing happens if
            // no listener has been set.
            if (containerListener != null) {
                containerListener.onDismiss();
            }
        }
    }

    private void dismissCandidatePopup() {
        if (candidatePopup != null)
            candidatePopup.dismissWithDelay(0L);
    }

    /**
     * 注册控制器监听
     */
    private void registerImeListener() {
        ImeSettings imeSettings = ImeSettings.getInstance(context);
        // A null ImeSettings simply skips registration, and text-size changes are then not
        // received.
        if (imeSettings != null) {
            imeSettings.addCandidateListener(imeListener);
        }
    }

    /**
     * 注册控制器监听
     */
    private void registerInputListener() {
        ImeSettings imeSettings = ImeSettings.getInstance(context);
        if (imeSettings != null) {
            imeSettings.addNightModeListener(inputListener);
        }
    }

    // 清除内容
    public void clearCandidates() {
        // The state changes before the icon update below, so after clearing, the icon is always
        // the bottom arrow.
        state = 1;
        candidates = null;
        dismissCandidatePopup();
        dismissInputCharsPopup();

        // Hides the candidate strip and brings back the option toolbar.
        candidateView.setVisibility(View.GONE);
        optionScroll.setVisibility(View.VISIBLE);

        updateRightButtonIcon();
    }

    public void init(Context context) {

        this.context = context;
        this.skin = KeyboardSkin.getInstance(this.context);
        this.layoutMetrics = ImeLayoutMetrics.getInstance(this.context);
        this.candidateController = HeightManager.getInstance(this.context);

        // 注册高度变化的监听
        this.candidateController.addWeakListener(candidateListener);

        // 初始化主布局
        View root = LayoutInflater.from(this.context).inflate(
                R.layout.view_candidate_view_container, this, true);

        // 上方候选区域背景
        candidateLayout = (CandidateLinearLayout) root.findViewById(R.id.CandidateLinearLayout);
        // Must come after candidateLayout is assigned, otherwise updateBackground returns without
        // doing anything.
        updateBackground();

        // 主要工具栏按钮部分
        optionScroll = (HorizontalScrollView) root.findViewById(R.id.hsv_viewCandidateViewContainer_option);

        optionScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        imeSelectButton = (ImageView) root.findViewById(R.id.iv_viewCandidateViewContainer_imeSelect);
        imeSelectButton.setOnClickListener(clickListener);
        imeSelectButton.setImageDrawable(skin.loadTintedResource(
                R.drawable.option_ime_select,
                6));

        textOperateButton = (ImageView) root.findViewById(R.id.iv_viewCandidateViewContainer_textOperate);
        textOperateButton.setOnClickListener(clickListener);
        textOperateButton.setImageDrawable(skin.loadTintedResource(
                R.drawable.option_text_operate,
                6));

        settingButton = (ImageView) root.findViewById(R.id.iv_viewCandidateViewContainer_setting);
        settingButton.setOnClickListener(clickListener);
        settingButton.setImageDrawable(skin.loadTintedResource(
                R.drawable.option_setting,
                6));

        emojiButton = (ImageView) root.findViewById(R.id.iv_viewCandidateViewContainer_emoji);
        emojiButton.setOnClickListener(clickListener);
        emojiButton.setImageDrawable(skin.loadTintedResource(
                R.drawable.option_emoji,
                6));

        // 单行候选滚动显示的控件
        candidateView = (ScrollCandidateView) root.findViewById(R.id.scrollCandidateView);
        candidateView.setListener(scrollListener);
        float maxTextSize = ResourceUtils.getDimensionPixels(context, R.dimen.scrollCandidate_textSize);
        // This size is replaced a few lines below by the settings value, or by the dimension when
        // there are no settings.
        candidateView.setTextFontSize(maxTextSize);
        int textSpace = ResourceUtils.getDimensionPixels(context, R.dimen.scrollCandidate_textSpace);
        candidateView.setTextSpace(textSpace);
        candidateView.setTextColor(skin.getTextColor(4));
        candidateView.setSelectedTextColor(skin.getTextColor(5));
        candidateView.setHightLightBgColor(skin.getBgColor(14));

        Typeface face = skin.getTypeface();
        if (face != null) {
            candidateView.setTypeface(face);
        }
        float textSize = ResourceUtils.getDimension(context, R.dimen.scrollCandidate_textSize);

        ImeSettings settings = ImeSettings.getInstance(context);
        float size = textSize;
        if (settings != null) {
            size = settings.getCandidateTextSize();
        }
        // When ImeSettings is available, the user's candidate text size wins over the resource
        // dimension.
        candidateView.setTextFontSize(size);


        // 右方按钮
        rightButton = (ImageView) root.findViewById(R.id.iv_viewCandidateViewContainer_rightBtn);
        rightButton.setOnClickListener(clickListener);

        // 分割线
        dividerLine = findViewById(R.id.v_viewCandidateViewContainer_line);
        Drawable drawableDivider = skin.getCandidateContainerDivider();
        // The layout's own divider background stays unless the skin supplies one.
        if (drawableDivider != null) {
            dividerLine.setBackgroundDrawable(drawableDivider);
        }

        int alpha = skin.getSkinStyle();
        // The alpha is applied to whatever background the divider has, skin-supplied or from the
        // layout.
        if (alpha != -1) {
            dividerLine.getBackground().mutate().setAlpha(alpha);
        }

        // 夜间模式遮罩
        nightView = findViewById(R.id.candidate_nightView);
        // The overlay starts in the same night-mode state that the candidate popup reads.
        setNightViewVisible(ImeSettings.getInstance(this.context).isNightMode());

        // 先清空选词区域
        clearCandidates();

        // 注册字体大小的监听
        registerImeListener();

        // 注册切换键盘显示的监听
        registerInputListener();
    }

    public void showInputChars(String pre, String span, String suf, int cursorPosition) {
        // Composing text is shown only in state 2, and only if at least one part is non-null;
        // otherwise an open composing popup keeps its old text.
        if (state == 2) {
            if (pre != null || span != null || suf != null) {
                showInputCharsPopup(pre, span, suf, cursorPosition, 0L);
            }
        }
    }

    public void showCandidates(String pre, String span, String suf,
                               String[] candidates, boolean isQPinyin, int cursorPosition) {
        // The state must be set before showInputChars, whose state-2 check would otherwise skip
        // the composing popup.
        this.state = 2;
        this.candidates = candidates;

        // 弹出窗口正在显示时只更新其候选数据
        if (candidatePopup != null && candidatePopup.isShowing()) {
            // An open popup is only given the new data here; a closed popup is not opened.
            candidatePopup.setCandidates(this.candidates);
        }

        // 上方候选窗口显示正在组合的数据
        showInputChars(pre, span, suf, cursorPosition);

        // 下方的候选数据
        optionScroll.setVisibility(View.GONE);
        // The toolbar is hidden before the strip is filled and shown, so only one of them is
        // visible.
        candidateView.setCandidates(this.candidates, isQPinyin);
        candidateView.setVisibility(View.VISIBLE);

        updateRightButtonIcon();
    }

    public void showCandidatesInline(String suf, String[] candidates, boolean isQPinyin, int cursorPosition) {
        // Only the suffix reaches the composing popup; if it is also null, the popup is left
        // unchanged.
        showCandidates(null, null, suf, candidates, isQPinyin, cursorPosition);
    }

    public void setNightViewVisible(boolean visible) {
        if (visible) {
            nightView.setVisibility(View.VISIBLE);
        } else {
            nightView.setVisibility(View.GONE);
        }
    }

    public void showCandidateList(String[] candidates) {
        // Candidates alone: both popups are closed and the strip is filled without the isQPinyin
        // flag.
        this.state = 3;
        this.candidates = candidates;


        dismissCandidatePopup();
        dismissInputCharsPopup();

        optionScroll.setVisibility(View.GONE);
        candidateView.setCandidates(this.candidates, false);
        candidateView.setVisibility(View.VISIBLE);

        updateRightButtonIcon();
    }

    public void reset() {
        clearCandidates();
    }

    public int getState() {
        return this.state;
    }

    public String getSelectedText() {
        return candidateView.getSelectedText();
    }

    public CandidatePopup getmCandidatePopupWindow() {
        return candidatePopup;
    }

    public InputCharsPopup getmInputCharsPopupWindow() {
        return inputCharsPopup;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 当前已经在使用窗口
        if (candidatePopup != null) {
            // 候选词弹出窗口对事件的处理
            if (candidatePopup.canHandleBackKey(keyCode, event)) {
                // Consumes the key-down when the popup claims it, so the default handling does not
                // run.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // 当前已经在使用窗口
        if (candidatePopup != null) {
            // 候选词弹出窗口对事件的处理
            if (candidatePopup.handleBackKey(keyCode, event)) {
                // The matching key-up goes to handleBackKey, which pairs with canHandleBackKey in
                // onKeyDown.
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 获取宽高
        int measuredWidth = layoutMetrics.getScreenWidth();
        // Parent specs are ignored: a 1080-pixel screen and a skin height of 120 always measure as
        // exactly 1080x120.
        int measuredHeight = skin.getScaledCandidateHeight();

        LogUtils.logInfo("ImeDebug", "candidate onMeasure  measuredHeight = " + measuredHeight);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    public void setCandidateViewContainerListener(CandidateViewListener listener) {
        // This listener is notified by refreshCandidates when there is nothing to show.
        this.containerListener = listener;
    }

    public void setInputViewContainer(InputViewContainer iv) {
        // Until this is set, showCandidatePopup returns without showing anything.
        inputViewContainer = iv;
    }

    public void setmCandidatePopupWindow(CandidatePopup mCandidatePopupWindow) {
        // A popup set here is used by the show methods as-is instead of being created lazily, and
        // is not re-measured.
        this.candidatePopup = mCandidatePopupWindow;
    }

    public void setmInputCharsPopupWindow(InputCharsPopup mInputCharsPopupWindow) {
        this.inputCharsPopup = mInputCharsPopupWindow;
    }
}
