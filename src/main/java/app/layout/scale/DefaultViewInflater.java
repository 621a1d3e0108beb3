/*
 * Swaps bare framework tag names from layout XML for Scaled subclasses that pass the same context
 * and attributes to the two-argument constructor, so XML attributes still apply. Tags that include
 * a package, and names not in the switch, return null so the next inflater or the wrapped factory
 * handles them.
 */
package app.layout.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

public class DefaultViewInflater implements LayoutInflaterFactory {

  @Override
  public View onCreateView(View parent, String name, Context context, AttributeSet attr) {
    // Only replace standard android views, not fully qualified custom ones
    View v = null;

    // A tag written with its package, such as a ViewPager given by full class name, fails this
    // test, so only the short tag "ViewPager" is replaced.
    if (name.contains(".")) {
      return null;
    }

    // String switch matching is exact and case-sensitive: "linearLayout" would not match and would
    // fall to default.
    switch(name) {
      case "GridLayout":
        v = new ScaledGridLayout(context, attr);
        break;
      case "TableLayout":
        v = new ScaledTableLayout(context, attr);
        break;
      case "LinearLayout":
        v = new ScaledLinearLayout(context, attr);
        break;
      case "RelativeLayout":
        v = new ScaledRelativeLayout(context, attr);
        break;
      case "FrameLayout":
        v = new ScaledFrameLayout(context, attr);
        break;
      case "GridView":
        v = new ScaledGridView(context, attr);
        break;
      case "ScrollView":
        v = new ScaledScrollView(context, attr);
        break;
      case "HorizontalScrollView":
        v = new ScaledHorizontalScrollView(context, attr);
        break;
      case "RadioGroup":
        v = new ScaledRadioGroup(context, attr);
        break;
      case "ViewPager":
        v = new ScaledViewPager(context, attr);
        break;
      case "EditText":
        v = new ScaledEditText(context, attr);
        break;
      case "Button":
        v = new ScaledButton(context, attr);
        break;
      case "ToggleButton":
        v = new ScaledToggleButton(context, attr);
        break;
      case "RadioButton":
        v = new ScaledRadioButton(context, attr);
        break;
      case "TextView":
        v = new ScaledTextView(context, attr);
        break;
      case "CheckBox":
        v = new ScaledCheckBox(context, attr);
        break;
      // Any other name, for example "ImageView", returns null so later factories or the inflater
      // create it.
      default:
        break;
    }
    return v;
  }

}
