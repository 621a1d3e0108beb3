package app.layout.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

/**
 * Check box whose text size, given for the design screen, is scaled to the current screen.
 */
public class ScaledCheckBox extends CheckBox {

  public ScaledCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.requireInstance().scalePixel(getTextSize()));
  }
}
