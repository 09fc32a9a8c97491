/*
 * Builds the emoji picker popup, with a multi-column icon grid, page and delete buttons, a kind
 * bar and a night overlay, styled from KeyboardSkin. Emoji data sits in per-kind tables indexed by
 * pageIndex: resource ids fill the grid, and the code points and strings go into the result. The
 * helper listeners read iconList, iconCodes, iconStrings, pageIndex and emojiListener directly.
 * initFields must run before initViews, because initViews reads skinConfig and bgColor and ends by
 * selecting kind 0 through the tables. A picked icon goes through EmojiSelectListener, which looks
 * up its code and string and hands them to emojiListener.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.widget.RepeatTouchListener;
import com.jalvavan.framework.widget.ScrollEnableListener;
import com.jalvavan.framework.widget.ScrollListener;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.emoji.EmojiData;
import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;
import com.jalvavan.guangsuimenew.ime.widget.BaseCandidateWindow;
import com.jalvavan.guangsuimenew.ime.widget.IntPairListener;
import com.jalvavan.guangsuimenew.ime.widget.VerticalIconListMultiColumnScrollView;

/**
 * 类说明：emoji符号选择悬浮窗
 *
 */
public class EmojiPopupWindow extends BaseCandidateWindow {
    /**
     * Grid whose click, scroll and scroll-enable callbacks are attached in initViews.
     */
    VerticalIconListMultiColumnScrollView iconList;
    private ImageButton closeButton;  //关闭按钮
    private ImageButton deleteButton;  //删除按钮
    private ImageButton prePageButton; //前一页按钮
    private ImageButton nextPageButton; //下一页按钮
    private LinearLayout emojiKindLayout; //emoji分类按钮的容器
    private LinearLayout imageBtnLayout;  //垂直布局中，容纳两个ImageBtn的容器

    /**
     * One entry per kind, parallel to iconResIds; initViews fills the single slot with
     * emojiKindLayout.
     */
    private LinearLayout[] kindLayouts;
    private View verticalLine;  //竖的分隔符
    private View[] horizontalLines; //横的分隔符

    private LinearLayout bgLayout; //窗口背景色
    private View nightView;
    private HorizontalScrollView kindScroll;   //emoji分类按钮所在的水平滚动区

    private IntPairListener iconClickListener = new EmojiSelectListener(this);
    private View.OnClickListener clickHandler = new EmojiPopupClickListener(this);

    /**
     * Outer index is the kind (pageIndex); inner arrays hold grid resource ids. initFields builds
     * it with a single kind.
     */
    private int[][] iconResIds;
    private KeyboardSkin skinConfig; //皮肤配置项
    private int bgColor;

    /**
     * Parallel to iconResIds: for the same kind and position, iconCodes holds the code point and
     * iconStrings the text sent to emojiListener.
     */
    int[][] iconCodes;
    String[][] iconStrings;
    private Resources resources;

    /**
     * Selected kind, used to index the tables and kindLayouts; initFields sets it to 0 and
     * selectKind updates it.
     */
    int pageIndex;
    /**
     * Read once in initViews to choose the starting state of the next-page button.
     */
    boolean hasNextPage; //是否有下一页

    public EmojiPopupWindow(Context context, View topView, int width, int height) {
        super(context, topView, width, height);
        initFields();
        initViews();
    }

    /**
     * 切换到第几页，包括外部和本页的按钮
     *
     * @param kind 相应的符号的下标
     */
    void selectKind(int kind) {
        // Ignores calls made before the tables exist or with a kind outside them; with one kind,
        // only 0 passes.
        if (iconResIds == null) return;
        if (kind < 0 || kind >= iconResIds.length) return;

        // Re-enables the old kind's layout before disabling the new one, so the selected kind ends
        // disabled. When kind equals pageIndex, as in the first call with 0, that layout simply
        // ends disabled.
        kindLayouts[pageIndex].setEnabled(true);
        kindLayouts[kind].setEnabled(false);

        // EmojiSelectListener looks up clicks with this index, so it must name the kind whose ids
        // fill the grid.
        pageIndex = kind;

        iconList.setTextList(iconResIds[pageIndex]);
        // A newly selected kind always starts with the previous-page button disabled.
        updatePrevButton(false);
    }

    private void initFields() {
        resources = context.getResources();
        hasNextPage = false;
        skinConfig = KeyboardSkin.getInstance(context); //获取皮肤配置器

        pageIndex = 0;
        // Each table gets one kind, and kindLayouts gets the same length, so selectKind's bounds
        // check on iconResIds also covers kindLayouts.
        iconResIds = new int[1][];
        iconResIds[0] = EmojiData.iconResIds;
        iconCodes = new int[1][];
        iconCodes[0] = EmojiData.emojiCodePoints;
        iconStrings = new String[1][];
        // The strings come from a resource array while the codes come from EmojiData, so their
        // lengths can differ; EmojiSelectListener checks the index against each one separately.
        iconStrings[0] = resources.getStringArray(R.array.emojikind_icon_string);
        kindLayouts = new LinearLayout[1];

        bgColor = ResourceUtils.getColor(context, R.color.custom_skin_poupwindow_BgColor);
    }

    /**
     * Enabled shows the skin-tinted arrow and disabled a fixed disabled image; setEnabled follows
     * both branches, so a disabled button also stops receiving clicks.
     */
    final void updatePrevButton(boolean enabled) { //根据开关状态切换键盘弹窗工具栏上的前一页按钮显示
        if (enabled) {
            Drawable d = skinConfig.loadTintedResource(R.drawable.pre_page, 5);
            prePageButton.setImageDrawable(d);
        } else {
            prePageButton.setImageResource(R.drawable.pre_page_disabled);
        }
        prePageButton.setEnabled(enabled);
    }

    final void updateNextButton(boolean enabled) { //根据开关状态切换键盘弹窗工具栏上的后一页按钮显示
        if (enabled) {
            Drawable d = skinConfig.loadTintedResource(R.drawable.next_page, 5);
            nextPageButton.setImageDrawable(d);
        } else {
            nextPageButton.setImageResource(R.drawable.next_page_disabled);
        }
        nextPageButton.setEnabled(enabled);
    }

    /**
     * Both scroll listeners are field initializers, so they are already set when the constructor
     * body calls initViews, which attaches them to iconList.
     */
    private ScrollListener scrollListener = new EmojiScrollListener( this );

    private ScrollEnableListener enableScrollListener = new EmojiScrollEnableListener( this );

    /**
     * 创建并初始化符号窗界面元素
     */
    private void initViews() {
        // Every alpha branch below needs both a value other than -1 and a custom skin; otherwise
        // the skin's own indexed colors are used or the layout's background stays.
        int alpha = skinConfig.getSkinStyle();

        bgLayout = ( LinearLayout ) contentView.findViewById( R.id.ll_popupWindowEmoji_bg );
        Bitmap customBitmap = skinConfig.getCustomBackgroundBitmap();

        // The custom bitmap is used only when it exists and the skin is custom; in every other
        // case the background falls back to a skin color.
        if( null != customBitmap && skinConfig.isCustomSkin() )
        {
            bgLayout.setBackgroundDrawable( new BitmapDrawable( customBitmap ) );
        }
        else
        {
            bgLayout.setBackgroundColor( skinConfig.getBgColor( 7 ) );
        }

        iconList = ( VerticalIconListMultiColumnScrollView ) contentView.findViewById( R.id.verticalIconListMultiColumnScrollView );
        iconList.setVerticalIconListMultiColumnListener( iconClickListener );
        iconList.setScrollListener( scrollListener );
        iconList.setHightLightColor( skinConfig.getBgColor( 10 ) );
        iconList.setEnableScrollListener( enableScrollListener );
        // setBackgroundColor installs a new color drawable, and setAlpha then makes that drawable
        // translucent.
        if( -1 != alpha && skinConfig.isCustomSkin() )
        {
            iconList.setBackgroundColor( bgColor );
            iconList.getBackground().setAlpha( alpha );
        }
        else
        {
            iconList.setBackgroundColor( skinConfig.getBgColor( 9 ) );
        }
        iconList.setScrollBarEnable( true );
        iconList.setThumbDrawable( skinConfig.getScrollbarDrawable( 2 ) );

        imageBtnLayout = ( LinearLayout ) contentView.findViewById( R.id.ll_popupWindowEmoji_imageBtn );
        // No else branch, so without a custom alpha this layout keeps the background set in its
        // layout file.
        if( -1 != alpha && skinConfig.isCustomSkin() )
        {
            imageBtnLayout.setBackgroundColor( bgColor );
            imageBtnLayout.getBackground().setAlpha( alpha );
        }

        //设置关闭符号弹窗按钮
        closeButton = (ImageButton) contentView.findViewById(R.id.imgBtn_popupWindowEmoji_close);
        closeButton.setOnClickListener(clickHandler);
        Drawable d = skinConfig.loadTintedResource(R.drawable.popup_close, 5);
        closeButton.setImageDrawable(d);
        closeButton.setBackgroundDrawable(createBackground());

        //设置删除按钮
        deleteButton = (ImageButton) contentView.findViewById(R.id.imgBtn_popupWindowEmoji_del);
        // Uses a RepeatTouchListener rather than clickHandler, so it gets separate tap and repeat
        // callbacks. Although declared further down, that field is already initialized when
        // initViews runs.
        deleteButton.setOnTouchListener(touchListener);

        d = skinConfig.loadTintedResource(R.drawable.popup_delete, 5);
        deleteButton.setImageDrawable(d);
        deleteButton.setBackgroundDrawable(createBackground());


        prePageButton = (ImageButton) contentView.findViewById(R.id.imgBtn_popupWindowEmoji_moveToPrePage);
        prePageButton.setOnClickListener(clickHandler);
        prePageButton.setBackgroundDrawable(createBackground());

        nextPageButton = (ImageButton) contentView.findViewById(R.id.imgBtn_popupWindowEmoji_moveToNextPage);
        nextPageButton.setOnClickListener(clickHandler);
        nextPageButton.setBackgroundDrawable(createBackground());

        // initFields has just set hasNextPage to false, so construction always takes the disabled
        // branch.
        if (hasNextPage) {
            updateNextButton(true);
        } else {
            updateNextButton(false);
        }

        verticalLine = contentView.findViewById( R.id.v_popupWindowEmoji_verticalLine );
        Drawable d1 = skinConfig.getEmojiVerticalDivider();
        // A null divider leaves the view's existing background in place.
        if( null != d1 )
        {
            verticalLine.setBackgroundDrawable( d1 );
        }
        if( -1 != alpha && skinConfig.isCustomSkin() )
        {
            verticalLine.getBackground().setAlpha( alpha );
        }
        // Three dividers, matching the three ids below. All of them receive the same drawable d2,
        // so each setAlpha call in the loop acts on that one shared drawable.
        horizontalLines = new View[3];
        horizontalLines[0] = contentView.findViewById( R.id.v_popupWindowEmoji_horizontalLine1 );
        horizontalLines[1] = contentView.findViewById( R.id.v_popupWindowEmoji_horizontalLine2 );
        horizontalLines[2] = contentView.findViewById( R.id.v_popupWindowEmoji_horizontalLine3 );
        Drawable d2 = skinConfig.getSymbolButtonDivider();
        if( null != d2 )
        {
            for( int i = 0; i < horizontalLines.length; i++ )
            {
                horizontalLines[i].setBackgroundDrawable( d2 );
                if( -1 != alpha && skinConfig.isCustomSkin() )
                {
                    horizontalLines[i].getBackground().setAlpha( alpha );
                }
            }
        }

        //存放分类按钮的水平滚动容器
        kindScroll = ( HorizontalScrollView ) contentView.findViewById( R.id.hsv_popupWindowEmoji_emojiKind );
        kindScroll.setBackgroundColor( skinConfig.getBgColor( 11 ) );
        if( -1 != alpha && skinConfig.isCustomSkin() )
        {
            kindScroll.getBackground().setAlpha( alpha );
        }

        //存放分类按钮的容器
        emojiKindLayout = ( LinearLayout ) contentView.findViewById( R.id.ll_popupWindowEmoji_emojiKind );
        emojiKindLayout.setOnClickListener( clickHandler );
        if( -1 != alpha && skinConfig.isCustomSkin() )
        {
            emojiKindLayout.setBackgroundColor( bgColor );
            kindScroll.getBackground().setAlpha( alpha );
        }
        else
        {
            emojiKindLayout.setBackgroundColor( skinConfig.getBgColor( 12 ) );
        }
        //创建分类按钮
        kindLayouts[0] = emojiKindLayout;
        if( -1 != alpha && skinConfig.isCustomSkin() )
        {
            for( int i = 0; i < kindLayouts.length; i++ )
            {
                kindLayouts[i].setBackgroundColor( bgColor );
                kindLayouts[i].getBackground().setAlpha( alpha );
            }
        }

        nightView = contentView.findViewById( R.id.symbol_nightView );
        // The starting overlay state comes from the saved night mode; imeListener is registered
        // next for later toggles, and selectKind runs last because it needs kindLayouts, iconList
        // and prePageButton set above.
        setNightVisible(ImeSettings.getInstance( context ).isNightMode());
        //注册皮肤监听器
        registerImeListener();
        //默认选中第一页
        selectKind(0);
    }

    private RepeatTouchListener touchListener = new EmojiDeleteTouchListener( this );

    /**
     * 根据用户设置触发按键振动
     */
    void applyKeyVibration(Context context) {
        // A null settings instance or key vibration turned off means no vibration.
        ImeSettings settings = ImeSettings.getInstance(context);
        // Vibration needs the key vibration switch on, and vibrate a positive time.
        if (settings != null && settings.isKeyVibrateEnabled()) {
            vibrate(context, settings.getKeyVibrateTime());
        }
    }

    /**
     * 开启按键振动
     */
    private void vibrate(Context context, int vibrationTime) {
        // A null context, or a vibration time of zero or less, skips the call.
        if (context != null && vibrationTime > 0) {
            MessageUtils.vibrate(context, vibrationTime);
        }
    }

    /**
     * 生成按钮的背景
     */
    private Drawable createBackground() {
        Drawable d = new ColorDrawable(skinConfig.getBgColor(13));
        // Each call builds a new ColorDrawable, so buttons do not share drawable state the way the
        // horizontal dividers do.
        return BitmapUtils.createStateDrawable(context, null, d, d);
    }

    /**
     * 注册皮肤监听器，以便监听皮肤变化
     */
     private ToggleListener imeListener = new EmojiNightModeListener( this );

    /**
     * A null settings instance skips registration and leaves the overlay fixed at its starting
     * state.
     */
    private void registerImeListener() {
        ImeSettings settings = ImeSettings.getInstance(context);
        if (settings != null) {
            settings.addNightModeListener(imeListener);
        }
    }

    /**
     * 释放符号表弹窗
     */
    @Override
    protected void release() {
        super.release();
        // The base window is released before the icon grid.
        iconList.release();
    }

    /**
     * Receives the picked icon's resource id, code point and string from EmojiSelectListener;
     * while it is null, picks end after the sound, vibration and log.
     */
    CandidateActionListener emojiListener;

    /**
     * 设置emoji候选词点击事件
     *
     * @param listener 监听器
     */
    public void setEmojiListener(CandidateActionListener listener) {
        this.emojiListener = listener;
    }

    /**
     * 供外部调用，设置夜间遮罩是否显示
     *
     * @param visible 是否显示
     */
    public void setNightVisible(boolean visible) {
        if (visible) {
            nightView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
            nightView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建符号表窗口
     */
    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container here.
        return inflater.inflate(R.layout.popup_window_emoji, null);
    }
}
