/*
 * Holds the keyboard's active skin as one shared object: which skin is loaded, plus the colors,
 * key styles, divider styles, font and background images that the keyboard views draw with.
 * refresh() reads the selected skin name from settings and chooses one of three loaders. A
 * download skin is parsed from skin.xml in the app files directory, a custom skin is built from a
 * database record and a photo, and anything else gets the built-in default. Any load failure falls
 * back to the default. Divider images, language key icons and the candidate background are built
 * lazily by their getters and cached until refresh() clears them. Sizes are stored in skin units
 * and multiplied by the HeightManager ratio when read, so a ratio change only has to drop the
 * cached candidate background.
 */
package com.jalvavan.guangsuimenew.ime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.db.CustomSkinDao;
import com.jalvavan.guangsuimenew.app.customskin.CustomSkin;
import com.jalvavan.guangsuimenew.ime.listener.HeightManager;
import com.jalvavan.guangsuimenew.ime.listener.HeightRatioListener;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.KeyStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KeyboardSkin extends ManagerBase {

    private static KeyboardSkin instance = null;

    /**
     * 功能：获取单例对象
     */
    public synchronized static KeyboardSkin getInstance(Context context) {
        // A new instance is built when none exists or the held one has no context. A null context
        // leaves the current value, so a first call with null returns null. Each rebuild runs
        // init(), which registers its own listener with HeightManager.
        if (instance == null || instance.context == null) {
            if (context != null)
                instance = new KeyboardSkin(context);
        }
        return instance;
    }

    /**
     * Field initializers, including mScaleListener, run after super() and before the body. init()
     * reads context, so this assignment must stay ahead of it.
     */
    protected KeyboardSkin(Context context) {
        super();
        this.context = context;
        init();
    }

    /**
     * Built with this instance as a field initializer, so it exists before init() hands it to
     * HeightManager.
     */
    private HeightRatioListener mScaleListener = new SkinHeightRatioListener(this);

    private SundriesSettings settings;

    private ImeLayoutMetrics layoutMetrics;

    private HeightManager displayScaler;

    /**
     * Name of the loaded skin: "Default", or the settings value containing "Download_" or
     * "Custom_". Loaders compare against it to skip reloading the same skin, and isCustomSkin()
     * and isDownloadSkin() test it.
     */
    private String skinName;

    /**
     * Flag from the CandidateBg tag, passed through to the nine-patch stretch in
     * getScaledBackground(). It is only read while backgroundPath is set.
     */
    private boolean backgroundStretch;
    /**
     * Fixed photo path of a custom skin. It is null for the other skin kinds, which makes both
     * custom background getters return null.
     */
    private String customSkinPath;

    /**
     * Last result of getCustomBackgroundBitmap(), which overwrites it on every call.
     */
    private Bitmap customBitmapFull;

    /**
     * Photo decoded to fit screen width and total keyboard height by loadCustomBitmap().
     */
    private Bitmap customBitmapScaled;

    /**
     * It is -1 for default and download skins; a custom skin stores its record's key alpha here.
     */
    private int skinStyle;// 皮肤样式，现在只有自定义皮肤会有

    /**
     * Font from a download skin's Typeface tag. Null means the platform font, and that is also
     * what a missing or unreadable font file leaves.
     */
    private Typeface typeface;

    /**
     * Absolute path of the candidate background image. It is non-null only for download skins with
     * a CandidateBg tag, and it gates both getScaledBackground() and onScaleChanged().
     */
    private String backgroundPath;
    /**
     * Nine-patch stretch insets from skin.xml, kept in skin pixels after applyScale(). The display
     * ratio is applied only when they are read.
     */
    private Rect backgroundStretchPadding;
    /**
     * Insets (left, top, right, bottom) of the candidate content inside the background.
     * applyScale() subtracts top and bottom from the height, so these are margins, not
     * coordinates.
     */
    private Rect candidateContentArea;
    /**
     * Candidate row height in skin units. Default and custom skins take the layout value; download
     * skins take the skin.xml value rescaled by applyScale(). getScaledCandidateHeight() applies
     * the display ratio.
     */
    private int candidateHeight;
    /**
     * Stored without the display ratio; getSpellPopOffset() applies it.
     */
    private int spellPopOffset;
    private Drawable spellPopBg;

    /**
     * Cached candidate background, built by the first getScaledBackground() call and dropped by
     * refresh() or by onScaleChanged().
     */
    private Bitmap candidateBitmap;

    /**
     * Two key styles indexed by style id 0 and 1. The array is created once and its elements are
     * replaced on each load, so callers of getKeyStyles() see new styles through the same array.
     */
    private KeyStyle[] keyStyles;

    private Drawable textListBg;

    private Drawable textListSelectBg;

    /**
     * languageKeyColor paints the first, full-size character of the language key icon;
     * languageKeyHlColor paints the smaller rest.
     */
    private int languageKeyColor;
    private int languageKeyHlColor;
    private float languageKeyTextSize;
    private float languageKeySmallTextSize;
    private Drawable chineseKeyIcon;
    private Drawable englishKeyIcon;

    /**
     * Each divider pairs a DividerStyle set by the loaders with a Drawable built from it on first
     * request and cleared by refresh().
     */
    private DividerStyle verticalTextListDividerStyle;
    private Drawable verticalTextListDivider;

    private DividerStyle candidateContainerDividerStyle;
    private Drawable candidateContainerDivider;

    private DividerStyle symbolHorizontalDividerStyle;
    private DividerStyle symbolVerticalDividerStyle;
    private DividerStyle symbolButtonDividerStyle;
    private Drawable symbolHorizontalDivider;
    private Drawable symbolVerticalDivider;
    private Drawable symbolButtonDivider;

    private DividerStyle textOpHorizontalDividerStyle;
    private DividerStyle textOpVerticalDividerStyle;
    private Drawable textOpHorizontalDivider;
    private Drawable textOpVerticalDivider;

    private DividerStyle emojiVerticalDividerStyle;
    private Drawable emojiVerticalDivider;

    /**
     * Tint colors indexed for tintBitmap(); the value 0xFFFFFF marks an entry as untinted.
     */
    private int[] brushColors;

    /**
     * Text colors by id for getTextColor(); out-of-range ids read as white.
     */
    private int[] textColors;

    /**
     * Background colors by id for getBgColor(); out-of-range ids read as white.
     */
    private int[] bgColors;

    /**
     * One color per index of getScrollbarDrawable().
     */
    private int[] scrollbarColors;

    /**
     * Context the singleton was built with; getInstance() rebuilds when it is null.
     */
    private Context context;

    /**
     * Order matters here. The arrays must exist before refresh(), because every loader writes into
     * them. layoutMetrics and displayScaler must also be set before initMetrics() and the loaders
     * read them.
     */
    private void init() {
        settings = SundriesSettings.getInstance(context);

        keyStyles = new KeyStyle[2];
        brushColors = new int[8];
        textColors = new int[10];
        bgColors = new int[16];
        scrollbarColors = new int[3];

        layoutMetrics = ImeLayoutMetrics.getInstance(context);

        displayScaler = HeightManager.getInstance(context);
        displayScaler.addListener(mScaleListener);

        initMetrics();
        refresh();
    }

    private void initMetrics() {
        // The language key font size comes from the layout's horizontal gap, and the small size is
        // 80% of it: a gap of 20 gives 20 and 16 px. Both are read only when an icon is drawn.
        languageKeyTextSize = layoutMetrics.getHorizontalGap(false);
        languageKeySmallTextSize = languageKeyTextSize * 0.8f;
    }

    /**
     * 释放由皮肤创建的Bitmap
     */
    private void recycleBitmaps() {
        // Only the references are dropped. Each lazy getter then sees null and rebuilds from the
        // current styles, which is why refresh() can call this even when the skin name is
        // unchanged.
        chineseKeyIcon = null;
        englishKeyIcon = null;

        verticalTextListDivider = null;
        candidateContainerDivider = null;
        symbolHorizontalDivider = null;
        symbolVerticalDivider = null;
        symbolButtonDivider = null;
        textOpHorizontalDivider = null;
        textOpVerticalDivider = null;
        emojiVerticalDivider = null;

        candidateBitmap = null;
        customBitmapScaled = null;
        customBitmapFull = null;
    }

    /**
     * 加载"Default"皮肤
     */
    private void loadDefaultSkin() {
        // Returns early when the default is already loaded, so a repeated refresh keeps the
        // current fields and only the cleared caches are rebuilt.
        if ("Default".equals(skinName))
            return;

        skinName = "Default";

        // Clearing the background path, stretch insets and content area makes
        // getScaledBackground() and getCandidateContentRect() return null. The candidate height is
        // taken straight from the layout.
        backgroundPath = null;
        backgroundStretchPadding = null;
        candidateContentArea = null;
        candidateHeight = layoutMetrics.getCandidateHeight();
        spellPopOffset = 0;
        spellPopBg = null;

        textListBg = ResourceUtils.getDrawable(context, R.drawable.sbk_symbol_list_bg);
        textListSelectBg = ResourceUtils.getDrawable(context, R.drawable.sbk_symbol_list_select_bg);

        keyStyles[0] = new KeyStyle(0,
                ResourceUtils.getDrawable(context, R.drawable.normal_key_bg),
                ResourceUtils.getDrawable(context, R.drawable.normal_key_hl_bg));
        keyStyles[0].setLabelColors(ResourceUtils.getColor(context, R.color.skb_label_color), ResourceUtils.getColor(
                context, R.color.skb_label_color_hl0), ResourceUtils.getColor(context, R.color.balloon_textColor));
        keyStyles[0].setTopLabelColors(ResourceUtils.getColor(context, R.color.skb_topLabel_color), ResourceUtils.getColor(
                context, R.color.skb_topLabel_hightColor));

        keyStyles[1] = new KeyStyle(1,
                ResourceUtils.getDrawable(context, R.drawable.normal_key_bg_two),
                ResourceUtils.getDrawable(context, R.drawable.normal_key_hl_bg_two));
        keyStyles[1].setLabelColors(ResourceUtils.getColor(context, R.color.skb_label_color_two), ResourceUtils.getColor(
                context, R.color.skb_label_color_hl0_two), ResourceUtils.getColor(context, R.color.balloon_textColor));
        keyStyles[1].setTopLabelColors(ResourceUtils.getColor(context, R.color.skb_topLabel_color), ResourceUtils.getColor(context,
                R.color.skb_topLabel_hightColor));

        languageKeyColor = ResourceUtils.getColor(context, R.color.skb_label_color_two);
        languageKeyHlColor = ResourceUtils.getColor(context, R.color.skb_topLabel_color);

        verticalTextListDividerStyle = new DividerStyle(false, ResourceUtils.getColor(context,
                R.color.lineTwoColor_9PathSkbVerticalTextListDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_9PathSkbVerticalTextListDivider_twoColor));
        candidateContainerDividerStyle = new DividerStyle(true, ResourceUtils.getColor(context,
                R.color.lineTwoColor_CandidateViewContainerDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_CandidateViewContainerDivider_twoColor));
        symbolHorizontalDividerStyle = new DividerStyle(false, ResourceUtils.getColor(context,
                R.color.lineTwoColor_SymbolPopTextListHorizontalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_SymbolPopTextListHorizontalDivider_twoColor));
        symbolVerticalDividerStyle = new DividerStyle(true, ResourceUtils.getColor(context,
                R.color.lineTwoColor_SymbolPopTextListVerticalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_SymbolPopTextListVerticalDivider_twoColor));
        symbolButtonDividerStyle = new DividerStyle(false,
                ResourceUtils.getColor(context, R.color.lineTwoColor_SymbolPopButtonDivider_oneColor),
                ResourceUtils.getColor(context, R.color.lineTwoColor_SymbolPopButtonDivider_twoColor));
        textOpHorizontalDividerStyle = new DividerStyle(false, ResourceUtils.getColor(context,
                R.color.lineTwoColor_TextOpPopHorizontalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_TextOpPopHorizontalDivider_twoColor));
        textOpVerticalDividerStyle = new DividerStyle(true, ResourceUtils.getColor(context,
                R.color.lineTwoColor_TextOpPopVerticalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_TextOpPopVerticalDivider_twoColor));
        emojiVerticalDividerStyle = new DividerStyle(true, ResourceUtils.getColor(context,
                R.color.lineTwoColor_EmojiPopVerticalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_EmojiPopVerticalDivider_twoColor));

        // 0xFFFFFF has zero alpha, so it differs from any opaque color such as white (0xFFFFFFFF).
        // Only a fully transparent white parsed from a skin would match the marker.
        int i;
        // 0xFFFFFF 表示不着色
        for (i = 0; i < brushColors.length; i++)
            brushColors[i] = 0xFFFFFF;

        // Slots 0 to 6 come from color resources and slots 7 to 9 are plain white.
        textColors[0] = ResourceUtils.getColor(context, R.color.verticalTextListMultiColumn_textNormalColor);
        textColors[1] = ResourceUtils.getColor(context, R.color.verticalTextListMultiColumn_textSelectedColor);
        textColors[2] = ResourceUtils.getColor(context, R.color.HScrollTextListView_normalText_color);
        textColors[3] = ResourceUtils.getColor(context, R.color.HScrollTextListView_selectedText_color);
        textColors[4] = ResourceUtils.getColor(context, R.color.candidate_text_color);
        textColors[5] = ResourceUtils.getColor(context, R.color.candidate_text_hl_color);
        textColors[6] = ResourceUtils.getColor(context, R.color.textPop_middleBtn_textColor);
        textColors[7] = Color.WHITE;
        textColors[8] = Color.WHITE;
        textColors[9] = Color.WHITE;

        // Slots 3 and 10, 4 and 11, and 6 and 13 read the same resources, so those pairs match in
        // the default skin. A download skin's BgColor tag can set them apart.
        bgColors[0] = ResourceUtils.getColor(context, R.color.skb_bg_color);
        bgColors[1] = ResourceUtils.getColor(context, R.color.symbol_popup_bg_color);
        bgColors[2] = ResourceUtils.getColor(context, R.color.symbol_popup_list_bg_color);
        bgColors[3] = ResourceUtils.getColor(context, R.color.verticalTextListMultiColumn_hightBgColor);
        bgColors[4] = ResourceUtils.getColor(context, R.color.symbolKindList_bg_color);
        bgColors[5] = ResourceUtils.getColor(context, R.color.symbolKindList_selectedTextBg_color);
        bgColors[6] = ResourceUtils.getColor(context, R.color.symbol_popup_btn_selected_color);
        bgColors[7] = ResourceUtils.getColor(context, R.color.option_popup_bg_color);
        bgColors[8] = ResourceUtils.getColor(context, R.color.textPop_btnPress_color);
        bgColors[9] = ResourceUtils.getColor(context, R.color.emoji_popup_list_bg_color);
        bgColors[10] = ResourceUtils.getColor(context, R.color.verticalTextListMultiColumn_hightBgColor);
        bgColors[11] = ResourceUtils.getColor(context, R.color.symbolKindList_bg_color);
        bgColors[12] = ResourceUtils.getColor(context, R.color.emojiKindList_selected_bgcolor);
        bgColors[13] = ResourceUtils.getColor(context, R.color.symbol_popup_btn_selected_color);
        bgColors[14] = ResourceUtils.getColor(context, R.color.candidate_hl_bg_color);
        bgColors[15] = ResourceUtils.getColor(context, R.color.balloon_bgColor);

        // All three scrollbar slots get the same packed ARGB value.
        for (i = 0; i < scrollbarColors.length; i++)
            scrollbarColors[i] = -9409151;

        // Resets the fields that only download or custom skins set, so none of their values carry
        // over into the default.
        skinStyle = -1;
        typeface = null;
        customSkinPath = null;

        // With backgroundPath null, this call leaves candidateBitmap as it is.
        onScaleChanged(displayScaler.getRatio());
    }

    /**
     * Rescales the values read from skin.xml so the skin's content area fits the current layout.
     * This only happens when the skin defines CandidateContentArea and both heights are positive;
     * otherwise scale is 1.
     */
    private void applyScale() {
        scale = 1;
        if (candidateContentArea != null) {
            // The target is the layout candidate height minus 10 px; the source is the skin height
            // less the top and bottom insets. Example: layout 90 gives 80; skin height 120 with
            // insets 10 and 10 gives 100; scale is 0.8, candidateHeight becomes 96, and a 10 px
            // inset becomes 8.
            int newHeight = layoutMetrics.getCandidateHeight() - 10;
            int oldHeight = candidateHeight - candidateContentArea.top - candidateContentArea.bottom;
            if (oldHeight > 0 && newHeight > 0) {
                scale = newHeight / (float) oldHeight;
                // The parsed Rects are changed in place and casts truncate. Getters later multiply
                // these values by the display ratio, so the total factor is scale times ratio.
                candidateHeight = (int) (candidateHeight * scale);
                spellPopOffset = (int) (spellPopOffset * scale);
                candidateContentArea.left = (int) (candidateContentArea.left * scale);
                candidateContentArea.top = (int) (candidateContentArea.top * scale);
                candidateContentArea.right = (int) (candidateContentArea.right * scale);
                candidateContentArea.bottom = (int) (candidateContentArea.bottom * scale);
                if (backgroundStretchPadding != null) {
                    backgroundStretchPadding.left = (int) (backgroundStretchPadding.left * scale);
                    backgroundStretchPadding.top = (int) (backgroundStretchPadding.top * scale);
                    backgroundStretchPadding.right = (int) (backgroundStretchPadding.right * scale);
                    backgroundStretchPadding.bottom = (int) (backgroundStretchPadding.bottom * scale);
                }
            }
        }
    }

    /**
     * Skin-to-layout factor from the last applyScale(); getScale() combines it with the display
     * ratio for the background width.
     */
    private float scale;

    private float getScale() {
        return scale * displayScaler.getRatio();
    }

    /**
     * Returns a fresh Rect so the stored insets stay in skin units: at ratio 1.5 an inset of 8
     * becomes 12.
     */
    private Rect getScaledBackgroundPadding() {
        if (backgroundStretchPadding == null)
            return null;

        float ratio = displayScaler.getRatio();
        Rect rect = new Rect();
        rect.left = (int) (backgroundStretchPadding.left * ratio);
        rect.top = (int) (backgroundStretchPadding.top * ratio);
        rect.right = (int) (backgroundStretchPadding.right * ratio);
        rect.bottom = (int) (backgroundStretchPadding.bottom * ratio);

        return rect;
    }

    /**
     * Builds a divider image, two pixels thick, from the style's two colors. isHorizontal() selects
     * the horizontal two-color bitmap, otherwise the vertical one. Returns null for a null style
     * or when no bitmap is produced.
     */
    private Drawable createDividerDrawable(DividerStyle source) {
        Bitmap bitmap = null;
        Drawable drawable = null;
        if (source != null) {
            if (source.isHorizontal())
                bitmap = BitmapUtils.createHorizontalTwoColorBitmap(source.getFirstColor(), source.getSecondColor(), 2);
            else
                bitmap = BitmapUtils.createVerticalTwoColorBitmap(source.getFirstColor(), source.getSecondColor(), 2);
            if (bitmap != null)
                drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * 解析皮肤配置文件
     */
    private void parseSkinXml(InputStream is, String skinPath) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");

        // Candidate child tags are honored only between a Candidate start tag whose first
        // attribute is 1 and its end tag. All other tags apply anywhere in the file.
        boolean inCandidate = false;

        // Attributes are read by position, not by name, so attribute order in skin.xml is part of
        // the format. A NumberFormatException from parseInt or an IllegalArgumentException from
        // Color.parseColor ends the parse, and loadDownloadSkin() reports it as a load failure.
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (type) {
            case XmlPullParser.START_TAG:
                if ("Candidate".equals(tag)) {
                    // Only the first attribute is checked; any value other than 1 leaves
                    // inCandidate false, so the children are skipped.
                    if (Integer.parseInt(parser.getAttributeValue(0)) == 1)
                        inCandidate = true;
                } else if (inCandidate && "CandidateBg".equals(tag)) {
                    // Attribute 0 is the candidate height in skin pixels and attribute 1 the
                    // stretch flag (1 means true). The element text is a file name relative to the
                    // skin directory. nextText() consumes up to the end tag, so that end tag never
                    // reaches the END_TAG case.
                    candidateHeight = Integer.parseInt(parser.getAttributeValue(0));
                    backgroundStretch = Integer.parseInt(parser.getAttributeValue(1)) == 1;
                    backgroundPath = skinPath + parser.nextText();
                } else if (inCandidate && "CandidateBgImgStretchAreaPadding".equals(tag))
                    backgroundStretchPadding = new Rect(Integer.parseInt(parser.getAttributeValue(0)), Integer.parseInt(parser
                            .getAttributeValue(1)), Integer.parseInt(parser.getAttributeValue(2)), Integer.parseInt(parser
                            .getAttributeValue(3)));
                else if (inCandidate && "CandidateContentArea".equals(tag))
                    candidateContentArea = new Rect(Integer.parseInt(parser.getAttributeValue(0)), Integer.parseInt(parser
                            .getAttributeValue(1)), Integer.parseInt(parser.getAttributeValue(2)), Integer.parseInt(parser
                            .getAttributeValue(3)));
                else if (inCandidate && "SpellPopBg".equals(tag)) {
                    // Attribute 0 names the popup image relative to the skin directory; attribute
                    // 1 is its offset in skin pixels, later scaled by applyScale() and the display
                    // ratio.
                    spellPopBg = BitmapUtils.loadDrawable(skinPath + parser.getAttributeValue(0));
                    spellPopOffset = Integer.parseInt(parser.getAttributeValue(1));
                } else if ("NinePathSkbTextList".equals(tag)) {
                    String bgPath = skinPath + parser.getAttributeValue(0);
                    String selectBgPath = skinPath + parser.getAttributeValue(1);
                    textListBg = BitmapUtils.loadDrawable(bgPath);
                    textListSelectBg = BitmapUtils.loadDrawable(selectBgPath);
                } else if ("SoftKeyType".equals(tag)) {

                    // Attribute 0 is the style index and must be 0 or 1 to fit keyStyles.
                    // Attributes 1 and 2 are background files, 3 to 5 label colors, and 6 and 7
                    // top label colors.
                    int i = Integer.parseInt(parser.getAttributeValue(0));
                    String bgPath = skinPath + parser.getAttributeValue(1);
                    String selectPath = skinPath + parser.getAttributeValue(2);
                    Drawable bg = BitmapUtils.loadDrawable(bgPath);
                    Drawable selectDrawable = BitmapUtils.loadDrawable(selectPath);
                    keyStyles[i] = new KeyStyle(i, bg, selectDrawable);
                    keyStyles[i].setLabelColors(Color.parseColor(parser.getAttributeValue(3)), Color.parseColor(parser
                            .getAttributeValue(4)), Color.parseColor(parser.getAttributeValue(5)));
                    keyStyles[i].setTopLabelColors(Color.parseColor(parser.getAttributeValue(6)), Color.parseColor(parser.getAttributeValue(7)));
                } else if ("LanguageKey".equals(tag)) {
                    languageKeyColor = Color.parseColor(parser.getAttributeValue(0));
                    languageKeyHlColor = Color.parseColor(parser.getAttributeValue(1));
                } else if ("NinePathSkbVerticalTextListDividerColor".equals(tag))
                    verticalTextListDividerStyle = new DividerStyle(false, Color.parseColor(parser.getAttributeValue(0)), Color
                            .parseColor(parser.getAttributeValue(1)));
                else if ("CandidateViewContainerDividerColor".equals(tag))
                    candidateContainerDividerStyle = new DividerStyle(true, Color.parseColor(parser.getAttributeValue(0)), Color
                            .parseColor(parser.getAttributeValue(1)));
                else if ("SymbolPopTextListHorizontalDividerColor".equals(tag))
                    symbolHorizontalDividerStyle = new DividerStyle(false, Color.parseColor(parser.getAttributeValue(0)), Color
                            .parseColor(parser.getAttributeValue(1)));
                else if ("SymbolPopTextListVerticalDividerColor".equals(tag))
                    symbolVerticalDividerStyle = new DividerStyle(true, Color.parseColor(parser.getAttributeValue(0)), Color
                            .parseColor(parser.getAttributeValue(1)));
                else if ("SymbolPopButtonDividerColor".equals(tag))
                    symbolButtonDividerStyle = new DividerStyle(false, Color.parseColor(parser.getAttributeValue(0)), Color
                            .parseColor(parser.getAttributeValue(1)));
                else if ("TextOpPopHorizontalDividerColor".equals(tag))
                    textOpHorizontalDividerStyle = new DividerStyle(false, Color.parseColor(parser.getAttributeValue(0)), Color
                            .parseColor(parser.getAttributeValue(1)));
                else if ("TextOpPopVerticalDividerColor".equals(tag))
                    textOpVerticalDividerStyle = new DividerStyle(true, Color.parseColor(parser.getAttributeValue(0)), Color
                            .parseColor(parser.getAttributeValue(1)));
                else if ("EmojiPopVerticalDividerColor".equals(tag))
                    emojiVerticalDividerStyle = new DividerStyle(true, Color.parseColor(parser.getAttributeValue(0)), Color
                            .parseColor(parser.getAttributeValue(1)));
                else if ("ColourBrushToBitmap".equals(tag)) {
                    // Reads exactly as many positional attributes as the array holds: 8 brush
                    // colors here, then 10 text colors, 16 background colors and 3 scrollbar
                    // colors below.
                    for (int i = 0; i < brushColors.length; i++)
                        brushColors[i] = Color.parseColor(parser.getAttributeValue(i));
                } else if ("TextColor".equals(tag)) {
                    for (int i = 0; i < textColors.length; i++)
                        textColors[i] = Color.parseColor(parser.getAttributeValue(i));
                } else if ("BgColor".equals(tag)) {
                    for (int i = 0; i < bgColors.length; i++)
                        bgColors[i] = Color.parseColor(parser.getAttributeValue(i));
                } else if ("Typeface".equals(tag)) {
                    // Reset first, so a missing font file or one that createFromFile() rejects
                    // leaves the platform font rather than one from an earlier skin. The failure
                    // is logged, not rethrown.
                    typeface = null;
                    String path = skinPath + parser.nextText();
                    File file;
                    file = new File(path);
                    if (file.exists() && file.isFile())
                        try {
                            typeface = Typeface.createFromFile(file);
                        } catch (Exception e) {
                            logException(e);
                        }

                } else if ("ScrollbarColor".equals(tag))
                    for (int i = 0; i < scrollbarColors.length; i++)
                        scrollbarColors[i] = Color.parseColor(parser.getAttributeValue(i));

                break;
            case XmlPullParser.END_TAG:
                // Leaving Candidate stops candidate child tags from applying until the next
                // qualifying Candidate start tag.
                if ("Candidate".equals(tag))
                    inCandidate = false;
                break;
            }

            // Advances after every event, including text events, which the switch ignores.
            type = parser.next();
        }
    }

    /**
     * 加载名称包含"Custom_"的皮肤
     */
    private void loadCustomSkin(String skinName) throws SkinLoadException {
        // The same name as the loaded skin skips the reload.
        if (this.skinName != null && this.skinName.equals(skinName))
            return;

        // The name is stored before validation. When a check below throws, refresh() falls back to
        // loadDefaultSkin(), which overwrites it with "Default".
        this.skinName = skinName;

        backgroundPath = null;
        // A value of -1 means settings hold no custom skin id.
        int customSkinId = settings.getCustomSkinId();
        if (customSkinId == -1)
            throw new SkinLoadException(this, "customSkinId is -1");

        CustomSkinDao dao = new CustomSkinDao(context);
        CustomSkin customSkin = dao.getSkinById(customSkinId);

        if (customSkin == null)
            throw new SkinLoadException(this, "customSkin is null");

        if (StringUtils.isBlank(customSkin.getName()))
            throw new SkinLoadException(this, "customSkinName is null");

        // The photo lives at a fixed path under the app files directory, whatever the record's
        // name; its absence is a load failure.
        customSkinPath = context.getFilesDir() + "/skin/customSkin/custom_background_portrait.jpg";
        File file = new File(customSkinPath);
        if (!file.exists())
            throw new SkinLoadException(this, "customSkinFile is not exists");

        // The record's key alpha is exposed through getSkinStyle().
        skinStyle = customSkin.getKeyAlpha();

        int customTextColor = customSkin.getTextColor();
        // A stored text color of 0 is treated as 1 before mapping to a color resource. That one
        // resource then colors labels, top labels, the language key, the brushes and most text
        // slots.
        int textColorRes = CustomSkin.textColorRes(customTextColor == 0 ? 1 : customTextColor);

        backgroundPath = null;
        backgroundStretchPadding = null;
        candidateContentArea = null;
        candidateHeight = layoutMetrics.getCandidateHeight();
        spellPopOffset = 0;
        spellPopBg = null;

        textListBg = ResourceUtils.getDrawable(context, R.drawable.sbk_symbol_list_bg);
        textListSelectBg = ResourceUtils.getDrawable(context, R.drawable.sbk_symbol_list_select_bg);
        keyStyles[0] = new KeyStyle(0,
                ResourceUtils.getDrawable(context, R.drawable.normal_key_bg),
                ResourceUtils.getDrawable(context, R.drawable.normal_key_hl_bg));

        keyStyles[0].setLabelColors(ResourceUtils.getColor(context, textColorRes),
                ResourceUtils.getColor(context, R.color.skb_label_color_hl0), ResourceUtils.getColor(context, textColorRes));
        keyStyles[0].setTopLabelColors(ResourceUtils.getColor(context, textColorRes), ResourceUtils.getColor(context, textColorRes));

        keyStyles[1] = new KeyStyle(1,
                ResourceUtils.getDrawable(context, R.drawable.normal_key_bg_two),
                ResourceUtils.getDrawable(context, R.drawable.normal_key_hl_bg_two));
        keyStyles[1].setLabelColors(ResourceUtils.getColor(context, textColorRes),
                ResourceUtils.getColor(context, R.color.skb_label_color_hl0_two), ResourceUtils.getColor(context, textColorRes));
        keyStyles[1].setTopLabelColors(ResourceUtils.getColor(context, textColorRes),
                ResourceUtils.getColor(context, R.color.skb_topLabel_hightColor));

        languageKeyColor = ResourceUtils.getColor(context, textColorRes);
        languageKeyHlColor = ResourceUtils.getColor(context, textColorRes);

        verticalTextListDividerStyle = new DividerStyle(false, ResourceUtils.getColor(context,
                R.color.lineTwoColor_9PathSkbVerticalTextListDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_9PathSkbVerticalTextListDivider_twoColor));
        candidateContainerDividerStyle = new DividerStyle(true, ResourceUtils.getColor(context,
                R.color.lineTwoColor_CandidateViewContainerDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_CandidateViewContainerDivider_twoColor));
        symbolHorizontalDividerStyle = new DividerStyle(false, ResourceUtils.getColor(context,
                R.color.lineTwoColor_SymbolPopTextListHorizontalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_SymbolPopTextListHorizontalDivider_twoColor));
        symbolVerticalDividerStyle = new DividerStyle(true, ResourceUtils.getColor(context,
                R.color.lineTwoColor_SymbolPopTextListVerticalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_SymbolPopTextListVerticalDivider_twoColor));
        symbolButtonDividerStyle = new DividerStyle(false,
                ResourceUtils.getColor(context, R.color.lineTwoColor_SymbolPopButtonDivider_oneColor),
                ResourceUtils.getColor(context, R.color.lineTwoColor_SymbolPopButtonDivider_twoColor));
        textOpHorizontalDividerStyle = new DividerStyle(false, ResourceUtils.getColor(context,
                R.color.lineTwoColor_TextOpPopHorizontalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_TextOpPopHorizontalDivider_twoColor));
        textOpVerticalDividerStyle = new DividerStyle(true, ResourceUtils.getColor(context,
                R.color.lineTwoColor_TextOpPopVerticalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_TextOpPopVerticalDivider_twoColor));
        emojiVerticalDividerStyle = new DividerStyle(true, ResourceUtils.getColor(context,
                R.color.lineTwoColor_EmojiPopVerticalDivider_oneColor), ResourceUtils.getColor(context,
                R.color.lineTwoColor_EmojiPopVerticalDivider_twoColor));

        int i;
        // Every brush slot gets the text color, so tintBitmap() tints at every index unless that
        // color equals the 0xFFFFFF marker.
        for (i = 0; i < brushColors.length; i++)
            brushColors[i] = ResourceUtils.getColor(context, textColorRes);

        textColors[0] = ResourceUtils.getColor(context, textColorRes);
        textColors[1] = ResourceUtils.getColor(context, textColorRes);
        textColors[2] = ResourceUtils.getColor(context, textColorRes);
        textColors[3] = ResourceUtils.getColor(context, textColorRes);
        textColors[4] = ResourceUtils.getColor(context, R.color.candidate_text_color);
        textColors[5] = ResourceUtils.getColor(context, textColorRes);
        textColors[6] = ResourceUtils.getColor(context, R.color.textPop_middleBtn_textColor);
        textColors[7] = ResourceUtils.getColor(context, textColorRes);
        textColors[8] = ResourceUtils.getColor(context, textColorRes);
        textColors[9] = ResourceUtils.getColor(context, textColorRes);

        bgColors[0] = ResourceUtils.getColor(context, R.color.skb_bg_color);
        bgColors[1] = ResourceUtils.getColor(context, R.color.symbol_popup_bg_color);
        bgColors[2] = ResourceUtils.getColor(context, R.color.symbol_popup_list_bg_color);
        bgColors[3] = ResourceUtils.getColor(context, R.color.verticalTextListMultiColumn_hightBgColor);
        bgColors[4] = ResourceUtils.getColor(context, R.color.symbolKindList_bg_color);
        bgColors[5] = ResourceUtils.getColor(context, R.color.symbolKindList_selectedTextBg_color);
        bgColors[6] = ResourceUtils.getColor(context, R.color.symbol_popup_btn_selected_color);
        bgColors[7] = ResourceUtils.getColor(context, R.color.option_popup_bg_color);
        bgColors[8] = ResourceUtils.getColor(context, R.color.textPop_btnPress_color);
        bgColors[9] = ResourceUtils.getColor(context, R.color.emoji_popup_list_bg_color);
        bgColors[10] = ResourceUtils.getColor(context, R.color.verticalTextListMultiColumn_hightBgColor);
        bgColors[11] = ResourceUtils.getColor(context, R.color.symbolKindList_bg_color);
        bgColors[12] = ResourceUtils.getColor(context, R.color.emojiKindList_selected_bgcolor);
        bgColors[13] = ResourceUtils.getColor(context, R.color.symbol_popup_btn_selected_color);
        bgColors[14] = ResourceUtils.getColor(context, R.color.candidate_hl_bg_color);
        bgColors[15] = ResourceUtils.getColor(context, R.color.balloon_bgColor);

        // Must follow the assignment of customSkinPath, which loadCustomBitmap() reads.
        customBitmapScaled = loadCustomBitmap();

        for (i = 0; i < scrollbarColors.length; i++)
            scrollbarColors[i] = -9409151;

        // Custom skins draw with the platform font.
        typeface = null;

        onScaleChanged(displayScaler.getRatio());
    }

    /**
     * 加载名称包含"Download_"的皮肤
     */
    private void loadDownloadSkin(String skinName) throws SkinLoadException {
        if (this.skinName != null && this.skinName.equals(skinName))
            return;

        this.skinName = skinName;

        // Skin files sit in one fixed directory. skin.xml and every file it names are resolved
        // against it, and the trailing slash lets file names be appended directly.
        File filesDir = context.getFilesDir();
        String skinPath = filesDir.getAbsolutePath() + "/skin/downloadSkin/";
        if (StringUtils.isBlank(skinPath))
            throw new SkinLoadException(this, "skinPath is isEmpty");

        File skinFile = new File(skinPath);
        if (!skinFile.exists())
            throw new SkinLoadException(this, "skinPath is not exists");

        File skinXmlFile = new File(skinFile, "skin.xml");
        if (!skinXmlFile.exists())
            throw new SkinLoadException(this, "skin.xml is not exists");

        // try-with-resources closes the stream, and any parse error becomes a SkinLoadException.
        // refresh() then loads the default, which rewrites most fields that parsing had already
        // set.
        try (FileInputStream fis = new FileInputStream(skinXmlFile)) {
            parseSkinXml(fis, skinPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new SkinLoadException(this, "skin.xml is not exists");
        } catch (Exception e) {
            e.printStackTrace();
            throw new SkinLoadException(this, "skin.xml parse fail");
        }
        skinStyle = -1;
        // applyScale() needs the parsed height and content area, so it must run after parsing.
        applyScale();

        // onScaleChanged() then drops any cached candidate background, which only matters when the
        // skin set a background path.
        customSkinPath = null;
        onScaleChanged(displayScaler.getRatio());
    }

    /**
     * Draws the language key label as a bitmap: the first character at full size in
     * languageKeyColor, then the rest at the smaller size in languageKeyHlColor right after it.
     * The text needs at least one character. Returns null, after logging through the base class,
     * when width or height come out non-positive.
     */
    private Drawable createLanguageKeyIcon(String text) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (typeface != null && paint.getTypeface() != typeface)
            paint.setTypeface(typeface);

        paint.setTextSize(languageKeyTextSize);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The bitmap height is the full-size font's ascent-to-descent span; the smaller text is
        // centered inside it below.
        int height = metrics.descent - metrics.ascent;
        float width = paint.measureText(text, 0, 1);
        // Widths round down and add 1. A first character measuring 20.4 px gives 21, and a rest
        // measuring 30.7 px gives 30 + 1 + 21 = 52 px of total width.
        int firstWidth = (int) width + 1;

        paint.setTextSize(languageKeySmallTextSize);
        metrics = paint.getFontMetricsInt();
        int secondHeight = metrics.descent - metrics.ascent;
        width = paint.measureText(text, 1, text.length());
        int secondWidth = (int) width + 1 + firstWidth;

        Drawable d = null;
        if (secondWidth > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(secondWidth, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            paint.setTextSize(languageKeyTextSize);
            paint.setColor(languageKeyColor);
            metrics = paint.getFontMetricsInt();
            // A baseline at height minus descent puts the full-size glyph flush with the bitmap's
            // bottom edge.
            canvas.drawText(text, 0, 1, 0, height - metrics.descent, paint);
            paint.setTextSize(languageKeySmallTextSize);
            paint.setColor(languageKeyHlColor);
            metrics = paint.getFontMetricsInt();
            // (height - secondHeight) / 2 is the top of the centered small line; subtracting the
            // negative ascent moves down to its baseline.
            canvas.drawText(text, 1, text.length(), firstWidth, (height - secondHeight) / 2.0f - metrics.ascent, paint);
            d = new BitmapDrawable(context.getResources(), bitmap);
        } else
            logMessage("drawLanguageKeyIcon()  width = " + secondWidth + ", height = " + height);

        return d;
    }

    /**
     * Returns null for an index outside the three scrollbar colors. Otherwise it builds a new
     * rounded drawable with all four radii 6 on each call.
     */
    public Drawable getScrollbarDrawable(int index) {
        if (index < 0 || index >= scrollbarColors.length)
            return null;

        return BitmapUtils.createRoundedDrawable(6, 6, 6, 6, scrollbarColors[index]);
    }

    public Drawable loadTintedResource(int resId, int index) {
        // decodeResource() returns null for an undecodable resource, and tintBitmap() passes that
        // on as null.
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        return tintBitmap(source, index);
    }

    public Drawable tintBitmap(Bitmap source, int index) {
        // An out-of-range index, the 0xFFFFFF marker or a failed tint all give the source bitmap
        // untinted, so only a null source returns null.
        if (source == null)
            return null;
        Drawable d = null;
        if (index < 0 || index >= brushColors.length || brushColors[index] == 0xFFFFFF)
            d = new BitmapDrawable(context.getResources(), source);
        else {
            Bitmap bitmap = BitmapUtils.tintBitmap(context, source, brushColors[index]);
            if (bitmap == null)
                d = new BitmapDrawable(context.getResources(), source);
            else
                d = new BitmapDrawable(context.getResources(), bitmap);
        }
        return d;
    }

    /**
     * 功能：根据当前设定刷新皮肤
     */
    public void refresh() {
        // Caches are cleared before the name check, so even an unchanged skin rebuilds its
        // dividers, icons and background on next use.
        recycleBitmaps();

        String newSkinName = settings.getSkinType();
        if (skinName == null || !skinName.equals(newSkinName)) {
            // "Download_" is tested before "Custom_", so a name containing both loads as a
            // download skin. Names with neither, including null, load the default, and any
            // SkinLoadException also falls back to it.
            if (newSkinName != null && newSkinName.indexOf("Download_") != -1) {
                try {
                    loadDownloadSkin(newSkinName);
                } catch (SkinLoadException e) {
                    e.printStackTrace();
                    loadDefaultSkin();
                }
            } else if (newSkinName != null && newSkinName.indexOf("Custom_") != -1) {
                try {
                    loadCustomSkin(newSkinName);
                } catch (SkinLoadException e) {
                    e.printStackTrace();
                    loadDefaultSkin();
                }
            } else {
                loadDefaultSkin();
            }
        }
    }

    public void onScaleChanged(float ratio) {
        // Only the candidate background is stored at a fixed pixel size; other sizes get the ratio
        // at read time. Dropping candidateBitmap is therefore enough for getScaledBackground() to
        // rebuild at the new ratio, and the ratio argument is not read.
        if (backgroundPath != null)
            candidateBitmap = null;
    }

    public int getTextColor(int id) {
        // Out-of-range ids return white instead of failing.
        if (id < 0 || id >= textColors.length)
            return Color.WHITE;

        return textColors[id];
    }

    /**
     * Like tintBitmap(), but with an explicit color and no untinted marker; a failed tint falls
     * back to the source bitmap.
     */
    public Drawable createTintedDrawable(Bitmap source, int color) {
        if (source == null)
            return null;

        Bitmap bitmap = BitmapUtils.tintBitmap(context, source, color);
        Drawable d;
        if (bitmap == null)
            d = new BitmapDrawable(context.getResources(), source);
        else
            d = new BitmapDrawable(context.getResources(), bitmap);

        return d;
    }

    /**
     * Returns the live array, not a copy.
     */
    public KeyStyle[] getKeyStyles() {
        return keyStyles;
    }

    public int getBgColor(int id) {
        if (id < 0 || id >= bgColors.length)
            return Color.WHITE;

        return bgColors[id];
    }

    public Drawable getChineseKeyIcon() {
        // Built on first use with the current typeface and colors, then cached until refresh(). A
        // null result is retried on the next call.
        if (chineseKeyIcon == null)
            chineseKeyIcon = createLanguageKeyIcon(context.getString(R.string.languageKey_chinses));

        return chineseKeyIcon;
    }

    public Drawable getEnglishKeyIcon() {
        if (englishKeyIcon == null)
            englishKeyIcon = createLanguageKeyIcon(context.getString(R.string.languageKey_English));

        return englishKeyIcon;
    }

    public Drawable getVerticalTextListDivider() {
        // The divider getters share one lazy pattern: build from the style on first request, cache
        // until refresh(), and return null when the style is null.
        if (verticalTextListDivider == null)
            verticalTextListDivider = createDividerDrawable(verticalTextListDividerStyle);

        return verticalTextListDivider;
    }

    public Drawable getCandidateContainerDivider() {
        if (candidateContainerDivider == null)
            candidateContainerDivider = createDividerDrawable(candidateContainerDividerStyle);

        return candidateContainerDivider;
    }

    public Drawable getSymbolHorizontalDivider() {
        if (symbolHorizontalDivider == null)
            symbolHorizontalDivider = createDividerDrawable(symbolHorizontalDividerStyle);

        return symbolHorizontalDivider;
    }

    public Drawable getSymbolVerticalDivider() {
        if (symbolVerticalDivider == null)
            symbolVerticalDivider = createDividerDrawable(symbolVerticalDividerStyle);

        return symbolVerticalDivider;
    }

    public Drawable getSymbolButtonDivider() {
        if (symbolButtonDivider == null)
            symbolButtonDivider = createDividerDrawable(symbolButtonDividerStyle);

        return symbolButtonDivider;
    }

    public Drawable getTextOpHorizontalDivider() {
        if (textOpHorizontalDivider == null)
            textOpHorizontalDivider = createDividerDrawable(textOpHorizontalDividerStyle);

        return textOpHorizontalDivider;
    }

    public Drawable getTextOpVerticalDivider() {
        if (textOpVerticalDivider == null)
            textOpVerticalDivider = createDividerDrawable(textOpVerticalDividerStyle);

        return textOpVerticalDivider;
    }

    public Drawable getEmojiVerticalDivider() {
        if (emojiVerticalDivider == null)
            emojiVerticalDivider = createDividerDrawable(emojiVerticalDividerStyle);

        return emojiVerticalDivider;
    }

    public Bitmap getScaledBackground() {
        // Returns null unless the skin gave a background path and that file exists.
        if (backgroundPath == null)
            return null;

        if (candidateBitmap == null) {
            File file = new File(backgroundPath);
            if (!file.exists())
                return null;

            candidateBitmap = BitmapUtils.decodeFile(backgroundPath);

            // When the decoded height differs from the scaled candidate height, the height is set
            // to that value and the width is multiplied by skin scale times display ratio.
            // Example: scale 0.8, candidateHeight 96 and a 1000×120 image need no rescale at ratio
            // 1.25 (96 × 1.25 = 120). At ratio 1.5 the target height is 144 and the width becomes
            // 1200.
            int scaledCandidateHeight = getScaledCandidateHeight();
            if (candidateBitmap.getHeight() != scaledCandidateHeight) {
                int scaledWidth = (int) (candidateBitmap.getWidth() * getScale());
                candidateBitmap = BitmapUtils.scaleBitmap(candidateBitmap, scaledWidth, scaledCandidateHeight);
            }

            // With stretch insets, the image is widened to screen width as a nine-patch at its
            // current height, with backgroundStretch passed through.
            Rect padding = getScaledBackgroundPadding();
            if (padding != null)
                candidateBitmap = BitmapUtils.stretchNinePatchBitmap(candidateBitmap, padding.left, padding.top, padding.right, padding.bottom,
                        layoutMetrics.getScreenWidth(), candidateBitmap.getHeight(), backgroundStretch);
        }
        return candidateBitmap;

    }

    /**
     * Decodes the photo on every call and scales it to screen width by scaled total keyboard
     * height. It then passes cropAndScaleBitmap() x 0, y at the scaled candidate height, the
     * screen width and the scaled toolbar height. Returns null when no custom photo path is set or
     * the file is gone.
     */
    public Bitmap getCustomBackgroundBitmap() {
        if (customSkinPath == null || !new File(customSkinPath).exists())
            return null;

        int screenWidth = layoutMetrics.getScreenWidth();
        int height = layoutMetrics.getScaledToolbarHeight();
        int scaledTotalSkbHeight = layoutMetrics.getScaledTotalHeight();
        customBitmapFull = BitmapUtils.decodeFile(customSkinPath);
        customBitmapFull = BitmapUtils.scaleBitmap(customBitmapFull, screenWidth, scaledTotalSkbHeight);
        int scaledCandidateHeight = layoutMetrics.getScaledCandidateHeight();
        customBitmapFull = BitmapUtils.cropAndScaleBitmap(customBitmapFull, 0, scaledCandidateHeight, screenWidth, height);
        return customBitmapFull;
    }

    public Bitmap loadCustomBitmap() {
        // decodeScaledFile() receives the height first, then the width. The result is stored in
        // customBitmapScaled as well as returned.
        if (customSkinPath == null || !new File(customSkinPath).exists())
            return null;

        customBitmapScaled = BitmapUtils.decodeScaledFile(customSkinPath, layoutMetrics.getScaledTotalHeight(), layoutMetrics.getScreenWidth());
        return customBitmapScaled;
    }

    /**
     * Returns a new Rect on each call, with insets multiplied by the display ratio, or null when
     * the skin gave no content area.
     */
    public Rect getCandidateContentRect() {
        if (candidateContentArea == null)
            return null;

        float ratio = displayScaler.getRatio();
        Rect rect = new Rect();
        rect.left = (int) (candidateContentArea.left * ratio);
        rect.top = (int) (candidateContentArea.top * ratio);
        rect.right = (int) (candidateContentArea.right * ratio);
        rect.bottom = (int) (candidateContentArea.bottom * ratio);

        return rect;
    }

    /**
     * Unscaled: getScaledCandidateHeight() gives pixels at the current ratio, e.g. 96 at ratio
     * 1.25 gives 120.
     */
    public int getCandidateHeight() {
        return candidateHeight;
    }

    public int getScaledCandidateHeight() {
        return (int) (candidateHeight * displayScaler.getRatio());
    }

    public Drawable getTextListBg() {
        return textListBg;
    }

    public Drawable getTextListSelectBg() {
        return textListSelectBg;
    }

    /**
     * Returns -1 unless a custom skin is loaded.
     */
    public int getSkinStyle() {
        return skinStyle;
    }

    /**
     * Uses the same substring test as refresh(), so it agrees with the loader that ran. After a
     * failed load the name is "Default" and both tests return false.
     */
    public boolean isCustomSkin() {
        return skinName != null && skinName.indexOf("Custom_") != -1;
    }

    public boolean isDownloadSkin() {
        return skinName != null && skinName.indexOf("Download_") != -1;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * The stored offset times the display ratio, truncated: 10 at ratio 1.25 gives 12.
     */
    public int getSpellPopOffset() {
        return (int) (spellPopOffset * displayScaler.getRatio());
    }

    public Drawable getSpellPopBg() {
        return spellPopBg;
    }
}
