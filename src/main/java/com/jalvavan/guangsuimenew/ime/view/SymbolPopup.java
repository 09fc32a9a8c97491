/*
 * Builds the symbol picker popup: seventeen symbol lists, shown one kind at a time in a scrolling
 * multi-column list under a horizontal kind bar. The first list comes from a local store, which is
 * seeded with defaults when empty, and the rest come from string resources. The constructor runs
 * the base setup, then the field initializers that create the listener objects, then initState and
 * initViews. The listener classes reach back into package-private fields such as symbolList,
 * lockSelection, nextPageAvailable and listener, so all of that state is shared. Picked symbols go
 * to the outside SymbolPopupListener and are saved into the custom list.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.widget.RepeatTouchListener;
import com.jalvavan.framework.widget.ScrollEnableListener;
import com.jalvavan.framework.widget.ScrollListener;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.db.ConventionalSymbolDao;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;
import com.jalvavan.guangsuimenew.ime.widget.BaseCandidateWindow;
import com.jalvavan.guangsuimenew.ime.widget.HScrollTextListView;
import com.jalvavan.guangsuimenew.ime.widget.ItemSelectListener;
import com.jalvavan.guangsuimenew.ime.widget.TextItemListener;
import com.jalvavan.guangsuimenew.ime.widget.VerticalTextListMultiColumnScrollView;

/**
 * 符号选择弹窗，管理自定义符号列表和皮肤着色。
 */
public class SymbolPopup extends BaseCandidateWindow {

	/**
	 * Order matters here. Field initializers run after super returns, so the listener objects
	 * exist before initViews attaches them. initState must run first because initViews reads
	 * skinManager, symbolKinds and nextPageAvailable.
	 */
	public SymbolPopup(Context context, View parentView, int width, int height) {
		super(context, parentView, width, height);
		initState();
		initViews();
	}

	/**
	 * Backing store for slot 0, the custom symbols; it is written on every pick through
	 * saveCustomSymbols.
	 */
	private ConventionalSymbolDao symbolStore;
	private Resources resources;
	/**
	 * Package-private, like symbolList, lockButton and the flags, so the listener classes in this
	 * package can read or change it.
	 */
	KeyboardSkin skinManager;

	/** 默认初始显示第一种 */
	private int currentKind;
	/** 特殊符号列表信息 */
	String symbolKinds[];
	/** 二维数组，每个分类下的特殊符号列表 */
	private String symbolLists[][];
	/** 是否有下一页 */
	boolean nextPageAvailable;
	/** 是否锁住此面板 */
	boolean lockSelection;

	private void initState() {
		lockSelection = false;
		resources = context.getResources();
		nextPageAvailable = false;
		skinManager = KeyboardSkin.getInstance(context);

		currentKind = 0;
		symbolStore = new ConventionalSymbolDao(context);
		symbolKinds = resources.getStringArray(R.array.symbolKinds);
		String[] custom = symbolStore.getSymbols();
		// A null or empty store is filled with the conventional defaults, and those defaults are
		// written back to it. A store holding even one symbol keeps just that one.
		if (custom == null || custom.length <= 0) {
			custom = resources.getStringArray(R.array.symbolKinds_conventional);
			symbolStore.insertSymbols(custom);
		}
		// There are seventeen fixed slots. The kind bar's tapped index is used directly as the
		// slot index, and showKind drops any index of 17 or more.
		symbolLists = new String[17][];
		symbolLists[0] = custom; // 自定义,从数据库读取
		symbolLists[1] = resources.getStringArray(R.array.symbolKinds_chinese); // 中文
		symbolLists[2] = resources.getStringArray(R.array.symbolKinds_english); // 英文
		symbolLists[3] = resources.getStringArray(R.array.symbolKinds_face); // 符号
		symbolLists[4] = resources.getStringArray(R.array.symbolKinds_net); // 网络
		symbolLists[5] = resources.getStringArray(R.array.symbolKinds_mail); // 邮件
		symbolLists[6] = resources.getStringArray(R.array.symbolKinds_numerical_order); // 数序
		symbolLists[7] = resources.getStringArray(R.array.symbolKinds_math); // 数学
		symbolLists[8] = resources.getStringArray(R.array.symbolKinds_special); // 特殊
		symbolLists[9] = resources.getStringArray(R.array.symbolKinds_bushou); // 部首
		symbolLists[10] = resources.getStringArray(R.array.symbolKinds_pinyin); // 拼音
		symbolLists[11] = resources.getStringArray(R.array.symbolKinds_zhuyin); // 注音
		symbolLists[12] = resources.getStringArray(R.array.symbolKinds_russian); // 俄文
		symbolLists[13] = resources.getStringArray(R.array.symbolKinds_japanese); // 日文
		symbolLists[14] = resources.getStringArray(R.array.symbolKinds_greece); // 希腊
		symbolLists[15] = resources.getStringArray(R.array.symbolKinds_latin); // 拉丁
		symbolLists[16] = resources.getStringArray(R.array.symbolKinds_table); // 表格
	}

	/**
	 * Swaps in the chosen list and disables the previous-page button, leaving the next-page button
	 * to the scroll callbacks. It needs initViews to have run, since it touches symbolList and
	 * prePageButton.
	 */
	void showKind(int index) {
		if (symbolLists != null && index >= 0 && index < symbolLists.length) {
			currentKind = index;
			// 更新符号列表，并重置上一页按钮
			symbolList.setTextList(symbolLists[currentKind]);
			updatePrePageButton(false);
		}
	}

	/**
	 * A null symbol is skipped. Otherwise the store is updated and slot 0 is replaced by a fresh
	 * read, but symbolList only receives that array on a later showKind call.
	 */
	void saveCustomSymbols(String symbol) {
		if (symbol != null) {
			// 添加到数据库
			symbolStore.replaceSymbol(symbol);
			symbolLists[0] = symbolStore.getSymbols();
		}
	}

	/** 上一页标示按钮 */
	private ImageButton prePageButton;
	/** 下一页标示按钮 */
	private ImageButton nextPageButton;

	/**
	 * When enabled, the button gets the skin-tinted icon; when disabled, it gets the fixed
	 * disabled drawable, untinted. The enabled flag follows the same argument.
	 */
	void updatePrePageButton(boolean available) {
		if (available) {
			Drawable d = skinManager.loadTintedResource(R.drawable.pre_page,1);
			prePageButton.setImageDrawable(d);
		} else {
			prePageButton.setImageResource(R.drawable.pre_page_disabled);
		}
		prePageButton.setEnabled(available);
	}

	/**
	 * Same rule as updatePrePageButton, applied to the next-page button.
	 */
	final void updateNextPageButton(boolean available) {
		if (available) {
			Drawable d = skinManager.loadTintedResource(R.drawable.next_page,1);
			nextPageButton.setImageDrawable(d);
		} else {
			nextPageButton.setImageResource(R.drawable.next_page_disabled);
		}
		nextPageButton.setEnabled(available);
	}

	/**
	 * Vibrates only when settings exist and key vibration is on. vibrate also skips a null context
	 * or a duration of zero or less, so a configured time of 0 gives no vibration.
	 */
	void applyKeyVibration(Context context) {
		ImeSettings settings = ImeSettings.getInstance(context);
		if (settings != null && settings.isKeyVibrateEnabled()) {
			vibrate(context, settings.getKeyVibrateTime());
		}
	}

	private void vibrate(Context context, int vibrationTime) {
		if (context != null && vibrationTime > 0) {
			MessageUtils.vibrate(context, vibrationTime);
		}
	}

	VerticalTextListMultiColumnScrollView symbolList;
	private HScrollTextListView kindList;
	private LinearLayout backgroundLayout;

	private View[] lineViews;
	private View nightView;// 蒙板图标

	private void initViews() {
		backgroundLayout = (LinearLayout) container.findViewById(R.id.ll_popupWindowSymbol_bg);
		// The custom bitmap is used only when the skin is also flagged as custom; otherwise the
		// flat skin background color 1 fills the layout.
		Bitmap bgBitmap = skinManager.getCustomBackgroundBitmap();
		if (bgBitmap != null && skinManager.isCustomSkin()) {
			Drawable bgdDrawable = new BitmapDrawable(bgBitmap);
			backgroundLayout.setBackgroundDrawable(bgdDrawable);
		} else {
			backgroundLayout.setBackgroundColor(skinManager.getBgColor(1));
		}

		// A skin style of -1 leaves every alpha untouched. Any other value becomes the alpha of
		// the symbol list, the divider lines and the kind-bar colors.
		int alpha = skinManager.getSkinStyle();
		// 初始化展示特殊符号的容器
		symbolList = (VerticalTextListMultiColumnScrollView) container
				.findViewById(R.id.verticalTextListMultiColumnScrollView);
		symbolList.setHorizontalDividerDrawable(skinManager.getSymbolHorizontalDivider());
		symbolList.setVerticalDividerDrawable(skinManager.getSymbolVerticalDivider());
		symbolList.setTextSize(ResourceUtils.getDimensionPixels(context,
				R.dimen.candidate_verticalTextlist_textSize));
		symbolList.setTextLeftPadding(ResourceUtils.getDimensionPixels(context,
				R.dimen.candidate_verticalTextlist_textLeftPadding));
		symbolList.setTextRightPadding(ResourceUtils.getDimensionPixels(context,
				R.dimen.candidate_verticalTextlist_textRightPadding));
		symbolList.setVerticalTextListMultiColumnListenerListener(symbolListListener);
		// These scroll callbacks drive the page buttons through SymbolScrollListener and
		// SymbolScrollEnableListener.
		symbolList.setScrollListener(scrollListener);
		symbolList.setHightLightColor(skinManager.getBgColor(3));
		symbolList.setEnableScrollListener(scrollEnableListener);
		symbolList.setTextColor(skinManager.getTextColor(0));     ///正常
		symbolList.setTextColorSelected(skinManager.getTextColor(1)); //选中
		symbolList.setBackgroundColor(skinManager.getBgColor(2));   ///背景
		Typeface typeface = skinManager.getTypeface();
		if (typeface != null) {
			symbolList.setTypeface(typeface);
		}
		if (alpha != -1) {
			symbolList.getBackground().setAlpha(alpha);
			symbolList.setAlpha(alpha);
		}

		symbolList.setScrollBarEnable(true);
		symbolList.setThumbDrawable(skinManager.getScrollbarDrawable(1));

		// 关闭按钮
		closeButton = (ImageButton) container.findViewById(R.id.imgBtn_popupWindowSymbol_close);
		closeButton.setOnClickListener(clickHandler);
		Drawable closeIcon = skinManager.loadTintedResource(R.drawable.popup_close,1);
		closeButton.setImageDrawable(closeIcon);
		closeButton.setBackgroundDrawable(createButtonBackground());

		// 删除按钮
		deleteButton = (ImageButton) container.findViewById(R.id.imgBtn_popupWindowSymbol_del);
		// Delete uses a repeating touch listener instead of a click listener, so holding it sends
		// repeated delete requests.
		deleteButton.setOnTouchListener(touchRepeatListener);
		Drawable deleteIcon = skinManager.loadTintedResource(R.drawable.popup_delete,1);
		deleteButton.setImageDrawable(deleteIcon);
		deleteButton.setBackgroundDrawable(createButtonBackground());

		// 向上滚动按钮
		prePageButton = (ImageButton) container
				.findViewById(R.id.imgBtn_popupWindowSymbol_moveToPrePage);
		// No icon is set for the previous-page button here; it gets one the first time
		// updatePrePageButton runs.
		prePageButton.setOnClickListener(clickHandler);
		prePageButton.setBackgroundDrawable(createButtonBackground());
		// 向下滚动按钮
		nextPageButton = (ImageButton) container
				.findViewById(R.id.imgBtn_popupWindowSymbol_moveToNextPage);
		nextPageButton.setOnClickListener(clickHandler);
		nextPageButton.setBackgroundDrawable(createButtonBackground());
		// 锁定按钮
		lockButton = (ImageButton) container.findViewById(R.id.imgBtn_popupWindowSymbol_lock);
		lockButton.setOnClickListener(clickHandler);
		Drawable lockIcon = skinManager.loadTintedResource(R.drawable.lock_off,1);
		lockButton.setImageDrawable(lockIcon);
		lockButton.setBackgroundDrawable(createButtonBackground());

		// 四分界线
		lineViews = new View[4];
		lineViews[0] = container.findViewById(R.id.v_popupWindowSymbol_line1);
		lineViews[1] = container.findViewById(R.id.v_popupWindowSymbol_line2);
		lineViews[2] = container.findViewById(R.id.v_popupWindowSymbol_line3);
		lineViews[3] = container.findViewById(R.id.v_popupWindowSymbol_line4);
		Drawable divider = skinManager.getSymbolButtonDivider();
		// Without a skin divider, the four line views keep whatever background the layout gives
		// them.
		if (divider != null) {
			for (int i = 0; i < lineViews.length; i++) {
				lineViews[i].setBackgroundDrawable(divider);
				if (alpha != -1) {
					lineViews[i].getBackground().setAlpha(alpha);
				}
			}
		}
		// Shows the next-page button according to nextPageAvailable as it stands now, which is
		// false from initState unless a scroll-enable report has already arrived.
		if (nextPageAvailable) {
			updateNextPageButton(true);
		} else {
			updateNextPageButton(false);
		}
		// kindList and nightView are looked up only when there is at least one kind name.
		if (symbolKinds != null && symbolKinds.length > 0) {
			// 初始化分类列表的容器，控制特殊符号之间的切换；
			kindList = (HScrollTextListView) container.findViewById(R.id.HSTLV_popupWindowSymbol_symbolKinds);
			kindList.setTextList(symbolKinds);
			kindList.setListener(kindClickListener);
			kindList.setTextFontSize(ResourceUtils.getDimensionPixels(context,
					R.dimen.symbolPopup_symbolKindList_textSize));

			kindList.setNormalTextColor(skinManager.getTextColor(2));
			kindList.setSelectedTextColor(skinManager.getTextColor(3));

			int bgColor = skinManager.getBgColor(4);
			int hlColor = skinManager.getBgColor(5);
			// Here alpha is folded into the colors themselves rather than set on the view. For
			// example, a style of 128 is applied to both the background and the highlight color.
			if (!(alpha == -1)) {
				kindList.setBackgroundColor(BitmapUtils.withAlpha(bgColor, alpha));
				kindList.setHightLightColor(BitmapUtils.withAlpha(hlColor, alpha));
			} else {
				kindList.setBackgroundColor(bgColor);
				kindList.setHightLightColor(hlColor);
			}
			if (typeface != null) {
				kindList.setTypeface(typeface);
			}
			nightView = container.findViewById(R.id.symbol_nightView);
		}
		// 根据夜间模式显示蒙板
		ImeSettings settings = ImeSettings.getInstance(context);
		boolean isNightMode = settings.isNightMode();
		// The listener is registered before the current state is applied, so later toggles update
		// the mask through NightModeObserver.
		registerSettingsListener();
		if (isNightMode)
			setNightVisible(true);
		else
			setNightVisible(false);
	}

	private Drawable createButtonBackground() {
		// The normal and pressed states share one ColorDrawable of skin background color 6. Each
		// call builds a new one, so every button gets its own background.
		Drawable normal = new ColorDrawable(skinManager.getBgColor(6));
		Drawable pressed = normal;
		return BitmapUtils.createStateDrawable(context, /*
														 * normal buttons
														 * background
														 */
		null, normal, pressed);
	}

	/** 符号列表点击事件监听器 */
	private TextItemListener symbolListListener = new SymbolTextSelectListener(this);

	/** 按钮事件监听器 */
	private View.OnClickListener clickHandler = new SymbolButtonClickListener(this);

	private ImageButton closeButton;/* 关闭按钮 */
	private ImageButton deleteButton;/* 删除按钮 */
	ImageButton lockButton;/* 锁定按钮 */

	private ItemSelectListener kindClickListener = new SymbolKindClickListener(this);

	private ScrollListener scrollListener = new SymbolScrollListener(this);
	private ScrollEnableListener scrollEnableListener = new SymbolScrollEnableListener(this);



	private RepeatTouchListener touchRepeatListener = new SymbolDeleteTouchListener(this);
	/**
	 * Outside receiver of delete requests and picked symbols; while it is null, the forwarding
	 * listeners drop those events.
	 */
	SymbolPopupListener listener;

	private ToggleListener nightModeListener = new NightModeObserver(this);

	private void registerSettingsListener() {
		ImeSettings settings = ImeSettings.getInstance(context);
		if (settings != null) {
			settings.addNightModeListener(nightModeListener);
		}
	}

	@Override
	protected void onDismiss() {
		// Only the scroll is reset on dismiss; the chosen kind and the lock state carry over to
		// the next showing.
		super.onDismiss();
		// 重置符号列表
		symbolList.resetScroll();
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_window_symbol, null);

		return popupView;
	}

	/**
	 * Selects the given symbol kind and highlights it in the kind list.
	 * 
	 * @param index index of the symbol kind
	 */
	public void selectKind(int index) {
		// Applies the same bounds check as showKind, then moves the kind bar's selection to
		// currentKind so the bar and the list agree.
		if (symbolLists != null && index >= 0 && index < symbolLists.length) {
			showKind(index);
			kindList.setSelectedItem(currentKind);
		}
	}

	public void setListener(SymbolPopupListener listener) {
		this.listener = listener;
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden mask takes no layout space.
	 */
	public void setNightVisible(boolean on) {
		if (on) {
			nightView.setVisibility(View.VISIBLE);
		} else {
			nightView.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves the same state and icon as unlocking through the lock button.
	 */
	public void resetLock() {
		lockSelection = false;
		Drawable lockIcon = skinManager.loadTintedResource(R.drawable.lock_off,1);
		lockButton.setImageDrawable(lockIcon);
	}
}
