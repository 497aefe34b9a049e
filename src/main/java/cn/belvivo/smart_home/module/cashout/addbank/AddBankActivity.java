/*
 * Collects a bank card for withdrawals: the card number, the bank and the opening-branch text,
 * with the driver's name shown masked. The bank comes either from BankListActivity, opened with
 * request code 1 and read back in onActivityResult, or from AddBankPresenter's lookup once ten
 * card digits are typed, which calls showBankCard. Confirm stays disabled until a bank is chosen
 * and both text fields are non-empty. With pageType 2, confirm submits through the presenter;
 * otherwise the filled BankCard is returned to the caller as the "bank" result extra.
 */
package cn.belvivo.smart_home.module.cashout.addbank;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.smart_common.DTO.BankCard;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.listener.SimpleTextWatcher;
import cn.belvivo.smart_common.utils.ImageLoadUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.bank.BankTextHelper;
import cn.belvivo.smart_home.base.HomeBaseActivity;

/**
 * 添加银行
 */
@Route(path = "/driverhome/AddBankActivity")
public class AddBankActivity extends HomeBaseActivity<AddBankPresenter> {

    private EditText bankNameInput;
    private TextView bankView;
    private View confirmButton;
    private EditText cardNumberInput;
    /**
     * Null until a bank is picked or looked up; confirm writes the typed number and branch into it
     * before submitting or returning it.
     */
    private BankCard selectedBank;
    private UXImageView bankIcon;
    /**
     * Read from the "pageType" extra, which defaults to 0; only 2 triggers direct submission and
     * the page-open track event.
     */
    private int pageType;

    @Override
    protected void findView() {
        cardNumberInput = (EditText) findViewOf(R.id.et_card_number);

        // With four-digit grouping, 23 characters hold at most 19 digits plus 4 spaces.
        InputFilter[] filters = {new InputFilter.LengthFilter(23)};
        cardNumberInput.setFilters(filters);

        bankNameInput = (EditText) findViewOf(R.id.et_open_bank);
        bankView = (TextView) findViewOf(R.id.et_bank);
        BankTextHelper.setPlaceholderText(bankView, this);
        confirmButton = findViewOf(R.id.bt_confirm);
        bankIcon = (UXImageView) findViewOf(R.id.bank_icon);
    }

    @Override
    protected void initData() {
        pageType = getIntent().getIntExtra("pageType", 0);
        if (pageType == 2)  {
            UXTrack.trackEventSimple("CA180093", null);
        }
    }

    @Override
    protected void initView() {
        if (DriverPrefs.getDriver() != null) {
            String name = DriverPrefs.getDriver().getName();
            if (!TextUtils.isEmpty(name)) {
                EditText nameInput = (EditText) findViewOf(R.id.et_name);
                // Shows only the first character followed by two asterisks, so "Abc" becomes
                // "A**".
                nameInput.setText(name.substring(0, 1) + "**");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without data leaves the current bank and the button state untouched.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            selectedBank = ((BankCard) data.getSerializableExtra("bank"));
            if(selectedBank != null) {
                BankTextHelper.setBankNameText(bankView, this, selectedBank.bankName);
                if (selectedBank.getIconUrl() != null) {
                    bankIcon.setVisibility(View.VISIBLE);

                    UXImageHelper.RequestBuilder builder = ImageLoadUtils.loadWebpImage(bankIcon);
                    builder.setUrl(selectedBank.getIconUrl().getIcon3x());
                    builder.setPlaceholderImage(R.drawable.icon_bank_normal, ImageView.ScaleType.FIT_XY);
                    builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    builder.show();
                } else {
                    bankIcon.setVisibility(View.GONE);
                }
            }
            // Runs even when the extra holds no bank, so the button always matches the current
            // state.
            updateConfirmEnabled();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == bankView) {
            UXTrack.trackEvent("CA180117");

            // Request code 1 must match the check in onActivityResult.
            Router.buildPostcardFor("/driverhome/BankListActivity")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(AddBankActivity.this, 1);
        } else if(v == confirmButton) {
            UXTrack.trackEvent("CA180118");

            // The spaces from the display grouping are stripped, so "1234 5678 90" is stored as
            // "1234567890".
            selectedBank.bankNo = cardNumberInput.getText().toString().replace(" ", "");
            selectedBank.address = bankNameInput.getText().toString();
            if (pageType == 2) {
                presenter.submitBankCard(selectedBank);
            } else {
                Intent intent = new Intent();
                intent.putExtra("bank", selectedBank);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_add_bank;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_add_bank_card);
    }

    @Override
    protected void setupListeners() {
        bankView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Changes to the branch text refresh the confirm state.
        bankNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateConfirmEnabled();
            }
        });

        // Groups the card number in blocks of four and looks up the bank once ten digits are entered
        cardNumberInput.addTextChangedListener(new SimpleTextWatcher() {
            // The last text this watcher wrote back. Comparing against it stops the setText below
            // from reformatting forever, and its digit count tells whether the previous text had
            // fewer than ten digits.
            private String lastFormatted;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked before the early returns, so clearing the field also disables confirm.
                updateConfirmEnabled();

                String input = s.toString();
                if (TextUtils.isEmpty(input)) {
                    lastFormatted = "";
                    return;
                }

                if (input.equals(lastFormatted)) {
                    return;
                }

                // Regroups from scratch, so "1234567890" becomes "1234 5678 90", and the cursor is
                // then moved to the end, even after an edit in the middle.
                String newText = input.replace(" ", "");
                StringBuilder newInput = new StringBuilder();
                for(int i = 0; i < newText.length(); i++) {
                    char ch = newText.charAt(i);
                    if (i != 0 && i % 4 == 0) {
                        newInput.append(" ");
                    }
                    newInput.append(ch);
                }
                String previousDigits = lastFormatted == null ? "" : lastFormatted.replace(" ", "");
                lastFormatted = newInput.toString();

                // setText re-enters onTextChanged with the same string, which the equality check
                // above ignores.
                cardNumberInput.setText(lastFormatted);
                cardNumberInput.setSelection(lastFormatted.length());

                // Fires when the digit count is exactly 10, or jumps past 10 in one change. Typing
                // beyond that does not query again, but deleting back to 10 does.
                if (newText.length() == 10 || (newText.length() > 10 && previousDigits.length() < 10)) {
                    presenter.queryBankCard(newText);
                }
            }
        });

        bankNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        });
    }

    @Override
    protected AddBankPresenter createPresenter() {
        return new AddBankPresenter(this);
    }

    /**
     * Applies a looked-up card as the selected bank, replacing any earlier choice. It copies the
     * icon DTO into the card's icon field, then refreshes the bank name, the icon and the confirm
     * state.
     */
    public void showBankCard(BankCard bankCard) {
        if(bankCard == null) {
            return;
        }
        selectedBank = bankCard;
        selectedBank.setIconUrl(bankCard.iconUrlDTO);

        if (selectedBank != null) {
            BankTextHelper.setBankNameText(bankView, this, selectedBank.bankName);
            // No icon data hides the icon; otherwise the 3x icon loads with icon_bank_normal as
            // its placeholder.
            if (selectedBank.getIconUrl() != null) {
                bankIcon.setVisibility(View.VISIBLE);

                UXImageHelper.RequestBuilder builder = ImageLoadUtils.loadWebpImage(bankIcon);
                builder.setUrl(selectedBank.getIconUrl().getIcon3x());
                builder.setPlaceholderImage(R.drawable.icon_bank_normal, ImageView.ScaleType.FIT_XY);
                builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
                builder.show();
            } else {
                bankIcon.setVisibility(View.GONE);
            }
        }
        updateConfirmEnabled();
    }

    /**
     * Only the selection and non-empty texts are checked, so a card number of any length counts.
     */
    private void updateConfirmEnabled() {
        confirmButton.setEnabled(selectedBank != null
                && !TextUtils.isEmpty(cardNumberInput.getText().toString())
                && !TextUtils.isEmpty(bankNameInput.getText().toString()));
    }
}
