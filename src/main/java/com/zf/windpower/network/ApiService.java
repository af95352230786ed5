/*
 * Declares the Retrofit HTTP interface for the app's server; Retrofit generates the
 * implementation. Each method pairs a path from Api with an HTTP verb and a response type, and
 * returns an RxJava Flowable that sends the request when subscribed and emits the converted body.
 * Write calls send a prebuilt okhttp RequestBody; read calls pass a QueryMap, whose entries become
 * query-string parameters. Some paths are shared and differ only by verb: PRODUCT_ATTENTION lists
 * with GET, adds with POST, updates with PUT and removes with DELETE.
 */
package com.zf.windpower.network;

import com.zf.windpower.core.data.pojo.AppVersion;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.pojo.account.RegisterInfo;
import com.zf.windpower.core.data.pojo.account.WxInfoVo;
import com.zf.windpower.core.data.pojo.account.WxLoginInfoVo;
import com.zf.windpower.core.data.pojo.home.BannerListVo;
import com.zf.windpower.core.data.pojo.home.NewsDetailVo;
import com.zf.windpower.core.data.pojo.home.NewsListVo;
import com.zf.windpower.core.data.pojo.knowledge.KnowledgeListVo;
import com.zf.windpower.core.data.pojo.report.FactoryListVo;
import com.zf.windpower.core.data.pojo.report.FaultTypeListVo;
import com.zf.windpower.core.data.pojo.report.GearBoxListVo;
import com.zf.windpower.core.data.pojo.report.ReportDetailVo;
import com.zf.windpower.core.data.pojo.report.ReportHistoryListVo;
import com.zf.windpower.core.data.pojo.support.AnswerVo;
import com.zf.windpower.core.data.pojo.support.HotWordListVo;
import com.zf.windpower.core.data.pojo.support.ManualVo;
import com.zf.windpower.core.data.pojo.support.QuestionHistoryListVo;
import com.zf.windpower.core.data.pojo.support.QuestionListVo;
import com.zf.windpower.core.data.pojo.support.SerDetailVo;
import com.zf.windpower.core.data.pojo.support.SerHistoryListVo;
import com.zf.windpower.core.data.pojo.user.MsgListVo;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.core.data.pojo.user.ProductInfoVo;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import static com.zf.windpower.network.Api.*;

public interface ApiService {

    /**
     * The RequestBody is sent as given, so its content type is whatever the caller chose when
     * building it.
     */
    @POST(SMS)
    Flowable<CommonVo> sendSms(@Body RequestBody params);

    @GET(QUESTION)
    Flowable<QuestionListVo> questions();

    // 问题的反馈
    @POST(USER_QUESTION)
    Flowable<AnswerVo> getQuestionAnswer(
            @Body RequestBody params
    );

    // 历史问题清单
    @GET(USER_QUESTION)
    Flowable<QuestionHistoryListVo> questionsHistory(
            @QueryMap Map<String, String> params
    );

    @POST(REGIST)
    Flowable<RegisterInfo> register(
            @Body RequestBody params
    );

    /**
     * Both login calls take a body and return LoginInfo; they differ only in the path they post
     * to.
     */
    @POST(LOGIN_WITH_PWD)
    Flowable<LoginInfo> loginWithPwd(
            @Body RequestBody params
    );

    @POST(LOGIN_WITH_SMS)
    Flowable<LoginInfo> loginWithSms(
            @Body RequestBody params
    );

    @POST(FORGETPWD)
    Flowable<CommonVo> forgetPwd(@Body RequestBody params);

    /**
     * Takes no parameters, so this method adds nothing user-specific to the request.
     */
    @GET(APP_USER)
    Flowable<UserInfoVo> userInfo();

    @GET(MESSAGE)
    Flowable<MsgListVo> msgList();

    @GET(FACTORYS)
    Flowable<FactoryListVo> getFactoryList();

    @GET(FAULT_TYPES)
    Flowable<FaultTypeListVo> getFaultTypeList();

    /**
     * Shares its path with productAttention; only the PUT verb makes it the update call.
     */
    @PUT(PRODUCT_ATTENTION)
    Flowable<CommonVo> modifyFenCode(
            @Body RequestBody params
    );

    // 已关注的产品列表
    @GET(PRODUCT_ATTENTION)
    Flowable<GearBoxListVo> productAttention();

    // 添加关注的产品
    @POST(PRODUCT_ATTENTION)
    Flowable<CommonVo> productAttention(
            @Body RequestBody params
    );

    /**
     * A POST with no Body: the fields go into the URL query string, not into a request body.
     */
    @POST(PRODUCT)
    Flowable<ProductAndAttentionVo> productAndAttention(
            @QueryMap Map<String, String> fields
    );

    // 根据产品的编号返回产品的信息
    @GET(PRODUCT)
    Flowable<ProductInfoVo> productInfo(
            @QueryMap Map<String, String> fields
    );

    // 取消产品的关注
    @DELETE(PRODUCT_ATTENTION)
    Flowable<CommonVo> delProductAttention(
            @QueryMap Map<String, String> fields
    );

    /**
     * Retrofit throws if the map holds a null key or value, so callers must leave out entries they
     * have no value for.
     */
    @GET(REPAIRS)
    Flowable<ReportHistoryListVo> repairHistory(
            @QueryMap Map<String, String> fields
    );

    @POST(REPAIR)
    Flowable<CommonVo> repair(@Body RequestBody params);

    @GET(SERVICE_APPLYS)
    Flowable<SerHistoryListVo> serHistoryList(
            @QueryMap Map<String, String> fields
    );

    @POST(SERVICE_APPLY)
    Flowable<CommonVo> serviceApply(@Body RequestBody params);

    @GET(BANNERS)
    Flowable<BannerListVo> banners();

    @GET(NEWS)
    Flowable<NewsListVo> news(
            @QueryMap Map<String, String> map
    );

    /**
     * The id replaces {news_id} after URL encoding, so newsDetail("12") requests api/news/12 under
     * the base URL. A null id makes Retrofit throw.
     */
    @GET(NEWS +"/{news_id}")
    Flowable<NewsDetailVo> newsDetail(
            @Path("news_id") String id
    );

    @GET(KNOWLEDGE)
    Flowable<KnowledgeListVo> knowledgeList();

    /**
     * Same path as knowledgeList; each map entry is appended as key=value, and an empty map sends
     * the same request as knowledgeList.
     */
    @GET(KNOWLEDGE)
    Flowable<KnowledgeListVo> knowledgeListByKey(
            @QueryMap Map<String, String> map
    );

    @GET(TOP_KEY_WORDS)
    Flowable<HotWordListVo> topKeyWords();

    @GET(VERSION)
    Flowable<AppVersion> appVersion(
            @QueryMap Map<String, String> params
    );

    @GET(MANUAL)
    Flowable<ManualVo> getManual();

    @POST(WX_LOGIN)
    Flowable<WxLoginInfoVo> wxLogin(
            @Body RequestBody params
    );

    @GET(WX_ACCESS_TOKEN)
    Flowable<WxInfoVo> wxAccessToken(
            @QueryMap Map<String, String> fields
    );

    /**
     * Returns LoginInfo, the same type as the two login calls.
     */
    @POST(WX_BIND_MOBILE)
    Flowable<LoginInfo> wxBindMobile(
            @Body RequestBody params
    );

    @PATCH(CHANGE_BIND_PHONE)
    Flowable<CommonVo> changeBindPhone(@Body RequestBody params);

    @PATCH(APP_PWD)
    Flowable<CommonVo> appPwd(@Body RequestBody params);

    /**
     * A PATCH with no body and no parameters.
     */
    @PATCH(WX_UNBIND)
    Flowable<CommonVo> unbindWx();

    /**
     * Same path as userInfo; the POST verb sends the body instead of reading.
     */
    @POST(APP_USER)
    Flowable<CommonVo> appUser(@Body RequestBody params);

    // 报障和服务的历史的详情
    @GET(REPAIRS+"/{id}")
    Flowable<ReportDetailVo> repairDetail(@Path("id") String id);

    /**
     * Works like repairDetail: the id fills {id} under the SERVICE_APPLYS path.
     */
    @GET(SERVICE_APPLYS+"/{id}")
    Flowable<SerDetailVo> serDetail(@Path("id") String id);
}
