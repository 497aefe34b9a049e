/*
 * Shows a bottom dialog for choosing whether to accept relay orders and reports the choice through
 * ChoiceListener. showChooseDialog inflates the layout and decides from the current choice whether
 * the forced variants apply. It tags both option labels with setting values via setChoiceTags,
 * highlights the current option, and gives one click listener to both labels and the cancel
 * button. That listener reads the tapped view's Integer tag, passes it on, and dismisses the
 * dialog.
 */
package cn.belvivo.smart_common.module.relay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.utils.DialogUtils;

public class RelayChoiceDialog {

    /**
     * Receives the setting value stored as the tag of the tapped option.
     */
    interface ChoiceListener {
        void onChoiceSelected(int choice);
    }

    // Tags each option with the relay setting it selects, using the forced variants when needed.
    private void setChoiceTags(boolean isForce, View acceptView, View notAcceptView) {
        if(isForce) {
            acceptView.setTag(RelayOrderActivity.RelaySetting.SETTING_FORCE_ACCEPT_RELAY.getValue());
            notAcceptView.setTag(RelayOrderActivity.RelaySetting.SETTING_FORCE_NO_RELAY.getValue());
        } else {
            acceptView.setTag(RelayOrderActivity.RelaySetting.SETTING_ACCEPT_RELAY.getValue());
            notAcceptView.setTag(RelayOrderActivity.RelaySetting.SETTING_NO_RELAY.getValue());
        }
    }

    public void showChooseDialog(Context context, final int curChoice, final ChoiceListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.relay_order_dialog_choose, null);
        View forceAcceptLayout = view.findViewById(R.id.layout_force_accept);
        final TextView acceptText = view.findViewById(R.id.tv_accept);
        final TextView notAcceptText = view.findViewById(R.id.tv_not_accept);
        // Forced mode applies only when the current choice is one of the two forced settings; the
        // tags then carry forced values, so picking either option keeps the setting forced.
        if (curChoice == RelayOrderActivity.RelaySetting.SETTING_FORCE_ACCEPT_RELAY.getValue() || curChoice == RelayOrderActivity.RelaySetting.SETTING_FORCE_NO_RELAY.getValue()) {
            forceAcceptLayout.setVisibility(View.VISIBLE);
            notAcceptText.setText("服务完此接力单后下线");
            setChoiceTags(true, acceptText, notAcceptText);
        } else {
            forceAcceptLayout.setVisibility(View.GONE);
            setChoiceTags(false, acceptText, notAcceptText);
        }
        // Only the two accept settings highlight the accept label; any other value, including an
        // unrecognised one, highlights the not-accept label.
        if (curChoice == RelayOrderActivity.RelaySetting.SETTING_FORCE_ACCEPT_RELAY.getValue() || curChoice == RelayOrderActivity.RelaySetting.SETTING_ACCEPT_RELAY.getValue()) {
            acceptText.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            notAcceptText.setTextColor(Color.parseColor("#1BB31B"));
        }
        View cancelView = view.findViewById(R.id.common_btn_cancle);
        // The dialog must exist before the listener is built, because every tap, including cancel,
        // dismisses it.
        final Dialog dialog = DialogUtils.showBottomDialog(context, view);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                // Only views tagged with an Integer report a choice; a null listener skips the
                // callback, but the dialog still closes.
                if (v.getTag() instanceof Integer) {
                    int targetChoice = (int) v.getTag();
                    if(listener != null) {
                        if (v == acceptText) {
                            listener.onChoiceSelected(targetChoice);
                        } else if(v == notAcceptText) {
                            listener.onChoiceSelected(targetChoice);
                        }
                    }
                }
                dialog.dismiss();
            }
        };
        cancelView.setOnClickListener(clickListener);
        acceptText.setOnClickListener(clickListener);
        notAcceptText.setOnClickListener(clickListener);

    }
}
