/*
 * Fills a ConversationActivityV2's fields from its launch intent: inject takes the activity as its
 * target and reads one extra per field, keyed by the field's name.
 */
package com.belvivo.im.imui.ui;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class ConversationActivityV2$$Router$$Autowired implements ISyringe
{
  private SerializationService serializationService;

  @Override
  public void inject(Object target)
  {
    this.serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    // The target must be a ConversationActivityV2; any other object makes this cast throw
    // ClassCastException before any field is set.
    ConversationActivityV2 activity = (ConversationActivityV2)target;
    // Primitive fields keep their current value when the extra is missing; strings become null.
    activity.orderStatus = activity.getIntent().getIntExtra("orderStatus", activity.orderStatus);
    activity.orderNo = activity.getIntent().getStringExtra("orderNo");
    activity.oppositeUid = activity.getIntent().getStringExtra("oppositeUid");
    // Extras must be put with the matching type: an int field whose extra was put as a string
    // keeps its current value.
    activity.oppositeType = activity.getIntent().getIntExtra("oppositeType", activity.oppositeType);
    activity.userSubtype = activity.getIntent().getIntExtra("userSubtype", activity.userSubtype);
    activity.source = activity.getIntent().getIntExtra("source", activity.source);
    activity.pageStyle = activity.getIntent().getIntExtra("pageStyle", activity.pageStyle);
    activity.bizNo = activity.getIntent().getIntExtra("bizNo", activity.bizNo);
  }
}
