/*
 * Collects one feedback submission made of a chosen target, optional tags for that target, free
 * text and up to three bitmaps, and hands it to FeedbackContentPresenter. The target is set
 * automatically in setFeedBack from the activity's auto-check tag id, or else from the 1212 result
 * of FeedbackListFragment, which the parent container forwards to onFragmentResult. Choosing a
 * target rebuilds the tag list and resets selectedTagCount. updateCommitEnabled re-checks the
 * commit button whenever the text, the target or the tags change. On commit, the text length and
 * image sizes are checked, the bitmaps are written to temporary JPEG files, and the presenter call
 * is chosen by whether any image file exists.
 */
package cn.belvivo.smart_home.module.app.feedback.feedcontent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_utils.click.ClickUtil;
import belvivo.sdk.driver_utils.file.DirUtils;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.Tracker;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.driver_common.adapter.CommonAdapter;
import cn.belvivo.driver_common.adapter.holder.CustomViewHolder;
import cn.belvivo.smart_common.DTO.FeedBackDTO;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.config.MapConstants;
import cn.belvivo.smart_common.eventbusDTO.EventUploadLog;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.NumberUtil;
import cn.belvivo.smart_common.utils.ToastUtil;
import cn.belvivo.smart_common.views.customEdit.QuestNumEditText;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.app.feedback.FeedbackActivity;
import cn.belvivo.smart_home.module.app.feedback.container.FeedbackContainerFragment;
import cn.belvivo.smart_home.module.app.feedback.feedto.FeedbackListFragment;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :意见反馈内容Fragment
 */
public class FeedbackContentFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    QuestNumEditText contentEdit;
    RecyclerView tagRecycler;
    TextView commitButton;
    View objectLayout;
    TextView objectText;
    TextView footerText;
    View noticeView;
    /**
     * Optional images written out on commit; a null bitmap gives no file and is left out of the
     * upload.
     */
    Bitmap photo1;
    Bitmap photo2;
    Bitmap photo3;
    private CommonAdapter tagAdapter;
    private List<FeedBackDTO.FeedBackTag> tags;
    private FeedBackDTO feedBack;
    /**
     * Read from FeedbackActivity in onCreateView and used as the order prefix in buildContent when
     * the global current order id is not positive.
     */
    private long orderId;
    private FeedbackActivity feedbackActivity;
    private View upQuestionView;

    //选择的标签
    private List<String> selectedTags;
    private File tempFile;

    /**
     * Starts at -1 and moves by one per tag toggle; updateCommitEnabled treats any value above -1
     * as a selection, so one tap takes it from -1 to 0 and already counts.
     */
    int selectedTagCount;

    @Override
    protected BasePresenter createPresenter() {
        return createContentPresenter();
    }

    public static FeedbackContentFragment newInstance(String imgPath) {
        Bundle args = new Bundle();
        args.putString("argument_img_path", imgPath);
        FeedbackContentFragment fragment = new FeedbackContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Protected factory that createPresenter delegates to; loadData and the commit path cast the
     * presenter back to FeedbackContentPresenter.
     */
    protected FeedbackContentPresenter createContentPresenter() {
        return new FeedbackContentPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedTagCount = -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_fb_content, container, false);
        contentEdit = (QuestNumEditText) view.findViewById(R.id.view_quest_edit);
        tagRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_tag);
        footerText = (TextView) view.findViewById(R.id.tv_fb_foot);
        commitButton = (TextView) view.findViewById(R.id.tv_fb_commit);
        upQuestionView = view.findViewById(R.id.tv_up_question);
        upQuestionView.setSelected(true);
        noticeView = view.findViewById(R.id.include_notice);
        objectLayout = view.findViewById(R.id.fl_fb_choose_obj);
        objectText = (TextView) view.findViewById(R.id.tv_fb_object);

        tags = new ArrayList<>();

        tempFile = new File(DirUtils.getTempDir(), "temp.jpg");
        // This cast makes FeedbackActivity a required host; the order id is read once, here.
        feedbackActivity = (FeedbackActivity) activity;
        orderId = feedbackActivity.getOrderId();
        initContentEdit();
        initTagList();
        bindListeners();
        // Called after the tag list, the adapter and the listeners exist, so the views are ready
        // before any data is loaded.
        loadData();

        contentEdit.setTextChangedListener(new QuestNumEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(int count) {
                updateCommitEnabled();
            }
        });
        Tracker.onShow("CA180043", null);
        return view;
    }

    private void bindListeners() {
        contentEdit.setOnTouchListener(this);
        commitButton.setOnClickListener(this);
        objectLayout.setOnClickListener(this);
        upQuestionView.setOnClickListener(this);
    }

    private void loadData() {
        ((FeedbackContentPresenter) presenter).loadFeedbackData();
    }

    /**
     * Commit needs a non-empty target and then either a selected tag or non-blank trimmed text.
     * For example, a target with no tags and text of only spaces stays disabled, while the same
     * state with one tag selected is enabled. The 15-character minimum is checked only on click.
     */
    private void updateCommitEnabled() {
        if (!TextUtils.isEmpty(objectText.getText().toString())
                && ((selectedTagCount> -1) || !TextUtils.isEmpty(contentEdit.getInputText().trim()))) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }

    private void initContentEdit() {
        // The edit height is 200 dp converted to pixels for this activity.
        contentEdit.setEditHeight(SizeUtil.dpToPx(200f / 1, activity))
                .setCountMode("Percentage")
                .build();
    }

    private void initTagList() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.setFlexWrap(1);
        layoutManager.setJustifyContent(4);
        tagRecycler.setLayoutManager(layoutManager);
        // The adapter wraps the same tags list that setTags clears and refills in place, so
        // notifyDataSetChanged after a refill shows the new tags.
        tagAdapter = new CommonAdapter<FeedBackDTO.FeedBackTag>(activity, R.layout.home_item_fb_text, tags) {
            @Override
            protected void convert(CustomViewHolder holder, final FeedBackDTO.FeedBackTag tagBean, int position) {
                holder.setText(R.id.tv_fb_content, tagBean.tagName);
                final TextView tvTag = (TextView) holder.getView(R.id.tv_fb_content);
                // The selected look is taken from the bean on every bind, so a recycled view is
                // reset for the item it now shows.
                if (tagBean.isChoose) {
                    tvTag.setSelected(true);
                } else {
                    tvTag.setSelected(false);
                }

                tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the bean's flag and moves the count one step in the same
                        // direction, then re-checks commit and rebinds all items so the selected
                        // look follows the bean.
                        if (!tagBean.isChoose) {
                            tagBean.isChoose = true;
                            selectedTagCount++;
                        } else {
                            tagBean.isChoose = false;
                            selectedTagCount--;
                        }
                        updateCommitEnabled();
                        notifyDataSetChanged();
                    }
                });
            }
        };
        tagRecycler.setAdapter(tagAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_fb_choose_obj) {
            // Assumes this fragment sits inside FeedbackContainerFragment; the list opens with
            // request code 1212, which is answered in onFragmentResult. feedBack is still null if
            // setFeedBack has not yet run.
            FeedbackContainerFragment parentFragment = (FeedbackContainerFragment) getParentFragment();
            parentFragment.startForResult(FeedbackListFragment.newInstance(feedBack), 1212);
        } else if (id == R.id.tv_fb_commit) {
            //防止重复提交
            if(!ClickUtil.isFastClick()){
                Tracker.onClick("CA180044",null);
                // Counts the trimmed text, so fourteen letters padded with spaces are rejected
                // with a toast and nothing is sent.
                if (contentEdit.getInputText().trim().length() < 15) {
                    ToastUtil.show("为确保反馈有效性，反馈内容不能少于15字");
                } else {
                    // Names of the chosen tags are gathered in list order and sent as a JSON array
                    // string.
                    selectedTags = new ArrayList<>();
                    if (tags != null)
                        for (int i = 0; i < tags.size(); i++) {
                            FeedBackDTO.FeedBackTag tag = tags.get(i);
                            if (tag.isChoose) {
                                selectedTags.add(tag.tagName);
                            }
                        }
                    //压缩图片
                    File tempImageFile1 = saveBitmapToFile(photo1, "ccDriverCompress1");
                    // Each null bitmap gives a null file, and a file whose stream could not be
                    // opened is also returned as null.
                    File tempImageFile2 = saveBitmapToFile(photo2, "ccDriverCompress2");
                    File tempImageFile3 = saveBitmapToFile(photo3, "ccDriverCompress3");
                    // The limit is 800 * 1024 = 819200 bytes; one file above it stops the whole
                    // submission.
                    boolean isOver800K = isOverSizeLimit(tempImageFile1, tempImageFile2, tempImageFile3);
                    if (isOver800K) {
                        ToastUtil.show("图片过大，上传失败");
                    } else {
                        // When the upload option is selected, an EventUploadLog is posted before
                        // the feedback is submitted.
                        if(upQuestionView.isSelected())
                            EventBus.getDefault().post(new EventUploadLog());
                        // With no image files, the plain submit is used with an empty string as
                        // the image argument; otherwise all three files, some of them possibly
                        // null, go to the image call. Commit is disabled before either request so
                        // that a second tap cannot resend.
                        if (tempImageFile1 == null && tempImageFile2 == null && tempImageFile3 == null) {
                            setCommitEnabled(false);
                            ((FeedbackContentPresenter) presenter).submitFeedback(objectText.getText().toString(), buildContent(), JSON.toJSONString(selectedTags), "");
                        } else {
                            setCommitEnabled(false);
                            ((FeedbackContentPresenter) presenter).submitFeedbackWithImages(tempImageFile1, tempImageFile2, tempImageFile3, objectText.getText().toString(), buildContent(), JSON.toJSONString(selectedTags));
                        }
                    }
                }
            }
        }else if(id == R.id.tv_up_question){
            // Toggles the view's selected state; the view starts selected in onCreateView and is
            // read at commit time.
            v.setSelected(!v.isSelected()?true:false);
        }
    }

    public void navigateToComplete() {
        // The host activity is finished after routing, so the feedback screens close.
        Router.build("/driverhome/fbComplete").navigation();
        activity.finish();
    }

    public void setCommitEnabled(boolean can) {
        commitButton.setEnabled(can);
    }

    public void setNoticeText(String noticeText) {
        // The notice container is hidden for null or empty text, while the footer text is set
        // either way.
        noticeView.setVisibility(TextUtils.isEmpty(noticeText) ? View.GONE : View.VISIBLE);
        footerText.setText(noticeText);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only for the question edit, which consumes that view's touch events; events
        // from other views are not consumed.
        return v.getId() == R.id.view_quest_edit;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setFeedBack(FeedBackDTO datas) {
        // Stores the data that is later passed to the target list, then tries to choose the target
        // automatically.
        this.feedBack = datas;
        autoSelectTarget();

    }


    /**
     * 描述：选择自动绑定
     */
    private void autoSelectTarget(){
        // feedbackActivity is assigned in onCreateView, so a call that arrives before the view
        // exists does nothing.
        if(feedbackActivity == null)
            return;

        if(TextUtils.isEmpty(feedbackActivity.getAutoCheckTagId()) || feedBack == null || ListUtil.isEmpty(feedBack.getFeedbackTargetTag()))
            return;

        // An id that cannot be parsed becomes 0, and beans with sequence 0 are skipped, so 0 never
        // matches. For example, an id of "3" picks the first bean whose sequence is 3 and stops
        // there.
        int feedbackId = NumberUtil.parseInt(feedbackActivity.getAutoCheckTagId(),0);
        for(FeedBackDTO.FeedbackTargetTagBean bean:feedBack.getFeedbackTargetTag()){
            if(bean != null && bean.getSequence() != 0){
                if(bean.getSequence() == feedbackId){
                    setObjectText(bean.getFeedbackTarget());
                    setTags(bean.getFeedbackTag());
                    break;
                }
            }

        }
    }

    private String buildContent() {
        String content = "";
        // The global MapConstants.currentOrderId wins over the activity's order id. With a global
        // id of 0 and orderId 42, the result is "订单id 42 " followed by the trimmed text; if both
        // are not positive, only the trimmed text is returned.
        if (MapConstants.currentOrderId > 0) {
            content = "订单id " + MapConstants.currentOrderId + " " + contentEdit.getInputText().trim();
        } else if (orderId > 0) {
            content = "订单id " + orderId + " " + contentEdit.getInputText().trim();
        } else {
            content = contentEdit.getInputText().trim();
        }
        return content;
    }

    /**
     * 将bitmap以JPEG格式写入本地临时文件
     */
    private File saveBitmapToFile(Bitmap bitmap, String newFileName) {
        // Writes the bitmap as a JPEG at quality 100 into the temp directory, and the finally
        // block closes the stream whether or not it opened cleanly.
        FileOutputStream fo = null;
        File tempFile = null;
        if (bitmap != null) {
            tempFile = new File(DirUtils.getTempDir(), newFileName);
            try {
                fo = new FileOutputStream(tempFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            } catch (FileNotFoundException e) {
                tempFile = null;
                e.printStackTrace();
            } finally {
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return tempFile;
    }

    //图片大小超过限制
    private boolean isOverSizeLimit(File photoFile1, File photoFile2, File photoFile3) {
        // A null or nonexistent file counts as within the limit; only a length strictly above
        // 819200 bytes trips it.
        return ((photoFile1 != null && photoFile1.exists() && photoFile1.length() > 800 * 1024)
                || (photoFile2 != null && photoFile2.exists() && photoFile2.length() > 800 * 1024)
                || (photoFile3 != null && photoFile3.exists() && photoFile3.length() > 800 * 1024));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only OK results for request 1212 are handled, and the view check keeps results that
        // arrive after the view is gone from touching the widgets.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1212:
                    if (getView() != null && data != null) {
                        String fbObj = data.getString(FeedbackActivity.KEY_FEEDBACK_TARGET);
                        List<String> tagList = data.getStringArrayList(FeedbackActivity.KEY_FEEDBACK_TAGS);
                        setObjectText(fbObj);
                        setTags(tagList);
                    }
                    break;
            }
        }
    }

    private void setObjectText(String feedBackStr) {
        // An empty target is ignored, leaving the previous target and count as they were; a new
        // target resets the count to -1, because setTags follows it with unselected tags.
        if (!TextUtils.isEmpty(feedBackStr)) {
            objectText.setText(feedBackStr);
            selectedTagCount = -1;
            updateCommitEnabled();
        }
    }

    private void setTags(List<String> tagList) {
        // Cleared and refilled in place instead of being replaced, because the tag adapter holds
        // this same list.
        if (tags != null && tags.size() > 0) {
            tags.clear();
        }
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                FeedBackDTO.FeedBackTag tagBean = new FeedBackDTO.FeedBackTag();
                tagBean.tagName = tagList.get(i);
                // New tags start unselected, which matches the -1 count that setObjectText sets.
                tagBean.isChoose = false;
                tags.add(tagBean);
            }
        }
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }
    }
}
