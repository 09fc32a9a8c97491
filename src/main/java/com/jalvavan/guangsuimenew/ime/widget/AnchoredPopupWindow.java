/*
 * Shows an input-method popup whose window covers the screen above the keyboard area and whose
 * children are placed by hand in an absolute layout. A subclass supplies the content view. The
 * caller measures it with measureContent, then shows it either at offsets from the anchor view or
 * centred, right away or after a delay through the shared PopupDelayHandler. Each show rebuilds
 * the container's children and records contentBounds, which OutsideTouchListener reads to dismiss
 * on a touch outside the content. A top view holding an arrow image is centred over the anchor,
 * and a translucent mask over the content appears only in night mode.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalvavan.framework.utils.LogUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;
import com.jalvavan.guangsuimenew.ime.ImeSettings;

public abstract class AnchoredPopupWindow extends PopupWindow {
	protected View anchorView;
	protected View contentView;
	protected AbsoluteLayout container;
	private OnTouchListener touchInterceptor = new OutsideTouchListener(this);

	/**
	 * MeasureSpec modes for the content view's width and height: EXACTLY makes it fill the size
	 * given to measureContent, and any other mode lets it wrap.
	 */
	protected int widthSpecMode;
	protected int heightSpecMode;

	/**
	 * Content rectangle in container coordinates, set by each layout pass and read by
	 * OutsideTouchListener to tell inside touches from outside ones; it stays empty until the
	 * first show.
	 */
	protected Rect contentBounds;
	protected PopupDelayHandler delayHandler;
	protected View topView;
	private ImageView arrowsView;
	private View translucentMask;
	public Context context;
	/**
	 * Uses the runtime class name, so log lines from a subclass carry that subclass's name.
	 */
	private String logTag = this.getClass().getName();
	
	public AnchoredPopupWindow(Context context, View anchorView, int widthSpecMode, 
							   int heightSpecMode) {
		super(context);
		this.context     = context;
		this.anchorView    = anchorView;
		this.widthSpecMode = widthSpecMode;
		this.heightSpecMode = heightSpecMode;
		this.delayHandler = new PopupDelayHandler(this);
		
		// The popup never takes focus, so it gets no key events of its own; onKeyDismiss and
		// canDismissOnKey let the owner pass the back key in.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);    
		setTouchInterceptor(touchInterceptor);
		setFocusable(false);
		
		contentBounds = new Rect();
		
		container = new AbsoluteLayout(this.context);
		
		// createContentView runs inside this constructor, before any subclass field initializers
		// have run, so it must not rely on subclass fields.
		contentView = createContentView();
		
		LayoutParams contentParams = new LayoutParams(
			layoutParamFor(this.widthSpecMode),
			layoutParamFor(this.heightSpecMode),
			0, // Initially anchor to 0,0
			0);
		container.addView(contentView, contentParams);		
		

		topView = inflateTopView();
		
		LayoutParams topViewParams = new LayoutParams(
			layoutParamFor(MeasureSpec.AT_MOST),
			layoutParamFor(MeasureSpec.AT_MOST),
			0, // Initially anchor to 0,0
			0);
		container.addView(topView, topViewParams);		

		// The window itself is sized to the screen; the container's children
		// are measured and positioned by this class.
		setContentView(container);
			
		// The window size is fixed here, once; later layout only moves children within it.
		sizeToScreen();
	}
	
	/**
	 * Example: EXACTLY gives MATCH_PARENT, while AT_MOST or UNSPECIFIED gives WRAP_CONTENT.
	 */
	private int layoutParamFor(int sizeSpec) {
		return (sizeSpec == MeasureSpec.EXACTLY)
			? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
	}
	
	/**
	 * The offsets are added to the anchor's screen position, taken relative to the IME visible
	 * top, to place the content's top-left corner. The content must already be measured, because
	 * layout uses measured sizes. Nothing happens when there is no anchor view.
	 */
	void showAtAnchor(int offsets[]) {
		if (anchorView != null) {
			onBeforeShow();
			
			int[] winLocation = new int[2];
			int[] screenLocation = new int[2];
			
			// The window location is the coordinates of the anchor view
			// relative to its window. The screen location is the coordinates
			// relative to the screen
			anchorView.getLocationInWindow(winLocation);
			anchorView.getLocationOnScreen(screenLocation);

			// IME layout adjustment
			int dy = ImeLayoutMetrics.getInstance(context).getVisibleTop();
			// Moves into the popup's coordinate space, whose origin sits at the visible top; e.g.
			// an anchor at screen y 1500 with visible top 200 gives y 1300.
			screenLocation[1] -= dy;
			
			layoutContent(offsets, screenLocation);
			
			// Offset by the difference between screen and window coordinates
			// so the popup covers the screen area.
			int diffX = screenLocation[0] - winLocation[0];
			int diffY = screenLocation[1] - winLocation[1];
			// Moving the window by the negative screen-to-window difference makes positions
			// computed from screenLocation in layoutContent match the window's own coordinates.
			showAtLocation(anchorView, Gravity.TOP|Gravity.LEFT, -diffX, -diffY);
		}
	}

	private void layoutContent(int anchorOffsets[], int screenOffsets[]) {
		if (anchorView == null || contentView == null) {
			return;
		}
		
		// Children are rebuilt on every show so the new layout params take effect and no view is
		// added twice; a new mask view is also created each time.
		container.removeAllViews();
		
		// Worked example: offsets {10, -80} and screen position {0, 1300} put the content's
		// top-left at (10, 1220).
		int x = anchorOffsets[0] + screenOffsets[0];
		int y = anchorOffsets[1] + screenOffsets[1];
		
		// Position the content
		LayoutParams contentParams = new LayoutParams(
			contentView.getMeasuredWidth(),
			contentView.getMeasuredHeight(),
			x, y);
		container.addView(contentView, contentParams);
		contentBounds.set(x, y,
			x + contentView.getMeasuredWidth(),
			y + contentView.getMeasuredHeight());
		
		// Center the top view (with the arrows) horizontally over the anchor
		x = ((anchorView.getWidth() - topView.getMeasuredWidth()) / 2) + screenOffsets[0];
		y = anchorOffsets[1] + screenOffsets[1];
		if (x < 0) x = 0;
		LayoutParams topViewParams = new LayoutParams(
			topView.getMeasuredWidth(),
			topView.getMeasuredHeight(),
			x, y);
		container.addView(topView, topViewParams);
		
		x = anchorOffsets[0] + screenOffsets[0];
		y = anchorOffsets[1] + screenOffsets[1];
		LayoutParams translucentIndicatParams = new LayoutParams(
				contentView.getMeasuredWidth(),
				contentView.getMeasuredHeight(),
				x, y);
		// The mask covers exactly the content rectangle and is added last, so it draws above both
		// the content and the top view; it starts hidden.
		translucentMask = new View(context);
		translucentMask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		translucentMask.setBackgroundColor(context.getResources().getColor(R.color.translucence));
		container.addView(translucentMask, translucentIndicatParams);
		translucentMask.setVisibility(View.GONE);
		
		// Shows the mask right away if night mode is on.
		updateArrowVisibility();
	}
	
	/* Size the popup to screen dimensions, minus IME */
	private void sizeToScreen() {
		// The window spans the full display width and the display height less the visible top from
		// ImeLayoutMetrics; e.g. 1080x1920 with visible top 320 gives 1080x1600.
		Display display =
			((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		
		// Allocate room for IME
		int imeTop = ImeLayoutMetrics.getInstance(context).getVisibleTop();
		screenHeight -= imeTop;
		
		setWidth(screenWidth);
		setHeight(screenHeight);
	}

	private View inflateTopView() {
		LayoutInflater inflater =
			(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without a parent; the arrow ImageView is kept for setArrowDrawable and
		// setArrowAlpha.
		View view = inflater.inflate(R.layout.popup_window_top_view, null);
		arrowsView = (ImageView)view.findViewById(R.id.iv_popupWindowTopView_arrows);
		
		return view;
	}


	/**
	 * Unlike layoutContent, only the content view is added back, so the top view and the mask are
	 * absent when the popup is centred.
	 */
	private void centerContent() {
		if (anchorView == null || contentView == null) {
			return;
		}
		
		container.removeAllViews();
		
		// Center the content within the popup window's own dimensions.
		int x = (super.getWidth() - contentView.getMeasuredWidth()) / 2;
		int y = (super.getHeight() - contentView.getMeasuredHeight()) / 2;
		LayoutParams contentParams = new LayoutParams(
			contentView.getMeasuredWidth(),
			contentView.getMeasuredHeight(),
			x, y);
		container.addView(contentView, contentParams);

		contentBounds.set(x, y,
			x + contentView.getMeasuredWidth(),
			y + contentView.getMeasuredHeight());
	}
	
	/**
	 * Same coordinate setup as showAtAnchor, but the content is centred in the window and the
	 * anchor supplies only the position and the parent view for showAtLocation.
	 */
	void showCentered() {
		if (anchorView != null) {
			onBeforeShow();
			
			int[] winLocation = new int[2];
			int[] screenLocation = new int[2];
			
			// The window location is the coordinates of the anchor view
			// relative to its window. The screen location is the coordinates
			// relative to the screen
			anchorView.getLocationInWindow(winLocation);
			anchorView.getLocationOnScreen(screenLocation);

			// IME layout adjustment
			int dy = ImeLayoutMetrics.getInstance(context).getVisibleTop();
			screenLocation[1] -= dy;
			
			centerContent();
			
			// Offset by the difference between screen and window coordinates
			// so the popup covers the screen area.
			int diffX = screenLocation[0] - winLocation[0];
			int diffY = screenLocation[1] - winLocation[1];
			showAtLocation(anchorView, Gravity.TOP|Gravity.LEFT, -diffX, -diffY);
		}
	}
	
	protected void onBeforeShow() { }
	
	/**
	 * Reports the measured content size rather than the window size, so it is 0 until
	 * measureContent has run.
	 */
	@Override
	public int getHeight() {
		return contentView != null ? contentView.getMeasuredHeight() : 0;
	}

	@Override
	public int getWidth() {
		return contentView != null ? contentView.getMeasuredWidth() : 0;
	}

	/**
	 * Called once from the constructor; the returned view is kept for every later layout.
	 */
	protected abstract View createContentView();
	
	/**
	 * Must run before a show, because both layout paths read the measured sizes. The top view is
	 * always measured AT_MOST; the content uses the constructor's modes, so EXACTLY with width 600
	 * forces a width of 600.
	 */
	public void measureContent(int width, int height) {
		if (contentView != null) {
			// The top view is measured with AT_MOST the given size.
			int atMostWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
			int atMostHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
			topView.measure(atMostWidthSpec, atMostHeightSpec);

			// The content view uses the spec modes given in the constructor.
			int widthSpec = MeasureSpec.makeMeasureSpec(width, widthSpecMode);
			int heightSpec = MeasureSpec.makeMeasureSpec(height, heightSpecMode);
			contentView.measure(widthSpec, heightSpec);
		}
	}
	
	/**
	 * Any pending show or dismiss is dropped first, so at most one delayed action is pending; a
	 * delay of zero or less shows at once.
	 */
	public void showCenteredWithDelay(long delay) {
		if (delayHandler.isScheduled()) {
			delayHandler.cancel();
		}
		
		if (delay <= 0) {
			showCentered();
		} else {
			delayHandler.scheduleCentered(delay);
		}
	}

	public void showAtAnchorWithDelay(long delay, int offsets[]) {
		if (delayHandler.isScheduled()) {
			delayHandler.cancel();
		}
		
		if (delay <= 0) {
			showAtAnchor(offsets);
		} else {
			// The handler copies the offsets, so the caller may reuse the array.
			delayHandler.scheduleAtAnchor(delay, offsets);
		}
	}
	
	public void setArrowDrawable(Drawable drawable) {
		arrowsView.setImageDrawable(drawable);
	}
	
	public boolean canDismissOnKey(int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK) && isShowing();
	}

	public void setArrowAlpha(int alpha) {
		if (arrowsView != null) {
			arrowsView.setAlpha(alpha);
		}
	}
	
	public void dismissWithDelay(long delay) {
		if (delayHandler.isScheduled()) {
			// Cancel any previously scheduled action
			delayHandler.cancel();
			int mode = delayHandler.getMode();
			// For a delayed dismissal, a pending show is carried out right away
			// before the dismissal is scheduled.
			if (0 != delay && PopupDelayHandler.DISMISS_MODE != mode) {
				delayHandler.run();
			}
		}
		
		if (delay <= 0) {
			dismiss();
		} else {
			delayHandler.scheduleDismiss(delay);
		}
	}

	public void logMessage(String msg) {
		LogUtils.logInfo(logTag, msg);
	}
	
	/**
	 * Returns true only when the back key dismissed a showing popup, so the caller knows the key
	 * was used.
	 */
	public boolean onKeyDismiss(int keyCode, KeyEvent event) {
		boolean dismissed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			dismiss();
			dismissed = true;
		}

		return dismissed;
	}
	
	protected void setContainerBackground(final int resourceId) {
		container.setBackgroundColor(resourceId);
	}

	public View getAnchorView() {
		return anchorView;
	}
	/**
	 * Toggles the translucent mask, not the arrows: it is visible in night mode and hidden
	 * otherwise, and nothing changes before the first anchored layout creates the mask.
	 */
	public void updateArrowVisibility(){
		if(ImeSettings.getInstance(context).isNightMode() && translucentMask != null){
			translucentMask.setVisibility(View.VISIBLE);
		}else if(translucentMask != null){
			translucentMask.setVisibility(View.GONE);
		}
	}
}
