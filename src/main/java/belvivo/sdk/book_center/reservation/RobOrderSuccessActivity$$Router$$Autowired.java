/*
 * Copies three launch-intent extras into RobOrderSuccessActivity fields: order as a Serializable,
 * isConflict as an int that keeps the field's current value when absent, and conflictInfo as a
 * string, which becomes null when absent.
 */
package belvivo.sdk.book_center.reservation;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

import cn.belvivo.driver_common.DTO.Order;

public class RobOrderSuccessActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().navigation(SerializationService.class);
    RobOrderSuccessActivity substitute = (RobOrderSuccessActivity)target;
    substitute.order = (Order)substitute.getIntent().getSerializableExtra("order");
      substitute.conflictFlag = substitute.getIntent().getIntExtra("isConflict", substitute.conflictFlag);
      substitute.conflictInfo = substitute.getIntent().getStringExtra("conflictInfo");
  }
}
