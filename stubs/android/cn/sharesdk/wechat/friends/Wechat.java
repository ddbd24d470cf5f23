// Plain stand-in for ShareSDK (not served here): the name of the Wechat platform, for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
