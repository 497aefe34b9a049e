/*
 * Shows one feedback record: its status, time, target, text with tags, up to three pictures, the
 * reply and the driver's rating. onCreate binds the views, injects feedbackId from the intent and
 * asks FeedbackDetailPresenter to load the record. The presenter then calls the show methods back
 * on success, or showError on failure. The error view's retry text reloads the record, and the
 * approve and disapprove texts submit a rating; when that succeeds, showEvaluation swaps the
 * rating buttons for the chosen label.
 */
package cn.belvivo.smart_home.module.app.feedback.record.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.smart_common.DTO.FeedbackRecordDTO;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;

import java.util.List;

/**
 * 反馈详情
 */
@Route(path = "/driverhome/fbDetail")
public class FeedbackDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by Router.inject from the "feed_back_id" intent extra, and passed unchanged to both the
     * detail load and the rating submit.
     */
    @Autowired(name = "feed_back_id")
    String feedbackId;

    /**
     * Created in onCreate and kept for the activity's life; it holds this activity and calls its
     * show methods back.
     */
    private FeedbackDetailPresenter presenter;

    TextView titleText;
    View errorView;
    TextView retryView;
    ImageView statusIcon;
    TextView statusText;
    TextView feedbackTimeText;
    TextView feedbackObjectText;
    TextView recordContentText;
    UXImageView picture1;
    UXImageView picture2;
    UXImageView picture3;
    View dealResultView;
    TextView dealTimeText;
    TextView dealContentText;
    View dealEvaluationView;
    TextView approveView;
    TextView disapproveView;
    View evaluationResultView;
    TextView userEvaluationText;
    View backView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_frg_fb_detail);

        titleText = findViewById(R.id.tv_common_title);
        backView = findViewById(R.id.layout_common_back);
        errorView = findViewById(R.id.view_error);
        retryView = findViewById(R.id.tv_common_no_data);
        statusIcon = findViewById(R.id.img_fb_status);
        statusText = findViewById(R.id.tv_fb_status);
        feedbackTimeText = findViewById(R.id.tv_feedback_time);
        feedbackObjectText = findViewById(R.id.tv_feedback_object);
        recordContentText = findViewById(R.id.tv_record_content);
        picture1 = findViewById(R.id.picture1);
        picture2 = findViewById(R.id.picture2);
        picture3 = findViewById(R.id.picture3);

        dealResultView = findViewById(R.id.ll_deal_result);
        dealTimeText = findViewById(R.id.fb_deal_time);
        dealContentText = findViewById(R.id.tv_fb_deal_content);
        dealEvaluationView = findViewById(R.id.ll_deal_evaluation);
        approveView = findViewById(R.id.tv_approve_of);
        disapproveView = findViewById(R.id.tv_disapprove);

        evaluationResultView = findViewById(R.id.ll_evaluation_result);
        userEvaluationText = findViewById(R.id.tv_user_evaluation);

        // Injection must come before loadDetail below, otherwise the request would go out with a
        // null feedbackId.
        Router.inject(this);
        presenter = new FeedbackDetailPresenter(this);
        titleText.setText("反馈详情");

        initView();
        bindClickListeners();
        loadDetail();

    }

    private void initView() {

    }

    private void loadDetail() {
        presenter.loadDetail(feedbackId);
    }

    private void bindClickListeners() {
        backView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        approveView.setOnClickListener(this);
        disapproveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id: back closes the page, the error view's retry text reloads the
        // whole record, and the two rating texts submit their own label as the evaluation.
        if (id == R.id.layout_common_back) {
            finish();
        } else if (id == R.id.tv_common_no_data) {
            loadDetail();
        } else if (id == R.id.tv_approve_of) {
            presenter.submitEvaluation("满意", feedbackId);
        } else if (id == R.id.tv_disapprove) {
            presenter.submitEvaluation("不满意", feedbackId);
        }
    }

    /**
     * Called after a rating submit succeeds: it hides the approve/disapprove row and shows the
     * chosen label, the same end state showStatus reaches for a record that is already rated.
     */
    public void showEvaluation(String evaluation) {
        dealEvaluationView.setVisibility(View.GONE);
        evaluationResultView.setVisibility(View.VISIBLE);
        userEvaluationText.setText(evaluation);
    }

    /**
     * Passed true on a failed load so the retry text can be tapped, and false after a successful
     * load to hide it again.
     */
    public void showError(boolean isShow) {
        errorView.setVisibility(isShow? View.VISIBLE : View.GONE);
    }


    /**
     * Status 1 counts as handled; any other value shows the in-progress icon and text. For status
     * 1 the reply and handle time are filled in, and the rating area shows the buttons when the
     * driver has no evaluation yet, or the stored evaluation otherwise. For other statuses the
     * reply and rating views are left as they are.
     */
    public void showStatus(int status, FeedbackRecordDTO.ListBean recordDTO) {
        String reply = recordDTO.getFeedbackReply();

        statusIcon.setImageResource(status == 1 ? R.drawable.opinion_icon_deal : R.drawable.opinion_icon_in);
        statusText.setText(status == 1 ? "已处理" : "处理中");
        // The reply block needs both a handled status and a non-empty reply; for example status 1
        // with an empty reply keeps it hidden, even though its texts are still set below.
        dealResultView.setVisibility(status == 1 && !TextUtils.isEmpty(reply) ? View.VISIBLE : View.GONE);

        String evaluation = recordDTO.getDriverEvaluate();
        if (status == 1) {
            dealTimeText.setText(recordDTO.getHandleTime());
            dealContentText.setText(recordDTO.getFeedbackReply());

            if (TextUtils.isEmpty(evaluation)) {
                dealEvaluationView.setVisibility(View.VISIBLE);
                evaluationResultView.setVisibility(View.GONE);
            } else {
                dealEvaluationView.setVisibility(View.GONE);
                evaluationResultView.setVisibility(View.VISIBLE);
                userEvaluationText.setText(evaluation);
            }
        }
    }

    public void showFeedbackTime(String feedbackTime) {
        feedbackTimeText.setText(feedbackTime);
    }

    public void showFeedbackObject(String feedbackObject) {
        feedbackObjectText.setText(String.format("反馈对象：%s", feedbackObject));
    }

    /**
     * Joins the tags with a full-width comma and puts them before the content: tags [a, b] with
     * content c give "a，b，c", empty content gives "a，b", no tags leave "c" alone, and both empty
     * hide the view.
     */
    public void showRecord(String content, List<String> feedbackTags) {
        String tags = "";
        if (feedbackTags != null && feedbackTags.size() > 0) {
            for (int i = 0; i < feedbackTags.size(); i++) {
                String temp = feedbackTags.get(i);
                if (i == feedbackTags.size() - 1) {
                    tags = tags + temp;
                } else {
                    tags = tags + temp + "，";
                }
            }
        }

        if(TextUtils.isEmpty(content)) {
            content = tags;
        } else if(!TextUtils.isEmpty(tags)) {
            content = String.format("%s，%s", tags, content);
        }
        recordContentText.setVisibility(TextUtils.isEmpty(content)? View.GONE : View.VISIBLE);
        recordContentText.setText(content);

    }

    /**
     * Shows one, two or three images in order, using INVISIBLE for unused slots so the filled ones
     * keep their positions. A null or empty list changes nothing, and more than three URLs hide
     * all three slots without loading any.
     */
    public void showPictures(List<String> pictureUrls) {
        if (pictureUrls != null && pictureUrls.size() > 0) {
            switch (pictureUrls.size()) {
                case 1:
                    picture1.setVisibility(View.VISIBLE);
                    picture2.setVisibility(View.INVISIBLE);
                    picture3.setVisibility(View.INVISIBLE);

                    // Each load shows img_mistake as its placeholder image.
                    UXImageHelper.RequestBuilder builder1 = UXImageHelper.createBuilder(picture1);
                    builder1.setUrl(pictureUrls.get(0));
                    builder1.setPlaceholderResId(R.drawable.img_mistake);
                    builder1.show();
                    break;
                case 2:
                    picture1.setVisibility(View.VISIBLE);
                    picture2.setVisibility(View.VISIBLE);
                    picture3.setVisibility(View.INVISIBLE);

                    UXImageHelper.RequestBuilder builder2 = UXImageHelper.createBuilder(picture1);
                    builder2.setUrl(pictureUrls.get(0));
                    builder2.setPlaceholderResId(R.drawable.img_mistake);
                    builder2.show();

                    UXImageHelper.RequestBuilder builder3 = UXImageHelper.createBuilder(picture2);
                    builder3.setUrl(pictureUrls.get(1));
                    builder3.setPlaceholderResId(R.drawable.img_mistake);
                    builder3.show();
                    break;
                case 3:
                    picture1.setVisibility(View.VISIBLE);
                    picture2.setVisibility(View.VISIBLE);
                    picture3.setVisibility(View.VISIBLE);
                    UXImageHelper.RequestBuilder builder4 = UXImageHelper.createBuilder(picture1);
                    builder4.setUrl(pictureUrls.get(0));
                    builder4.setPlaceholderResId(R.drawable.img_mistake);
                    builder4.show();

                    UXImageHelper.RequestBuilder builder5 = UXImageHelper.createBuilder(picture2);
                    builder5.setUrl(pictureUrls.get(1));
                    builder5.setPlaceholderResId(R.drawable.img_mistake);
                    builder5.show();

                    UXImageHelper.RequestBuilder builder6 = UXImageHelper.createBuilder(picture3);
                    builder6.setUrl(pictureUrls.get(2));
                    builder6.setPlaceholderResId(R.drawable.img_mistake);
                    builder6.show();
                    break;
                default:
                    picture1.setVisibility(View.GONE);
                    picture2.setVisibility(View.GONE);
                    picture3.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
