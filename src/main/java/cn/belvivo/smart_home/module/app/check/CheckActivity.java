/*
 * Runs the online self-check screen as five timed steps. Each runCheckStep call pushes a new item
 * to the top of checkItems, runs its test and marks the item's state and result. A message whose
 * what is the step number then reaches stepHandler, which advances, waits or opens the error page.
 * Step 3 is answered asynchronously through one of CheckPresenter's four callbacks below. The
 * location comes from preferences at setup and from EventBus updates afterwards, and it is sent
 * with step 3.
 */
package cn.belvivo.smart_home.module.app.check;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.driver_utils.common.NetworkChecker;
import belvivo.sdk.permission.PermissionBuilder;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.CheckItem;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.utils.LocationUtil;
import cn.belvivo.smart_common.views.NotTouchSeekBar;
import cn.belvivo.smart_home.R;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线自检页面
 *
 */
@Route(path = "/appCenter/systemExam")
public class CheckActivity extends BaseActivity implements View.OnClickListener {

    // 自检结果列表
    RecyclerView checkList;
    // 进度条 设置进度0-100
    NotTouchSeekBar progressBar;
    // 自检过程文字描述
    TextView checkStateText;
    // 点击自检
    TextView checkButton;

    ImageView checkBgImage;

    FrameLayout backLayout;

    RelativeLayout startLayout;

    /**
     * Spins checkBgImage during the check; showErrorPage and onDestroy cancel it.
     */
    private RotateAnimation startAnimation;

    /**
     * A single animation instance shared by every row's state icon.
     */
    private RotateAnimation itemAnimation;

    private CheckItemAdapter adapter;

    /**
     * The newest step is always at index 0; stepHandler and the presenter callbacks read and
     * change only that item.
     */
    private List<CheckItem> checkItems;

    /**
     * Both stay 0.0 until loadLocation finds a stored location or a location event arrives.
     */
    private double latitude;
    private double longitude;
    /**
     * Set by showErrorPage so that navigation and finish happen at most once.
     */
    boolean finished;
    /**
     * Written by the step 3 callbacks and read by step 4. onCheckPassed resets it to 0.
     */
    int errorCode;
    String errorMessage;
    CheckPresenter presenter;

    /**
     * msg.what is the step that just ran. For steps 1 to 4: state 1 means still pending, so the
     * same message is re-posted after 2000 ms; state 2 with result 1 runs the next step; state 2
     * with any other result opens the error page. For example, message 2 with result 1 runs step 3
     * and then sets the bar to 40.
     */
    private Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // The early return also skips updateProgress, so the bar only moves once a
                    // step is decided.
                    if (checkItems.get(0).getState() == 1) {
                        // Removing queued messages with the same what first keeps a single poll
                        // pending for this step.
                        stepHandler.removeMessages(msg.what);
                        sendEmptyMessageDelayed(msg.what, 2000);
                        return;
                    } else if (checkItems.get(0).getState() == 2) {
                        if (checkItems.get(0).getResult() == 1) {
                            runCheckStep(msg.what + 1);
                        } else {
                            showErrorPage();
                        }
                    }
                    break;
                case 5:
                    // Message 5 opens the result page as soon as the last item is decided,
                    // whatever its result. That page receives the item itself.
                    if (checkItems.get(0).getState() == 2) {
                        showErrorPage();
                    }
                    break;
            }
            // For a message that was not polled again, the bar follows the step number, even when
            // the error page was just opened.
            updateProgress(msg.what);
        }
    };


    /**
     * The presenter is created here, before any step can call requestCheck.
     */
    private void setupViews() {
        presenter = new CheckPresenter(this);
        // 点击事件
        backLayout.setOnClickListener(this);
        checkButton.setOnClickListener(this);

        checkBgImage.setVisibility(View.VISIBLE);
        // RecyclerView
        setupRecycler();

        // Seeds latitude and longitude before any location event arrives.
        loadLocation();

    }

    private void setupRecycler() {
        adapter = new CheckItemAdapter(this);

        checkList.setItemAnimator(new DefaultItemAnimator());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        checkList.setLayoutManager(layoutManager);
        checkList.setAdapter(adapter);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
    }


    /**
     * Cancelling and then restarting moves the one shared animation onto the given view.
     * onBindViewHolder creates the instance before calling this.
     */
    private void startItemAnimation(final View view) {
        if (itemAnimation == null) {
            itemAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            itemAnimation.setDuration(1000);
            itemAnimation.setRepeatCount(Integer.MAX_VALUE);
            LinearInterpolator lin = new LinearInterpolator();
            itemAnimation.setInterpolator(lin);

            view.startAnimation(itemAnimation);
        } else {
            itemAnimation.cancel();
            view.startAnimation(itemAnimation);
        }
    }

    /**
     * The item passed to the error route is the newest one, which carries the failing step's code
     * and results. finish is delayed 1000 ms on stepHandler, so onDestroy's
     * removeCallbacksAndMessages cannot cancel it once it has run.
     */
    private void showErrorPage() {
        if (finished) {
            return;
        }
        if (startAnimation != null) {
            startAnimation.cancel();
        }
        Router.buildPostcardFor("/appCenter/systemExam/error")
                .withSerializable("checkItem", checkItems.get(0))
                .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                .navigation(this);
        stepHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
        finished = true;
    }

    /**
     * 检测为0状态正常时调用
     */
    public void onCheckPassed() {
        // Clears a code left by an earlier warning so that step 4 passes. Posting 3 makes stepHandler
        // start step 4.
        errorCode = 0;
        errorMessage = "";
        checkItems.get(0).setCode(0);
        // State 2 with result 1 is the pair stepHandler reads as a pass.
        checkItems.get(0).setState(2);
        checkItems.get(0).setResult(1);
        stepHandler.sendEmptyMessageDelayed(3, 2000);
    }

    /**
     * A null stored location leaves the previous coordinates untouched.
     */
    public void loadLocation() {
        LocationInfo mLocationInfo = AppPreferences.getLocationInfo();

        if (mLocationInfo != null) {
            latitude = mLocationInfo.getLat();
            longitude = mLocationInfo.getLng();
        }
    }

    /**
     * Maps step 1 to 5 onto 20, 40, 60, 80 and 100. Any other index leaves the bar as it is.
     */
    public void updateProgress(int index) {
        switch (index) {
            case 1:
                progressBar.setProgress(20);
                break;
            case 2:
                progressBar.setProgress(40);
                break;
            case 3:
                progressBar.setProgress(60);
                break;
            case 4:
                progressBar.setProgress(80);
                break;
            case 5:
                progressBar.setProgress(100);
                break;
        }
    }

    /**
     * Runs when the check button is tapped. It hides the start layout, shows the progress views
     * and begins with step 1.
     */
    public void startCheck() {
        // 旋转动画开启
        startAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        startAnimation.setDuration(2000);
        startAnimation.setRepeatCount(Integer.MAX_VALUE);
        LinearInterpolator lin = new LinearInterpolator();
        startAnimation.setInterpolator(lin);
        checkBgImage.startAnimation(startAnimation);
        startLayout.setVisibility(View.GONE);
        checkBgImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        checkStateText.setVisibility(View.VISIBLE);
        // 逻辑运行起来
        runCheckStep(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_common_back) {
            finish();
        } else if (v.getId() == R.id.check_btn_check) {
            startCheck();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate.
        applyHeaderStatusBar();
        super.onCreate(savedInstanceState);
        // Created before setupViews, because the adapter reads this list.
        checkItems = new ArrayList<>();

        setContentView(R.layout.home_activity_check);
        // 获取控件
        backLayout = findViewById(R.id.layout_common_back);
        checkButton = findViewById(R.id.check_btn_check);
        checkBgImage = findViewById(R.id.check_iv_startcheckbg);
        progressBar = findViewById(R.id.check_sb_startchecksb);
        checkStateText = findViewById(R.id.check_tv_startchecktv);
        checkList = findViewById(R.id.check_rv_checklist);
        startLayout = findViewById(R.id.check_rl_startlayout);

        // Registered before setupViews, so location events can update the coordinates from the
        // start. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setupViews();
        UXTrack.trackEventSimple("CA180041", null);
    }

    @Override
    protected void onDestroy() {
        // Pending step messages are removed here, so no later step or callback runs against a
        // destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (startAnimation != null) {
            startAnimation.cancel();
        }
        if (stepHandler != null) {
            stepHandler.removeCallbacksAndMessages(null);
        }
        presenter.onDestroy();
        NetworkChecker.cancelPing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(EventBusTravelLocation event) {
        AMapLocation location = event.getaMapLocation();
        longitude = location.getLongitude();
        latitude = location.getLatitude();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 开始进行自检逻辑核心入口
     */
    public void runCheckStep(int i) {
        CheckItem checkItem;
        final String[] array = getResources().getStringArray(R.array.check_type);
        checkItem = new CheckItem(array[i - 1], 1, 0, i);
        checkItems.add(0, checkItem);
        adapter.notifyItemInserted(0);
        adapter.notifyItemRangeChanged(0, checkItems.size());
        checkList.scrollToPosition(0);
        switch (i) {
            case 1:
                // 权限检测
                boolean cameraGranted = PermissionBuilder.hasPermissions(getApplicationContext(), Manifest.permission.CAMERA);
                boolean audioGranted = PermissionBuilder.hasPermissions(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
                boolean isNetWorkConnected = NetworkChecker.isNetworkConnected(getApplicationContext());
                boolean isLocationAvailable = LocationUtil.isLocationAvailable(getApplicationContext());
                // On failure the result is left as the new item was built. stepHandler advances
                // only when it reads 1.
                if (cameraGranted && isNetWorkConnected && isLocationAvailable & audioGranted) {
                    checkItems.get(0).setState(2);
                    checkItems.get(0).setResult(1);
                } else {
                    checkItems.get(0).setState(2);
                    // The flags are written in the order camera;location;network;audio, followed
                    // by a fixed "true". For example, denied camera access gives
                    // "false;true;true;true;true".
                    checkItems.get(0).setResults(cameraGranted + ";" + isLocationAvailable + ";" +
                            isNetWorkConnected + ";" + audioGranted + ";" + "true");
                }
                stepHandler.sendEmptyMessageDelayed(i, 2000);
                break;
            case 2:
                // 网络检测
                NetworkChecker.checkNetwork(this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        checkItems.get(0).setState(2);
                        switch (msg.what) {
                            case 0:
                            // A what of 0 or 2 counts as a network failure; any other value
                            // passes.
                            case 2:
                                checkItems.get(0).setResults("false");
                                checkItems.get(0).setResult(0);
                                break;
                            default:
                                checkItems.get(0).setResult(1);
                                break;
                        }
                    }
                });
                stepHandler.sendEmptyMessageDelayed(i, 2000);
                break;
            case 3:
                // 后台API检测
                presenter.requestCheck(latitude, longitude);
                break;
            case 4:
                // Code 121018 let step 3 continue as a warning but fails here: posting 3 with
                // result 0 sends stepHandler to the error page.
                if (errorCode != 121018) {
                    // Any errorCode other than 121018 passes, including 0 after onCheckPassed.
                    checkItems.get(0).setResult(1);
                    checkItems.get(0).setState(2);
                    stepHandler.sendEmptyMessageDelayed(i, 2000);
                } else {
                    checkItems.get(0).setResult(0);
                    checkItems.get(0).setResults(errorCode + ";" + errorMessage);
                    checkItems.get(0).setState(2);
                    stepHandler.sendEmptyMessageDelayed(3, 2000);
                }

                break;
            case 5:
                // 检测TCP长连接
                if (!NettyController.isConnected()) {
                    // A missing TCP connection is recorded as "noOrder" with result 0. Either way,
                    // message 5 then opens the result page.
                    checkItems.get(0).setResults("noOrder");
                    checkItems.get(0).setResult(0);
                    checkItems.get(0).setState(2);
                    stepHandler.sendEmptyMessageDelayed(i, 2000);
                } else {
                    checkItems.get(0).setResult(1);
                    checkItems.get(0).setState(2);
                    stepHandler.sendEmptyMessageDelayed(i, 2000);
                }
                break;
        }
    }

    /**
     * Called for failure codes that are neither recoverable nor 121018. The message is cleared and
     * results hold only the code as text, for example 500 becomes "500".
     */
    public void onCheckCodeError(int code) {
        errorCode = code;
        errorMessage = "";
        checkItems.get(0).setCode(code);
        checkItems.get(0).setState(2);
        checkItems.get(0).setResult(0);
        checkItems.get(0).setResults(code + "");
        // Posts 2 rather than 3. With result 0, stepHandler takes the error branch and the bar goes
        // back to 40.
        stepHandler.sendEmptyMessageDelayed(2, 2000);
    }

    /**
     * 检测有错误状态且不影响流程继续使用时调用
     */
    public void onCheckWarning(int code, String message) {
        // Code and message are stored in the fields rather than in results, because step 4 reads
        // them back from here to build its failing item.
        errorCode = code;
        errorMessage = message;
        checkItems.get(0).setCode(code);
        checkItems.get(0).setState(2);
        checkItems.get(0).setResult(1);
        stepHandler.sendEmptyMessageDelayed(3, 2000);
    }

    /**
     * 检测有错误状态且会影响流程继续使用时调用
     */
    public void onCheckMessageError(int code, String message) {
        // results join code and message with ";", for example 121016 and "x" give "121016;x".
        // Result 0 together with message 2 sends stepHandler to the error page.
        errorCode = code;
        errorMessage = message;
        checkItems.get(0).setCode(code);
        checkItems.get(0).setState(2);
        checkItems.get(0).setResult(0);
        checkItems.get(0).setResults(code + ";" + message);
        stepHandler.sendEmptyMessageDelayed(2, 2000);
    }

    private class CheckItemAdapter extends RecyclerView.Adapter<CheckItemAdapter.ItemViewHolder> {
        private LayoutInflater inflater;

        CheckItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }


        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Positions match checkItems indexes, so position 0 is the step currently running.
            CheckItem checkItem = checkItems.get(position);
            holder.nameText.setText(checkItem.getName());
            if (itemAnimation == null) {
                itemAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                itemAnimation.setDuration(1000);
                itemAnimation.setRepeatCount(Integer.MAX_VALUE);
                LinearInterpolator lin = new LinearInterpolator();
                itemAnimation.setInterpolator(lin);
            }
            // A pending row shows bold text and the spinning checking icon.
            if (checkItem.getState() == 1) {
                holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.stateIcon.setImageResource(R.drawable.m04_icon_checking);
                startItemAnimation(holder.stateIcon);
            } else if (checkItem.getState() == 2 && checkItem.getResult() == 1) {
                // While the first step is the only row, a passed item still shows as checking. It
                // switches to the check mark once later inserts rebind it.
                if (position == 0 && getItemCount() == 1) {
                    holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.stateIcon.setImageResource(R.drawable.m04_icon_checking);
                    startItemAnimation(holder.stateIcon);
                } else {
                    holder.stateIcon.clearAnimation();
                    holder.stateIcon.setImageResource(R.drawable.m04_icon_check);
                    holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.home_item_check, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return checkItems.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView stateIcon;

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.chekc_tv_name);
                stateIcon = itemView.findViewById(R.id.check_iv_state);
            }
        }
    }
}
