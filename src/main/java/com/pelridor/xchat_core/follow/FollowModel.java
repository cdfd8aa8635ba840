/*
 * Wraps the follow endpoints in RxJava Singles through one lazily built instance that owns a
 * Retrofit service made by RxNet. follow reads the login ticket and the current uid from the auth
 * core and posts them with the target. On the main thread it then publishes a room event reporting
 * the outcome, before turning any null or failed result into an error. isFollowed queries the
 * relationship and passes the wrapped boolean through unchanged. Both methods run the request on
 * the io scheduler and deliver results on the Android main thread.
 */
package com.pelridor.xchat_core.follow;

import com.pelridor.erban.libcommon.net.http.RxNet;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 关注
 */
public class FollowModel {

    private Api api;

    /**
     * Private so callers go through get(); the service is built once per instance.
     */
    private FollowModel() {
        api = RxNet.createService(Api.class);
    }

    private static FollowModel INSTANCE;

    /**
     * Double-checked locking: the inner null check stops two threads that both saw null from each
     * building an instance.
     */
    public static FollowModel get() {
        if (INSTANCE == null) {
            synchronized (FollowModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FollowModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 关注接口
     *
     * @param targetUid
     * @param isFollow
     */
    public Single<ServiceResult> follow(long targetUid, boolean isFollow) {
        // Ticket and uid are read on each call, so the request uses whoever is signed in at that
        // moment.
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        String uid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // Maps the flag to the server's type code: true sends "1", false sends "2".
        String type = String.valueOf(isFollow ? 1 : 2);
        String likedUid = String.valueOf(targetUid);

        return api.follow(ticket, uid, type, likedUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult, SingleSource<? extends ServiceResult>>() {
                    // Runs on the main thread because of the observeOn above, so the event is
                    // emitted there; it fires on failure too, with success false, including when
                    // the result is null.
                    @Override
                    public SingleSource<? extends ServiceResult> apply(final ServiceResult serviceResult) throws Exception {
                        //设置关注事件
                        IMNetEaseManager.get().getChatRoomEventObservable()
                                .onNext(new RoomEvent().setEvent(isFollow ? 14 :
                                        15).setSuccess(serviceResult != null && serviceResult.isSuccess()));
                        //本地判断是否关注成功
                        return Single.create(new SingleOnSubscribe<ServiceResult>() {
                            @Override
                            public void subscribe(SingleEmitter<ServiceResult> y) throws Exception {
                                // A null result, or one whose body reports failure, becomes an
                                // error, so subscribers get only a successful value.
                                if (serviceResult == null || !serviceResult.isSuccess()) {
                                    y.onError(new Exception(isFollow ? "follow fail" : "unfollow fail"));
                                } else {
                                    y.onSuccess(serviceResult);
                                }
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    /**
     * Sends targetUid as uid and otherUid as isLikeUid; unlike follow, a body reporting failure is
     * not turned into an error here.
     */
    public Single<ServiceResult<Boolean>> isFollowed(long targetUid, long otherUid) {
        return api.isFollowed(String.valueOf(targetUid), String.valueOf(otherUid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface Api {

        /**
         * 关注接口
         */
        @POST("/fans/like")
        @FormUrlEncoded
        Single<ServiceResult> follow(@Field("ticket") String ticket, @Field("uid") String uid,
                                     @Field("type") String type, @Field("likedUid") String likedUid);

        @GET("/fans/islike")
        Single<ServiceResult<Boolean>> isFollowed(@Query("uid") String uid,
                                                  @Query("isLikeUid") String likeUid);
    }
}
