/*
 * Shows how far the attempt to reach the passenger of an order has got, and lets the user call,
 * message, ask for help or confirm contact. onCreate reads the order from the intent, fills in
 * names and phones, and starts a one-shot query through UnContactPresenter. Every presenter result
 * comes back to applyContactInfo or onContactError. applyContactInfo is the only place
 * processorState changes, and that state chooses the button label, the image, the polling and what
 * onDealClick does. The one-shot query and the poll are kept as subscriptions and cancelled
 * together by cancelRequests. Delayed polls are queued on a static Handler that onDestroy clears.
 */
package cn.belvivo.smart_common.module.uncontact.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.smart_common.DTO.ContactInfoDto;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusCancelFromUncontactPage;
import cn.belvivo.smart_common.eventbusDTO.EventBusHaveContactDto;
import cn.belvivo.smart_common.eventbusDTO.EventBusIMMsg;
import cn.belvivo.smart_common.eventbusDTO.EventBusSocketConnected;
import cn.belvivo.smart_common.utils.ClickableSpanBuilder;
import cn.belvivo.smart_common.utils.CallPhoneHelper;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smart_common.utils.RequestTask;
import cn.belvivo.smart_common.utils.TailNoFormatter;
import cn.belvivo.smart_common.utils.ToastUtil2;

import com.belvivo.im.ImApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Registered under a router path. It implements OnClickListener so that one onClick method
 * dispatches every tap by view id.
 */
@Route(path = "/common/uncontactPassenger")
public class UnContactPassengerActivity extends BaseActivity implements View.OnClickListener {
    private View backView;
    private TextView titleText;
    private View errorView;
    private View noDataView;
    private View contentContainer;
    private View customerItem;
    private TextView customerTypeText, customerNameText,riderTypeText, riderNameText ;
    private RelativeLayout customerPhoneLayout,riderPhoneLayout;
    /**
     * riderRedDot shows unread counts from 1 to 99, and riderRedDot2 shows "99+" for larger
     * counts. At most one of the two is visible.
     */
    private TextView riderRedDot,riderRedDot2;
    private FrameLayout riderMessageLayout;

    private TextView contactResultText;
    /**
     * Text size in pixels, captured in initView before any shrinking. Each applyContactInfo call
     * resets the title to this size first, so shrinking starts from the layout size and sizes
     * never build up across responses.
     */
    private float titleTextSize;
    private RecyclerView recyclerView;
    private ImageView gifImage;
    private CommonRecyclerAdapter<String> ruleAdapter;
    /**
     * The list that backs ruleAdapter. applyContactInfo clears and refills it in place and then
     * calls notifyDataSetChanged, so the adapter always reads this same instance.
     */
    private List<String> ruleTexts;
    private TextView dealButton;

    private DcOrder order;
    /**
     * Holds the subscriptions created by refreshContact and pollContact so that cancelRequests can
     * unsubscribe them before a new request starts, on an error, or on destroy.
     */
    private Subscription pollSubscription,requestSubscription;

    private CallPhoneHelper callHelper;
    private RequestTask chatHelper;


    private UnContactPresenter presenter;

    /**
     * Starts at -1 so that the first server state always counts as a change in applyContactInfo.
     * It is also sent as param2 by every tracking event.
     */
    private int processorState=-1;

    /**
     * Static, so every instance shares it. removeCallbacksAndMessages(null) from any instance
     * drops every pending delayed poll.
     */
    static Handler mainHandler = new Handler();

    /**
     * All six views go to onClick. Tapping noDataView retries the one-shot query.
     */
    private void bindClicks() {
        backView.setOnClickListener(this);
        customerPhoneLayout.setOnClickListener(this);
        riderPhoneLayout.setOnClickListener(this);
        riderMessageLayout.setOnClickListener(this);
        dealButton.setOnClickListener(this);
        noDataView.setOnClickListener(this);
    }


    /**
     * Each rule line is centred when there is exactly one rule and left-aligned otherwise. A line
     * containing "在线客服" gets that word made clickable; the tap logs event 10 and opens the service
     * route.
     */
    private void initRecyclerView() {
        ruleTexts = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ruleAdapter = new CommonRecyclerAdapter<String>(this, R.layout.home_uncontact_text_item, ruleTexts) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                TextView label = holder.getView(R.id.tv_contact_rule_text);
                // Layout params are set in both branches because recycled holders keep whatever
                // gravity they had from an earlier bind.
                if(ruleTexts.size()==1){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity= Gravity.CENTER;
                    label.setLayoutParams(params);
                }else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity= Gravity.LEFT;
                    label.setLayoutParams(params);
                }
                // When the text contains the word, start is non-negative and the span covers its 4
                // characters. For "请联系在线客服", start is 3 and end is 7.
                if (item.contains("在线客服")) {
                    //存在 在线客服
                    int start = item.indexOf("在线客服");
                    int end = -1;
                    if (start >= 0) {
                        end = start + "在线客服".length();
                    }

                    ClickableSpanBuilder builder = ClickableSpanBuilder.of(label, item);
                    builder.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            trackEvent(10);
                            Router.navigateTo("passenger-main/service/serviceIndex");
                        }
                    });
                    builder.setStartIndex(start);
                    builder.setEndIndex(end);
                    builder.apply();
                } else {
                    holder.setText(R.id.tv_contact_rule_text, item);
                }
            }
        };
        recyclerView.setAdapter(ruleAdapter);
    }


    /**
     * Runs a single progress query with the loading indicator shown. It cancels any running query
     * or poll first, so at most one of the two is active. Without an order it does nothing.
     */
    private void refreshContact() {
        if (order == null) {
            return;
        }
        cancelRequests();
        showLoading(true);
        requestSubscription=presenter.fetchQueryProcessor(order.getOrderNo() + "", order.getBizType());
    }

    /**
     * Replaces any running query or poll with the presenter's repeating poll. Its results reach
     * applyContactInfo with polling set to true.
     */
    private void pollContact() {
        if(order==null){
            return;
        }
        cancelRequests();
        pollSubscription=presenter.pollContactProcessor(order.getOrderNo() + "", order.getBizType());
    }

    /**
     * Maps an action code to a tracking event with the order number and the current
     * processorState. Actions 5 and 6 send the same event, as do 7 and 8, told apart by param3.
     * Codes without a case send nothing. This method dereferences order.
     */
    private void trackEvent(int action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("param1", "" + order.getOrderNo());
        map.put("param2", processorState + "");

        switch (action) {
            case 0:
                UXTrack.trackEventImmediate("CA180285", null, map);
                break;
            case 2:
                UXTrack.trackEventWithParams("CA180288", null, map);
                break;
            case 3:
            case 4:
                UXTrack.trackEventWithParams("CA180289", null, map);
                break;
            case 5:
                map.put("param3", "2");
                UXTrack.trackEventWithParams("CA180290", null, map);
                break;
            case 6:
                map.put("param3", "1");
                UXTrack.trackEventWithParams("CA180290", null, map);
                break;
            case 7:
                map.put("param3", "1");
                UXTrack.trackEventWithParams("CA180286", null, map);
                break;
            case 8:
                map.put("param3", "2");
                UXTrack.trackEventWithParams("CA180286", null, map);
                break;
            case 9:
                UXTrack.trackEventWithParams("CA180287", null, map);
                break;
            case 10:
                UXTrack.trackEventWithParams("CA180291",null,map);
                break;
        }
    }

    /**
     * Hides the view for an empty title and sets plain text when there is no colour map.
     * Otherwise, for each key found in the title, it colours and bolds the first occurrence using
     * "#" plus the value. Example: title "已等待3分钟" with {"3分钟":"FF6600"} styles characters 3 to 6.
     * A value that Color.parseColor rejects is caught, and that key is left unstyled.
     */
    private void setColoredText(TextView textView,String title,HashMap<String,String> colorMap){

        if(TextUtils.isEmpty(title)){
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.VISIBLE);

        if(colorMap==null || colorMap.isEmpty()){
            textView.setText(title);
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);

        Set<Map.Entry<String,String>> sets = colorMap.entrySet();

        for(Map.Entry<String,String> set:sets){
            String key = set.getKey();
            String color= set.getValue();

            if(TextUtils.isEmpty(key) || TextUtils.isEmpty(color)){
                continue;
            }

            int start = title.indexOf(key);
            if(start==-1){
                continue;
            }

            try {
                int colorValue = Color.parseColor("#" + color);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(colorValue), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, start+key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }catch (Exception e){

            }
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * Dismisses dialogs as well, so the loading indicator from refreshContact goes away. Null or
     * already-unsubscribed subscriptions are skipped.
     */
    private void cancelRequests() {
        dismissDialogs();
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
    }


    /**
     * Views must be looked up here before bindOrderInfo and applyContactInfo write to them.
     * bindClicks and initRecyclerView depend on these fields.
     */
    private void initView() {


        backView = findViewById(R.id.layout_common_back);
        titleText = (TextView) findViewById(R.id.tv_common_title);
        titleText.setText("联系不上乘客");

        errorView = findViewById(R.id.view_error);
        noDataView = findViewById(R.id.tv_common_no_data);
        contentContainer = findViewById(R.id.fl_container);

        customerItem = findViewById(R.id.contact_item_customer);

        customerTypeText= (TextView) findViewById(R.id.tv_customer_type);
        customerNameText= (TextView) findViewById(R.id.tv_customer_name);
        customerPhoneLayout = (RelativeLayout)findViewById(R.id.rl_customer_phone);

        riderTypeText= (TextView) findViewById(R.id.tv_rider_type);
        riderNameText= (TextView) findViewById(R.id.tv_rider_name);
        riderPhoneLayout = (RelativeLayout)findViewById(R.id.rl_rider_phone);
        riderRedDot=findViewById(R.id.view_rider_reddot);
        riderRedDot2 =findViewById(R.id.view_rider_reddot2);
        riderMessageLayout = (FrameLayout)findViewById(R.id.rl_orderdetail_rider_message);
        contactResultText = (TextView) findViewById(R.id.tv_contact_result);
        // Taken before any response arrives, so it is the unshrunk size from the layout.
        titleTextSize = contactResultText.getTextSize();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        gifImage = (ImageView) findViewById(R.id.img_uncontact_gif);
        dealButton = (TextView) findViewById(R.id.tv_deal_with);

        bindClicks();
        initRecyclerView();
    }


    /**
     * States 2, 3 and 4 act; every other state, including -1 before the first response, finishes
     * with RESULT_OK. State 2 asks the server for help. States 3 and 4 show a confirmation dialog
     * whose confirm button reports contact made. Both server replies go to applyContactInfo with
     * polling set to false.
     */
    private void onDealClick() {
        switch (processorState) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 1:
            case 8:
                setResult(RESULT_OK);
                finish();
                break;
            case 2:
                trackEvent(2);
                if (order != null) {
                    presenter.fetchHelpContact(order.getOrderNo() + "", order.getBizType());
                }
                break;
            case 3:
            case 4:
                trackEvent(3);
                DialogUtils.showConfirmDialogFull(UnContactPassengerActivity.this, "操作后无法再通过平台联系乘客，确定已联系上乘客？", null, "取消", "已联系上", false, new DialogUtils.TwoButtonListener() {
                    @Override
                    public void onLeftClick() {
                        super.onLeftClick();
                        trackEvent(5);
                    }

                    @Override
                    public void onRightClick() {
                        trackEvent(6);
                        if (order != null) {
                            presenter.fetchAlreadyContacted(order.getOrderNo() + "", order.getBizType());
                        }
                    }
                },true);
                // Logged right after the dialog is shown, separately from events 5 and 6, which
                // are logged when a dialog button is pressed.
                trackEvent(4);
                break;
            default:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void setBackButtonStyle(){
        dealButton.setText("返回行程");

        dealButton.setTextColor(getResources().getColor(R.color.common_bg_white_stroke_4_tv_color));
        dealButton.setBackground(getResources().getDrawable(R.drawable.common_bg_white_stroke_4));
    }

    /**
     * Fills the rider row from customerName and a phone, and, when the order was placed for
     * someone else, also fills the customer row from whoName and whoTel. For bizType 2 or 25 the
     * passenger phone tail is preferred. TailNoFormatter combines each name with its phone.
     */
    private void bindOrderInfo() {

        if (order == null) {
            return;
        }

        String riderName = order.getCustomerName();
        String customerName = order.getWhoName();
        String riderPhone;
        // Example: bizType 25 with isCallForOthers 0 and an empty passenger tail falls back to
        // customerMobile. Any other bizType always uses customerMobile.
        if(order.getBizType()==2 || order.getBizType()==25){
            if(order.getIsCallForOthers()==0){
                //自己呼叫
                riderPhone = order.getPassengerPhoneTail();
                if(TextUtils.isEmpty(riderPhone)){
                    //联系方式空
                    riderPhone = order.getCustomerMobile();
                }
            }else {
                riderPhone = order.getCustomerMobile();
            }
        }else {
            riderPhone=order.getCustomerMobile();
        }

        riderNameText.setText(TailNoFormatter.format(riderName, riderPhone));

        // A value of 0 means the order was placed by the passenger themself, so the rider label
        // and the whole customer row are hidden.
        if(order.getIsCallForOthers()==0){
            riderTypeText.setVisibility(View.GONE);
            customerItem.setVisibility(View.GONE);
        }else {
            riderTypeText.setVisibility(View.VISIBLE);
            customerItem.setVisibility(View.VISIBLE);
            String customerPhone;
            // For bizType 2 or 25 the customer row also shows the passenger tail when it is
            // present, and falls back to whoTel otherwise.
            if(order.getBizType()==2 || order.getBizType()==25){
                customerPhone = order.getPassengerPhoneTail();
                if(TextUtils.isEmpty(customerPhone)){
                    //联系方式空
                    customerPhone = order.getWhoTel();
                }
            }else {
                customerPhone=order.getWhoTel();
            }
            customerNameText.setText(TailNoFormatter.format(customerName, customerPhone));
        }
    }

    /**
     * Asks ImManager for the unread count for this order's customer. A count of 0 hides both
     * badges, 150 shows "99+" in riderRedDot2, and 7 shows "7" in riderRedDot. Exceptions thrown
     * in the callback are printed and swallowed. This method dereferences order.
     */
    public void refreshUnreadCount() {
        ImManager.sendMessageToUser(order.getCustomerNo(), order.getOrderNo(), new ImApi.UnreadCountCallback() {
            @Override
            public void onResult(boolean status, int unreadNum) {
                try {

                    if (riderRedDot == null) {
                        return;
                    }

                    if (unreadNum == 0) {
                        riderRedDot.setVisibility(View.GONE);
                        riderRedDot2.setVisibility(View.GONE);
                    } else if (unreadNum > 99) {
                        riderRedDot.setVisibility(View.GONE);
                        riderRedDot2.setVisibility(View.VISIBLE);
                        riderRedDot2.setText("99+");
                    } else {
                        riderRedDot.setVisibility(View.VISIBLE);
                        riderRedDot2.setVisibility(View.GONE);
                        riderRedDot.setText(String.valueOf(unreadNum));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs chatHelper.request for this order with type 3, and opens the chat only when that
     * request succeeds. A failure leaves the screen unchanged.
     */
    public void openChat() {
        chatHelper.request(this, order.getOrderNo() + "", order.getBizType() + "", 3, new RequestTask.Callback() {
            @Override
            public void onSuccess() {
                ImManager.startChat(UnContactPassengerActivity.this, order.getCustomerNo() + "", 1, order.getOrderStatus(), order.getOrderNo() + "", order.getBizType(), 0x400);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Every response passes through here. It shows the content view, restyles and shrinks the
     * title, stops requests for any state other than 3 or 4, and returns early when the state has
     * not changed. On a change it replaces the rules, logs event 0 and updates the button, the
     * image and the poll scheduling. polling is true only for results from the repeating poll.
     */
    public void applyContactInfo(ContactInfoDto info,boolean polling) {
        dismissDialogs();
        errorView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        int state = info.getProcessor();
        info.getWhoPhone();
        info.getCustomerPhone();
        ContactInfoDto.InfoBean textInfo = info.getInfo();

        String title = textInfo.getTitle();
        List<String> rules = textInfo.getContent();
        int countTime = textInfo.getCountdown();

        setColoredText(contactResultText,title,textInfo.getTitleFontColorMap());

        // shrink the title font until it fits the available width
        int useWidth = SizeUtil.dpToPx(324,this);
        contactResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        // Each pass measures the current text. If it is wider than 324dp in pixels, the size is
        // truncated to an int and reduced by 2px, and the text is measured again. Empty text
        // measures 0 and exits at once.
        while(true){
            float width = contactResultText.getPaint().measureText(contactResultText.getText().toString());
            if(width > useWidth){
                int fontSize = (int)contactResultText.getTextSize();
                contactResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize-2);
            } else {
                break;
            }
        }

        // States 3 and 4 keep the running poll alive. Any other state stops both the query and the
        // poll. This runs before the unchanged-state check, so a repeated non-3/4 response still
        // stops polling.
        if(state!=3 && state!=4){
            cancelRequests();
        }


        //状态是否变化
        if (this.processorState == state) {
            return;
        }


        // Reached only on a transition, so the rules, button and image are rebuilt, and event 0
        // logged, once per state change, while the title is refreshed on every response.
        this.processorState = state;

        ruleTexts.clear();
        ruleTexts.addAll(rules);

        ruleAdapter.notifyDataSetChanged();

        trackEvent(0);

        switch (processorState) {
            case 0:
                // A single delayed call that starts the repeating poll after countdown plus 5
                // seconds. A countdown of 30 gives a delay of 35000 ms.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollContact();
                    }
                }, (countTime + 5) * 1000);

                setBackButtonStyle();
                gifImage.setImageResource(R.drawable.contact_wait);
                break;
            case 1:
                // Removes the delayed poll that state 0 may have queued, so it cannot start after
                // the state has moved on.
                mainHandler.removeCallbacksAndMessages(null);
                setBackButtonStyle();
                gifImage.setImageResource(R.drawable.contact_phone);
                break;
            case 2:
                mainHandler.removeCallbacksAndMessages(null);
                dealButton.setText("帮我联系");
                dealButton.setTextColor(getResources().getColor(R.color.white));
                dealButton.setBackground(getResources().getDrawable(R.drawable.green_btn_bg_selector_radius));

                gifImage.setImageResource(R.drawable.contact_phone);
                break;
            case 3:
            case 4:
                mainHandler.removeCallbacksAndMessages(null);
                dealButton.setText("我已联系上乘客");
                dealButton.setTextColor(getResources().getColor(R.color.common_bg_white_stroke_4_tv_color));
                dealButton.setBackground(getResources().getDrawable(R.drawable.common_bg_white_stroke_4));

                gifImage.setImageResource(R.drawable.contact_phone);

                // A poll result is already coming from the running poll, so it does not restart
                // the poll. A one-shot query, the help and confirm replies, or the TCP event do
                // start one, and pollContact cancels the earlier subscriptions first.
                if(!polling){
                    //开始监听
                    pollContact();
                }

                break;
            case 7:
            case 5:
            case 6:
                mainHandler.removeCallbacksAndMessages(null);
                setBackButtonStyle();
                gifImage.setImageResource(R.drawable.concact_passenger);
                break;
            default:
                mainHandler.removeCallbacksAndMessages(null);
                setBackButtonStyle();
                gifImage.setImageResource(R.drawable.contact_wait);
                break;
        }
    }

    /**
     * Every error stops both the query and the poll. Code 121001 additionally posts a cancel
     * event. Codes -1006 and -1002 swap the content for the error view, and any other code only
     * shows the message.
     */
    public void onContactError(int errorCode, String errorMsg) {
        dismissDialogs();
        cancelRequests();
        if (errorCode == 121001) {
            EventBus.getDefault().post(new EventBusCancelFromUncontactPage(true));
        }

        if (errorCode == -1006 || errorCode == -1002) {
            errorView.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        } else {
            ToastUtil2.showMessage2(errorMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getContactInfoByTcp(EventBusHaveContactDto event) {
        // Pushed contact info is applied only while waiting in state 3 or 4. It is passed with
        // polling set to false, so a change between those two states restarts the poll.
        if(this.processorState==3 || this.processorState==4){
            applyContactInfo(event.getInfoDto(),false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.layout_common_back) {
            setResult(RESULT_OK);
            finish();
        } else if (vid == R.id.rl_customer_phone) {
            trackEvent(7);
            // The customer row dials whoTel with an empty id string, while the rider row below
            // dials customerMobile with the customer number.
            callHelper.callPhone(this, "", order.getWhoTel(), order.getOrderNo(), order.getBizType());
        } else if (vid == R.id.rl_rider_phone) {
            trackEvent(8);
            callHelper.callPhone(this, order.getCustomerNo() + "", order.getCustomerMobile(), order.getOrderNo(),order.getBizType());
        } else if (vid == R.id.rl_orderdetail_rider_message) {
            trackEvent(9);
            openChat();
        } else if (vid == R.id.tv_deal_with) {
            onDealClick();
        } else if (vid == R.id.tv_common_no_data) {
            refreshContact();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity_uncontact_passenger);

        // Registered before the first query so that pushed contact updates and socket events are
        // not missed.
        EventBus.getDefault().register(this);

        presenter = new UnContactPresenter(this);

        callHelper = new CallPhoneHelper();

        chatHelper = new RequestTask();

        initView();

        try {
            // A missing extra gives null without throwing, and a wrong type throws and finishes
            // the activity. Either way the calls below return early, because they check order for
            // null.
            order = (DcOrder) getIntent().getSerializableExtra("order_object");
        } catch (Exception ex) {
            ToastUtil2.showMessage2("暂无订单信息！");
            finish();
        }

        bindOrderInfo();

        refreshContact();
    }

    @Override
    protected void onDestroy() {
        // Cancels the subscriptions first. The static handler is then cleared, so a delayed
        // pollContact cannot run against this destroyed screen.
        cancelRequests();
        super.onDestroy();
        //清空所有handler
        mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        callHelper.onDestroy();

        chatHelper.cancel();
    }

    /**
     * Parses the sender id as a long. A malformed id is caught here. When the id matches this
     * order's chat user, the unread badge is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMsg(EventBusIMMsg event) {
        try {
            String fuid = event.getFuid();
            if (TextUtils.isEmpty(fuid)) {
                return;
            }
            long uid = Long.parseLong(fuid);
            if (ImManager.getChatUserId(order) == uid) {
                //刷新未读
                refreshUnreadCount();

            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-queries on returning to the screen only in state 1.
        if(this.processorState==1){
            refreshContact();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the unread count every time the screen becomes visible, for example after
        // returning from the chat.
        refreshUnreadCount();
    }

    @Subscribe
    public void onSocketConnected(EventBusSocketConnected connected){
        // Has no threadMode, so EventBus delivers it on the thread that posted the event, unlike
        // the two MAIN subscribers. Each socket connection triggers a fresh one-shot query.
        refreshContact();
    }
}
