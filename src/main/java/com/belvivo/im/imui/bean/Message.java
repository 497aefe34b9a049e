/*
 * A mutable chat message that holds text, link, image and voice data together with UI state flags
 * such as loading, playing and preview. The fields marked @Expose carry explicit JSON keys through
 * @SerializedName. The fields declared after them have no @Expose, so a Gson instance built to
 * require @Expose leaves them out. The order details and their expanded/collapsed state are
 * private and reached only through the paired getters and setters. Every other field is public and
 * is read and written directly by callers.
 */
package com.belvivo.im.imui.bean;

import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.belvivo.im.ImStartServiceConfig;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;
import com.belvivo.im.websocket.bean.SocketMessage;
import com.belvivo.im.websocket.bean.response.SmartServiceP2pResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Message {
    @Expose
    @SerializedName("messageType")
    public String messageType = "";
    @Expose
    @SerializedName("isLeft")
    public boolean isLeft;
    @Expose
    @SerializedName("isLoading")
    public boolean isLoading;
    @Expose
    @SerializedName("hasSensitive")
    public boolean hasSensitive;
    @Expose
    @SerializedName("isPreview")
    public boolean isPreview = false;
    @Expose
    @SerializedName("sendtype")
    public int sendtype;
    @Expose
    @SerializedName("msgId")
    public String msgId;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("time")
    public long time;
    @Expose
    @SerializedName("voicePath")
    public String voicePath;
    @Expose
    @SerializedName("voiceName")
    public String voiceName;
    @Expose
    @SerializedName("imagePath")
    public String imagePath;
    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;
    /**
     * The image state is spread over three independent flags (ready, uploaded, download
     * exception), so one message can have any mix of them set at the same time.
     */
    @Expose
    @SerializedName("isImageReady")
    public boolean isImageReady;
    @Expose
    @SerializedName("isImageUploaded")
    public boolean isImageUploaded;
    @Expose
    @SerializedName("isImageDownloadException")
    public boolean isImageDownloadException;
    /**
     * Width and height stay 0 until they are assigned, because a Gson read with a missing key
     * leaves the default.
     */
    @Expose
    @SerializedName("imageWidth")
    public int imageWidth;
    @Expose
    @SerializedName("imageHeight")
    public int imageHeight;
    @Expose
    @SerializedName("voiceInterval")
    public int voiceInterval;
    @Expose
    @SerializedName("isPlaying")
    public boolean isPlaying = false;
    @Expose
    @SerializedName("isDown")
    public boolean isDown;
    @Expose
    @SerializedName("link")
    public String link;

    public ImExtra imExtra;
    /**
     * This is a mutable Android span builder, so any code that holds the same reference sees later
     * edits to it.
     */
    public SpannableStringBuilder hyperLinkSpan;
    public SmartServiceP2pResponse.SmartP2pContent smartP2pContent;
    public ImStartServiceConfig.MixModeBusyStatusSelectConfig mixModeBusyStatusSelectConfig;
    /**
     * 业务线选择List
     **/
    public ArrayList<SmartServiceSelectBusinessTypeResponse> BusinessTypeSelectList;
    /**
     * IM订单
     **/
    private IMOrder mOrder;
    /**
     * 展开收起状态
     **/
    private boolean bizExpanded = false;
    /**
     * 是否有更多订单
     **/
    private boolean hasMoreOrder;
    /**
     * 是否为智能客服
     */
    public boolean isSmartService = false;
    /**
     * 系统队列项选中的文字
     */
    public SystemQueueItemSelectTextState queueTextState = null;
    public String smartContentId;
    /**
     * 是否为i18n
     */
    public boolean isI18N = false;
    /**
     * 收到socket消息
     */
    public SocketMessage socketMessage = null;
    public @Nullable String serviceVipRightDesc = null;
    public @Nullable QuickReply quickReply;
    public @Nullable SmartEvaluateMessageData smartEvaluateMessageData = null;
    public @Nullable HumanEvaluateMessageData humanEvaluateMessageData = null;

    /**
     * 业务线智能客服请求体类型
     */
    public String smartServiceRequestType = null;

    /**
     * Returns null until setIMOrder has been called.
     */
    public IMOrder getIMOrder () {
        return mOrder;
    }

    public boolean isBizExpanded () {
        return bizExpanded;
    }

    public boolean isHasMoreOrder () {
        return hasMoreOrder;
    }

    /**
     * This only flips the flag and leaves the stored order untouched.
     */
    public void setBizExpanded (boolean bizExpanded) {
        this.bizExpanded = bizExpanded;
    }

    public void setHasMoreOrder (boolean hasMoreOrder) {
        this.hasMoreOrder = hasMoreOrder;
    }

    public void setIMOrder (IMOrder mOrder) {
        this.mOrder = mOrder;
    }

    /**
     * Prints the exposed fields plus the smart-service fields. It omits imExtra, hyperLinkSpan,
     * the order, the evaluation data, quickReply and socketMessage, so two messages that differ
     * only in those fields print the same.
     */
    @Override
    public String toString () {
        return "Message{" +
                "messageType='" + messageType + '\'' +
                ", isLeft=" + isLeft +
                ", isLoading=" + isLoading +
                ", hasSensitive=" + hasSensitive +
                ", isPreview=" + isPreview +
                ", sendtype=" + sendtype +
                ", msgId='" + msgId + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", time=" + time +
                ", voicePath='" + voicePath + '\'' +
                ", voiceName='" + voiceName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isImageReady=" + isImageReady +
                ", isImageUploaded=" + isImageUploaded +
                ", isImageDownloadException=" + isImageDownloadException +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", voiceInterval=" + voiceInterval +
                ", isPlaying=" + isPlaying +
                ", isDown=" + isDown +
                ", link='" + link + '\'' +
                ", smartP2pContent=" + smartP2pContent +
                ", BusinessTypeSelectList=" + BusinessTypeSelectList +
                ", isSmartService=" + isSmartService +
                ", smartContentId='" + smartContentId + '\'' +
                ", queueTextState=" + queueTextState +
                ", smartServiceRequestType='" + smartServiceRequestType + '\'' +
                '}';
    }
}
