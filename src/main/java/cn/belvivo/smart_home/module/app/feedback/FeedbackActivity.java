package cn.belvivo.smart_home.module.app.feedback;

import android.os.Bundle;

import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.app.feedback.container.FeedbackContainerFragment;

/**
 * 意见反馈: hosts the feedback pages (content page, target picker). Extras: tagId (tag to select
 * at once), COMPLETE_ORDERNO (order the feedback is about), IMA_PATH (screenshot to attach).
 */
@Route(path = "/appCenter/feedback")
public class FeedbackActivity extends BaseActivity {

    /** Argument key of the FeedBackDTO handed to the target list. */
    public static final String EXTRA_FEEDBACK_DTO = "feedback_dto";
    /** Result keys of the chosen target and its tags. */
    public static final String EXTRA_FEEDBACK_TARGET = "feedback_target";
    public static final String EXTRA_FEEDBACK_TAGS = "feedback_tags";

    public static final String KEY_DTO = EXTRA_FEEDBACK_DTO;
    public static final String KEY_FEEDBACK_TARGET = EXTRA_FEEDBACK_TARGET;
    public static final String KEY_FEEDBACK_TAGS = EXTRA_FEEDBACK_TAGS;
    public static final String KEY_TARGET = EXTRA_FEEDBACK_TARGET;
    public static final String KEY_LIST = EXTRA_FEEDBACK_TAGS;

    private String autoCheckTagId;
    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_fragment_container);
        autoCheckTagId = getIntent().getStringExtra("tagId");
        orderId = getIntent().getLongExtra("COMPLETE_ORDERNO", 0L);
        String imgPath = getIntent().getStringExtra("IMA_PATH");
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, FeedbackContainerFragment.newInstance(imgPath));
        }
    }

    /**
     * Tag to select on the content page, or null.
     */
    public String getAutoCheckTagId() {
        return autoCheckTagId;
    }

    /**
     * Order the feedback is about; 0 when none.
     */
    public long getOrderId() {
        return orderId;
    }
}
