/*
 * Fills CriticalHelpActivity's bizType and orderNo from the intent extras "order_biz_type_key" and
 * "order_no_key". When an extra is absent, the field keeps its current value.
 */
package cn.belvivo.smart_home.module.criticalhelp;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class CriticalHelpActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().navigation(SerializationService.class);
    CriticalHelpActivity substitute = (CriticalHelpActivity)target;
    substitute.bizType = substitute.getIntent().getIntExtra("order_biz_type_key",substitute.bizType);
    substitute.orderNo = substitute.getIntent().getLongExtra("order_no_key",substitute.orderNo);
  }
}
