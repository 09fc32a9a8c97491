/*
 * Renders the current KeyboardLayout key by key and runs a single-pointer touch state machine.
 * onTouchEvent feeds down, move and up events into pressKeyAt, moveToKeyAt and getKeyAt. These
 * update currentKey and keyActive, invalidate the touched key's rectangle, and show or dismiss the
 * balloon popup. On release the listener gets onKeyLongPress when keyPicked is true, otherwise
 * onKeyTap. drawKey reads currentKey and keyActive to choose pressed or normal backgrounds and
 * colors. A layout must be loaded through loadKeyboard before touches arrive, because pressKeyAt
 * uses softKeyboard without a null check.
 */
package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.LogUtils;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.KeySoundPlayer;
import com.jalvavan.guangsuimenew.ime.widget.BalloonHintWindow;

import java.util.List;

/**
 * Draws the keys of the current KeyboardLayout and turns touch events into press, drag and release
 * callbacks. While a key is pressed, a balloon can show above it.
 */
public class SoftKeyboardView extends View {

	private SoftKeyboardViewListener listener;
    /**
     * True only while currentKey should be drawn pressed. It is cleared at the start of every
     * press, release hit test and cancel.
     */
    private boolean keyActive = false;
	private KeyboardLayout softKeyboard;
	private Paint paint;

	/**
	 * Key found by the latest press or drag. It is kept after release so getKeyAt and the listener
	 * callbacks can use it, and it is reset to null on each ACTION_DOWN.
	 */
	SoftKey currentKey;
	private boolean qwerty;
	private float keyTextSize;
	private float hintTextSize;

	/**
	 * Accumulates the rectangles of keys whose pressed state changed, so one invalidate redraws
	 * both the old and the new key after a drag. onDraw empties it.
	 */
	private Rect dirtyRect = new Rect();
    private Drawable languageKeyIcon;
    private boolean dimmed;
	/**
	 * Set once a drag drifts 50 px horizontally or leaves every key. From then until the next
	 * ACTION_DOWN, moves and the release only cancel the press.
	 */
	private volatile boolean gestureCanceled = false;
	
    // 是否使用自适应键盘大小
    private boolean keyRectAdaptive = true;
    
    /**
     * Last processed touch point; later moves within 6 px of it in both axes are ignored.
     */
    private int lastX;
    private int lastY;
    
    /**
     * X at ACTION_DOWN, the origin for the 50 px horizontal cancel threshold.
     */
    private int touchDownX;
	private LongPressHandler balloonTimer;
	BalloonHintWindow balloonPopup;
	/**
	 * Reused buffer for the balloon's x and y, filled in pressKeyAt.
	 */
	int[] balloonPosition = new int[2];
	/**
	 * Vertical pixels between the balloon's bottom and the key's top; setBallonToKeyGap keeps it
	 * non-negative.
	 */
	int balloonGap;

	private float topLabelSpace;
	private float keyLabelTopSpace;

    boolean nightMode = false;

    // 按键样式
    KeyStyle[] keyStyles;

    // 主题样式
    private int keyAlpha;

	private KeySoundPlayer soundPlayer;
    private KeyboardSkin themeManager;
    private ImeSettings feedbackSettings;

	Context context;

	/**
	 * Pixel size of one dip. keyInset is 12 of them: the horizontal space kept clear inside each
	 * key for icon placement and label fitting.
	 */
	private int dip;
	private int keyInset;

	/**
	 * Gets the sound, settings and skin singletons. keyStyles and keyAlpha are read from the skin
	 * once here.
	 */
	public SoftKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		soundPlayer = KeySoundPlayer.getInstance(context);
        feedbackSettings = ImeSettings.getInstance(context);

        themeManager = KeyboardSkin.getInstance(context);

		paint = new Paint();
		paint.setAntiAlias(true);

		balloonTimer = new LongPressHandler(this);
        balloonGap = 0;
		balloonPopup = new BalloonHintWindow(context, this, MeasureSpec.AT_MOST);

        keyLabelTopSpace = ResourceUtils.getDimension(context, R.dimen.skb_keyLabelAndTopLabel_space);
        topLabelSpace = ResourceUtils.getDimension(context, R.dimen.skb_topLabelAndTop_space);

        keyStyles = themeManager.getKeyStyles();
        keyAlpha = themeManager.getSkinStyle();

        dip = ResourceUtils.getDimensionPixels(context, R.dimen.oneDip);

		keyInset = 12 * dip;

		// Runs after context is assigned because setIsQwerty reads metrics through it. It fills
		// keyTextSize and hintTextSize.
		setIsQwerty(true);
	}

	/**
	 * Draws one key in layout coordinates: the background, then either an icon or a label with an
	 * optional top label. Every key's style index must be a valid index into keyStyles.
	 */
	private void drawKey(Canvas canvas, SoftKey key, int leftPad, int topPad) {
		Drawable keyBackground;

        // The pressed look applies only to currentKey, and only while keyActive is true.
        if (keyActive && key == currentKey) {
			keyBackground = keyStyles[key.getStyleIndex()].getPressedBackground();
		} else {
			keyBackground = keyStyles[key.getStyleIndex()].getNormalBackground();
		}

        if (keyBackground != null) {

            // A value of -1 skips setAlpha. Any other value is applied to the style's drawable
            // before each draw.
            if (keyAlpha != -1) {
                keyBackground.setAlpha(keyAlpha);
            }

            // The background is inset by the layout margins on each side. For example, a key
            // spanning 0..100 with leftPad 4 is drawn from 4 to 96.
            keyBackground.setBounds(key.left + leftPad,
                    key.top + topPad,
                    key.right - leftPad,
                    key.bottom - topPad);

            keyBackground.draw(canvas);
        }

        String text  = key.getLabel();
        Drawable icon = key.getIcon();

		// 特殊处理语言键
		if (key.getCode() == -4
				&& languageKeyIcon != null) {
			// Code -4 with a language icon set draws that icon without tinting.
			icon = languageKeyIcon;
		} else if (icon != null){
            // Style 0 icons are redrawn from a new tinted bitmap on every draw, using the pressed
            // or normal text color.
            if (key.getStyleIndex() == 0) {

                // 样式0的图标按文字颜色着色
                if (keyActive && key == currentKey) {
                    icon = themeManager.createTintedDrawable(BitmapUtils.drawableToBitmap(icon), keyStyles[0].getPressedTextColor());
                } else {
                    icon = themeManager.createTintedDrawable(BitmapUtils.drawableToBitmap(icon), keyStyles[0].getTextColor());
                }
            } else {

                // Icons of other styles are not tinted by text color; they go through
                // tintBitmap with 0.
                icon = themeManager.tintBitmap(BitmapUtils.drawableToBitmap(icon), 0);
            }
		}



		// The icon is centered in the key rect shrunk by keyInset/2 on each side, at no more than
		// its intrinsic size. Padding is clamped at 0, so an icon larger than the rect is squeezed
		// to fill it.
		if (icon != null) {
			int insetLeft = key.left + keyInset / 2;
			int insetTop = key.top;
			int insetRight = key.right - keyInset / 2;
			int insetBottom = key.bottom;
			Rect iconRect = new Rect(insetLeft, insetTop, insetRight, insetBottom);

            // Example: a key spanning 0..112 with keyInset 12 gives a rect of 6..106, width 100. A
            // 40 px icon gets left and right padding of 30, so its bounds are 36..76.
            int iconLeftPadding = (iconRect.width() - icon.getIntrinsicWidth()) / 2;
            iconLeftPadding = iconLeftPadding >= 0 ? iconLeftPadding : 0;
            int iconRightPadding = iconRect.width() - icon.getIntrinsicWidth() - iconLeftPadding;
            iconRightPadding = iconRightPadding >= 0 ? iconRightPadding : 0;

            int iconTopPadding = (iconRect.height() - icon.getIntrinsicHeight()) / 2;
            iconTopPadding = iconTopPadding >= 0 ? iconTopPadding : 0;
            int iconBottomPadding = iconRect.height() - icon.getIntrinsicHeight() - iconTopPadding;
            iconBottomPadding = iconBottomPadding >= 0 ? iconBottomPadding : 0;

            icon.setBounds(iconLeftPadding + iconRect.left,
                    iconTopPadding + iconRect.top,
                    iconRect.right - iconRightPadding,
                    iconRect.bottom - iconBottomPadding);

            icon.draw(canvas);
		} else if(text != null) {

			String topLabel = key.getTopLabel();

			// fitTextSize starts from keyTextSize and fits the label to the key width minus
			// keyInset.
			float textSize = MessageUtils.fitTextSize(text, key.getWidth() - this.keyInset, this.keyTextSize);
			float startY = 0.0f;
			if (topLabel != null) {
				if (keyActive && key == currentKey) {
					this.paint.setColor(this.keyStyles[key.getStyleIndex()].getPressedHintColor());
				} else {
					this.paint.setColor(this.keyStyles[key.getStyleIndex()].getHintColor());
				}

				this.paint.setTextSize(textSize);
				Paint.FontMetricsInt metric = this.paint.getFontMetricsInt();
				float height = (metric.descent - metric.ascent);

				float topLabelTextSize = MessageUtils.fitTextSize(topLabel, key.getWidth() - this.keyInset, this.hintTextSize);
				this.paint.setTextSize(topLabelTextSize);
				metric = this.paint.getFontMetricsInt();
				float topLabelHeight = (metric.descent - metric.ascent);

				// The main label is centered vertically but pushed down far enough to leave room
				// above it for the top label height plus both spaces. At this point startY is the
				// label's top offset inside the key.
				startY = (key.getHeight() - height) / 2;
				if (startY < topLabelHeight + this.topLabelSpace + this.keyLabelTopSpace) {
					startY = topLabelHeight + this.topLabelSpace + this.keyLabelTopSpace;
				}

				// The top label's baseline sits keyLabelTopSpace above the main label's top, less
				// the top label's descent; metric still holds the top label's size here.
				float top = key.top + startY - this.keyLabelTopSpace - metric.descent;
				canvas.drawText(topLabel, key.left + (key.getWidth() - this.paint.measureText(topLabel)) / 2, top, paint);

				this.paint.setTextSize(textSize);
				metric = this.paint.getFontMetricsInt();
				// Turns the label's top into a baseline by subtracting the main label's ascent,
				// which is negative.
				startY = startY + key.top - metric.ascent;
			} else {
				this.paint.setTextSize(textSize);
				Paint.FontMetricsInt metric = this.paint.getFontMetricsInt();
				float textHeight = metric.descent - metric.ascent;
				// Centers the text box in the key. Example: a key of height 60 at top 100 with
				// text height 20 and ascent -16 gives a baseline of 20 + 100 + 16 = 136.
				startY = (key.getHeight() - textHeight) / 2 + key.top - metric.ascent;
			}

			if (keyActive && key == currentKey) {
				paint.setColor(keyStyles[key.getStyleIndex()].getPressedTextColor());
			} else {
				paint.setColor(keyStyles[key.getStyleIndex()].getTextColor());
			}

			canvas.drawText(text, key.left + (key.getWidth() - paint.measureText(text)) / 2, startY,
							paint);
		}
	}

	/**
	 * When clear is set, a zero-delay dismiss is requested first. Then the popup is shown at
	 * position if it is not showing, or moved there at its current width and height.
	 */
	void showBalloon(BalloonHintWindow balloon, int[] position, boolean clear) {
		if (clear) {
			balloon.dismissDelayed(0);
		}
		if (!balloon.isShowing()) {
			LogUtils.logInfo("SoftKeyboardView",
					"delayedShow this " + this + ", balloon = " + balloon);
			balloon.showAtDelayed(0, position);
		} else {
			balloon.updateLocationDelayed(0, position, balloon.getWidth(), balloon.getHeight());
		}
	}

	/**
	 * Reports a held key as a long press; a null key or a missing listener does nothing.
	 */
	private void notifyKeyPress(SoftKey softKey) {
		if (softKey == null || this.listener == null) {
			return;
		}
		this.listener.onKeyLongPress(softKey);
	}
	
	/**
	 * Reports a normal release with the given repeat count; a null key or a missing listener does
	 * nothing.
	 */
	private void notifyKeyUp(SoftKey softKey, int repeat) {
		if (softKey == null || this.listener == null) {
			return;
		}
		this.listener.onKeyTap(softKey, repeat);
	}

	private boolean setSoftKeyboard(KeyboardLayout softKeyboard) {	
		// A null layout returns false and leaves the previous layout in place. A layout without a
		// background leaves the view's current background unchanged.
		if (softKeyboard == null) {
			return false;
		}
		
		this.softKeyboard = softKeyboard;
		Drawable bkgrd = softKeyboard.getBackground();
		if (bkgrd != null) {
			setBackgroundDrawable(bkgrd);
		}
		return true;
	}

    // 显示触控反馈
    private void showFeedback() {

        if (feedbackSettings == null) {
            return ;
        }

        // Vibrates for the configured time when enabled. It is called only on a fresh press, not
        // on a drag onto another key.
        if (feedbackSettings.isKeyVibrateEnabled()) {
        	MessageUtils.vibrate(context, this.feedbackSettings.getKeyVibrateTime());
        }
    }

    // 响应触控反馈
    private void applyFeedback() {

        if (feedbackSettings == null) {
            return;
        }

        // Plays the key-down sound at the configured volume when enabled.
        if (feedbackSettings.isKeySoundEnabled()) {
            soundPlayer.playKeyDown(this.feedbackSettings.getKeySoundVolume());
        }
    }

    // 设置气泡背景
    final void setBaloonPopupBackdround(boolean night) {

        // Night mode uses a fixed resource. Otherwise a rounded drawable is built from the skin's
        // background color on each call.
        if (night) {
            balloonPopup.setBackgroundRes(R.drawable.key_balloon_night_bg);
        } else {
            Drawable backdround = BitmapUtils.createRoundedDrawable(10, 10, 10, 10,
                    themeManager.getBgColor(15));
            balloonPopup.setContentBackground(backdround);
        }
    }

	/**
	 * Used on release. It clears the pressed look, queues a redraw of currentKey and dismisses the
	 * balloon after 200 ms. It returns currentKey only if (x, y), less padding, still lies inside
	 * it, and null otherwise. currentKey itself is not changed.
	 */
	public SoftKey getKeyAt(int x, int y) {
		keyActive = false;
		if (currentKey != null) {
			dirtyRect.union(currentKey.left, currentKey.top, currentKey.right, currentKey.bottom);
			invalidate(dirtyRect);

			if (balloonPopup != null) {
				balloonPopup.dismissDelayed(200);
			}
			if (currentKey.contains(x - getPaddingLeft(), y - getPaddingTop())) {
				return currentKey;
			}
		}
		return null;
	}
	
	/**
	 * Hit-tests (x, y) in layout coordinates and makes the found key current. With dragIn, landing
	 * on the key that is already current returns it and leaves keyActive false. A miss sets
	 * currentKey to null and returns null.
	 */
	public SoftKey pressKeyAt(int x, int y, boolean dragIn) {
		keyActive = false;
		boolean samekey = false;
		if (dragIn) {
			SoftKey key = softKeyboard.findKey(x - getPaddingLeft(), y - getPaddingTop());
			samekey = currentKey == key ? true : false;
			currentKey = key;
		} else {
			currentKey = softKeyboard.findKey(x - getPaddingLeft(), y - getPaddingTop());
		}
		
		if (samekey || currentKey == null) {
			return currentKey;
		}

		keyActive = true;
		// A new press resets keyPicked, so a release on this key reports a tap unless keyPicked
		// becomes true again first.
		keyPicked = false;
		
		// Sound and vibration happen only on the initial touch, not when sliding onto another key.
		if(!dragIn){
            applyFeedback();
            showFeedback();
		}
		
		// The long-press timer is restarted only for keys that have a long press; for other keys
		// any pending timer is stopped.
		if (currentKey.hasLongPress()) {
			balloonTimer.cancel();
			balloonTimer.start();
		} else {
			balloonTimer.cancel();
		}

		ImeLayoutMetrics metrics = ImeLayoutMetrics.getInstance(context);
		dirtyRect.union(currentKey.left, currentKey.top, currentKey.right, currentKey.bottom);
		invalidate(dirtyRect);
		   
		boolean isBallonHint;
        // The key must need a balloon. On qwerty the balloon shows unless the key prompt setting
        // is "3"; on other layouts it shows only when the setting is "2".
        if (qwerty) {
            isBallonHint = currentKey.needBalloon()
                    && (!feedbackSettings.getKeyPrompt().equals("3"));
        } else {
            isBallonHint = currentKey.needBalloon()
                    && (feedbackSettings.getKeyPrompt().equals("2"));
        }
		nightMode = ImeSettings.getInstance(context).isNightMode();

		if (isBallonHint) {
			
			int pad = 0;
            int max = 0;

            setBaloonPopupBackdround(nightMode);

			pad = metrics.getKeyboardHeightMin();
			max = metrics.getKeyboardHeightMax();

            float minW = metrics.getHintHeight(currentKey.keyType.getStyleId() != 0);
			Drawable balloonDrawable = currentKey.getBalloonIcon();
			// Balloon content priority: the balloon icon, then the label in the style's balloon
			// text color (a translucent color at night), then the key icon.
			if (balloonDrawable != null) {
				balloonPopup.setContentDrawable(balloonDrawable, pad, max);
			} else if (currentKey.getLabel() != null) {
				int textColor = keyStyles[currentKey.getStyleIndex()].getBalloonTextColor();

                textColor = nightMode ? ResourceUtils.getColor(context, R.color.translucence) : textColor;
                balloonPopup.setContentText(currentKey.getLabel(), minW, currentKey.needBalloon(), textColor, pad, max);
			} else {
				Drawable icon = currentKey.getIcon();
				balloonPopup.setContentDrawable(icon, pad, max);
			}
			
			// Centers the balloon over the key and places it balloonGap above the key's top.
			// Example: key left 100, key width 60 and balloon width 80 give an offset of -10, so x
			// = left padding + 90.
			int balloonWidth = -(balloonPopup.getWidth() - currentKey.getWidth()) / 2;
			balloonPosition[0] = getPaddingLeft() + currentKey.left + balloonWidth;
			balloonPosition[1] = getPaddingTop() + currentKey.top - balloonPopup.getHeight() - balloonGap;
			showBalloon(balloonPopup, balloonPosition, true);
		} else {
			balloonPopup.dismissDelayed(0);
		}
		return currentKey;
	}

    public void dismissBalloon() {
        if (balloonPopup != null) {
            LogUtils.logInfo("SoftKeyboardView", "dismissBalloon() this " + this
                    + ", mBalloonPopup = " + balloonPopup);
            balloonPopup.dismissDelayed(0);
        }
    }
	
	
	/**
	 * Does nothing unless a key is shown pressed. Otherwise it clears the pressed look and redraws
	 * the pending dirty region, or the current key if that region is empty, or the whole view when
	 * there is no current key. It then stops the long-press timer and dismisses the balloon after
	 * delay ms.
	 */
	public void cancelKeyPress(long delay) {
		if (keyActive) {
			keyActive = false;
			if (currentKey != null) {
				if (dirtyRect.isEmpty())
					dirtyRect.set(currentKey.left, currentKey.top, currentKey.right,
							currentKey.bottom);
				invalidate(dirtyRect);
			} else {
				invalidate();
			}
			if (balloonTimer != null) {
				balloonTimer.cancel();
			}
			balloonPopup.dismissDelayed(delay);
			
		}
	}

	public void setToggleStates(ToggleStates toggleStates) {
		// Ignored until a layout is loaded; otherwise it forwards the states and redraws the whole
		// view.
		if (this.softKeyboard != null) {
			this.softKeyboard.setToggleStates(toggleStates);
			invalidate();
		}
	}

	public boolean loadKeyboard(int id) {
		// Uses id as both the keyboard id and the layout id and fetches the layout through the
		// shared cache with the screen width and keyboard height. Returns false when no layout
		// came back.
		ImeLayoutMetrics metrics = ImeLayoutMetrics.getInstance(this.context);
		int width = metrics.getScreenWidth();
		int height = metrics.getKeyboardHeight();
		KeyboardLayout keyboard = KeyboardCache.getInstance().getLayout(id, id, width, height, this.context);
		return  setSoftKeyboard(keyboard);
	}

	/**
	 * Read at release to choose a long-press report over a tap; pressKeyAt resets it to false for
	 * each new key.
	 */
	volatile boolean keyPicked = false;
	/**
	 * During a drag, stays on currentKey while the point is inside it. Otherwise it adds the old
	 * key's rect to dirtyRect so that key redraws unpressed, then presses at the new point.
	 * Returns null when there is no current key.
	 */
	public SoftKey moveToKeyAt(int x, int y) {
		if (currentKey == null) {
			return null;
		}
		if (currentKey.contains(x - getPaddingLeft(), y - getPaddingTop())) {
			return currentKey;
		} else {
			dirtyRect.union(currentKey.left, currentKey.top, currentKey.right, currentKey.bottom);	
			return pressKeyAt(x, y, true);
		}
	}

	public void dismissAll() {
		// Stops the long-press timer and dismisses the balloon immediately.
		if (balloonTimer != null) {
			balloonTimer.cancel();
		}
		dismissBalloon();
	}

	public ToggleStates getCurrentToggleStates() {
		if (this.softKeyboard == null) {
			return null;
		}
		return this.softKeyboard.getToggleStates();
	}

	public KeyboardLayout getSoftKeyboard() {
		return softKeyboard;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.softKeyboard == null) {
			return;
		}
		// Keys hold layout coordinates, so the canvas is shifted by the view's padding.
		canvas.translate(getPaddingLeft(), getPaddingTop());
		int rowCount = this.softKeyboard.getRowCount();
		int leftpad = this.softKeyboard.getKeyXMargin(this.context);
		int toppad = this.softKeyboard.getKeyYMargin(this.context);

		for (int i = 0; i < rowCount; i++) {
			KeyRow row = this.softKeyboard.getRow(i);
			if (row == null) {
				continue;
			}
			List keys = row.keys;
			int keyCount = keys.size();
			for (int j = 0; j < keyCount; j++){
				SoftKey key = (SoftKey) keys.get(j);
				// With adaptive sizing, each key's rect is recomputed from the current view size
				// before it is drawn.
				if (keyRectAdaptive) {
					key.adjustRect(getWidth(), getHeight());
				}
				drawKey(canvas, key, leftpad, toppad);
			}
		}
		
		// A dimmed view gets a translucent black overlay across its whole area.
		if (dimmed == true) {
			paint.setColor(0xa0000000);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
		// The frame is drawn, so dirty tracking starts over.
		dirtyRect.setEmpty();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Always returns true, so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        // A move within 6 px of the last processed point on both axes is dropped without updating
        // lastX and lastY. Slow drags therefore accumulate until they pass the threshold.
        int DIF = 6;

        if (event.getAction() == MotionEvent.ACTION_MOVE
        		&& Math.abs(x - lastX) <= DIF
        		&& Math.abs(y - lastY) <= DIF) {
        	return true;        	
        }

        lastX = x;
        lastY = y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                // A new gesture first cancels any leftover press and clears currentKey, so
                // pressKeyAt starts fresh.
                cancelKeyPress(0);
                this.touching = true;
                gestureCanceled = false;
                this.currentKey = null;
                pressKeyAt(x, y, false);
                break;

            case MotionEvent.ACTION_MOVE:
            	// Moves outside the view bounds are ignored without changing any state.
            	if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
            		break;
            	}

                LogUtils.logInfo("devuser", "sbk ACTION_MOVE  mTouchDownX = " + touchDownX +
                        ", x = " + x);
                // A horizontal drift of 50 px from the down point cancels the rest of the gesture.
                if (Math.abs(x - touchDownX) >= 50) {
                    gestureCanceled = true;
                }
                if (gestureCanceled){
                	cancelKeyPress(0);
                	break;
                }

                moveToKeyAt(x, y);
                // Sliding onto a spot with no key also cancels the rest of the gesture.
                if (currentKey == null) {
                    gestureCanceled = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Release stops the long-press timer; a cancelled gesture sends nothing to the
                // listener.
                balloonTimer.cancel();
                this.touching = false;
                if (gestureCanceled) {
                	cancelKeyPress(0);
                	break;
                }
                
                // getKeyAt clears the pressed look and dismisses the balloon. Its return value is
                // not used, so the listener receives currentKey.
                getKeyAt(x, y);
                if (keyPicked) {
                    notifyKeyPress(currentKey);
                } else {
                    notifyKeyUp(currentKey, 0);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            	// Only the timer and the touching flag are reset here.
            	balloonTimer.cancel();
            	this.touching = false;
            	break;
        }
        return true;
    }
	
	/** The view is currently touched */
	volatile boolean touching = false;
	
	/**
	 * 设置气泡距离按键的间隔
	 * @param gap
	 */
	public void setBallonToKeyGap(int gap) {
		// Negative gaps are stored as 0.
		if (gap < 0) {
			balloonGap = 0;
		} else {
			balloonGap = gap;
		}
	}

	/**
	 * 设置是否使用自适应大小键盘
	 * @param adaption_fix
	 */
	public void setIsKeyRectSelfAdaption(boolean adaption_fix) {
		// When false, onDraw uses the key rects as loaded and skips adjustRect.
		keyRectAdaptive = adaption_fix;
	}
	
	public void setIsQwerty(boolean qwerty) {
		// The flag also selects the balloon rule in pressKeyAt. Both text sizes are taken from the
		// metrics' gap values for this layout kind.
		this.qwerty = qwerty;
		ImeLayoutMetrics metrics = ImeLayoutMetrics.getInstance(context);
		keyTextSize = metrics.getHorizontalGap(qwerty);
		hintTextSize = metrics.getVerticalGap(qwerty);
	}

	public void setLanguageKeyIcon(Drawable drawable) {
		languageKeyIcon = drawable;		
	}
	
	public void setSoftKeyboardViewListener(SoftKeyboardViewListener listener) {
		this.listener = listener;
	}

	public void setTypeface(Typeface tf) {
		// Null is ignored, and a typeface that is already set is not applied again. No redraw is
		// requested here.
		if (tf != null && paint.getTypeface() != tf) {
			paint.setTypeface(tf);

        }
	}
}
