// Plain stand-in for ShareSDK (not served here; no share client on this host): hands out the platform
// of a name.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
