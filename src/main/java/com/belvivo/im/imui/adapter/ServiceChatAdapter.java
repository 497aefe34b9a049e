/*
 * Turns a list of customer-service chat messages into RecyclerView rows. bindView switches on each
 * Message's messageType string to a type-specific binder, then applies shared decoration: send
 * status or the sensitive-word marker, text width, the date header, and the voice download pulse.
 * Taps reach the adapter in two ways: through onItermChildClick for the view ids registered in the
 * constructor, or through listeners attached during binding that post EventBus events or call back
 * into the hosting BaseActivity. State shared across rows includes the mDatas list, the screen
 * width cached in mWith, one shared AlphaAnimation, the AudioPlayer singleton and the current
 * voice-preview message. Public helpers read the end of mDatas so the activity can update, find or
 * remove queue, switch-query and business-type rows.
 */
package com.belvivo.im.imui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.DateUtil;
import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.ListUtils;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.uximage.UXImageView;
import belvivo.sdk.uximage.UXRoundImageView;
import belvivo.sdk.uximage.UXImageHelper;

import com.belvivo.im.R;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.SystemQueueItemSelectTextState;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;
import com.belvivo.im.imui.constant.UserIdentityTypeEnum;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.event.ServiceChatItemSelectBusinessTypeEvent;
import com.belvivo.im.imui.event.ServiceChatItemSmartAnswerClickLinkEvent;
import com.belvivo.im.imui.event.ServiceChatItemSmartAnswerClickRecommendEvent;
import com.belvivo.im.imui.event.ServiceChatItemSystemClickActionEvent;
import com.belvivo.im.imui.order.OrderListActivity;
import com.belvivo.im.imui.order.OrderListAdapter;
import com.belvivo.im.imui.preview.ImageInfo;
import com.belvivo.im.imui.preview.ImagePreview;
import com.belvivo.im.imui.ui.BaseActivity;
import com.belvivo.im.imui.ui.CustomerServiceIMActivity;
import com.belvivo.im.imui.util.AudioCacheUtil;
import com.belvivo.im.imui.util.AudioPlayer;
import com.belvivo.im.imui.util.ConversationImHepler;
import com.belvivo.im.imui.util.OssServerManager;
import com.belvivo.im.imui.util.ViewUtils;
import com.belvivo.im.imui.view.CoverProgressImageView;
import com.belvivo.im.imui.view.HumanEvaluateView;
import com.belvivo.im.imui.view.ImInterpolator;
import com.belvivo.im.imui.view.LinkMovementMethodEx;
import com.belvivo.im.imui.view.MixModeBusyStatusSelectView;
import com.belvivo.im.imui.view.SmartEvaluateView;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.bean.response.SmartServiceP2pResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as its own child-click listener, so taps on registered ids and on
 * chat_item_fail in the failed state all arrive at onItermChildClick, which branches on the view
 * id.
 */
public class ServiceChatAdapter extends ImAdapter implements BaseAdapter.OnItermChildClickListener {

    private static final boolean isDebug = true;
    private static final String TAG = "ServiceChatAdapter";
    private BaseActivity mActivity;
    private int mWith;
    private AlphaAnimation animation;
    /**
     * Gap in milliseconds (15 × 60 × 1000 = 900,000) a message must have from the row before it to
     * show its own date header.
     */
    private long showTime = 15 * 60 * 1000;
    /**
     * 86,400,000 ms. setTime divides shifted timestamps by this value to get whole local day
     * numbers.
     */
    private long ONEDAY = 24 * 60 * 60 * 1000;
    /**
     * Pixel bounds for picture bubbles, filled in the constructor from dp values. bindView_PICTURE
     * scales image sizes into this range.
     */
    private int minWidth, minHeight, maxWidth, maxHeight;
    /**
     * The voice row currently shown as a recording preview. Set through setPreViewItem and cleared
     * by removePreView once that row is taken out of mDatas.
     */
    private Message mPreviewMessage = null;
    /**
     * Shared by the recording-preview animation in bindView and the download pulse built in
     * setAlphaAnimation.
     */
    private ImInterpolator imInterpolator = new ImInterpolator();
    /**
     * Process-wide player. The voice tap branch, releaseAudioPlayer and stopPlayProxy all act on
     * this one instance.
     */
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();
    /**
     * Colors for the queue row's self-service and smart-service options. The choice depends on
     * SystemQueueItemSelectTextState.
     */
    private int queueTextEnableColor;
    private int queueTextDisableColor;
    /**
     * Default title for the recommended-question list, read once from resources so later binds do
     * not look it up again.
     */
    private String you_may_want_to_ask;

    /**
     * The three ids registered here route bubble taps (voice playback), voice-icon taps and
     * picture taps to onItermChildClick. Size limits and colors are resolved once here because
     * every bind reads them.
     */
    public ServiceChatAdapter(BaseActivity context, ArrayList<Message> list, int layoutId) {
        super(context, list, layoutId);
        this.mActivity = context;
        this.addOnItermChildClickListener(this, R.id.chat_item_layout_content);
        this.addOnItermChildClickListener(this, R.id.chat_item_content_image);
        this.addOnItermChildClickListener(this, R.id.item_image_content);
        // Picture bubbles are limited to 150 dp wide and 100 dp tall, and at least 37 dp wide and
        // 25 dp tall. bindView_PICTURE keeps the aspect ratio when it applies these limits.
        maxHeight = SizeUtil.dpToPx(100.0F, context);
        maxWidth = SizeUtil.dpToPx(150.0F, context);

        minHeight = SizeUtil.dpToPx(25.0F, context);
        minWidth = SizeUtil.dpToPx(37.0F, context);

        queueTextEnableColor = context.getResources().getColor(R.color.im_color_22c655);
        queueTextDisableColor = context.getResources().getColor(R.color.im_diaolog_title);
        you_may_want_to_ask = context.getString(R.string.you_may_want_to_ask);
    }

    /**
     * Order matters here. The type-specific binder runs first. Then come send status or the
     * sensitive marker, the width limits, and the date header. Voice visibility and the pulse run
     * last, so for type "2" they override the date and icon visibility set earlier.
     */
    @Override
    public void bindView(final MyHolder holder, final Message message, final int position) {
        // Returns before any view is touched, so a loading row skips every step below, including
        // the date header.
        if (message.isLoading) {
            return; //正在加载的页面不显示任何东西
        }
        // Voice rows come in two states. A preview row, still being recorded, pulses with a
        // recording animation and has no text. A finished row shows its duration and the play or
        // pause icon.
        if (message.messageType.equals("2")) { // 语音
            initImge(holder, message);

            if (message.isPreview) {
                // The animation is loaded fresh on every bind of a preview row and started on the
                // bubble. The shared interpolator is recreated only if it was cleared.
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.sdk_imo_anim_recording_alpha);
                if (imInterpolator == null) {
                    imInterpolator = new ImInterpolator();
                }
                animation.setInterpolator(imInterpolator);

                ViewGroup.LayoutParams params = holder.creatView(R.id.smart_item_content_tv).getLayoutParams();
                // The preview width is computed as if the clip were 5 units long. For type "2"
                // rows, bindView later sets the width again from message.voiceInterval, and the
                // layout ends up with that later value.
                params.width = ViewUtils.adapterVoiceWidth(mActivity, DeviceUtil.getWidth(), 5);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((TextView) holder.creatView(R.id.smart_item_content_tv)).setLayoutParams(params);
                holder.creatView(R.id.chat_item_layout_content).startAnimation(animation);
                holder.setTvText(R.id.smart_item_content_tv, "");
            } else {
                // Shows the duration followed by a double-quote mark: a voiceInterval of 8 is
                // shown as 8". A recycled holder may still run the preview animation, so a started
                // animation on the bubble is cancelled.
                holder.setTvText(R.id.smart_item_content_tv, message.voiceInterval + "\"");
                View iconView = holder.creatView(R.id.chat_item_layout_content);
                if (iconView != null && iconView.getAnimation() != null && iconView.getAnimation().hasStarted()) {
                    iconView.getAnimation().cancel();
                }
            }
            // isPlaying on the message chooses between the animated drawable and the static one.
            // The voice icon therefore follows the player's state each time notifyVoicePlaying
            // triggers a rebind.
            if (message.isLeft) {
                if (message.isPlaying) {
                    playLeftVoice((ImageView) holder.creatView(R.id.chat_item_content_image));
                } else {
                    pauseLeftVoice((ImageView) holder.creatView(R.id.chat_item_content_image));
                }
            } else {
                // Only right-side (own) messages get a resend handler. repeatMessage shows the
                // progress view and asks the activity to send the message again.
                holder.creatView(R.id.chat_item_fail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repeatMessage(holder, position, message);
                    }
                });
                if (message.isPlaying) {
                    playRightVoice((ImageView) holder.creatView(R.id.chat_item_content_image));
                } else {
                    pauseRightVoice((ImageView) holder.creatView(R.id.chat_item_content_image));
                }
            }
        } else if (message.messageType.equals("1")) { // 图片
            bindView_PICTURE(holder, message, position);
        } else if (message.messageType.equals("12")) {
            bindView_SYSTEM_OFFLINE(holder, message, position);
        } else if (message.messageType.equals("18")) { // 系统排队
            bindView_SYSTEM_QUEUE(holder, message, position);
        } else if (message.messageType.equals("-3")) { // 坐席工号
            bindView_SYSTEM_JOB_NUMBER(holder, message, position);
        } else if (message.messageType.equals("20")) { // 系统提示 （结束）
            ((TextView) holder.creatView(R.id.imChatServiceEndFirstLineTv)).setText(R.string.sdk_im_service_end_expect_talk_with_you_next);
            // Types "20" and "-2" share this binder. They differ only in the first-line text set
            // just before the call.
            bindView_SYSTEM_END_TALK(holder, message, position);
        } else if (message.messageType.equals("21")) {
            //坐席繁忙
            bindView_SYSTEM_SERVICE_BUSY(holder, message, position);
        } else if (message.messageType.equals("-2")) {
            ((TextView) holder.creatView(R.id.imChatServiceEndFirstLineTv)).setText(R.string.sdk_im_because_you_long_time_no_reply_human_service_end);
            //长时间无回复，结束人工客服
            bindView_SYSTEM_END_TALK(holder, message, position);
        } else if (message.messageType.equals("-4")) {
            // Type "-4" only hides its date header. The date step leaves it hidden at position 0,
            // but at later positions the time-gap check can still make it visible.
            holder.creatView(R.id.chat_item_date).setVisibility(View.GONE);
        } else if (message.messageType.equals("1002")) {
            bindView_SMART_SERVICE_ONLY_TEXT(holder, message, position);
        } else if (message.messageType.equals("1003")) {
            bindView_SMART_SERVICE_MIX(holder, message, position);
        } else if (message.messageType.equals("1100")) {
            // 排队询问
            bindView_QUEUE_SWITCH_QUERY(holder, message, position);
        } else if (message.messageType.equals("1101")) {
            bindView_SMART_SERVICE_SELECT_BUSINESS_TYPE(holder, message, position);
        } else if (message.messageType.equals("1006")) {
            //人工服务的满意度评价
            bindView_HUMAN_SERVICE_EVALUATE(holder, message, position);
        }else if (message.messageType.equals("13")){
            bindView_HYPER_LINK(holder,message,position);
        }
        else {
            // Plain-text fallback, used for type "0" and any type not matched above. Own messages
            // get the resend handler, and the raw content is shown as the bubble text.
            if (!message.isLeft) {
                holder.creatView(R.id.chat_item_fail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repeatMessage(holder, position, message);
                    }
                });
            }
            holder.setTvText(R.id.smart_item_content_tv, message.content);
            initImge(holder, message);
        }
        //敏感词处理
        if (message.hasSensitive) {
            // A sensitive message hides all three send-status views. hasSensitive then positions
            // and shows the marker, so bindView_deal_no_sensitive does not run for it.
            holder.setVisibility(R.id.chat_item_progress, View.GONE).setVisibility(R.id.chat_item_fail, View.GONE).setVisibility(R.id.tv_message_read, View.GONE);
            hasSensitive(holder, message);
        } else {
            bindView_deal_no_sensitive(holder, message, position);
        }

        // The screen width is read once, on the first bind. hasSensitive uses the same lazy
        // initialisation, so either one can run first.
        if (mWith == 0) {
            DeviceUtil.init(holder.context);
            mWith = DeviceUtil.getWidth();
        }
        if (message.messageType.equals("2")) { // 语音
            // Sets the voice bubble width from the clip duration through
            // ViewUtils.adapterVoiceWidth. This runs after the type branch, so it replaces the
            // preview width chosen above.
            ViewGroup.LayoutParams params = holder.creatView(R.id.smart_item_content_tv).getLayoutParams();
            params.width = ViewUtils.adapterVoiceWidth(mActivity, DeviceUtil.getWidth(), message.voiceInterval);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((TextView) holder.creatView(R.id.smart_item_content_tv)).setLayoutParams(params);

            // Debug log showing whether the voice icon is visible at this point in the bind.
            LogFacade.info(TAG, "is visi:" + (holder.creatView(R.id.chat_item_content_image).getVisibility() == View.VISIBLE));
        } else if (message.messageType.equals("0")
                || TextUtils.equals("1002", message.messageType)
                || TextUtils.equals("1004", message.messageType)) { // 文字
            ((TextView) holder.creatView(R.id.smart_item_content_tv)).setMaxWidth(mWith - SizeUtil.dpToPx(110.0F, holder.context));
        }

        // The first row shows its date unless it is type "-4" or "1100". Every other row is
        // compared with the row just before it.
        if (position == 0 && !message.messageType.equals("-4")
                && !message.messageType.equals("1100")) {
            setTime(holder, message);
            holder.setVisibility(R.id.chat_item_date, View.VISIBLE).creatView(R.id.chat_item_date);
        } else {
            // The clamp covers position 0 for type "-4", which lands here. temPosition becomes 0,
            // so the row is compared with itself, the gap is 0, and the header is hidden.
            int temPosition = position - 1;
            if (temPosition <= 0) {
                temPosition = 0;
            }
            // Switch-query rows ("1100") never have their date header touched, so it keeps
            // whatever visibility the layout or recycled holder already has.
            if (!message.messageType.equals("1100")) {
                // Worked example: the previous message is at 10:00. At 10:20 the gap is 20
                // minutes, above 15, so the header shows. At 10:10 it stays hidden.
                if (message.time - mDatas.get(temPosition).time > showTime) {
                    // setVisibility returns the holder, so this both shows the header and checks
                    // that the view exists before setTime writes to it.
                    if (holder.setVisibility(R.id.chat_item_date, View.VISIBLE).creatView(R.id.chat_item_date) != null) {
                        setTime(holder, message);
                    }
                } else {
                    holder.setVisibility(R.id.chat_item_date, View.GONE);
                }
            }
        }

        // The voice preview and download state below is applied to every row, the first one too.
        if (message.messageType.equals("2")) {
            // A preview row hides its date and progress. The icon is made INVISIBLE rather than
            // GONE so the bubble keeps its size while recording.
            if (message.isPreview) {
                holder.setVisibility(R.id.chat_item_date, View.GONE).setVisibility(R.id.chat_item_progress, View.GONE).setVisibility(R.id.chat_item_content_image, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.chat_item_content_image, View.VISIBLE);
            }

            // isDown is set while a remote clip is being fetched. It starts the shared pulse and
            // hides the icon and text, and clearing it restores them.
            if (!message.isPreview) {
                if (message.isDown) {
                    setAlphaAnimation(holder, true);
                } else {
                    setAlphaAnimation(holder, false);
                }
            }
        }
    }

    private void bindView_(MyHolder holder, Message message, int position) {

    }

    /**
     * Sizes the picture bubble from the image's stored dimensions, then loads the image. A local
     * file is used when the message still has imagePath; otherwise the image comes from the remote
     * URL.
     */
    private void bindView_PICTURE(final MyHolder holder, final Message message, final int position) {
        if (!message.isLeft) {
            holder.creatView(R.id.chat_item_fail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    repeatMessage(holder, position, message);
                }
            });
        }
        initImge(holder, message);
        CoverProgressImageView imageContent = (CoverProgressImageView) holder.creatView(R.id.item_image_content);

        // Any state other than -1 (sending) hides the progress bar at once. During sending,
        // loadImageWithUrl decides through shouldHideProcess.
        if (message.sendtype != -1) {
            imageContent.hideProgressBar();
        }

        ImLogger.logInfoTagged(TAG, "bindView_PICTURE() ");

        int width = message.imageWidth;
        int height = message.imageHeight;

        // When either stored dimension is 0 or missing, the layout params are left unchanged and
        // the view keeps whatever size it already had.
        if (width > 0 && height > 0) {
            int realHeight;
            int realWidth;
            // Oversized images are scaled down on their longer side. With maxWidth 450 and
            // maxHeight 300, an image of 900×300 becomes 450×150 (450·300/900). An image of
            // 200×600 becomes 100×300. Integer division drops fractions.
            if (height > maxHeight || width > maxWidth) {
                if (height <= width) {
                    // 宽图 以宽度缩放
                    realWidth = maxWidth;
                    realHeight = realWidth * height / width;
                } else {
                    // 长图 以高度缩放
                    realHeight = maxHeight;
                    realWidth = realHeight * width / height;
                }
            } else if (height < minHeight || width < minWidth) {
                if (height < width) {
                    realHeight = minHeight;
                    realWidth = realHeight * width / height;
                } else {
                    realWidth = minWidth;
                    realHeight = realWidth * height / width;
                }
            } else {
                realWidth = width;
                realHeight = height;
            }
            ViewGroup.LayoutParams layoutParams = imageContent.getLayoutParams();
            // Padding is added on top of the computed size so the image area itself gets realWidth
            // × realHeight, and the progress cover fits around it.
            layoutParams.height = realHeight + imageContent.getPaddingBottom() + imageContent.getPaddingTop();
            layoutParams.width = realWidth + imageContent.getPaddingLeft() + imageContent.getPaddingRight();
            imageContent.setLayoutParams(layoutParams);
        }

        // The sender's local file is shown first and the failure overlay is hidden. Without a
        // local path, the remote URL is the OSS server prefix joined to message.content.
        if (!TextUtils.isEmpty(message.imagePath)) {
            holder.creatView(R.id.im_item_image_failed).setVisibility(View.GONE);
            loadImageWithUrl(holder, mContext, Uri.fromFile(new File(message.imagePath)).toString(), imageContent, position, message);
        } else {
            loadImageWithUrl(holder, mContext,
                    OssServerManager.getInstance().getOssServerUrl() + message.content, imageContent, position, message);
        }
    }

    /**
     * 排队切换的二次确认
     */
    private void bindView_QUEUE_SWITCH_QUERY(final MyHolder holder, Message message, final int position) {

        // Builds the confirmation title by formatting a resource string with message.content.
        ImLogger.logInfoTagged(TAG, "bindView_QUEUE_SWITCH_QUERY() -> 进入 智能客服切换问询页面");

        String switchQueryTitle = String.format(mContext.getString(R.string.sdk_im_after_switch_may_need_queue_again), message.content);
        holder.setTvText(R.id.sdk_im_switch_confirm_title_tv, switchQueryTitle);

        // 分别对应 点击yes 和 点击no
        holder.creatView(R.id.system_switch_query_yes_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceChatItemSystemClickActionEvent event = new ServiceChatItemSystemClickActionEvent("service_queue_switch_query_yes");
                ImLogger.logInfoTagged(TAG, " 排队询问 二次确认 点击 yes = " + event);
                EventBus.getDefault().post(event);
            }
        });
        holder.creatView(R.id.system_switch_query_no_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceChatItemSystemClickActionEvent event = new ServiceChatItemSystemClickActionEvent("service_queue_switch_query_no");
                ImLogger.logInfoTagged(TAG, " 排队询问 二次确认 点击 no = " + event);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 智能客服的图文混合消息【1003】
     */
    private void bindView_SMART_SERVICE_MIX(MyHolder holder, Message message, int position) {
        // For type "1003", smartP2pContent must be non-null, because getDetail is called on it
        // directly.
        final SmartServiceP2pResponse.SmartP2pContent smartContent = message.smartP2pContent;
        ImLogger.logInfoTagged(TAG, " bindView_SMART_SERVICE_MIX() -> smartContent=" + smartContent);

        // 1、问题文字描述 （可能为空）
        if (TextUtils.isEmpty(smartContent.getDetail())) {
            holder.setVisibility(R.id.smart_item_content_tv, View.GONE);
        } else {
            holder.setVisibility(R.id.smart_item_content_tv, View.VISIBLE).setTvText(R.id.smart_item_content_tv, smartContent.getDetail());
        }

        // 问题描述里的链接点击时埋点
        TextView contentTv = (TextView) holder.creatView(R.id.smart_item_content_tv);
        // On a link tap in the description, the clicked text is split on ":". When that gives
        // exactly two parts, the second part is sent as param1 with the tracking event. For
        // example, "tel:12345" tracks "12345".
        LinkMovementMethodEx linkMovementMethodEx = new LinkMovementMethodEx(new LinkMovementMethodEx.LinkClickListener() {
            @Override
            public boolean onLinkClick(String phoneNum) {
                if (!TextUtils.isEmpty(phoneNum)) {
                    String[] phoneResult = phoneNum.split(":");
                    if (phoneResult != null) {
                        if (phoneResult.length == 2) {
                            HashMap<String, String> trackData = new HashMap<>();
                            trackData.put("param1", phoneResult[1]);
                            UXTrack.trackEventWithParams("E052301", null, trackData);
                        }
                    }
                }
                return false;
            }
        });
        contentTv.setMovementMethod(linkMovementMethodEx);

        // 2、问题超链接的标题 （可能为空）
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.creatView(R.id.smart_item_link_tv)
                .getLayoutParams();
        // The link title gets a 12 dp top gap only when the description above it is visible.
        // Without a description there is no gap.
        params.topMargin = SizeUtil.dpToPx(contentTv.getVisibility() == View.VISIBLE ? 12.0F : 0.0F);

        // A link is shown only when it has both a title and a URL. Tapping it posts the title and
        // URL together so a subscriber can open the page.
        if (!TextUtils.isEmpty(smartContent.getTitle()) && !TextUtils.isEmpty(smartContent.getUrl())) {
            holder.setVisibility(R.id.smart_item_link_tv, View.VISIBLE).setTvText(R.id.smart_item_link_tv,
                    smartContent.getTitle());
            holder.creatView(R.id.smart_item_link_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceChatItemSmartAnswerClickLinkEvent event =
                            new ServiceChatItemSmartAnswerClickLinkEvent(smartContent.getTitle(), smartContent.getUrl());
                    ImLogger.logInfoTagged(TAG, "推荐问题，点击 超链接 ->" + event);
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            holder.setVisibility(R.id.smart_item_link_tv, View.GONE);
        }

        final List<SmartServiceP2pResponse.SmartP2pContent.RecommendContent> recommendList = smartContent.getRecommendList();
        // 3、推荐问题列表及其标题
        if (recommendList == null || recommendList.size() == 0) {
            holder.setVisibility(R.id.smart_item_recommend_ll, View.GONE);
            holder.setVisibility(R.id.smart_item_recommend_title_tv, View.GONE);
        } else {
            holder.setVisibility(R.id.smart_item_recommend_ll, View.VISIBLE);

            //先隐藏 本列表里的所有条目
            holder.setVisibility(R.id.smart_item_recommend_0_tv, View.GONE);
            holder.setVisibility(R.id.smart_item_recommend_1_tv, View.GONE);
            holder.setVisibility(R.id.smart_item_recommend_2_tv, View.GONE);

            holder.setVisibility(R.id.smart_item_recommend_title_tv, View.VISIBLE);
            // Type "2" with a non-empty msg uses msg as the list title. Every other case uses the
            // default "you may want to ask" text.
            if (TextUtils.equals(smartContent.getType(), "1"))
                holder.setTvText(R.id.smart_item_recommend_title_tv, you_may_want_to_ask);
            else if (TextUtils.equals(smartContent.getType(), "2") && !TextUtils.isEmpty(smartContent.getMsg()))
                holder.setTvText(R.id.smart_item_recommend_title_tv, smartContent.getMsg());
            else
                holder.setTvText(R.id.smart_item_recommend_title_tv, you_may_want_to_ask);

        }
        // 从最后一个推荐问题依次向前填充
        if (!ListUtils.isEmpty(recommendList)) {
            // The switch has no breaks, so each case runs on into the ones below it. A size of 3
            // fills slots 2, 1 and 0, and a size of 1 fills only slot 0. A list longer than 3
            // matches no case, so the title shows over a list with every slot hidden.
            switch (recommendList.size()) {
                case 3:
                    holder.setTvText(R.id.smart_item_recommend_2_tv, recommendList.get(2).getName()).setVisibility(R.id.smart_item_recommend_2_tv, View.VISIBLE);
                    holder.creatView(R.id.smart_item_recommend_2_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The recommendation is read from recommendList when the tap happens.
                            // The event carries its id and name.
                            ServiceChatItemSmartAnswerClickRecommendEvent event = new ServiceChatItemSmartAnswerClickRecommendEvent(recommendList.get(2).getId(), recommendList.get(2).getName());
                            ImLogger.logInfoTagged(TAG, " 点击 推荐问题列表 第3个 -> " + event);
                            EventBus.getDefault().post(event);
                        }
                    });
                case 2:
                    holder.setTvText(R.id.smart_item_recommend_1_tv, recommendList.get(1).getName()).setVisibility(R.id.smart_item_recommend_1_tv, View.VISIBLE);

                    holder.creatView(R.id.smart_item_recommend_1_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceChatItemSmartAnswerClickRecommendEvent event = new ServiceChatItemSmartAnswerClickRecommendEvent(recommendList.get(1).getId(), recommendList.get(1).getName());
                            ImLogger.logInfoTagged(TAG, " 点击 推荐问题列表 第2个 -> " + event);
                            EventBus.getDefault().post(event);
                        }
                    });
                case 1:
                    holder.setTvText(R.id.smart_item_recommend_0_tv, recommendList.get(0).getName()).setVisibility(R.id.smart_item_recommend_0_tv, View.VISIBLE);
                    holder.creatView(R.id.smart_item_recommend_0_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceChatItemSmartAnswerClickRecommendEvent event = new ServiceChatItemSmartAnswerClickRecommendEvent(recommendList.get(0).getId(), recommendList.get(0).getName());
                            ImLogger.logInfoTagged(TAG, " 点击 推荐问题列表 第1个 -> " + event);
                            EventBus.getDefault().post(event);
                        }
                    });
            }
        }

        // The smart-answer rating block is shown only when the message carries rating data.
        // Without it the block is GONE.
        if (message.smartEvaluateMessageData != null) {
            SmartEvaluateView smartEvaluateView = (SmartEvaluateView) holder.creatView(R.id.smartEvaluateView);
            smartEvaluateView.setData(message.smartEvaluateMessageData);
            holder.creatView(R.id.smartEvaluateView).setVisibility(View.VISIBLE);
        } else {
            holder.creatView(R.id.smartEvaluateView).setVisibility(View.GONE);
        }
    }

    /**
     * 人工服务评价的ui显示
     */
    private void bindView_HUMAN_SERVICE_EVALUATE(MyHolder holder, Message message, int position){
        // The whole message is passed to HumanEvaluateView, which draws the rating UI from it.
        HumanEvaluateView evaluateView = (HumanEvaluateView) holder.creatView(R.id.human_evaluate_view);
        evaluateView.setData(message);
    }


    /**
     * 加载超链接类型消息内容
     */
    private void bindView_HYPER_LINK(MyHolder holder, Message message, int position){
        // Parses message.content as HTML once. The result is stored in message.hyperLinkSpan, so
        // later binds of the same message reuse it and skip parsing.
        initImge(holder,message);

        final TextView hyperLinkTv = (TextView) holder.creatView(R.id.smart_item_content_tv);
        SpannableStringBuilder spanned = message.hyperLinkSpan;
        if (spanned != null) { // 复用上一次解析的spanned
            hyperLinkTv.setText(spanned);
            hyperLinkTv.setMovementMethod(LinkMovementMethod.getInstance());
            return;
        }
        // FROM_HTML_MODE_COMPACT exists only from API 24. Older devices use the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            hyperLinkTv.setText(Html.fromHtml(message.content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            hyperLinkTv.setText(Html.fromHtml(message.content));
        }

        hyperLinkTv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = hyperLinkTv.getText();
        // Every span in the parsed text is removed, which also drops HTML styling. Each link is
        // then added back as a ClickableSpan plus a color span over the same range, so taps go to
        // processHyperLink and not to the system URL handling. If the text is not a Spannable,
        // nothing is cached and the next bind parses again.
        if (text instanceof Spannable) {
            final Spannable spannable = (Spannable) text;
            URLSpan[] urlSpans = spannable.getSpans(0, text.length(), URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            for (final URLSpan urlSpan : urlSpans) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        processHyperLink(urlSpan.getURL());
                    }
                };
                //为link设置点击效果和颜色
                int linkStart = spannable.getSpanStart(urlSpan);
                int linkEnd = spannable.getSpanEnd(urlSpan);
                style.setSpan(clickableSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(CommonUtil.getContext().getResources().getColor(
                        R.color.sdk_im_green_3f7efd)), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A transparent highlight removes the default colored flash on a tapped link.
            hyperLinkTv.setHighlightColor(CommonUtil.getContext().getResources().getColor(
                    R.color.sdk_im_transparent));
            hyperLinkTv.setText(style);
            message.hyperLinkSpan = style;
        }
    }

    /**
     * 智能客服的纯文本消息【1002】
     */
    private void bindView_SMART_SERVICE_ONLY_TEXT(MyHolder holder, Message message, int position) {
        // Type "1002" only sets the text. Width limits and the date header are handled by the
        // shared steps in bindView.
        holder.setTvText(R.id.smart_item_content_tv, message.content);
    }

    /**
     * 智能客服 选择业务类型【1101】
     */
    private void bindView_SMART_SERVICE_SELECT_BUSINESS_TYPE(MyHolder holder, final Message message, final int position) {
        // 时间戳
        setTime(holder, message);

        // 业务类型的Recycler View
        RecyclerView recyclerView = (RecyclerView) holder.creatView(R.id.selectBusinessTypeGridview);
        // A new GridLayoutManager is set on every bind. The spacing decoration is added only when
        // none exists, because a recycled RecyclerView would otherwise stack another decoration on
        // each bind.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 1,
                    mContext.getResources().getColor(R.color.im_color_e7e7e8), false));
        }
        final SelectBusinessTypeGridAdapter selectBusinessTypeGridAdapter;
        ArrayList<SmartServiceSelectBusinessTypeResponse> businessTypeSelectList = message.BusinessTypeSelectList;
        if (businessTypeSelectList != null && businessTypeSelectList.size() > 0) {
            // A new grid adapter is built on each bind. Its expanded flag comes from the message,
            // so the expanded state survives recycling and only the message holds it.
            selectBusinessTypeGridAdapter = new SelectBusinessTypeGridAdapter(mContext, businessTypeSelectList, R.layout.sdk_im_grid_item_select_business_type_default);
            selectBusinessTypeGridAdapter.setExpanded(message.isBizExpanded());
            recyclerView.setAdapter(selectBusinessTypeGridAdapter);
        } else {
            selectBusinessTypeGridAdapter = null;
            recyclerView.setAdapter(null);
        }

        final View ivExpend = holder.creatView(R.id.iv_expend);
        // The expand arrow appears only when there are more than 6 business types and the list is
        // collapsed. With 7 collapsed items it shows; with 6 it does not.
        if (businessTypeSelectList != null && businessTypeSelectList.size() > 6 && !message.isBizExpanded()) {
            ivExpend.setVisibility(View.VISIBLE);
        } else {
            ivExpend.setVisibility(View.GONE);
        }
        ivExpend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding needs an adapter; with an empty list the tap does nothing. The flag is
                // written to both the adapter and the message, and the activity is asked to scroll
                // so the taller grid fits.
                if (selectBusinessTypeGridAdapter != null) {
                    selectBusinessTypeGridAdapter.setExpanded(true);
                    message.setBizExpanded(true);
                    ivExpend.setVisibility(View.GONE);
                    if (mActivity instanceof CustomerServiceIMActivity) {
                        ((CustomerServiceIMActivity) mActivity).smoothFitContent();
                    }
                }
            }
        });



        // The order block appears only when the message carries an order. Its adapter is reused
        // after the first bind and holds exactly that one order, cleared and re-added each time.
        View orderAreaLl = holder.creatView(R.id.ll_select_order);
        if (message.getIMOrder() == null) {
            orderAreaLl.setVisibility(View.GONE);
        } else {
            orderAreaLl.setVisibility(View.VISIBLE);
            //订单,只展示单个订单
            RecyclerView rvOrder = (RecyclerView) holder.creatView(R.id.rv_select_order);
            rvOrder.setLayoutManager(new LinearLayoutManager(mContext));
            OrderListAdapter orderListAdapter;
            if (rvOrder.getAdapter() == null) {
                orderListAdapter = new OrderListAdapter(mContext);
                orderListAdapter.add(message.getIMOrder());
                rvOrder.setAdapter(orderListAdapter);
            } else {
                orderListAdapter = (OrderListAdapter) rvOrder.getAdapter();
                orderListAdapter.clear();
                orderListAdapter.add(message.getIMOrder());
            }
            // Sending the order posts a business-type event that contains only the order, then
            // records a tracking event with the app type.
            holder.creatView(R.id.tv_send_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmartServiceSelectBusinessTypeResponse selectedBusinessType = new SmartServiceSelectBusinessTypeResponse();
                    selectedBusinessType.setImOrder(message.getIMOrder());
                    EventBus.getDefault().post(new ServiceChatItemSelectBusinessTypeEvent(selectedBusinessType));
                    Map<String, String> params = new HashMap<>();
                    params.put("param1", BasicInfoManager.getInstance().getAppType());

                    UXTrack.trackEventWithParams("E050606", null, params);

                }
            });
            // "Change order" is visible only when more orders exist. Tapping it records the
            // order's biz and number and opens OrderListActivity for a result.
            holder.creatView(R.id.tv_change_order).setVisibility(message.isHasMoreOrder() ? View.VISIBLE : View.GONE);
            holder.creatView(R.id.tv_change_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("param1", message.getIMOrder().getBiz()+"");
                    params.put("param2", message.getIMOrder().getOrderNo());
                    params.put("param3",BasicInfoManager.getInstance().getAppType());
                    UXTrack.trackEventWithParams("E050607", null, params);
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    mActivity.startActivityForResult(intent, 10012);
                }
            });
        }
    }

    /**
     * 会话结束的系统消息
     */
    private void bindView_SYSTEM_END_TALK(MyHolder holder, Message message, int position) {
        // The reconnect button works only when the host is a CustomerServiceIMActivity. Under any
        // other host the tap does nothing.
        setTime(holder, message);

        holder.creatView(R.id.tv_im_select_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof CustomerServiceIMActivity) {
                    ((CustomerServiceIMActivity) mActivity).onItemReconnect();
                }
            }
        });

        // mixModeBusyStatusSelectConfig must be non-null for types "20" and "-2". It decides
        // whether the option to switch to smart service is shown.
        if (message.mixModeBusyStatusSelectConfig.isShowSmartService()) {
            holder.creatView(R.id.autoSwithSmartServiceTv).setVisibility(View.VISIBLE);
        } else {
            holder.creatView(R.id.autoSwithSmartServiceTv).setVisibility(View.GONE);
        }
    }


    /**
     * 坐席工号【-3】
     */
    private void bindView_SYSTEM_JOB_NUMBER(MyHolder holder, Message message, int position) {
        setTime(holder, message);
        // The content of a type "-3" message is shown as-is in the job-number line under the date.
        TextView jobNumberTv = (TextView) holder.creatView(R.id.im_item_chat_date_job_no);
        jobNumberTv.setText(message.content);

    }

    /**
     * 系统消息【12】
     */
    private void bindView_SYSTEM_OFFLINE(MyHolder holder, Message message, int position) {
        setTime(holder, message);
        // The click setters check whether each option is visible. They run after refreshUi so they
        // see the visibility state that refreshUi leaves.
        MixModeBusyStatusSelectView imStaffOfflineSelectView = (MixModeBusyStatusSelectView) holder.creatView(R.id.imStaffOfflineSelectView);

        // update ui 状态
        imStaffOfflineSelectView.refreshUi(message.mixModeBusyStatusSelectConfig);
        // set 选项的点击事件
        setSystemItemSelectSelfClick(imStaffOfflineSelectView);
        setSystemItemSelectSmartClick(imStaffOfflineSelectView);
    }

    /**
     * 排队【18】
     */
    private void bindView_SYSTEM_QUEUE(MyHolder holder, Message message, int position) {
        setTime(holder, message);

        // 排队人数提示
        TextView tvQueueNum = (TextView) holder.creatView(R.id.tv_im_queue_num);
        // Builds HTML with the queue count in color. message.content holds the count written by
        // updateQueue.
        StringBuilder format = new StringBuilder();
        if (TextUtils.isEmpty(message.serviceVipRightDesc)) {
            format.append("当前排队 <span style='color: #00BB2C;'>");
            format.append(message.content);
            format.append("</span>  人，请稍候");
        } else {
            // A custom description must contain "{rank}". If it does not, indexOf returns -1 and
            // substring(0, -1) throws. For example, "Ahead of you: {rank}" with content "3"
            // becomes "Ahead of you: " followed by a colored 3.
            String serviceVipRightTemp = message.serviceVipRightDesc;
            final String flag = "{rank}";
            int index = serviceVipRightTemp.indexOf(flag);
            format.append(serviceVipRightTemp.substring(0, index));
            format.append("<span style='color:#00BB2C;'>");
            format.append(message.content);
            format.append("</span>");
            format.append(serviceVipRightTemp.substring(index + flag.length()));

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvQueueNum.setText(Html.fromHtml(format.toString(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvQueueNum.setText(Html.fromHtml(format.toString()));
        }


        MixModeBusyStatusSelectView imQueueSelectView = (MixModeBusyStatusSelectView) holder.creatView(R.id.imQueueSelectView);
        // update ui 状态
        imQueueSelectView.refreshUi(message.mixModeBusyStatusSelectConfig);
        // set 选项的点击事件（包括文字颜色）
        TextView mSelfTv = imQueueSelectView.mSelfTv;
        TextView mSmartTv = imQueueSelectView.mSmartTv;

        // The listeners keep this SystemQueueItemSelectTextState instance. Changes to its fields
        // are seen when the option is tapped, but the colors change only on the next bind, and
        // queueTextState must be non-null.
        final SystemQueueItemSelectTextState textState = message.queueTextState;
        if (mSelfTv.getVisibility() == View.VISIBLE) {
            if (textState.isSelfTextEnable()) {
                mSelfTv.setTextColor(queueTextEnableColor);
            } else {
                mSelfTv.setTextColor(queueTextDisableColor);
            }
            mSelfTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled option still receives taps, but returns before posting, so only
                    // enabled options send "service_queue_select_self" or
                    // "service_queue_select_smart".
                    if (!textState.isSelfTextEnable()) {
                        ImLogger.logInfoTagged(TAG, " 点击 客服排队 System状态中， 选择 自助服务 , 但是被拦截了");
                        return;
                    }
                    ServiceChatItemSystemClickActionEvent event = new ServiceChatItemSystemClickActionEvent("service_queue_select_self");
                    ImLogger.logInfoTagged(TAG, " 点击 客服排队 System状态中， 选择 自助服务 =" + event);
                    EventBus.getDefault().post(event);
                }
            });
        }

        if (mSmartTv.getVisibility() == View.VISIBLE) {
            if (textState.isSmartTextEnable()) {
                mSmartTv.setTextColor(queueTextEnableColor);
            } else {
                mSmartTv.setTextColor(queueTextDisableColor);
            }
            mSmartTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textState.isSmartTextEnable()) {
                        ImLogger.logInfoTagged(TAG, " 点击 客服排队 System状态中， 选择 智能客服， 但是被拦截了");
                        return;
                    }
                    ServiceChatItemSystemClickActionEvent event = new ServiceChatItemSystemClickActionEvent("service_queue_select_smart");
                    ImLogger.logInfoTagged(TAG, " 点击 客服排队 System状态中， 选择 智能客服 =" + event);
                    EventBus.getDefault().post(event);
                }
            });
        }

    }

    /**
     * 坐席繁忙【21】
     */
    private void bindView_SYSTEM_SERVICE_BUSY(MyHolder holder, Message message, int position) {
        // Same flow as the offline row: refresh the options first, then wire the ones left
        // visible. The events use the same "service_select_*" action strings.
        setTime(holder, message);

        MixModeBusyStatusSelectView staffBusyStatusSelectView = (MixModeBusyStatusSelectView) holder.creatView(R.id.imStaffBusySelectView);
        // update ui 状态
        staffBusyStatusSelectView.refreshUi(message.mixModeBusyStatusSelectConfig);
        // set 选项的点击事件
        setSystemItemSelectSmartClick(staffBusyStatusSelectView);
        setSystemItemSelectSelfClick(staffBusyStatusSelectView);
    }


    /**
     * 处理不存在 敏感词的消息内容
     */
    private void bindView_deal_no_sensitive(MyHolder holder, Message message, int position) {
        // Only own messages show a send status. sendtype -1 shows progress, except for pictures,
        // whose progress is drawn on the image. 1 and 2 show the read or unread label, 3 shows the
        // failure icon, and any other value hides all three.
        if (!message.isLeft) {
            //判断自己发送出去的消息状态
            switch (message.sendtype) {
                case 2: //未读
                    holder.setVisibility(R.id.chat_item_progress, View.GONE).setVisibility(R.id.tv_message_read, View.VISIBLE).setVisibility(R.id.chat_item_fail, View.GONE)
                            .setTvText(R.id.tv_message_read, holder.context.getString(R.string.im_un_read)).setTextColor(R.id.tv_message_read, holder.context.getResources().getColor(R.color.im_color_22c655));
                    break;
                case 1: //已读
                    holder.setVisibility(R.id.chat_item_progress, View.GONE).setVisibility(R.id.tv_message_read, View.VISIBLE).setVisibility(R.id.chat_item_fail, View.GONE)
                            .setTvText(R.id.tv_message_read, holder.context.getString(R.string.im_read)).setTextColor(R.id.tv_message_read, holder.context.getResources().getColor(R.color.im_read));
                    break;
                case -1://消息发送中
                    // 图片消息不显示进度
                    if (message.messageType.equals("1")) {
                        holder.setVisibility(R.id.chat_item_progress, View.GONE);
                    } else {
                        holder.setVisibility(R.id.chat_item_progress, View.VISIBLE);
                    }

                    holder.setVisibility(R.id.chat_item_fail, View.GONE).setVisibility(R.id.tv_message_read, View.GONE);
                    break;
                case 3: //消息发送失败
                    holder.setVisibility(R.id.chat_item_progress, View.GONE).setVisibility(R.id.tv_message_read, View.GONE).setVisibility(R.id.chat_item_fail, View.VISIBLE);
                    // A failed message registers chat_item_fail again, so tapping it goes to the
                    // resend branch of onItermChildClick.
                    addOnItermChildClickListener(this, R.id.chat_item_fail);
                    break;
                default:
                    holder.setVisibility(R.id.chat_item_progress, View.GONE).setVisibility(R.id.tv_message_read, View.GONE).setVisibility(R.id.chat_item_fail, View.GONE);
                    break;
            }
            //该类型消息不显示已读和未读的标识
            if (TextUtils.equals(message.messageType, "1004")) {
                holder.setVisibility(R.id.tv_message_read, View.GONE);
            }
            //隐藏敏感词的标示并设置背景
            switch (message.messageType) {
                case "0":
                case "1004":
                    holder.setVisibility(R.id.tv_im_Sensitive, View.GONE);
                    holder.setBgRes(R.id.chat_item_layout_content, R.drawable.sdk_im_imbg_g);
                    break;
                case "2":
                    holder.setVisibility(R.id.tv_im_Sensitive, View.GONE);
                    holder.setBgRes(R.id.chat_item_layout_content, R.drawable.sdk_im_imbg_g);
                    break;
                case "-1000":
                    holder.setBgRes(R.id.chat_item_layout_content, R.drawable.sdk_im_imbg_g_tap);
                    break;
            }
        }
        // 对方的消息
        else {
            // Incoming messages have no status views, only the bubble background for types "0",
            // "2" and "-1000".
            switch (message.messageType) {
                case "0":
                    holder.setBgRes(R.id.chat_item_layout_content, R.drawable.sdk_im_imbg);
                    break;
                case "2":
                    holder.setBgRes(R.id.chat_item_layout_content, R.drawable.sdk_im_imbg);
                    break;
                case "-1000":
                    holder.setBgRes(R.id.chat_item_layout_content, R.drawable.sdk_im_imbg_tap);
                    break;
            }
        }

    }

    /**
     * Records the link tap first, then lets Router.routeTo decide whether navigateTo is called. A
     * false result, or an exception from either call, ends in urlNotSupport, so a bad link shows a
     * toast instead of crashing.
     */
    private void processHyperLink(String url){
        Map<String,String> data = new HashMap<>();
        data.put("param1","2");//客服消息链接
        data.put("param2",url);
        UXTrack.trackEventWithParams("E052202",null,data);
        try{
            if(belvivo.sdk.router.Router.routeTo(url)){
                belvivo.sdk.router.Router.navigateTo(url);
            }else {
                urlNotSupport(url);
            }
        }catch (Exception e){
            urlNotSupport(url);
        }
    }

    /**
     * Records the rejected URL and tells the user the link is wrong.
     */
    private void urlNotSupport(String url){
        Map<String,String> data = new HashMap<>();

        data.put("param1",url);//客服消息链接
        UXTrack.trackEventWithParams("F000134",null,data);

        com.belvivo.im.imui.dialog.ImToast.showToast("链接不正确，请与客服确认");
    }

    /**
     * Does nothing when the self-service option is not visible, so a hidden option never gets a
     * listener from this bind.
     */
    private void setSystemItemSelectSelfClick(MixModeBusyStatusSelectView selectView) {
        if (selectView.mSelfTv.getVisibility() != View.VISIBLE) {
            return;
        }
        selectView.mSelfTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceChatItemSystemClickActionEvent event = new ServiceChatItemSystemClickActionEvent("service_select_self");
                ImLogger.logInfoTagged(TAG, " setSystemItemSelectSelfClick(), 点击 选择 自助服务的操作 -> " + event);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Same as the self-service setter, for the smart option. It posts "service_select_smart".
     */
    private void setSystemItemSelectSmartClick(MixModeBusyStatusSelectView selectView) {
        if (selectView.mSmartTv.getVisibility() != View.VISIBLE) {
            return;
        }
        selectView.mSmartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceChatItemSystemClickActionEvent event = new ServiceChatItemSystemClickActionEvent("service_select_smart");
                ImLogger.logInfoTagged(TAG, " setSystemItemSelectSmartClick(), 点击 选择 智能客服小乔 -> " + event);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * rawOffset shifts the UTC milliseconds to local clock time, so dividing by ONEDAY gives local
     * day numbers. If today is day 19000 and the message is from day 18999, diffDay is -1 and the
     * yesterday prefix is used. getRawOffset leaves out daylight-saving time.
     */
    private void setTime(MyHolder holder, Message msg) {
        // 按本地时区计算消息日期与今天相差的天数
        String time = "";
        int rawOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        int diffDay = (int) ((msg.time + rawOffset) / ONEDAY - (System.currentTimeMillis() + rawOffset) / ONEDAY);
        // Only -2, -1 and 0 produce short text. Older dates, and future ones with a positive
        // diffDay, leave time empty and fall back to the full year-month-day format below.
        switch (diffDay) {
            case -2:
                time = mContext.getString(R.string.sdk_im_the_day_after_yesterday_with_space) + DateUtil.format(msg.time, "HH:mm");
                break;
            case -1:
                time = mContext.getString(R.string.sdk_im_yesterday_with_space) + DateUtil.format(msg.time, "HH:mm");
                break;
            case 0:
                time = DateUtil.format(msg.time, "HH:mm");
                break;
        }

        if (TextUtils.isEmpty(time)) {
            holder.setTvText(R.id.chat_item_date, DateUtil.format(msg.time, "yyyy年MM月dd日 HH:mm"));
        } else {
            holder.setTvText(R.id.chat_item_date, time);
        }
    }

    /**
     * Stops the frame animation before switching to the static icon, so an animation left on a
     * recycled view does not keep running.
     */
    private void pauseLeftVoice(ImageView imageView) {
        ViewUtils.abortAnimation(imageView);
        imageView.setImageResource(R.drawable.sdk_im_icon_voice_gray_3);
    }

    private void pauseRightVoice(ImageView imageView) {
        ViewUtils.abortAnimation(imageView);
        imageView.setImageResource(R.drawable.sdk_im_icon_voice_1);
    }

    /**
     * The animated drawable must be set before startVoicePlayAnimation, which starts the animation
     * on the image view's current drawable.
     */
    private void playLeftVoice(ImageView imageView) {
        imageView.setImageResource(R.drawable.sdk_im_anim_voice_play_left);
        ViewUtils.startVoicePlayAnimation(imageView);
    }

    private void playRightVoice(ImageView imageView) {
        imageView.setImageResource(R.drawable.sdk_im_anim_voice_play_right);
        ViewUtils.startVoicePlayAnimation(imageView);
    }

    /**
     * One AlphaAnimation is created lazily and shared by every row. It fades between 50 % and 100
     * % opacity over 600 ms and repeats without end until clearAnimation.
     */
    private void setAlphaAnimation(MyHolder holder, boolean isDown) {
        if (animation == null) {
            animation = new AlphaAnimation(0.5f, 1.0f);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(imInterpolator);
            animation.setDuration(600);
        }

        // While a clip downloads, the icon and duration text are hidden as INVISIBLE so the bubble
        // keeps its size while it pulses.
        if (isDown) {
            holder.setVisibility(R.id.chat_item_content_image, View.INVISIBLE).setVisibility(R.id.smart_item_content_tv, View.INVISIBLE)
                    .creatView(R.id.chat_item_layout_content).startAnimation(animation);
        } else {
            holder.setVisibility(R.id.chat_item_content_image, View.VISIBLE).setVisibility(R.id.smart_item_content_tv, View.VISIBLE)
                    .creatView(R.id.chat_item_layout_content).clearAnimation();
        }
    }

    /**
     * Loads a picture into the cover view and drives the progress bar and failure overlay through
     * the load callbacks. Left images are pinned to the start edge and right images to the end
     * edge.
     */
    private void loadImageWithUrl(final MyHolder holder, Context context, String url, final CoverProgressImageView imageView, final int position, final Message picMsg) {
        ImLogger.logInfoTagged(TAG, "loadImageWithUrl() ->   url= " + url);
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        scaleType = picMsg.isLeft ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END;
        UXImageHelper.RequestBuilder builder = UXImageHelper.createBuilder(imageView.getImageView());
        builder.setUrl(url);

        builder.setScaleType(scaleType);
        builder.setLoadListener(new UXImageHelper.LoadListener() {
            @Override
            public void onStart(String url) {
                ImLogger.logInfoTagged(TAG, "loadImageWithUxImage() ->    onStart = ");
                // The progress bar appears as soon as loading starts, even for images already
                // sent. onLoaded or onFailed hides it.
                imageView.showProgressBar();
            }

            @Override
            public void onLoaded(String url, Bitmap drawable, Animatable animatable) {
                ImLogger.logInfoTagged(TAG, "loadImageWithUxImage() ->    onLoaded = ");
                holder.creatView(R.id.im_item_image_failed).setVisibility(View.GONE);
                // The image is marked ready before the hide check, so for a message that is not
                // sending, shouldHideProcess then returns true.
                processImageResourceReady(picMsg);

                if (shouldHideProcess(picMsg)) {
                    imageView.hideProgressBar();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                ImLogger.logError(TAG, "loadImageWithUxImage() ->    onFailed = ");
                // isImageDownloadException lets onItermChildClick retry: tapping a failed picture
                // rebinds the row, which loads it again.
                picMsg.isImageDownloadException = true;
                if (throwable != null)
                    throwable.printStackTrace();

                picMsg.isImageReady = false;
                imageView.hideProgressBar();
                holder.creatView(R.id.im_item_image_failed).setVisibility(View.VISIBLE);
            }
        });

        builder.show();
    }

    /**
     * 校验 本地图片的发送状态，只要不是正在发送状态中就隐藏进度条
     *
     * @param message -- 相关联的图片消息对象
     * @return true：已经上传成功或已加载完成  false：本地图片在上传阶段
     */
    private boolean shouldHideProcess(Message message) {
        // True for null, for an uploaded image, or for a ready image that is not sending. A local
        // image still uploading (sendtype -1, not uploaded) keeps its progress bar.
        return message == null || message.isImageUploaded || (message.sendtype != -1 && message.isImageReady);
    }

    private void processImageResourceReady(final Message uxImageMsg) {
        if (uxImageMsg == null)
            return;
        // Images still sending are never marked ready. Their preview is allowed only through the
        // local file check in onItermChildClick.
        if (uxImageMsg.sendtype != -1) {
            uxImageMsg.isImageReady = true;
        }
    }

    /**
     * 设置头像
     */
    private void initImge(MyHolder holder, Message message) {
        // An incoming message with a rounded avatar view gets the fixed service portrait with
        // square corners and returns early. Own messages, and incoming ones without a round view,
        // continue below.
        if (message.isLeft) {
            View avatarView = holder.creatView(R.id.smart_item_avatar_iv);
            if (avatarView instanceof UXRoundImageView) {
                ((UXRoundImageView) avatarView).setCircle(false);
                ((ImageView) avatarView).setImageResource(R.drawable.sdk_im_portrait_human_service);
                return;
            }
        }


        // The user-type check picks the placeholder shown while message.url loads: the passenger
        // portrait for PASSENGER_1 and the driver portrait for any other value. The avatar view
        // must be a UXImageView for the cast below.
        String utype = "" + BasicInfoManager.getInstance().getUtype();
        int portraitId = 0;
        if (utype.equals(UserIdentityTypeEnum.PASSENGER_1.value + "")) {
            portraitId = R.drawable.sdk_im_passenger;
        } else {
            portraitId = R.drawable.sdk_im_driver;
        }
        UXImageView avatarView = (UXImageView) holder.creatView(R.id.smart_item_avatar_iv);
        if (avatarView instanceof UXRoundImageView) {
            ((UXRoundImageView) avatarView).setCircle(true);
        }

        UXImageHelper.RequestBuilder builder = UXImageHelper.createBuilder(avatarView);
        builder.setLoadingResId(portraitId);
        builder.setUrl(message.url);
        builder.setCircleCrop();
        builder.show();
    }

    /**
     * Returns the first index whose msgId matches. It returns 0 both for a match at the first row
     * and for no match or an empty list. Every row's msgId must be non-null.
     */
    private int getChangePosition(String msgId) {
        if (mDatas == null || mDatas.size() < 1)
            return 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).msgId.equals(msgId)) {
                return i;
            }
        }
        return 0;
    }

    private void hasSensitive(MyHolder holder, Message message) {
        if (mWith == 0) {
            DeviceUtil.init(holder.context);
            mWith = DeviceUtil.getWidth();
        }
        TextView smartItemContentTv = (TextView) holder.creatView(R.id.smart_item_content_tv);
        // Compares the bubble text width, measured with its padding, against the marker text width
        // to decide how far the marker is pushed right.
        int nomal_dimen = (int) smartItemContentTv.getPaint().measureText(message.content) + smartItemContentTv.getPaddingRight() + smartItemContentTv.getPaddingLeft();
        int sensitiveTvWidth = (int) ((TextView) holder.creatView(R.id.tv_im_Sensitive)).getPaint().measureText(holder.context.getString(R.string.im_Sensitive));
        if (nomal_dimen > sensitiveTvWidth) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.creatView(R.id.tv_im_Sensitive).getLayoutParams();
            int diff = nomal_dimen - sensitiveTvWidth;
            // Example: if mWith is 1080, the marker is 120 px and dpToPx gives 330 for 110 dp, the
            // threshold is 630. If the text is 400 px wide, diff is 280, so the margin is 280 plus
            // 60 dp. A diff above 630 is capped at mWith minus 73 dp minus the marker width.
            if (diff > mWith - SizeUtil.dpToPx(110.0F, holder.context) - sensitiveTvWidth) {
                layoutParams.rightMargin = mWith - SizeUtil.dpToPx(73.0F, holder.context) - sensitiveTvWidth;
            } else {
                layoutParams.rightMargin = diff + (SizeUtil.dpToPx(60.0F, holder.context));
            }
            holder.creatView(R.id.tv_im_Sensitive).setLayoutParams(layoutParams);
        } else {
            // When the text is no wider than the marker, a fixed 53 dp margin is used.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.creatView(R.id.tv_im_Sensitive).getLayoutParams();
            layoutParams.rightMargin = SizeUtil.dpToPx(53.0F, holder.context);
            holder.creatView(R.id.tv_im_Sensitive).setLayoutParams(layoutParams);
        }
        holder.setVisibility(R.id.tv_im_Sensitive, View.VISIBLE);
    }

    /**
     * Shows the sending state right away and sets sendtype to -1, so a rebind before the activity
     * answers still shows progress.
     */
    private void repeatMessage(MyHolder holder, int position, Message message) {
        holder.setVisibility(R.id.chat_item_progress, View.VISIBLE).setVisibility(R.id.chat_item_fail, View.GONE).setVisibility(R.id.tv_message_read, View.GONE);
        message.sendtype = -1;
        mActivity.repeatMessage(message);
    }

    /**
     * 排队时状态的改变
     *
     * @param lineNumber 排队长度
     */
    public void updateQueue(int lineNumber) {
        // Only the last row and the one before it are checked for a queue row ("18"). A queue row
        // further up is not updated. For example, a lineNumber of 5 is stored as "5" and that row
        // is redrawn.
        if (mDatas == null || mDatas.size() < 1) {
            return;
        }
        if (mDatas.get(mDatas.size() - 1).messageType.equals("18")) {
            mDatas.get(mDatas.size() - 1).content = String.valueOf(lineNumber);
            notifyItemChanged(mDatas.size() - 1);
        } else if (mDatas.size() >= 2 && mDatas.get(mDatas.size() - 2).messageType.equals("18")) {
            mDatas.get(mDatas.size() - 2).content = String.valueOf(lineNumber);
            notifyItemChanged(mDatas.size() - 2);
        }
    }

    public boolean isLastSelectBusinessTypeShow() {
        if (mDatas == null || mDatas.size() < 1) {
            return false;
        }
        // True when the newest row is the business-type selector ("1101").
        return mDatas.get(mDatas.size() - 1).messageType.equals("1101");
    }

    /**
     * Needs at least two rows. True when the row just before the newest is a queue row ("18").
     */
    public boolean isPenultQueueShow() {
        if (mDatas == null || mDatas.size() < 2) {
            return false;
        }
        return mDatas.get(mDatas.size() - 2).messageType.equals("18");
    }

    public boolean isLastQueueSwitchQueryShow() {
        if (mDatas == null || mDatas.size() < 1) {
            return false;
        }
        return mDatas.get(mDatas.size() - 1).messageType.equals("1100");
    }

    public boolean isQueueShown() {
        if (mDatas == null || mDatas.size() < 1) {
            return false;
        }
        return mDatas.get(mDatas.size() - 1).messageType.equals("18");
    }

    public int getQueueViewPosition() {
        return getDataTypePosition("18");
    }

    public int getQueueSwitchQueryViewPosition() {
        return getDataTypePosition("1100");
    }

    /**
     * Scans from the end, so the last matching row's index is returned. Returns -1 for an empty
     * list, an empty type or no match.
     */
    public int getDataTypePosition(String msgType) {
        if (mDatas == null || mDatas.size() < 1)
            return -1;
        if (!TextUtils.isEmpty(msgType)) {
            for (int i = mDatas.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(msgType, mDatas.get(i).messageType)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 条目子控件的点击回调
     */
    @Override
    public void onItermChildClick(final MyHolder holder, View view, int position) {
        LogFacade.info(TAG, "onItemChildClick");
        // Same steps as repeatMessage, but the message is read from mDatas at the tapped position.
        if (view.getId() == R.id.chat_item_fail) {//重发
            holder.setVisibility(R.id.chat_item_progress, View.VISIBLE).setVisibility(R.id.chat_item_fail, View.GONE).setVisibility(R.id.tv_message_read, View.GONE);
            mDatas.get(position).sendtype = -1;
            mActivity.repeatMessage(mDatas.get(position));
        } else if (view.getId() == R.id.chat_item_layout_content) {//语音点击事件
            // View types 4 and 5 are voice rows, left and right according to the comments further
            // down. canPlayVoice can block playback, and the user gets a toast saying to wait.
            if (holder.getItemViewType() == 4 || holder.getItemViewType() == 5) {
                if (!ConversationImHepler.canPlayVoice(mDatas.get(position))) {
                    ImToast.showToast(mContext.getString(R.string.sdk_im_please_wait_system_voice_end_try_again));
                    return;
                }
                final String path = mDatas.get(position).voicePath;
                // A cached clip plays directly with listener. Otherwise the remote URL is needed.
                // If the OSS server URL is empty, the tap only starts refreshOssUrl, and the user
                // has to tap again once it is ready.
                if (AudioCacheUtil.isCached(path)) {
                    audioPlayer.play(mDatas.get(position).msgId, path, position, listener);
                    return;
                } else {
                    if (TextUtils.isEmpty(OssServerManager.getInstance().getOssServerUrl())) {
                        OssServerManager.getInstance().refreshOssUrl();
                        return;
                    }
                    // The download pulse starts only when the remote clip is not cached yet.
                    // isDown is stored on the message so a rebind keeps the pulse.
                    if (!AudioCacheUtil.isCached(OssServerManager.getInstance().getOssServerUrl() + mDatas.get(position).content)) {
                        mDatas.get(position).isDown = true;
                        setAlphaAnimation(holder, true);
                    }

                    // Tapping an incoming voice message sends a read receipt through the activity.
                    if (mDatas.get(position).isLeft) {
                        mActivity.sendRead(mDatas.get(position));
                    }

                    // The callbacks look up the tapped message's current index in mDatas when they
                    // fire, not the position argument they receive.
                    final int realPos = holder.getLayoutPosition();
                    final Message voiceMsg = mDatas.get(position);
                    audioPlayer.play(mDatas.get(position).msgId, OssServerManager.getInstance().getOssServerUrl()
                            + mDatas.get(position).content, position, new AudioPlayer.OnCompletionListener() {
                        @Override
                        public void onAbort(String id, int position) {
                            // realPos is used only in this log line.
                            ImLogger.logInfoTagged(TAG, "[onAbort]" + realPos);
                            voiceMsg.isDown = false;
                            setAlphaAnimation(holder, false);
                            notifyVoicePlaying(id, voiceMsg, false);
                        }

                        @Override
                        public void onCompletion(String id, String path, int position) {
                            ImLogger.logInfoTagged(TAG, "msgId:" + id + "   path:" + path);
                            try {
                                // The row may no longer exist when playback completes, so the
                                // message itself is updated.
                                voiceMsg.isDown = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            setAlphaAnimation(holder, false);
                            notifyVoicePlaying(id, voiceMsg, false);
                        }

                        @Override
                        public void onError(String id, String path, final int errCode, final int position) {
                            ImLogger.logError(TAG, "onError code:" + errCode);
                            ImToast.showToast("语音文件下载失败，请重试");

                            voiceMsg.isDown = false;
                            setAlphaAnimation(holder, false);
                            notifyVoicePlaying(id, voiceMsg, false);
                        }

                        @Override
                        public void onStart(String id, String path, int position) {
                            // Playback start ends the download pulse and marks the message
                            // playing. Abort, completion and error all clear the pulse and mark it
                            // not playing.
                            voiceMsg.isDown = false;
                            setAlphaAnimation(holder, false);
                            notifyVoicePlaying(id, voiceMsg, true);
                        }
                    });
                }
            }
        } else if (view.getId() == R.id.chat_item_content_image) {
            if (holder.getItemViewType() == 4) { // 左语音
            } else if (holder.getItemViewType() == 5) {//右语音
            }
        } else if (view.getId() == R.id.item_image_content) {
            final Message message = mDatas.get(position);
            // A picture can be previewed when it has finished loading from the server with no
            // local path, or when its local file still exists. Otherwise, a failed download is
            // retried.
            if ((message.isImageReady && TextUtils.isEmpty(message.imagePath))
                    || (!TextUtils.isEmpty(message.imagePath) && new File(message.imagePath).exists())) {
                final List<ImageInfo> list = new ArrayList<>();
                int index = 0;
                boolean isNeed = false;
                // Every type "1" message goes into the preview list, in list order. index counts
                // the images before the tapped one: with images at rows 2, 5 and 9, tapping row 5
                // gives a list of 3 and index 1.
                for (final Message msg : mDatas) {
                    if (TextUtils.equals("1", msg.messageType)) {
                        list.add(new ImageInfo(OssServerManager.getInstance().getOssServerUrl() + msg.content, msg.imagePath, msg.imageWidth, msg.imageHeight));
                        if (message.equals(msg)) {
                            isNeed = true;
                        }
                        if (!isNeed) {
                            index++;
                        }
                    }
                }
                ImagePreview.getInstance().setActivity(mActivity)
                        .setImageInfoList(list)
                        .setShowIndicator(false)
                        .setShowDownButton(true)
                        .setIndex(index).start();
            } else if (mDatas.get(position).isImageDownloadException) {
                // Clearing isImageReady and rebinding runs bindView_PICTURE again, which calls
                // loadImageWithUrl again.
                mDatas.get(position).isImageReady = false;
                ImLogger.logInfoTagged(TAG, "【重新下载图片】");
                notifyItemChanged(position);
            }
        }
    }

    private void notifyVoicePlaying(String id, Message voiceMsg, boolean playing) {
        // The index is looked up by object, so a message that moved or was removed since playback
        // began is handled correctly. A missing message is skipped and
        // setMsgIsPlayingStatusAndNotify is not called.
        int pos = mDatas.indexOf(voiceMsg);
        if (pos >= 0) {
            setMsgIsPlayingStatusAndNotify(id, pos, playing);
        }
    }

    /**
     * 停止播放语音
     */
    public void releaseAudioPlayer() {
        // Stops any clip that is playing, for example when the screen is closed.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    //录音时停止语音播放
    public void stopPlayProxy() {
        // Stops playback while recording, through the player's recording-specific stop.
        if (audioPlayer != null) {
            audioPlayer.stopPlayWhileRecording();
        }
    }

    /**
     * 上传图片失败 刷新界面
     */
    public void uploadImageFailed(String msgId) {
        // Marks the first message with this msgId as failed (sendtype 3) and rebinds it, so
        // bindView_deal_no_sensitive shows the resend icon.
        if (mDatas == null || mDatas.isEmpty())
            return;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).msgId != null && mDatas.get(i).msgId.equals(msgId)) {
                mDatas.get(i).sendtype = 3;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Remembers which row is the recording preview. Adding it to mDatas is left to the caller.
     */
    public void setPreViewItem(Message message) {
        mPreviewMessage = message;
    }

    public void removePreView() {
        // Removes the row only when it is still in the list and still flagged as a preview.
        // Otherwise the reference is kept.
        if (mPreviewMessage != null && mDatas != null) {
            int index = mDatas.indexOf(mPreviewMessage);
            if (index >= 0 && mPreviewMessage.isPreview) {
                notifyItemChanged(index);
                mDatas.remove(index);
                notifyItemRemoved(index);
                mPreviewMessage = null;
            }
        }
    }

    public void removeSystemView() {
        if (mDatas == null || mDatas.size() < 1)
            return;
        // Removing through the iterator avoids ConcurrentModificationException. A full
        // notifyDataSetChanged follows because several rows may have gone.
        Iterator<Message> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            Message next = iterator.next();
            if (isSystemView(next.messageType))
                iterator.remove();
        }
        notifyDataSetChanged();
    }

    private boolean isSystemView(String messageType) {
        // Matches "1100", "1101" and "-2", plus any numeric type from 4 to 29. So "12", "13",
        // "18", "20" and "21" are removed, while "0", "1", "2", "-3", "-4" and "1002" are kept. A
        // non-numeric, non-empty type makes Integer.valueOf throw NumberFormatException.
        return TextUtils.equals("1100", messageType)
                || TextUtils.equals("1101", messageType)
                || TextUtils.equals("-2", messageType)
                || (!TextUtils.isEmpty(messageType) && Integer.valueOf(messageType) > 3 && Integer.valueOf(messageType) < 30);
    }

    /**
     * Returns the row set by setPreViewItem. This is null after removePreView has taken the row
     * out.
     */
    public Message getPreViewItem() {
        return mPreviewMessage;
    }
}
