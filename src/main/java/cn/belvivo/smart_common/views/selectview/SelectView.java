/*
 * A year column and a month grid side by side, both backed by ChooseAdapter over lists built once
 * from the current calendar year. Clicks go first to the SelectListener and then the adapters are
 * redrawn; choosing the first year entry hides the month grid behind emptyView. setMemoryTime
 * restores a remembered "year.month" value into both adapters. selectedYear and selectedMonthIndex
 * keep that value so the month highlight returns when that year is clicked again and clears for
 * other years.
 */
package cn.belvivo.smart_common.views.selectview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.driver_common.adapter.FixLinearLayoutManager;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.utils.NumberParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年份与月份选择控件
 */
public class SelectView extends LinearLayout {

    private RecyclerView parentList = null;
    private RecyclerView childList = null;
    ChooseAdapter yearAdapter;
    ChooseAdapter monthAdapter;
    private List<String> yearList;
    private List<String> monthList;
    private View emptyView;
    /**
     * Remembered month number: resetSelection sets -1 and setMemoryTime sets the parsed month.
     */
    private int selectedMonthIndex = -2;
    private String selectedYear;
    SelectListener selectListener;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SelectView(Context context) {
        super(context);
        initViews(context);
    }


    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        // initData runs before the adapters are built, because they take yearList and monthList as
        // their backing lists.
        initData();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choose_view, this);
        emptyView = view.findViewById(R.id.empty_view);
        parentList = (RecyclerView) view.findViewById(R.id.lv_parent_category);
        yearAdapter = new ChooseAdapter(context, yearList);
        yearAdapter.setHighlightFirst(true);
        yearAdapter.setOnClickListener(new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                selectListener.onParentSelected(position, data);
                yearAdapter.notifyDataSetChanged();
                // Index 0 is the "全部" entry, which has no months, so the grid gives way to
                // emptyView.
                if (position == 0) {
                    childList.setVisibility(GONE);
                    emptyView.setVisibility(VISIBLE);
                } else {
                    childList.setVisibility(VISIBLE);
                    emptyView.setVisibility(GONE);
                }
                // Suppose setMemoryTime stored a year and month 5. Clicking the label containing
                // that year selects monthList.indexOf("5月") = 8, while clicking another year
                // clears the month highlight. indexOf gives -1 when the label is absent, which
                // also clears it.
                if (!TextUtils.isEmpty(selectedYear)) {
                    if (data.contains(selectedYear) ) {
                        monthAdapter.selectedPosition = monthList.indexOf(selectedMonthIndex + "月");
                    } else {
                        if (monthAdapter != null && monthAdapter.selectedPosition > -1) {
                            monthAdapter.selectedPosition = -1;
                        }
                    }
                    monthAdapter.notifyDataSetChanged();
                }
            }
        });
        FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        parentList.setLayoutManager(layoutManager);
        parentList.setAdapter(yearAdapter);

        childList = (RecyclerView) view.findViewById(R.id.lv_children_category);
        // Two columns, matching the paired month order built in initData.
        GridLayoutManager childlayoutManager = new GridLayoutManager(context, 2);
        monthAdapter = new ChooseAdapter(context, monthList);
        monthAdapter.setHighlightFirst(false);
        monthAdapter.setOnClickListener(new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                selectListener.onChildSelected(position, data);
                monthAdapter.notifyDataSetChanged();
                // notifyDataSetChanged only schedules a rebind for the next layout pass, so
                // clearing the selection right after it still takes effect; months stay
                // unhighlighted while "全部" is chosen.
                if (yearAdapter != null && yearAdapter.selectedPosition == 0){
                    monthAdapter.selectedPosition = -1;
                }
            }
        });
        childList.setLayoutManager(childlayoutManager);
        childList.setAdapter(monthAdapter);
    }

    private void initData() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearList = new ArrayList<>();
        // The list holds the all entry, then this year and the year before, each with the 年
        // suffix.
        yearList.add("全部");
        yearList.add(String.format("%s年", year));
        yearList.add(String.format("%s年", year - 1));

        // Months are added in pairs (1,7), (2,8) and so on, so the two-column grid fills row by
        // row with 1 to 6 down the left column and 7 to 12 down the right.
        monthList = new ArrayList<>();
        monthList.add("1月");
        monthList.add("7月");
        monthList.add("2月");
        monthList.add("8月");
        monthList.add("3月");
        monthList.add("9月");
        monthList.add("4月");
        monthList.add("10月");
        monthList.add("5月");
        monthList.add("11月");
        monthList.add("6月");
        monthList.add("12月");
    }

    /**
     * Clears only the remembered values; adapter selections and visibility are left to the caller.
     */
    public void resetSelection() {
        selectedYear = "";
        selectedMonthIndex = -1;
    }

    public void setMemoryTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // The first year entry or "时间" means no specific time, so the else branch clears the
            // remembered values and hides the grid.
            if (!time.equals(yearList.get(0)) && !time.equals("时间")) {
                childList.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                // Only a seven-character "year.month" string such as a four-digit year followed by
                // ".05" is parsed; other non-empty strings only show the grid.
                if (time.length() == 7) {
                    String[] split = time.split("\\.");
                    if (split.length == 2) {
                        selectedYear = split[0];
                        // Parsed with 0 as the fallback argument; "05" gives 5, whose label "5月"
                        // sits at index 8.
                        selectedMonthIndex = NumberParser.parseIntOrDefault(split[1], 0);
                        // Selects the first year label containing the year text; if none matches,
                        // the year column keeps its old selection.
                        for (int i = 0; i < yearList.size(); i++) {
                            if (yearList.get(i).contains(selectedYear)) {
                                if (yearAdapter != null) {
                                    yearAdapter.selectedPosition = i;
                                    yearAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                        // Labels are unique, so this stops at the cell labelled with the remembered
                        // month, the same position used when a year is clicked.
                        for (int i = 0; i < monthList.size(); i++) {
                            if (monthList.get(i).equals(selectedMonthIndex + "月")) {
                                if (monthAdapter != null) {
                                    monthAdapter.selectedPosition = i;
                                    monthAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }

            } else {
                resetSelection();
                childList.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Set this before any item can be clicked, because both click handlers call the listener
     * directly.
     */
    public void setSelecListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public interface SelectListener {
        /**
         * 父选择
         */
        void onParentSelected(int position, String data);

        /**
         * 子选择
         */
        void onChildSelected(int position, String data);
    }
}
