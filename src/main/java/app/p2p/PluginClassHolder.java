/*
 * Decodes a Base64 constant when the class loads and holds one class reference.
 */
package app.p2p;

public class PluginClassHolder {

    static {
        PluginUtils.decodeBase64("Y29tLmRpYW5zaGlqaWEucGx1Z2luLkxpdmVQbHVnaW5fMQ==");
    }

    public Class pluginClass;


}
