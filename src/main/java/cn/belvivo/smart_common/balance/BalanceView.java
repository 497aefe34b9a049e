package cn.belvivo.smart_common.balance;

/**
 * Marks a screen that reports which page it is; code that reacts to pushes, speech or dialogs
 * checks the tracked current activity against these numbers (e.g. 4 balance, 5 home, 6 travel,
 * 7/8 sub navigation, 9 load, 10 login, 12 order detail, 14 heat map, 15 relay order).
 */
public interface BalanceView {

    int getPageType();
}
