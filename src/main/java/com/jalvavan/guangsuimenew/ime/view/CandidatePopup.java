/*
 * Builds and skins a candidate window: a multi-column list of candidate strings, close, delete,
 * previous-page and next-page buttons, and a night overlay. The constructor runs the base window
 * setup, then initState loads the skin, then initViews binds and styles the views, which needs
 * that skin. Small listener objects hold a back reference and reach into package-private fields.
 * The item listener forwards taps to selectListener, the scroll listeners toggle the page buttons,
 * and the scroll-enable listener keeps atTop current. setCandidates fills the list, and onDismiss
 * resets its scroll.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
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
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.widget.RepeatTouchListener;
import com.jalvavan.framework.widget.ScrollEnableListener;
import com.jalvavan.framework.widget.ScrollListener;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;
import com.jalvavan.guangsuimenew.ime.widget.BaseCandidateWindow;
import com.jalvavan.guangsuimenew.ime.widget.TextItemListener;
import com.jalvavan.guangsuimenew.ime.widget.VerticalTextListMultiColumnScrollView;

public class CandidatePopup extends BaseCandidateWindow {

	private ImageButton closeButton;
	private ImageButton deleteButton;
	private ImageButton prePageButton;
	private ImageButton nextPageButton;
	private View nightView;
	private View[] dividerLines;

	private KeyboardSkin skinConfig;
	/**
	 * Receives candidate taps through CandidateItemListener; it may stay null, in which case taps
	 * are only logged.
	 */
	CandidateListener selectListener;
	VerticalTextListMultiColumnScrollView candidateList;
	/**
	 * Last value reported by the list's scroll-enable callback; while it is true, a scroll to the
	 * top leaves the next-page button enabled.
	 */
	boolean atTop;
	private LinearLayout candidateLayout;

	/**
	 * These field initialisers run after the superclass constructor returns and before initState
	 * and initViews, so the listeners exist when initViews attaches them.
	 */
	private TextItemListener itemListener = new CandidateItemListener(this);
	private View.OnClickListener clickListener = new CandidateClickListener(
			this);
	private ScrollListener scrollListener = new CandidateScrollListener(this);
	private ScrollEnableListener scrollEnableListener = new CandidateScrollEnableListener(
			this);
	private RepeatTouchListener repeatTouchListener = new ClickDismissHandler(
			this);
	private ToggleListener nightModeListener = new CandidatePopupNightModeListener(this);

	public CandidatePopup(final Context context, final View anchor,
			final int width, final int height) {
		super(context, anchor, width, height);
		initState();
		initViews();
	}

	/**
	 * When enabled, the button uses the skin-tinted pre_page image (tint index 1); when disabled,
	 * it uses the fixed disabled resource. The enabled flag is set after the image, so the look
	 * and clickability change together.
	 */
	final void updatePrePageButton(final boolean enabled) {
		if (enabled) {
			final Drawable enabledImage = skinConfig.loadTintedResource(
					R.drawable.pre_page, 1);
			this.prePageButton.setImageDrawable(enabledImage);
		} else {
			this.prePageButton.setImageResource(R.drawable.pre_page_disabled);
		}
		this.prePageButton.setEnabled(enabled);
	}

	private void initState() {
		this.atTop = false;
		skinConfig = KeyboardSkin.getInstance(context);
	}

	/**
	 * Mirrors updatePrePageButton for the next-page button.
	 */
	final void updateNextPageButton(final boolean enabled) {
		if (enabled) {
			final Drawable enabledImage = skinConfig.loadTintedResource(
					R.drawable.next_page, 1);
			this.nextPageButton.setImageDrawable(enabledImage);
		} else {
			this.nextPageButton.setImageResource(R.drawable.next_page_disabled);
		}
		this.nextPageButton.setEnabled(enabled);
	}

	private void initViews() {
		candidateLayout = (LinearLayout) container
				.findViewById(R.id.CandidateLinearLayout);

		Bitmap bitmap = skinConfig.loadCustomBitmap();
		// The custom bitmap is used only when one loads and the skin is custom; otherwise the
		// layout gets skin background colour 1.
		if (bitmap != null && skinConfig.isCustomSkin()) {
			candidateLayout
					.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			candidateLayout.setBackgroundColor(skinConfig.getBgColor(1));
		}
		// -1 means no alpha override; any other value is applied as alpha to the list background,
		// the list itself and the divider lines.
		final int popBgStyle = skinConfig.getSkinStyle();
		candidateList = (VerticalTextListMultiColumnScrollView) container
				.findViewById(R.id.verticalTextListMultiColumnScrollView);
		candidateList.setHorizontalDividerDrawable(skinConfig
				.getSymbolHorizontalDivider());
		candidateList.setVerticalDividerDrawable(skinConfig
				.getSymbolVerticalDivider());
		candidateList
				.setTextSize(ResourceUtils.getDimensionPixels(context,
						R.dimen.candidate_verticalTextlist_textSize));
		candidateList
				.setTextLeftPadding(ResourceUtils.getDimensionPixels(context,
						R.dimen.candidate_verticalTextlist_textLeftPadding));
		candidateList
				.setTextRightPadding(ResourceUtils.getDimensionPixels(context,
						R.dimen.candidate_verticalTextlist_textRightPadding));
		candidateList.setVerticalTextListMultiColumnListenerListener(itemListener);
		candidateList.setScrollListener(scrollListener);
		candidateList.setHightLightColor(skinConfig.getBgColor(3));
		candidateList.setEnableScrollListener(scrollEnableListener);
		candidateList.setTextColor(skinConfig.getTextColor(0));
		candidateList.setTextColorSelected(skinConfig.getTextColor(1));
		candidateList.setBackgroundColor(skinConfig.getBgColor(2));

		final Typeface typeface = skinConfig.getTypeface();
		if (typeface != null) {
			candidateList.setTypeface(typeface);
		}
		if (popBgStyle != -1) {
			candidateList.getBackground().setAlpha(popBgStyle);
			candidateList.setAlpha(popBgStyle);
		}

		candidateList.setScrollBarEnable(true);
		candidateList.setThumbDrawable(skinConfig.getScrollbarDrawable(1));

		closeButton = (ImageButton) container
				.findViewById(R.id.imgBtn_popupWindowCandidate_close);
		closeButton.setOnClickListener(clickListener);
		final Drawable candidate_close = skinConfig.loadTintedResource(
				R.drawable.popup_close, 1);
		closeButton.setImageDrawable(candidate_close);
		closeButton.setBackgroundDrawable(createButtonBackground());
		deleteButton = (ImageButton) container
				.findViewById(R.id.imgBtn_popupWindowCandidate_del);
		// Delete gets the RepeatTouchListener field rather than clickListener, which is why its id
		// is absent from CandidateClickListener's switch.
		deleteButton.setOnTouchListener(repeatTouchListener);
		final Drawable candidate_delete = skinConfig.loadTintedResource(
				R.drawable.popup_delete, 1);
		deleteButton.setImageDrawable(candidate_delete);
		deleteButton.setBackgroundDrawable(createButtonBackground());
		// The previous-page button gets no image here; its first image comes from setCandidates or
		// a scroll callback.
		prePageButton = (ImageButton) container
				.findViewById(R.id.imgBtn_popupWindowCandidate_moveToPrePage);
		prePageButton.setOnClickListener(clickListener);
		prePageButton.setBackgroundDrawable(createButtonBackground());

		nextPageButton = (ImageButton) container
				.findViewById(R.id.imgBtn_popupWindowCandidate_moveToNextPage);
		nextPageButton.setOnClickListener(clickListener);
		nextPageButton.setBackgroundDrawable(createButtonBackground());
		dividerLines = new View[3];
		dividerLines[0] = container
				.findViewById(R.id.v_popupWindowCandidate_line1);
		dividerLines[1] = container
				.findViewById(R.id.v_popupWindowCandidate_line2);
		dividerLines[2] = container
				.findViewById(R.id.v_popupWindowCandidate_line3);
		Drawable symbolButtonDivider = skinConfig.getSymbolButtonDivider();
		// Without a skin divider, the three lines keep their layout backgrounds and no alpha is
		// applied. All three share one Drawable, so the alpha set through each line lands on that
		// same object.
		if (symbolButtonDivider != null) {
			for (int i = 0; i < dividerLines.length; i++) {
				dividerLines[i].setBackgroundDrawable(symbolButtonDivider);
				if (popBgStyle != -1) {
					dividerLines[i].getBackground().setAlpha(popBgStyle);
				}
			}
		}

		nightView = container.findViewById(R.id.candidatepopup_nightView);
		// The setting is read once here; registerNightModeListener at the end of this method hooks
		// nightModeListener to ImeSettings.
		ImeSettings ime = ImeSettings.getInstance(context);
		// The night overlay visibility is driven by the isNightMode setting.
		if (ime.isNightMode()) {
			setNightViewVisible(true);
		} else {
			setNightViewVisible(false);
		}

		// initState has just set atTop to false, so unless a scroll-enable callback fired during
		// setup, the next-page button starts disabled.
		if (atTop) {
			updateNextPageButton(true);
		} else {
			updateNextPageButton(false);
		}

		registerNightModeListener();
	}

	/**
	 * Each call builds a new ColorDrawable from skin background colour 6, so no two buttons share
	 * a background instance.
	 */
	private Drawable createButtonBackground() {
		final Drawable drawable = new ColorDrawable(skinConfig.getBgColor(6));
		return BitmapUtils.createStateDrawable(context, null, drawable,
				drawable);
	}

	private void registerNightModeListener() {
		final ImeSettings settings = ImeSettings.getInstance(context);
		// Registration is skipped when no settings instance is returned.
		if (settings != null) {
			settings.addNightModeListener(nightModeListener);
		}
	}

	@Override
	protected void onDismiss() {
		// The list's scroll is reset on every dismiss, after the base class's own dismiss
		// handling.
		super.onDismiss();
		candidateList.resetScroll();
	}

	public void setSelectListener(final CandidateListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * VISIBLE shows the overlay; GONE removes it from layout rather than only hiding it.
	 */
	public void setNightViewVisible(boolean visble) {
		if (visble) {
			nightView.setVisibility(View.VISIBLE);
		} else {
			nightView.setVisibility(View.GONE);
		}
	}

	public void setCandidates(final String[] candidates) {
		// Replacing the list disables the previous-page button. The next-page button keeps its
		// current state until a scroll callback changes it.
		candidateList.setTextList(candidates);
		updatePrePageButton(false);
	}

	@Override
	protected View createContentView() {
		// Inflated without a parent, so the root's layout params are not resolved against a
		// container.
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.popup_window_candidate,
				null);
		return view;
	}
}
