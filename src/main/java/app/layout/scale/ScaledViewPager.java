package app.layout.scale;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

/**
 * View pager that scales its direct children to the current screen once inflation of its content is
 * done.
 */
public class ScaledViewPager extends ViewPager {

  public ScaledViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ScreenScaler.requireInstance().scaleChildren(this);
  }
}
