package cn.belvivo.smart_common.balance;

import common.mvp.base.presenter.BasePresenter2;

/**
 * Base of the balance page's presenter: requests bound to it stop when the page destroys it.
 */
public abstract class BalanceBaseActivity extends BasePresenter2 {

    @Override
    public void start() {
    }
}
