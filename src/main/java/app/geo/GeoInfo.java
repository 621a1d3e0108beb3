/*
 * Looks up location and network-operator identifiers by calling named no-argument methods, with a
 * null target, on the class kept in the shared `plugin` holder. Each getter starts from an empty
 * string and keeps it when the holder or its class is unset, or when the call throws; failures are
 * logged under the "Plugin" tag. `plugin` must be assigned before any getter can return a real
 * value.
 */
package app.geo;

import android.util.Log;

import app.p2p.PluginClassHolder;
import app.p2p.PluginUtils;

public class GeoInfo{
  /**
   * Set from outside this class; while it or its `pluginClass` is null, every getter returns ""
   * without attempting a call.
   */
  public static PluginClassHolder plugin;

  public static String getCityId(){
    String cityID = "";
    if(plugin != null && plugin.pluginClass != null){
      try{
        // The cast sits inside the try, so a result of another type is caught and logged and the
        // getter returns "".
        cityID = (String)PluginUtils.invokeMethod(null, plugin.pluginClass, "getCityID", new Object[0]);
      }catch(Throwable e){ Log.e("Plugin", "", e); }
    }
    return cityID;
  }

  public static String getCountryId(){
    String countryID = "";
    if(plugin != null && plugin.pluginClass != null){
      try{
        countryID = (String)PluginUtils.invokeMethod(null, plugin.pluginClass, "getCountryID", new Object[0]);
      }catch(Throwable e){ Log.e("Plugin", "", e); }
    }
    return countryID;
  }

  public static String getIspCode(){
    String ispCode = "";
    if(plugin != null && plugin.pluginClass != null){
      try{
        ispCode = (String)PluginUtils.invokeMethod(null, plugin.pluginClass, "getISPCode", new Object[0]);
      }catch(Throwable e){ Log.e("Plugin", "", e); }
    }
    return ispCode;
  }

  public static String getRegionId(){
    String regionID = "";
    if(plugin != null && plugin.pluginClass != null){
      try{
        regionID = (String)PluginUtils.invokeMethod(null, plugin.pluginClass, "getRegionID", new Object[0]);
      }catch(Throwable e){ Log.e("Plugin", "", e); }
    }
    return regionID;
  }
}
