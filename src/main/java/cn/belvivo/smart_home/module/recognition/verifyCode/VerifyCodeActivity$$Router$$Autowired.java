/*
 * Copies verifyType and faceVerifyType from VerifyCodeActivity's launch intent into its fields. A
 * missing extra keeps the field's current value, which is 0 on a fresh activity.
 */
package cn.belvivo.smart_home.module.recognition.verifyCode;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class VerifyCodeActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    VerifyCodeActivity substitute = (VerifyCodeActivity)target;
    substitute.verifyType = substitute.getIntent().getIntExtra("verifyType", substitute.verifyType);
    substitute.faceVerifyType = substitute.getIntent().getIntExtra("faceVerifyType", substitute.faceVerifyType);
  }
}
