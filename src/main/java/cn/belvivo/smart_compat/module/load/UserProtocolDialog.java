package cn.belvivo.smart_compat.module.load;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import belvivo.cccx.ui.ui.views.dialog.MiddleConfirmDialog;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.utils.ProcessUtils;
import cn.belvivo.smart_compat.R;

public class UserProtocolDialog extends Dialog {

    private Context context;
    private ViewGroup contentView;//布局视图的根布局
    private LinearLayout itemContainerLayout;//电话、位置、存储权限列表
    private View.OnClickListener dismissListener;
    private MiddleConfirmDialog confirmDialog;

    /**
     * 弹窗构造器
     */
    public UserProtocolDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.user_protocol_dialog);
        this.context = context;
        this.dismissListener = listener;
        // Back key cannot close the dialog, so the confirm button is the only way to dismiss it
        // and reach dismissListener.
        this.setCancelable(false);
    }


    /**
     * 添加权限item
     */
    private void addProtocolItem(final String itemName, String itemContent, int drawableRes) {
        // Passing a parent with attachToRoot false lets the item's root layout attributes apply;
        // it is added to the list explicitly below.
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_protocol_item_layout, contentView, false);
        itemView.findViewById(R.id.user_protocal_item_icon).setBackgroundResource(drawableRes);
        ((TextView) itemView.findViewById(R.id.user_protocal_item_title)).setText(itemName);
        ((TextView) itemView.findViewById(R.id.user_protocal_item_content)).setText(itemContent);
        itemContainerLayout.addView(itemView);
    }

    /**
     * 构造布局
     */
    protected View buildContentView() {
        //布局内容
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.compat_dialog_user_protocol, null);
        TextView dialogTitle = contentView.findViewById(R.id.compat_dialog_protocol_title);
        TextView contentTxt = contentView.findViewById(R.id.compat_dialog_protocol_content);
        TextView confirmBtn = contentView.findViewById(R.id.compat_dialog_protocol_confirm);
        TextView cancelBtn = contentView.findViewById(R.id.compat_dialog_protocol_cancel);
        itemContainerLayout = contentView.findViewById(R.id.compat_dialog_protocol_content_ll);

        SpannableStringBuilder spannable = new SpannableStringBuilder("请您在使用智慧巡游车服务或产品前，仔细阅读并充分理解相关《协议政策》。当您点击同意时，即表示您已理解并同意相关条款。智慧巡游车隐私政策主要包括用户个人信息（姓名、手机号码、订单信息等）的收集、使用及设备权限调用等内容。具体设备权限调用说明如下：");
        // Offsets 28 to 34 (end exclusive) cover exactly "《协议政策》" in the text above, so any edit
        // before or inside that phrase must shift them too.
        spannable.setSpan(new AboutLinkSpan(), 28, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView never delivers taps to the ClickableSpan.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());

        dialogTitle.setText("隐私政策说明");
        contentTxt.setText(spannable);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the OnDismissListener set below, which notifies
                // dismissListener.
                dismiss();


            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new prompt is built on every tap; the field keeps it so onRightClick can
                // dismiss it.
                confirmDialog = new MiddleConfirmDialog(getContext(), "您需要同意本隐私协议才能继续使用智慧巡游车",
                       null, "退出应用", "查看协议", false, false,
                        new MiddleConfirmDialog.MiddleConfirmCallback() {
                            @Override
                            public void onLeftClick(String action) {
                                // Other processes are killed first, because nothing runs after the
                                // current process is killed.
                                ProcessUtils.killOtherProcesses(getContext());
                                ProcessUtils.killCurrentProcess();
                            }

                            @Override
                            public void onRightClick(String action) {
                                // "查看协议" only closes this prompt; the protocol dialog stays shown
                                // underneath.
                                if (confirmDialog != null) {
                                    confirmDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                confirmDialog.show();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    // The listener always receives a null View here, so it must not use its
                    // argument.
                    dismissListener.onClick(null);
                }
            }
        });


        // These calls need itemContainerLayout, which is assigned above, so they must stay after
        // it.
        addProtocolItem("电话权限", "基于您的账户安全及风控要求，我们需要获取您的设备信息", R.drawable.icon_limit_phone_normal);
        addProtocolItem("定位权限", "获取您的位置信息，以便精准地给您派单，并记录您的服务里程数据", R.drawable.icon_limit_location_normal);
        addProtocolItem("存储权限", "用于读写软件运行所需的图文信息、出行服务相关数据", R.drawable.icon_limit_storage_normal);

        return contentView;
    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());

        //弹窗尺寸
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog window fills the screen.
        params.width = -1;
        params.height = -1;
        window.setAttributes(params);
    }

    /**
     * 说明文字的超链接
     */
    private class AboutLinkSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            try {
                // The path is appended directly, so the host value has to end with a slash.
                Uri uri = Uri.parse(ServerConfig.host + "taxi-driver/about");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is needed when the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super is not called, so the link gets this color but no underline.
            ds.setColor(Color.parseColor("#1CC646"));
        }
    }
}
