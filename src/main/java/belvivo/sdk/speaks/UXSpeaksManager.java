/*
 * Arbitrates spoken output between a pluggable local speech strategy, online synthesized audio
 * fetched from a voice service, bundled raw clips and audio URLs, using one shared priority value,
 * currentType. Each public speak or playLocalMedia call first checks call muting, compares its
 * priority with currentType, stops what is playing if it wins, stores its priority, then either
 * speaks through the strategy (when the remote ttsSwitch is 0) or requests an audio URL and passes
 * it, through a caching proxy, to the media player manager. Player completion and error callbacks
 * and the strategy's TTS listener bring currentType back to idle. init must run first, since it
 * stores the context, hooks the player callbacks and fetches the switch.
 */
package belvivo.sdk.speaks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.speaks.api.SpeakAPI;
import belvivo.sdk.speaks.base.MediaPlayerStateListener;
import belvivo.sdk.speaks.base.NaviIsTtsPlayingListener;
import belvivo.sdk.speaks.base.NavigationVoiceListener;
import belvivo.sdk.speaks.base.SpeakStrategy;
import belvivo.sdk.speaks.base.TTSListener;
import belvivo.sdk.speaks.impl.BaiDuSpeechSynthesizer;
import belvivo.sdk.speaks.media.MediaPlayerManager;
import belvivo.sdk.speaks.utils.CallStatusUtil;
import belvivo.sdk.speaks.utils.RetryWhenUtil;

import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;
import com.danikula.videocache.HttpProxyCacheServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * TTS&本地语音管理
 */

public class UXSpeaksManager implements MediaPlayerStateListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile UXSpeaksManager sInstance;
    public static final String TAG = "UXSpeaksManager";
    /**
     * Pending audio-URL request; every speaks variant, stop and the playLocalMedia overloads
     * unsubscribe it before anything new starts, so a late response cannot start the player over
     * newer audio.
     */
    private Subscription mSpeakSubscription; // 语音播报
    private static final String RELEASEHOST = "https://voice.example/";
    private static final String DEBUGHOST = "https://voice-test.example/";
    public static final int TTS_ONLINE = 0x01;

    public static final int TTS_MIX = 0x02;
    /**
     * 默认播报优先级
     */
    public static final int VOICE_TYPE_IDLE = 0;

    /** 优先级：提示音 */
    public static final int VOICE_TYPE_NOTICE = 2;

    /**
     * Levels compared against currentType: a request proceeds when its level is at least the held
     * one, so equal values such as forced offline, navigation and order change (all 5) can
     * interrupt each other.
     */
    public static final int VOICE_TYPE_FORCED_OFFLINE = 5;

    /**
     * The only fractional level. The double overloads of speak compare it exactly, so 5.5 outranks
     * the 5-level types there, but the int overloads cast currentType to int, so a held 5.5 reads
     * as 5 and a 5-level request still interrupts it.
     */
    public static final double VOICE_TYPE_GAODE_NAVI = 5.5;

    public static final int VOICE_TYPE_NAVI = 5;

    public static final int VOICE_TYPE_ORDER_CHANGE = 5;

    public static final int VOICE_TYPE_PREDICT = 4;

    /**
     * Highest levels defined here; with 6 held, the int overloads reject every request below 6.
     */
    public static final int VOICE_TYPE_REALTIME = 6;

    public static final int VOICE_TYPE_RELAY = 6;

    public static final int VOICE_OTHER_STATUS = 3;

    //im消息
    public static final int VOICE_IM_MESSAGE = 4;

    /**
     * Local speaker; set to the default synthesizer in the constructor and used whenever ttsSwitch
     * is 0 or the online path fails.
     */
    private SpeakStrategy mSpeakStrategy; // 真TTS&假TTS策略

    /**
     * Priority currently held; VOICE_TYPE_IDLE (0) means nothing is playing, so any request of 0
     * or higher may start.
     */
    private double currentType; // 当前播报语音消息类型

    private Context mContext;
    private int mAppType;
    private String mCityCode;
    private MediaPlayerManager mMediaPlayerManager; // 媒体播放管理器
    private HttpProxyCacheServer mHttpProxyCacheServer;  // 缓存代理
    /**
     * Told nivationStart when the navigation level takes over and nivationStop when other audio
     * interrupts it; addNavigationVoiceListener keeps entries unique.
     */
    private List<NavigationVoiceListener> mNavigationVoiceListeners = new ArrayList<>(); //导航语音播放监听
    /**
     * Combined with CallStatusUtil.isCalling in quietInCalling; speak and playLocalMedia calls are
     * dropped only when both hold.
     */
    private boolean mQuietInCalling = false; // 通话中是否静音
    /**
     * Queried while currentType equals the navigation level, so that level is released once
     * navigation reports its own speech has ended.
     */
    private NaviIsTtsPlayingListener mNaviIsTtsPlayingListener;
    /**
     * Completion listeners keyed by tag or sosId; entries are called and removed by onCompletion
     * or onError, and discarded without a call by stop and stopLocalMedia.
     */
    private HashMap<String, SpeakListener> mSpeakListenerHashMap = new HashMap<>();
    private CallBroadcastReceiver mCallBroadcastReceiver;
    /**
     * Text and proxy URL of the latest online request, kept so onError can fall back to speaking
     * the same text locally when that URL fails.
     */
    private String mText;
    private String mProxyUrl;
    /**
     * Remote switch from getSpeakConfig: 0 routes speech to the local strategy, any other value to
     * online audio; it stays 0 until the config response arrives.
     */
    private int mTtsSwitch;
    /**
     * Voice service base URL chosen by init from the isTest flag; all SpeakAPI requests are built
     * against it.
     */
    private String mHost;

    private UXSpeaksManager() {
        //默认使用百度语音策略
        mSpeakStrategy = new BaiDuSpeechSynthesizer();
    }

    /**
     * 单例模式
     **/
    public static UXSpeaksManager getInstance() {
        // Double-checked locking: the outer check avoids locking once an instance exists, and the
        // inner check stops two racing threads from each constructing one.
        if (sInstance == null) {
            synchronized (UXSpeaksManager.class) {
                if (sInstance == null) {
                    sInstance = new UXSpeaksManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化 isTest true 测试地址 false 线上地址
     **/
    public void init(Context context, int appType, String cityCode, boolean isTest) {
        // Only the application context is kept, since this singleton outlives any single screen.
        this.mContext = context.getApplicationContext();
        // The strategy's init runs on its own single thread; shutdown right after submitting still
        // lets that queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        if (mSpeakStrategy != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    mSpeakStrategy.init(mContext);
                }
            });
            executor.shutdown();
            /** 监听TTS播报过程*/
            mSpeakStrategy.setOnTTSListener(new TTSListener() {
                @Override
                public void onError(String utteranceId) {
                    //重置状态
                    currentType = VOICE_TYPE_IDLE;
                }

                @Override
                public void onSpeechFinish(String utteranceId) {
                    currentType = VOICE_TYPE_IDLE;
                }

                @Override
                public void onSpeechProgressChanged(String utteranceId, int progress) {

                }

                @Override
                public void onSpeechStart(String utteranceId) {

                }

                @Override
                public void onSynthesizeFinish(String utteranceId) {

                }
            });
        }

        // Registers this object for onCompletion and onError; these callbacks are what release
        // currentType after player playback.
        mMediaPlayerManager = MediaPlayerManager.getInstance();
        mMediaPlayerManager.setMediaPlayerStateListener(this);

        initVideoCache();

        this.mAppType = appType;
        this.mCityCode = cityCode;
        this.mHost = isTest ? DEBUGHOST : RELEASEHOST;
        // Called last so the request uses the city code, app type and host just stored.
        getSpeakConfig();
    }

    /**
     * Creates the caching proxy lazily; a failure leaves it null, and the online path calls this
     * again before each playback and falls back to the raw URL while it stays null.
     */
    private void initVideoCache() {
        try {
            if (mHttpProxyCacheServer == null) {
                LogFacade.error(TAG, "initVideoCache");
                HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(mContext);
                // The proxy cache is limited to one file.
                builder.maxCacheFilesCount(1);
                mHttpProxyCacheServer = builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ttsSwitch for the city and app type with a 15-second timeout, resubscribing on failure
     * through RetryWhenUtil(3, 5000). Failures leave mTtsSwitch unchanged, and a body without an
     * integer ttsSwitch is only logged.
     */
    public void getSpeakConfig() {
        SpeakAPI speakAPI = HttpClient.getInstance().timeout(15).create(mHost, SpeakAPI.class);
        RxHelper.schedule(speakAPI.getSpeakConfig(mCityCode, mAppType)).toObservable()
                .retryWhen(new RetryWhenUtil(3, 5000)) //5s
                .subscribe(new ToastSubscriber<String>(true) {
            @Override
            protected void onFailed(int errCode, String errMsg) {

            }

            @Override
            protected void onCCSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    //0 使用本地TTS，其他使用在线语音
                    mTtsSwitch = jsonObject.getInt("ttsSwitch");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Asks the player manager singleton directly, so it works even before init has stored
     * mMediaPlayerManager.
     */
    public boolean isLocalMediaPlaying() {
        return MediaPlayerManager.getInstance().isPlaying();
    }

    /**
     * Replaces the speaker when one is already set, which the constructor guarantees. It does not
     * init the new strategy or attach the TTS listener, both of which init does to whatever
     * strategy is set at that time, so this should be called before init.
     */
    public UXSpeaksManager setSpeakStrategy(SpeakStrategy mSpeakStrategy) {
        if (this.mSpeakStrategy != null) {
            this.mSpeakStrategy = mSpeakStrategy;
        }
        return this;
    }

    /**
     * 通话中是否执行静音
     **/
    public boolean isQuietInCalling() {
        return mQuietInCalling;
    }

    /**
     * 设置通话中是否执行静音
     **/
    public void setQuietInCalling(boolean quietInCalling) {
        this.mQuietInCalling = quietInCalling;

    }

    /**
     * 注册通话监听
     **/
    public void registerCallStatus(Context context) {
        // Registering twice is a no-op; the receiver is tied to the application context so it
        // outlives the caller.
        try {
            if (mCallBroadcastReceiver != null) {
                return;
            }
            mCallBroadcastReceiver = new CallBroadcastReceiver();
            IntentFilter phoneStateFilter = new IntentFilter();
            phoneStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            context.getApplicationContext().registerReceiver(mCallBroadcastReceiver, phoneStateFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消注册通话监听
     **/
    public void unRegisterCallStatus() {
        try {
            if (mCallBroadcastReceiver != null) {
                // Unregisters through the context stored by init; any exception, including a
                // missing context, is printed and swallowed, leaving the receiver field as it was.
                mContext.unregisterReceiver(mCallBroadcastReceiver);
                mCallBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断通话中是否执行静音
     **/
    private boolean quietInCalling() {
        return CallStatusUtil.isCalling(mContext) && this.mQuietInCalling;
    }

    /**
     * 当前播报类型(优先级别)
     */
    public double getCurrentType() {
        // Returned as a double so the fractional navigation level is reported unchanged.
        return currentType;
    }

    /**
     * 获取语音播报地址
     *
     * @param text 文本内容
     */
    public void getSpeakUrl(final String text, String taskNo, String dispatchRound, final double priority) {
        // Empty or null text releases the priority the caller has just taken, since no player or
        // TTS callback would otherwise reset it.
        if (TextUtils.isEmpty(text)) {
            // 如果文本为空，则不处理，复位播报状态
            currentType = VOICE_TYPE_IDLE;
            return;
        }
        String ttsText = text;
        // Requests carry at most 199 characters: a 250-character text is cut to its first 199 and
        // a 200-character text loses its last one, while 199 passes unchanged. Local fallbacks
        // below still speak the full text.
        if (text.length() >= 200) {
            //只取前199个字符
            ttsText = text.substring(0, 199);
        }
        // A 3-second timeout keeps the wait short, since a failure falls back to local speech.
        SpeakAPI speakAPI = HttpClient.getInstance().timeout(3).create(mHost, SpeakAPI.class);
        mSpeakSubscription = RxHelper.schedule(speakAPI.getSpeakUrl(mCityCode, mAppType, taskNo, dispatchRound, ttsText))
                .subscribe(new ToastSubscriber<String>(true) {
            @Override
            protected void onFailed(int errCode, String errMsg) {
                //播放本地策略
                if (mSpeakStrategy != null) {
                    // Network or server failure: the full text is spoken locally and currentType
                    // stays held; the strategy's TTS listener releases it on finish or error.
                    mSpeakStrategy.speak(text);
                }
            }

            @Override
            protected void onCCSuccess(String data) {
                try {
                    // Drops the clip only when the navigation level was taken while the request
                    // was pending and outranks this request; for example priority 5 against a held
                    // 5.5 returns here, leaving navigation untouched.
                    if (priority < currentType) {
                        if (currentType == VOICE_TYPE_GAODE_NAVI) {
                            return;
                        }
                    }
                    //初始化视频缓存
                    initVideoCache();
                    // The proxy build is retried just above because init may have failed; a body
                    // without audioURL jumps to the catch below.
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("audioURL");
                    // With the proxy the player streams through the local cache; without it the
                    // remote URL is played directly.
                    if (mHttpProxyCacheServer != null) {
                        mProxyUrl = mHttpProxyCacheServer.getProxyUrl(url);
                    } else {
                        mProxyUrl = url;
                    }
                    LogFacade.error(TAG, mProxyUrl);
                    // Stored with mProxyUrl so onError can tell that a failing player belongs to
                    // this request and speak this text instead.
                    mText = text;
                    //创建播放器
                    MediaPlayerManager.getInstance().create(mContext, mProxyUrl, false);
                    //优先在线播报TTS发声 如成功就不播假的
                    if (mSpeakStrategy != null) {
                        // The player is created first, then the local speaker is stopped so the
                        // two never overlap.
                        mSpeakStrategy.stop();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks audioURL falls back to local speech; only
                    // without a strategy is the priority released here.
                    e.printStackTrace();
                    if (mSpeakStrategy != null) {
                        mSpeakStrategy.speak(text);
                    } else {
                        currentType = VOICE_TYPE_IDLE;
                    }
                }

            }

        });
    }

    /**
     * 获取语音播报地址，可循环播放
     *
     * @param text 文本内容
     */
    private void getSpeakUrl(final String text, String taskNo, String dispatchRound, final boolean needLoop, final double priority) {
        // Same flow as the four-argument overload, except needLoop is passed to the player, and a
        // looping clip makes onCompletion restart it until something stops it.
        if (TextUtils.isEmpty(text)) {
            // 如果文本为空，则不处理，复位播报状态
            currentType = VOICE_TYPE_IDLE;
            return;
        }
        String ttsText = text;
        if (text.length() >= 200) {
            //只取前199个字符
            ttsText = text.substring(0, 199);
        }
        SpeakAPI speakAPI = HttpClient.getInstance().timeout(3).create(mHost, SpeakAPI.class);
        mSpeakSubscription = RxHelper.schedule(speakAPI.getSpeakUrl(mCityCode, mAppType, taskNo, dispatchRound, ttsText))
                .subscribe(new ToastSubscriber<String>(true) {
            @Override
            protected void onFailed(int errCode, String errMsg) {
                //播放本地策略
                if (mSpeakStrategy != null) {
                    mSpeakStrategy.speak(text);
                }
            }

            @Override
            protected void onCCSuccess(String data) {
                try {
                    if (priority < currentType) {
                        if (currentType == VOICE_TYPE_GAODE_NAVI) {
                            return;
                        }
                    }
                    //初始化视频缓存
                    initVideoCache();

                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("audioURL");
                    if (mHttpProxyCacheServer != null) {
                        mProxyUrl = mHttpProxyCacheServer.getProxyUrl(url);
                    } else {
                        mProxyUrl = url;
                    }
                    LogFacade.error(TAG, mProxyUrl);
                    mText = text;
                    //创建播放器
                    MediaPlayerManager.getInstance().create(mContext, mProxyUrl, needLoop);
                    //优先在线播报TTS发声 如成功就不播假的
                    if (mSpeakStrategy != null) {
                        mSpeakStrategy.stop();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mSpeakStrategy != null) {
                        mSpeakStrategy.speak(text);
                    } else {
                        currentType = VOICE_TYPE_IDLE;
                    }
                }

            }

        });
    }

    /**
     * 获取语音播报地址，播放时带上标记
     *
     * @param text 文本内容
     * @param tag  播放标记，用于回调播放完成监听
     */
    private void getSpeakUrl(final String text, String taskNo, String dispatchRound, final double priority, final String tag) {
        // Same flow again, but the player is created with the tag so onCompletion and onError can
        // find the listener that speak stored under it.
        if (TextUtils.isEmpty(text)) {
            // 如果文本为空，则不处理，复位播报状态
            currentType = VOICE_TYPE_IDLE;
            return;
        }
        String ttsText = text;
        if (text.length() >= 200) {
            //只取前199个字符
            ttsText = text.substring(0, 199);
        }
        SpeakAPI speakAPI = HttpClient.getInstance().timeout(3).create(mHost, SpeakAPI.class);
        mSpeakSubscription = RxHelper.schedule(speakAPI.getSpeakUrl(mCityCode, mAppType, taskNo, dispatchRound, ttsText))
                .subscribe(new ToastSubscriber<String>(true) {
            @Override
            protected void onFailed(int errCode, String errMsg) {
                //播放本地策略
                if (mSpeakStrategy != null) {
                    mSpeakStrategy.speak(text);
                }
            }

            @Override
            protected void onCCSuccess(String data) {
                try {
                    if (priority < currentType) {
                        if (currentType == VOICE_TYPE_GAODE_NAVI) {
                            return;
                        }
                    }
                    //初始化视频缓存
                    initVideoCache();
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("audioURL");
                    if (mHttpProxyCacheServer != null) {
                        mProxyUrl = mHttpProxyCacheServer.getProxyUrl(url);
                    } else {
                        mProxyUrl = url;
                    }
                    LogFacade.error(TAG, mProxyUrl);
                    mText = text;
                    //创建播放器
                    MediaPlayerManager.getInstance().create(mContext, mProxyUrl, false, tag);
                    //优先在线播报TTS发声 如成功就不播假的
                    if (mSpeakStrategy != null) {
                        mSpeakStrategy.stop();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mSpeakStrategy != null) {
                        mSpeakStrategy.speak(text);
                    } else {
                        currentType = VOICE_TYPE_IDLE;
                    }
                }

            }

        });
    }

    /**
     * 播报文本
     *
     * @param text 指定播报的文本内容
     */
    public void caocaoSpeak(String text, double priority) {
        // Ensures the manager reference exists even when init was skipped; task and dispatch round
        // are sent as empty strings.
        if (mMediaPlayerManager == null) {
            mMediaPlayerManager = MediaPlayerManager.getInstance();
        }
        getSpeakUrl(text, "", "", priority);
    }

    /**
     * 播报文本，播放时带上标记
     *
     * @param text 指定播报的文本内容
     */
    private void caocaoSpeak(String text, double priority, String tag) {
        // Tagged variant used by the speak overload that takes a listener; empty task and round
        // are sent.
        if (mMediaPlayerManager == null) {
            mMediaPlayerManager = MediaPlayerManager.getInstance();
        }
        getSpeakUrl(text, "", "", priority, tag);
    }

    /*判断是否在播报*/
    public boolean isSpeaking() {
        // Reports only the local strategy; online and raw-clip playback are checked with
        // isLocalMediaPlaying.
        if (mSpeakStrategy == null) {
            return false;
        }
        return mSpeakStrategy.isSpeaking();
    }

    /**
     * 正式方法：播报文本
     *
     * @param priority 自定义播放基础优先级
     * @param text     指定播放的文本内容
     */
    public void speak(String text, @NonNull int priority) {
        // Drops the request silently while a call is active and muting is enabled.
        if (quietInCalling()) {
            return;
        }
        //导航语音空闲时复位优先级
        if (currentType == VOICE_TYPE_GAODE_NAVI) {
            // If the navigation level is held but navigation reports it is not speaking, the stale
            // level is released before comparing.
            if (mNaviIsTtsPlayingListener != null) {
                if (mNaviIsTtsPlayingListener.naviIsTtsPlaying() == false) {
                    currentType = VOICE_TYPE_IDLE;
                    LogFacade.error(TAG, "导航语音空闲状态");
                }
            }
        }

        // currentType is cast to int, so a held 5.5 compares as 5: priority 5 passes and
        // interrupts navigation, priority 4 returns. A held 6 blocks everything below 6.
        if ((int) currentType > priority) {
            return;
        } else if ((int) currentType <= priority) {
            // A winning request stops the local speaker, pending request and player, clears
            // pending completion listeners, and tells navigation listeners to stop before its
            // priority is stored.
            stop();
            stopLocalMedia();
            if (mNavigationVoiceListeners != null) {
                for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                    navigationVoiceListener.nivationStop();
                }
            }
        }
        // Set after stop and stopLocalMedia, which both reset it to idle.
        currentType = priority;
        speaks(text, priority);
    }

    /**
     * 播报文本，播放完成后回调监听
     *
     * @param priority 自定义播放基础优先级
     * @param text     指定播放的文本内容
     * @param tag      播放标记
     * @param listener 播放完成监听
     */
    public void speak(String text, @NonNull int priority, String tag, SpeakListener listener) {
        if (quietInCalling()) {
            return;
        }
        //导航语音空闲时复位优先级
        if (currentType == VOICE_TYPE_GAODE_NAVI) {
            if (mNaviIsTtsPlayingListener != null) {
                if (mNaviIsTtsPlayingListener.naviIsTtsPlaying() == false) {
                    currentType = VOICE_TYPE_IDLE;
                    LogFacade.error(TAG, "导航语音空闲状态");
                }
            }
        }

        if ((int) currentType > priority) {
            return;
        } else if ((int) currentType <= priority) {
            stop();
            stopLocalMedia();
            if (mNavigationVoiceListeners != null) {
                for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                    navigationVoiceListener.nivationStop();
                }
            }
        }
        currentType = priority;
        // The listener is stored after stop cleared the map, so it survives; it is kept only when
        // both the listener and a non-empty tag are given.
        if (listener != null && !TextUtils.isEmpty(tag)) {
            mSpeakListenerHashMap.put(tag, listener);
        }
        // Routes through the tagged path so the player reports completion with this tag.
        speaks(text, priority, tag);
    }

    /**
     * 播报文本
     *
     * @param priority 自定义播放基础优先级
     * @param text     指定播放的文本内容
     */
    public void speak(String text, @NonNull int priority, String taskNo) {
        // Same arbitration as the two-argument int overload; taskNo is forwarded to the online
        // request.
        if (quietInCalling()) {
            return;
        }
        //导航语音空闲时复位优先级
        if (currentType == VOICE_TYPE_GAODE_NAVI) {
            if (mNaviIsTtsPlayingListener != null) {
                if (mNaviIsTtsPlayingListener.naviIsTtsPlaying() == false) {
                    currentType = VOICE_TYPE_IDLE;
                    LogFacade.error(TAG, "导航语音空闲状态");
                }
            }
        }

        if ((int) currentType > priority) {
            return;
        } else if ((int) currentType <= priority) {
            stop();
            stopLocalMedia();
            if (mNavigationVoiceListeners != null) {
                for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                    navigationVoiceListener.nivationStop();
                }
            }
        }
        currentType = priority;
        speaks(text, taskNo, priority);
    }

    /**
     * 播报文本，可循环播放
     *
     * @param priority 自定义播放基础优先级
     * @param text     指定播放的文本内容
     */
    public void speak(String text, @NonNull int priority, String taskNo, boolean needLoop) {
        // Same arbitration; needLoop reaches the player only on the online path, since the local
        // strategy is given just the text.
        if (quietInCalling()) {
            return;
        }
        //导航语音空闲时复位优先级
        if (currentType == VOICE_TYPE_GAODE_NAVI) {
            if (mNaviIsTtsPlayingListener != null) {
                if (mNaviIsTtsPlayingListener.naviIsTtsPlaying() == false) {
                    currentType = VOICE_TYPE_IDLE;
                    LogFacade.error(TAG, "导航语音空闲状态");
                }
            }
        }

        if ((int) currentType > priority) {
            return;
        } else if ((int) currentType <= priority) {
            stop();
            stopLocalMedia();
            if (mNavigationVoiceListeners != null) {
                for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                    navigationVoiceListener.nivationStop();
                }
            }
        }
        currentType = priority;
        speaks(text, taskNo, needLoop, priority);
    }

    /**
     * 播报方式(网络/本地)
     *
     * @param text TTS播报文本
     * @param priority 播报优先级
     */
    private void speaks(String text, double priority) {
        // Any earlier pending URL request is cancelled first so its late response cannot start a
        // player over the new speech.
        if (mSpeakSubscription != null) {
            mSpeakSubscription.unsubscribe();
            mSpeakSubscription = null;
        }
        // ttsSwitch 0, including before the config arrives, speaks locally; otherwise the audio
        // URL is fetched.
        if (this.mSpeakStrategy != null && mTtsSwitch == 0) {
            this.mSpeakStrategy.speak(text);
        } else {
            caocaoSpeak(text, priority);
        }
    }

    /**
     * 播报方式(网络/本地)，播放时带上标记
     *
     * @param text TTS播报文本
     */
    private void speaks(String text, double type, String tag) {
        // Tagged route; the local branch does not pass the tag on, so a listener stored under it
        // is called only through player callbacks.
        if (mSpeakSubscription != null) {
            mSpeakSubscription.unsubscribe();
            mSpeakSubscription = null;
        }
        if (this.mSpeakStrategy != null && mTtsSwitch == 0) {
            this.mSpeakStrategy.speak(text);
        } else {
            caocaoSpeak(text, type, tag);
        }
    }

    /**
     * 播报方式(网络/本地)
     *
     * @param text TTS播报文本
     */
    private void speaks(String text, String taskNo, double type) {
        // Task-number route; the local branch ignores taskNo.
        if (mSpeakSubscription != null) {
            mSpeakSubscription.unsubscribe();
            mSpeakSubscription = null;
        }
        if (this.mSpeakStrategy != null && mTtsSwitch == 0) {

            this.mSpeakStrategy.speak(text);
        } else {

            caocaoSpeak(text, taskNo, type);
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Releases the strategy, the call receiver and the player; currentType and the cached
        // proxy are left as they are.
        if (mSpeakStrategy != null) {
            mSpeakStrategy.destroy();
        }
        unRegisterCallStatus();
        MediaPlayerManager.getInstance().destroyPlayer();
    }

    /**
     * Shared by stop and the playLocalMedia overloads so a pending URL response cannot replace
     * newer audio.
     */
    private void cancelSpeakRequest() {
        if (mSpeakSubscription != null) {
            mSpeakSubscription.unsubscribe();
            mSpeakSubscription = null;
        }
    }

    /**
     * 停止播报
     */
    public void stop() {
        // Resets the priority and cancels the pending request so neither an old level nor a late
        // URL response blocks or overrides the next call.
        currentType = VOICE_TYPE_IDLE;
        cancelSpeakRequest();
        if (mSpeakStrategy != null) {
            mSpeakStrategy.stop();
        }
        // The media player is stopped here only in online mode (mTtsSwitch non-zero).
        if (mTtsSwitch != 0) {
            stopLocalMedia();
        }
        // Pending completion listeners are dropped without being called.
        if (mSpeakListenerHashMap != null) {
            mSpeakListenerHashMap.clear();
        }
    }

    /**
     * 按优先级播报，导航类型时通知导航监听开始播报
     */
    public void speak(String text, @NonNull double voiceType) {
        // Compares the double priority directly, without the int cast of the int overloads, so a
        // held 5.5 blocks a 5.0 request here. Calls passing VOICE_TYPE_GAODE_NAVI land here
        // because it is a double; int constants select the int overloads.
        if (quietInCalling()) {
            return;
        }

        // A navigation request that loses tells the navigation listeners to stop, since their own
        // speech is not allowed now.
        if (currentType > voiceType) {
            if (voiceType == VOICE_TYPE_GAODE_NAVI) {
                if (mNavigationVoiceListeners != null) {

                    for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                        navigationVoiceListener.nivationStop();
                    }
                }
            }

            return;
        } else if (currentType <= voiceType) {
            // The navigation level speaks no text itself: it silences the local speaker and the
            // player, claims the level and lets the listeners start navigation speech. The pending
            // URL request and completion listeners are left untouched.
            if (voiceType == VOICE_TYPE_GAODE_NAVI) {
                if (mNavigationVoiceListeners != null) {
                    if (mSpeakStrategy != null) {
                        mSpeakStrategy.stop();
                    }
                    if (MediaPlayerManager.getInstance().isPlaying()) {
                        MediaPlayerManager.getInstance().stop();
                    }
                    currentType = voiceType;

                    for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                        navigationVoiceListener.nivationStart();
                    }
                }
            } else {
                //播报语音被打断
                stop();
                // Other levels follow the same interrupt path as the int overloads.
                stopLocalMedia();
                if (mNavigationVoiceListeners != null) {
                    for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                        navigationVoiceListener.nivationStop();
                    }
                }
                currentType = voiceType;
                speaks(text, voiceType);
            }
        }

    }

    /**
     * Same as the two-argument double overload, except a losing navigation request returns without
     * notifying listeners, and needLoop is passed on to the online path.
     */
    public void speak(String text, @NonNull double voiceType, boolean needLoop) {
        if (quietInCalling()) {
            return;
        }

        if (currentType > voiceType) {
            return;
        } else if (currentType <= voiceType) {
            if (voiceType == VOICE_TYPE_GAODE_NAVI) {
                if (mNavigationVoiceListeners != null) {
                    if (mSpeakStrategy != null) {
                        mSpeakStrategy.stop();
                    }
                    if (MediaPlayerManager.getInstance().isPlaying()) {
                        MediaPlayerManager.getInstance().stop();
                    }
                    currentType = voiceType;

                    for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                        navigationVoiceListener.nivationStart();
                    }
                }
            } else {
                //播报语音被打断
                stop();
                stopLocalMedia();
                if (mNavigationVoiceListeners != null) {
                    for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                        navigationVoiceListener.nivationStop();
                    }
                }
                currentType = voiceType;
                speaks(text, needLoop, voiceType);
            }
        }

    }

    /**
     * 正式方法：播报文本
     *
     * @param priority 自定义播放基础优先级
     * @param text     指定播放的文本内容
     */
    public void speak(String text, @NonNull int priority, boolean needLoop) {
        // Same arbitration as speak(String, int), with needLoop forwarded to the online player.
        if (quietInCalling()) {
            return;
        }
        //导航语音空闲时复位优先级
        if (currentType == VOICE_TYPE_GAODE_NAVI) {
            if (mNaviIsTtsPlayingListener != null) {
                if (mNaviIsTtsPlayingListener.naviIsTtsPlaying() == false) {
                    currentType = VOICE_TYPE_IDLE;
                    LogFacade.error(TAG, "导航语音空闲状态");
                }
            }
        }

        if ((int) currentType > priority) {
            if (priority == VOICE_TYPE_GAODE_NAVI) {
                if (mNavigationVoiceListeners != null) {
                    for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                        navigationVoiceListener.nivationStop();
                    }
                }
            }
            return;
        } else if ((int) currentType <= priority) {
            stop();
            stopLocalMedia();
            if (mNavigationVoiceListeners != null) {
                for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                    navigationVoiceListener.nivationStop();
                }
            }
        }
        currentType = priority;
        speaks(text, needLoop, priority);
    }

    /**
     * 播报方式(网络/本地)
     *
     * @param text TTS播报文本
     * @param priority 播报优先级
     */
    private void speaks(String text, boolean needLoop, double priority) {
        if (mSpeakSubscription != null) {
            mSpeakSubscription.unsubscribe();
            mSpeakSubscription = null;
        }
        // On the local branch needLoop is ignored and the text is spoken once.
        if (this.mSpeakStrategy != null && mTtsSwitch == 0) {
            this.mSpeakStrategy.speak(text);
        } else {
            caocaoSpeak(text, needLoop, priority);
        }
    }

    /**
     * 播报文本
     *
     * @param text 指定播报的文本内容
     */
    private void caocaoSpeak(String text, boolean needLoop, double priority) {
        // Loop variant; sends empty task and round.
        if (mMediaPlayerManager == null) {
            mMediaPlayerManager = MediaPlayerManager.getInstance();
        }
        getSpeakUrl(text, "", "", needLoop, priority);
    }

    /**
     * 播报方式(网络/本地)
     *
     * @param text TTS播报文本
     */
    private void speaks(String text, String taskNo, boolean needLoop, double type) {
        if (mSpeakSubscription != null) {
            mSpeakSubscription.unsubscribe();
            mSpeakSubscription = null;
        }
        if (this.mSpeakStrategy != null && mTtsSwitch == 0) {
            this.mSpeakStrategy.speak(text);
        } else {
            caocaoSpeak(text, taskNo, needLoop, type);
        }
    }

    /**
     * Forwards taskNo with an empty dispatch round.
     */
    private void caocaoSpeak(String text, String taskNo, boolean needLoop, double priority) {
        if (mMediaPlayerManager == null) {
            mMediaPlayerManager = MediaPlayerManager.getInstance();
        }
        getSpeakUrl(text, taskNo, "", needLoop, priority);
    }

    /**
     * Public entry that skips the priority check: it requests online audio directly without
     * reading or setting currentType.
     */
    public void caocaoSpeak(String text, String taskNo, double priority) {
        if (mMediaPlayerManager == null) {
            mMediaPlayerManager = MediaPlayerManager.getInstance();
        }
        getSpeakUrl(text, taskNo, "", priority);
    }

    /**
     * 播放多次
     **/
    int mPlayCount = 1;

    /**
     * Plays a bundled raw clip under the same priority rule, regardless of ttsSwitch.
     */
    public void playLocalMedia(@RawRes int audioId, int priority, boolean loop) {
        if (quietInCalling()) {
            return;
        }
        if (mMediaPlayerManager == null) {
            mMediaPlayerManager = MediaPlayerManager.getInstance();
        }

        //导航语音空闲时复位优先级
        if (currentType == VOICE_TYPE_GAODE_NAVI) {
            if (mNaviIsTtsPlayingListener != null) {
                if (mNaviIsTtsPlayingListener.naviIsTtsPlaying() == false) {
                    currentType = VOICE_TYPE_IDLE;
                    LogFacade.error(TAG, "导航语音空闲状态");
                }
            }
        }


        if ((int) currentType > priority) {
            return;
        } else if ((int) currentType <= priority) {
            // The local speaker is stopped only when speaking; stop also resets currentType, so in
            // that case the navigation check below sees idle.
            if (isSpeaking()) {
                stop();
            }
            if (mNavigationVoiceListeners != null) {
                // Navigation listeners are told to stop only when the navigation level is still
                // held at this point.
                if (currentType == VOICE_TYPE_GAODE_NAVI) {
                    for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                        navigationVoiceListener.nivationStop();
                    }
                }
            }
            if (mMediaPlayerManager.isPlaying()) {
                mMediaPlayerManager.stop();
            }

            // A pending online request is cancelled so its response cannot replace this clip.
            cancelSpeakRequest();
            currentType = priority;
            // With loop true, onCompletion restarts the clip instead of releasing the priority.
            mMediaPlayerManager.create(mContext, audioId, loop);
        }
    }

    /**
     * 播放音频
     *
     * @param count 播放次数
     */
    public void playLocalMedia(@RawRes int audioId, int priority, int count) {
        if (quietInCalling()) {
            return;
        }
        if (mMediaPlayerManager == null) {
            mMediaPlayerManager = MediaPlayerManager.getInstance();
        }

        //导航语音空闲时复位优先级
        if (currentType == VOICE_TYPE_GAODE_NAVI) {
            if (mNaviIsTtsPlayingListener != null) {
                if (mNaviIsTtsPlayingListener.naviIsTtsPlaying() == false) {
                    currentType = VOICE_TYPE_IDLE;
                    LogFacade.error(TAG, "导航语音空闲状态");
                }
            }
        }


        // A count of 0 or less plays nothing; the check comes after the navigation release above,
        // which may already have reset currentType.
        if (count <= 0) {
            return;
        }
        if ((int) currentType > priority) {
            return;
        } else if ((int) currentType <= priority) {
            if (isSpeaking()) {
                stop();
            }
            if (mNavigationVoiceListeners != null) {
                if (currentType == VOICE_TYPE_GAODE_NAVI) {
                    for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                        navigationVoiceListener.nivationStop();
                    }
                }
            }
            if (mMediaPlayerManager.isPlaying()) {
                mMediaPlayerManager.stop();
            }
            cancelSpeakRequest();
            currentType = priority;
            // Consumed by onCompletion: a count of 3 plays the clip three times before the
            // priority is released.
            mPlayCount = count;
            mMediaPlayerManager.create(mContext, audioId, false);
        }
    }

    //监听播放
    public interface SpeakListener {
        /**
         * Called once when tagged playback completes or fails; registered by the tagged speak
         * overload and the URL overload of playLocalMedia.
         */
        void speakCompletion();
    }

    /**
     * 播放音频地址
     *
     * @param url 指定播报的url
     */
    public void playLocalMedia(String url, int priority, int count, String sosId, SpeakListener listener) {
        // URL variant: same rule, with the listener stored under sosId and the player given sosId
        // so its callbacks can find it.
        if (quietInCalling()) {
            return;
        }
        if (mMediaPlayerManager == null) {
            mMediaPlayerManager = MediaPlayerManager.getInstance();
        }

        //导航语音空闲时复位优先级
        if (currentType == VOICE_TYPE_GAODE_NAVI) {
            if (mNaviIsTtsPlayingListener != null) {
                if (mNaviIsTtsPlayingListener.naviIsTtsPlaying() == false) {
                    currentType = VOICE_TYPE_IDLE;
                    LogFacade.error(TAG, "导航语音空闲状态");
                }
            }
        }


        if (count <= 0) {
            return;
        }
        if ((int) currentType > priority) {
            return;
        } else if ((int) currentType <= priority) {
            if (isSpeaking()) {
                stop();
            }
            if (mNavigationVoiceListeners != null) {
                if (currentType == VOICE_TYPE_GAODE_NAVI) {
                    for (NavigationVoiceListener navigationVoiceListener : mNavigationVoiceListeners) {
                        navigationVoiceListener.nivationStop();
                    }
                }
            }
            if (mMediaPlayerManager.isPlaying()) {
                mMediaPlayerManager.stop();
            }
            cancelSpeakRequest();
            currentType = priority;
            mPlayCount = count;
            // Stored after stop may have cleared the map; both a listener and a non-empty sosId
            // are needed.
            if (listener != null && !TextUtils.isEmpty(sosId)) {
                mSpeakListenerHashMap.put(sosId, listener);
            }
            // The URL is played as given, not through the caching proxy, and does not loop.
            mMediaPlayerManager.create(mContext, url, false, sosId);
        }
    }

    /**
     * Releases the priority and stops the player; unlike stop it leaves the local speaker and any
     * pending URL request running.
     */
    public void stopLocalMedia() {
        currentType = VOICE_TYPE_IDLE;
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }
        if (mSpeakListenerHashMap != null) {
            mSpeakListenerHashMap.clear();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp, boolean loop, String sosId) {
        // Looping playback: a non-null player is restarted with looping set; a null player ends
        // the loop and releases the priority.
        if (loop) {
            if (mp == null) {
                mPlayCount = 1;
                currentType = VOICE_TYPE_IDLE;
                return;
            } else {
                mp.start();
                mp.setLooping(true);
            }
        } else {
            // Counted playback, traced for mPlayCount 2: the first completion lowers it to 1 and
            // restarts; the second lowers it to 0, which resets it to 1, releases the priority,
            // destroys the player and calls the listener stored under sosId once.
            if (mPlayCount > 0) {
                mPlayCount--;
            }
            if (mPlayCount == 0) {
                mPlayCount = 1;
                currentType = VOICE_TYPE_IDLE;
                mMediaPlayerManager.destroyPlayer();
                if (mSpeakListenerHashMap != null && mSpeakListenerHashMap.containsKey(sosId)) {
                    if (mSpeakListenerHashMap.get(sosId) != null) {
                        mSpeakListenerHashMap.get(sosId).speakCompletion();
                        mSpeakListenerHashMap.remove(sosId);
                    }
                }
            } else {
                mp.start();
            }

        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra, String proxyUrl, String sosId) {
        // Resets the repeat count and destroys the player before deciding on a fallback.
        mPlayCount = 1;
        mMediaPlayerManager.destroyPlayer();
        //在线音频播放出错时改用本地TTS播报

        if (mTtsSwitch != 0 && !TextUtils.isEmpty(proxyUrl) && proxyUrl.equals(mProxyUrl)) {
            // Reached in online mode when the failing URL is the latest request's: its text is
            // spoken locally and currentType stays held for the TTS listener to release. Any other
            // failure releases the priority.
            if (mSpeakStrategy != null) {
                mSpeakStrategy.speak(mText);
            }
        } else {
            currentType = VOICE_TYPE_IDLE;
        }

        // The listener is called on failure too, so a caller waiting for completion is released
        // either way.
        if (mSpeakListenerHashMap != null && mSpeakListenerHashMap.containsKey(sosId)) {
            if (mSpeakListenerHashMap.get(sosId) != null) {
                mSpeakListenerHashMap.get(sosId).speakCompletion();
                mSpeakListenerHashMap.remove(sosId);
            }
        }
        return false;
    }

    /**
     * 添加导航监听器
     */
    public void addNavigationVoiceListener(NavigationVoiceListener navigationVoiceListener) {
        // The list is created on demand, and duplicates, judged by equals, are ignored.
        if (mNavigationVoiceListeners == null) {
            mNavigationVoiceListeners = new ArrayList<>();
        }
        if (!mNavigationVoiceListeners.contains(navigationVoiceListener)) {
            mNavigationVoiceListeners.add(navigationVoiceListener);
        }
    }

    /**
     * 清除导航监听器
     */
    public void removeNavigationVoiceListener(NavigationVoiceListener navigationVoiceListener) {
        if (mNavigationVoiceListeners != null) {
            mNavigationVoiceListeners.remove(navigationVoiceListener);
        }
        // Once the last listener is removed, it is told to stop and the priority is released, so
        // the navigation level does not stay held without a listener.
        if (mNavigationVoiceListeners != null && mNavigationVoiceListeners.size() == 0) {
            navigationVoiceListener.nivationStop();
            currentType = VOICE_TYPE_IDLE;
        }
    }


    /**
     * Used by the int speak and playLocalMedia overloads to release a stale navigation level;
     * without it that release step is skipped.
     */
    public void setNaviIsTtsPlayingListener(NaviIsTtsPlayingListener naviIsTtsPlayingListener) {
        this.mNaviIsTtsPlayingListener = naviIsTtsPlayingListener;
    }

    /**
     * Receives phone state changes once registered; when a call is active and muting is on, stop
     * silences local speech and, in online mode, the player.
     */
    class CallBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取Action字符串
            String action = intent.getAction();
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                if (quietInCalling()) {
                    // 如果正在通话，则停止播放
                    stop();
                }
            }
        }
    }
}
