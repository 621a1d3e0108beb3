package app.pull;

import com.branonia.platform.R;

/**
 * Layout of the pull-config download panel.
 */
public class LayoutRes {
    public static final int layoutPull = R.layout.layout_pull;
}
