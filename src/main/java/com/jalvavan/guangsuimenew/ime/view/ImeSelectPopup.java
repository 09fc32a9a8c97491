/*
 * Builds a popup where the user picks a keyboard mode. It shows either a Chinese group of three
 * icons or an English group of two, styled from the KeyboardSkin. The constructor loads the text
 * sizes, looks up the inflated views and attaches the shared SelectClickListener to the five
 * icons. A caller passes the active mode to selectMode, which picks the group from the mode's top
 * four bits and moves the highlight from currentState to the new mode. A tap on an icon goes
 * through SelectClickListener to notifyModeSelected, which forwards the mode value to the
 * ModeSelectListener set with setListener, and then the popup is dismissed.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.settings.LastModeSettings;
import com.jalvavan.guangsuimenew.ime.widget.AnchoredPopupWindow;

public class ImeSelectPopup extends AnchoredPopupWindow {
    
    private LinearLayout rootLayout;
    private LinearLayout bgLayout;
    /**
     * selectMode makes exactly one of these two groups visible and hides the other with GONE.
     */
    private LinearLayout chineseLayout, englishLayout;
    private ImageView pinYin9Icon, pinYinQwertyIcon, wubiIcon;
    private TextView pinYin9Text, pinYinQwertyText, wubiText;
    private ImageView english9Icon, englishQwertyIcon;
    private TextView english9Text, englishQwertyText;
    private int bgColor;
    private KeyboardSkin themeConfig;
    
    /**
     * The mode whose icon is highlighted. It starts at 0, which matches no case in
     * updateItemImage, so the first selectMode has nothing to unhighlight.
     */
    private int currentState;
    /**
     * These are pixel sizes read from dimension resources and applied with COMPLEX_UNIT_PX, so
     * they are not scaled a second time.
     */
    private float normalTextSize, selectedTextSize;
    
    /**
     * initViews reads contentView, so the superclass constructor must already have set it before
     * this body runs.
     */
    public ImeSelectPopup(Context context, View parent, int width, int height) {
        super(context, parent, width, height);
        loadTextSizes();
        initViews();
    }
    
    /**
     * Field initialisers run after super() returns but before the constructor body, so this
     * listener exists by the time initViews attaches it.
     */
    private View.OnClickListener clickListener = new SelectClickListener(this);
    /**
     * This stays null until setListener is called, and until then notifyModeSelected does nothing.
     */
    private ModeSelectListener listener;
    
    /**
     * Switches one mode's icon between its normal and selected drawable, and its label between the
     * two text sizes. A value that matches none of the five cases, such as the initial 0, changes
     * nothing.
     */
    private void updateItemImage(int imeState,
            boolean selected) {
        switch (imeState) {
            case 570425344:
                if (selected) {
                    pinYin9Icon.setImageResource(R.drawable.ime_pinyin_9_selected);
                    pinYin9Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    pinYin9Icon.setImageResource(R.drawable.ime_pinyin_9);
                    pinYin9Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
                break;
            case 587202560:
                if (selected) {
                    pinYinQwertyIcon.setImageResource(R.drawable.ime_pinyin_26_selected);
                    pinYinQwertyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            selectedTextSize);
                } else {
                    pinYinQwertyIcon.setImageResource(R.drawable.ime_pinyin_26);
                    pinYinQwertyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
                break;
            case 603979776:
                if (selected) {
                    wubiIcon.setImageResource(R.drawable.ime_wu_26_selected);
                    wubiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    wubiIcon.setImageResource(R.drawable.ime_wu_26);
                    wubiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
                break;
            case 301989888:
                if (selected) {
                    english9Icon.setImageResource(R.drawable.ime_english_9_selected);
                    english9Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    english9Icon.setImageResource(R.drawable.ime_english_9);
                    english9Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
                break;
            case 318767104:
                if (selected) {
                    englishQwertyIcon.setImageResource(R.drawable.ime_english_26_selected);
                    englishQwertyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    englishQwertyIcon.setImageResource(R.drawable.ime_english_26);
                    englishQwertyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
                break;
        }
    }
    
    /**
     * Must run before any selectMode call, because updateItemImage applies these two sizes.
     */
    private void loadTextSizes() {
        
        normalTextSize = ResourceUtils.getDimension(context, R.dimen.imeSelectPop_textSize);
        selectedTextSize = ResourceUtils.getDimension(context,
                R.dimen.imeSelectPop_select_textSize);
    }
    
    private void initViews() {
        
        themeConfig = KeyboardSkin.getInstance(context);
        int style = themeConfig.getSkinStyle();
        bgColor = ResourceUtils.getColor(context, R.color.custom_skin_poupwindow_BgColor);
        
        rootLayout = (LinearLayout) contentView.findViewById(R.id.ll_root_popupWindowImeSelect_bg);
        Bitmap bmp = themeConfig.getCustomBackgroundBitmap();
        // The root background is replaced only when the skin supplies a custom bitmap; otherwise
        // it is left as it is.
        if (bmp != null) {
            BitmapDrawable drawable = new BitmapDrawable(bmp);
            rootLayout.setBackgroundDrawable(drawable);
        }
        bgLayout = (LinearLayout) contentView.findViewById(R.id.ll_popupWindowImeSelect_bg);
        
        // With a style other than -1 and a custom skin, the fixed popup color is drawn using style
        // as its alpha, which Drawable.setAlpha reads from 0 (clear) to 255 (opaque). Otherwise
        // the skin's own background color is used.
        if (style != -1 && themeConfig.isCustomSkin()) {
            bgLayout.setBackgroundColor(bgColor);
            // setBackgroundColor has just installed a ColorDrawable, so getBackground is not null
            // here.
            bgLayout.getBackground().setAlpha(style);
        } else {
            bgLayout.setBackgroundColor(themeConfig.getBgColor(7));
        }
        chineseLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_popupWindowImeSelect_chinese);
        
        pinYin9Icon = (ImageView) contentView
                .findViewById(R.id.iv_popupWindowImeSelect_pinYin9PathSkb);
        // Only the icons take clicks. The text views beside them only show the selection through
        // their text size.
        pinYin9Icon.setOnClickListener(clickListener);
        
        pinYin9Text = (TextView) contentView
                .findViewById(R.id.tv_popupWindowImeSelect_pinYin9PathSkb);
        
        pinYinQwertyIcon = (ImageView) contentView
                .findViewById(R.id.iv_popupWindowImeSelect_pinYinQwertySkb);
        pinYinQwertyIcon.setOnClickListener(clickListener);
        
        pinYinQwertyText = (TextView) contentView
                .findViewById(R.id.tv_popupWindowImeSelect_pinYinQwertySkb);
        
        wubiIcon = (ImageView) contentView.findViewById(R.id.iv_popupWindowImeSelect_wubiSkb);
        wubiIcon.setOnClickListener(clickListener);
        
        wubiText = (TextView) contentView.findViewById(R.id.tv_popupWindowImeSelect_wubiSkb);
        
        englishLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_popupWindowImeSelect_english);
        
        english9Icon = (ImageView) contentView
                .findViewById(R.id.iv_popupWindowImeSelect_english9PathSkb);
        english9Icon.setOnClickListener(clickListener);
        
        english9Text = (TextView) contentView
                .findViewById(R.id.tv_popupWindowImeSelect_english9PathSkb);
        
        englishQwertyIcon = (ImageView) contentView
                .findViewById(R.id.iv_popupWindowImeSelect_englishQwertySkb);
        englishQwertyIcon.setOnClickListener(clickListener);
        
        englishQwertyText = (TextView) contentView
                .findViewById(R.id.tv_popupWindowImeSelect_englishQwertySkb);
        
    }
    
    /**
     * SelectClickListener calls this before it dismisses the popup.
     */
    final void notifyModeSelected(int newMode) {
        
        if (listener != null) {
            listener.onModeSelected(newMode);
        }
    }
    
    @Override
    protected View createContentView() {
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null root, so the layout_ attributes on its root view have
        // no parent to apply to.
        View view = inflater.inflate(R.layout.popup_window_ime_select, null);
        return view;
    }
    
    /**
     * Shows the right group for the mode and moves the highlight to it. For example, 318767104 &
     * 0xf0000000 gives 268435456, so the English group shows. 570425344 masks to 536870912 and
     * falls to the default branch, so the Chinese group shows, as it does for any other value,
     * including 0.
     */
    public void selectMode(int imeState) {
        
        // the top four bits hold the input type; 805306368 stands for the last used mode
        if ((imeState & 0xf0000000) == 805306368) {
            // The stored mode replaces the argument before the switch, so both the group choice
            // and the highlight use it.
            imeState = LastModeSettings.getInstance(context).getLastImeMode();
        }
        switch (imeState & 0xf0000000) {
            case 268435456:
                chineseLayout.setVisibility(View.GONE);
                englishLayout.setVisibility(View.VISIBLE);
                break;
            default:
                englishLayout.setVisibility(View.GONE);
                chineseLayout.setVisibility(View.VISIBLE);
                break;
        }
        
        // The old highlight is cleared before currentState is replaced; in the other order the
        // previous icon would keep its selected image. Passing the same mode again clears it and
        // then sets it again, so it stays selected.
        updateItemImage(currentState, false);
        
        currentState = imeState;
        
        updateItemImage(currentState, true);
    }
    
    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    public void setListener(ModeSelectListener listner) {
        
        this.listener = listner;
    }
    
}
