// Stand-in for the Weibo SDK (served only with native libraries that can't run here): a web page
// share.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
}
