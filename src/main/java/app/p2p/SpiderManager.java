/*
 * Drives the spider plugin. start finds the module file and extracts the bundled copy if it is
 * missing. It then loads the plugin class once into a static invoker shared by all managers and
 * calls its startUp. The other methods forward to the plugin by method name and only log when no
 * invoker exists, so start must run first.
 */
package app.p2p;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class SpiderManager {
  /**
   * The class name is decoded from Base64 when the class initializes.
   */
  public static final String spiderClassName = PluginUtils.decodeBase64("Y29tLmRpYW5zaGlqaWEuc3BpZGVyLnBwLlNwaWRlckltcGw=");
  /**
   * Volatile, so a value set on the thread running start is seen by callers on other threads.
   */
  public static volatile PluginInvoker invoker;
  public final Context context;

  public SpiderManager(Context context) {
    this.context = context;
  }

  public final void start() {
    try {
      File f = PluginFileManager.instance.getPluginFile(this.context, "pp");
      if (!f.exists()) {
        PluginFileManager.instance.extractBuiltIn(this.context, f, "pp");
      }

      // A second start reuses the plugin already loaded and only starts it up again.
      if (invoker == null) {
        invoker = new PluginInvoker(this.context, spiderClassName, f);
      }
    } catch (Throwable e) {
      Log.e("Plugin", "P2PServiceManager realLoadLib", e);
    }

    // An invoker is kept even if its class failed to load, so start does not retry the load, and
    // invoke then just returns null.
    if (invoker == null) {
      Log.w("Plugin", "P2PServiceManager startUp: invoker is null");
    } else {
      try {
        invoker.invoke("startUp", this.context);
      } catch (Throwable e) {
        Log.e("Plugin", "P2PServiceManager startUp", e);
      }
    }
  }

  public void stopPlay(String link) {
    if (invoker == null) {
      Log.w("Plugin", "P2PServiceManager stopPlay: invoker is null");
    } else {
      try {
        // A null or blank link is sent as an empty string.
        invoker.invoke("stopPlay", PluginUtils.isEmpty(link) ? "" : link);
      } catch (Throwable e) {
        Log.w("Plugin", "P2PServiceManager stopPlay", e);
      }

    }
  }

  public void shutDown() {
    if (invoker == null) {
      Log.w("Plugin", "P2PServiceManager shutDown: invoker is null");
    } else {
      try {
        invoker.invoke("shutDown");
      } catch (Throwable e) {
        Log.w("Plugin", "P2PServiceManager shutDown", e);
      }

    }
  }

  /**
   * Returns "" if no invoker exists, the link is blank, or the result is not a String. If invoke
   * itself fails it returns null, and that null is passed on.
   */
  public String crawl(String link) {
    if (invoker == null) {
      Log.w("Plugin", "P2PServiceManager crawl: invoker is null");
      return "";
    } else if (PluginUtils.isEmpty(link)) {
      Log.w("Plugin", "P2PServiceManager crawl: link is empty");
      return "";
    } else {
      try {
        return (String)invoker.invoke("crawl", this.context, link);
      } catch (Throwable e) {
        Log.w("Plugin", "P2PServiceManager crawl", e);
        return "";
      }
    }
  }

  public void setTimeout(long millis) {
    if (invoker == null) {
      Log.w("Plugin", "P2PServiceManager setTimeout: invoker is null");
    } else {
      try {
        // The long is boxed to Long, which invokeMethod maps back to a primitive long parameter.
        invoker.invoke("setTimeout", millis);
      } catch (Throwable e) {
        Log.w("Plugin", "P2PServiceManager setTimeout", e);
      }

    }
  }


}
