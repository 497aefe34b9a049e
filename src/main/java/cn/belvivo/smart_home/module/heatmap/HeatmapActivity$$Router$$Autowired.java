/*
 * Fills HeatmapActivity's fields from its launch intent: channelId and mapTab are read as string
 * extras under the same key names. Each field is set to null when the intent lacks that extra.
 */
package cn.belvivo.smart_home.module.heatmap;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class HeatmapActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    HeatmapActivity substitute = (HeatmapActivity)target;
    substitute.channelId = substitute.getIntent().getStringExtra("channelId");
    substitute.mapTab = substitute.getIntent().getStringExtra("mapTab");
  }
}
