/*
 * Binds one HeatMapOrderMissionDTO.RewardItem to a list row. Type 2 is rendered green with the
 * label "翻倍", type 3 blue with "出勤", and any other value yellow with "冲单". A non-empty angle mark
 * replaces the label text but not the colour. Status 1 shows "进行中" in the type's colour; every
 * other status shows "即将开始" in gray. A row click records a tracking event and routes to a detail
 * page chosen by type.
 */
package cn.belvivo.smart_home.module.heatmap.mission;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.adapter.base.ItemDelegate;
import cn.belvivo.driver_common.adapter.base.ViewHolder;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.dto.HeatMapOrderMissionDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 奖励item
 */
public class RewardItemBinder implements ItemDelegate {
    @Override
    public boolean isForViewType(Object item, int position) {
        // The adapter this binder is added to matches rows by this check, so only RewardItem
        // objects are bound by convert.
        return (item instanceof HeatMapOrderMissionDTO.RewardItem);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.heat_map_order_mission_item_layout;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // Items of any other class are ignored, leaving the row as it was.
        if (!(item instanceof HeatMapOrderMissionDTO.RewardItem)) {
            return;
        }
        final HeatMapOrderMissionDTO.RewardItem rewardItem = (HeatMapOrderMissionDTO.RewardItem) item;
        //冲单
        String type = "冲单";
        if (rewardItem.getType() == 2) {
            //翻倍，绿色背景
            holder.setBackgroundRes(R.id.order_mission_type, R.drawable.order_mission_item_type_drawable_green);
            type = "翻倍";
        } else if (rewardItem.getType() == 3) {
            //出勤，蓝色背景
            holder.setBackgroundRes(R.id.order_mission_type, R.drawable.order_mission_item_type_drawable_blue);
            type = "出勤";
        } else {
            //冲单，黄色背景
            holder.setBackgroundRes(R.id.order_mission_type, R.drawable.order_mission_item_type_drawable_yellow);
        }
        // The angle mark overrides only the text. For example, a type 3 item with a non-empty mark
        // keeps its blue background but shows the mark.
        if (!TextUtils.isEmpty(rewardItem.getAngleMark())) {
            type = rewardItem.getAngleMark();
        }
        holder.setText(R.id.order_mission_type, type);
        holder.setText(R.id.order_mission_item_start_time, rewardItem.getStartTime());
        holder.setText(R.id.order_mission_item_end_time, rewardItem.getEndTime());
        holder.setText(R.id.order_mission_item_name, rewardItem.getRewardName());
        // Only status 1 counts as running. Any other value, such as 0 or 2, falls to the "即将开始"
        // branch.
        if (rewardItem.getRewardStatus() == 1) {
            holder.setText(R.id.order_mission_item_status, "进行中");
            //活动开始
            if (rewardItem.getType() == 2) {
                //翻倍,绿色
                holder.setTextColor(R.id.order_mission_item_status, Color.parseColor("#1CC646"));
                // In the running state the arrow icon matches the type colour chosen above.
                holder.setBackgroundRes(R.id.order_mission_item_arrow, R.drawable.icon_arrow_right_green_normal);
            } else if (rewardItem.getType() == 3) {
                //出勤,蓝色
                holder.setTextColor(R.id.order_mission_item_status, Color.parseColor("#2F8DEB"));
                holder.setBackgroundRes(R.id.order_mission_item_arrow, R.drawable.icon_arrow_right_blue_normal);
            } else {
                holder.setTextColor(R.id.order_mission_item_status, Color.parseColor("#FFA724"));
                holder.setBackgroundRes(R.id.order_mission_item_arrow, R.drawable.icon_arrow_right_yellow_normal);
            }
        } else {
            //即将开始
            holder.setText(R.id.order_mission_item_status, "即将开始");
            holder.setTextColor(R.id.order_mission_item_status, Color.parseColor("#86888F"));
            holder.setBackgroundRes(R.id.order_mission_item_arrow, R.drawable.icon_arrow_right_normal);
        }
        View itemView = holder.itemView;
        // The click listener is attached only when the holder exposes an itemView.
        if (itemView != null) {
            // The listener is replaced on every bind, so a recycled row always reports the item it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<>();
                    // The tracking parameters are activity id, reward name, status and type, in
                    // that order as param1 to param4. The numbers are turned into strings by
                    // concatenating with "".
                    map.put("param1", rewardItem.getActivityId() + "");
                    map.put("param2", rewardItem.getRewardName());
                    map.put("param3", rewardItem.getRewardStatus() + "");
                    //任务类型
                    map.put("param4", rewardItem.getType() + "");
                    UXTrack.trackEventWithParams("CA180153", null, map);
                    // Type 3 routes to the attendance page, and every other type routes here. For
                    // example, activityId 42 with type 3 gives
                    // "taxi-reward/reward/detail/attendance?activityId=42".
                    String jumpUrl = "taxi-reward/reward/detail/rush-order-and-double";
                    if (rewardItem.getType() == 3) {
                        //出勤
                        jumpUrl = "taxi-reward/reward/detail/attendance";
                    }
                    //跳转详情
                    Router.navigateTo(jumpUrl + "?activityId=" + rewardItem.getActivityId());
                }
            });
        }
    }
}
