/*
 * Bottom-anchored dialog for picking a date with three wheels for year, month and day, whose
 * entries are labels with a Chinese suffix (年, 月, 日). The constructor fills the year and month
 * lists, setSelectTime turns a Date into the three selected labels, and onCreate binds the wheels,
 * positions them on those labels and builds the day list. Changing the year or month wheel updates
 * the stored label and calls initDays, which rebuilds the day wheel for that month's length; the
 * day wheel only records its label. Confirm joins the three labels, parses them back into a Date
 * and hands it to MyConfirmListener.
 */
package belvivo.cccx.ui.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.cccx.ui.ui.R;
import belvivo.cccx.ui.ui.views.wheel.OnWheelChangedListener;
import belvivo.cccx.ui.ui.views.wheel.WheelView;
import belvivo.cccx.ui.ui.views.wheel.adapter.ArrayWheelAdapter;
import belvivo.sdk.basis.tool.utils.SizeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BirthdayDialog extends Dialog implements View.OnClickListener {

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private TextView tvCancel;
    private TextView tvConfirm;
    /**
     * Selected labels in the same form as the list entries (a year ending in 年, a month like 7月, a
     * day like 15日). They are matched against the lists by string equality and joined for parsing,
     * so they must keep that exact format.
     */
    private String selectYear;
    private String selectMonth;
    private String selectDay;
    /**
     * Backing lists for the wheel adapters. years and months are filled in the constructor; days
     * is rebuilt in place by initDays.
     */
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    private Context context;
    private View mRootView;
    public MyConfirmListener myConfirmListener;
    private int currentHours;
    private int currentMinute;

    public BirthdayDialog(Context context) {
        super(context, R.style.birthday_Dialog);
        this.context = context;
        initYears();
        initMonths();
    }

    /**
     * Finds the position of text in the list by equals and returns -1 when it is absent; a null
     * list throws a RuntimeException instead.
     */
    private int getIndex(ArrayList<String> list, String text) {
        if (list == null) {
            throw new RuntimeException("集合不能不为null");
        }
        return list.indexOf(text);
    }

    /**
     * Rounds scaledDensity to a whole number before scaling, then adds 0.5 so the int cast rounds
     * to nearest. For example, scaledDensity 2.75 becomes 3, and 14sp gives 14*3+0.5 = 42.5, which
     * is cast to 42.
     */
    public static int sp2px(float spValue, Context context) {
        final float fontScale = Math.round(context.getResources().getDisplayMetrics().scaledDensity);
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Needs selectYear, selectMonth and wvDay to be set, so it can only work after onCreate has
     * bound the views.
     */
    public void initDays() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月");
        try {
            // The labels join to a string like 2000年2月, which this pattern parses back to that
            // month. Any failure jumps to the catch before days is cleared, so the wheel keeps its
            // old entries.
            Date date = simpleDateFormat.parse(selectYear + selectMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Gives the actual month length with leap years included: February 2000 gives 29, so
            // labels 1日 to 29日 are built.
            final int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            days.clear();
            for (int i = 1; i < day + 1; i++) {
                days.add(i + "日");
            }
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, days);
            wvDay.setViewAdapter(adapter);
            // Keeps the chosen day if it exists in the new month and otherwise falls back to the
            // last day. With 31日 selected and the month switched to 4月, indexOf gives -1 and 30日
            // is selected.
            wvDay.setCurrentItem(getIndex(days, selectDay) < 0 ? days.size() - 1 : getIndex(days, selectDay));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initMonths() {
        for (int i = 1; i < 13; i++) {
            months.add(i + "月");
        }
    }

    /**
     * Builds labels from 1900 through the current calendar year inclusive, hence the +1 in the
     * count. The list is cleared first so repeated calls do not duplicate entries.
     */
    public void initYears() {
        years.clear();
        int year = 1900;
        int max = Calendar.getInstance().get(Calendar.YEAR);
        int sumYear = max - year + 1;
        for (int i = 0; i < sumYear; i++) {
            years.add((year++) + "年");
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses the dialog. Confirm parses the joined year, month and day labels
        // with the pattern yyyy年M月d日 and passes the Date to the listener; a ParseException is only
        // printed.
        if (v.getId() == R.id.tvCancel) {
            dismiss();
        } else if (v.getId() == R.id.tvConfirm) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月d日");

            try {
                Date date = simpleDateFormat.parse(selectYear + selectMonth + selectDay);
                myConfirmListener.confirmListener(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置动画
        Window window = getWindow();
        window.setWindowAnimations(R.style.animstyle_cccx_ui_special_dialog);
        //设置窗口对齐方式
        window.setGravity(Gravity.BOTTOM);
        //调用外部可点击
        setCanceledOnTouchOutside(true);

        //获取窗口管理者
        WindowManager wm = window.getWindowManager();
        //设置宽度充满全屏
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wm.getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The root is inflated without a parent and attached with layout params whose width is the
        // full display width, so the bottom sheet spans the screen.
        mRootView = View.inflate(context, R.layout.cccx_ui_dialog_birthday, null);
        setContentView(mRootView, layoutParams);

        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        wvYear = (WheelView) findViewById(R.id.wv_year);
        wvMonth = (WheelView) findViewById(R.id.wv_month);
        wvDay = (WheelView) findViewById(R.id.wv_day);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);

        ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<>(context, years);
        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<>(context, months);
        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<>(context, days);
        yearAdapter.setTextColor(Color.parseColor("#FF333333"));
        monthAdapter.setTextColor(Color.parseColor("#FF333333"));
        dayAdapter.setTextColor(Color.parseColor("#FF333333"));
        wvYear.setViewAdapter(yearAdapter);
        wvMonth.setViewAdapter(monthAdapter);
        wvDay.setViewAdapter(dayAdapter);
        wvYear.setMinimumHeight(SizeUtil.dpToPx(50.0F, context));
        // Initial positions come from selectYear and selectMonth, so setSelectTime must run before
        // the dialog is first shown; a label not in its list yields index -1.
        wvYear.setCurrentItem(getIndex(years, selectYear));
        wvMonth.setCurrentItem(getIndex(months, selectMonth));
        // A year change rebuilds the days because the month length can differ, as February does in
        // leap years.
        wvYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int currentItem = wheel.getCurrentItem();
                selectYear = years.get(currentItem);
                initDays();
            }
        });

        wvMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectMonth = months.get(wheel.getCurrentItem());
                initDays();
            }
        });
        // A day change only records the label; nothing is rebuilt.
        wvDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectDay = days.get(wheel.getCurrentItem());
            }
        });
        // Fills the day wheel for the initial year and month. Until this call days is empty,
        // because the constructor builds only years and months.
        initDays();
    }

    public void setListener(MyConfirmListener myConfirmListener) {
        this.myConfirmListener = myConfirmListener;
    }

    /**
     * Receives the Date parsed from the three labels on confirm; no time fields are parsed, so its
     * time of day is midnight.
     */
    public interface MyConfirmListener {
        void confirmListener(Date date);
    }

    /**
     * Formats the date, or the current time when it is null, into labels that match the list
     * entries: M and d have no leading zero, matching labels such as 7月 and 5日. The values are
     * only stored, and the wheels pick them up when onCreate runs.
     */
    public void setSelectTime(Date date) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat yearSDF = new SimpleDateFormat("yyyy年");
        SimpleDateFormat monthSDF = new SimpleDateFormat("M月");
        SimpleDateFormat daySDF = new SimpleDateFormat("d日");
        if (date != null) {
            c.setTime(date);
        }
        selectYear = yearSDF.format(c.getTime());
        selectMonth = monthSDF.format(c.getTime());
        selectDay = daySDF.format(c.getTime());
    }
}
