/*
 * Builds a vertical card with a title line above a content line once, in the constructor; each
 * onBind call then refills both lines from the bound message and hides the title line when there
 * is no title.
 */
package branonix.sdk.msgui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import branonix.sdk.msgui.bean.MsgData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 营销消息卡片: 标题和内容取自消息 extra (JSON 的 title/content, 不是 JSON 时整段作为内容)
 */
public class MarketingUiView extends BaseUiView {

    private final TextView titleTv;
    private final TextView contentTv;

    public MarketingUiView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTv.setTextColor(Color.parseColor("#212121"));
        contentTv = new TextView(context);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentTv.setTextColor(Color.parseColor("#424242"));
        root.addView(titleTv);
        root.addView(contentTv);
        // The card spans the parent's full width, and its height wraps the two text lines.
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onBind(MsgData data) {
        // Null data gives a null extra, so both lines are cleared and the title line is hidden.
        String extra = data == null ? null : data.getExtra();
        String title = null;
        String content = extra;
        // Only text whose first non-blank character is '{' is parsed as JSON; for example, "Sale
        // today" skips parsing and is shown whole as the content.
        if (extra != null && extra.trim().startsWith("{")) {
            try {
                JSONObject o = JSON.parseObject(extra);
                // A missing key yields null, so {"content":"x"} shows no title. If parsing throws,
                // the title stays null and the content stays the raw extra.
                title = o.getString("title");
                content = o.getString("content");
            } catch (RuntimeException ignored) {
                // not JSON: shown as is
            }
        }
        titleTv.setText(title);
        // Hiding an empty title leaves no blank gap above the content.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        contentTv.setText(content);
    }
}
