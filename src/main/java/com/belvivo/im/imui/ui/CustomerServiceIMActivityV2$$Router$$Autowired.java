/*
 * Router injector that copies intent extras into the autowired fields of
 * CustomerServiceIMActivityV2. Int and boolean fields fall back to their current values when an
 * extra is absent. orderNo is always overwritten and becomes null if its extra is missing.
 */
package com.belvivo.im.imui.ui;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class CustomerServiceIMActivityV2$$Router$$Autowired implements ISyringe
{
  private SerializationService serializationService;
  
  @Override
  public void inject(Object target)
  {
    this.serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    // The target must be a CustomerServiceIMActivityV2 with a non-null intent, or the cast or the
    // getIntent calls throw.
    CustomerServiceIMActivityV2 activity = (CustomerServiceIMActivityV2)target;
    activity.bizNo = activity.getIntent().getIntExtra("bizNo", activity.bizNo);
    activity.orderNo = activity.getIntent().getStringExtra("orderNo");
    activity.autoSendBizType = activity.getIntent().getBooleanExtra("autoSendBizType", activity.autoSendBizType);
    activity.source = activity.getIntent().getIntExtra("source", activity.source);
    activity.serviceMode = activity.getIntent().getIntExtra("serviceMode", activity.serviceMode);
    activity.hideHorizontalBizType = activity.getIntent().getBooleanExtra("hideHorizontalBizType", activity.hideHorizontalBizType);
  }
}
