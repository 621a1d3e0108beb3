package app.layout.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

/**
 * Radio button whose text size, given for the design screen, is scaled to the current screen.
 */
public class ScaledRadioButton extends RadioButton {

  public ScaledRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.requireInstance().scalePixel(getTextSize()));
  }
}
