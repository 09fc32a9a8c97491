/*
 * Shows a draggable box anchored to the bottom of the view, with a restore button and a finish
 * button centred inside it; the user drags to change the box height, currentPosition, in pixels.
 * setRange must be called first to set the default position, the current position and the limits.
 * onDraw clamps the position for display, lays out the box, arrow and button rectangles, and
 * caches boxTop, the button rects and restoreEnabled. onTouchEvent reads those cached values to
 * decide whether a touch starts a drag or presses a button. Releasing a drag or the restore button
 * posts message 1 to eventHandler, and releasing finish posts message 2.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalvavan.framework.base.BaseView;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;

public class AdjustTopView extends BaseView {

	private Paint textPaint;
	private Paint.FontMetricsInt fontMetrics;

	private int defaultPosition;
	/**
	 * Copy of the current position taken when setRange was last called.
	 */
	int startPosition;
	/**
	 * Height of the box in pixels, measured up from the view's bottom edge. Drags change it
	 * without clamping; onDraw clamps only what it displays, and touch release clamps the stored
	 * value.
	 */
	int currentPosition;
	private int upperLimit;
	private int lowerLimit;

	private Drawable arrowsIconNormal;
	private Drawable arrowsIconPress;
	private Drawable arrowsIconCrossDown;
	private Drawable arrowsIconCrossUp;

	private Drawable boxNormalBg;
	private Drawable boxPressBg;
	private Drawable boxCrossBorderBg;
	/**
	 * True from an ACTION_DOWN within 30 px of boxTop until the next up or cancel; while it is
	 * set, the pressed and cross-border box and arrow drawables are chosen.
	 */
	private boolean dragging;
	/**
	 * Last y seen during a drag, so each move applies only the change since the previous event.
	 */
	private int dragStartY;
	/**
	 * Box top edge from the last onDraw. Touch hit-testing reads this cached value, so it reflects
	 * the layout as last drawn.
	 */
	private int boxTop;

	private Drawable restoreBtnNormalBg;
	private Drawable restoreBtnPressBg;
	private Drawable restoreBtnUnableBg;
	private int restoreBtnText_normal;
	private int restoreBtnText_pressed;
	private String restoreBtnText;
	private int restoreBtnTextWidth;
	private boolean restorePressed;
	/**
	 * Recomputed on every draw; a down on the restore button counts only while this is true.
	 */
	private boolean restoreEnabled;
	/**
	 * Filled in by onDraw and then used by onTouchEvent for hit tests, as finishRect is.
	 */
	private Rect restoreRect;

	private Drawable finishBtnNormalBg;
	private Drawable finishBtnPressBg;
	private int finishBtnText_normal;
	private int finishBtnText_pressed;
	private String finishBtnText;
	private int finishBtnTextWidth;
	private boolean finishPressed;
	private Rect finishRect;

	private int btnHorizontalPadding;
	private int btnVerticalPadding;
	private int btnMargin;

	AdjustListener listener;

	public AdjustTopView(Context context) {
		super(context);
		initView();
	}

	public AdjustTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AdjustTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ResourceUtils.getDimension(context,
				R.dimen.adjustTopView_btnTextSize));
		fontMetrics = textPaint.getFontMetricsInt();

		arrowsIconNormal = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_arrows_normal);
		arrowsIconPress = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_arrows_normal);
		arrowsIconCrossUp = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_arrows_cross_up_no_enable);
		arrowsIconCrossDown = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_arrows_cross_down_no_enable);

		// The three box backgrounds share every argument except one colour value, which is how
		// idle, dragging and over-limit drags are told apart on screen.
		boxNormalBg = BitmapUtils.createGradientDrawable(0, 0, 0, 0,
				0x80000000, 4, 0xff000000, 10, 10);
		boxPressBg = BitmapUtils.createGradientDrawable(0, 0, 0, 0, 0x80000000,
				4, 0xff64affb, 10, 10);
		boxCrossBorderBg = BitmapUtils.createGradientDrawable(0, 0, 0, 0,
				0x80000000, 4, 0xffff0000, 10, 10);
		dragging = false;

		restoreBtnNormalBg = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_btn_normal);
		restoreBtnPressBg = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_btn_selected);
		restoreBtnUnableBg = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_btn_no_enable);
		restoreBtnText_normal = Color.WHITE;
		restoreBtnText_pressed = Color.BLUE;
		restoreBtnText = context.getString(R.string.resetDefault);
		// Widths get one extra pixel to cover the fraction lost by the int cast; null text gives
		// width 0, so the button is only its padding.
		restoreBtnTextWidth = (restoreBtnText != null) ? ((int) textPaint
				.measureText(restoreBtnText) + 1) : 0;
		restorePressed = false;
		restoreEnabled = false;
		restoreRect = new Rect();

		finishBtnNormalBg = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_btn_normal);
		finishBtnPressBg = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_btn_selected);
		finishBtnText_normal = Color.WHITE;
		finishBtnText_pressed = Color.BLUE;
		finishBtnText = context.getString(R.string.finish);
		finishBtnTextWidth = (finishBtnText != null) ? ((int) textPaint
				.measureText(finishBtnText) + 1) : 0;
		finishPressed = false;
		finishRect = new Rect();

		btnHorizontalPadding = ResourceUtils.getDimensionPixels(context,
				R.dimen.adjustTopView_btnLeftRight_padding);
		btnVerticalPadding = ResourceUtils.getDimensionPixels(context,
				R.dimen.adjustTopView_btnTopBottom_padding);
		btnMargin = ResourceUtils.getDimensionPixels(context,
				R.dimen.adjustTopView_betweenBtns_spacing);
	}

	/**
	 * Widens the limits so the default always lies between them: upperLimit becomes the largest of
	 * upperLimit, normalValue and lowerLimit, and lowerLimit is held to at most normalValue and
	 * the given upperLimit. For example, normal 200, upper 150 and lower 100 give limits 200 and
	 * 100.
	 */
	public void setRange(int normalValue, int currentValue, int upperLimit,
			int lowerLimit) {
		defaultPosition = normalValue;
		currentPosition = currentValue;
		startPosition = currentPosition;
		this.upperLimit = (upperLimit > normalValue) ? upperLimit : normalValue;
		this.upperLimit = (this.upperLimit > lowerLimit) ? this.upperLimit
				: lowerLimit;
		this.lowerLimit = (lowerLimit >= normalValue) ? normalValue
				: lowerLimit;
		this.lowerLimit = (this.lowerLimit < upperLimit) ? this.lowerLimit
				: upperLimit;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// 将当前位置限制在上下限之内
		int cPos = currentPosition;
		boolean isCrossBorder = false; // 是否越界
		// A non-positive upperLimit or a negative lowerLimit turns that bound off. Otherwise cPos
		// is held inside the range, and isCrossBorder records that the raw position reached or
		// passed a limit; an exactly equal value counts.
		if (upperLimit > 0 && cPos >= upperLimit) {
			cPos = upperLimit;
			isCrossBorder = true;
		} else if (lowerLimit >= 0 && cPos <= lowerLimit) {
			cPos = lowerLimit;
			isCrossBorder = true;
		}

		// 绘制选择框及箭头
		int width = getWidth();
		int height = getHeight();
		// The box spans from height - cPos down to the bottom; for example, height 600 and cPos
		// 250 give boxTop 350. A position taller than the view pins the box top at 0.
		AdjustTopView.this.boxTop = (height > cPos) ? height - cPos : 0;
		final int boxTop = AdjustTopView.this.boxTop;
		Drawable drawable = boxNormalBg;
		int d_X, d_Y, d_W, d_H;
		// Pressed and over-limit backgrounds apply only while dragging; otherwise the normal
		// background is drawn.
		if (dragging && boxPressBg != null) {
			drawable = boxPressBg;
			if (isCrossBorder && boxCrossBorderBg != null) {
				drawable = boxCrossBorderBg;
			}
		}
		if (drawable != null) {
			d_X = 0;
			d_Y = boxTop;
			d_W = width;
			d_H = height;
			drawable.setBounds(d_X, d_Y, d_W, d_H);
			drawable.draw(canvas);
		}
		drawable = arrowsIconNormal;
		if (dragging && arrowsIconPress != null) {
			drawable = arrowsIconPress;
			if (isCrossBorder && arrowsIconCrossUp != null) {
				// The arrow is picked from the unclamped currentPosition, so it shows which limit
				// the drag pushed past.
				if (upperLimit > 0 && currentPosition >= upperLimit) {
					drawable = arrowsIconCrossUp;
				} else if (lowerLimit >= 0 && currentPosition <= lowerLimit) {
					drawable = arrowsIconCrossDown;
				}
			}
		}
		if (drawable != null) {
			int d_Width = (int) drawable.getIntrinsicWidth();
			int d_Height = (int) drawable.getIntrinsicHeight();
			d_X = (width - d_Width) / 2;
			// The arrow is centred horizontally and straddles the box's top edge.
			d_Y = boxTop - d_Height / 2;
			drawable.setBounds(d_X, d_Y, d_X + d_Width, d_Y + d_Height);
			drawable.draw(canvas);
		}

		// 绘制两个按钮
		int textHeight = fontMetrics.descent - fontMetrics.ascent;
		int btnWidth_1 = restoreBtnTextWidth + 2
				* btnHorizontalPadding;
		int btnWidth_4 = finishBtnTextWidth + 2
				* btnHorizontalPadding;
		int btnHeight = textHeight + 2 * btnVerticalPadding;
		// Buttons are centred vertically inside the box: cPos 250 and btnHeight 50 put them 100 px
		// below boxTop. The two buttons plus btnMargin are centred horizontally as one row.
		int btnTop = (cPos - btnHeight) / 2;
		restoreRect.left = (width - btnWidth_1 - btnMargin - btnWidth_4) / 2;
		restoreRect.top = boxTop + btnTop;
		restoreRect.right = btnWidth_1 + restoreRect.left;
		restoreRect.bottom = btnHeight + restoreRect.top;
		finishRect.left = restoreRect.right + btnMargin;
		finishRect.top = restoreRect.top;
		finishRect.right = btnWidth_4 + finishRect.left;
		finishRect.bottom = restoreRect.bottom;
		// Restore is offered only when the displayed, clamped position differs from the default.
		restoreEnabled = (cPos != defaultPosition);

		String text = null;
		int textX = 0, textY = 0;
		drawable = restoreBtnNormalBg;
		if (!restoreEnabled) {
			if (restoreBtnUnableBg != null) {
				drawable = restoreBtnUnableBg;
			}
			textPaint.setColor(restoreBtnText_normal);
		} else if (restorePressed) {
			if (restoreBtnNormalBg != null) {
				drawable = restoreBtnPressBg;
			}
			textPaint.setColor(restoreBtnText_pressed);
		} else {
			textPaint.setColor(restoreBtnText_normal);
		}
		if (drawable != null) {
			drawable.setBounds(restoreRect);
			drawable.draw(canvas);
		}
		if ((text = restoreBtnText) != null) {
			textX = restoreRect.left + btnHorizontalPadding;
			// Centres the ascent-to-descent block in the button. Subtracting the negative ascent
			// moves from the top of that block down to the baseline.
			textY = (restoreRect.top + (restoreRect.height() - textHeight) / 2)
					- fontMetrics.ascent;
			canvas.drawText(text, textX, textY, textPaint);
		}

		drawable = finishBtnNormalBg;
		if (finishPressed && finishBtnPressBg != null) {
			drawable = finishBtnPressBg;
			textPaint.setColor(finishBtnText_pressed);
		} else {
			textPaint.setColor(finishBtnText_normal);
		}
		if (drawable != null) {
			drawable.setBounds(finishRect);
			drawable.draw(canvas);
		}
		if ((text = finishBtnText) != null) {
			textX = finishRect.left + btnHorizontalPadding;
			// Both buttons share one height, so the restore rect's height also centres the finish
			// text.
			textY = (finishRect.top + (restoreRect.height() - textHeight) / 2)
					- fontMetrics.ascent;
			canvas.drawText(text, textX, textY, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x, y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = (int) event.getX();
			y = (int) event.getY();
			// A down within 30 px of the box edge starts a drag. This check comes before the
			// button checks, so it wins wherever a button overlaps that band.
			if (Math.abs(y - boxTop) <= 30) {
				dragging = true;
				dragStartY = y;
				invalidate();
			} else if (restoreEnabled && restoreRect.contains(x, y)) {
				restorePressed = true;
				invalidate();
			} else if (finishRect.contains(x, y)) {
				finishPressed = true;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			x = (int) event.getX();
			y = (int) event.getY();
			if (dragging && dragStartY != y) {
				// Moving the finger up, to a smaller y, raises the position: going from y 350 to
				// 340 adds 10. Nothing clamps here, so the value can run past the limits until
				// release.
				currentPosition -= y - dragStartY;
				dragStartY = y;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			x = (int) event.getX();
			y = (int) event.getY();
			if (dragging) {
				dragging = false;
				// Uses the same bound rules as onDraw, so the stored value is back inside the
				// range before message 1 is posted.
				if (upperLimit > 0 && currentPosition >= upperLimit) {
					currentPosition = upperLimit;
				} else if (lowerLimit >= 0 && currentPosition <= lowerLimit) {
					currentPosition = lowerLimit;
				}
				// Message 1 follows every change of position, whether from a drag or from restore;
				// message 2 is sent only for finish.
				eventHandler.sendEmptyMessage(1);
				invalidate();
			} else if (restorePressed) {
				restorePressed = false;
				// Restore sets the default without a range check; setRange keeps the default
				// within the limits.
				currentPosition = defaultPosition;
				eventHandler.sendEmptyMessage(1);
				invalidate();
			} else if (finishPressed) {
				finishPressed = false;
				eventHandler.sendEmptyMessage(2);
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	/**
	 * Replaces only the upward cross-border arrow; the downward one keeps its resource drawable.
	 */
	public void setArrowsIconCrossBorder(Drawable arrowsIconCrossUp) {
		this.arrowsIconCrossUp = arrowsIconCrossUp;
	}

	public void setArrowsIconNormal(Drawable arrowsIconNormal) {
		this.arrowsIconNormal = arrowsIconNormal;
	}

	public void setArrowsIconPress(Drawable arrowsIconPress) {
		this.arrowsIconPress = arrowsIconPress;
	}

	public void setBoxCrossBorderBg(Drawable boxCrossBorderBg) {
		this.boxCrossBorderBg = boxCrossBorderBg;
	}

	public void setBoxNormalBg(Drawable boxNormalBg) {
		this.boxNormalBg = boxNormalBg;
	}

	public void setBoxPressBg(Drawable boxPressBg) {
		this.boxPressBg = boxPressBg;
	}

	public void setFinishBtnNormalBg(Drawable finishBtnNormalBg) {
		this.finishBtnNormalBg = finishBtnNormalBg;
	}

	public void setFinishBtnPressBg(Drawable finishBtnPressBg) {
		this.finishBtnPressBg = finishBtnPressBg;
	}

	public void setFinishBtnPressTextColor(int finishBtnPressTextColor) {
		this.finishBtnText_pressed = finishBtnPressTextColor;
	}

	/**
	 * Re-measures with the current paint so the button is resized at the next draw.
	 */
	public void setFinishBtnText(String finishBtnText) {
		this.finishBtnText = finishBtnText;
		this.finishBtnTextWidth = (finishBtnText != null) ? ((int) textPaint
				.measureText(finishBtnText) + 1) : 0;
	}

	public void setFinishBtnTextColor(int finishBtnTextColor) {
		this.finishBtnText_normal = finishBtnTextColor;
	}

	public void setListener(AdjustListener listener) {
		this.listener = listener;
	}

	public void setRestoreBtnNormalBg(Drawable restoreBtnNormalBg) {
		this.restoreBtnNormalBg = restoreBtnNormalBg;
	}

	public void setRestoreBtnNormalTextColor(int restoreBtnNormalTextColor) {
		this.restoreBtnText_normal = restoreBtnNormalTextColor;
	}

	public void setRestoreBtnPressBg(Drawable restoreBtnPressBg) {
		this.restoreBtnPressBg = restoreBtnPressBg;
	}

	public void setRestoreBtnPressTextColor(int restoreBtnPressTextColor) {
		this.restoreBtnText_pressed = restoreBtnPressTextColor;
	}

	/**
	 * Same re-measuring as setFinishBtnText; the new width is used for layout from the next draw
	 * on.
	 */
	public void setRestoreBtnText(String restoreBtnText) {
		this.restoreBtnText = restoreBtnText;
		this.restoreBtnTextWidth = (restoreBtnText != null) ? ((int) textPaint
				.measureText(restoreBtnText) + 1) : 0;
	}

	public void setRestoreBtnUnableBg(Drawable restoreBtnUnableBg) {
		this.restoreBtnUnableBg = restoreBtnUnableBg;
	}

	/**
	 * Created with this view during field initialisation, which runs before the constructors call
	 * initView; onTouchEvent posts messages 1 and 2 to it.
	 */
	private Handler eventHandler = new AdjustTopViewHandler(this);
}
