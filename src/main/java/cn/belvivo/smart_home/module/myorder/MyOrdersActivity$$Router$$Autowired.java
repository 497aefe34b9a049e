/*
 * Copies the "order_no_key" and "order_clickable_start" extras from the launching Intent into
 * MyOrdersActivity's fields. When an extra is absent, each field keeps its current value as the
 * default.
 */
package cn.belvivo.smart_home.module.myorder;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class MyOrdersActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    MyOrdersActivity substitute = (MyOrdersActivity) target;
    substitute.orderNo = substitute.getIntent().getLongExtra("order_no_key", substitute.orderNo);
    substitute.clickableStart = substitute.getIntent().getBooleanExtra("order_clickable_start", substitute.clickableStart);
  }
}
