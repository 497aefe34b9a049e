/*
 * Binds two order-setting items from an integer-keyed map into this card. The item under key 2
 * drives the main switch, its label, a must-accept note and a divider that lives in the host
 * activity. The item under key 11 drives a nested switch and its tip text, which
 * BookOrderTextHelper fills. bindViews must run before setOrderSettings, because the binders use
 * the cached child views and the activity. Key 2 is bound before key 11 because the key 11 binder
 * reads bookItem. Switch listeners write 1 or 0 back into the items' open flags, and the getters
 * report switch states as 1 or 0.
 */
package cn.belvivo.smart_home.module.my.orderset.book;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_common.views.switchbutton.SwitchButton;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.orderset.OrderSettingActivity;

import java.util.Map;

public class BooKViewGroup extends ConstraintLayout {

  private OrderSettingItem bookItem;
  private OrderSettingItem reserveInTripItem;
  private OrderSettingActivity activity;
  private TextView bookOrderText;
  SwitchButton bookSwitch;
  private TextView mustAcceptText;
  private View reserveInTripLayout;
  private SwitchButton reserveInTripSwitch;
  private TextView reserveInTripText;
  private TextView reserveInTripTipText;

  /**
   * Wraps the nested key 11 row; it is shown only while the main switch is checked and the key 11
   * item has show == 1.
   */
  private ViewGroup subviewContainer;

  public BooKViewGroup(Context context) {
    this(context, null);
  }

  public BooKViewGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BooKViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater.from(context).inflate(R.layout.home_setting_card_order_book_view, this, true);

    // The card starts hidden and only becomes visible once setOrderSettings binds data.
    setVisibility(View.GONE);
  }

  private void bindBookSetting(Map<Integer, OrderSettingItem> orderSettingItemMap) {
      // A missing item and a show flag of 0 both hide the card and the activity's divider; either
      // path needs bindViews to have set activity first.
      bookItem = orderSettingItemMap.get(2);
      if (bookItem == null) {
          setVisibility(GONE);
          activity.findViewById(R.id.order_settings_card_book_divider)
                  .setVisibility(View.GONE);
          return;
      }

      if (bookItem.getShow() == 0) {
          setVisibility(GONE);
          activity.findViewById(R.id.order_settings_card_book_divider).setVisibility(View.GONE);
          return;
      }

      setVisibility(VISIBLE);
      activity.findViewById(R.id.order_settings_card_book_divider).setVisibility(VISIBLE);
      bookOrderText.setText(bookItem.getShowText());

      View divider = activity.findViewById(R.id.order_settings_card_book_divider);
      divider.setVisibility(VISIBLE);

      // Only the value 1 counts: any other open or editable value leaves the switch unchecked or
      // disabled.
      bookSwitch.setChecked(bookItem.getOpen() == 1);

      bookSwitch.setEnabled(bookItem.getEditable() == 1);

      // This only hides the container; showing it again depends on the switch listener, and
      // setOrderSettings may still hide it afterwards.
      if (bookItem.getOpen() != 1) {
          subviewContainer.setVisibility(View.GONE);
      }

      // The listener is attached after the setChecked call above, so on the first bind that
      // initial setChecked does not run it.
      bookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              bookItem.setOpen(isChecked ? 1 : 0);
              BookOrderTextHelper.updateShowText(isChecked, reserveInTripItem, reserveInTripTipText);
              // The nested ternary yields VISIBLE only when all three hold: the key 11 item
              // exists, its show is 1, and the switch is now checked. Otherwise it yields GONE.
              subviewContainer.setVisibility(reserveInTripItem != null &&
                      reserveInTripItem.getShow() == 1 ? isChecked ? VISIBLE : GONE : GONE
              );
          }
      });

      // The note appears only when the user cannot edit the switch, and its fixed text depends on
      // whether the item is open.
      if (bookItem.getEditable() == 1) {
          mustAcceptText.setVisibility(View.GONE);
      } else {
          mustAcceptText.setVisibility(View.VISIBLE);
          if(bookItem.getOpen() == 1) {
              mustAcceptText.setText("当前预约单为必接单");
          }else{
              mustAcceptText.setText("当前不可接预约单");
          }
      }
  }

  private void bindReserveInTripSetting(Map<Integer, OrderSettingItem> orderSettingItemMap) {
      // The nested row is bound only when both items exist; with no key 2 item it stays hidden
      // even if key 11 is present.
      reserveInTripItem = orderSettingItemMap.get(11);

      if (reserveInTripItem != null && bookItem != null) {

          if (reserveInTripItem.getShow() == 0) {
              reserveInTripLayout.setVisibility(View.GONE);
              return;
          }

          reserveInTripLayout.setVisibility(View.VISIBLE);
          reserveInTripSwitch.setEnabled(reserveInTripItem.getEditable() == 1);
          reserveInTripSwitch.setChecked(reserveInTripItem.getOpen() == 1);
          reserveInTripSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  // Toggling keeps the item's open flag in step, so the helper picks the matching
                  // open or closed text.
                  reserveInTripItem.setOpen(isChecked ? 1 : 0);
                  BookOrderTextHelper.updateShowText(isChecked, reserveInTripItem, reserveInTripTipText);
              }
          });
          reserveInTripText.setText(reserveInTripItem.getShowText());

          // Sets the tip text once at bind time; after this, only the switch listeners refresh it.
          BookOrderTextHelper.updateShowText(bookItem.getOpen() == 1, reserveInTripItem, reserveInTripTipText);
      } else {
          reserveInTripLayout.setVisibility(View.GONE);
      }
  }

  /**
   * Reads the live switch rather than bookItem, so it reflects unsaved toggles.
   */
  public int getBookOrderStatus() {
    return bookSwitch.isChecked() ? 1 : 0;
  }

  public int getNotifyBookOrderDuringTrip() {
      return reserveInTripSwitch.isChecked() ? 1 : 0;
  }

  public void setOrderSettings(Map<Integer, OrderSettingItem> orderSettingItemMap) {
      // Made visible first, but bindBookSetting can hide it again when the key 2 item is absent or
      // not shown.
      setVisibility(View.VISIBLE);
      bindBookSetting(orderSettingItemMap);
      bindReserveInTripSetting(orderSettingItemMap);

      // A final pass that hides the nested container whenever key 11 is not shown, whatever the
      // book binder set.
      if (reserveInTripItem == null || reserveInTripItem.getShow() != 1) {
          subviewContainer.setVisibility(GONE);
      }
  }

  /**
   * Caches the activity and child views; every other method here dereferences these fields.
   */
  public void bindViews(OrderSettingActivity activity) {
    this.activity = activity;
    bookOrderText = findViewById(R.id.tv_book_order);
    bookSwitch = findViewById(R.id.switchbtn_reserve);
    mustAcceptText = findViewById(R.id.tv_must_accept_book_order);
    reserveInTripLayout = findViewById(R.id.reserve_in_trip_layout);
    reserveInTripSwitch = findViewById(R.id.switchBtn_reserve_in_trip);
    reserveInTripText = findViewById(R.id.reserve_in_trip_text);
    reserveInTripTipText = findViewById(R.id.reserve_in_trip_tip_text);

    subviewContainer = findViewById(R.id.view_book_subview_container);
  }
}
