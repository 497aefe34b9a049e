/*
 * Copies the ruleDetailId, activityType and status string extras from the launching Intent into
 * OrderMissionMapActivity's fields when Router.inject(this) runs in its onCreate; any missing
 * extra leaves that field null.
 */
package cn.belvivo.smart_home.module.heatmap.orderMissionMap;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class OrderMissionMapActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    // The cast assumes the target is an OrderMissionMapActivity; any other object throws
    // ClassCastException.
    OrderMissionMapActivity substitute = (OrderMissionMapActivity) target;
    substitute.ruleDetailId = substitute.getIntent().getStringExtra("ruleDetailId");
    substitute.activityType = substitute.getIntent().getStringExtra("activityType");
    substitute.status = substitute.getIntent().getStringExtra("status");
  }
}
