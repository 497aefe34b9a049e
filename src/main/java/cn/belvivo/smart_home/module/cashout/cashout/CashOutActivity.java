/*
 * Runs the withdrawal form. CashOutPresenter loads a Cashout record that fills the period text,
 * the withdrawable and per-withdrawal limits, and the saved bank card. The user may pick another
 * card on the add-card screen, whose result replaces the card fields in that same record, and
 * types an amount that a text watcher trims to two decimals. Confirm turns the amount into cents,
 * checks it against the smaller limit and passes card and amount to the password screen. EventBus
 * events close the screen after success or after too many password errors, or reload the record.
 */
package cn.belvivo.smart_home.module.cashout.cashout;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.smart_common.DTO.BankCard;
import cn.belvivo.smart_common.DTO.Cashout;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ImageLoadUtils;
import cn.belvivo.smart_common.utils.MoneyFormat;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBaseActivity;
import cn.belvivo.smart_home.dto.event.CashoutAmountRefresh;
import cn.belvivo.smart_home.dto.event.CashoutSuccess;
import cn.belvivo.smart_home.dto.event.PassWordErrorTooMuch;
import cn.belvivo.smart_home.dto.page.CashoutPassword;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/driverhome/CashOutActivity")
public class CashOutActivity extends HomeBaseActivity<CashOutPresenter> {

    private TextView allowAmountText;
    private TextView maxOneTimeText;
    private EditText amountEdit;
    private View confirmButton;
    private View allButton;
    private TextView addBankCardText;
    private UXImageView bankIcon;
    private TextView bankCardNumText;
    private TextView periodText;
    private View addBankCardLayout;

    /**
     * Last record from the presenter. It stays null until the first successful load and is edited
     * in place when a card is picked.
     */
    private Cashout cashout;

    @Override
    protected void findView() {
        periodText = (TextView) findViewOf(R.id.tv_cashout_frequency);
        allowAmountText = (TextView) findViewOf(R.id.tv_cashout_amount);
        maxOneTimeText = (TextView) findViewOf(R.id.tv_cashout_amount_onece);
        allButton = findViewOf(R.id.tv_cashout_all);
        amountEdit = (EditText) findViewOf(R.id.et_amount);
        confirmButton = findViewOf(R.id.bt_confirm);
        addBankCardText = (TextView) findViewOf(R.id.tv_add_bankcard);
        bankCardNumText = (TextView) findViewOf(R.id.tv_bank_car_num);
        // The label starts with the grey choose-bank hint, which updateConfirmState treats as
        // having no card.
        resetBankHint();
        bankIcon = (UXImageView) findViewOf(R.id.bank_icon);
        addBankCardLayout = findViewOf(R.id.add_bankcard_layout);
    }

    @Override
    protected void initData() {
        presenter.loadCashout();
    }

    /**
     * Card info is shown only when both the card number and the opening bank are present;
     * otherwise the choose-bank hint stays.
     */
    public void onCashoutLoaded(Cashout resultData) {
        cashout = resultData;
        if (TextUtils.isEmpty(cashout.getPeriodDesc())) {
            periodText.setVisibility(View.GONE);
        } else {
            periodText.setText(cashout.getPeriodDesc());
            periodText.setVisibility(View.VISIBLE);
        }
        allowAmountText.setText(MoneyFormat.formatYuanWithUnit(cashout.getAllowWithdrawAmount()));
        maxOneTimeText.setText(MoneyFormat.formatYuanWithUnit(cashout.getMaxAmountOneTime()));
        if (!TextUtils.isEmpty(cashout.getBankCardNo()) && cashout.getOpeningBank() != null) {
            showBankInfo(cashout.getOpeningBank(), maskCardNo(cashout.getBankCardNo()));
            loadBankIcon(cashout.getBankIconUrl());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request code 1 matches the navigation to the add-card screen in onClick.
        if (requestCode == 1) {
            BankCard bank = (BankCard) data.getSerializableExtra("bank");
            if (bank != null) {
                if (bank.bankName != null) {
                    showBankInfo(bank.bankName, maskCardNo(bank.bankNo));
                }
                // Only updated once cashout is loaded, since only onCashoutLoaded assigns it.
                if (cashout != null) {
                    cashout.setBankBranch(bank.address);
                    cashout.setOpeningBank(bank.bankName);
                    cashout.setBankCardNo(bank.bankNo);
                }
                if (bank.getIconUrl() != null) {
                    loadBankIcon(bank.getIconUrl().getIcon3x());
                } else {
                    // With no icon URL the icon view is hidden, so no earlier bank's logo stays on
                    // screen.
                    bankIcon.setVisibility(View.GONE);
                }
                // Picking a card can enable confirm for an amount typed earlier.
                updateConfirmState();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_cash_out;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_cashout);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setupListeners() {
        EventBus.getDefault().register(this);
        allButton.setOnClickListener(this);
        addBankCardText.setOnClickListener(this);
        addBankCardLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewOf(R.id.tv_common_no_data).setOnClickListener(this);
        amountEdit.addTextChangedListener(new TextWatcher() {
            // Last value this watcher accepted or wrote. The setText call below re-enters
            // onTextChanged, and the equality check ends that second pass.
            String lastText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Runs before the formatting, so the button reflects every edit, including a
                    // cleared box.
                    updateConfirmState();
                    if (TextUtils.isEmpty(s)) {
                        lastText = "";
                        return;
                    } else {
                        String text = s.toString();
                        if (text.equals(lastText)) {
                            return;
                        } else {
                            // Keeps at most two digits after the dot. For example, "12.345"
                            // becomes "12.34" and ".5" becomes "0.5". An empty middle part, as in
                            // "1..2", becomes "00", giving "1.00".
                            if (text.contains(".")) {
                                String[] split = text.split("\\.");
                                // A trailing dot such as "12." splits into one part and is left as
                                // typed, so the user can go on to type decimals.
                                if (split.length >= 2) {
                                    String afterNumberString = split[0];
                                    if (TextUtils.isEmpty(afterNumberString)) {
                                        afterNumberString = "0";
                                    }
                                    String beforeNumberString = split[1];
                                    if (TextUtils.isEmpty(beforeNumberString)) {
                                        beforeNumberString = "00";
                                    }
                                    if (beforeNumberString.length() > 2) {
                                        beforeNumberString = beforeNumberString.substring(0, 2);
                                    }
                                    lastText = afterNumberString.concat(".").concat(beforeNumberString);
                                    amountEdit.setText(lastText);
                                    // Puts the cursor after the rewritten text so typing continues
                                    // at the end.
                                    amountEdit.setSelection(lastText.length());
                                }
                            } else {
                                lastText = text;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected CashOutPresenter createPresenter() {
        return new CashOutPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == allButton) {
            UXTrack.trackEvent("CA180114");
            // Fills in the smaller of the withdrawable amount and the single-withdrawal limit.
            // This reads cashout, so the record must already be loaded.
            String text = MoneyFormat.formatYuan((Math.min(cashout.getAllowWithdrawAmount(), cashout.getMaxAmountOneTime())));
            amountEdit.setText(text);
            amountEdit.setSelection(text.length());
            return;
        }
        if (v == addBankCardText || v == addBankCardLayout) {
            UXTrack.trackEvent("CA180113");
            Router.build("/driverhome/AddBankActivity")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(this, 1);
            return;
        }
        // The retry view on the error page restores the content and reloads the record.
        if (v.getId() == R.id.tv_common_no_data) {
            findViewOf(R.id.ll_content).setVisibility(View.VISIBLE);
            findViewOf(R.id.fl_date_error).setVisibility(View.INVISIBLE);
            presenter.loadCashout();
            return;
        }
        if (v == confirmButton) {
            UXTrack.trackEvent("CA180116");
            try {
                CashoutPassword cashoutPassword = new CashoutPassword();
                cashoutPassword.bankBranch = cashout.getBankBranch();
                cashoutPassword.bankCardNo = cashout.getBankCardNo();
                cashoutPassword.openingBank = cashout.getOpeningBank();
                // Amount in cents. For example, "12.5" gives 100*12 + 10*5 = 1250, "12.05" gives
                // 1200 + 5 = 1205, and "30" gives 3000. One fraction digit counts as tenths, two
                // as hundredths.
                long money;
                String mValue = amountEdit.getText().toString();
                if (mValue.contains(".")) {
                    String[] mStrings = mValue.split("\\.");
                    money = 0;
                    if (TextUtils.isEmpty(mStrings[0])) {
                        money = 0;
                    } else {
                        money = 100L * Long.valueOf(mStrings[0]);
                    }

                    if (mStrings.length == 2 && !TextUtils.isEmpty(mStrings[1])) {
                        if (mStrings[1].length() == 1) {
                            money = money + 10 * Long.valueOf(mStrings[1]);
                        } else {
                            money = money + Long.valueOf(mStrings[1]);
                        }

                    }

                } else {
                    money = 100L * Long.valueOf(mValue);
                }
                // The cap is the smaller of the withdrawable balance and the single-withdrawal
                // limit, compared with money as is. Above it, a one-button dialog is shown and no
                // navigation happens.
                cashoutPassword.money = money;
                //判断提现金额是否过多
                if (cashoutPassword.money > (Math.min(cashout.getAllowWithdrawAmount(), cashout.getMaxAmountOneTime()))) {
                    UXTrack.trackEventSimple("CA180115", null);
                    DialogUtils.createSingleButtonDialog(this,
                            getString(R.string.home_too_many_cashout),
                            null,
                            getString(R.string.home_konw),
                            false,
                            true,
                            null,
                            true); //单一按钮
                    return;
                }

                // The password screen receives the card and amount under the "CAShOUT_PASSWORD"
                // key, the same key CashOutSuccessActivity reads.
                Router.build("/driverhome/CashPassWordActivity")
                        .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                        .withSerializable("CAShOUT_PASSWORD", cashoutPassword)
                        .navigation(this);

            } catch (Exception ignored) {
            }
            return;
        }
    }

    /**
     * Updates the card label only when both the name and the masked number are non-empty. A card
     * number shorter than four characters, which maskCardNo turns into "", leaves the label
     * unchanged.
     */
    private void showBankInfo(String name, String maskCardNo) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(maskCardNo)) {
            addBankCardText.setTextColor(getResources().getColor(R.color.black_12131a));
            addBankCardText.setText(name);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bankCardNumText.getLayoutParams();
            bankCardNumText.setText(maskCardNo);
        }
    }

    private void updateConfirmState() {
        try {
            float input = NumberParser.parseFloatOrDefault(amountEdit.getText().toString(), 0);
            String bankText = addBankCardText.getText().toString();
            // Confirm is enabled only for a positive amount while the card text does not start
            // with the add-card prompt and is not the choose-bank hint. Unparsable input counts as 0.
            boolean hasNoCard = !TextUtils.isEmpty(bankText) && (bankText.startsWith(getResources().getString(R.string.home_add_bank_card))
                    || bankText.equals(getResources().getString(R.string.home_please_choice_bank)));
            confirmButton.setEnabled(input > 0 && !hasNoCard);
            // The text is larger once a positive amount is entered, and smaller for an empty, zero
            // or unparsable value.
            if (input > 0) {
                amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            } else {
                amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the icon visible again, since onActivityResult may have hidden it.
     */
    private void loadBankIcon(String url) {
        bankIcon.setVisibility(View.VISIBLE);
        UXImageHelper.RequestBuilder builder = ImageLoadUtils.loadWebpImage(bankIcon);;
        builder.setPlaceholderImage(R.drawable.icon_bank_normal, ImageView.ScaleType.FIT_XY);
        builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        builder.setUrl(url);
        builder.show();
    }

    /**
     * Keeps the last four characters in full-width brackets: "1234567890" gives "（7890）". A null
     * number or one with fewer than four characters gives "".
     */
    private String maskCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() < 4) {
            return "";
        }
        String sub = cardNo.substring(cardNo.length() - 4, cardNo.length());

        return "（" + sub + "）";
    }

    /**
     * Grey choose-bank text. updateConfirmState compares against its exact wording.
     */
    private void resetBankHint() {
        addBankCardText.setTextColor(getResources().getColor(R.color.grey_86888f));
        addBankCardText.setText(getResources().getString(R.string.home_please_choice_bank));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in setupListeners.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Swaps the content for the error page, whose retry view onClick handles.
     */
    public void showDateError() {
        findViewOf(R.id.ll_content).setVisibility(View.INVISIBLE);
        findViewOf(R.id.fl_date_error).setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cashOutSuccess(CashoutSuccess success) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordErrorTooMuch(PassWordErrorTooMuch error) {
        finish();
    }

    /**
     * Reloads the limits and the card whenever a refresh event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashoutAmountRefresh(CashoutAmountRefresh refresh) {
        presenter.loadCashout();
    }
}
