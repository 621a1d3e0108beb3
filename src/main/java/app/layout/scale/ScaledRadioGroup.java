package app.layout.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Radio group that scales its direct children to the current screen once inflation of its content is
 * done.
 */
public class ScaledRadioGroup extends RadioGroup {

  public ScaledRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ScreenScaler.requireInstance().scaleChildren(this);
  }
}
