/*
 * Binds the key 10 order-setting item into a card with a switch, an info label, optional time and
 * description texts, and a LowCarGroup grid of per-service-type selections. Each grid row toggles
 * its entry in lowCarStates. submitSelection turns those entries into comma-separated on and off
 * strings for a listener, or reports an error. refreshLowCarVisibility hides the grid and its
 * parent depending on the switch, the list and the texts. bindViews must run before
 * bindOrderSettings, and getters and submitSelection read state left by the last bind.
 */
package cn.belvivo.smart_home.module.my.orderset.others;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.DriverConfigDTO;
import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.views.switchbutton.SwitchButton;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.orderset.OrderSettingActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OthersConfigViewGroup extends ConstraintLayout  {

  private OrderSettingItem othersItem;
  private OrderSettingItem.Extra extra;
  private OrderSettingActivity activity;

  View acceptLowCarLayout;
  View lowCarTypeLayout;
  SwitchButton lowCarSwitch;
  TextView moreTypeText;
  LowCarGroup lowCarGroup;
  View lowCarListParent;
  TextView acceptTimeText;
  TextView acceptDescText;

  /**
   * Set to true only once the item's extra is present; it enables the at-least-one check in
   * submitSelection.
   */
  boolean hasRuleData;
  private List<DriverConfigDTO.LowCarRule.LowCarSwitchList> lowCarSwitchList;
  /**
   * Stays empty until an extra supplies a rule id, and getLowCarRuleId returns it as is.
   */
  String ruleId = "";
  /**
   * 记录车型选择状态 1、选中；0、未选中
   */
  HashMap<Integer, Integer> lowCarStates = new HashMap<>();

  public OthersConfigViewGroup(Context context) {
    this(context, null);
  }

  public OthersConfigViewGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OthersConfigViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater.from(context).inflate(R.layout.home_setting_card_other_view, this, true);

    setVisibility(View.GONE);
  }

  /**
   * 刷新低优车型的可见性
   */
  private void refreshLowCarVisibility() {
    // An empty or null list always hides the grid. Otherwise the grid follows the switch, and the
    // parent hides only when the grid and both texts are all hidden.
    if(ListUtil.isEmpty(lowCarSwitchList)){
      lowCarGroup.setVisibility(View.GONE);
    }else {
      lowCarGroup.setVisibility(lowCarSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }
    if(lowCarGroup.getVisibility() == View.GONE && acceptTimeText.getVisibility() == View.GONE
            && acceptDescText.getVisibility() == View.GONE) {
      lowCarListParent.setVisibility(View.GONE);
    }else{
      lowCarListParent.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 绑定低优车配置
   */
  private void bindLowCarSetting(Map<Integer, OrderSettingItem> orderSettingItemMap) {
    othersItem = orderSettingItemMap.get(10);
    if(othersItem == null) {
      acceptLowCarLayout.setVisibility(View.GONE);
      return;
    }

    if(othersItem.getShow() == 0) {
      acceptLowCarLayout.setVisibility(View.GONE);
      return;
    }

    acceptLowCarLayout.setVisibility(View.VISIBLE);

    extra = othersItem.getExtra();
    // Without an extra the whole row hides, but the refresh still runs so the list parent is
    // updated as well.
    if(extra == null) {
      acceptLowCarLayout.setVisibility(View.GONE);
      refreshLowCarVisibility();
      return;
    }

    ruleId = extra.getLowCarRuleId();
    hasRuleData = true;

    lowCarSwitch.setChecked(othersItem.getOpen() == 1);
    lowCarSwitch.setEnabled(othersItem.getEditable() == 1);

    lowCarTypeLayout.setVisibility(View.VISIBLE);
    moreTypeText.setText(othersItem.getShowText());

    String showMessageTime = extra.getShowMessageTime();
    // An empty or null time or description hides its text, which in turn lets
    // refreshLowCarVisibility hide the parent.
    acceptTimeText.setVisibility(TextUtils.isEmpty(showMessageTime) ? View.GONE : View.VISIBLE);
    acceptTimeText.setText(showMessageTime);

    String showMessageText = extra.getShowMessageText();
    acceptDescText.setText(showMessageText);
    acceptDescText.setVisibility(TextUtils.isEmpty(showMessageText) ? View.GONE : View.VISIBLE);


    boolean isLowCarCanViewRules = extra.getLowCarCanViewRules() == 1;
    // The trailing info icon appears only when the rule-view flag is 1; resource 0 removes any
    // drawable.
    moreTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, isLowCarCanViewRules ? R.drawable.icon_infor_normal : 0, 0);

    lowCarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        othersItem.setOpen(isChecked ? 1 : 0);
        // The refresh below can still hide the grid again when the list is empty.
        if (isChecked) {
          lowCarGroup.setVisibility(View.VISIBLE);
        } else {
          lowCarGroup.setVisibility(View.GONE);
        }
        refreshLowCarVisibility();
      }
    });

    lowCarSwitchList = extra.getLowCarSwitchList();
    if(!ListUtil.isEmpty(lowCarSwitchList)) {
      // Old rows are removed and layout is paused so that LowCarGroup does not cast or place rows
      // while they are being added.
      lowCarGroup.removeAllViews();
      // 添加子项期间暂停自定义布局和测量
      lowCarGroup.setDataReady(false);
      for (DriverConfigDTO.LowCarRule.LowCarSwitchList item : extra.getLowCarSwitchList()) {
        final LowCarItemView itemView = new LowCarItemView(activity);
        itemView.setData(item);
        // A spec of 0 on both axes is UNSPECIFIED, so the row is measured at its natural size.
        itemView.measure(0, 0);

        // Entries are keyed by service type, so a repeated type overwrites the earlier state and
        // shares one map entry.
        lowCarStates.put(item.getServiceType(), item.getIsLowCar());

        // The tag carries the service type into the shared click logic; the lookup below finds an
        // entry because it was put before the listener.
        itemView.setTag(item.getServiceType());
        itemView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            int serviceType = (int) v.getTag();

            int state = lowCarStates.get(serviceType);

            int newState = state == 0 ? 1 : 0;
            boolean isChecked = newState == 1;

            itemView.setChecked(isChecked);
            lowCarStates.put(serviceType, newState);
          }
        });
        lowCarGroup.addView(itemView);
      }
      // The addView calls already requested a layout, so the next pass uses the grid logic.
      lowCarGroup.setDataReady(true);
    }

    refreshLowCarVisibility();
  }

  /**
   * 获取选中状态
   */
  public int getAllowCarSwitch() {
    return lowCarSwitch.isChecked() ? 1 : 0;
  }

  /**
   * 获取车型规则id
   */
  public String getLowCarRuleId() {
    return ruleId;
  }

  /**
   * 整理选中和未选中项目
   */
  public void submitSelection(LowCarSelectionListener listener){
    // HashMap order is unspecified, so the ids inside each result string can come out in any
    // order.
    Iterator<Map.Entry<Integer, Integer>> it = lowCarStates.entrySet().iterator();
    StringBuilder off = new StringBuilder();
    StringBuilder on = new StringBuilder();
    int zeroCnt = 0;
    while(it.hasNext()) {
      Map.Entry<Integer, Integer> entry = it.next();
      if(entry.getValue() == null) {
        continue;
      }

      if(entry.getValue() == 0) {
        off.append(entry.getKey() + ",");
        zeroCnt ++;
      }else{
        on.append(entry.getKey() + ",");
      }
    }

    // Fails only when rule data is bound, the switch is on, and every entry is 0. An empty map
    // never fails.
    if(hasRuleData && lowCarSwitch.isChecked() && lowCarStates.size() == zeroCnt && lowCarStates.size() != 0) {
      listener.onError("请至少选择一项接收车型");
      return;
    }

    // Drops the trailing comma: states {3:0, 5:1, 7:0} give off "3,7" and on "5", subject to map
    // order.
    if(off.length() != 0) {
      off = new StringBuilder(off.toString().substring(0, off.length() - 1));
    }
    String offList = off.toString();

    String onList = "";
    // A switch that is off sends an empty on-list. A checked but disabled switch sends "-1"
    // instead of the selected ids.
    if(lowCarSwitch.isChecked()) {
      if(lowCarSwitch.isEnabled()) {
        if (on.length() != 0) {
          onList = on.deleteCharAt(on.length() - 1).toString();
        }
      }else{
        onList = "-1";
      }
    }

    listener.onSubmit(onList,offList);
  }

  /**
   * 绑定订单设置
   */
  public void bindOrderSettings(Map<Integer, OrderSettingItem> orderSettingItemMap) {
    bindLowCarSetting(orderSettingItemMap);
    // The card's visibility follows only the item and its show flag, so it stays visible even when
    // the binder hid the row because the extra was missing.
    if (othersItem != null && othersItem.getShow() != 0) {
      setVisibility(View.VISIBLE);
    }else{
      setVisibility(GONE);
    }
  }

  public interface LowCarSelectionListener{
    void onSubmit(String on, String off);
    void onError(String errorMsg);
  }

  /**
   * 绑定UI对象
   */
  public void bindViews(OrderSettingActivity activity) {
    this.activity = activity;

    acceptLowCarLayout = findViewById(R.id.accept_low_car_layout);
    lowCarTypeLayout = findViewById(R.id.fl_show_lower_car_type);
    lowCarSwitch = findViewById(R.id.switchbtn_lower_car_type);
    moreTypeText = findViewById(R.id.tv_more_type);
    lowCarGroup = findViewById(R.id.recycler_view_low_car);
    lowCarListParent = findViewById(R.id.low_car_list_parent);
    acceptTimeText = findViewById(R.id.tv_lowcar_accpet_time);
    acceptDescText = findViewById(R.id.tv_lowcar_accpet_desc);

    // The label opens the rule page whether or not the info icon is shown.
    moreTypeText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Router.navigateTo("taxi-driver/car-type-rule");
      }
    });
  }
}
