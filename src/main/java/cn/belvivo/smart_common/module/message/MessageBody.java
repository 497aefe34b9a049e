package cn.belvivo.smart_common.module.message;

import cn.belvivo.smart_common.recording.RecordAudioUtil;

/**
 * Body of the online heartbeat (cmd 1001): driver number, device id, last location and the
 * record-permission state, as RecordAudioUtil builds it.
 */
public final class MessageBody {

    private MessageBody() {
    }

    public static String create() {
        return RecordAudioUtil.buildRecordParams();
    }
}
