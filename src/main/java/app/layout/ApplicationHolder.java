package app.layout;

import android.app.Application;

/**
 * Holds the Application that the layout hook was created with.
 */
public final class ApplicationHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
