/*
 * Checks how ApiService calls made through HTTPManager, and BaseObserver, hand results on. A
 * successful album fetch from the test Backend yields the decoded track list, and an HTTP error
 * status reaches onFailure with that status. A response envelope carrying an error code reaches
 * onFailure with its code and message, without any network call. Each case subscribes a Recorder
 * with blockingSubscribe, so its fields are set when the assertions run.
 */
package com.garrebex.tv.plugins.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garrebex.tv.Backend;
import com.garrebex.tv.logic.api.ApiService;
import com.garrebex.tv.logic.player.entity.TrackEntity;
import com.garrebex.tv.logic.player.entity.TrackList;
import com.garrebex.tv.plugins.http.exception.HttpException;
import com.garrebex.tv.utils.TokenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HTTPManagerTest {

    /** Records what a BaseObserver hands on. */
    private static class Recorder<T> extends BaseObserver<T> {
        T data;
        HttpException failure;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailure(HttpException e) {
            failure = e;
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void fetchesAnAlbumsTracksWithTheBearerToken() {
        Recorder<TrackList> recorder = new Recorder<>();
        HTTPManager.getInstance().obtainService(ApiService.class).getAlbumTracks(7, 0, 500).blockingSubscribe(recorder);

        assertNull(recorder.failure);
        List<String> names = new ArrayList<>();
        for (TrackEntity track : recorder.data.getDatas()) names.add(track.getName());
        // The names must come back in this order, and the first track must carry video track id 5.
        assertEquals(List.of("Two", "One"), names);
        assertEquals(5, recorder.data.getDatas().get(0).getVideoTrackId());
    }

    @Test
    public void anHttpErrorStatusReachesOnFailureWithItsCode() {
        // The call is expected to fail with HTTP 401, and the status must reach onFailure as the
        // HttpException code, leaving data null.
        TokenUtil.setToken("");
        Recorder<List<TrackEntity>> recorder = new Recorder<>();
        HTTPManager.getInstance().obtainService(ApiService.class).getTrackByIds(List.of(101L)).blockingSubscribe(recorder);

        assertNull(recorder.data);
        assertEquals(401, recorder.failure.getCode());
    }

    @Test
    public void anErrorEnvelopeReachesOnFailureWithItsCodeAndMessage() {
        // The envelope is decoded with Gson and fed through Observable.just, so BaseObserver's own
        // handling of code 3 alone decides the failure.
        BaseResp<TrackList> resp = new Gson().fromJson("{\"code\":3,\"msg\":\"no such album\",\"data\":null}",
                new TypeToken<BaseResp<TrackList>>() {}.getType());
        Recorder<TrackList> recorder = new Recorder<>();
        Observable.just(resp).blockingSubscribe(recorder);

        assertEquals(3, recorder.failure.getCode());
        assertEquals("no such album", recorder.failure.getMessage());
    }
}
