package app.pull;

import com.branonia.platform.R;

/**
 * Views of the pull-config download panel.
 */
public class ViewIds {
    public static final int content = R.id.content;
    public static final int icon = R.id.icon;
    public static final int appName = R.id.appName;
    public static final int progress = R.id.progress;
}
