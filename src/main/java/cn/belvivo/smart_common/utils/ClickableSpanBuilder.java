/*
 * Turns one range of a TextView's text into a tappable, colored span. Callers get a builder from
 * of(), set the start and end offsets and a click listener with the chained setters, then call
 * apply(). Nothing touches the view until apply() runs. apply() builds the spannable text and
 * replaces the view's whole text with it.
 */
package cn.belvivo.smart_common.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import belvivo.sdk.driver_utils.common.AppContextHolder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.views.ClickableColorSpan;

/**
 * 用于设置 TextView 的点击事件
 * 示例：
 * ClickableSpanBuilder
 * .of(textView, "详情")
 * .setStartIndex(0)
 * .setEndIndex("详情".length())
 * .setClickListener(v -> {
 * })
 * .apply();
 */
public class ClickableSpanBuilder {
    private final TextView textView;
    private final String text;

    private int startIndex = 0;
    /**
     * Both indices default to 0, so without setEndIndex the span covers an empty range. The end is
     * exclusive: start 0 and end 2 on "详情" cover both characters.
     */
    private int endIndex = 0;

    private String highlightColor = "#1CC646";

    private View.OnClickListener clickListener;

    private ClickableSpanBuilder(TextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    public static ClickableSpanBuilder of(TextView textView, String text) {
        return new ClickableSpanBuilder(textView, text);
    }

    public ClickableSpanBuilder setEndIndex(int endIndex) {
        this.endIndex = endIndex;
        return this;
    }

    public void apply() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ClickableColorSpan colorSpan = new ClickableColorSpan();
        colorSpan.setOnClickListener(clickListener);
        colorSpan.setColorHex(highlightColor);
        ssb.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight color stops the view from painting a pressed-state background
        // over the span when it is tapped.
        textView.setHighlightColor(AppContextHolder.getAppContext().getResources().getColor(R.color.transparent));
        // LinkMovementMethod routes touch events to clickable spans; without it the span's click
        // listener would not fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb);
    }

    public ClickableSpanBuilder setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ClickableSpanBuilder setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

}
