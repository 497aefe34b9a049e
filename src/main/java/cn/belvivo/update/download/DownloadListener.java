/*
 * Callbacks a FileDownloader uses to report the start, progress, result, cancellation and end of
 * one download.
 */
package cn.belvivo.update.download;

import java.io.File;

public interface DownloadListener {
	void onStart();

	void onError(int errorCode, String msg);

	void onSuccess(File file);

	void onProgress(long currentBytes, long totalBytes);

	void onCancel();

	void onFinish();
}
