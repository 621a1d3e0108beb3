/*
 * Replaces certain plain layout tags with Scale-prefixed view classes during inflation. It passes
 * the context and attributes to each replacement's constructor unchanged. Any tag it does not map
 * gets null, so the inflater falls back to its own view creation.
 */
package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

public class ScaleViewInflater implements LayoutInflaterFactory {

    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
        // Fully qualified tags are left to the default inflater
        if (name.contains(".")) return null;
        // Matching is exact and case-sensitive. For example, "TextView" yields a ScaleTextView,
        // while "textView" falls through to null.
        switch (name) {
            case "TextView":
                return new ScaleTextView(context, attributeSet);
            case "Button":
                return new ScaleButton(context, attributeSet);
            case "EditText":
                return new ScaleEditText(context, attributeSet);
            case "FrameLayout":
                return new ScaleFrameLayout(context, attributeSet);
            case "LinearLayout":
                return new ScaleLinearLayout(context, attributeSet);
            case "RelativeLayout":
                return new ScaleRelativeLayout(context, attributeSet);
            case "RadioGroup":
                return new ScaleRadioGroup(context, attributeSet);
            case "RadioButton":
                return new ScaleRadioButton(context, attributeSet);
            case "ScrollView":
                return new ScaleScrollView(context, attributeSet);
            case "HorizontalScrollView":
                return new ScaleHorizontalScrollView(context, attributeSet);
            case "TableLayout":
                return new ScaleTableLayout(context, attributeSet);
            case "GridLayout":
                return new ScaleGridLayout(context, attributeSet);
            case "GridView":
                return new ScaleGridView(context, attributeSet);
            case "CheckBox":
                return new ScaleCheckBox(context, attributeSet);
            case "ToggleButton":
                return new ScaleToggleButton(context, attributeSet);
            case "ViewPager":
                return new ScaleViewPager(context, attributeSet);
        }
        // Unlisted tags such as "ImageView" reach here. They are inflated by the default
        // mechanism.
        return null;
    }

}
