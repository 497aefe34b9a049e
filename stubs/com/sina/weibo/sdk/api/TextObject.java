// Stand-in for the Weibo SDK (served only with native libraries that can't run here): a text share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
