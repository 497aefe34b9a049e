/*
 * Logs a show event for an order mission, then opens the dialog class that matches its stage.
 * Every dialog gets the same tracking listener. Before calling that listener, each dialog fills in
 * the mission and the click type, so each button or close click is logged with the same five
 * mission parameters as the show event.
 */
package cn.belvivo.smart_home.mission.dialog;

import android.app.Activity;
import android.view.View;

import belvivo.sdk.track.UXTrack;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderMission;

import java.util.HashMap;

public class MissionDialogLauncher {

    /**
     * One instance per launcher, shared by every dialog it opens; its fields hold whatever the
     * last click wrote into them.
     */
    private MissionClickListener trackingListener = new MissionClickListener() {
        @Override
        public void onClick(View view) {
            if (mission != null) {
                HashMap<String, String> m = new HashMap<>();
                m.put("param1", mission.getRuleId());
                m.put("param2", mission.getTitle());
                m.put("param3", mission.getSubTitle());
                m.put("param4", mission.getStage() + "");
                m.put("param5", mission.getRewardName());
                // Type 1 marks the dialog's main button; the close icon sets 2, and any value
                // other than 1 goes to the second event id.
                if (clickType == 1) {
                    UXTrack.trackEventWithParams("CA180060", null, m);
                } else {
                    UXTrack.trackEventWithParams("CA180071", null, m);
                }
            }
        }
    };

    public void showMission(Activity context, EventBusOrderMission mission) {

        // A null mission opens nothing and logs nothing.
        if (mission == null) {
            return;
        }

        HashMap<String, String> m = new HashMap<>();
        m.put("param1", mission.getRuleId());
        m.put("param2", mission.getTitle());
        m.put("param3", mission.getSubTitle());
        m.put("param4", mission.getStage() + "");
        m.put("param5", mission.getRewardName());
        // The stage goes in as a decimal string, so stage 2 is logged as "2".
        UXTrack.trackEventImmediate("CA180059", null, m);

        int stage = mission.getStage();
        // Stages 1 and 2 pick their own dialogs; any other value, such as 0 or 3, falls through to
        // the stage 3 dialog.
        if (stage == 1) {
            Stage1MissionDialog dialog = new Stage1MissionDialog();
            dialog.setClickListener(trackingListener);
            dialog.showDialog(context, mission);
        } else if (stage == 2) {
            Stage2MissionDialog dialog = new Stage2MissionDialog();
            dialog.setClickListener(trackingListener);
            dialog.showDialog(context, mission);
        } else {
            Stage3MissionDialog dialog = new Stage3MissionDialog();
            dialog.setClickListener(trackingListener);
            dialog.showDialog(context, mission);
        }
    }
}
