/*
 * Copies the launch intent's extras into the public fields of an UpdateActivity, under the same
 * keys that UpdateChecker puts on the route. The boolean and int reads pass the field's current
 * value as the default, so an absent extra leaves that field unchanged.
 */
package cn.belvivo.smart_home.module.update;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class UpdateActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    // The target must be an UpdateActivity; any other object throws ClassCastException here.
    UpdateActivity t = (UpdateActivity)target;
    t.url = t.getIntent().getStringExtra("key_url");
    t.force = t.getIntent().getBooleanExtra("key_is_force", t.force);
    t.title = t.getIntent().getStringExtra("key_title");
    t.log = t.getIntent().getStringExtra("key_log");
    t.fromSource = t.getIntent().getIntExtra("key_from", t.fromSource);
  }
}
