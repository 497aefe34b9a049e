/*
 * Screen for switching the backend environment. onCreate binds the container and detail views,
 * then initData fetches the test environment list on an IO thread and renders it on the main
 * thread. It also saves the raw response as env_cache for EnvManager.init to load later. Tapping a
 * row stores that environment through EnvManager.selectEnv and closes the screen, and the switch
 * applies only when init runs again.
 */
package belvivo.sdk.env.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import belvivo.sdk.env.Dto.EnvConfigDto;
import belvivo.sdk.env.R;
import belvivo.sdk.env.cache.EnvManager;
import belvivo.sdk.env.util.CacheUtils;

import com.alibaba.fastjson.JSON;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UXEnvModifyActivity extends FragmentActivity {

    private ViewGroup envContainer;
    private TextView envDetailView;


    private void showEnvDetail(EnvConfigDto dto) {
        if (dto == null) {
            return;
        }
        String detailContent = dto.toString();
        envDetailView.setText("当前选中的环境详情:\n\n" + detailContent);
    }


    /**
     * Builds rows from the env.json entries that are not release, followed by the test list. The
     * test list is the freshly fetched string when it parses, otherwise the list EnvManager loaded
     * at init. The current environment, matched by name, gets a red background and every other row
     * white.
     */
    private void renderEnvList(String cacheTestEnv) {
        List<EnvConfigDto> allEnvDto = EnvManager.getEnvList();
        List<EnvConfigDto> testEnv = EnvManager.getCachedEnvList();
        try {
            if (cacheTestEnv != null) {
                // A parse failure leaves testEnv as EnvManager's cached list rather than null.
                testEnv = JSON.parseArray(cacheTestEnv, EnvConfigDto.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EnvConfigDto> sortEnvList = new ArrayList<>(allEnvDto);
        List<EnvConfigDto> releaseEnv = new ArrayList<>();
        for (EnvConfigDto env : sortEnvList) {
            if (env.isRelease()) {
                releaseEnv.add(env);
            }
        }
        // removeAll matches through equals, so release entries leave the copy while the rest keep
        // their env.json order.
        sortEnvList.removeAll(releaseEnv);
        if (testEnv != null && testEnv.size() > 0) {
            sortEnvList.addAll(testEnv);
        }
        final EnvConfigDto selectEnv = EnvManager.getCurrentEnv();
        for (final EnvConfigDto config : sortEnvList) {
            //隐藏线上环境
            if ("Online".equals(config.getEnvName())) {
                continue;
            }
            View envView = View.inflate(this, R.layout.env_item_env_key, null);
            TextView tv = envView.findViewById(R.id.tv_env_item);
            tv.setText(config.getEnvName());
            if (selectEnv != null && config.getEnvName().equals(selectEnv.getEnvName())) {
                tv.setBackgroundColor(Color.RED);
            } else {
                tv.setBackgroundColor(Color.WHITE);
            }
            envView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (EnvManager.selectEnv(config)) {
                        // %S prints the environment name in upper case.
                        Toast.makeText(UXEnvModifyActivity.this, String.format("环境切换为%S重启后生效", config.getEnvName()), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
            envContainer.addView(envView);
        }
        showEnvDetail(selectEnv);
    }


    private void initData() {
        EnvRequester requester = new EnvRequester();
        requester.fetchEnvList()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a failed request the list still renders, with null, so only
                        // EnvManager's cached list supplies test entries.
                        renderEnvList(null);
                    }

                    @Override
                    public void onNext(BaseEntity<String> response) {
                        String cacheTestEnv = response.data;
                        // Saved before rendering so the next EnvManager.init prefers this list
                        // over the test_env.json asset.
                        CacheUtils.putString(UXEnvModifyActivity.this, "env_cache", cacheTestEnv);
                        renderEnvList(cacheTestEnv);
                    }
                });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_modify);
        envContainer = findViewById(R.id.ll_env_container);
        envDetailView = findViewById(R.id.tv_env_env_detail);
        initData();
    }
}
