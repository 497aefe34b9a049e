/*
 * Copies two Intent extras into LimitAreaMapActivity's modifyTimes and firstConfigured when
 * Router.inject runs. Each field's current value is the default when its extra is absent, so the
 * keys must match the @Autowired names.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address.limit;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class LimitAreaMapActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    LimitAreaMapActivity substitute = (LimitAreaMapActivity)target;
    substitute.modifyTimes = substitute.getIntent().getIntExtra("key_limit_area_modify_times", substitute.modifyTimes);
    substitute.firstConfigured = substitute.getIntent().getBooleanExtra("key_way_order_settings_first_configured", substitute.firstConfigured);
  }
}
