/*
 * A row with a check icon and a name. Its height is fixed, and its width is computed from the
 * icon, a gap and the name measured with a private TextPaint. LowCarGroup uses these sizes to
 * place the row instead of the measured size. setData and setChecked keep the icon and the text
 * color in step with the selected state.
 */
package cn.belvivo.smart_home.module.my.orderset.others;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.smart_common.DTO.DriverConfigDTO;
import cn.belvivo.smart_home.R;

public class LowCarItemView extends LinearLayout {

    private ImageView checkIcon;
    private TextView nameText;
    private TextPaint textPaint;


    public LowCarItemView(Context context) {
        this(context, null);
    }

    public LowCarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LowCarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_layout_lowcar_item, this, true);

        nameText = findViewById(R.id.tv_lowcar_name);
        checkIcon = findViewById(R.id.iv_lowcar_name);

        textPaint = new TextPaint();
        // The width is computed with this fixed 16 dp paint, not with the TextView's own paint, so
        // it matches only if the layout uses the same text size.
        textPaint.setTextSize(SizeUtil.dpToPx(16f,getContext()));
    }

    public int getItemHeight(){
        return SizeUtil.dpToPx(20f,getContext());
    }

    public int getItemWidth(){
        // 20 dp icon, 4 dp gap and the rounded-up text width: at density 2, a text width of 63.2
        // px gives 40 + 8 + 64 = 112 px.
        return SizeUtil.dpToPx(20f,getContext()) +
                SizeUtil.dpToPx(4f,getContext()) + (int)Math.ceil(textPaint.measureText(nameText.getText().toString()));
    }

    public void setChecked(boolean isChecked) {
        checkIcon.setImageResource(isChecked ? R.drawable.icon_select_pressed : R.drawable.icon_select_normal);
        // Green text when checked and dark gray otherwise, matching the pressed and normal icons.
        nameText.setTextColor(Color.parseColor(isChecked ? "#FF1BB31B": "#FF262626"));
    }

    public void setData(DriverConfigDTO.LowCarRule.LowCarSwitchList item) {
        nameText.setText(item.getServiceTypeDesc());
        // setChecked sets the same icon again and also applies the text color.
        checkIcon.setImageResource(item.getIsLowCar() == 1 ? R.drawable.icon_select_pressed: R.drawable.icon_select_normal);
        setChecked(item.getIsLowCar() == 1);
    }
}
