/*
 * Installs FactoryWrapper on the application's LayoutInflater so that inflation goes through a
 * shared list of LayoutInflaterFactory objects. getInstance builds the singleton once, using
 * double-checked locking on the volatile field. Construction replaces the factory, creates the
 * empty list and initialises ApplicationHolder. addDefaultInflaters then creates the ScreenScaler
 * and appends DefaultViewInflater, so scaled views can find the scaler when they finish inflating.
 * peekInstance lets the wrapper reach the singleton without an Application.
 */
package app.layout;

import android.app.Application;
import android.view.LayoutInflater;

import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.LayoutInflaterFactory;

import app.layout.scale.DefaultViewInflater;
import app.layout.scale.ScreenScaler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ViewInflaterHook {
  private Application application;
  private static volatile ViewInflaterHook instance;
  /**
   * Static and rebuilt by the constructor; its order is the priority order FactoryWrapper uses.
   */
  private static List<LayoutInflaterFactory> inflaters;

  private ViewInflaterHook(Application application) {
    this.application = application;
    this.replaceLayoutFactory();
    inflaters = new ArrayList<>();
    ApplicationHolder.init(this.application);
  }

  /**
   * The application argument is only used by the first call; later calls return the existing
   * instance and ignore it.
   */
  public static ViewInflaterHook getInstance(Application application) {
    if (instance == null) {
      synchronized (ViewInflaterHook.class) {
        if (instance == null) {
          instance = new ViewInflaterHook(application);
        }
      }
    }
    return instance;
  }

  public static ViewInflaterHook peekInstance() {
    return instance;
  }

  public ViewInflaterHook addDefaultInflaters() {
    // Creating the scaler here means views built by DefaultViewInflater can call requireInstance
    // in onFinishInflate without it throwing.
    ScreenScaler.getInstance(this.application);
    inflaters.add(new DefaultViewInflater());
    return this;
  }

  private void replaceLayoutFactory() {
    LayoutInflater inflater = LayoutInflater.from(application.getApplicationContext());
    LayoutInflater.Factory factory = inflater.getFactory();
    // LayoutInflater accepts only one factory, so a factory already in place must have its
    // set-flag reset before a new one can be installed.
    if (factory != null) {
      // clear the flag so a factory may be set again
      try {
        Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
        field.setAccessible(true);
        field.setBoolean(inflater, false);
      } catch (NoSuchFieldException | IllegalArgumentException
          | IllegalAccessException e) {
        // If the flag can't be reset, the error is only printed and setFactory below is still
        // attempted.
        e.printStackTrace();
      }
    }
    // The old factory is wrapped rather than dropped, so tags the list doesn't handle still reach
    // it.
    LayoutInflaterCompat.setFactory(inflater, new FactoryWrapper(factory));
  }

  /**
   * Returns the live list, so anything added to it changes what FactoryWrapper consults.
   */
  public List<LayoutInflaterFactory> getInflaters() {
    return inflaters;
  }
}
