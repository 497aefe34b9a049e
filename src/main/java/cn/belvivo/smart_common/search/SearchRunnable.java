/*
 * Runs searchPois for the watcher's latest keyword, as the delayed task SearchTextWatcher
 * schedules.
 */
package cn.belvivo.smart_common.search;

class SearchRunnable implements Runnable {
    final SearchTextWatcher watcher;

    SearchRunnable(SearchTextWatcher watcher){
        this.watcher = watcher;
    }
    @Override
    public void run() {
        watcher.fragment.searchPois(watcher.lastKeyword);
    }
}
