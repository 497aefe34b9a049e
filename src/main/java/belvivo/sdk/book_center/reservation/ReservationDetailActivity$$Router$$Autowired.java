/*
 * Injects router arguments into ReservationDetailActivity: it fetches the serialization service,
 * then reads the "fromtravel" boolean extra into fromTravel, keeping the field's current value
 * when that extra is absent.
 */
package belvivo.sdk.book_center.reservation;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class ReservationDetailActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    ReservationDetailActivity substitute = (ReservationDetailActivity) target;
    substitute.fromTravel = substitute.getIntent().getBooleanExtra("fromtravel", substitute.fromTravel);
  }
}
