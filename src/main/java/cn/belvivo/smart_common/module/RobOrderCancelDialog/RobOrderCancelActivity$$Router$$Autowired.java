/*
 * Copies the three intent extras that the cancel notice route is built with into
 * RobOrderCancelActivity's autowired fields; RobOrderCancelActivity calls this through
 * Router.inject in onCreate, before it reads those fields.
 */
package cn.belvivo.smart_common.module.RobOrderCancelDialog;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class RobOrderCancelActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    RobOrderCancelActivity substitute = (RobOrderCancelActivity)target;
    // getStringExtra gives null when the extra is absent, while the long and boolean reads below
    // fall back to the field's current value.
    substitute.cancelContent = substitute.getIntent().getStringExtra("order_cancel_content");
    substitute.orderNo = substitute.getIntent().getLongExtra("order_no", substitute.orderNo);
    substitute.relayOrder = substitute.getIntent().getBooleanExtra("key_relay_order", substitute.relayOrder);
  }
}
