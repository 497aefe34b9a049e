/*
 * Copies OtherFunctionActivity's launch extras into its @Autowired fields, using the same keys
 * that the annotations name.
 */
package cn.belvivo.smart_home.module.ordertail.other;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class OtherFunctionActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    OtherFunctionActivity substitute = (OtherFunctionActivity)target;
    // Each read defaults to the field's current value, so a missing extra leaves the field
    // unchanged: 0 on a fresh activity.
    substitute.functionType = substitute.getIntent().getIntExtra("FUNCTION_TYPE", substitute.functionType);
    substitute.functionBizType = substitute.getIntent().getIntExtra("function_biztype", substitute.functionBizType);
    substitute.functionOrderNo = substitute.getIntent().getLongExtra("function_orderno", substitute.functionOrderNo);
    substitute.reassignType = substitute.getIntent().getIntExtra("reassign_type", substitute.reassignType);
  }
}
