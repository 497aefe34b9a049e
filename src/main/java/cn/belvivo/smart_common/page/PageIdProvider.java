package cn.belvivo.smart_common.page;

/**
 * A page that tells which page it is (same numbers as BalanceView's page types, e.g. 14 heat map).
 */
public interface PageIdProvider {

    int getPageId();
}
