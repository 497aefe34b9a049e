/*
 * Router-invoked injector that fills a ModifyPhoneCodeActivity's autowired field from its
 * launching intent.
 */
package cn.belvivo.smart_home.module.my.safe.phone;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class ModifyPhoneCodeActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    ModifyPhoneCodeActivity substitute = (ModifyPhoneCodeActivity)target;
    // Reads the key_new_phone string extra; if the extra is absent, newPhone is left null.
    substitute.newPhone = substitute.getIntent().getStringExtra("key_new_phone");
  }
}
