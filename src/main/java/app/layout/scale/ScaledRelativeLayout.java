/*
 * RelativeLayout that, once its XML children are inflated, has ScreenScaler rescale each direct
 * child's size, margins, padding and minimum sizes.
 */
package app.layout.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScaledRelativeLayout extends RelativeLayout {

  public ScaledRelativeLayout(Context context) {
    super(context);
  }

  public ScaledRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ScaledRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // requireInstance throws IllegalStateException unless ScreenScaler.getInstance ran first, for
    // example via addDefaultInflaters.
    ScreenScaler.requireInstance().scaleChildren(this);
  }
}
