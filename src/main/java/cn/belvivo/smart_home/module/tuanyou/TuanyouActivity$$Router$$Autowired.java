/*
 * Injects routing arguments into TuanyouActivity. inject casts the target and copies the
 * "tuanyouUrl" string extra from the activity's launching intent into its field.
 */
package cn.belvivo.smart_home.module.tuanyou;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class TuanyouActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    TuanyouActivity substitute = (TuanyouActivity)target;
    // When the extra is absent, this stores null in place of the field's empty-string default.
    substitute.tuanyouUrl = substitute.getIntent().getStringExtra("tuanyouUrl");
  }
}
