/*
 * Binds each chat message row to its views and handles taps inside rows. bindView picks a per-type
 * binder from messageType: "2" voice, "1" picture, "-5" walk guide, "9" system prompt, "1005"
 * multi-reply, and anything else as plain text. It then applies the send-status indicators for the
 * user's own messages, the bubble width and background, the date separator, and the voice fade
 * state. Tap handling resends failed messages, plays voice through the shared AudioPlayer while a
 * fade shows the download, and opens a preview over every picture message in the list. All paths
 * read and mutate the shared mDatas list, the two sVIP flags, a single lazily created
 * AlphaAnimation, and the tracked recording-preview message.
 */
package com.belvivo.im.imui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.DateUtil;
import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.uximage.UXImageView;
import belvivo.sdk.uximage.UXImageHelper;

import com.belvivo.im.R;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.constant.UserIdentityTypeEnum;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.event.ImMutliReplyClickEvent;
import com.belvivo.im.imui.event.SystemPromptClickEvent;
import com.belvivo.im.imui.preview.ImageInfo;
import com.belvivo.im.imui.preview.ImagePreview;
import com.belvivo.im.imui.ui.BaseActivity;
import com.belvivo.im.imui.ui.ConversationActivity;
import com.belvivo.im.imui.util.AudioCacheUtil;
import com.belvivo.im.imui.util.AudioPlayer;
import com.belvivo.im.imui.util.ConversationImHepler;
import com.belvivo.im.imui.util.LocaleUtil;
import com.belvivo.im.imui.util.OssServerManager;
import com.belvivo.im.imui.util.ViewUtils;
import com.belvivo.im.imui.view.CoverProgressImageView;
import com.belvivo.im.imui.view.ImInterpolator;
import com.belvivo.im.websocket.BasicInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Row layouts and the holder API come from the ImAdapter and BaseAdapter superclasses; this class
 * registers itself as their child-click listener for the content bubble and the two image views.
 */
public class ChatAdapter extends ImAdapter implements BaseAdapter.OnItermChildClickListener {

    private final static String TAG = "ChatAdapter";
    /**
     * Gap in milliseconds (900000) after which a row shows its own date separator; see the
     * comparison in bindView.
     */
    private long showTime = 15 * 60 * 1000; //15分钟
    /**
     * Milliseconds per day (86400000), used by setTime to turn timestamps into whole-day indexes.
     */
    private long ONEDAY = 24 * 60 * 60 * 1000;
    /**
     * Display width in pixels, read once at construction and passed to ViewUtils.adapterVoiceWidth
     * to size voice bubbles.
     */
    private int screenWidth;
    private BaseActivity mActivity;
    private AlphaAnimation animation;
    /**
     * Message currently shown as a recording preview row; set from outside through setPreViewItem
     * and cleared by removePreView.
     */
    private Message mPreviewMessage = null;
    /**
     * Device width from DeviceUtil, filled lazily on the first bind or sensitive-label layout
     * while it is still 0; used to cap text and label widths.
     */
    private int mWith;

    /**
     * sVIP styling flags for the received (left) and sent (right) side, set together by
     * setSVipTag; they choose text colours, bubble backgrounds, voice icons and avatar badges.
     */
    private boolean isLeftSVipTag = false;
    private boolean isRightSVipTag = false;

    private ImInterpolator imInterpolator = new ImInterpolator();
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();

    /**
     * Pixel bounds for picture thumbnails, converted from 100dp, 150dp, 25dp and 37dp in the
     * constructor; bindView_picture scales images into this range.
     */
    private int maxHeight, maxWidth, minHeight, minWidth;

    public ChatAdapter(BaseActivity activity, ArrayList<Message> mDatas, int left_type) {
        super(activity, mDatas, left_type);
        mActivity = activity;
        initScreen(activity);
        // Child clicks on these three view ids reach onItermChildClick below; the failure icon
        // gets its own click listener in the bind methods.
        addOnItermChildClickListener(this, R.id.chat_item_layout_content);
        addOnItermChildClickListener(this, R.id.chat_item_content_image);
        addOnItermChildClickListener(this, R.id.item_image_content);
        maxHeight = SizeUtil.dpToPx(100,activity);
        maxWidth = SizeUtil.dpToPx(150,activity);
        minHeight = SizeUtil.dpToPx(25,activity);
        minWidth = SizeUtil.dpToPx(37,activity);
    }

    /**
     * Reads the default display's width in pixels once; screenWidth is not refreshed later, for
     * example after rotation.
     */
    private void initScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        screenWidth = disp.getWidth();
    }

    @Override
    public void onItermChildClick(MyHolder holder, View childView, int position) {
        LogFacade.info(TAG, "onItermChildClick");

        // Failure icon: switch the row back to its sending look, mark the message as sending (-1)
        // and ask the activity to resend it, the same steps as repeatMessage.
        if (childView.getId() == R.id.chat_item_fail) {
            holder.setVisibility(R.id.chat_item_progress, View.VISIBLE)
                    .setVisibility(R.id.chat_item_fail, View.GONE)
                    .setVisibility(R.id.tv_message_read, View.GONE);
            mDatas.get(position).sendtype = -1;
            mActivity.repeatMessage(mDatas.get(position));

        } else if (childView.getId() == R.id.chat_item_layout_content) {

            // 如果是音频文件(本人)

            if (holder.getItemViewType() == 4 || holder.getItemViewType() == 5) {
                // Playback is refused with a toast while ConversationImHepler reports that another
                // voice must finish first.
                if(!ConversationImHepler.canPlayVoice(mDatas.get(position))){
                    ImToast.showToast(LocaleUtil.getLocalContext(mContext).getString(R.string.sdk_im_please_wait_system_voice_end_try_again));
                    return;
                }
                String url = mDatas.get(position).voicePath;
                // A voice file already cached at voicePath plays at once, with no read receipt and
                // no download fade.
                if (AudioCacheUtil.isCached(url)) {
                    ImLogger.logInfoTagged(TAG, "[播放本人语音] url=" + url);
                    audioPlayer.play(mDatas.get(position).msgId, url, position, listener);
                    return;
                }

                // Without an OSS base URL the remote path cannot be built, so a refresh is
                // requested and this tap does nothing more; the user has to tap again once the URL
                // is known.
                if(TextUtils.isEmpty(OssServerManager.getInstance().getOssServerUrl())){
                    OssServerManager.getInstance().refreshOssUrl();
                    return;
                }

                // The fade only starts when the remote file is not cached yet; isDown lets a
                // rebind of this row keep the fade going (see the end of bindView).
                if (!AudioCacheUtil.isCached(OssServerManager.getInstance().getOssServerUrl() + mDatas.get(position).content)) {
                    mDatas.get(position).isDown = true;
                    setAlphaAnimation(holder, true);
                }


                // Tapping a received voice message reports it as read through the activity before
                // playback starts.
                if ((mDatas.get(position)).isLeft) {
                    mActivity.sendRead(mDatas.get(position));
                }
                // playMsg is the tapped message. The player callbacks look up its current row,
                // not their own position argument, to update the item.
                final Message playMsg = mDatas.get(position);
                // The remote location is the OSS base URL plus the message content, the same key
                // that was checked in the cache above.
                audioPlayer.play(mDatas.get(position).msgId, OssServerManager.getInstance().getOssServerUrl() + mDatas.get(position).content, position, new AudioPlayer.OnCompletionListener() {
                    @Override
                    public void onStart(String msgId, String path, int position) {

                        // Playback has begun, so the download fade stops and the row is redrawn in
                        // the playing state.
                        playMsg.isDown = false;
                        setAlphaAnimation(holder, false);
                        // indexOf returns -1 once the message has left mDatas, and then no row is
                        // updated.
                        int realPos = mDatas.indexOf(playMsg);
                        if (realPos >= 0) {
                            setMsgIsPlayingStatusAndNotify(msgId, realPos, true);
                        }
                    }

                    @Override
                    public void onCompletion(String msgId, String path, int position) {
                        ImLogger.logInfoTagged(TAG, "msgId:" + msgId + "   path:" + path);
                        // The try keeps completion handling going if the message cannot be
                        // updated.
                        try {
                            playMsg.isDown = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Completion, error and abort all reset isDown, stop the fade and clear
                        // the playing flag the same way, so the row never stays faded or animated.
                        setAlphaAnimation(holder, false);
                        int realPos = mDatas.indexOf(playMsg);
                        if (realPos >= 0) {
                            setMsgIsPlayingStatusAndNotify(msgId, realPos, false);
                        }
                    }

                    @Override
                    public void onError(String msgId, String path, int errCode, int position) {

                        ImLogger.logError(TAG, "onError code:" + errCode);
                        // The toast text is fixed here and not loaded from string resources.
                        ImToast.showToast("语音文件下载失败，请重试");
                        playMsg.isDown = false;
                        setAlphaAnimation(holder, false);
                        int realPos = mDatas.indexOf(playMsg);
                        if (realPos >= 0) {
                            setMsgIsPlayingStatusAndNotify(msgId, realPos, false);
                        }

                    }

                    @Override
                    public void onAbort(String msgId, int position) {
                        // Abort, for example when another message starts or playback is stopped,
                        // only resets state and shows no message.
                        int realPos = mDatas.indexOf(playMsg);
                        ImLogger.logInfoTagged(TAG, "[onAbort]" + realPos);
                        playMsg.isDown = false;
                        setAlphaAnimation(holder, false);
                        if (realPos >= 0) {
                            setMsgIsPlayingStatusAndNotify(msgId, realPos, false);
                        }

                    }
                });
            }
        } else if (childView.getId() == R.id.chat_item_content_image) {
            if (holder.getItemViewType() != 4) {
                holder.getItemViewType();
            }
        } else if (childView.getId() == R.id.item_image_content) {

            Message message = mDatas.get(position);
            // A preview opens when the image is marked ready and has no local path (it came from
            // the network), or when its local file still exists on disk.
            if ((message.isImageReady && TextUtils.isEmpty(message.imagePath))
                    || (!TextUtils.isEmpty(message.imagePath) && new File(message.imagePath).exists())) {
                // Builds the preview list from every picture message ("1") in order, each with its
                // OSS URL and local path. index counts the pictures before the tapped one: for
                // types [1, 0, 1(tapped), 1] the list holds 3 images and index ends at 1.
                List<ImageInfo> list = new ArrayList<>();
                int index = 0;
                boolean hasFind = false;
                for(Message item :  mDatas){
                    if(TextUtils.equals("1",item.messageType)){
                        //遍历集合数据，只显示消息类型为图片的信息
                        list.add(new ImageInfo(OssServerManager.getInstance().getOssServerUrl() + item.content,item.imagePath,item.imageWidth,item.imageHeight));
                        if(message.equals(item)){
                            hasFind = true;
                        }
                        if(!hasFind) {
                            index++;
                        }
                    }
                }
                ImagePreview.getInstance().setActivity(mActivity).setImageInfoList(list).setShowIndicator(false).setShowDownButton(true).setIndex(index).start();
            } else if (mDatas.get(position).isImageDownloadException) {
                mDatas.get(position).isImageReady = false;
                ImLogger.logInfoTagged(TAG, "【重新下载图片】");
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public void bindView(final MyHolder holder, final Message t, final int position) {


        // Placeholder loading rows get no binding at all: no status, date or layout.
        if (t.isLoading) {
            return;
        }
        if (t.messageType.equals("2")) {
            bindView_voice(holder, t, position);
        }else if(t.messageType.equals("1")){
            bindView_picture(holder, t, position);
        }else if(t.messageType.equals("-5")){
            bindView_walk_guide(holder, t, position);
        }else if(t.messageType.equals("9")){
            ImLogger.logInfoTagged(TAG, "进入 系统提示 消息 ");
            bindView_system_prompt(holder, t, position);
        }else if(t.messageType.equals("1005")){
            bindView_text_multi_reply(holder, t, position);
        }else {
            // Plain-text path: own messages get a resend handler on the failure icon, then text,
            // side-specific colour and avatar.
            if(!t.isLeft){
                holder.creatView(R.id.chat_item_fail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repeatMessage(holder,position, t);
                    }
                });
            }

            holder.setTvText(R.id.smart_item_content_tv, t.content);
            // sVIP colour wins on either side when that side's flag is set; otherwise received
            // text is dark and sent text is white.
            if ((t.isLeft && isLeftSVipTag) || (!t.isLeft && isRightSVipTag)) {
                holder.setTextColor(R.id.smart_item_content_tv, mContext.getResources().getColor(R.color.im_color_622b0f));
            } else if (t.isLeft) {
                holder.setTextColor(R.id.smart_item_content_tv, mContext.getResources().getColor(R.color.im_quick_text_ff28282d));
            } else {
                holder.setTextColor(R.id.smart_item_content_tv, mContext.getResources().getColor(R.color.im_white));
            }

            updateAvatar(holder, t);
        }


        // 发送状态
        if (t.hasSensitive) {

            holder.setVisibility(R.id.chat_item_progress, View.GONE)
                    .setVisibility(R.id.chat_item_fail, View.GONE)
                    .setVisibility(R.id.tv_message_read, View.GONE);
            hasSensitive(holder, t);

        } else {
            // Send status is shown only for the user's own messages. sendtype -1 means sending, 2
            // delivered and unread, 1 read, 3 failed; any other value hides all three indicators.
            if (!t.isLeft) {

                switch (t.sendtype) {
                    case -1:

                        // Pictures hide the row spinner while sending because bindView_picture
                        // leaves the image view's own progress bar visible while sendtype is -1.
                        if (t.messageType.equals("1")) {
                            //图片发送中
                            holder.setVisibility(R.id.chat_item_progress, View.GONE);
                        } else {
                            holder.setVisibility(R.id.chat_item_progress, View.VISIBLE);
                        }

                        holder.setVisibility(R.id.chat_item_fail, View.GONE)
                                .setVisibility(R.id.tv_message_read, View.GONE);

                        break;

                    case 2:
                        holder.setVisibility(R.id.chat_item_progress, View.GONE)
                                .setVisibility(R.id.tv_message_read, View.VISIBLE)
                                .setVisibility(R.id.chat_item_fail, View.GONE)
                                .setTvText(R.id.tv_message_read, LocaleUtil.getLocalContext(holder.context).getString(R.string.im_un_read))
                                .setTextColor(R.id.tv_message_read, holder.context.getResources().getColor(isRightSVipTag ? R.color.im_color_622b0f : R.color.im_color_22c655));
                        break;

                    case 1:
                        holder.setVisibility(R.id.chat_item_progress, View.GONE)
                                .setVisibility(R.id.tv_message_read, View.VISIBLE)
                                .setVisibility(R.id.chat_item_fail, View.GONE)
                                .setTvText(R.id.tv_message_read, LocaleUtil.getLocalContext(holder.context).getString(R.string.im_read))
                                .setTextColor(R.id.tv_message_read, holder.context.getResources().getColor(R.color.im_read));
                        break;
                    case 3:
                        holder.setVisibility(R.id.chat_item_progress, View.GONE)
                                .setVisibility(R.id.tv_message_read, View.GONE)
                                .setVisibility(R.id.chat_item_fail, View.VISIBLE);
                        break;

                    default:
                        holder.setVisibility(R.id.chat_item_progress, View.GONE)
                                .setVisibility(R.id.tv_message_read, View.GONE)
                                .setVisibility(R.id.chat_item_fail, View.GONE);
                        break;

                }
                // For text and voice messages that are not flagged, the sensitive label is hidden
                // again so a recycled row does not keep it; other types are left as they were.
                switch (t.messageType) {
                    case "0":
                    case "2":
                        holder.setVisibility(R.id.tv_im_Sensitive, View.GONE);
                        break;
                }
            }
        }
        // content view 宽度位置长度自适应
        if (mWith == 0) {
            DeviceUtil.init(holder.context);
            mWith = DeviceUtil.getWidth();
        }


        // A voice bubble's width grows with its duration through ViewUtils.adapterVoiceWidth;
        // plain text is instead capped at the device width minus 110dp.
        if (t.messageType.equals("2")) {

            ViewGroup.LayoutParams para2 = holder.creatView(R.id.smart_item_content_tv).getLayoutParams();
            para2.width = ViewUtils.adapterVoiceWidth(mActivity, screenWidth, t.voiceInterval);
            para2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.creatView(R.id.smart_item_content_tv).setLayoutParams(para2);

            LogFacade.info(TAG, "is visi:" + ((holder.creatView(R.id.chat_item_content_image).getVisibility() == View.VISIBLE)));
        } else if (t.messageType.equals("0")) {


            ((TextView) holder.creatView(R.id.smart_item_content_tv)).setMaxWidth(mWith - SizeUtil.dpToPx(110, holder.context));
        }

        View layoutContent = holder.creatView(R.id.chat_item_layout_content);
        // Pictures have no bubble background; every other type gets the left or right bubble, in
        // its sVIP variant when that side's flag is set.
        if (layoutContent != null && !t.messageType.equals("1")) {
            if (t.isLeft) {
                holder.setBgRes(R.id.chat_item_layout_content, isLeftSVipTag ? R.drawable.sdk_im_chat_left_svip_bg : R.drawable.sdk_im_chat_left_bg);
            } else {
                holder.setBgRes(R.id.chat_item_layout_content, isRightSVipTag ? R.drawable.sdk_im_chat_right_svip_bg : R.drawable.sdk_im_chat_right_bg);
            }
            if(t.messageType.equals("1005")){
                // Multi-reply bubbles get 16dp left and 12dp right padding with no vertical
                // padding; SizeUtil.dpToPx is called here without a context.
                layoutContent.setPadding(SizeUtil.dpToPx(16), 0, SizeUtil.dpToPx(12), 0);
            }
        }

        if (position == 0) {
            setTime(holder, t);
            // The first row always shows its date, then goes on to the voice visibility and fade
            // handling at the end of this method.
            holder.setVisibility(R.id.chat_item_date, View.VISIBLE).creatView(R.id.chat_item_date);
        } else {
            int previous = position - 1;
            if (previous <= 0) {
                previous = 0;
            }

            // The separator shows when this message is more than showTime later than the one
            // before it: 16 minutes apart shows a date, exactly 15 minutes apart does not.
            if (t.time - mDatas.get(previous).time > showTime) {
                holder.setVisibility(R.id.chat_item_date, View.VISIBLE).creatView(R.id.chat_item_date);
                setTime(holder, t);
            } else {
                holder.setVisibility(R.id.chat_item_date, View.GONE);
            }

        }


        if (t.messageType.equals("2")) {

            // A recording preview row hides its date, spinner and play icon; the icon keeps its
            // space (INVISIBLE) so the bubble width does not change.
            if (t.isPreview) {

                holder.setVisibility(R.id.chat_item_date, View.GONE)
                        .setVisibility(R.id.chat_item_progress, View.GONE)
                        .setVisibility(R.id.chat_item_content_image, View.INVISIBLE);

            } else {
                holder.setVisibility(R.id.chat_item_content_image, View.VISIBLE);
            }

            // 控制播放动画显示的
            if (!t.isPreview) {
                //是否下载完成，
                //true 状态正在加载
                if (t.isDown) {
                    setAlphaAnimation(holder, true);
                } else {
                    setAlphaAnimation(holder, false);
                }
            }
        }
    }

    /**
     * Returns the index of the first message whose msgId equals the given id. It returns 0 when
     * the list is null or empty and also when nothing matches, the same value as a match in the
     * first row.
     */
    private int getChangePosition(String msgId) {
        if (mDatas == null || mDatas.size() < 1)
            return 0;
        else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).msgId.equals(msgId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Resend from the failure icon: spinner on, failure and read views off, sendtype set back to
     * -1, then the activity sends the message again.
     */
    private void repeatMessage(MyHolder holder, int position, Message message) {
        holder.setVisibility(R.id.chat_item_progress, View.VISIBLE)
                .setVisibility(R.id.chat_item_fail, View.GONE)
                .setVisibility(R.id.tv_message_read, View.GONE);
        message.sendtype = -1;
        mActivity.repeatMessage(message);
    }

    /**
     * Stops the icon animation and shows the still speaker frame; the order matters because the
     * static resource replaces the animated drawable.
     */
    private void pauseRightVoice(ImageView iv) {
        ViewUtils.abortAnimation(iv);
        iv.setImageResource(isRightSVipTag ? R.drawable.sdk_im_icon_voice_1_vip:R.drawable.sdk_im_icon_voice_1);

    }

    private void pauseLeftVoice(ImageView iv) {
        ViewUtils.abortAnimation(iv);
        iv.setImageResource(isLeftSVipTag ? R.drawable.sdk_im_icon_voice_gray_3_vip:R.drawable.sdk_im_icon_voice_gray_3);
    }

    /**
     * Sets the animated drawable first so that ViewUtils.startVoicePlayAnimation has a drawable to
     * start.
     */
    private void playRightVoice(ImageView iv) {
        iv.setImageResource(isRightSVipTag ? R.drawable.sdk_im_anim_voice_play_right_vip:R.drawable.sdk_im_anim_voice_play_right);
        ViewUtils.startVoicePlayAnimation(iv);

    }

    private void playLeftVoice(ImageView iv) {
        iv.setImageResource(isLeftSVipTag ? R.drawable.sdk_im_anim_voice_play_left_vip:R.drawable.sdk_im_anim_voice_play_left);
        ViewUtils.startVoicePlayAnimation(iv);
    }

    /**
     * Stops any playback, for example when the screen goes away.
     */
    public void releaseAudioPlayer() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * alpha动画开始和停止
     */
    private void setAlphaAnimation(MyHolder holder, boolean isAnimationStart) {
        // One AlphaAnimation is shared by every row. It fades from 0.5 to 1.0 over 600 ms and
        // repeats without end until cleared.
        if (animation == null) {
            animation = new AlphaAnimation(0.5f, 1.0f);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(imInterpolator);
            animation.setDuration(600);
        }
        // While fading, the play icon and duration text are hidden (INVISIBLE keeps their space)
        // so only the pulsing bubble shows; stopping shows them again and clears the animation.
        if (isAnimationStart) {
            holder.setVisibility(R.id.chat_item_content_image, View.INVISIBLE)
                    .setVisibility(R.id.smart_item_content_tv, View.INVISIBLE)
                    .creatView(R.id.chat_item_layout_content)
                    .startAnimation(animation);
        } else {
            holder.setVisibility(R.id.chat_item_content_image, View.VISIBLE)
                    .setVisibility(R.id.smart_item_content_tv, View.VISIBLE)
                    .creatView(R.id.chat_item_layout_content)
                    .clearAnimation();
        }

    }

    /**
     * Places the sensitive label under the text by setting its right margin from the measured
     * widths. Example with mWith 1080 at density 3 (110dp=330, 60dp=180): label width 120 and text
     * width plus padding 400 give a difference of 280, which is under the limit 1080-330-120=630,
     * so the margin is 280+180=460.
     */
    private void hasSensitive(MyHolder holder, Message t) {
        if (mWith == 0) {
            DeviceUtil.init(holder.context);
            mWith = DeviceUtil.getWidth();
        }
        TextView textView = (TextView) holder.creatView(R.id.smart_item_content_tv);
        int contentSpacingWidth = (int) textView.getPaint().measureText(t.content) + textView.getPaddingRight() + textView.getPaddingLeft();
        int contentWidth = (int) (((TextView) holder.creatView(R.id.tv_im_Sensitive)).getPaint().measureText(LocaleUtil.getLocalContext(holder.context).getString(R.string.im_Sensitive)));
        if (contentSpacingWidth > contentWidth) {
            LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) holder.creatView(R.id.tv_im_Sensitive).getLayoutParams();
            // When the width difference passes the available space, the margin is fixed at the
            // device width minus 73dp minus the label width instead of growing with the text.
            if ((contentSpacingWidth - contentWidth) > mWith - SizeUtil.dpToPx(110, holder.context) - contentWidth) {
                para1.rightMargin = mWith - SizeUtil.dpToPx(73, holder.context) - contentWidth;
            } else {
                para1.rightMargin = (contentSpacingWidth - contentWidth) + SizeUtil.dpToPx(60, holder.context);
            }
            holder.creatView(R.id.tv_im_Sensitive).setLayoutParams(para1);
        } else {
            LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) holder.creatView(R.id.tv_im_Sensitive).getLayoutParams();
            // Text no wider than the label gets a fixed 53dp margin.
            para1.rightMargin = SizeUtil.dpToPx(53, holder.context);
            holder.creatView(R.id.tv_im_Sensitive).setLayoutParams(para1);
        }
        holder.setVisibility(R.id.tv_im_Sensitive, View.VISIBLE);
    }

    /**
     * Finds how many local days apart now and the message are by adding the zone's raw offset
     * (which leaves out daylight saving) and dividing by ONEDAY. Example: a message from yesterday
     * gives xTime -1 and the yesterday prefix plus HH:mm.
     */
    private void setTime(MyHolder holder, Message t) {
        Calendar cal = Calendar.getInstance();
        TimeZone zone = cal.getTimeZone();
        int rawOffset = zone.getRawOffset();
        long days = (System.currentTimeMillis() + rawOffset) / ONEDAY;
        Long time = (t.time + rawOffset) / (ONEDAY);
        int xTime = (int) (time - days);
        String dayTimeText = "";

        // Only -2, -1 and 0 have short forms; older messages and any dated after today fall back
        // to the full date and time pattern.
        switch (xTime) {
            case -2:
                dayTimeText = LocaleUtil.getLocalContext(mContext).getString(R.string.sdk_im_the_day_after_yesterday_with_space) + DateUtil.format(t.time, "HH:mm");
                break;
            case -1:
                dayTimeText = LocaleUtil.getLocalContext(mContext).getString(R.string.sdk_im_yesterday_with_space) + DateUtil.format(t.time, "HH:mm");
                break;
            case 0:
                dayTimeText = DateUtil.format(t.time, "HH:mm");
                break;
        }
        if (TextUtils.isEmpty(dayTimeText)) {
            holder.setTvText(R.id.chat_item_date, DateUtil.format(t.time, "yyyy年MM月dd日 HH:mm"));
        } else {
            holder.setTvText(R.id.chat_item_date, dayTimeText);
        }
    }

    public Message getPreViewItem() {
        return mPreviewMessage;
    }

    public void setPreViewItem(Message message) {
        mPreviewMessage = message;
    }

    /**
     * Only acts while the tracked message is still in the list and still flagged isPreview;
     * otherwise mPreviewMessage is kept. It notifies a change, removes the item, then notifies the
     * removal at the same index.
     */
    public void removePreView() {
        if (mPreviewMessage != null && mDatas != null) {
            int num = mDatas.indexOf(mPreviewMessage);
            if(num >= 0 && mPreviewMessage.isPreview) {
                notifyItemChanged(num);
                mDatas.remove(num);
                notifyItemRemoved(num);
                mPreviewMessage = null;
            }
        }
    }

    /**
     * Delegates to the player's stopPlayWhileRecording, so any playing voice stops when the user
     * starts recording.
     */
    public void stopPlayProxy() {
        if (audioPlayer != null) {
            audioPlayer.stopPlayWhileRecording();
        }
    }

    /**
     * The adapter is redrawn only when at least one flag is on; turning both off does not redraw
     * rows already bound, which pick up the change on their next bind.
     */
    public void setSVipTag(boolean isLeftOrderSVip, boolean isRightOrderSVip) {
        isLeftSVipTag = isLeftOrderSVip;
        isRightSVipTag = isRightOrderSVip;
        if (isLeftSVipTag || isRightSVipTag) {
            notifyDataSetChanged();
        }
    }

    private void updateAvatar(MyHolder holder, Message t) {
        //对方头像地址为空时使用对方默认头像地址
        if(TextUtils.isEmpty(t.url) && t.isLeft ){
            t.url = mActivity.mOtherUrl;
        }

        int placeholderResId = R.drawable.sdk_im_passenger;
        // Placeholders depend on the user type: for PASSENGER_1 the other side gets the driver
        // image and the user the passenger image; for any other type they are swapped.
        if(BasicInfoManager.getInstance().getUtype() == UserIdentityTypeEnum.PASSENGER_1.value){
            if(t.isLeft){
                placeholderResId = R.drawable.sdk_im_driver;
            }else {
                placeholderResId = R.drawable.sdk_im_passenger;
            }
        }else {
            if(t.isLeft){
                placeholderResId = R.drawable.sdk_im_passenger;
            }else {
                placeholderResId = R.drawable.sdk_im_driver;
            }
        }


        UXImageHelper.RequestBuilder builder = UXImageHelper.createBuilder((UXImageView) holder.creatView(R.id.smart_item_avatar_iv));
        builder.setPlaceholderResId(placeholderResId);
        builder.setUrl(t.url);
        builder.setCircleCrop();

        builder.show();

        // The sVIP ring and tag on the avatar follow the flag for that row's side.
        if ((t.isLeft && isLeftSVipTag) || (!t.isLeft && isRightSVipTag)) {
            holder.setVisibility(R.id.iv_item_avatar_svip_circle, View.VISIBLE);
            holder.setVisibility(R.id.iv_item_avatar_svip_tag, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_item_avatar_svip_circle, View.GONE);
            holder.setVisibility(R.id.iv_item_avatar_svip_tag, View.GONE);
        }
    }

    private void bindView_voice(final MyHolder holder,final Message t, final int position) {

        if(!t.isLeft){
            holder.creatView(R.id.chat_item_fail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    repeatMessage(holder,position, t);
                }
            });
        }

        updateAvatar(holder, t);

        // A recording preview pulses with the recording alpha animation, is sized as a 5-second
        // voice and shows no text. A real voice shows its duration followed by a quote mark, and
        // any animation left on a recycled bubble is cancelled.
        if (t.isPreview) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.sdk_imo_anim_recording_alpha);
            if (imInterpolator == null) {
                imInterpolator = new ImInterpolator();
            }
            alphaAnimation.setInterpolator(imInterpolator);

            ViewGroup.LayoutParams para2 = holder.creatView(R.id.smart_item_content_tv).getLayoutParams();
            para2.width = ViewUtils.adapterVoiceWidth(mActivity, screenWidth, 5L);
            para2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.creatView(R.id.smart_item_content_tv).setLayoutParams(para2);
            holder.creatView(R.id.chat_item_layout_content).startAnimation(alphaAnimation);
            holder.setTvText(R.id.smart_item_content_tv, "");

        } else {
            holder.setTvText(R.id.smart_item_content_tv, t.voiceInterval + "\"");
            View view = holder.creatView(R.id.chat_item_layout_content);
            if(view != null) {
                if(view.getAnimation() != null){
                    if(view.getAnimation().hasStarted()){
                        view.getAnimation().cancel();
                    }
                }
            }
        }

        if ((t.isLeft && isLeftSVipTag) || (!t.isLeft && isRightSVipTag)) {
            holder.setTextColor(R.id.smart_item_content_tv, mContext.getResources().getColor(R.color.im_color_622b0f));
        } else if (t.isLeft) {
            holder.setTextColor(R.id.smart_item_content_tv, mContext.getResources().getColor(R.color.im_quick_text_ff28282d));
        } else {
            holder.setTextColor(R.id.smart_item_content_tv, mContext.getResources().getColor(R.color.im_white));
        }

        // The play icon follows isPlaying, which the player callbacks set through
        // setMsgIsPlayingStatusAndNotify, so a rebind keeps the animation of a playing message.
        if (t.isLeft) {
            if (t.isPlaying) {
                playLeftVoice((ImageView) holder.creatView(R.id.chat_item_content_image));
            } else {
                pauseLeftVoice((ImageView) holder.creatView(R.id.chat_item_content_image));
            }
        } else {
            if (t.isPlaying) {
                playRightVoice((ImageView) holder.creatView(R.id.chat_item_content_image));
            } else {
                pauseRightVoice((ImageView) holder.creatView(R.id.chat_item_content_image));
            }
        }
    }

    /**
     * Loads one picture into the progress image view; the image is aligned to the bubble's side,
     * start for received and end for sent. The listener callbacks update the message's ready and
     * failure flags, which later taps on the image read.
     */
    private void loadImageWithUrl(final MyHolder holder, Context context, String url, final CoverProgressImageView view, int position, final Message picMsg) {
        ImLogger.logInfoTagged(TAG, "loadImageWithUrl() ->   url= " + url);

        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

        if(picMsg.isLeft){
            scaleType = ImageView.ScaleType.FIT_START;
        }else {
            scaleType = ImageView.ScaleType.FIT_END;
        }
        UXImageHelper.RequestBuilder builder = UXImageHelper.createBuilder(view.getImageView());
        builder.setUrl(url);
        builder.setScaleType(scaleType);
        builder.setLoadListener(new UXImageHelper.LoadListener() {
            @Override
            public void onStart(String s) {
                ImLogger.logInfoTagged(TAG, "loadImageWithUxImage() ->    onStart = ");
                view.showProgressBar();
            }

            @Override
            public void onLoaded(String s, Bitmap bitmap, Animatable animatable) {
                ImLogger.logInfoTagged(TAG, "loadImageWithUxImage() ->    onLoaded = ");
                holder.creatView(R.id.im_item_image_failed).setVisibility(View.GONE);
                processImageResourceReady(picMsg);
                if(shouldHideProcess( picMsg)){
                    view.hideProgressBar();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                ImLogger.logError(TAG, "loadImageWithUxImage() ->    onFailed = ");
                picMsg.isImageDownloadException = true;
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                picMsg.isImageReady = false;
                view.hideProgressBar();
                holder.creatView(R.id.im_item_image_failed).setVisibility(View.VISIBLE);

            }
        });
        builder.show();
    }

    /**
     * Returns false only for an image not uploaded by this client that is still sending or not
     * ready; a null message or an uploaded image always hides the bar.
     */
    private boolean shouldHideProcess(Message msg){
        boolean result = true;
        if(msg == null){
            return true;
        }
        if(!msg.isImageUploaded){
            //未在自己客户端上传图片
            if(msg.sendtype == -1 || !msg.isImageReady){
                //消息处于发送中状态或图片未就绪
                result = false;
            }
        }

        return result;
    }

    /**
     * A picture still sending (-1) is never marked ready, so its progress bar stays until the send
     * status changes.
     */
    private void processImageResourceReady(Message msg){
        if(msg == null ){
            return;
        }
        if(msg.sendtype != -1){
            msg.isImageReady = true;
        }
    }


    /**
     * Marks the first message with this msgId as failed (sendtype 3, which shows the failure icon
     * in bindView) and refreshes that row; messages with a null msgId are skipped, and an id that
     * is not found changes nothing.
     */
    public void uploadImageFailed(String msgId){
        if(mDatas == null || mDatas.isEmpty()){
            return;
        }
        for(int pos = 0; pos < mDatas.size(); pos ++){

            if(mDatas.get(pos).msgId == null){
                continue;
            }
            if(mDatas.get(pos).msgId.equals(msgId)){
                mDatas.get(pos).sendtype = 3;
                notifyItemChanged(pos);
                break;
            }

        }
    }

    private void bindView_picture(final MyHolder holder,final Message t, final int position) {

        //判断是自己的消息
        if (!t.isLeft) {
            holder.creatView(R.id.chat_item_fail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    repeatMessage(holder,position, t);
                }
            });
        }

        updateAvatar(holder, t);

        final CoverProgressImageView proceessImageView = (CoverProgressImageView) holder.creatView(R.id.item_image_content);
        // While sending (-1) the image view's progress bar is left as it is, so the upload
        // progress stays visible.
        if(t.sendtype != -1){
            //如果图片不是处于发送中状态,initiate ProcessBar State
            proceessImageView.hideProgressBar();
        }

        ImLogger.logInfoTagged(TAG, "bindView_PICTURE() " );

        //对图片的大小尺寸进行计算
        int originalWidth = t.imageWidth;
        int origialHeight = t.imageHeight;

        // Scales the thumbnail into the min/max box, keeping the aspect ratio with integer
        // division. At density 2 (max 200 by 300 px, min 50 by 74 px): a 600x400 image becomes
        // 300x200, and a 40x20 image becomes 100x50. Images without known dimensions keep their
        // current layout size.
        if(originalWidth > 0 && origialHeight > 0){
            int resH = 0 , resW = 0;
            if(origialHeight > maxHeight || originalWidth > maxWidth){
                // The longer side is pinned to its bound; after scaling down the short side is not
                // checked against the minimums again.
                if(origialHeight > originalWidth){
                    resH = maxHeight;
                    resW = resH * originalWidth / origialHeight;
                }else {
                    resW = maxWidth;
                    resH = resW * origialHeight / originalWidth;
                }
            }else if(origialHeight < minHeight || originalWidth < minWidth){
                if(origialHeight < originalWidth){
                    resH = minHeight;
                    resW = resH * originalWidth / origialHeight;
                }else {
                    resW = minWidth;
                    resH = resW * origialHeight / originalWidth;
                }

            }else {
                resH = origialHeight;
                resW = originalWidth;
            }

            ViewGroup.LayoutParams layoutParams = proceessImageView.getLayoutParams();
            // View padding is added so that the drawn image area itself has the computed size.
            layoutParams.height = resH + proceessImageView.getPaddingBottom() + proceessImageView.getPaddingTop();
            layoutParams.width = resW + proceessImageView.getPaddingLeft() + proceessImageView.getPaddingRight();
            proceessImageView.setLayoutParams(layoutParams);

        }

        // A local file from the user's own send is preferred; otherwise the image loads from the
        // OSS base URL plus the message content.
        if (!TextUtils.isEmpty(t.imagePath)) {
            holder.creatView(R.id.im_item_image_failed).setVisibility(View.GONE);
            loadImageWithUrl(holder, mContext, Uri.fromFile(new File(t.imagePath)).toString(), proceessImageView, position, t);
        }else {
            // 加载网络图片
            String imageUrl = OssServerManager.getInstance().getOssServerUrl() + t.content;
            loadImageWithUrl(holder, mContext, imageUrl, proceessImageView, position, t);
        }

    }

    /**
     * The button, image, fill view and click listener are reset first because rows are recycled;
     * each comes back only when the message's extra data supplies it.
     */
    private void bindView_system_prompt(MyHolder holder, Message message, int position) {

            ((TextView)holder.creatView(R.id.promptContentTv)).setText(message.content);
            TextView btnTv = (TextView) holder.creatView(R.id.promptBtn);
            UXImageView promptImg = (UXImageView) holder.creatView(R.id.PromptImg);
            View fillView = holder.creatView(R.id.fillView);

            //隐藏显示
            btnTv.setVisibility(View.GONE);
            promptImg.setVisibility(View.GONE);
            fillView.setVisibility(View.GONE);
            holder.creatView(R.id.promptContentVr).setOnClickListener(null);

            if(message.imExtra != null){

                if(!TextUtils.isEmpty(message.imExtra.getSysBtnText())){
                    btnTv.setText(message.imExtra.getSysBtnText());
                    btnTv.setVisibility(View.VISIBLE);
                    fillView.setVisibility(View.VISIBLE);
                }

                if(!TextUtils.isEmpty(message.imExtra.getSysPic())){
                    promptImg.setVisibility(View.VISIBLE);
                    UXImageHelper.RequestBuilder builder = UXImageHelper.createBuilder(promptImg);
                    builder.setPlaceholderResId(R.drawable.sdk_im_common_blank_img_err);
                    builder.setUrl(message.imExtra.getSysPic());
                    builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    builder.show();
                }

                // A click URL makes the whole prompt clickable; the click posts a
                // SystemPromptClickEvent with the extra data for other code to handle.
                if(!TextUtils.isEmpty(message.imExtra.getSysClickUrl())){
                    holder.creatView(R.id.promptContentVr).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ImLogger.logInfoTagged(TAG, "点击 系统提示消息 内容");
                            EventBus.getDefault().post(new SystemPromptClickEvent(message.imExtra));
                        }
                    });
                }
            }
    }

    /**
     * Text bubble with two answer buttons. Buttons appear only when the extra data has at least
     * two answers, and only the first two are used; each tap posts an ImMutliReplyClickEvent with
     * the message, the chosen answer and the position captured at bind time.
     */
    private void bindView_text_multi_reply(MyHolder holder, final Message message, final int position) {
        ImLogger.logInfoTagged(TAG, "bindView_text_multi_reply()");

        holder.setTvText(R.id.smart_item_content_tv, message.content);
        if ((message.isLeft && isLeftSVipTag) || (!message.isLeft && isRightSVipTag)) {
            holder.setTextColor(R.id.smart_item_content_tv, mContext.getResources().getColor(R.color.im_color_622b0f));
        } else if (message.isLeft) {
            holder.setTextColor(R.id.smart_item_content_tv, mContext.getResources().getColor(R.color.im_quick_text_ff28282d));
        } else {
            holder.setTextColor(R.id.smart_item_content_tv, mContext.getResources().getColor(R.color.im_white));
        }

        updateAvatar(holder, message);

        if(message.imExtra != null && message.imExtra.getAnswersList() != null && message.imExtra.getAnswersList().size() >= 2){
            holder.creatView(R.id.sdk_im_multi_reply_tv).setVisibility(View.VISIBLE);

            TextView leftTv = (TextView) holder.creatView(R.id.sdk_im_multi_left_tv);
            final ImExtra.ExtraAnswersBean leftBean = message.imExtra.getAnswersList().get(0);
            leftTv.setText(leftBean.getOptionLabel());
            leftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ImMutliReplyClickEvent(message,leftBean,position));
                }
            });

            TextView rightTv = (TextView) holder.creatView(R.id.sdk_im_multi_right_tv);
            final ImExtra.ExtraAnswersBean rightBean = message.imExtra.getAnswersList().get(1);
            rightTv.setText(rightBean.getOptionLabel());
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ImMutliReplyClickEvent(message, rightBean, position));
                }
            });

            // The buttons use the brown sVIP styling when that side's flag is set, and the green
            // style otherwise.
            if ((message.isLeft && isLeftSVipTag) || (!message.isLeft && isRightSVipTag)) {
                holder.setTextColor(R.id.sdk_im_multi_left_tv, mContext.getResources().getColor(R.color.im_color_622b0f));
                holder.setTextColor(R.id.sdk_im_multi_right_tv, mContext.getResources().getColor(R.color.im_color_622b0f));
                holder.setBgRes(R.id.sdk_im_multi_left_tv,R.drawable.sdk_im_shape_white_s_622b0f_r8);
                holder.setBgRes(R.id.sdk_im_multi_right_tv,R.drawable.sdk_im_shape_white_s_622b0f_r8);
            } else{
                holder.setTextColor(R.id.sdk_im_multi_left_tv, mContext.getResources().getColor(R.color.im_color_22c655));
                holder.setTextColor(R.id.sdk_im_multi_right_tv, mContext.getResources().getColor(R.color.im_color_22c655));
                holder.setBgRes(R.id.sdk_im_multi_left_tv,R.drawable.sdk_im_shape_white_s_22c655_r8);
                holder.setBgRes(R.id.sdk_im_multi_right_tv,R.drawable.sdk_im_shape_white_s_22c655_r8);
            }
        }else {
            holder.creatView(R.id.sdk_im_multi_reply_tv).setVisibility(View.GONE);
        }

    }

    /**
     * Shows the guide text and a fixed link label; a tap passes the message link to the activity
     * only when it is a ConversationActivity.
     */
    private void bindView_walk_guide(MyHolder holder, final Message message, int position) {
        ((TextView)holder.creatView(R.id.im_item_walk_info)).setText(message.content);
        ((TextView)holder.creatView(R.id.tv_im_self_select)).setText(LocaleUtil.getLocalContext(mContext).getString(R.string.sdk_im_look_walk_guide_with_arrow));
        holder.creatView(R.id.tv_im_self_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity instanceof ConversationActivity){
                    ((ConversationActivity)mActivity).onItemClickWalk(message.link);
                }
            }
        });
    }
}
