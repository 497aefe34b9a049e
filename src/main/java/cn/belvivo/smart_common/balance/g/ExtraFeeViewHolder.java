/*
 * Manages the editable extra-fee rows inside a given root layout and reports totals to an
 * ExtraFeeHost. refreshAddableFees rebuilds one FeeItemRow per addable fee from the host's
 * FeeDetail, or hides the layout when there are none. It may also start an ExtraFeeChecker toll
 * check that reveals a bouncing high-fee tip. Tapping a fee field turns editing on. Confirm either
 * sends the values to AddFeePresenter for recalculation (fixed-price orders) or adds them to the
 * totals locally. Cancel restores the texts saved when editing began. release stops the presenter,
 * the animation and any pending check.
 */
package cn.belvivo.smart_common.balance.g;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_utils.order.OrderLabelEnum;
import belvivo.sdk.driver_utils.order.OrderLabelUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.balance.ExtraFeeChecker;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_common.views.FeeEditText;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExtraFeeViewHolder implements View.OnClickListener {

  private LinearLayout rootLayout;
  private final ExtraFeeHost host;
  private final LinearLayout extraFeeContainer;
  private View cancelConfirmLayout;
  private View confirmButton;
  private View cancelButton;
  private View highFeeTips;
  /**
   * Rows are kept in the same order as the views in extraFeeContainer and rebuilt on each render.
   */
  private List<FeeItemRow> items = new ArrayList<>();
  /**
   * Holds the check in progress; it is replaced by each new check and cancelled on release.
   */
  private ExtraFeeChecker feeChecker;
  private final AddFeePresenter presenter;
  private ObjectAnimator highFeeAnimator;

  public ExtraFeeViewHolder(LinearLayout rootLayout, ExtraFeeHost host) {
    this.rootLayout = rootLayout;
    this.host = host;
    this.extraFeeContainer = (LinearLayout) rootLayout.findViewById(R.id.extra_fee_set_layout);
    this.confirmButton = rootLayout.findViewById(R.id.tv_confirm);
    this.cancelButton = rootLayout.findViewById(R.id.tv_cancel);
    this.highFeeTips = rootLayout.findViewById(R.id.tv_high_fee_tips);
    this.cancelConfirmLayout = rootLayout.findViewById(R.id.ll_cancel_confirm);

    confirmButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    // The presenter's replies come back to onFeeLoaded and onRequestError.
    presenter = new AddFeePresenter(host.getActivity(),this);
  }

  private void requestExtraFee() {
    presenter.requestExtraFee(host.getFeeDetail().getOrderNo() + "",host.getFeeDetail().getBizType()+"",getFeeValueMap());
  }

  private void bindFeeEditClick(final FeeEditText txtFee){
    txtFee.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When the confirm/cancel bar is visible only the keyboard opens. Otherwise editing is
        // enabled first, which snapshots the current texts into each row's value, and then the
        // host is told.
        if(cancelConfirmLayout.getVisibility() == View.VISIBLE){
          ((FeeEditText) v).showKeyboard();
        }else{
          setFeeEditable(true);
          ((FeeEditText) v).showKeyboard();
          host.onFeeEditClicked();
        }
      }
    });
  }
  private boolean renderExtraFees(List<FeeDetail.ExtraFeeItem> extraFees){

    boolean hasHighSpeedFee = false;

    if(items == null)
      items = new ArrayList<>();
    else{
      items.clear();
    }

    extraFeeContainer.removeAllViews();

    // Entries that are null or have an empty key get no row. A key of "highSpeedFee" makes the
    // method return true.
    for (FeeDetail.ExtraFeeItem extraFee : extraFees) {
      if (extraFee == null || TextUtils.isEmpty(extraFee.key)) {
        continue;
      }

      if (extraFee.key.equals("highSpeedFee")) {
        hasHighSpeedFee = true;
      }

      // Inflated without attaching to the container and then added explicitly, so the views keep
      // the order of the fee list.
      View item = LayoutInflater.from(host.getActivity())
          .inflate(R.layout.extra_fee_set_item, extraFeeContainer, false);
      extraFeeContainer.addView(item);

      TextView txtName = item.findViewById(R.id.extra_fee_set_item_name_tv);
      txtName.setText(extraFee.name);
      FeeEditText txtFee = item.findViewById(R.id.extra_fee_set_item_et);

      bindFeeEditClick(txtFee);

      FeeItemRow row = new FeeItemRow();
      row.key = extraFee.key;
      row.editText = txtFee;
      row.nameView = txtName;

      items.add(row);
    }

    HashMap<String, String> map = new HashMap<String, String>();
    map.put("param1", host.getOrderId());
    map.put("param2", host.getBizType());
    // The tracking event carries values read from the freshly inflated fields.
    map.put("param4", getFeeValues().toString());
    UXTrack.trackEventImmediate("CA180261",null,map);

    return hasHighSpeedFee;
  }

  /**
   * Enabling copies the field texts into row.value, which is the snapshot resetFeeTexts restores
   * on cancel. Disabling leaves row.value untouched.
   */
  private void setFeeEditable(boolean editable) {
    host.setEditingEnabled(editable);
    for (FeeItemRow row : items) {
      if (row == null || row.editText == null) {
        continue;
      }
      row.editText.setFeeEnabled(editable);
    }

    if (editable) {
      syncFeeTexts();
    }
  }

  private void resetFeeTexts() {
    for (FeeItemRow row : items) {
      if (row == null || row.editText == null) {
        continue;
      }
      row.editText.setText(row.value);
    }
  }

  /**
   * Syncs first so the sum uses the confirmed texts. Example for a non-fixed-price order: totalFee
   * "100", needPayCash "80" and row values "10" and "5" give updateTotalFee(115, 95). Fixed-price
   * orders pass the host's totals unchanged.
   */
  private void submitTotalFee() {
    if (host.getFeeDetail() == null) {
      return;
    }
    syncFeeTexts();

    double fee = NumberParser.parseDoubleOrDefault(host.getFeeDetail().getTotalFee(), 0);
    double totalAmount = NumberParser.parseDoubleOrDefault(host.getFeeDetail().getNeedPayCash(), 0);

    if (OrderLabelUtil.containsLabel(host.getFeeDetail().getOrderLabel(), OrderLabelEnum.FIX_PRICE)) {
      try {
        LogFacade.error("AddFeeViewHolder", "needPay:" + totalAmount);
        host.updateTotalFee(fee, totalAmount);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      double delta = 0d;
      for (FeeItemRow row : items) {
        if (row == null) {
          continue;
        }
        delta = delta + NumberParser.parseDoubleOrDefault(row.value, 0);
      }
      try {
        LogFacade.error("AddFeeViewHolder", "needPay:" + totalAmount);
        host.updateTotalFee(fee + delta, totalAmount + delta);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Rows without a field keep their previous value.
   */
  private void syncFeeTexts() {
    for (FeeItemRow row : items) {
      if (row == null) {
        continue;
      }
      if (row.editText == null) {
        continue;
      }
      row.value = row.editText.getText();
    }
  }

  /**
   * Only code 65056 produces a dialog; other codes already went through the presenter's default
   * failure handling.
   */
  public void onRequestError(int apiCode,String apiMessage){
    if (apiCode == 65056) {
      DialogUtils.showKnownDialog(host.getActivity(),apiMessage);
    }
  }

  /**
   * A reply without totalFee is ignored and editing stays on. Otherwise editing ends, the host
   * receives totalFee and needPayCash, and submitTotalFee reports the totals.
   */
  public void onFeeLoaded(JSONObject response){
    String totalAmount = response.getString("totalFee");
    if (TextUtils.isEmpty(totalAmount)) {
      return;
    }
    setFeeEditable(false);
    host.updateFeeDetail(totalAmount,response.getString("needPayCash"));
    submitTotalFee();
  }

  /**
   * Each field is parsed with a default of 0 and sent as a double string; a parsed value of 12 is
   * sent as "12.0". Rows with an empty key or no field are left out.
   */
  public HashMap<String, String> getFeeValues() {
    HashMap<String, String> map = new HashMap<>();
    for (FeeItemRow row : items) {
      if (row == null || TextUtils.isEmpty(row.key)) {
        continue;
      }
      if (row.editText == null) {
        continue;
      }
      double value = NumberParser.parseDoubleOrDefault(row.editText.getText(), 0);
      map.put(row.key, value + "");
    }
    return map;
  }

  /**
   * A null detail is ignored; otherwise the rows are rebuilt with tracking on, which may also
   * start the toll check.
   */
  public void onFeeDetailChanged(FeeDetail feeDetail) {

    if (feeDetail == null) {
      return;
    }

    refreshAddableFees(true);
  }

  /**
   * Builds the same key-to-value map as getFeeValues; requestExtraFee sends this one.
   */
  public HashMap<String,String> getFeeValueMap(){
    HashMap<String, String> map = new HashMap<>();
    for (FeeItemRow row : items) {
      if (row == null || TextUtils.isEmpty(row.key)) {
        continue;
      }
      if (row.editText == null) {
        continue;
      }
      double value = NumberParser.parseDoubleOrDefault(row.editText.getText(), 0);
      map.put(row.key, value + "");
    }
    return map;
  }

  public boolean isHighFeeTipsVisible() {
    return highFeeTips.getVisibility() == View.VISIBLE;
  }

  public static class FeeItemRow {
    public String key;
    public TextView nameView;
    public FeeEditText editText;
    public String value = "";
  }

  /**
   * Returns early while the tip is visible, so the tracking event and the animation start once per
   * display.
   */
  public void showHighFeeTips() {
    if (highFeeTips.getVisibility() == View.VISIBLE) {
      return;
    }
    if(host.getOrderId() != null) {
      UXTrack.trackEventImmediate("CA180226", null, host.buildTrackParams(false));
    }

    highFeeTips.setVisibility(View.VISIBLE);

    // Moves the tip 8 dp down and back over 1000 ms, after a 130 ms delay.
    highFeeAnimator = ObjectAnimator.ofFloat(highFeeTips, "translationY", new float[]{
        0.0F, SizeUtil.dpToPx(8.0F), 0.0F
    });
    highFeeAnimator.setRepeatCount(0);
    highFeeAnimator.setDuration(1000);
    highFeeAnimator.setInterpolator(new LinearInterpolator());
    highFeeAnimator.setStartDelay(130);
    highFeeAnimator.start();
    // replay the bounce each time it ends
    highFeeAnimator.addListener(new  Animator.AnimatorListener(){

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        highFeeAnimator.start();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  public void release() {
    presenter.onDestroy();
    if (highFeeAnimator != null) {
      // Listeners are removed before cancel because cancel also fires onAnimationEnd, which would
      // otherwise restart the looping bounce.
      highFeeAnimator.removeAllListeners();
      highFeeAnimator.cancel();
      highFeeAnimator = null;
    }
    if (feeChecker != null) {
      feeChecker.cancelSubscriptions();
      feeChecker = null;
    }
  }



  /**
   * 检查是否经过高速
   */
  public void checkAndShowHighFee() {

    // No check runs without a fee detail or while the tip is already showing. An earlier check is
    // cancelled before the new one starts, so only the latest result can show the tip.
    if (host.getFeeDetail() == null) {
      return;
    }

    if (highFeeTips.getVisibility() == View.VISIBLE) {
      return;
    }

    if (feeChecker != null) {
      feeChecker.cancelSubscriptions();
    }

    feeChecker = new ExtraFeeChecker();
    feeChecker.checkExtraFee(host.getActivity(),host.getFeeDetail().getOrderNo() + "", host.getFeeDetail().getBizType(), new ExtraFeeChecker.ResultCallback() {
      @Override
      public void onResult(boolean needToll) {
        if (needToll) {
          showHighFeeTips();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_confirm) {
      UXTrack.trackEventImmediate("CA180218", null, host.buildTrackParams(true));
      // Fixed-price orders go to the server and editing stays on until onFeeLoaded ends it. Other
      // orders end editing and are totalled locally.
      if (OrderLabelUtil.containsLabel(host.getFeeDetail().getOrderLabel(), OrderLabelEnum.FIX_PRICE)) {
        requestExtraFee();
      } else {
        setFeeEditable(false);
        submitTotalFee();
      }
    } else if (v.getId() == R.id.tv_cancel) {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("param1", host.getOrderId());
      UXTrack.trackEventImmediate("CA180219", null, host.buildTrackParams(true));

      // Restores the texts saved when editing began, then turns editing off.
      resetFeeTexts();
      setFeeEditable(false);
    }
  }
  /**
   * Reads addable fees from the host's detail, so that detail must be non-null. isTrack gates both
   * the tracking event and the toll check.
   */
  public void refreshAddableFees(boolean isTrack) {
    List<FeeDetail.ExtraFeeItem> addableFees = host.getFeeDetail().getAddableFees();
    if (addableFees == null || addableFees.size() == 0) {
      rootLayout.setVisibility(View.GONE);
    } else {
      rootLayout.setVisibility(View.VISIBLE);
      boolean hasHighSpeedFee = renderExtraFees(addableFees);
      if (hasHighSpeedFee && isTrack) {
        // check highSpeedFee
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("param1", host.getOrderId());
        UXTrack.trackEventImmediate("CA180217", null, map);
        checkAndShowHighFee();
      }
    }
  }

  /**
   * Supplies the fee detail, activity and tracking data, and receives the editing state and total
   * updates.
   */
  public interface ExtraFeeHost {

    FeeDetail getFeeDetail();

    Activity getActivity();

    void setEditingEnabled(boolean editing);

    void updateTotalFee(double fee, double cash);

    String getOrderId();

    String getBizType();

    HashMap<String, String> buildTrackParams(boolean needParam3);

    void onFeeEditClicked();

    void updateFeeDetail(String totalFee, String amount);
  }

}
