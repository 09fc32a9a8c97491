/*
 * Shows a skinned text-editing panel for the IME, with delete, select-all, cut, copy and paste,
 * four arrow buttons and a middle toggle. A three-value state (idle, select-none, selected) drives
 * the panel. The setState methods act only on a real transition: they swap select-all and cut
 * visibility and switch the arrow and middle-button look. They also either send a shift-down key
 * event or clear shift meta states. setImeService binds the service and its current input
 * connection, then syncs the state from the editor's selection. Connection calls in this class are
 * guarded by null checks. TextOperateClickListener and RepeatDeleteListener drive the popup
 * through its package-private fields and methods.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.widget.RepeatTouchListener;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.customskin.SkinPreferences;
import com.jalvavan.guangsuimenew.ime.GuangSuImeService;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.widget.AnchoredPopupWindow;

public class TextOperatePopup extends AnchoredPopupWindow {


	/**
	 * Read and set by TextOperateClickListener; change it only through the setState methods so the
	 * views and the shift key stay in step.
	 */
	TextOperateState state;
	GuangSuImeService imeService;
	/**
	 * Set only in setImeService, from the service's current connection, and null when the service
	 * is null.
	 */
	InputConnection inputConnection;
	private RepeatTouchListener repeatTouchListener = new RepeatDeleteListener(
			this);
	private View.OnClickListener clickListener = new TextOperateClickListener(
			this);
	private RelativeLayout backgroundLayout;
	private TextView deleteView;
	private TextView selectAllView;
	private TextView cutView;
	private TextView copyView;
	private TextView pasteView;
	private ImageButton topButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton bottomButton;
	private Button middleButton;
	private View horizontalLine;
	private View verticalLine;
	/**
	 * Created on the first showToast call and reused afterwards.
	 */
	private Toast toast;
	private KeyboardSkin skinConfig;
	private LinearLayout backgroundLinearLayout;
	/**
	 * Background for the panel under a custom skin, read once from resources.
	 */
	private int bgColor;

	public TextOperatePopup(Context context, View container, int width,
			int height) {
		super(context, container, width, height);
		initFields();
		initViews();
	}

	/**
	 * highLight true is the selecting look (tint index 3), and false is the idle look (tint index
	 * 2). Under a custom skin, the SkinPreferences text colour sets the middle button's text:
	 * black for value 2 and white otherwise when highlighted, grey shades when not.
	 */
	private void updateButtonStyles(boolean highLight) {
		int textColor = SkinPreferences.getInstance(context).getTextColor();
		if (highLight) {
			middleButton.setBackgroundDrawable(skinConfig.loadTintedResource(
					R.drawable.text_op_to_middle_selected, 3));
			if (skinConfig.isCustomSkin()) {
				if (textColor == 2) {
					middleButton.setTextColor(Color.BLACK);
				} else {
					middleButton.setTextColor(Color.WHITE);
				}

			} else {
				middleButton.setTextColor(skinConfig.getTextColor(7));
			}

			Drawable toTop = skinConfig.loadTintedResource(
					R.drawable.text_op_to_top_select, 3);
			topButton.setImageDrawable(toTop);
			Drawable toLeft = skinConfig.loadTintedResource(
					R.drawable.text_op_to_left_select, 3);
			leftButton.setImageDrawable(toLeft);
			Drawable toRight = skinConfig.loadTintedResource(
					R.drawable.text_op_to_right_select, 3);
			rightButton.setImageDrawable(toRight);
			Drawable toBottom = skinConfig.loadTintedResource(
					R.drawable.text_op_to_bottom_select, 3);
			bottomButton.setImageDrawable(toBottom);
		} else {
			middleButton.setBackgroundDrawable(skinConfig.loadTintedResource(
					R.drawable.text_op_to_middle, 2));
			// When unhighlighted with a custom skin and a preference value other than 1 or 2, the
			// middle button's text colour is left as it was. For example, after a highlighted pass
			// with value 0 it stays white.
			if (skinConfig.isCustomSkin()) {
				if (textColor == 2) {
					middleButton.setTextColor(Color.GRAY);
				} else if (textColor == 1) {
					middleButton.setTextColor(0xff999999);
				}

			} else {
				middleButton.setTextColor(skinConfig.getTextColor(6));
			}

			Drawable toTop = skinConfig.loadTintedResource(
					R.drawable.text_op_to_top, 2);
			topButton.setImageDrawable(toTop);
			Drawable toLeft = skinConfig.loadTintedResource(
					R.drawable.text_op_to_left, 2);
			leftButton.setImageDrawable(toLeft);
			Drawable toRight = skinConfig.loadTintedResource(
					R.drawable.text_op_to_right, 2);
			rightButton.setImageDrawable(toRight);
			Drawable toBottom = skinConfig.loadTintedResource(
					R.drawable.text_op_to_bottom, 2);
			bottomButton.setImageDrawable(toBottom);
		}
	}

	/**
	 * Must run before initViews: it sets the starting idle state, the skin and the custom
	 * background colour.
	 */
	private void initFields() {
		this.state = TextOperateState.STATE_IDLE;
		skinConfig = KeyboardSkin.getInstance(context);
		bgColor = context.getResources().getColor(
				R.color.custom_skin_poupwindow_BgColor);
	}

	/**
	 * Binds every view and applies the skin. It runs from the constructor, after initFields
	 * has set skinConfig, which it relies on.
	 */
	private void initViews() {
		final int popBgStyle = skinConfig.getSkinStyle();
		backgroundLinearLayout = (LinearLayout) contentView
				.findViewById(R.id.ll__root_popupWindowTextOperate_bg);
		// Unlike the background colour below, the bitmap is applied whenever one exists, whether
		// or not the skin is custom.
		Bitmap bitmap = skinConfig.getCustomBackgroundBitmap();
		if (bitmap != null) {
			backgroundLinearLayout.setBackgroundDrawable(new BitmapDrawable(
					bitmap));
		}
		backgroundLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_popupWindowTextOperate_bg);

		// Alpha from the skin style applies only to custom skins. setBackgroundColor has just
		// created the background drawable, so getBackground is non-null.
		if (popBgStyle != -1 && skinConfig.isCustomSkin()) {
			backgroundLayout.setBackgroundColor(bgColor);
			backgroundLayout.getBackground().setAlpha(popBgStyle);
		} else {
			backgroundLayout.setBackgroundColor(skinConfig.getBgColor(7));
		}

		this.deleteView = (TextView) contentView
				.findViewById(R.id.tv_popupWindowTextOperate_del);
		// Delete takes a touch listener instead of a click listener, so taps and repeats reach
		// deleteText through RepeatDeleteListener.
		deleteView.setOnTouchListener(repeatTouchListener);
		Drawable drawable = skinConfig.loadTintedResource(R.drawable.text_op_del,
				4);
		// setCompoundDrawables draws with the drawable's own bounds, so each icon is first sized
		// to its minimum width and height; with empty bounds it would draw nothing.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		deleteView.setCompoundDrawables(drawable, null, null, null);
		deleteView.setTextColor(skinConfig.getTextColor(8));
		deleteView.setBackgroundDrawable(createButtonBackground());
		final Typeface typeface = skinConfig.getTypeface();
		if (typeface != null) {
			deleteView.setTypeface(typeface);
		}
		this.selectAllView = (TextView) contentView
				.findViewById(R.id.tv_popupWindowTextOperate_selectAll);
		selectAllView.setOnClickListener(clickListener);
		drawable = skinConfig.loadTintedResource(
				R.drawable.text_op_selecte_all, 4);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		selectAllView.setCompoundDrawables(drawable, null, null, null);
		selectAllView.setTextColor(skinConfig.getTextColor(8));
		selectAllView.setBackgroundDrawable(createButtonBackground());

		if (typeface != null) {
			selectAllView.setTypeface(typeface);
		}

		this.cutView = (TextView) contentView
				.findViewById(R.id.tv_popupWindowTextOperate_cut);
		cutView.setOnClickListener(clickListener);
		drawable = skinConfig.loadTintedResource(R.drawable.text_op_cut, 4);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		cutView.setCompoundDrawables(drawable, null, null, null);
		cutView.setTextColor(skinConfig.getTextColor(8));
		cutView.setBackgroundDrawable(createButtonBackground());

		if (typeface != null) {
			cutView.setTypeface(typeface);
		}

		this.copyView = (TextView) contentView
				.findViewById(R.id.tv_popupWindowTextOperate_copy);
		copyView.setOnClickListener(clickListener);
		drawable = skinConfig.loadTintedResource(R.drawable.text_op_copy, 4);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		copyView.setCompoundDrawables(drawable, null, null, null);
		copyView.setTextColor(skinConfig.getTextColor(8));
		copyView.setBackgroundDrawable(createButtonBackground());

		if (typeface != null) {
			copyView.setTypeface(typeface);
		}

		this.pasteView = (TextView) contentView
				.findViewById(R.id.tv_popupWindowTextOperate_paste);
		pasteView.setOnClickListener(clickListener);
		drawable = skinConfig.loadTintedResource(R.drawable.text_op_paste, 4);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		pasteView.setCompoundDrawables(drawable, null, null, null);
		pasteView.setTextColor(skinConfig.getTextColor(8));
		pasteView.setBackgroundDrawable(createButtonBackground());
		if (typeface != null) {
			pasteView.setTypeface(typeface);
		}

		this.topButton = (ImageButton) contentView
				.findViewById(R.id.imgBtn_popupWindowTextOperate_top);
		topButton.setOnClickListener(clickListener);
		topButton.setBackgroundDrawable(createButtonBackground());
		this.leftButton = (ImageButton) contentView
				.findViewById(R.id.imgBtn_popupWindowTextOperate_left);
		leftButton.setOnClickListener(clickListener);
		leftButton.setBackgroundDrawable(createButtonBackground());
		this.rightButton = (ImageButton) contentView
				.findViewById(R.id.imgBtn_popupWindowTextOperate_right);
		rightButton.setOnClickListener(clickListener);
		rightButton.setBackgroundDrawable(createButtonBackground());
		this.bottomButton = (ImageButton) contentView
				.findViewById(R.id.imgBtn_popupWindowTextOperate_bottom);
		bottomButton.setOnClickListener(clickListener);
		bottomButton.setBackgroundDrawable(createButtonBackground());
		middleButton = (Button) contentView
				.findViewById(R.id.btn_popupWindowTextOperate_middle);
		middleButton.setOnClickListener(clickListener);

		if (typeface != null) {
			middleButton.setTypeface(typeface);
		}

		// The panel starts idle, so the arrows and middle button get the unhighlighted look.
		updateButtonStyles(false);

		horizontalLine = contentView
				.findViewById(R.id.v_popupWindowTextOperate_horizontalLine);
		Drawable textOpHorizontalDivider = skinConfig
				.getTextOpHorizontalDivider();
		if (textOpHorizontalDivider != null)
			horizontalLine.setBackgroundDrawable(textOpHorizontalDivider);
		// The alpha goes on whatever background the line has, either the skin divider or the
		// layout's own.
		if (popBgStyle != -1 && skinConfig.isCustomSkin()) {
			horizontalLine.getBackground().setAlpha(popBgStyle);
		}

		verticalLine = contentView
				.findViewById(R.id.v_popupWindowTextOperate_verticalLine);
		Drawable textOpVerticalDivider = skinConfig.getTextOpVerticalDivider();
		if (textOpVerticalDivider != null)
			verticalLine.setBackgroundDrawable(textOpVerticalDivider);
		if (popBgStyle != -1 && skinConfig.isCustomSkin()) {
			verticalLine.getBackground().setAlpha(popBgStyle);
		}
	}

	/**
	 * Builds a state drawable for button backgrounds from skin background colour 8.
	 */
	private Drawable createButtonBackground() {
		final Drawable drawable = new ColorDrawable(skinConfig.getBgColor(8));
		return BitmapUtils.createStateDrawable(context, null, drawable,
				drawable);
	}

	/**
	 * Leaving a select state brings select-all back, hides cut, resets the look and clears shift
	 * meta states on the connection. Calling it when already idle does nothing.
	 */
	final void setStateIdle() {
		if (this.state != TextOperateState.STATE_IDLE) {
			this.state = TextOperateState.STATE_IDLE;
			this.selectAllView.setVisibility(View.VISIBLE);
			this.cutView.setVisibility(View.GONE);
			updateButtonStyles(false);
			if(inputConnection!=null)
			inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON
					| KeyEvent.META_SHIFT_LEFT_ON
					| KeyEvent.META_SHIFT_RIGHT_ON);
		}
	}

	/**
	 * Entered from idle or from selected, and each entry re-sends the shift-down event. For
	 * example, going from selected to select-none after an arrow press sends it again, while a
	 * second select-none call does nothing.
	 */
	final void setStateSelectNone() {
		if (this.state != TextOperateState.STATE_SELECT_NONE_TEXT) {
			this.state = TextOperateState.STATE_SELECT_NONE_TEXT;
			this.selectAllView.setVisibility(View.VISIBLE);
			this.cutView.setVisibility(View.GONE);
			updateButtonStyles(true);
			sendShiftKey();
		}
	}

	/**
	 * Only this state shows cut in place of select-all; like select-none, it highlights the
	 * controls and sends shift-down on entry.
	 */
	final void setStateSelected() {
		if (this.state != TextOperateState.STATE_SELECTED) {
			this.state = TextOperateState.STATE_SELECTED;
			this.selectAllView.setVisibility(View.GONE);
			this.cutView.setVisibility(View.VISIBLE);
			updateButtonStyles(true);
			sendShiftKey();
		}
	}

	/**
	 * Collapses any selection to a caret at the service's reported selection end; both the
	 * connection and the service must be bound.
	 */
	final void moveCursorToSelectionEnd() {
		if (inputConnection != null && imeService != null) {
			int selectEndIndex = imeService.getSelectionEnd();
			inputConnection.setSelection(selectEndIndex, selectEndIndex);
		}
	}

	private void sendShiftKey() {
		if (inputConnection != null) {
			long eventTime = SystemClock.uptimeMillis();
			// Only a shift down event is sent, and its meta state is 6. The shift release happens
			// through clearMetaKeyStates in setStateIdle or syncState.
			KeyEvent keyEventShiftDown = new KeyEvent(eventTime, eventTime,
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0,
					0, 0, 6);
			inputConnection.sendKeyEvent(keyEventShiftDown);
		}
	}

	/**
	 * With a selection, committing empty text replaces it; otherwise one code point before the
	 * cursor is removed. Either way the popup then goes idle, so a held delete removes the
	 * selection first and then single characters on later repeats.
	 */
	final void deleteText() {
		if (this.state == TextOperateState.STATE_SELECTED) {
			if (inputConnection != null) {
				inputConnection.commitText("", 0);
			}
		} else {
			if (inputConnection != null) {
				final CharSequence before = inputConnection.getTextBeforeCursor(
						2, 0);
				// Remove both halves when the last character is a surrogate pair
				final int length = (before == null || before.length() <= 1 || Character
						.codePointCount(before, 0, 2) != 1) ? 1 : 2;
				inputConnection.deleteSurroundingText(length, 0);
			}
		}
		setStateIdle();
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_window_text_operate, null);
		return view;
	}

	public void setImeService(GuangSuImeService imeService) {
		this.imeService = imeService;
		// The old connection is dropped first, so a null service leaves no stale connection
		// behind. With a null service the state is not synced and stays as it was.
		this.inputConnection = null;
		if (this.imeService != null) {
			this.inputConnection = this.imeService.getCurrentInputConnection();
			// syncState also handles a null connection from the service by going idle.
			syncState();
		}
	}

	public void showToast(final String string) {
		// One Toast is reused, so a quick second message replaces the text of the first instead of
		// creating another toast.
		if (toast == null)
			toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
		else
			toast.setText(string);
		toast.show();
	}

	/**
	 * Reads the editor's selection to pick the state: no connection or no selection gives idle,
	 * and any selected text gives selected. The explicit meta clear is needed because setStateIdle
	 * clears shift only when leaving another state.
	 */
	public void syncState() {
		if (inputConnection == null) {
			setStateIdle();
		} else if (inputConnection.getSelectedText(0) == null) {
			inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_ON
					| KeyEvent.META_SHIFT_LEFT_ON
					| KeyEvent.META_SHIFT_RIGHT_ON);
			setStateIdle();
		} else {
			setStateSelected();
		}
	}

}
