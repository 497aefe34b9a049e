/*
 * Downloads a url into a root directory under a name made from a digest of the url plus its
 * extension. Bytes go to a ".temp" file first and are renamed only when complete, so an existing
 * final file counts as a cached download and is returned without any request. Network and disk
 * work run on the io scheduler; onStart, progress, success, finish and network errors reach the
 * listener on the main thread. cancel sets a shared flag that the copy loop checks before each
 * chunk, and each new download clears it.
 */
package cn.belvivo.update.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belvivo.rxretrofit.error.ApiError;
import com.belvivo.rxretrofit.error.ErrorParser;
import com.belvivo.rxretrofit.util.DigestUtil;
import com.belvivo.rxretrofit.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.belvivo.update.UpdateConfig;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FileDownloader {

    private Retrofit retrofit;
    private File rootDir;
    /**
     * The suffix keeps partial files apart from finished ones, so getCachedFile never returns a
     * partial file.
     */
    private String tempSuffix = ".temp";
    private int ioErrorCode = 1001;
    private int renameErrorCode = 2001;
    /**
     * Atomic because cancel is called from the caller's thread while the copy loop reads it on an
     * io thread.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * @param rootDir the dir to save the download files,eg context.getFileDir()
     */
    public FileDownloader(String rootDir) {
        if (TextUtils.isEmpty(rootDir)) {
            // An empty path fails at once instead of writing files relative to the process
            // directory.
            throw new RuntimeException("rootDir cannot be empty");
        }
        Handler handler = new Handler(Looper.getMainLooper());
        ensureRootDir(rootDir);
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit needs a base URL to build, but the download call passes an absolute url through
        // @Url, which replaces it.
        builder.baseUrl("http://download.example");
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofit = builder.build();
    }

    /**
     * Deletes files throughout the tree under f while leaving the directories themselves in place;
     * a null or plain file is ignored.
     */
    private void deleteRecursively(File f) {
        if (f == null || f.isFile()) {
            return;
        }
        File[] childs = f.listFiles();
        for (File file : childs) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            } else {
                file.delete();
            }
        }
    }

    /**
     * The same url always maps to the same name, which lets a later call find the finished file.
     */
    private String buildFileName(String url) {
        return DigestUtil.digest(url) + getExtension(url);
    }

    private String getExtension(String url) {
        int n = url.lastIndexOf(".");
        if (n < 0 || n < url.lastIndexOf("/")) {
            return "";
        }
        return url.substring(n);
    }

    private void ensureRootDir(String rootDir) {
        this.rootDir = new File(rootDir);
        if (!this.rootDir.exists()) {
            // Failure is only logged; the copy step tries mkdirs again before writing.
            if (!this.rootDir.mkdirs()) {
                LogUtil.log("FileDownload", "create rootdir failed,check the path is valid:" + rootDir);
            }
        }
    }

    public void cancel() {
        this.cancelled.set(true);
    }

    public void download(final String url, final DownloadListener listener) {
        // Clears a cancel left from an earlier download so it does not stop this one.
        cancelled.set(false);
        File cacheFile = getCachedFile(url);
        // On a cache hit full progress and success are reported straight away on the calling
        // thread, and onStart and onFinish are not called.
        if (cacheFile != null && cacheFile.exists()) {
            listener.onProgress(cacheFile.length(), cacheFile.length());
            listener.onSuccess(cacheFile);
            return;
        }
        // Removes any partial file left by an earlier cancelled or failed attempt.
        new File(rootDir, buildFileName(url) + tempSuffix).delete();
        Observable<ResponseBody> observable = retrofit.create(DownloadApi.class).downloadFile(url);
        // The first subscribeOn puts the request on io; the later mainThread subscribeOn only
        // decides where doOnSubscribe runs, so onStart fires on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        listener.onStart();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // Finishing is posted to the main thread after onNext has written and
                        // renamed the file.
                        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean b) {
                                        listener.onFinish();
                                    }
                                });
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        File tempFile = null;
                        FileOutputStream fos = null;
                        try {
                            InputStream is = body.byteStream();
                            // OkHttp reports -1 when the length is unknown; progress then is
                            // reported by time only, never by reaching total.
                            final long total = body.contentLength();
                            if (!rootDir.exists()) rootDir.mkdirs();
                            tempFile = new File(rootDir, buildFileName(url) + tempSuffix);
                            if (!tempFile.getParentFile().exists()) tempFile.getParentFile().mkdirs();
                            if (!tempFile.exists()) tempFile.createNewFile();
                            fos = new FileOutputStream(tempFile);
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[1024];
                            int len;
                            long count = 0;
                            long currentTime = 0;
                            // Reads 1024 bytes at a time; returning on cancel still runs the
                            // finally block, so the stream and body close while the temp file
                            // stays until the next download deletes it.
                            while ((len = bis.read(buffer)) != -1) {
                                if (cancelled.get()) {
                                    listener.onCancel();
                                    return;
                                }
                                fos.write(buffer, 0, len);
                                count += len;
                                // currentTime starts at 0, so the first chunk always reports;
                                // after that a report is sent when the whole body is written or at
                                // least the configured interval has passed. With 100 ms, a fast
                                // download reports about ten times a second.
                                if(count==total || System.currentTimeMillis()-currentTime>=UpdateConfig.getProgressInterval()) {
                                    currentTime = System.currentTimeMillis();
                                    // Copied into a final local so the posted callback sees this
                                    // count and not a later one.
                                    final long finalCount = count;
                                    Observable.just(finalCount)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Long>() {
                                                @Override
                                                public void call(Long aLong) {
                                                    listener.onProgress(aLong, total);
                                                }
                                            });
                                }
                            }
                            fos.flush();
                            fos.close();
                            bis.close();
                            is.close();
                            final File file = new File(rootDir, buildFileName(url));
                            // The rename makes the file visible to getCachedFile only once all
                            // bytes are written and the stream is closed.
                            if (tempFile.renameTo(file)) {
                                // success
                                Observable.just(file).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<File>() {
                                            @Override
                                            public void call(File file) {
                                                listener.onSuccess(file);
                                            }
                                        });
                            } else {
                                // Unlike the other results, this error is reported on the io
                                // thread.
                                listener.onError(renameErrorCode, "");
                            }
                        } catch (IOException e) {
                            // A failed write leaves no partial file behind; the IO error code and
                            // message are reported from the io thread.
                            if (tempFile != null && tempFile.exists()) tempFile.delete();
                            listener.onError(ioErrorCode, e.getMessage());
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                            }
                            // Closing the body frees the connection on every path: success, cancel
                            // or error.
                            body.close();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are turned into an ApiError, then both onError and
                        // onFinish run on the main thread.
                        Observable.just(ErrorParser.parse(e)).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ApiError>() {
                                    @Override
                                    public void call(ApiError error) {
                                        listener.onError(error.code, error.message);
                                        listener.onFinish();
                                    }
                                });
                    }

                });

    }

    /**
     * Returns the finished file for this url if one exists in the root directory, or null
     * otherwise.
     */
    public File getCachedFile(String url) {
        File target = new File(rootDir, buildFileName(url));
        if (target.exists()) {
            return target;
        }
        return null;
    }

}
