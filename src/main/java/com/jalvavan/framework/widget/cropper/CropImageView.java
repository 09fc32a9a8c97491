package com.jalvavan.framework.widget.cropper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvavan.guangsuimenew.StyleableIds;

/**
 * Shows a bitmap fitted to the view with a crop window over it. Dragging a corner resizes the
 * window, keeping aspectRatioX:aspectRatioY when the ratio is fixed; dragging inside moves it. The
 * window never leaves the image. Guidelines (thirds) are off (0), shown while touching (1) or
 * always shown (2). {@link #getCroppedImage()} cuts the window's part out of the bitmap.
 */
public class CropImageView extends FrameLayout {
    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final ImageView imageView;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF bitmapRect = new RectF();
    private final RectF cropRect = new RectF();
    private final float touchRadius;
    private final float minSize;
    private Bitmap bitmap;
    private int guidelines = 1;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private int pressed = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 40 * density;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0x80FFFFFF);
        guidelinePaint.setStrokeWidth(1);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(5 * density);
        shadePaint.setColor(0xB0000000);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CropImageView, 0, 0);
        guidelines = a.getInteger(StyleableIds.CropImageView_guidelines, guidelines);
        fixAspectRatio = a.getBoolean(StyleableIds.CropImageView_fixAspectRatio, false);
        aspectRatioX = a.getInteger(StyleableIds.CropImageView_aspectRatioX, 1);
        aspectRatioY = a.getInteger(StyleableIds.CropImageView_aspectRatioY, 1);
        int imageResource = a.getResourceId(StyleableIds.CropImageView_imageResource, 0);
        a.recycle();
        if (imageResource != 0) {
            setImageBitmap(BitmapFactory.decodeResource(context.getResources(), imageResource));
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        resetCropWindow();
    }

    public void setAspectRatio(int x, int y) {
        if (x > 0 && y > 0) {
            aspectRatioX = x;
            aspectRatioY = y;
            resetCropWindow();
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixAspectRatio = fixed;
        resetCropWindow();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || bitmapRect.isEmpty()) {
            return null;
        }
        float scale = bitmapRect.width() / bitmap.getWidth();
        int x = Math.max(0, Math.round((cropRect.left - bitmapRect.left) / scale));
        int y = Math.max(0, Math.round((cropRect.top - bitmapRect.top) / scale));
        int w = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() / scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() / scale));
        if (w <= 0 || h <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetCropWindow();
        }
    }

    /**
     * Fits the image into the view (as FIT_CENTER shows it) and puts the crop window back in the
     * middle: as large as the image allows with a fixed ratio, else 10% inside each edge.
     */
    private void resetCropWindow() {
        int w = getWidth();
        int h = getHeight();
        if (bitmap == null || w == 0 || h == 0) {
            bitmapRect.setEmpty();
            cropRect.setEmpty();
            invalidate();
            return;
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float bw = bitmap.getWidth() * scale;
        float bh = bitmap.getHeight() * scale;
        bitmapRect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        if (fixAspectRatio) {
            float ratio = ratio();
            float cw = Math.min(bw, bh * ratio);
            float ch = cw / ratio;
            cropRect.set(bitmapRect.centerX() - cw / 2, bitmapRect.centerY() - ch / 2,
                    bitmapRect.centerX() + cw / 2, bitmapRect.centerY() + ch / 2);
        } else {
            cropRect.set(bitmapRect);
            cropRect.inset(bw / 10, bh / 10);
        }
        invalidate();
    }

    private float ratio() {
        return (float) aspectRatioX / aspectRatioY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = findPressed(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return pressed != NONE;
            case MotionEvent.ACTION_MOVE:
                if (pressed == MOVE) {
                    float dx = clamp(x - lastX, bitmapRect.left - cropRect.left,
                            bitmapRect.right - cropRect.right);
                    float dy = clamp(y - lastY, bitmapRect.top - cropRect.top,
                            bitmapRect.bottom - cropRect.bottom);
                    cropRect.offset(dx, dy);
                } else if (pressed != NONE) {
                    resizeFromCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Corners are 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; MOVE is the inside.
     */
    private int findPressed(float x, float y) {
        for (int i = 0; i < 4; i++) {
            float cx = (i & 1) == 0 ? cropRect.left : cropRect.right;
            float cy = (i & 2) == 0 ? cropRect.top : cropRect.bottom;
            if (Math.abs(x - cx) <= touchRadius && Math.abs(y - cy) <= touchRadius) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    /**
     * The opposite corner stays put; the size follows the pointer within the image and above the
     * minimum, and with a fixed ratio the height is the width divided by the ratio.
     */
    private void resizeFromCorner(float x, float y) {
        boolean right = (pressed & 1) != 0;
        boolean bottom = (pressed & 2) != 0;
        float ax = right ? cropRect.left : cropRect.right;
        float ay = bottom ? cropRect.top : cropRect.bottom;
        float maxW = right ? bitmapRect.right - ax : ax - bitmapRect.left;
        float maxH = bottom ? bitmapRect.bottom - ay : ay - bitmapRect.top;
        float w = right ? x - ax : ax - x;
        float h = bottom ? y - ay : ay - y;
        if (fixAspectRatio) {
            float ratio = ratio();
            w = Math.max(w, h * ratio);
            w = clamp(w, Math.min(minSize, maxW), Math.min(maxW, maxH * ratio));
            h = w / ratio;
        } else {
            w = clamp(w, Math.min(minSize, maxW), maxW);
            h = clamp(h, Math.min(minSize, maxH), maxH);
        }
        cropRect.set(right ? ax : ax - w, bottom ? ay : ay - h,
                right ? ax + w : ax, bottom ? ay + h : ay);
    }

    private static float clamp(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        RectF r = cropRect;
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, r.top, shadePaint);
        canvas.drawRect(bitmapRect.left, r.bottom, bitmapRect.right, bitmapRect.bottom, shadePaint);
        canvas.drawRect(bitmapRect.left, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, bitmapRect.right, r.bottom, shadePaint);
        if (guidelines == 2 || (guidelines == 1 && pressed != NONE)) {
            for (int i = 1; i < 3; i++) {
                float gx = r.left + r.width() * i / 3;
                float gy = r.top + r.height() * i / 3;
                canvas.drawLine(gx, r.top, gx, r.bottom, guidelinePaint);
                canvas.drawLine(r.left, gy, r.right, gy, guidelinePaint);
            }
        }
        canvas.drawRect(r, borderPaint);
        float len = touchRadius;
        for (int i = 0; i < 4; i++) {
            float cx = (i & 1) == 0 ? r.left : r.right;
            float cy = (i & 2) == 0 ? r.top : r.bottom;
            float sx = (i & 1) == 0 ? len : -len;
            float sy = (i & 2) == 0 ? len : -len;
            canvas.drawLine(cx, cy, cx + sx, cy, cornerPaint);
            canvas.drawLine(cx, cy, cx, cy + sy, cornerPaint);
        }
    }
}
