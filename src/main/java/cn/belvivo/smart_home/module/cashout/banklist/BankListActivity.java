/*
 * Shows a searchable, paged list of bank cards and returns the tapped one to the caller.
 * BankListpresenter fetches one page per call and reports back through onBankListLoaded or
 * showLoadError, and showSearching runs before each request. The activity holds the paging state:
 * pageIndex grows by one after each successful page, hasNextPage comes from the last result, and
 * loadingMore blocks overlapping load-more calls. Any change to the search text clears the list
 * and restarts from page 1. A footer row below the cards shows the loading, end or retry state.
 */
package cn.belvivo.smart_home.module.cashout.banklist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.adapter.BaseRecyclerAdapter;
import cn.belvivo.driver_common.adapter.wrapper.HeaderFooterAdapter;
import cn.belvivo.smart_common.DTO.BankCard;
import cn.belvivo.smart_common.DTO.BankCardList;
import cn.belvivo.smart_common.listener.SimpleTextWatcher;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

@Route(path = "/driverhome/BankListActivity")
public class BankListActivity extends HomeBaseActivity<BankListpresenter> implements HeaderFooterAdapter.ItemListener {

    private View clearButton;
    private EditText searchEdit;
    private TextView searchingText;
    private RecyclerView recyclerView;
    private BankListAdapter adapter;
    private HeaderFooterAdapter wrapperAdapter;
    private View footerView;
    private View loadingView;
    private TextView loadEndView;
    /**
     * Backing list handed to BankListAdapter. Pages are appended to it in place and it is cleared
     * on a new search, so each change must be followed by notifyDataSetChanged on the wrapper.
     */
    private ArrayList<BankCard> bankCards;
    /**
     * Page to request next. It starts at 1 and only a successful load advances it, so a failed
     * page is requested again on retry.
     */
    private int pageIndex = 1;
    private boolean hasNextPage;
    /**
     * Current search text, or null when the box is empty. It is passed unchanged to every page
     * request.
     */
    private String keyword;
    private View noDataIcon;
    private View noDataText;
    /**
     * True while a load-more request is pending. Both onBankListLoaded and showLoadError clear it,
     * so a later scroll can load again.
     */
    private boolean loadingMore;

    @Override
    protected void findView() {
        recyclerView = (RecyclerView) findViewOf(R.id.recyclerview);
        searchEdit = (EditText) findViewOf(R.id.et_search_bank);
        searchingText = (TextView) findViewOf(R.id.tv_search_ing);
        noDataIcon = findViewOf(R.id.iv_nodata);
        noDataText = findViewOf(R.id.tv_no_data);
        clearButton = findViewOf(R.id.iv_clear);
    }

    @Override
    protected void initData() {
        // Assumed true until the first result reports otherwise.
        hasNextPage = true;
        bankCards = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BankListAdapter(this, R.layout.home_item_bank, bankCards);
        initFooter();
        // The RecyclerView gets the header/footer wrapper, not the plain adapter, so the footer
        // row follows the cards. Data changes are therefore notified on wrapperAdapter.
        recyclerView.setAdapter(wrapperAdapter);
        // The first page is requested with a null keyword, since nothing has been typed yet.
        presenter.loadBankList(keyword, pageIndex);
    }

    private void initFooter() {
        wrapperAdapter = new HeaderFooterAdapter<>(adapter);
        footerView = LayoutInflater.from(this).inflate(R.layout.bank_list_item_loading, recyclerView, false);
        loadingView = footerView.findViewById(R.id.ll_loading);
        loadEndView = footerView.findViewById(R.id.tv_load_end);
        wrapperAdapter.addFooterView(footerView);
        // Registers this activity for the wrapper's onLoadMore callback.
        wrapperAdapter.setItemListener(this);
        loadEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer text retries the current pageIndex. The tap is ignored once
                // the server has reported no further page.
                if (!hasNextPage) {
                    return;
                }
                presenter.loadBankList(keyword, pageIndex);
                loadEndView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == clearButton) {
            searchEdit.setText("");
        }
    }

    @Override
    public void onLoadMore() {
        // Three guards: nothing left to load, a request already pending, or an empty list. With an
        // empty list, the first page comes from initData or the search watcher instead.
        if (!hasNextPage) {
            return;
        }
        if (loadingMore) {
            return;
        }
        if (bankCards.size() == 0) {
            return;
        }
        loadingMore = true;
        presenter.loadBankList(keyword, pageIndex);
    }

    @Override
    protected BankListpresenter createPresenter() {
        return new BankListpresenter(this);
    }

    /**
     * Failure callback from the presenter. On an empty list the message goes to the searching
     * label. Otherwise the footer's end text is made visible again, so tapping it retries the same
     * pageIndex.
     */
    public void showLoadError() {
        loadingMore = false;
        if (bankCards.size() == 0) {
            searchingText.setText(getString(R.string.home_search_faild_2_try));
            loadEndView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            loadEndView.setVisibility(View.VISIBLE);
            loadEndView.setText("\u52a0\u8f7d\u5931\u8d25");
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_bank_list;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_choice_bank);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setupListeners() {
        clearButton.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                wrapperAdapter.notifyDataSetChanged();
                Intent i = new Intent();
                // The chosen card goes back under the "bank" key with RESULT_OK, and the screen
                // closes.
                i.putExtra("bank", (Serializable) bankCards.get(position));
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // An empty box becomes a null keyword, the same value the first load used.
                keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    keyword = null;
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Resets paging for the new query: the list is cleared, the footer hidden and
                // pageIndex set back to 1. hasNextPage stays false until the result sets it, which
                // blocks onLoadMore and footer retries while the search runs.
                bankCards.clear();
                wrapperAdapter.notifyDataSetChanged();
                footerView.setVisibility(View.INVISIBLE);
                loadEndView.setVisibility(View.INVISIBLE);
                hasNextPage = false;
                pageIndex = 1;
                UXTrack.trackEvent("CA180119");
                presenter.loadBankList(keyword, pageIndex);
            }
        });

    }

    public void showSearching() {
        searchingText.setText(getString(R.string.home_search_ing));
        searchingText.setVisibility(View.VISIBLE);
        noDataIcon.setVisibility(View.INVISIBLE);
        noDataText.setVisibility(View.INVISIBLE);
    }

    /**
     * Success callback: appends the page and advances pageIndex. For example, after page 1 loads,
     * the next scroll requests page 2.
     */
    public void onBankListLoaded(BankCardList resultData) {
        pageIndex++;
        loadingMore = false;
        bankCards.addAll(resultData.getList());
        hasNextPage = resultData.isHaseNext();
        wrapperAdapter.notifyDataSetChanged();
        footerView.setVisibility(View.VISIBLE);
        // An empty list after loading shows the no-data state. When the last page is reached, the
        // end text is shown only for an unfiltered list.
        if (bankCards.size() == 0) {
            noDataIcon.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            searchingText.setVisibility(View.INVISIBLE);
            loadEndView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        } else if (!hasNextPage) {
            loadingView.setVisibility(View.INVISIBLE);
            loadEndView.setVisibility(TextUtils.isEmpty(keyword) ? View.VISIBLE : View.INVISIBLE);
            loadEndView.setText(getString(R.string.home_select_bank));
        }
    }
}
