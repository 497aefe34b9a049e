/*
 * Connects BankListActivity to BankListRequest. Each loadBankList call shows the searching state
 * and sends one page request bound to this presenter. The result goes to onBankListLoaded, or,
 * after the base failure handling, to showLoadError.
 */
package cn.belvivo.smart_home.module.cashout.banklist;

import cn.belvivo.smart_common.DTO.BankCardList;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_home.base.HomeBasePresenter;

class BankListpresenter extends HomeBasePresenter {

    private BankListActivity activity;
    private BankListRequest request;

    public BankListpresenter(BankListActivity activity) {
        this.activity = activity;
        request = new BankListRequest();
    }

    public void loadBankList(String cardName, int pageIndex) {
        // Shown before every request, including load-more calls and retries.
        activity.showSearching();
        request.requestBankList(cardName, pageIndex).bind(this).subscribe(new ApiCallback<BankCardList>() {
            @Override
            protected void onCCSuccess(BankCardList resultData) {
                activity.onBankListLoaded(resultData);
            }

            @Override
            protected void onFailed(int errCode, String errMessage) {
                super.onFailed(errCode, errMessage);
                activity.showLoadError();
            }
        });
    }
}
