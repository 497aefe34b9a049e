/*
 * Debounces typing in the search box. Each non-empty change stores the trimmed text and
 * reschedules a single shared SearchRunnable on a Handler bound to the creating thread's looper,
 * so only the keyword left after a pause is searched. Empty text hides the results and the clear
 * button.
 */
package cn.belvivo.smart_common.search;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import belvivo.sdk.basis.tool.utils.NullUtil;

class SearchTextWatcher implements TextWatcher {
    String lastKeyword;
    Handler handler;
    Runnable searchTask;
    final AddressSearchFragment fragment;

    SearchTextWatcher(AddressSearchFragment fragment){
        this.fragment = fragment;
        this.lastKeyword = "";
        this.handler = new Handler();
        this.searchTask = new SearchRunnable(this);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastKeyword = s.toString().trim();
        if (!NullUtil.isEmpty(lastKeyword)) {
            // Search only once typing has paused for 400 ms
            handler.removeCallbacks(searchTask);
            handler.postDelayed(searchTask, 400);
            fragment.clearImage.setVisibility(View.VISIBLE);
        } else {
            // A pending task is not cancelled here, but it reads lastKeyword, which is now empty,
            // so searchPois returns at once.
            fragment.resultLayout.setVisibility(View.GONE);
            fragment.clearImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
