/*
 * Copies launch extras from the activity's Intent into UXWebviewActivity's @Autowired fields when
 * Router.inject is called, using the same key strings as the activity's KEY_ constants. Int fields
 * pass their current value as the default, so an absent extra keeps the field initializer, for
 * example mStatusFont stays -1. String fields take getStringExtra's result, which is null when the
 * extra is absent. The activity calls this at the start of onCreate, before it reads any of these
 * fields.
 */
package belvivo.sdk.webview.ui;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class UXWebviewActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
    UXWebviewActivity substitute = (UXWebviewActivity)target;
    substitute.mUrl = substitute.getIntent().getStringExtra("url");
    substitute.mPendingAction = substitute.getIntent().getStringExtra("pending_start_action");
    substitute.mPageStyle = substitute.getIntent().getIntExtra("pageStyle", substitute.mPageStyle);
    substitute.mStatusFont = substitute.getIntent().getIntExtra("statusBarStyle", substitute.mStatusFont);
    substitute.mPageStyle_1 = substitute.getIntent().getIntExtra("page_style", substitute.mPageStyle_1);
    substitute.mStatusFont_1 = substitute.getIntent().getIntExtra("statusbar_style", substitute.mStatusFont_1);
    substitute.mIsHidenNavi = substitute.getIntent().getIntExtra("isHiddenNavi", substitute.mIsHidenNavi);
    substitute.mIsFull = substitute.getIntent().getIntExtra("isFull", substitute.mIsFull);
    substitute.mH5Code = substitute.getIntent().getStringExtra("H5_code");
    substitute.mCameraType = substitute.getIntent().getStringExtra("cameraType");
    substitute.mFinishEnterAnim = substitute.getIntent().getIntExtra("finish_enterAnim", substitute.mFinishEnterAnim);
    substitute.mFinishExitAnim = substitute.getIntent().getIntExtra("finish_exitAnim", substitute.mFinishExitAnim);
  }
}
