package cn.belvivo.smart_home.module.msgcenter;

import cn.belvivo.smart_home.mine.BasePresenter2;

public abstract class BaseMessagePresenter extends BasePresenter2 {
}
