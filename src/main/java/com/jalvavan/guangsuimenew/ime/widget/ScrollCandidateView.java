/*
 * Shows a horizontally scrolling row of text candidates and reports the one the user taps. Only a
 * window of visibleCandidateCount entries, starting at dispStartIndex, is laid out at a time. Both
 * onDraw and calcTextRects rebuild textRects (content-coordinate hit boxes) and maxScrollX for
 * that window. Dragging scrolls within 0..maxScrollX and, at either edge, shifts the window by
 * scrollStep while correcting the scroll offset so the text on screen stays put. A release either
 * reports a tap to the listener or starts a Scroller fling. computeScroll then steps the fling,
 * re-centres the window once it stops, and pulls the selection back into the fully visible range.
 * setCandidates defers its scroll reset to the next onDraw, because it needs the new layout first.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.jalvavan.framework.base.BaseView;
import com.jalvavan.guangsuimenew.R;

import java.util.Vector;

public class ScrollCandidateView extends BaseView {
   private Context context;
   /**
    * When set, drawn behind the selected item in place of a flat rectangle of highlightBgColor.
    */
   private Drawable highlightDrawable;
   private BalloonHintWindow balloon;
   private IconSelectListener listener;
   private Paint paint;
   private Scroller scroller;
   private VelocityTracker velocityTracker;
   private String[] candidates;
   private boolean dispBalloonHint;
   /**
    * True from a touch-down until the matching up or cancel; onDraw paints the highlight only
    * while it is set.
    */
   private boolean highlightShown;
   /**
    * Set by a fling or a scroll step; moveSelectionToVisible consumes it once and clears it.
    */
   private boolean pendingSelectionAdjust;
   /**
    * Set by setCandidates and consumed by the next onDraw, which then either resets the scroll or
    * applies alignToEnd.
    */
   private boolean needsScrollReset;
   private boolean alignToEnd;
   /**
    * Cleared by setTextFontSize, after which measuring only caps the text size instead of fitting
    * it to the height.
    */
   private boolean autoTextSize;
   private int maxFlingVelocity;
   private int minFlingVelocity;
   /**
    * Right end of the laid-out window minus the view width, floored at 0; 0 disables dragging and
    * flinging.
    */
   private int maxScrollX;
   /**
    * Number of candidates laid out per window, not the number visible on screen: 30 by default, or
    * three screens' worth when that is larger.
    */
   private int visibleCandidateCount;
   private int textColor;
   private int selectedTextColor;
   private int highlightBgColor;
   private int maxTextSize;
   private int textSpace;
   /**
    * Absolute index into candidates, not an index relative to the window.
    */
   private int selectedIndex;
   /**
    * One third of the window; this is how far an edge drag shifts dispStartIndex.
    */
   private int scrollStep;
   /**
    * Absolute index of the first laid-out candidate, so textRects element i belongs to
    * candidates[dispStartIndex + i].
    */
   private int dispStartIndex;
   private float lastX;
   private float startX;
   private float releaseX;
   /**
    * String resource whose measured width serves as one character's width, used for the tap
    * threshold and for the visible-slot count.
    */
   private String referenceText;
   /**
    * One RectF per laid-out candidate in unscrolled content coordinates. Each spans the full view
    * height and reaches half a gap past the text on each side, so neighbouring rects touch.
    */
   private Vector textRects;
   /**
    * Reused for every balloon placement: x relative to the view, then y.
    */
   private int[] balloonLocation;
   private int balloonTextColor;

   public ScrollCandidateView(Context context) {
      super(context);
      this.dispBalloonHint = false;
      this.balloonLocation = new int[2];
      this.initView(context);
   }

   public ScrollCandidateView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.dispBalloonHint = false;
      this.balloonLocation = new int[2];
      this.initView(context);
   }

   public ScrollCandidateView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.dispBalloonHint = false;
      this.balloonLocation = new int[2];
      this.initView(context);
   }

   /**
    * Converts a view point to content coordinates by adding the scroll offset. It returns the
    * absolute index of the rect containing the point, or otherwise the one whose centre is nearest
    * by squared distance. Example: centres at x 50 and 120 with the touch at 100 give distances
    * 2500 and 400, so the second item wins. It returns -1 when nothing is laid out.
    */
   private int mapPointToItem(int x, int y) {
      if(this.textRects != null && this.textRects.size() > 0) {
         x += this.getScrollX();
         y += this.getScrollY();
         this.logDebug("mapToItem : x = " + x + "y = " + y);
         float minDist = 3.4028235E38F;
         int minPos = -1;

         for(int i = 0; i < this.textRects.size(); ++i) {
            RectF rect = (RectF)this.textRects.get(i);
            if(rect.contains((float)x, (float)y)) {
               return i + this.dispStartIndex;
            }

            float diffX = (rect.left + rect.right) / 2.0F - (float)x;
            float diffY = (rect.top + rect.bottom) / 2.0F - (float)y;
            float dist = diffX * diffX + diffY * diffY;
            if(minDist > dist) {
               minPos = i + this.dispStartIndex;
               minDist = dist;
            }
         }

         if(minPos == -1) {
            minPos = 0;
         }

         return minPos;
      } else {
         return -1;
      }
   }

   private void recycleVelocityTracker() {
      if(this.velocityTracker != null) {
         this.velocityTracker.recycle();
         this.velocityTracker = null;
      }

   }

   /**
    * Flings horizontally only, bounded to 0..maxScrollX; it does nothing when the content fits the
    * view. computeScroll then applies the motion frame by frame.
    */
   private void flingScroll(int velocityX) {
      if(this.maxScrollX > 0) {
         this.scroller.fling(this.getScrollX(), this.getScrollY(), velocityX, 0, 0, this.maxScrollX, 0, 0);
         this.awakenScrollBars(this.scroller.getDuration());
         this.invalidate();
      }

   }

   /**
    * Places the balloon centred over the item and lifted by its own height, so it sits above this
    * view. Example: rect left 200 and width 60, scrollX 50 and balloon width 100 give x = 150 - 20
    * = 130.
    */
   private void showBalloon(int candIndex, boolean pishHintTextTop) {
      if(this.balloon != null && this.dispBalloonHint) {
         if(candIndex >= 0 && this.candidates != null && candIndex < this.candidates.length) {
            this.balloon.cancelDelayed();
            RectF rectf = this.getItemRect(candIndex);
            int textWidth = (int)(rectf.right - rectf.left);
            this.balloon.setContentText(this.candidates[candIndex], 44.0F, true, this.balloonTextColor, 0, 0);
            float text = rectf.left - (float)this.getScrollX();
            this.balloonLocation[0] = (int)(text - (float)((this.balloon.getWidth() - textWidth) / 2));
            this.balloonLocation[1] = -this.balloon.getHeight();
            this.balloon.dismiss();
            if(!this.balloon.isShowing()) {
               this.balloon.showAtDelayed(0L, this.balloonLocation);
            } else {
               this.balloon.updateLocationDelayed((long)0, this.balloonLocation, -1, -1);
            }
         } else {
            this.logError("showBalloon(): candPos is error! candPos = " + candIndex);
         }
      }

   }

   /**
    * Shared setup for all three constructors. textSpace starts at 30 and the window at 30 entries;
    * measuring may later raise both.
    */
   private void initView(Context context) {
      this.context = context;
      Resources res = context.getResources();
      this.highlightShown = false;
      this.needsScrollReset = false;
      this.alignToEnd = false;
      this.setWillNotDraw(false);
      this.scroller = new Scroller(this.context);
      ViewConfiguration configuration = ViewConfiguration.get(context);
      this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
      this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
      this.maxScrollX = 0;
      this.balloonTextColor = res.getColor(R.color.candidate_balloon_text_color);
      this.textColor = res.getColor(R.color.candidate_text_color);
      this.selectedTextColor = res.getColor(R.color.candidate_text_hl_color);
      this.highlightBgColor = res.getColor(R.color.candidate_hl_bg_color);
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.textSpace = 30;
      this.selectedIndex = 0;
      this.textRects = new Vector();
      this.dispStartIndex = 0;
      this.referenceText = res.getString(R.string.chineseChar);
      this.visibleCandidateCount = 30;
      // With the default window of 30 this is 10.
      this.scrollStep = this.visibleCandidateCount / 3;
      this.autoTextSize = true;
      this.balloon = new BalloonHintWindow(this.context, this, MeasureSpec.AT_MOST);
      this.balloon.setBackgroundRes(R.drawable.key_balloon_bg);
      this.balloon.setContentPadding(10);
      this.pendingSelectionAdjust = false;
   }

   /**
    * Creates the tracker lazily on the first event; onTouchEvent recycles it on up or cancel, so
    * each gesture starts fresh.
    */
   private void trackVelocity(MotionEvent event) {
      if(this.velocityTracker == null) {
         this.velocityTracker = VelocityTracker.obtain();
      }

      this.velocityTracker.addMovement(event);
   }

   /**
    * True only when the move is strictly wider than the reference character; a non-positive move
    * or an unmeasurable reference gives false.
    */
   private boolean isMoveBeyondCharWidth(float move) {
      if(move <= 0.0F) {
         return false;
      } else if(this.referenceText == null) {
         return false;
      } else {
         int oneCnCharWidth = this.getOneCnCharWidth();
         return oneCnCharWidth == -1?false:(float)oneCnCharWidth < move;
      }
   }

   /**
    * Maps an absolute index to its rect; it returns null when the index lies outside the current
    * window.
    */
   private RectF getItemRect(int pos) {
      pos -= this.dispStartIndex;
      return pos >= 0 && pos < this.textRects.size()?(RectF)this.textRects.get(pos):null;
   }

   private void resetScrollX() {
      this.logDebug("resetScrollX()");
      // Scrolling back by the current offset amounts to scrollTo(0, scrollY).
      this.scrollBy(-this.getScrollX(), 0);
   }

   private boolean isPointInSelectedItem(int x, int y) {
      x += this.getScrollX();
      y += this.getScrollY();
      RectF rect = this.getItemRect(this.selectedIndex);
      return rect != null && rect.contains((float)x, (float)y);
   }

   /**
    * Advances the window by up to moveDis entries. It stops when the window's last index reaches
    * the end of the list, and it never starts past the first visible item, so whatever is on
    * screen stays laid out. It returns the pixel width of the entries dropped from the left, which
    * the caller subtracts from the scroll offset. Example: length 35, window 0..29, moveDis 10: 29
    * + 10 >= 35, so moveDis becomes 5.
    */
   private int moveDispStartToNext(int moveDis) {
      int actualMoveDis = 0;
      if(moveDis < 0) {
         this.logError("MoveDispStartIndexToNext(): moveDis < 0 is error!");
      } else {
         int lastIndex = this.dispStartIndex + this.visibleCandidateCount - 1;
         if(lastIndex + moveDis >= this.candidates.length) {
         }

         if(lastIndex + moveDis >= this.candidates.length) {
            moveDis = this.candidates.length - 1 - lastIndex;
         }

         if(moveDis > 0) {
            int theFirstVisualItem = this.getVisualFirstItem();
            // actualMoveDis briefly holds the old start index and is then reused as the return
            // value. calcCandidateWidth turns old..new into a pixel width.
            actualMoveDis = this.dispStartIndex;
            this.dispStartIndex += moveDis;
            this.logDebug("MoveDispStartIndexToNext(): mDispStartIndex = " + this.dispStartIndex + ", mCurrentVisualFirstItem = " + theFirstVisualItem);
            if(this.dispStartIndex > theFirstVisualItem) {
               this.dispStartIndex = theFirstVisualItem;
            }

            this.calcTextRects();
            actualMoveDis = this.calcCandidateWidth(actualMoveDis, this.dispStartIndex);
         }
      }

      return actualMoveDis;
   }

   /**
    * Sums the measured width plus textSpace for each index in [startIndex, endIndex). That sum
    * equals exactly how far an item's x shifts when the window start moves between those indices.
    * Out-of-range bounds give 0.
    */
   private int calcCandidateWidth(int startIndex, int endIndex) {
      int candWidth = 0;
      if(startIndex >= 0 && endIndex < this.candidates.length) {
         for(int i = startIndex; i < endIndex; ++i) {
            String text = this.candidates[i];
            candWidth += (int)this.paint.measureText(text) + this.textSpace;
         }

         this.logDebug("calcCandidateWidth() startIndex = " + startIndex + ", endIndex = " + endIndex + ", width = " + candWidth);
      } else {
         this.logError("calcCandidateWidth(): startIndex or endIndex is error!");
      }

      return candWidth;
   }

   /**
    * Runs after each size change. Once the text size is settled, the window size is recomputed
    * from the new character width.
    */
   private void updateTextSize() {
      if(this.autoTextSize) {
         this.fitTextSizeToHeight();
      } else {
         this.calcMaxTextSize();
         if(this.maxTextSize > 0 && this.paint.getTextSize() > (float)this.maxTextSize) {
            this.paint.setTextSize((float)this.maxTextSize);
         }
      }

      this.updateVisibleCount();
   }

   /**
    * Moves the window back by up to moveDis entries. It never moves so far that the last visible
    * item falls off the window's end, and never below index 0. It returns the pixel width of the
    * entries newly placed on the left, which the caller adds to the scroll offset. At start 0 it
    * returns 0 and changes nothing.
    */
   private int moveDispStartToPrev(int moveDis) {
      int actualMoveDis = 0;
      if(moveDis < 0) {
         this.logError("MoveDispStartIndexToPre(): moveDis < 0 is error!");
      } else if(this.dispStartIndex > 0) {
         actualMoveDis = this.dispStartIndex;
         int theLastVisualItem = this.getVisualLastItem();
         this.dispStartIndex -= moveDis;
         if(this.dispStartIndex + this.visibleCandidateCount - 1 < theLastVisualItem) {
            this.dispStartIndex = theLastVisualItem - this.visibleCandidateCount + 1;
         }

         if(this.dispStartIndex < 0) {
            this.dispStartIndex = 0;
         }

         this.calcTextRects();
         this.logDebug("MoveDispStartIndexToPre(): mDispStartIndex = " + this.dispStartIndex);
         actualMoveDis = this.calcCandidateWidth(this.dispStartIndex, actualMoveDis);
      }

      return actualMoveDis;
   }

   /**
    * Steps integer sizes up from 1 until the line height (bottom - top) reaches the inner height,
    * then keeps one size less. The result is the largest size that fits.
    */
   private void calcMaxTextSize() {
      int viewHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
      Paint testPaint = new Paint();
      testPaint.setAntiAlias(true);
      int tempSize = 1;
      testPaint.setTextSize((float)tempSize);
      for(Paint.FontMetricsInt fontMetrics = testPaint.getFontMetricsInt(); fontMetrics.bottom - fontMetrics.top < viewHeight; fontMetrics = testPaint.getFontMetricsInt()) {
         ++tempSize;
         testPaint.setTextSize((float)tempSize);
      }

      this.maxTextSize = tempSize - 1;
   }

   // Keeps a line height of 35 when it fills 70%..100% of the view; otherwise grows to 70% or shrinks to fit.
   private void fitTextSizeToHeight() {
      int viewHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
      this.paint.setTextSize(35.0F);
      Paint.FontMetricsInt fontMetrics = this.paint.getFontMetricsInt();
      // A line height between 70% and 100% of the inner height keeps size 35 unchanged.
      if((float)(fontMetrics.bottom - fontMetrics.top) > (float)viewHeight * 0.7F && fontMetrics.bottom - fontMetrics.top < viewHeight) {
         ;
      } else if((float)(fontMetrics.bottom - fontMetrics.top) < (float)viewHeight * 0.7F) {
         int tempSize1 = 35;

         // Grows from 35 one unit at a time until the line height reaches 70% of the inner height.
         for(this.paint.setTextSize((float)tempSize1), fontMetrics = this.paint.getFontMetricsInt(); (float)(fontMetrics.bottom - fontMetrics.top) < (float)viewHeight * 0.7F; fontMetrics = this.paint.getFontMetricsInt()) {
            ++tempSize1;
            this.paint.setTextSize((float)tempSize1);
         }

      } else {
         int tempSize = 1;

         // Line at least as tall as the view: find the largest size that still fits, as
         // calcMaxTextSize does.
         for(this.paint.setTextSize((float)tempSize), fontMetrics = this.paint.getFontMetricsInt(); fontMetrics.bottom - fontMetrics.top < viewHeight; fontMetrics = this.paint.getFontMetricsInt()) {
            ++tempSize;
            this.paint.setTextSize((float)tempSize);
         }

         this.paint.setTextSize((float)(tempSize - 1));
      }
   }

   /**
    * Lays out the window exactly as onDraw does, without drawing, so the window-shift methods can
    * measure with up-to-date rects. Example: padding 0, textSpace 30, widths 40 and 50: text x
    * values are 15 and 85, rects are 0..70 and 70..150, and the end x is 165, so maxScrollX = 165
    * - width.
    */
   private void calcTextRects() {
      this.logError("calcTextRects()");
      this.textRects.removeAllElements();
      this.maxScrollX = 0;
      if(this.candidates != null && this.candidates.length > 0) {
         int xPos = this.getPaddingLeft();
         if(this.dispStartIndex < 0) {
            this.logError("calcTextRects(): mDispStartIndex is error! mDispStartIndex = " + this.dispStartIndex);
            this.dispStartIndex = 0;
         } else if(this.dispStartIndex >= this.candidates.length) {
            this.logError("calcTextRects(): mDispStartIndex is error! mDispStartIndex = " + this.dispStartIndex + ", mTextList.length = " + this.candidates.length);
            this.dispStartIndex = this.candidates.length - this.visibleCandidateCount;
         }

         int startI = this.dispStartIndex;
         int endI = startI + this.visibleCandidateCount;
         if(endI > this.candidates.length) {
            endI = this.candidates.length;
         }

         this.logDebug("calcTextRects(): mDispStartIndex = " + this.dispStartIndex);

         int i;
         for(i = this.dispStartIndex; i < endI; ++i) {
            if(i != this.dispStartIndex) {
               xPos += this.textSpace;
            } else {
               // The first item gets only half a gap before it, so its rect starts exactly at the
               // left padding.
               xPos += this.textSpace / 2;
            }

            String text = this.candidates[i];
            int textWidth = (int)this.paint.measureText(text);
            if(this.textRects.size() < i - this.dispStartIndex + 1) {
               this.textRects.add(new RectF());
            }

            ((RectF)this.textRects.elementAt(i - this.dispStartIndex)).set((float)(xPos - this.textSpace / 2), 0.0F, (float)(xPos + textWidth + this.textSpace / 2), (float)this.getMeasuredHeight());
            xPos += textWidth;
         }

         // The trailing gap after the last item is included in the scrollable width.
         xPos += this.textSpace;
         this.maxScrollX = xPos - this.getWidth();
         this.logDebug("calcTextRects(): mMaxScrollX = " + this.maxScrollX + ", xPos = " + xPos);
         if(this.maxScrollX < 0) {
            this.maxScrollX = 0;
         }

      }
   }

   /**
    * Leaves the scroll offset alone; setCandidates arranges the scroll reset for the next onDraw.
    */
   private void resetState() {
      this.dispStartIndex = 0;
      this.selectedIndex = 0;
      this.textRects.removeAllElements();
      this.scroller.abortAnimation();
   }

   private int getOneCnCharWidth() {
      return this.referenceText == null?-1:(int)this.paint.measureText(this.referenceText);
   }

   /**
    * Counts how many character-wide slots, each followed by a gap, are needed to cover the width;
    * a slot clipped at the right still counts. As a side effect it raises textSpace to at least
    * half the character width. Example: width 480, character 40, gap 30 give slots of 70 and a
    * count of 7.
    */
   private int getViewVisualCandidateNumber() {
      int viewWidth = this.getMeasuredWidth();
      if(viewWidth <= 0) {
         return -1;
      } else {
         int oneCnCharWidth = this.getOneCnCharWidth();
         if(oneCnCharWidth == -1) {
            return -1;
         } else {
            if(this.textSpace < oneCnCharWidth / 2) {
               this.textSpace = oneCnCharWidth / 2;
            }

            int xPos = 0;
            int canNumber = 0;

            while(xPos < viewWidth) {
               ++canNumber;
               xPos += this.textSpace + oneCnCharWidth;
            }

            return canNumber == 0?-1:canNumber;
         }
      }
   }

   /**
    * First item whose left edge is at or right of the scroll offset, meaning the first item not
    * clipped on the left; -1 when none.
    */
   private int getVisualFirstCompleteItem() {
      if(this.textRects != null && this.textRects.size() > 0) {
         int x = this.getScrollX();

         for(int tempI = 0; tempI < this.textRects.size(); ++tempI) {
            RectF rect = (RectF)this.textRects.get(tempI);
            if((float)x <= rect.left) {
               if(tempI < 0) {
                  tempI = 0;
               }

               return this.dispStartIndex + tempI;
            }
         }

         this.logError("getVisualFirstCompleteItem(): this is error! not found!");
         return -1;
      } else {
         this.logDebug("getVisualFirstCompleteItem(): mTextRects is error! ");
         return -1;
      }
   }

   /**
    * Item whose rect contains the left edge of the view. A scroll offset left of the first rect
    * yields the window's first item.
    */
   private int getVisualFirstItem() {
      if(this.textRects != null && this.textRects.size() > 0) {
         int x = this.getScrollX();

         for(int i = 0; i < this.textRects.size(); ++i) {
            RectF rect = (RectF)this.textRects.get(i);
            if((float)x < rect.left) {
               --i;
               if(i < 0) {
                  i = 0;
               }

               return this.dispStartIndex + i;
            }

            if((float)x >= rect.left && (float)x <= rect.right) {
               return i + this.dispStartIndex;
            }
         }

         this.logError("getVisualFirstItem(): this is error! not found!");
         return -1;
      } else {
         this.logDebug("getVisualFirstItem(): mTextRects is error! ");
         return -1;
      }
   }

   /**
    * If the left edge cuts through an item, the next item is chosen only when the cut item's right
    * edge lies left of the view centre; otherwise the cut item itself counts.
    */
   private int getVisualFirstWholeItem() {
      if(this.textRects != null && this.textRects.size() > 0) {
         int x = this.getScrollX();

         for(int i = 0; i < this.textRects.size(); ++i) {
            RectF rect = (RectF)this.textRects.get(i);
            if((float)x < rect.left) {
               return i + this.dispStartIndex;
            }

            if((float)x >= rect.left && (float)x <= rect.right) {
               ++i;
               int centerX = this.getScrollX() + this.getWidth() / 2;
               if(i < this.textRects.size() && rect.right < (float)centerX) {
                  return i + this.dispStartIndex;
               } else {
                  return i - 1 + this.dispStartIndex;
               }
            }
         }

         this.logError("getVisualFirstWholeItem(): this is error! not found!");
         return -1;
      } else {
         this.logDebug("getVisualFirstWholeItem(): mTextRects is error! ");
         return -1;
      }
   }

   /**
    * Item whose rect contains the right edge of the view. The window's last item is returned when
    * the edge lies beyond every rect.
    */
   private int getVisualLastItem() {
      if(this.textRects != null && this.textRects.size() > 0) {
         int x = this.getWidth() + this.getScrollX();

         for(int i = 0; i < this.textRects.size(); ++i) {
            RectF rect = (RectF)this.textRects.get(i);
            if((float)x < rect.left) {
               --i;
               if(i < 0) {
                  i = 0;
               }

               return i + this.dispStartIndex;
            }

            if((float)x >= rect.left && (float)x <= rect.right) {
               return i + this.dispStartIndex;
            }
         }

         return this.textRects.size() - 1 + this.dispStartIndex;
      } else {
         this.logDebug("getVisualLastItem(): mTextRects is error! ");
         return -1;
      }
   }

   /**
    * Mirror of getVisualFirstWholeItem: an item cut by the right edge counts unless its left edge
    * lies right of the view centre, in which case the item before it is used.
    */
   private int getVisualLastWholeItem() {
      if(this.textRects != null && this.textRects.size() > 0) {
         int x = this.getWidth() + this.getScrollX();
         this.logDebug("getVisualLastWholeItem: x = " + x + ", getWidth() = " + this.getWidth() + ", getScrollX() = " + this.getScrollX());

         for(int i = 0; i < this.textRects.size(); ++i) {
            RectF rect = (RectF)this.textRects.get(i);
            if((float)x < rect.left) {
               --i;
               if(i < 0) {
                  i = 0;
               }

               return i + this.dispStartIndex;
            }

            if((float)x >= rect.left && (float)x <= rect.right) {
               --i;
               int centerX = this.getScrollX() + this.getWidth() / 2;
               if(i < 0 || rect.left <= (float)centerX) {
                  ++i;
               }

               return i + this.dispStartIndex;
            }
         }

         return this.textRects.size() - 1 + this.dispStartIndex;
      } else {
         this.logDebug("getVisualLastWholeItem(): mTextRects is error! ");
         return -1;
      }
   }

   /**
    * Shifts the window so its middle index matches the middle visible index, then corrects the
    * scroll offset by the returned width so nothing moves on screen. Example: window 30 at start 0
    * has middle 14; visible items 20..26 give middle 23, so the window moves by 9 and the scroll
    * offset drops by the width of items 0..8. Nothing happens at scroll offset 0.
    */
   private void moveVisualCandidatesToCenter() {
      this.logDebug("moveVisualCandidatesToViewCenter() ");
      if(this.getScrollX() == 0) {
         this.logDebug("moveVisualCandidatesToViewCenter() getScrollX() == 0");
      } else {
         int theFirstVisualItem = this.getVisualFirstItem();
         int theLastVisualItem = this.getVisualLastItem();
         if(theFirstVisualItem != -1 && theLastVisualItem != -1) {
            int theCenterVisualItem = (theLastVisualItem + theFirstVisualItem) / 2;
            int dispCenterCandidateIndex = this.dispStartIndex + (this.visibleCandidateCount - 1) / 2;
            this.logDebug("firstItem = " + theFirstVisualItem + ", lastItem = " + theLastVisualItem + ", centerItem = " + theCenterVisualItem);
            this.logDebug("dispCenterCandidateIndex = " + dispCenterCandidateIndex);
            int moveDis;
            if(theCenterVisualItem > dispCenterCandidateIndex) {
               this.logDebug("moveVisualCandidatesToViewCenter():  MoveDispStartIndexToNext");
               moveDis = theCenterVisualItem - dispCenterCandidateIndex;
               moveDis = this.moveDispStartToNext(moveDis);
               if(moveDis != 0) {
                  this.scrollBy(-moveDis, 0);
               }
            } else if(theCenterVisualItem < dispCenterCandidateIndex) {
               this.logDebug("moveVisualCandidatesToViewCenter():  MoveDispStartIndexToPre");
               moveDis = dispCenterCandidateIndex - theCenterVisualItem;
               moveDis = this.moveDispStartToPrev(moveDis);
               if(moveDis != 0) {
                  this.scrollBy(moveDis, 0);
               }
            }
         }
      }

   }

   private void hideBalloon() {
      if(this.balloon != null) {
         this.balloon.dismissDelayed(0L);
      }

   }

   /**
    * The window becomes three screens' worth only when that exceeds 30. Example: 7 visible slots
    * give 21, so 30 stays; 12 give 36 with a step of 12. The -1 "unknown" result never changes
    * anything.
    */
   private void updateVisibleCount() {
      int visibleCount = this.getViewVisualCandidateNumber();
      if(visibleCount * 3 > 30) {
         this.visibleCandidateCount = visibleCount * 3;
         this.scrollStep = this.visibleCandidateCount / 3;
      }

   }

   /**
    * Runs only when a fling or scroll step requested it. It clamps selectedIndex into the range of
    * fully visible items and returns whether the selection changed.
    */
   private boolean moveSelectionToVisible() {
      boolean moved = false;
      if(this.pendingSelectionAdjust) {
         this.pendingSelectionAdjust = false;
         int theFirstWholeItem = this.getVisualFirstWholeItem();
         int theLastWholeItem = this.getVisualLastWholeItem();
         this.logDebug("selectedMoveToVisual: visualFirstWholeItem = " + theFirstWholeItem + ", visualLastWholeItem = " + theLastWholeItem + ", mSelectTextIndex = " + this.selectedIndex);
         if(theFirstWholeItem != -1 && theLastWholeItem != -1) {
            if(this.selectedIndex < theFirstWholeItem || this.selectedIndex > theLastWholeItem) {
               if(this.selectedIndex < theFirstWholeItem) {
                  this.selectedIndex = theFirstWholeItem;
               } else {
                  this.selectedIndex = theLastWholeItem;
               }

               moved = true;
            }
         }
      }

      return moved;
   }

   /**
    * Stores the array as given and resets window and selection. When aligntoEnd is true, the next
    * draw scrolls so the first candidate's right edge meets the view's right edge.
    */
   public void setCandidates(String[] candidates, boolean aligntoEnd) {
      this.candidates = candidates;
      this.resetState();
      this.invalidate();
      this.needsScrollReset = true;
      this.alignToEnd = aligntoEnd;
   }

   /**
    * While the Scroller runs, each frame applies its position and requests a selection check. Once
    * it has finished, the window is re-centred. The selection clamp then runs on every call.
    */
   public void computeScroll() {
      this.logDebug("computeScroll() getScrollX() = " + this.getScrollX());
      if(this.scroller.computeScrollOffset()) {
         this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
         this.pendingSelectionAdjust = true;
      } else {
         this.moveVisualCandidatesToCenter();
      }

      this.moveSelectionToVisible();
   }

   /**
    * Reports the first candidate not clipped on the left, falling back to 0 when there is none.
    */
   public int getActiveCandiatePos() {
      int pos = this.getVisualFirstCompleteItem();
      if(pos < 0 || pos >= this.candidates.length) {
         pos = 0;
      }

      return pos;
   }

   /**
    * Returns null when there is no list or the selection lies outside it.
    */
   public String getSelectedText() {
      return this.candidates != null && this.selectedIndex >= 0 && this.selectedIndex < this.candidates.length?this.candidates[this.selectedIndex]:null;
   }

   /**
    * Layout here repeats calcTextRects and also draws, so the two loops must stay in step. Each
    * draw rebuilds textRects and maxScrollX.
    */
   protected void onDraw(Canvas canvas) {
      this.textRects.removeAllElements();
      this.maxScrollX = 0;
      if(this.candidates != null && this.candidates.length > 0) {
         Paint.FontMetricsInt fontMetrics = this.paint.getFontMetricsInt();
         int xPos = this.getPaddingLeft();
         // Centres the font's line box vertically. Example: height 60, top -28, bottom 7 give a
         // box of 35, an offset of 12 and a baseline of 40.
         int baseline = (this.getMeasuredHeight() - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top;
         if(this.dispStartIndex < 0) {
            this.logError("onDraw(): mDispStartIndex is error! mDispStartIndex = " + this.dispStartIndex);
            this.dispStartIndex = 0;
         } else if(this.dispStartIndex >= this.candidates.length) {
            this.logError("onDraw(): mDispStartIndex is error! mDispStartIndex = " + this.dispStartIndex + ", mTextList.length = " + this.candidates.length);
            this.dispStartIndex = this.candidates.length - this.visibleCandidateCount;
         }

         int startI = this.dispStartIndex;
         int endI = startI + this.visibleCandidateCount;
         if(endI > this.candidates.length) {
            endI = this.candidates.length;
         }

         this.logDebug("onDraw(): mDispStartIndex = " + this.dispStartIndex);

         int i;
         for(i = this.dispStartIndex; i < endI; ++i) {
            if(i != this.dispStartIndex) {
               xPos += this.textSpace;
            } else {
               xPos += this.textSpace / 2;
            }

            String text = this.candidates[i];
            int textWidth = (int)this.paint.measureText(text);
            if(this.textRects.size() < i - this.dispStartIndex + 1) {
               this.textRects.add(new RectF());
            }

            ((RectF)this.textRects.elementAt(i - this.dispStartIndex)).set((float)(xPos - this.textSpace / 2), 0.0F, (float)(xPos + textWidth + this.textSpace / 2), (float)this.getMeasuredHeight());
            // Window-relative position of the selection, used to find its rect for the highlight.
            int tempPos = this.selectedIndex - this.dispStartIndex;
            if(this.selectedIndex == i && tempPos < this.textRects.size()) {
               if(this.highlightShown) {
                  RectF rect;
                  if(this.highlightDrawable != null) {
                     rect = (RectF)this.textRects.get(tempPos);
                     this.highlightDrawable.setBounds((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
                     this.highlightDrawable.draw(canvas);
                  } else {
                     rect = (RectF)this.textRects.get(tempPos);
                     this.paint.setColor(this.highlightBgColor);
                     canvas.drawRect(rect, this.paint);
                  }
               }

               this.paint.setColor(this.selectedTextColor);
            } else {
               this.paint.setColor(this.textColor);
            }

            // Text is drawn from xPos; its rect extends half a gap beyond it on each side.
            canvas.drawText(text, (float)xPos, (float)baseline, this.paint);
            xPos += textWidth;
         }

         xPos += this.textSpace;
         this.maxScrollX = xPos - this.getWidth();
         this.logDebug("onDraw() mMaxScrollX = " + this.maxScrollX + ", xPos = " + xPos);
         if(this.maxScrollX < 0) {
            this.maxScrollX = 0;
         }

         // Runs once after setCandidates, now that the first rect's size is known.
         if(this.needsScrollReset) {
            this.needsScrollReset = false;
            if(this.alignToEnd && this.textRects != null && this.textRects.size() > 0) {
               RectF rectf = (RectF)this.textRects.get(0);
               int displayWidth = this.getWidth();
               if(rectf.right > (float)displayWidth) {
                  // Example: first rect right edge at 600 in a view 480 wide scrolls to 120.
                  this.scrollTo((int)rectf.right - displayWidth, 0);
               } else {
                  this.resetScrollX();
               }
            } else {
               this.resetScrollX();
            }
         }

      }
   }

   /**
    * Text size and window size are recomputed only when the measured size actually changes,
    * because fitting text loops over many sizes.
    */
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int oldWidth = this.getMeasuredWidth();
      int oldHeight = this.getMeasuredHeight();
      this.setMeasuredDimension(getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec));
      if(oldWidth != this.getMeasuredWidth() || oldHeight != this.getMeasuredHeight()) {
         this.updateTextSize();
      }

   }

   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
   }

   /**
    * Action codes 0, 1, 2 and 3 are MotionEvent down, up, move and cancel. Every event of a
    * gesture feeds the velocity tracker.
    */
   public boolean onTouchEvent(MotionEvent event) {
      if(this.candidates != null && this.candidates.length > 0) {
         int xPos = (int)event.getX();
         int yPos = (int)event.getY();
         int action = event.getAction();
         this.trackVelocity(event);
         switch(action) {
         case 0:
            if(!this.scroller.isFinished()) {
               this.scroller.abortAnimation();
            }

            this.lastX = (float)xPos;
            this.startX = (float)xPos;
            // A touch-down selects the nearest item, given as an absolute index, shows its balloon
            // and turns the highlight on.
            this.selectedIndex = this.mapPointToItem(xPos, yPos);
            if(this.selectedIndex >= 0) {
               this.showBalloon(this.selectedIndex, true);
            }

            this.highlightShown = true;
            this.invalidate();
            return true;
         case 1:
         case 3:
            this.releaseX = (float)xPos;
            this.highlightShown = false;
            this.moveSelectionToVisible();
            // A release within one character width of the press counts as a tap and reports the
            // selection. A cancel or anything larger is a drag, and it flings only when faster
            // than the platform's minimum.
            if(action == 1 && !this.isMoveBeyondCharWidth(Math.abs(this.releaseX - this.startX)) && this.selectedIndex >= 0 && this.selectedIndex < this.candidates.length) {
               if(this.listener != null) {
                  this.listener.onItemSelected(this.selectedIndex, this.candidates[this.selectedIndex]);
               }
            } else {
               // Velocity in pixels per second, capped at the platform maximum.
               this.velocityTracker.computeCurrentVelocity(1000, (float)this.maxFlingVelocity);
               int velocityX = (int)this.velocityTracker.getXVelocity();
               if(Math.abs(velocityX) > this.minFlingVelocity) {
                  this.pendingSelectionAdjust = true;
                  // Negated because a finger moving right must lower the scroll offset.
                  this.flingScroll(-velocityX);
               } else {
                  this.moveVisualCandidatesToCenter();
               }
            }

            this.hideBalloon();
            this.recycleVelocityTracker();
            this.invalidate();
            return true;
         case 2:
            if(this.maxScrollX > 0) {
               // Positive when the finger moves left; it is clamped so the scroll offset stays
               // within 0..maxScrollX.
               int moveDis = (int)(this.lastX - (float)xPos);
               if(this.getScrollX() + moveDis < 0) {
                  moveDis = -this.getScrollX();
               } else if(this.getScrollX() + moveDis > this.maxScrollX) {
                  moveDis = this.maxScrollX - this.getScrollX();
               }

               // At either scroll edge, shift the displayed window and compensate the scroll offset.
               if(moveDis == this.maxScrollX - this.getScrollX()) {
                  // Example: maxScrollX 500, offset 480, and a 40-pixel move clamped to 20.
                  // Dropping 300 pixels from the left gives a move of -280, so the offset lands at
                  // 200, which shows the same content as 500 did before.
                  int nextDis = this.moveDispStartToNext(this.scrollStep);
                  if(nextDis != 0) {
                     moveDis -= nextDis;
                  }
               } else if(moveDis == -this.getScrollX()) {
                  int prevDis = this.moveDispStartToPrev(this.scrollStep);
                  if(prevDis != 0) {
                     moveDis += prevDis;
                  }
               }

               this.lastX = (float)xPos;
               // The balloon closes once the finger leaves the selected item or drifts more than a
               // character width from the press point.
               if(this.selectedIndex >= 0 && !this.isPointInSelectedItem(xPos, yPos)) {
                  this.hideBalloon();
               }

               if(this.isMoveBeyondCharWidth(Math.abs((float)xPos - this.startX))) {
                  this.hideBalloon();
               }

               this.scrollBy(moveDis, 0);
            }

            return true;
         }
      }

      return super.onTouchEvent(event);
   }

   public void setDispBalloonHint(boolean toDisp) {
      this.dispBalloonHint = toDisp;
   }

   public void setHightLightBgColor(int color) {
      this.highlightBgColor = color;
   }

   public void setHightLightDrawable(int drawable) {
      // Loads the drawable through the Context resources; onDraw gives it the selected rect as
      // bounds.
      this.highlightDrawable = this.context.getResources().getDrawable(drawable);
   }

   public void setHightLightDrawable(Drawable drawable) {
      this.highlightDrawable = drawable;
   }

   public void setListener(IconSelectListener listener) {
      this.listener = listener;
   }

   public void setSelectedTextColor(int color) {
      this.selectedTextColor = color;
   }

   public void setTextColor(int color) {
      this.textColor = color;
   }

   /**
    * A positive size switches off automatic fitting. On the next size change the size is only
    * capped to the largest that fits the height.
    */
   public void setTextFontSize(float size) {
      if(size > 0.0F) {
         this.autoTextSize = false;
         this.paint.setTextSize(size);
      }

   }

   /**
    * Only positive values are taken, and getViewVisualCandidateNumber may still raise the gap to
    * half a character width.
    */
   public void setTextSpace(int space) {
      if(space > 0) {
         this.textSpace = space;
      }

   }

   public void setTypeface(Typeface typeface) {
      if(typeface != null && this.paint.getTypeface() != typeface) {
         this.paint.setTypeface(typeface);
      }

   }

   public void setVisibility(int visibility) {
      // 8 and 4 are View.GONE and View.INVISIBLE; the balloon is closed so it does not outlive the
      // hidden row.
      if(visibility == 8 || visibility == 4) {
         this.hideBalloon();
      }

      super.setVisibility(visibility);
   }
}
