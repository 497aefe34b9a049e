/*
 * A router injector that fills WayAddressSearchActivity's limitAreaEnabled field from its
 * launching Intent. The field is package-private so this class in the same package can assign it.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class WayAddressSearchActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    WayAddressSearchActivity substitute = (WayAddressSearchActivity)target;
    // The field's current value serves as the default, so it stays unchanged when the extra is
    // absent.
    substitute.limitAreaEnabled = substitute.getIntent().getBooleanExtra("key_limit_area_enable", substitute.limitAreaEnabled);
  }
}
