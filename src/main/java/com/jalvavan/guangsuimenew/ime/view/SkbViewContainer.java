/*
 * Holds the soft keyboard area: a primary and a secondary SoftKeyboardView, a vertical text list
 * and a night-mode mask, all inflated from view_skb_view_container. setSkbContainerType chooses
 * between showing the primary keyboard alone and showing all three together. Most other public
 * methods pass the same call on to both keyboards. Every touch is also fed to a GestureDetector
 * with a SlipGestureListener, and setSlipDirection passes a direction on to the registered
 * SlipDirectionListener. Height changes from HeightManager and night-mode changes from ImeSettings
 * arrive through listener objects held in fields.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvavan.framework.utils.LogUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.listener.HeightManager;
import com.jalvavan.guangsuimenew.ime.listener.HeightRatioListener;
import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;
import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;
import com.jalvavan.guangsuimenew.ime.widget.VerticalTextListScrollView;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.KeyStyle;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardView;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardViewListener;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

public class SkbViewContainer extends LinearLayout {
    /**
     * Set to 1 during initView, and afterwards it only ever holds 1 or 2, because
     * setSkbContainerType ignores any other value.
     */
    private int skbContainerType;
    SkbViewListener viewListener;
    private SlipDirectionListener slipDirectionListener;

    private Context context;

    private SoftKeyboardView primarySoftKeyboard;
    private SoftKeyboardView secondarySoftKeyboard;
    private VerticalTextListScrollView textList;

    private KeyboardSkin skin;

    private View nightView;

    private HeightManager eventBus;
    private GestureDetector gestureDetector;

    private final int bubbleDelay = 200;

    /**
     * A single adapter object is the listener for both keyboards.
     */
    private SoftKeyboardViewListener softKeyboardListener = new KeyboardListenerAdapter(this);

    private HeightRatioListener eventListener = new SkbHeightRatioListener(this);

    /**
     * 夜间模式监听
     */
    private ToggleListener visibilityListener = new SkbNightModeListener(this);

    public SkbViewContainer(Context context) {
        super(context);
        initView(context);
    }

    public SkbViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 注册夜间模式监听
     */
    private void registerNightMode() {
        ImeSettings mImeSettings = ImeSettings.getInstance(context);
        if (mImeSettings != null) {
            mImeSettings.addNightModeListener(visibilityListener);
        }
    }

    /**
     * Forwards the direction to the slip listener. Nothing is done while no listener is set.
     */
    final void setSlipDirection(boolean forward) {
        if (slipDirectionListener != null) {
            slipDirectionListener.onSlipDirection(forward);
        }
    }

    /**
     * Scrolls the text list back and dismisses whatever each keyboard is showing.
     * InputViewContainer calls this before the container is taken out of a flipper or the flipper
     * is rebuilt.
     */
    public void resetAll() {
        textList.resetScroll();
        if (primarySoftKeyboard != null) {
            LogUtils.logInfo("SoftKeyboardView", "reset() mSoftKeyboardView = " + primarySoftKeyboard);
            primarySoftKeyboard.dismissAll();
        }
        if (secondarySoftKeyboard != null) {
            secondarySoftKeyboard.dismissAll();
        }
    }

    /**
     * Order matters here: both keyboards and the text list must be found before
     * setSkbContainerType(1) hides some of them, and nightView must be found before
     * setNightVisible.
     */
    public void initView(Context context) {
        this.context = context;
        this.skin = KeyboardSkin.getInstance(this.context);

        gestureDetector = new GestureDetector(this.context, new SlipGestureListener(this));

        eventBus = HeightManager.getInstance(this.context);
        eventBus.addWeakListener(eventListener);

        // Used further down as an alpha for the text list, where -1 means leave the alpha as it
        // is.
        int bgColor = skin.getSkinStyle();
        KeyStyle[] keyStyles = skin.getKeyStyles();
        Typeface typeface = skin.getTypeface();

        View skbViewRoot = LayoutInflater.from(this.context).inflate(R.layout.view_skb_view_container, this, true);
        nightView = skbViewRoot.findViewById(R.id.skb_nightView);
        textList = (VerticalTextListScrollView) skbViewRoot.findViewById(R.id.vtlsv_viewSkbViewContainer_textlist);
        textList.setDividerPadding(ResourceUtils.getDimensionPixels(this.context, R.dimen.skb_9path_textlist_dividerPadding));
        textList.setHightLightDrawable(skin.getTextListSelectBg());
        textList.setDividerDrawable(skin.getVerticalTextListDivider());
        textList.setTextSize(ResourceUtils.getDimensionPixels(this.context, R.dimen.skb_9path_textlist_textSize));
        // The text color comes from the first key style, so the skin must supply at least one.
        textList.setTextColor(keyStyles[0].getTextColor());
        textList.setTextTopPadding(ResourceUtils.getDimensionPixels(this.context, R.dimen.skb_9path_textlist_textTopPadding));
        textList.setTextBottomPadding(ResourceUtils.getDimensionPixels(this.context, R.dimen.skb_9path_textlist_textBottomPadding));
        textList.setInnerPadding(
                ResourceUtils.getDimensionPixels(this.context, R.dimen.skb_9path_textlist_scrollPadding_left),
                ResourceUtils.getDimensionPixels(this.context, R.dimen.skb_9path_textlist_scrollPadding_top),
                ResourceUtils.getDimensionPixels(this.context, R.dimen.skb_9path_textlist_scrollPadding_right),
                ResourceUtils.getDimensionPixels(this.context, R.dimen.skb_9path_textlist_scrollPadding_bottom));
        textList.setBackgroundDrawable(skin.getTextListBg());
        if (typeface != null) {
            textList.setTypeface(typeface);
        }
        textList.setScrollBarEnable(true);
        textList.setThumbDrawable(skin.getScrollbarDrawable(0));

        // Both keyboards get the same balloon-to-key gap and typeface, so they look alike
        // whichever one is visible.
        int gap = ResourceUtils.getDimensionPixels(this.context, R.dimen.skb_BallonToKeyGap);

        primarySoftKeyboard = (SoftKeyboardView) skbViewRoot.findViewById(R.id.softKeyboardView);
        primarySoftKeyboard.setSoftKeyboardViewListener(softKeyboardListener);
        primarySoftKeyboard.setBallonToKeyGap(gap);
        if (typeface != null) {
            primarySoftKeyboard.setTypeface(typeface);
        }
        secondarySoftKeyboard = (SoftKeyboardView) skbViewRoot.findViewById(R.id.softKeyboardView02);
        secondarySoftKeyboard.setSoftKeyboardViewListener(softKeyboardListener);
        secondarySoftKeyboard.setBallonToKeyGap(gap);
        if (typeface != null) {
            secondarySoftKeyboard.setTypeface(typeface);
        }
        // Starts in type 1, with the text list and the secondary keyboard gone and the primary
        // keyboard in qwerty mode.
        setSkbContainerType(1);

        if (bgColor != -1) {
            textList.getBackground().setAlpha(bgColor);
            textList.setAlpha(bgColor);
        }

        // The night mask's first state is read from isNightMode. Later changes arrive through
        // visibilityListener.
        setNightVisible(ImeSettings.getInstance(this.context).isNightMode());
        registerNightMode();
    }

    public void setSkbToggleStates(ToggleStates skb) {
        primarySoftKeyboard.setToggleStates(skb);
        secondarySoftKeyboard.setToggleStates(skb);
    }

    /**
     * GONE rather than INVISIBLE, so the mask takes no layout space while night mode is off.
     */
    public void setNightVisible(boolean isVisible) {
        if (isVisible) {
            nightView.setVisibility(View.VISIBLE);
        } else {
            nightView.setVisibility(View.GONE);
        }
    }

    public boolean loadPrimaryKeyboard(int layoutId) {
        return primarySoftKeyboard.loadKeyboard(layoutId);
    }

    public boolean loadSecondaryKeyboard(int layoutId) {
        return secondarySoftKeyboard.loadKeyboard(layoutId);
    }

    /**
     * 分发触屏事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so every event still goes through normal dispatch to
        // the keyboards and the text list, even when a slip is seen.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the states from the primary keyboard only, while setSkbToggleStates writes the same
     * states to both.
     */
    public ToggleStates getSkbCurrentToggleStates() {
        if (primarySoftKeyboard == null) {
            return null;
        } else {
            return primarySoftKeyboard.getCurrentToggleStates();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: the width is always the screen width and the height
        // is the top padding plus the scaled toolbar height, both EXACTLY. For example, 10 px of
        // padding and a 600 px toolbar height give a height of 610 px.
        ImeLayoutMetrics skbParams = ImeLayoutMetrics.getInstance(this.context);
        int widthSpecSize = skbParams.getScreenWidth();
        int heightSpecSize = getPaddingTop() + skbParams.getScaledToolbarHeight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Applied to both keyboards so that the icon stays the same whichever keyboard is shown.
     */
    public void setLanguageKeyIcon(Drawable d) {
        primarySoftKeyboard.setLanguageKeyIcon(d);
        secondarySoftKeyboard.setLanguageKeyIcon(d);
    }

    public void setSkbContainerType(int type) {
        // Values other than 1 and 2 leave everything as it is. Type 2 shows the text list and the
        // secondary keyboard and turns qwerty mode off on both keyboards. Going back to 1 hides
        // them again and turns qwerty mode back on for the primary keyboard only.
        if (type >= 1 && type <= 2) {
            this.skbContainerType = type;

            if (this.skbContainerType == 1) {
                textList.setVisibility(View.GONE);
                secondarySoftKeyboard.setVisibility(View.GONE);
                primarySoftKeyboard.setIsQwerty(true);
            } else if (this.skbContainerType == 2) {
                textList.setVisibility(View.VISIBLE);
                secondarySoftKeyboard.setVisibility(View.VISIBLE);
                secondarySoftKeyboard.setIsQwerty(false);
                primarySoftKeyboard.setIsQwerty(false);
            }
        }
    }

    public void setSkbViewContainerListener(SkbViewListener listener) {
        viewListener = listener;
    }

    /**
     * Replaces any earlier listener. InputViewContainer installs its own listener in initViews and
     * can replace it through its own setSlipDirectionListener.
     */
    public void setSlipDirectionListener(SlipDirectionListener listener) {
        this.slipDirectionListener = listener;
    }

    public void setTextList(String[] texts) {
        textList.setTextList(texts);
    }

    public void setTextListListener(IndexTextListener listener) {
        textList.setListener(listener);
    }
}
