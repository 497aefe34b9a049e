/*
 * Shows the driver's income and consumption accounts with animated amounts and routes to the
 * detail, cash-out and deposit screens. onCreate first restores the last amounts from
 * AppPreferences as each CountNumberView's start value, and every onResume asks MyAccountPresenter
 * to load the account; the presenter calls back showAccount or showAccountError. showAccount
 * stores the response in accountData, which the tip dialogs, the cash-out flow and the EventBus
 * password handler read later, and writes the new amounts back to the cache. The activity
 * registers on EventBus in setupListeners and unregisters in onDestroy.
 */
package cn.belvivo.smart_home.module.my.myaccount2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.AllAccount;
import cn.belvivo.smart_common.DTO.MyAccountUICacheDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBaseActivity;
import cn.belvivo.smart_home.dto.event.CashoutSuccess;
import cn.belvivo.smart_home.dto.event.SettingPassword;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/driverhome/account")
public class MyAccountActivity extends HomeBaseActivity<MyAccountPresenter> {
    /**
     * Income card controls; the CountNumberView fields animate from cached values to loaded ones.
     */
    private View incomeTipButton;
    private CountNumberView incomeTotalView;
    private View incomeDetailButton;
    private CountNumberView incomeWithdrawView;
    private CountNumberView incomeFrozenView;
    private CountNumberView incomeTransitView;
    private View incomeCashoutButton;

    private View consumeTipButton;
    private CountNumberView consumeTotalView;
    private View consumeDetailButton;
    private CountNumberView consumeRealView;
    private CountNumberView consumeGiftView;
    private View consumeCashInButton;

    /**
     * Last loaded account response; it stays null until showAccount first runs, which the tip
     * clicks and handleWithdrawConfig check.
     */
    private AllAccount accountData;


    @Override
    protected MyAccountPresenter createPresenter() {
        return new MyAccountPresenter(this);
    }

    @Override
    protected void initView() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.balck_353948));
        titleView.setTextColor(Color.WHITE);
        backImage.setImageResource(R.drawable.common_icon_back2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findView() {
        incomeTipButton = findViewById(R.id.income_account_tip_btn);
        incomeDetailButton = findViewById(R.id.income_account_check_detail);
        incomeTotalView = findViewById(R.id.income_account_total_value);
        incomeWithdrawView = findViewById(R.id.income_account_can_cashout);
        incomeTransitView = findViewById(R.id.income_account_wait_to_in);
        incomeCashoutButton = findViewById(R.id.income_account_cashout_btn);
        incomeFrozenView = findViewById(R.id.income_account_cashouting);

        consumeTipButton = findViewById(R.id.consumption_account_tip_btn);
        consumeDetailButton = findViewById(R.id.consumption_account_check_detail);
        consumeTotalView = findViewById(R.id.consumption_account_total_value);
        consumeRealView = findViewById(R.id.consumption_account_can_cashout);
        consumeGiftView = findViewById(R.id.consumption_account_wait_to_in);
        consumeCashInButton = findViewById(R.id.consumption_account_cash_in_btn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Retry from the error view: reloads and shows the account views again before the result
        // arrives; a further failure hides them again through showAccountError.
        if (v.getId() == R.id.tv_common_no_data) {
            presenter.loadAccount();
            findViewOf(R.id.fl_date_error).setVisibility(View.INVISIBLE);
            findViewOf(R.id.iv_account).setVisibility(View.VISIBLE);
            findViewOf(R.id.ll_account).setVisibility(View.VISIBLE);
        } else if (v == incomeTipButton) {
            // Each guard returns silently when there is no data, map or text for the tip, so
            // nothing is tracked or shown.
            if (accountData == null) {
                return;
            }
            HashMap<String, String> copywritingMap = accountData.getCopywritingMap();
            if (copywritingMap == null) {
                return;
            }
            // This key matches the first account code requested in AccountRepository.fetchAccount.
            String tips = copywritingMap.get("100001");
            if (TextUtils.isEmpty(tips)) {
                return;
            }
            UXTrack.trackEvent("CA180095");
            DialogUtils.showSingleButtonDialogWithButtonText(this, tips, null, "知道了", null);
        } else if (v == consumeTipButton) {
            if (accountData == null) {
                return;
            }
            HashMap<String, String> copywritingMap = accountData.getCopywritingMap();
            if (copywritingMap == null) {
                return;
            }
            // This key matches the second requested account code.
            String tips = copywritingMap.get("100002");
            if (TextUtils.isEmpty(tips)) {
                return;
            }
            UXTrack.trackEvent("CA180096");
            DialogUtils.showSingleButtonDialogWithButtonText(this, tips, null, "知道了", null);
        } else if (v == incomeDetailButton) {
            UXTrack.trackEvent("CA180097");
            Router.navigateTo("taxi-driver/cash-out/incomeList");
        } else if (v == incomeCashoutButton) {
            UXTrack.trackEvent("CA180099");
            // Only loads the withdrawal config; handleWithdrawConfig then chooses the target
            // screen, or showWithdrawError reports the failure.
            presenter.loadWithdrawConfig();
        } else if (v == consumeDetailButton) {
            UXTrack.trackEvent("CA180098");
            Router.navigateTo("taxi-driver/cash-out/consumeList");
        } else if (v == consumeCashInButton) {
            Router.buildPostcardFor("/driverApp/deposit")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of the base activity's setup.
        applyStatusBarColor(R.color.balck_353948);
        super.onCreate(savedInstanceState);
        // Needs the count views from findView already bound; the cached numbers become the start
        // points for the animations that the load in onResume triggers.
        restoreCachedAmounts();
        UXTrack.trackEvent("CA180094");
    }

    private void restoreCachedAmounts() {
        // The cache holds the JSON written by cacheAccountUi.
        String cache = AppPreferences.getMyAccountUiCache();
        if (TextUtils.isEmpty(cache) ) {
            return;
        }

        try {
            // A malformed cache is swallowed by the catch, leaving the views at their defaults.
            MyAccountUICacheDTO cacheDTO = JSON.parseObject(cache, MyAccountUICacheDTO.class);
            if (cacheDTO != null) {
                // allBalence holds total income, because showAccount passes getTotalIncome into
                // cacheAccountUi.
                incomeTotalView.setOriginNumber(cacheDTO.allBalence);
                incomeWithdrawView.setOriginNumber(cacheDTO.withdrawAmount);
                incomeFrozenView.setOriginNumber(cacheDTO.frozonAmount);
                incomeTransitView.setOriginNumber(cacheDTO.transitAmount);
                consumeTotalView.setOriginNumber(cacheDTO.consumeAll);
                consumeRealView.setOriginNumber(cacheDTO.consumeReal);
                consumeGiftView.setOriginNumber(cacheDTO.consumeGift);
            }
        } catch (Exception ex) {
        }
    }

    private void cacheAccountUi(long allBalence, long consumeAll, long consumeReal, long consumeGift){
        // No cache is written without income data; the three income split values come from
        // accountData while the rest are passed in.
        if (accountData == null || accountData.getIncomeAccountDTO() == null) {
            return;
        }

        AllAccount.IncomeAccountDTOBean dto = accountData.getIncomeAccountDTO();
        MyAccountUICacheDTO cacheDTO = new MyAccountUICacheDTO();
        cacheDTO.allBalence = allBalence;
        cacheDTO.withdrawAmount = dto.getWithdrawAmount();
        cacheDTO.frozonAmount = dto.getFrozenAmount();
        cacheDTO.transitAmount = dto.getTransitAmount();

        cacheDTO.consumeAll = consumeAll;
        cacheDTO.consumeReal = consumeReal;
        cacheDTO.consumeGift = consumeGift;

        try {
            // Serialization failures are swallowed so caching never interrupts showing the
            // account.
            AppPreferences.setMyAccountUiCache(JSON.toJSONString(cacheDTO));
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The EventBus unregister pairs with the register in setupListeners.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from cash-out or deposit shows fresh amounts.
        presenter.loadAccount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_account_activity;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_my_account);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settingPassWord(SettingPassword passwordSetting) {
        try {
            // A NullPointerException when no account or withdrawal config is loaded yet is caught
            // and printed, and the click below is then skipped.
            accountData.getWithdrawConfigDTO().setIsConfigPassword(true);
            if (passwordSetting.type == 1) {
                // Type 1 replays the cash-out click; with the flag set above, a successful config
                // load leads handleWithdrawConfig to the cash-out screen.
                incomeCashoutButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cashOutSuccess(CashoutSuccess successCode) {
        // A finished cash-out reloads the account so the balances animate to their new values.
        presenter.loadAccount();
    }

    @Override
    protected void setupListeners() {
        // Registered here and unregistered in onDestroy; both subscriber methods run on the main
        // thread.
        EventBus.getDefault().register(this);
        incomeTipButton.setOnClickListener(this);
        consumeTipButton.setOnClickListener(this);
        incomeDetailButton.setOnClickListener(this);
        incomeCashoutButton.setOnClickListener(this);
        consumeDetailButton.setOnClickListener(this);
        consumeCashInButton.setOnClickListener(this);
        findViewOf(R.id.tv_common_no_data).setOnClickListener(this);
    }

    public void showAccount(AllAccount data) {
        // Undoes any error state left by showAccountError.
        findViewOf(R.id.iv_account).setVisibility(View.VISIBLE);
        findViewOf(R.id.ll_account).setVisibility(View.VISIBLE);
        findViewOf(R.id.fl_date_error).setVisibility(View.INVISIBLE);
        accountData = data;

        AllAccount.IncomeAccountDTOBean incomeAccountDTOBean = accountData.getIncomeAccountDTO();

        // Missing sections are replaced by empty beans and stored back into accountData, so later
        // readers such as cacheAccountUi find non-null objects.
        if (incomeAccountDTOBean == null) {
            incomeAccountDTOBean = new AllAccount.IncomeAccountDTOBean();
            accountData.setIncomeAccountDTO(incomeAccountDTOBean);
        }

        incomeTotalView.animateTo(incomeAccountDTOBean.getTotalIncome());
        incomeWithdrawView.animateTo(incomeAccountDTOBean.getWithdrawAmount());
        incomeFrozenView.animateTo(incomeAccountDTOBean.getFrozenAmount());
        incomeTransitView.animateTo(incomeAccountDTOBean.getTransitAmount());

        AllAccount.BalanceAccountDTOBean balanceAccountDTOBean = accountData.getBalanceAccountDTO();

        if (balanceAccountDTOBean == null) {
            balanceAccountDTOBean = new AllAccount.BalanceAccountDTOBean();
            accountData.setBalanceAccountDTO(balanceAccountDTOBean);
        }

        List<AllAccount.BalanceAccountDTOBean.AccountModelListBean> balanceAccountList = balanceAccountDTOBean.getAccountModelList();

        if (balanceAccountList == null) {
            balanceAccountList = new ArrayList<>();
            balanceAccountDTOBean.setAccountModelList(balanceAccountList);
        }

        long cashAmount = 0;//实充
        long giftAmount = 0;//赠送

        // Each entry's amount is real plus frozen, e.g. real 1500 and frozen 500 give 2000. Type 3
        // fills the gift amount and type 2 the real-charge amount, and other types are ignored. A
        // later entry of the same type replaces an earlier one rather than adding to it.
        for (AllAccount.BalanceAccountDTOBean.AccountModelListBean accountModelList : balanceAccountList) {
            if (accountModelList == null) {
                continue;
            }
            if (accountModelList.getAccountTypeInt() == 3) {
                giftAmount = accountModelList.getRealAmount() + accountModelList.getFrozenAmount();
            } else if (accountModelList.getAccountTypeInt() == 2) {
                cashAmount = accountModelList.getRealAmount() + accountModelList.getFrozenAmount();
            }
        }

        consumeTotalView.animateTo(balanceAccountDTOBean.getTotalBalance());
        consumeRealView.animateTo(cashAmount);
        consumeGiftView.animateTo(giftAmount);
        // Total income and total balance are cached along with the two split amounts for the next
        // onCreate.
        cacheAccountUi(incomeAccountDTOBean.getTotalIncome(), balanceAccountDTOBean.getTotalBalance(), cashAmount, giftAmount);
    }

    public void showAccountError() {
        // Hides the account views and shows the error view, whose retry text is handled in
        // onClick.
        findViewOf(R.id.iv_account).setVisibility(View.INVISIBLE);
        findViewOf(R.id.ll_account).setVisibility(View.INVISIBLE);
        findViewOf(R.id.fl_date_error).setVisibility(View.VISIBLE);
    }

    public void handleWithdrawConfig(JSONObject data) {
        // Ignores the data argument and decides from the withdrawal config inside accountData;
        // with no loaded account nothing happens.
        if (accountData == null) {
            return;
        }
        AllAccount.WithdrawConfigDTOBean withdrawConfigDTOBean = accountData.getWithdrawConfigDTO();
        if (withdrawConfigDTOBean == null) {
            // A missing config falls back to a new bean, which is not stored into accountData.
            withdrawConfigDTOBean = new AllAccount.WithdrawConfigDTOBean();
        }

        // A configured password leads to the cash-out screen, otherwise to the password setting
        // screen, whose SettingPassword event is handled by settingPassWord.
        if (withdrawConfigDTOBean.isIsConfigPassword()) {
            Router.buildPostcardFor("/driverhome/CashOutActivity")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(MyAccountActivity.this);
        } else {
            Router.buildPostcardFor("/driverhome/passwordsettingactivity")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(MyAccountActivity.this);
        }
    }

    public void showWithdrawError(int code, String message) {
        // The server message is tracked under param1 before anything is displayed.
        HashMap<String, String> pamMap = new HashMap<>();
        pamMap.put("param1", message);
        UXTrack.trackEventImmediate("CA180100", null, pamMap);

        String tip = message;
        if(TextUtils.isEmpty(tip)) {
            tip = "当前不可提现";
        }

        // Code 108034 shows the raw message in a dialog; other codes toast the message, or the
        // fallback text when the message is empty.
        if (code == 108034) {
            DialogUtils.showSingleButtonDialog(this, message, null, getString(R.string.home_konw), false, false, null);
        } else {
            ToastUtil2.showMessage2(tip);
        }

    }
}
