/*
 * Click listener base with an empty onClick; callers fill the public clickType and mission before
 * invoking it.
 */
package cn.belvivo.smart_home.mission.dialog;

import android.view.View;

import cn.belvivo.smart_common.eventbusDTO.EventBusOrderMission;

public class MissionClickListener implements View.OnClickListener {
    public int clickType;
    public EventBusOrderMission mission;

    @Override
    public void onClick(View view) {

    }
}
