/*
 * Helpers that create, decode, resize, reshape and recolour Android bitmaps, and build drawables
 * from colours, files and state lists. The file decoders share one pattern: a bounds-only pass
 * through decodeFileSafely fills the options with the image size, a sample size is worked out from
 * that size, and a second decodeFileSafely call reads the pixels. stretchNinePatchBitmap hands
 * each source region to drawPatch, which either scales it with one drawBitmap call or repeats it
 * through drawTiled. The rounded and state drawables are thin wrappers that feed fixed defaults
 * into GradientDrawable and StateListDrawable.
 */
package com.jalvavan.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {
  /**
   * Keeps the low 24 RGB bits and puts alpha in the top byte, e.g. withAlpha(0xFF336699, 0x80)
   * gives 0x80336699; alpha should stay within 0..255 because higher bits are shifted out of the
   * int.
   */
  public static int withAlpha(int color, int alpha) {
    return (color & 0x00FFFFFF) + (alpha << 24);
  }

  /**
   * Rounds the raw factor from computeSampleSize up to a power of two while it is 8 or less (3
   * becomes 4, 5 becomes 8). Above 8 it rounds up to a multiple of 8 instead (9 becomes 16, 17
   * becomes 24).
   */
  private static int powerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
    final int ifloor = computeSampleSize(options, minSideLength, maxNumOfPixels);

    if (ifloor <= 8) {
      int sampleSize = 1;
      while (sampleSize < ifloor)
        sampleSize <<= 1;

      return sampleSize;
    } else {
      // round up to a multiple of 8
      return ((ifloor + 7) / 8) * 8;
    }
  }
  
  /**
   * Builds a width-by-1 strip with the left half in firstColor and the right half in secondColor;
   * for an odd width 5, width / 2 is 2, so columns 0–1 take the first colour and 2–4 the second.
   */
  public static Bitmap createHorizontalTwoColorBitmap(int firstColor, int secondColor, int width) {
    Bitmap b = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(b);
    Paint p = new Paint();
    p.setAntiAlias(true);
    p.setColor(firstColor);
    canvas.drawRect(0, 0, width / 2, 1, p);
    p.setColor(secondColor);
    canvas.drawRect(width / 2, 0, width, 1, p);
    return b;
  }

  /**
   * Returns null when either argument is null; context is used only for that check.
   */
  public static Bitmap tintBitmap(Context context, Bitmap sourceImage, int tintColor) {
    if (context == null || sourceImage == null) {
      return null;
    } else {
      Bitmap b = Bitmap.createBitmap(sourceImage.getWidth(), sourceImage.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(b);
      Paint p = new Paint();
      p.setColor(tintColor);
      // extractAlpha keeps only the source's coverage, and drawing an alpha-only bitmap paints it
      // in the paint's colour, so the result is the source shape filled with tintColor.
      canvas.drawBitmap(sourceImage.extractAlpha(), 0, 0, p);
      return b;
    }
  }

  /**
   * Re-encodes as JPEG, lowering quality until the data is at most 100 KB, then decodes those
   * bytes back into a new Bitmap. Because the result passes through JPEG, any transparency is
   * lost.
   */
  public static Bitmap compressBitmapToSize(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    int quality = 100;
    while (out.toByteArray().length / 1024 > 100) { // 循环判断压缩后图片是否大于100KB，如果大于继续压缩
      out.reset(); // 重置out即清空out
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);// 按quality%压缩，把压缩后的数据存放到out中
      // Qualities go 100, 90, … 20: after compressing at 20, quality drops to 10 and the loop
      // breaks, so 20 is the lowest tried and larger output is accepted at that point.
      quality -= 10;
      if (quality < 20) {
        break;
      }
    }
    ByteArrayInputStream inValue = new ByteArrayInputStream(out.toByteArray());
    Bitmap newBitmap = BitmapFactory.decodeStream(inValue, null, null);
    return newBitmap;
  }

  /**
   * Returns a new ARGB_8888 copy whose corners are cut to radius roundPx; the input bitmap is left
   * as it was.
   */
  public static Bitmap roundCorners(Bitmap bitmap, float roundPx) {
    if(bitmap == null) {
      return null;
    } else {
      Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(output);

      final Paint paint = new Paint();
      final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      final RectF rectF = new RectF(rect);

      paint.setAntiAlias(true);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(0xff424242);
      // The rounded rect is only a mask: its colour does not matter, only its opaque coverage
      // does.
      canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

      // SRC_IN keeps source pixels only where the mask has already been drawn, so pixels outside
      // the rounded corners stay transparent.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bitmap, rect, rect, paint);

      return output;
    }
  }

  /**
   * Returns null when either target size is 0 or less. Otherwise the scale factors are taken per
   * axis, e.g. 200x100 to 100x100 gives 0.5 and 1.0, so the aspect ratio is not kept.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
    Bitmap dst = null;
    if (newWidth > 0 && newHeight > 0) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      Matrix matrix = new Matrix();
      float scaleWidth = ((float) newWidth) / width;
      float scaleHeight = ((float) newHeight) / height;
      matrix.postScale(scaleWidth, scaleHeight);
      dst = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    } 
    return dst;
  }
  
  /**
   * The scale is taken against the full bitmap size, while the region starting at x, y is newWidth
   * by newHeight; that region must lie inside the bitmap or createBitmap throws.
   */
  public static Bitmap cropAndScaleBitmap(Bitmap bitmap, int x, int y, int newWidth, int newHeight) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    Matrix matrix = new Matrix();
    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newHeight) / height;
    // The output is the region size times the scale, e.g. a 400-wide bitmap with newWidth 200
    // gives scale 0.5 and a 100-pixel-wide result.
    matrix.postScale(scaleWidth, scaleHeight);

    return Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight, matrix, true);
  }
  /**
   * Grows src like a nine-patch: the corners, sized by the four border arguments in source pixels,
   * are copied 1:1, the edge strips stretch along one axis and the centre stretches along both.
   * drawCenter is passed as drawPatch's tiled flag for every region, so true tiles each stretched
   * region instead of scaling it. When neither side grows, src itself is returned, not a copy.
   */
  public static Bitmap stretchNinePatchBitmap(Bitmap src, int leftWidth,
      int topHeight, int rightWidth, int bottomHeight, int newWidth, int newHeight, boolean drawCenter) {
    Bitmap dst = null;
    if (src == null) {
      dst = null;
    } else {
      int sourceWidth = src.getWidth();
      int sourceHeight = src.getHeight();
      
      if(sourceWidth < newWidth || sourceHeight < newHeight) {
        // never shrink a dimension below the source size
        if(sourceWidth >= newWidth) {
          newWidth = sourceWidth;
        } else if(sourceHeight >= newHeight) {
          newHeight = sourceHeight;
        }
        
        dst = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint p = new Paint();
        Rect src_r = new Rect();
        Rect dst_r = new Rect();
        // After the clamp, an unchanged height means only the width grows. For example, a 20x20
        // source with 5-pixel borders stretched to 50x20 maps source columns 5–15 onto 5–45 and
        // 15–20 onto 45–50.
        if(newHeight == sourceHeight) {
          //only horizontal
          System.out.println("only horizontal");
          // left
          src_r.set(0, 0, leftWidth, sourceHeight);
          dst_r.set(src_r);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // middle
          src_r.set(leftWidth, 0, sourceWidth - rightWidth, sourceHeight);
          dst_r.set(leftWidth, 0, newWidth - rightWidth, sourceHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // right
          src_r.set(sourceWidth - rightWidth, 0, sourceWidth, sourceHeight);
          dst_r.set(newWidth - rightWidth, 0, newWidth, sourceHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          
        } else if(newWidth == sourceWidth) {
          //only vertical
          System.out.println("only vertical");
          // top
          src_r.set(0, 0, sourceWidth, topHeight);
          dst_r.set(src_r);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // middle
          src_r.set(0, topHeight, sourceWidth, sourceHeight - bottomHeight);
          dst_r.set(0, topHeight, sourceWidth, newHeight - bottomHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // bottom
          src_r.set(0, sourceHeight - bottomHeight, sourceWidth, sourceHeight);
          dst_r.set(0, newHeight - bottomHeight, sourceWidth, newHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
        } else {
          //both
          System.out.println("horizontal and vertical");
          // top
          // left top
          src_r.set(0, 0, leftWidth, topHeight);
          dst_r.set(src_r);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // middle top
          src_r.set(leftWidth, 0, sourceWidth - rightWidth, topHeight);
          dst_r.set(leftWidth, 0, newWidth - rightWidth, topHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // right top
          src_r.set(sourceWidth - rightWidth, 0, sourceWidth, topHeight);
          dst_r.set(newWidth - rightWidth, 0, newWidth, topHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          
          // middle
          // left middle
          src_r.set(0, topHeight, leftWidth, sourceHeight - bottomHeight);
          dst_r.set(0, topHeight, leftWidth, newHeight - bottomHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // middle middle
          src_r.set(leftWidth, topHeight, sourceWidth - rightWidth, sourceHeight - bottomHeight);
          dst_r.set(leftWidth, topHeight, newWidth - rightWidth, newHeight - bottomHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // right middle
          src_r.set(sourceWidth - rightWidth, topHeight, sourceWidth, sourceHeight - bottomHeight);
          dst_r.set(newWidth - rightWidth, topHeight, newWidth, newHeight - bottomHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          
          // bottom
          // left bottom
          src_r.set(0, sourceHeight - bottomHeight, leftWidth, sourceHeight);
          dst_r.set(0, newHeight - bottomHeight, leftWidth, newHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // middle bottom
          src_r.set(leftWidth, sourceHeight - bottomHeight, sourceWidth - rightWidth, sourceHeight);
          dst_r.set(leftWidth, newHeight - bottomHeight, newWidth - rightWidth, newHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
          // right bottom
          src_r.set(sourceWidth - rightWidth, sourceHeight - bottomHeight, sourceWidth, sourceHeight);
          dst_r.set(newWidth - rightWidth, newHeight - bottomHeight, newWidth, newHeight);
          drawPatch(canvas, src, src_r, dst_r, p, drawCenter);
        }
      } else {
        dst = src;
      }
    }
    
    return dst;
  }

  /**
   * Works only when drawable is a BitmapDrawable; any other Drawable type makes the cast throw
   * ClassCastException.
   */
  public static Bitmap drawableToBitmap(Drawable drawable) {
    BitmapDrawable bd = (BitmapDrawable) drawable;
    return bd.getBitmap();
  }

  /**
   * minHeight and minWidth act as divisors of the longer side. For example, a 3000x2000 file with
   * minWidth 1000 gives scale 3. A square image matches neither branch and keeps scale 1. The
   * decoded bitmap is then passed through compressBitmapToSize.
   */
  public static Bitmap decodeScaledFile(String fileName, float minHeight, float minWidth) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    // With inJustDecodeBounds set, this call reads only the size into outWidth and outHeight; its
    // return value is not needed.
    decodeFileSafely(fileName, options);

    options.inJustDecodeBounds = false;

    final int originalWidth = options.outWidth;
    final int originalHeight = options.outHeight;

    int scale = 1;

    if (originalWidth > originalHeight && originalWidth > minWidth) {
      scale = (int) (options.outWidth / minWidth);
    } else if (originalWidth < originalHeight && originalHeight > minHeight) {
      scale = (int) (options.outHeight / minHeight);
    }

    options.inSampleSize = (scale > 0) ? scale : 1;

    Bitmap decodeBitmap = decodeFileSafely(fileName, options);
    if (decodeBitmap == null) {
      return null;
    }

    decodeBitmap = compressBitmapToSize(decodeBitmap);
    return decodeBitmap;
  }

  /**
   * reqWidth * reqHeight is used as a pixel budget. For example, a 4000x3000 file with an 800x600
   * request gives a budget of 480000, a raw factor of ceil(sqrt(25)) = 5, and a sample size of 8
   * after powerOfTwoSampleSize.
   */
  public static Bitmap decodeSampledFile(String fileName, int reqWidth, int reqHeight) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    decodeFileSafely(fileName, options);

    options.inSampleSize = powerOfTwoSampleSize(options, -1, reqWidth * reqHeight);
    options.inJustDecodeBounds = false;
    return decodeFileSafely(fileName, options);
  }

  /**
   * lowerBound is the smallest factor that brings the pixel count within maxNumOfPixels, and
   * upperBound is the largest factor that keeps both sides at least minSideLength; -1 disables
   * either limit. When the limits conflict, the pixel limit wins.
   */
  private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
    final double w = options.outWidth;
    final double h = options.outHeight;

    int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
        Math.floor(h / minSideLength));

    if (upperBound < lowerBound) {
      // return the larger one when there is no overlapping zone.
      return lowerBound;
    }

    if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
      return 1;
    } else if (minSideLength == -1) {
      return lowerBound;
    } else {
      return upperBound;
    }
  }

  /**
   * Catches only Exception subclasses, prints them and returns null; an Error such as
   * OutOfMemoryError still propagates. With inJustDecodeBounds set, it fills options and returns
   * no pixels.
   */
  public static Bitmap decodeFileSafely(String fileName, BitmapFactory.Options options) {
    Bitmap bitmap = null;
    try {
      bitmap = BitmapFactory.decodeFile(fileName, options);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return bitmap;
  }

  public static Drawable createRoundedDrawable(int leftTop, int rightTop, int leftBottom, int rightBottom, int color) {
    // The stroke width of -1 is not greater than 0, so no stroke is added.
    return createRoundedDrawableWithStroke(leftTop, rightTop, leftBottom, rightBottom, color, -1, -1);
  }

  public static Drawable createRoundedDrawableWithStroke(int leftTop, int rightTop, int leftBottom,
      int rightBottom, int solidColor, int strokeWidth, int strokeColor) {
    return createGradientDrawable(leftTop, rightTop, leftBottom, rightBottom, solidColor, strokeWidth, strokeColor,
        0.0f, 0.0f);
  }

  public static Drawable createGradientDrawable(int leftTop, int rightTop, int leftBottom, int rightBottom,
      int solidColor, int strokeWidth, int strokeColor, float dashWidth, float dashGap) {
    GradientDrawable rd = new GradientDrawable();
    // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
    // which is why leftBottom comes last.
    rd.setCornerRadii(new float[] { leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom,
        leftBottom });
    rd.setColor(solidColor);
    if (strokeWidth > 0) {
      // A dashWidth of 0, as passed by createRoundedDrawableWithStroke, gives a solid line.
      rd.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    return rd;
  }

  public static Bitmap decodeFile(String fileName) {
    return decodeFileSafely(fileName, null);
  }

  /**
   * Returns null for a blank name or a file that fails to decode. A bitmap that carries a
   * nine-patch chunk becomes a NinePatchDrawable with empty padding; any other bitmap becomes a
   * plain BitmapDrawable.
   */
  public static Drawable loadDrawable(String fileName) {
    Drawable drawable = null;
    if (!StringUtils.isBlank(fileName)) {
      Bitmap bmp = decodeFile(fileName);
      if (bmp != null) {
        final byte[] chunk = bmp.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
          drawable = new NinePatchDrawable(bmp, chunk, new Rect(), fileName);
        } else {
          drawable = new BitmapDrawable(bmp);
        }
      }
    }

    return drawable;
  }

  public static StateListDrawable createStateDrawable(Context context, Drawable normalBg, Drawable pressedBg,
      Drawable disabledfBg) {
    // StateListDrawable uses the first matching state set, so the more specific combinations must
    // be added before the bare ones, and the empty set last as the fallback. A disabled view shows
    // disabledfBg whether or not it is focused or pressed. A null normalBg would add no state, and
    // an enabled view would then fall back to the first state that an empty set matches, the
    // disabled one; a transparent drawable stands for it.
    if (normalBg == null) {
      normalBg = new ColorDrawable(Color.TRANSPARENT);
    }
    StateListDrawable sd = new StateListDrawable();
    sd.addState(new int[] { -android.R.attr.state_enabled }, disabledfBg);
    sd.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedBg);
    sd.addState(new int[] { android.R.attr.state_focused }, normalBg);
    sd.addState(new int[] { android.R.attr.state_pressed }, pressedBg);
    sd.addState(new int[] { android.R.attr.state_enabled }, normalBg);
    sd.addState(new int[] {}, normalBg);

    return sd;
  }

  /**
   * Repeats the whole src_r patch across dst_r, rounding the tile counts up; e.g. a 25-wide
   * destination with a 10-wide patch gives 3 columns of 10, 10 and 5. Because src_r stays whole,
   * the clamped last row and column squeeze the full patch into the smaller space.
   */
  private static void drawTiled(Canvas c, Bitmap patch, Rect src_r, Rect dst_r, Paint p) {
    if (c != null && patch != null && p != null && src_r != null && dst_r != null && src_r.width() > 0
        && src_r.height() > 0 && dst_r.width() > 0 && dst_r.height() > 0) {
      int patch_h = src_r.height();
      int patch_w = src_r.width();
      int dest_h = dst_r.height();
      int dest_w = dst_r.width();

      int tile_h_count = dest_h / patch_h + (((dest_h % patch_h) == 0) ? 0 : 1);
      int tile_w_count = dest_w / patch_w + (((dest_w % patch_w) == 0) ? 0 : 1);
      Rect temp = new Rect();
      for (int row = 0; row < tile_h_count; row++) {
        temp.top = dst_r.top + row * patch_h;
        temp.bottom = temp.top + patch_h;
        if (temp.bottom > dst_r.bottom) {
          temp.bottom = dst_r.bottom;
        }
        for (int col = 0; col < tile_w_count; col++) {
          temp.left = dst_r.left + col * patch_w;
          temp.right = temp.left + patch_w;
          if (temp.right > dst_r.right) {
            temp.right = dst_r.right;
          }
          c.drawBitmap(patch, src_r, temp, p);
        }
      }
    }
  }

  /**
   * Skips null arguments and empty rects, so a border size of 0 simply draws nothing for that
   * region.
   */
  private static void drawPatch(Canvas c, Bitmap patch, Rect src_r, Rect dst_r, Paint p, boolean tiled) {
    if (c != null && patch != null && p != null && src_r != null && dst_r != null && src_r.width() > 0
        && src_r.height() > 0 && dst_r.width() > 0 && dst_r.height() > 0) {
      if (tiled) {
        drawTiled(c, patch, src_r, dst_r, p);
      } else {
        c.drawBitmap(patch, src_r, dst_r, p);
      }
    }
  }

  /**
   * Builds a 1-by-height strip with the top half in firstColor and the bottom half in secondColor;
   * for an odd height, height / 2 rounds down, so the second colour gets the extra row.
   */
  public static Bitmap createVerticalTwoColorBitmap(int firstColor, int secondColor, int height) {
    Bitmap b = Bitmap.createBitmap(1, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(b);
    Paint p = new Paint();
    p.setAntiAlias(true);
    p.setColor(firstColor);
    canvas.drawRect(0, 0, 1, height / 2, p);
    p.setColor(secondColor);
    canvas.drawRect(0, height / 2, 1, height, p);
    return b;
  }

  public static Bitmap roundCornersAndRecycle(Bitmap bitmap, float roundPx) {
    if(bitmap == null) {
      return null;
    } else {
      Bitmap newBitmap = roundCorners(bitmap, roundPx);
      // The input is recycled once the copy exists, so the caller must not use it after this call.
      bitmap.recycle();
      return newBitmap;
    }
  }
}
