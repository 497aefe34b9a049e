/*
 * Facade over two recorder singletons: every call checks AudioCodecConfig.isAacEnabled and goes to
 * AacRecorder or MP3Recorder. It also holds the RecordingInfo of the active recording, which
 * getCurrentInfo exposes only while the chosen recorder reports that it is recording.
 */
package belvivo.sdk.soundrecord;

import belvivo.sdk.soundrecord.aac.recorder.AacRecorder;
import belvivo.sdk.soundrecord.utils.LogUtil;
import belvivo.sdk.soundrecord.recorder.mp3.MP3Recorder;
import belvivo.sdk.soundrecord.recorder.mp3.Mp3Encoder.Mp3FlushCallback;

import java.io.IOException;

/**
 * 具体的录音管理器
 */
class RecordingManager {

	private static RecordingManager instance;

	private RecordingInfo currentInfo;

	/**
	 * Created on first call, without locking.
	 */
	public static RecordingManager getInstance() {
		if (instance == null) {
			instance = new RecordingManager();
		}

		return instance;
	}

	/**
	 * Switches the running recorder to a new output file; SoundFileSplitter calls it at each
	 * split.
	 */
	public void setFilePath(String path) {
        if (AudioCodecConfig.isAacEnabled()) {
            AacRecorder.getInstance().changeRecordPath(path);
        } else {
            MP3Recorder.getInstance().changeRecordPath(path);
        }
	}

	public RecordingInfo getCurrentInfo() {
		if (!isRecording()) {
			return null;
		}

		return currentInfo;
	}

	/**
	 * 判断录音的状态
	 */
	public boolean isRecording() {
        if (AudioCodecConfig.isAacEnabled()) {
            return AacRecorder.getInstance().isRecording();
        }

        return MP3Recorder.getInstance().isRecording();
	}

	/**
	 * 开始录音
	 */
	public void startRecording(String filePath, RecordingInfo info) throws IOException {
		// A second start while recording is ignored, and currentInfo keeps the first request.
		if (isRecording()) {
			LogUtil.warn("TAG", "当前正在录音");
			return;
		}

		this.currentInfo = info;

        if (AudioCodecConfig.isAacEnabled()) {
            AacRecorder.getInstance().start(filePath);
        } else {
            try {
				MP3Recorder.getInstance().start(filePath, new Mp3FlushCallback() {
					@Override
					public void onFlushAndRelease() {
						LogUtil.info("TAG", " 录音文件转码完成 onFlushAndRelease");
					}
				});
			} catch (IOException e) {
				// An MP3 start failure goes to the caller, which reports it and starts no split
				// timer; currentInfo stays set while isRecording follows the recorder.
				throw e;
			}
        }
	}

	/**
	 * 结束录音
	 */
	public void stopRecording() {
		// currentInfo is cleared before the recorder stops, so callers that need the stopped info
		// must read getCurrentInfo first, as RecordingService.stopRecord does.
		this.currentInfo = null;

        if (AudioCodecConfig.isAacEnabled()) {
            AacRecorder.getInstance().stop();
        } else {
            MP3Recorder.getInstance().stop();
        }
	}

}
