/*
 * Runs the two bank-card requests for AddBankActivity through BankCardModel. submitBankCard shows
 * a loading dialog, finishes the activity on success and dismisses dialogs in onFinish.
 * queryBankCard passes a non-null matched card to showBankCard and ignores null results.
 */
package cn.belvivo.smart_home.module.cashout.addbank;

import cn.belvivo.smart_common.DTO.BankCard;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_home.base.HomeBasePresenter;

/**
 * 添加银行的操作类
 */
class AddBankPresenter extends HomeBasePresenter {

    private BankCardModel model;
    private AddBankActivity activity;

    public AddBankPresenter(AddBankActivity activity) {
        this.activity = activity;
        model = new BankCardModel();
    }

    public void submitBankCard(final BankCard card) {
        activity.showLoading(false);
        model.bindBankCard(card).bind(this).subscribe(new ApiCallback<String>(true) {
            @Override
            protected void onCCSuccess(String aLong) {
                activity.finish();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activity.dismissDialogs();
            }
        });
    }

    /**
     * Called from the card-number watcher with the digits only; a match replaces whatever bank the
     * user had picked.
     */
    public void queryBankCard(String card) {
        model.queryBank(card).bind(this).subscribe(new ApiCallback<BankCard>(true) {
            @Override
            protected void onCCSuccess(BankCard bankCard) {
                if(bankCard == null) {
                    return;
                }
                activity.showBankCard(bankCard);
            }
        });
    }
}
