/*
 * Copies the route's extras into a MsgDetailActivity. msgType keeps its current field value when
 * the "msgType" int extra is absent. msgId is read as a string extra and is null when that extra
 * is absent. onCreate reads both fields after Router.inject.
 */
package cn.belvivo.smart_home.module.msgcenter.msg;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class MsgDetailActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    MsgDetailActivity substitute = (MsgDetailActivity)target;
    substitute.msgType = substitute.getIntent().getIntExtra("msgType", substitute.msgType);
    substitute.msgId = substitute.getIntent().getStringExtra("msgId");
  }
}
