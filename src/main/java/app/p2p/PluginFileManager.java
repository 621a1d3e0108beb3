/*
 * Decides where each plugin module lives on disk and copies bundled modules out of the app's
 * assets. getModuleType sorts a name into jar, native library, patch or other. Both getPluginFile
 * and extractBuiltIn build folder and file names from that type. A shared instance is exposed, and
 * its constructor only decodes a Base64 constant.
 */
package app.p2p;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PluginFileManager {
  public static final PluginFileManager instance = new PluginFileManager();

  public PluginFileManager() {
    PluginUtils.decodeBase64("aHR0cDovL2FwaS5kaWFuc2hpaG9tZS5jb20vYXBpL3YxL3BsdWdpbj9tb2R1bGU9JXMmdmVyQ29kZT0lcw==");
  }

  /**
   * Examples: "tvcore" is type 1 and gives libtvcore.so in the libs dir. "pp" is type 0 and gives
   * pp.jar in the dex dir. "patch" gives robust/patch_temp.jar under the files dir. Any unknown
   * name is used unchanged under the files dir. Missing folders are created.
   */
  public File getPluginFile(Context context, String module) {
    int type = getModuleType(module);
    File f;
    String path;
    if (type == 2) {
      path = context.getFilesDir().getAbsolutePath() + "/robust";
      f = new File(path);
      if (!f.exists()) {
        f.mkdirs();
      }

      f = new File(f.getAbsolutePath(), "patch_temp.jar");
    } else if (type == 0) {
      f = context.getDir("dex", Context.MODE_PRIVATE);
      if (!f.exists()) {
        f.mkdirs();
      }

      f = new File(f, module + ".jar");
    } else if (type == 1) {
      f = context.getDir("libs", Context.MODE_PRIVATE);
      if (!f.exists()) {
        f.mkdirs();
      }

      f = new File(f, "lib" + module + ".so");
    } else {
      f = context.getFilesDir();
      if (!f.exists()) {
        f.mkdirs();
      }

      f = new File(f, module);
    }

    return f;
  }

  public boolean extractBuiltIn(Context context, File file, String module) {
    boolean result = true;
    InputStream is = null;
    OutputStream os = null;
    // Data is written to a temp file in the cache dir and only then renamed onto the target, so a
    // failed copy leaves the target untouched. A leftover temp file from an earlier run is deleted
    // first.
    File temp = new File(context.getCacheDir(), module + ".tmp");
    if (temp.exists()) {
      temp.delete();
    }

    try {
      String assetPath = "";
      int type = this.getModuleType(module);
      if (type == 0) {
        assetPath = ".jar";
      } else if (type == 1) {
        assetPath = ".so";
      }

      // The asset path is folder/name plus a suffix: "pp" reads pp/pp.jar and "tvcore" reads
      // tvcore/tvcore.so. Other types get no suffix, so "patch" reads patch/patch.
      assetPath = module + "/" + module + assetPath;
      is = context.getAssets().open(assetPath);
      os = new FileOutputStream(temp);
      PluginUtils.copy(is, os);
      result = temp.renameTo(file);
    } catch (Throwable e) {
      // Any error, including a missing asset, gives false and is logged. The streams are closed in
      // either case.
      result = false;
      Log.e("Plugin", "extractBuiltIn, module: " + module, e);
    } finally {
      PluginUtils.closeQuietly(is);
      PluginUtils.closeQuietly(os);
    }

    return result;
  }

  // Maps a module name to its storage type: 0 dex jar, 1 native library, 2 patch, -1 anything else.
  public final int getModuleType(String module) {
    if (PluginUtils.isEmpty(module)) {
      return -1;
    } else {
      // The name is first mapped to an index, and the indexes are then grouped into types, so
      // plugin, promote, pp and epg all share type 0.
      byte index = -1;
      switch(module) {
        case "tvcore":
          index = 1;
          break;
        case "promote":
          index = 2;
          break;
        case "plugin":
          index = 0;
          break;
        case "pp":
          index = 3;
          break;
        case "epg":
          index = 4;
          break;
        case "patch":
          index = 5;
      }

      switch(index) {
        case 0:
        case 2:
        case 3:
        case 4:
          return 0;
        case 1:
          return 1;
        case 5:
          return 2;
        default:
          return -1;
      }
    }
  }
}
