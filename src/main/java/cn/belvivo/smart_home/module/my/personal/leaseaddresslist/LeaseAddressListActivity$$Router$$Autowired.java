/*
 * Fills the interviewPlaces field of LeaseAddressListActivity from the launching intent when
 * Router.inject runs.
 */
package cn.belvivo.smart_home.module.my.personal.leaseaddresslist;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

import java.util.ArrayList;

public class LeaseAddressListActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    LeaseAddressListActivity activity = (LeaseAddressListActivity) target;
    // Reads the extra under the key interviewPlaceList, the same key PersonalActivity sends, and
    // casts it to a raw ArrayList; a missing extra leaves the field null.
    activity.interviewPlaces = (ArrayList) activity.getIntent().getSerializableExtra("interviewPlaceList");
  }
}
