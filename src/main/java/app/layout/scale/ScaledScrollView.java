package app.layout.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that scales its direct children to the current screen once inflation of its content is
 * done.
 */
public class ScaledScrollView extends ScrollView {

  public ScaledScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ScreenScaler.requireInstance().scaleChildren(this);
  }
}
