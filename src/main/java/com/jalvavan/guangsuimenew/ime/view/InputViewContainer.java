/*
 * Hosts the candidate bar and the soft keyboard area of the input method, and passes most calls
 * straight on to a CandidateViewContainer or a SkbViewContainer. The keyboard area is a
 * ViewFlipper, built in resetSkbFlipper and placed into skbContainerLayout by attachFlipper. On
 * selectSkb, the current mode from ImeKeyboardManager picks the next keyboard. switchSkb then puts
 * the shared SkbViewContainer and a freshly created container into the flipper and slides between
 * them. skbType records the new keyboard for notifySkbType and showSkbNameToast.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jalvavan.framework.base.BaseLinearLayout;
import com.jalvavan.framework.utils.LogUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeKeyboardManager;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod;
import com.jalvavan.guangsuimenew.ime.keyboard.EnglishNinePathKeyboard;
import com.jalvavan.guangsuimenew.ime.keyboard.EnglishQwertyKeyboard;
import com.jalvavan.guangsuimenew.ime.keyboard.PinyinKeyboard;
import com.jalvavan.guangsuimenew.ime.keyboard.PinyinNinePathKeyboard;
import com.jalvavan.guangsuimenew.ime.keyboard.WubiKeyboard;
import com.jalvavan.guangsuimenew.ime.listener.HeightManager;
import com.jalvavan.guangsuimenew.ime.listener.HeightRatioListener;
import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.ToggleStates;

/*
这个是键盘和candidate的容器
 */
public class InputViewContainer extends BaseLinearLayout {
    private CandidateViewContainer candidateContainer;
    /**
     * Created in code in initViews rather than taken from the layout, and the same instance is put
     * back into every flipper that is built.
     */
    private SkbViewContainer skbContainer;

    // 记录当前哪种键盘：301989888 英文九宫格，318767104 英文全键盘，570425344 拼音九宫格，587202560 拼音全键盘，603979776 五笔
    int skbType;

    ImeKeyboardManager keyboardTypeManager;

    private HeightManager eventBus;
    private KeyboardSkin skin;

    private ValueChangeListener inputViewListener;

    private LinearLayout rootLayout;

    /**
     * Replaced by a new instance on each resetSkbFlipper, while switchSkb reuses whichever
     * instance is current.
     */
    private ViewFlipper viewFlipper;
    private LinearLayout skbContainerLayout;
    private ImeLayoutMetrics imeMetrics;

    private Animation skbLeftIn;
    private Animation skbLeftOut;
    private Animation skbRightIn;
    private Animation skbRightOut;

    /**
     * The container built by the latest switchSkb, which sits beside skbContainer in the flipper
     * while the slide runs.
     */
    SkbViewContainer tempSkbContainer;
    /**
     * Read only by switchSkb to choose the slide direction and its animations.
     */
    boolean forwardDirection;

    private HeightRatioListener eventListener = new ContainerScaleListener(this);

    private SlipDirectionListener slipListener = new ContainerSlipListener(this);
    private Animation.AnimationListener animationListener = new ContainerAnimationListener(this);
    Runnable pendingRunnable = new ContainerResetTask(this);


    public InputViewContainer(Context context) {
        super(context);
        initFields();
        initViews();
    }

    public InputViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields();
        initViews();
    }

    /**
     * Does nothing for a null keyboard, which both builders pass when the current mode matches
     * none of their cases. Otherwise the flipper is emptied first, so afterwards it holds exactly
     * two children: the shared skbContainer at index 0 and the new container at index 1.
     */
    private void switchSkb(BaseInputMethod skb) {
        if (skb != null) {
            if (viewFlipper.getChildCount() != 0) {
                skbContainer.resetAll();
                viewFlipper.removeAllViews();
            }
            tempSkbContainer = skb.createContainer();
            LogUtils.logInfo("SoftKeyboardView", "startAimation() mSkbViewContainerTmp = " + tempSkbContainer);
            viewFlipper.addView(skbContainer);
            viewFlipper.addView(tempSkbContainer);
            // Taken from the new keyboard object, not from the mode that chose it.
            skbType = skb.getSkbType();
            // After the flipper is emptied and refilled, index 0 is shown. So showNext (0 to 1)
            // and showPrevious (0 wrapping round to 1) both land on the new container, and only
            // the animations differ.
            if (forwardDirection) {
                viewFlipper.setInAnimation(skbRightIn);
                viewFlipper.setOutAnimation(skbLeftOut);
                viewFlipper.showNext();
            } else {
                viewFlipper.setInAnimation(skbLeftIn);
                viewFlipper.setOutAnimation(skbRightOut);
                viewFlipper.showPrevious();
            }
        }
    }

    /**
     * true goes to the buildSkbBackward order and false to the buildSkbForward order. Both swap
     * the two English keyboards the same way and differ only in how they cycle among the other
     * three keyboards.
     */
    void selectSkb(boolean forward) {
        if (forward) {
            buildSkbBackward();
        } else {
            buildSkbForward();
        }
    }

    /**
     * Must run before initViews, which reads skin and, through attachFlipper, imeMetrics. skbType
     * starts at 0, which notifySkbType treats as no keyboard chosen yet.
     */
    private void initFields() {
        imeMetrics = ImeLayoutMetrics.getInstance(context);

        keyboardTypeManager = ImeKeyboardManager.getInstance();

        skbType = 0;

        skin = KeyboardSkin.getInstance(context);
        eventBus = HeightManager.getInstance(context);
        eventBus.addWeakListener(eventListener);

        // 初始化动画
        skbLeftIn = AnimationUtils.loadAnimation(context, R.anim.skb_left_in);
        skbLeftOut = AnimationUtils.loadAnimation(context, R.anim.skb_left_out);
        skbRightIn = AnimationUtils.loadAnimation(context, R.anim.skb_right_in);
        skbRightOut = AnimationUtils.loadAnimation(context, R.anim.skb_right_out);
        // All four slide animations report to the same listener object.
        skbLeftIn.setAnimationListener(animationListener);
        skbLeftOut.setAnimationListener(animationListener);
        skbRightIn.setAnimationListener(animationListener);
        skbRightOut.setAnimationListener(animationListener);
    }

    /**
     * With attachToRoot true, inflate returns this container itself, so the lookups below search
     * the children it has just added.
     */
    private void initViews() {
        View skbViewRoot = LayoutInflater.from(context).inflate(R.layout.view_input_view_container, this, true);
        candidateContainer = (CandidateViewContainer) skbViewRoot.findViewById(R.id.candidateViewContainer);
        candidateContainer.setInputViewContainer(this);
        rootLayout = (LinearLayout) skbViewRoot.findViewById(R.id.input_view_container_layout);
        skbContainer = new SkbViewContainer(context);
        skbContainer.setSlipDirectionListener(slipListener);
        // A custom skin puts its bitmap behind the whole rootLayout, and a missing bitmap leaves
        // that background unchanged; otherwise only skbContainer gets the skin's first background
        // color.
        if (skin.isCustomSkin()) {
            applyKeyboardBackground();
        } else {
            skbContainer.setBackgroundColor(skin.getBgColor(0));
        }
        skbContainerLayout = (LinearLayout) skbViewRoot.findViewById(R.id.ll_viewInputViewContainer_skbViewContainer);

        // Must come after skbContainerLayout is found, because attachFlipper adds the flipper to
        // it.
        resetSkbFlipper();
    }

    /**
     * Empties the old flipper before dropping it, so skbContainer has no parent when it is added
     * to the new one; adding a view that still has a parent throws. The new flipper holds only
     * skbContainer, so any container left over from a switch is discarded.
     */
    private void resetSkbFlipper() {
        if (viewFlipper != null) {
            skbContainer.resetAll();
            viewFlipper.removeAllViews();
            viewFlipper = null;
        }

        viewFlipper = new ViewFlipper(context);
        viewFlipper.setId(56);
        viewFlipper.addView(skbContainer);
        attachFlipper();
    }

    final void attachFlipper() {
        skbContainer.resetAll();

        skbContainerLayout.removeAllViews();
        // Screen width by scaled toolbar height from ImeLayoutMetrics, the same size
        // SkbViewContainer forces in its own onMeasure.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imeMetrics.getScreenWidth(), imeMetrics.getScaledToolbarHeight());
        skbContainerLayout.addView(viewFlipper, params);
    }

    private void applyKeyboardBackground() {
        Bitmap backgroundBitmap = skin.loadCustomBitmap();
        if (backgroundBitmap != null) {
            Drawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
            rootLayout.setBackgroundDrawable(drawable);
        }
        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.isRecycled();
            }
        }
    }

    // 根据当前的键盘类型构造要切换到的键盘
    private void buildSkbForward() {
        // For 318767104 it builds EnglishNinePathKeyboard, and for 301989888 it builds
        // EnglishQwertyKeyboard. The other three modes cycle: 570425344 builds WubiKeyboard,
        // 587202560 builds PinyinNinePathKeyboard and 603979776 builds PinyinKeyboard. Any other
        // mode leaves skb null, so switchSkb changes nothing.
        if (keyboardTypeManager != null) {
            BaseInputMethod skb = null;

            int mode = keyboardTypeManager.getCurrentMode();
            if (mode == 301989888 || mode == 318767104) {
                if (mode == 318767104) {
                    skb = new EnglishNinePathKeyboard(context);
                } else if (mode == 301989888) {
                    skb = new EnglishQwertyKeyboard(context);
                }
            } else if (mode == 570425344 || mode == 587202560 || mode == 603979776) {
                if (mode == 570425344) {
                    skb = new WubiKeyboard(context);
                } else if (mode == 587202560) {
                    skb = new PinyinNinePathKeyboard(context);
                } else if (mode == 603979776) {
                    skb = new PinyinKeyboard(context);
                }
            }

            switchSkb(skb);
        }
    }

    /**
     * Swaps the English keyboards the same way as buildSkbForward, but runs the other cycle in the
     * opposite direction: 570425344 builds PinyinKeyboard, 587202560 builds WubiKeyboard and
     * 603979776 builds PinyinNinePathKeyboard.
     */
    private void buildSkbBackward() {
        if (keyboardTypeManager != null) {
            BaseInputMethod skb = null;

            int mode = keyboardTypeManager.getCurrentMode();
            if (mode == 301989888 || mode == 318767104) {
                if (mode == 318767104) {
                    skb = new EnglishNinePathKeyboard(context);
                } else if (mode == 301989888) {
                    skb = new EnglishQwertyKeyboard(context);
                }
            } else if (mode == 570425344 || mode == 587202560 || mode == 603979776) {
                if (mode == 570425344) {
                    skb = new PinyinKeyboard(context);
                } else if (mode == 587202560) {
                    skb = new WubiKeyboard(context);
                } else if (mode == 603979776) {
                    skb = new PinyinNinePathKeyboard(context);
                }
            }

            switchSkb(skb);
        }
    }

    /**
     * Reports nothing while skbType is still 0 from initFields or while no listener is set.
     */
    final void notifySkbType() {
        if (skbType != 0 && inputViewListener != null) {
            inputViewListener.onValueChanged(skbType);
        }
    }

    /**
     * An skbType outside the five handled values leaves text null, and the isBlank check below
     * then shows no toast.
     */
    final void showSkbNameToast() {
        String text = null;
        if (skbType == 318767104) {
            text = context.getString(R.string.englishQwertySkb);
        } else if (skbType == 301989888) {
            text = context.getString(R.string.english9PathSkb);
        } else if (skbType == 570425344) {
            text = context.getString(R.string.pinYin9PathSkb);
        } else if (skbType == 587202560) {
            text = context.getString(R.string.pinYinQwertySkb);
        } else if (skbType == 603979776) {
            text = context.getString(R.string.wubiSkb);
        }

        if (!StringUtils.isBlank(text)) {
            LayoutInflater inflate = LayoutInflater.from(context);
            View v = inflate.inflate(R.layout.widget_toast, null);
            TextView view = v.findViewById(R.id.text_toast);
            view.setText(text);
            // 150 out of 255 makes the toast background partly transparent.
            view.getBackground().setAlpha(150);
            Toast skbToast = new Toast(context);
            // In portrait the toast is pushed down by half the scaled total height. In landscape
            // it is pushed down by half the keyboard top margin.
            skbToast.setGravity(Gravity.CENTER, 0, imeMetrics.isPortrait() ? imeMetrics.getScaledTotalHeight() / 2 : imeMetrics.getKeyboardTopMargin() / 2);
            // 0 is Toast.LENGTH_SHORT.
            skbToast.setDuration(0);
            skbToast.setView(v);
            skbToast.show();
        }
    }

    /**
     * Rebuilds the flipper so it holds only skbContainer again, then clears the candidate and
     * keyboard state.
     */
    public void resetView() {
        resetSkbFlipper();
        candidateContainer.reset();
        skbContainer.resetAll();
    }

    public void setCandidates(String input, String extra, String hint, String[] candidates, boolean useList, int sel) {
        candidateContainer.showCandidates(input, extra, hint, candidates, useList, sel);
    }

    public void setCandidateItems(String current, String[] items, boolean switchable, int selIdx) {
        candidateContainer.showCandidatesInline(current, items, switchable, selIdx);
    }

    public boolean loadSkbContainerPrimaryKeyboard(int layoutId) {
        return skbContainer.loadPrimaryKeyboard(layoutId);
    }

    public boolean loadSkbContainerSecondaryKeyboard(int layoutId) {
        return skbContainer.loadSecondaryKeyboard(layoutId);
    }

    public String getCandidateContainerSelectedText() {
        return candidateContainer.getSelectedText();
    }

    public int getCandidateContainerState() {
        return candidateContainer.getState();
    }

    public ToggleStates getSkbContainerSkbCurrentToggleStates() {
        // Null only after setmSkbContainer has been given null.
        if (skbContainer == null) {
            return null;
        } else {
            return skbContainer.getSkbCurrentToggleStates();
        }
    }

    public SkbViewContainer getmSkbContainer() {
        return skbContainer;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The candidate container sees each key first. Only keys it does not consume reach the
        // keyboard container, and after that the default LinearLayout handling.
        if (candidateContainer.onKeyDown(keyCode, event)) {
            return true;
        }

        if (skbContainer.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (candidateContainer.onKeyUp(keyCode, event)) {
            return true;
        }

        if (skbContainer.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCandidateContainerListener(CandidateViewListener listener) {
        candidateContainer.setCandidateViewContainerListener(listener);
    }

    public void setCandidateContainerToPredictState(String[] data) {
        candidateContainer.showCandidateList(data);
    }

    public void setInputViewContainerListener(ValueChangeListener listener) {
        this.inputViewListener = listener;
    }

    public void setSkbContainerLanguageKeyIcon(Drawable d) {
        skbContainer.setLanguageKeyIcon(d);
    }

    public void setSkbContainerListener(SkbViewListener listener) {
        skbContainer.setSkbViewContainerListener(listener);
    }

    public void setSkbContainerSkbToggleStates(ToggleStates skb) {
        skbContainer.setSkbToggleStates(skb);
    }

    public void setSkbContainerTextList(String[] texts) {
        skbContainer.setTextList(texts);
    }

    public void setSkbContainerTextListListener(IndexTextListener listener) {
        skbContainer.setTextListListener(listener);
    }

    public void setSkbContainerType(int type) {
        skbContainer.setSkbContainerType(type);
    }

    /**
     * Replaces the ContainerSlipListener that initViews set on skbContainer, so slips stop
     * reaching this container's own listener.
     */
    public void setSlipDirectionListener(SlipDirectionListener listener) {
        skbContainer.setSlipDirectionListener(listener);
    }

    /**
     * Only the field changes. The old container stays in the flipper until resetView or the next
     * switch empties it, and the new one gets no slip listener here.
     */
    public void setmSkbContainer(SkbViewContainer mSkbViewContainer) {
        this.skbContainer = mSkbViewContainer;
    }
}
