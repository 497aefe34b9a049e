/*
 * BaseUiView posts false on touch down and true on release or cancel; ImUiView posts false when
 * replies expand and true when they collapse.
 */
package branonix.sdk.msgui.event;

/**
 * 停止弹窗计时 (用户正在操作弹窗); shouldPostDelayAgain 为 true 时重新开始计时
 */
public class RemoveHandlerCallBackEvent {

    private final boolean shouldPostDelayAgain;

    public RemoveHandlerCallBackEvent(boolean shouldPostDelayAgain) {
        this.shouldPostDelayAgain = shouldPostDelayAgain;
    }

    public boolean isShouldPostDelayAgain() {
        return shouldPostDelayAgain;
    }

    @Override
    public String toString() {
        return "RemoveHandlerCallBackEvent{shouldPostDelayAgain=" + shouldPostDelayAgain + "}";
    }
}
