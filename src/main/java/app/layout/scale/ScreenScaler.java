/*
 * Converts pixel values laid out for a 1920x1080 design into pixels for the current display and
 * applies them to views. The singleton measures the display once, in its constructor, into static
 * fields, treating the longer side as width. Horizontal values use screenWidth/designWidth and
 * vertical values screenHeight/designHeight independently. An axis equal to the design size is
 * left untouched, and the public scaling methods return early when both match. Below Jelly Bean,
 * min and max sizes are read from private framework fields by reflection, with -1 meaning the
 * value couldn't be read.
 */
package app.layout.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ScreenScaler {
  private static ScreenScaler instance = null;

  /**
   * Fixed design resolution that all pixel values in layouts are assumed to be written for.
   */
  private static float designWidth = 1920;
  private static float designHeight = 1080;

  /**
   * Start equal to the design size and are overwritten by measureScreen when the singleton is
   * built.
   */
  private static float screenWidth = 1920;
  private static float screenHeight = 1080;

  private ScreenScaler(Context context) {
    measureScreen(context);
  }

  /**
   * Throws on a null context even when the instance already exists; the context is only used for
   * the first creation.
   */
  public static ScreenScaler getInstance(Context context) {
    if (context == null) {
      throw new IllegalArgumentException();
    }
    if (instance == null) {
      synchronized (ScreenScaler.class) {
        if (instance == null) {
          instance = new ScreenScaler(context);
        }
      }
    }
    return instance;
  }

  /**
   * For callers with no Context, such as views in onFinishInflate.
   */
  public static ScreenScaler requireInstance() {
    if (instance == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return instance;
  }

  public final float getScreenWidth() {
    return screenWidth;
  }

  public final float getScreenHeight() {
    return screenHeight;
  }

  /**
   * "Scales" really means converting pixel size from the base layout proportions to the correct for the current
   * resolution. This method, as the name points, scales the width only.
   *
   * @param px width in pixels according to the design x resolution
   * @return px converted to display resolution
   * @see #scaleHeight(int)
   * @see #scalePixel
   */
  public final int scaleWidth(int px) {
    // Example on a 1280-wide screen: 100 becomes round(100 * 1280 / 1920) = round(66.67) = 67.
    return Math.round(px * screenWidth / designWidth);
  }

  /**
   * "Scales" really means converting pixel size from the base layout proportions to the correct for the current
   * resolution. This method, as the name points, scales the height only.
   *
   * @param px height in pixels according to the design y resolution
   * @return px converted to display resolution
   * @see #scaleWidth(int)
   * @see #scalePixel
   */
  public final int scaleHeight(int px) {
    // Example on a 720-high screen: 100 becomes round(100 * 720 / 1080) = 67.
    return Math.round(px * screenHeight / designHeight);
  }

  /**
   * Scales by the smaller of the two ratios so a uniformly scaled value fits both axes; e.g.
   * 2560x1080 gives width ratio 1.33 and height ratio 1, so height scaling is used and px comes
   * back unchanged.
   */
  public final int scalePixel(float px) {

    if (px < 0) {
      // Negative input is clamped to 0 rather than scaled.
      return 0;
    }
    if (matchesDesign()) {
      // The int casts here and below drop fractions before scaling, so 10.9 is treated as 10.
      return (int) px;
    }

    if (screenWidth / designWidth >= screenHeight / designHeight) {
      return scaleHeight((int) px);
    } else {
      return scaleWidth((int) px);
    }

  }

  /**
   * Visits direct children only; grandchildren are not reached by this call.
   */
  public final void scaleChildren(ViewGroup view) {
    if (view == null || matchesDesign()) {
      return;
    }

    int num = view.getChildCount();

    for (int i = 0; i < num; ++i) {
      View child = view.getChildAt(i);
      scaleView(child);
    }

  }

  public final void scaleView(View view) {
    if (view == null || matchesDesign()) {
      return;
    }

    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params != null) {

      int height = params.height;
      int width = params.width;

      // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep their
      // meaning.
      if (height > 0 && !isHeightMatched()) {
        height = scaleHeight(height);
        params.height = height;
      }
      if (width > 0 && !isWidthMatched()) {
        width = scaleWidth(width);
        params.width = width;
      }

      // Margins exist only on MarginLayoutParams; plain LayoutParams get their size scaled and
      // nothing more.
      if (params instanceof ViewGroup.MarginLayoutParams) {
        scaleMargins((ViewGroup.MarginLayoutParams) params);
      }
    }

    // Padding and minimum sizes are scaled even when the view has no layout params.
    scalePadding(view);
    scaleMinSizes(view);
  }

  private final void scaleMargins(ViewGroup.MarginLayoutParams params) {
    if (params == null || matchesDesign()) {
      return;
    }
    if (!isWidthMatched()) {

      int left = params.leftMargin;
      int right = params.rightMargin;

      // Unlike sizes, any non-zero margin is scaled, negatives included: -30 on a 1280-wide screen
      // becomes round(-20.0) = -20.
      if (left != 0) {
        left = scaleWidth(left);
        params.leftMargin = left;
      }

      if (right != 0) {
        right = scaleWidth(right);
        params.rightMargin = right;
      }
    }

    if (!isHeightMatched()) {

      int top = params.topMargin;
      int bottom = params.bottomMargin;

      if (top != 0) {
        top = scaleHeight(top);
        params.topMargin = top;
      }

      if (bottom != 0) {
        bottom = scaleHeight(bottom);
        params.bottomMargin = bottom;
      }
    }
  }

  private final int readTextViewField(TextView view, String fieldName) {
    try {
      Field field = TextView.class.getDeclaredField(fieldName);
      field.setAccessible(true);
      // Field.get boxes the int field as an Integer; any failure, such as the field not existing
      // on this platform, yields -1, which callers skip with their > 0 checks.
      return ((Integer) field.get(view)).intValue();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  private final int readViewField(View view, String fieldName) {
    try {
      Field field = View.class.getDeclaredField(fieldName);
      field.setAccessible(true);
      return ((Integer) field.get(view)).intValue();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  @SuppressLint("NewApi")
  private final int getMinWidthCompat(TextView view) {
    // Before API 16 no public getter exists, so the private field is read instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      return readTextViewField(view, "mMinWidth");
    } else {
      return view.getMinWidth();
    }
  }

  @SuppressLint("NewApi")
  private final int getMinHeightCompat(TextView view) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      // When the mode field reads 1, -1 is returned instead of the stored value, so the caller
      // leaves that height unscaled.
      if (readTextViewField(view, "mMinMode") == 1) {
        return -1;
      } else {
        return readTextViewField(view, "mMinimum");
      }
    } else {
      return view.getMinHeight();
    }
  }

  @SuppressLint("NewApi")
  private final int getMaxWidthCompat(TextView view) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      return readTextViewField(view, "mMaxWidth");
    } else {
      return view.getMaxWidth();
    }
  }

  @SuppressLint("NewApi")
  private final int getMaxHeightCompat(TextView view) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      if (readTextViewField(view, "mMaxMode") == 1) {
        return -1;
      } else {
        return readTextViewField(view, "mMaximum");
      }
    } else {
      return view.getMaxHeight();
    }
  }

  @SuppressLint("NewApi")
  private final int getMinWidthOf(View view) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      return readViewField(view, "mMinWidth");
    }
    return view.getMinimumWidth();
  }

  @SuppressLint("NewApi")
  private final int getMinHeightOf(View view) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      return readViewField(view, "mMinHeight");
    }
    return view.getMinimumHeight();
  }

  private final void scaleMinSizes(View view) {
    if (view == null || matchesDesign()) {
      return;
    }

    // TextViews get their own min and max width and height scaled, then fall through to the
    // generic View minimum-size handling below.
    if (view instanceof TextView) {
      TextView tv = (TextView) view;
      int x;
      int y;
      if (!isWidthMatched()) {
        x = getMinWidthCompat(tv);
        if (x > 0) {
          x = scaleWidth(x);
          tv.setMinWidth(x);
        }
        y = getMaxWidthCompat(tv);
        if (y > 0) {
          y = scaleWidth(y);
          tv.setMaxWidth(y);
        }
      }
      if (!isHeightMatched()) {
        x = getMinHeightCompat(tv);
        if (x > 0) {
          x = scaleHeight(x);
          tv.setMinHeight(x);
        }
        y = getMaxHeightCompat(tv);
        if (y > 0) {
          y = scaleHeight(y);
          tv.setMaxHeight(y);
        }
      }
    }

    if (!isWidthMatched()) {
      int w = getMinWidthOf(view);
      if (w > 0) {
        w = scaleWidth(w);
        view.setMinimumWidth(w);
      }
    }
    if (!isHeightMatched()) {
      int h = getMinHeightOf(view);
      if (h > 0) {
        h = scaleHeight(h);
        view.setMinimumHeight(h);
      }
    }
  }

  private final void scalePadding(View view) {
    if (view == null || matchesDesign()) {
      return;
    }

    int left = view.getPaddingLeft();
    int top = view.getPaddingTop();
    int right = view.getPaddingRight();
    int bottom = view.getPaddingBottom();
    if (!isWidthMatched()) {
      // Only positive paddings are scaled; setPadding is called even when nothing changed.
      left = left > 0 ? scaleWidth(left) : left;
      right = right > 0 ? scaleWidth(right) : right;
    }
    if (!isHeightMatched()) {
      bottom = bottom > 0 ? scaleHeight(bottom) : bottom;
      top = top > 0 ? scaleHeight(top) : top;
    }
    view.setPadding(left, top, right, bottom);
  }

  /**
   * True only when both axes are exactly the design size; all scaling entry points return early in
   * that case.
   */
  private final boolean matchesDesign() {
    return (isHeightMatched() && isWidthMatched());

  }

  private final boolean isHeightMatched() {
    // Exact float comparison works because both sides hold whole numbers that came from ints.
    return (screenHeight == designHeight);
  }

  private final boolean isWidthMatched() {
    return screenWidth == designWidth;
  }

  private final int normalizeHeight(int height) {
    // Heights from 672 to 720 count as 720; e.g. a 1280x672 display gets height ratio 720/1080 =
    // 0.667, matching its width ratio 1280/1920.
    return (height >= 672 && height <= 720) ? 720 : height;
  }

  private final void measureScreen(Context context) {
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(metrics);

    int width = metrics.widthPixels;
    int height = metrics.heightPixels;

    // The longer side is always taken as width, so a 720x1280 portrait display measures as 1280
    // wide and 720 high; on a square display the height is still normalized.
    if (width <= height) {
      screenWidth = height;
      screenHeight = normalizeHeight(width);
    } else {
      screenWidth = width;
      screenHeight = normalizeHeight(height);
    }
  }
}
