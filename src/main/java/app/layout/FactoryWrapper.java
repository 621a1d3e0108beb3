/*
 * Sends every tag the LayoutInflater asks about to a shared, ordered list of LayoutInflaterFactory
 * objects before the previously installed factory sees it. onCreateView asks each factory from the
 * ViewInflaterHook singleton in list order and keeps the first non-null view. It falls back to the
 * wrapped factory only when no factory in the list matched.
 */
package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

class FactoryWrapper implements LayoutInflaterFactory {

  /**
   * May be null when the inflater had no factory before; an unmatched tag then yields null and the
   * LayoutInflater builds the view itself.
   */
  private LayoutInflater.Factory delegate;

  public FactoryWrapper(LayoutInflater.Factory defaultFactory) {
    delegate = defaultFactory;
  }

  @Override
  public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
    View view = this.createFromInflaters(parent, name, context, attrs);
    if (view == null && delegate != null) {
      view = delegate.onCreateView(name, context, attrs);
    }
    return view;
  }

  private View createFromInflaters(View parent, String name, Context context, AttributeSet attrs) {
    View view = null;
    ViewInflaterHook inflaterHook = ViewInflaterHook.peekInstance();
    // The first non-null result wins, so list order sets priority between inflaters.
    for (LayoutInflaterFactory inflater : inflaterHook.getInflaters()) {
      view = inflater.onCreateView(parent, name, context, attrs);
      if (view != null) {
        break;
      }
    }
    return view;
  }
}
