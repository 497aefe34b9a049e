/*
 * Fills FeedbackDetailActivity's feedbackId from the launching intent's "feed_back_id" string
 * extra when the router injects the activity; the activity calls Router.inject before it loads, so
 * the id is set by then.
 */
package cn.belvivo.smart_home.module.app.feedback.record.detail;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class FeedbackDetailActivity$$Router$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    FeedbackDetailActivity substitute = (FeedbackDetailActivity)target;
    substitute.feedbackId = substitute.getIntent().getStringExtra("feed_back_id");
  }
}
