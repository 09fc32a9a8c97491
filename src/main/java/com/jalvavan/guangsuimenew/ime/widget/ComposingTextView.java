/*
 * Draws composing text on one line as three segments, with the middle one underlined, and scrolls
 * horizontally so the cursor stays visible. setComposingText stores the segments and the cursor,
 * caches their widths through measureSegments, and then requests layout and a redraw. onMeasure
 * sizes the view from the cached widths, and onDraw draws the segments left to right and then
 * picks the scroll offset.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ComposingTextView extends View {

	@SuppressWarnings("unused")
	private Context context;
	private Paint paint;

	private String textBefore;
	private String textUnderlined;
	private String textAfter;

	/**
	 * Character offset counted across all three segments: a negative value means the end and 0
	 * means the start.
	 */
	private int cursorPosition;

	private float widthBefore;
	private float widthUnderlined;
	private float widthAfter;

	public ComposingTextView(Context context) {
		this(context, null);
	}

	public ComposingTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ComposingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	/**
	 * Turns underline on or off to match how each segment is drawn, so each cached width matches
	 * the painted one; null segments count as width 0.
	 */
	private void measureSegments() {
		final Paint paint = this.paint;
		String txt;
		widthBefore = 0;
		if ((txt = textBefore) != null) {
			paint.setUnderlineText(false);
			widthBefore = paint.measureText(txt, 0, txt.length());
		}
		widthUnderlined = 0;
		if ((txt = textUnderlined) != null) {
			paint.setUnderlineText(true);
			widthUnderlined = paint.measureText(txt, 0, txt.length());
		}
		widthAfter = 0;
		if ((txt = textAfter) != null) {
			paint.setUnderlineText(false);
			widthAfter = paint.measureText(txt, 0, txt.length());
		}
	}

	private void initView(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		setWillNotDraw(false);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(25);
		widthBefore = 0;
		widthUnderlined = 0;
		widthAfter = 0;
	}

	public void setComposingText(String textBefore, String textUnderlined,
			String textAfter, int cursorPosition) {
		this.textBefore = textBefore;
		this.textUnderlined = textUnderlined;
		this.textAfter = textAfter;
		this.cursorPosition = cursorPosition;
		measureSegments();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = this.paint;
		String txt;
		int txtWidth, txtX = getPaddingLeft();
		// Places the baseline so the font's top touches the top padding.
		int txtY = -paint.getFontMetricsInt().top + getPaddingTop();

		if ((txt = textBefore) != null) {
			paint.setUnderlineText(false);
			txtWidth = (int) widthBefore;
			canvas.drawText(txt, txtX, txtY, paint);
			txtX += txtWidth;
		}
		if ((txt = textUnderlined) != null) {
			paint.setUnderlineText(true);
			txtWidth = (int) widthUnderlined;
			canvas.drawText(txt, txtX, txtY, paint);
			txtX += txtWidth;
		}
		if ((txt = textAfter) != null) {
			paint.setUnderlineText(false);
			txtWidth = (int) widthAfter;
			canvas.drawText(txt, txtX, txtY, paint);
		}

		// 设置滚动位置，以便始终显示光标并且尾部不会有留白
		int rightX = txtX + ((int) widthAfter + 1);
		if (cursorPosition < 0) { // 位于末尾
			// Scrolling by the right edge minus the view width keeps the end flush with the right
			// side. With no padding, widths 40, 60 and 30 in a 100 px view give rightX 131 and a
			// scroll of 31.
			scrollTo(rightX - getWidth(), 0);
		} else if (cursorPosition == 0) { // 位于开头
			scrollTo(0, 0);
		} else { // 计算光标位置
			txtX = getPaddingLeft();
			// remnant is used up segment by segment: a segment lying wholly before the cursor adds
			// its cached width, and the segment holding the cursor adds only the measured prefix.
			int remnant = cursorPosition;
			if (textBefore != null) {
				// 光标在before之后则加上整段宽度，否则只计算光标前部分的宽度
				if (textBefore.length() <= remnant) {
					txtX += (int) widthBefore;
					remnant -= textBefore.length();
				} else {
					paint.setUnderlineText(false);
					txt = textBefore.substring(0, remnant);
					txtX += (int) paint.measureText(txt);
					remnant = 0;
				}
			}
			if (textUnderlined != null && remnant > 0) {
				// 光标在underlined之后则加上整段宽度，否则只计算光标前部分的宽度
				if (textUnderlined.length() <= remnant) {
					txtX += (int) widthUnderlined;
					remnant -= textUnderlined.length();
				} else {
					paint.setUnderlineText(true);
					txt = textUnderlined.substring(0, remnant);
					txtX += (int) paint.measureText(txt);
					remnant = 0;
				}
			}
			if (textAfter != null && remnant > 0) {
				if (textAfter.length() <= remnant) {
					txtX += (int) widthAfter;
					remnant -= textAfter.length();
				} else {
					paint.setUnderlineText(false);
					txt = textAfter.substring(0, remnant);
					txtX += (int) paint.measureText(txt);
				}
			}
			rightX -= getWidth();
			// Capping at the end scroll keeps trailing space off screen. With the numbers above, a
			// cursor after the 40 px first segment would scroll to 40 but is held at 31.
			txtX = (txtX > rightX) ? rightX : txtX;
			scrollTo(txtX, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// width
		int width = MeasureSpec.getSize(widthMeasureSpec);
		float textWidth = 0;
		if (textBefore != null || textUnderlined != null
				|| textAfter != null) {
			textWidth += getPaddingLeft() + getPaddingRight();
			textWidth = textWidth + widthBefore + widthUnderlined + widthAfter;
		}
		// Width is the padded total of the cached segment widths, rounded and capped at the spec
		// size; with no text it is 0.
		width = (int) (((textWidth > width) ? width : textWidth) + 0.5f);

		// height
		Paint paint = this.paint;
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Height is one font line, bottom minus top, plus vertical padding, capped at the spec
		// size.
		int height = metrics.bottom - metrics.top + getPaddingTop();
		height += getPaddingBottom();
		height = MeasureSpec.getSize(heightMeasureSpec) >= height ? height
				: MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	public void setTextSize(int size) {
		// Refreshes the cached widths so the next measure and draw use the new size.
		paint.setTextSize(size);
		// 刷新文本长度
		measureSegments();
	}
}
