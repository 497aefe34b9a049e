/*
 * Base RecyclerView adapter for the chat message list: it turns each Message into a numeric view
 * type and inflates a matching row layout, and leaves binding to subclasses. getItemViewType
 * checks the loading flag first. It then checks a fixed set of messageType strings that ignore
 * side, and only after that splits the common types by isLeft. onCreateViewHolder maps those
 * numbers to layouts and passes every new view and holder to the click hooks from BaseAdapter. The
 * audio listener feeds playback events into setMsgIsPlayingStatusAndNotify, which sets isPlaying
 * on the matching Message in mDatas and redraws only that row.
 */
package com.belvivo.im.imui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvivo.im.R;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.util.AudioPlayer;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.websocket.BasicInfoManager;

import java.util.ArrayList;

public abstract class ImAdapter extends BaseAdapter<Message> {
    public static final String TAG = "ImAdapter";
    protected static final String TIME_FORMAT1 = "yyyy年MM月dd日 HH:mm";
    protected static final String TIME_FORMAT = "HH:mm";

    public ImAdapter(Context context, ArrayList<Message> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public int getItemViewType(int position) {
        Message bean = mDatas.get(position);
        // A row with isLoading set maps to -1 whatever its messageType is, so it always gets the
        // progress-bar layout.
        if (bean.isLoading) {
            return -1;
        }
        // These side-independent checks call String.equals on messageType, so a null messageType
        // throws here; the later TextUtils.equals checks for 1005 and 1006 are never reached
        // first. Some codes are renumbered, for example "18" becomes 17 and "1002" becomes 51, and
        // onCreateViewHolder must use the same numbers.
        if (bean.messageType.equals("12")) {
            return 12;
        } else if (bean.messageType.equals("18")) {
            return 17;
        } else if (bean.messageType.equals("-3")) {
            return 19;
        } else if (bean.messageType.equals("20")) {
            return 20;
        } else if (bean.messageType.equals("21")) {
            return 21;
        } else if (bean.messageType.equals("-2")) {
            return -2;
        } else if (bean.messageType.equals("-4")) {
            return -4;
        } else if (bean.messageType.equals("-5")) {
            return -5;
        } else if (bean.messageType.equals("1002")) {
            return 51;
        } else if (bean.messageType.equals("1003")) {
            return 52;
        } else if (bean.messageType.equals("1100")) {
            return 1100;
        } else if (bean.messageType.equals("1101")) {
            return 1101;
        } else if (bean.messageType.equals("9")){
            return -9;
        } else if (TextUtils.equals(bean.messageType, "1005")) {
            return 1005;
        } else if (TextUtils.equals(bean.messageType, "1006")) {
            return 1006;
        } else if (bean.messageType.equals("13")) {
            // "13" is returned as 1007, not 13, so it reaches case 1007 below and gets the left
            // text layout instead of the null holder of case 13.
            return 1007;
        }
        // The remaining types split by side. Example: messageType "2" gives 4 (voice_left layout)
        // when isLeft and 5 (voice_right) otherwise. "1004" is its own type only on the right; on
        // the left it falls to default 0, the left text layout.
        if (bean.isLeft) {
            switch (bean.messageType) {
                case "1":
                    return 2;
                case "2":
                    return 4;
                case "3":
                    return 0;
                default:
                    return 0;

            }
        } else {
            switch (bean.messageType) {
                case "1":
                    return 3;
                case "2":
                    return 5;
                case "3":
                    return 1;
                case "1004":
                    return 1004;
                default:
                    return 1;

            }
        }
    }

    @Override
    public BaseAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder = null;
        View v = null;
        // Each case that inflates a layout wraps it in a new MyHolder. Cases 13, 15, 16 and
        // default leave both v and holder null, and default also logs the unexpected number.
        switch (viewType) {
            case -9:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_system_prompt_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 15:
            case 16:
                holder = null;
                break;
            case -1:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_loading_progress_bar_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 0:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_text_left_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 1:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_text_right_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 2:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_picture_left_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 4:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_voice_left_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 3:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_picture_right_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 5:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_voice_right_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 12:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_service_staff_offline_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 17:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_service_in_queue_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case -2:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_service_end_talk_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case -5:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_system_walk_info_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case -4:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_system_no_more_data_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            // Types -2 and 20 inflate the same layout, so these rows look the same.
            case 20:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_service_end_talk_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 21:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_service_staff_busy_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 51:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_smart_service_left_only_text_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 52:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_smart_service_left_mix_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 1004:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_smart_service_right_text_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 1100:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_service_queue_switch_query_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 1101:
                // The 1101 layout is chosen from isPassengerUI() when the holder is created.
                // Holders that RecyclerView already built and reuses for this type keep the layout
                // they were made with.
                if (BasicInfoManager.getInstance().isPassengerUI()) { //乘客端
                    v = LayoutInflater.from(this.mContext).
                            inflate(R.layout.sdk_im_rv_item_service_select_business_type_default, parent, false);
                } else { //司机端
                    v = LayoutInflater.from(this.mContext).
                            inflate(R.layout.sdk_im_rv_item_service_select_business_type_driver_default, parent, false);
                }
                holder = new MyHolder(v, mContext);
                break;
            case 19://工号
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_service_staff_job_number_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 1005:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_multi_quick_reply_left_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 1006:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_human_service_evaluate_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            case 13:
                holder = null;
                break;
            case 1007:
                v = LayoutInflater.from(this.mContext).
                        inflate(R.layout.sdk_im_rv_item_text_left_default, parent, false);
                holder = new MyHolder(v, mContext);
                break;
            default:
                holder = null;
                ImLogger.logError(TAG, " onCreateViewHolder() ->  出现了未知类型  viewType = " + viewType);
        }
        // Both hooks run after the switch for every view type, including those where v and holder
        // are still null, so they receive exactly the pair the switch produced.
        onclicChild(v, holder);
        itemOnclic(v, holder);
        return holder;
    }

    /**
     * Shared playback callbacks: onStart marks the message as playing, while completion, abort and
     * error all clear the flag. Each goes through setMsgIsPlayingStatusAndNotify with the msgId
     * and position the player reports.
     */
    protected AudioPlayer.OnCompletionListener listener = new AudioPlayer.OnCompletionListener() {
        @Override
        public void onStart(String msgId, String filePath, int position) {
            setMsgIsPlayingStatusAndNotify(msgId, position, true);
        }

        @Override
        public void onCompletion(String msgId, String filePath, int position) {
            ImLogger.logInfoTagged(TAG, "msgId:" + msgId + "   path:" + filePath);
            setMsgIsPlayingStatusAndNotify(msgId, position, false);
        }

        @Override
        public void onAbort(String msgId, int position) {
            ImLogger.logInfoTagged(TAG, "[onAbort]" + position);
            setMsgIsPlayingStatusAndNotify(msgId, position, false);
        }

        @Override
        public void onError(String msgId, String filePath, int errCode, int position) {
            ImLogger.logError(TAG, "onError code:" + errCode);
            setMsgIsPlayingStatusAndNotify(msgId, position, false);
        }
    };

    /**
     * 设置语音条动画,避免重复刷新
     *
     * @param msgId      消息体ID
     * @param position   消息体位置
     * @param isPlaying  是否在播放 true-播放，false-播放完成或播放被终止
     */
    protected void setMsgIsPlayingStatusAndNotify(String msgId, int position, boolean isPlaying) {
        Message data = null;
        // Returns when the reported position is at or past the end of the list, even if msgId sits
        // at a lower index, because the fast path below reads mDatas at that position.
        if (mDatas == null || mDatas.size() <= position) {
            return;
        }
        // Fast path: the reported position is used only if the row there still carries the same
        // msgId. If rows moved since playback started, the scan below finds the message instead.
        if (TextUtils.equals(mDatas.get(position).msgId, msgId)) {
            data = mDatas.get(position);
        }
        if (null == data) {
            // Linear scan for the first row with that msgId; position is rewritten so the notify
            // targets the row actually found. Example: reported position 5, msgId now at index 7,
            // so row 7 is updated and redrawn.
            for (int i = 0; i < mDatas.size(); i++) {
                if (TextUtils.equals(mDatas.get(i).msgId, msgId)) {
                    data = mDatas.get(i);
                    position = i;
                    break;
                }
            }
        }
        // If no row has the msgId nothing changes; otherwise only the matched row is notified, and
        // the other voice rows are not rebound.
        if (null != data) {
            data.isPlaying = isPlaying;
            this.notifyItemChanged(position);
        }

    }



}
