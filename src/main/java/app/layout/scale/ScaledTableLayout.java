package app.layout.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

/**
 * Table layout that scales its direct children to the current screen once inflation of its content is
 * done.
 */
public class ScaledTableLayout extends TableLayout {

  public ScaledTableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ScreenScaler.requireInstance().scaleChildren(this);
  }
}
