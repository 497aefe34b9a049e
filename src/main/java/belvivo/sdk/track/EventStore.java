package belvivo.sdk.track;

import java.util.Map;
import java.util.Set;

/**
 * The ids returned by queryEvents are the _id keys that deleteEvents expects once the events are
 * sent.
 */
interface EventStore {
    /**
     * 插入一条记录
     */
    long insertEvent(String data, int type, int level);

    /**
     * 删除指定的事件列表
     *
     * @param ids 事件id列表
     */
    void deleteEvents(Set<Long> ids);

    /**
     * 查询事件
     *
     * @param immediate 为true时查询TYPE为-1的事件
     * @param weakNetwork 为true（弱网）时最多查询20条，否则40条
     * @return 待发送的事件，无数据时为null
     */
    Map<Long, String> queryEvents(boolean immediate, boolean weakNetwork);

    /**
     * 查询事件数量
     *
     * @return 待发送的事件数量
     */
    long count();
}
