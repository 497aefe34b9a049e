/*
 * Copies routed intent extras into an OrderDetailActivity's package-private fields under the same
 * keys that its @Autowired annotations name. It first fetches a SerializationService from
 * RouterDelegate. The extras must already be on the activity's intent when inject runs.
 */
package cn.belvivo.smart_home.module.ordertail;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

import cn.belvivo.smart_common.DTO.OrderDetailType;

public class OrderDetailActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    // There is no fallback here, so when no "orderType" extra is present the field becomes null.
    substitute.orderType = (OrderDetailType)substitute.getIntent().getSerializableExtra("orderType");
    // The field's current value is the default, so a missing "order_no" or "biz_type" extra leaves
    // orderNo and bizType unchanged, which for a new activity is 0.
    substitute.orderNo = substitute.getIntent().getLongExtra("order_no", substitute.orderNo);
    substitute.bizType = substitute.getIntent().getIntExtra("biz_type", substitute.bizType);
  }
}
