package cn.belvivo.smart_home.module.heatmap.mission;

import cn.belvivo.smart_home.dto.HeatMapOrderMissionDTO;
import cn.belvivo.smart_home.dto.OrderMissionDetailDTO;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 获取奖励任务相关 api
 */
public interface OrderMissionApi {

    /**
     * 获取奖励任务围栏信息
     */
    @Headers({
            "e:1"
    })
    @POST("cabby-manage/sprintRewardFence/1.0")
    @FormUrlEncoded
    Observable<BaseEntity<HeatMapOrderMissionDTO>> fetchRewardFence(@Field("lat") String lat, @Field("lng") String lng);

    /**
     * 获取奖励任务详情
     *
     * @param isNative     是否是native
     * @param type         任务类型
     * @param ruleDetailId 规则明细 id
     * @param status       活动状态
     */
    @Headers({
            "e:1"
    })
    @POST("cabby-manage/sprintRewardDetail/1.0")
    @FormUrlEncoded
    Observable<BaseEntity<OrderMissionDetailDTO>> fetchRewardDetail(@Field("isNative") String isNative,
                                                                    @Field("type") String type, @Field("ruleDetailId") String ruleDetailId,
                                                                    @Field("status") String status);

}
