/*
 * Runs each media-info job creator from JobFactory through ServiceHelper.execute against StandIn's
 * server, then checks the TransmitterResult that reaches the callback. setUp gives the ApaasBase
 * singleton an account, the server's token and the Robolectric application before init. The run
 * helper is the shared path for every test. It keeps the callback in a field, starts the job, and
 * drives the main looper until the result reference is set, failing after ten seconds. The
 * successful cases expect error code 0 and the resolution StandIn stores for /video/clip.wav. The
 * last case expects a nonzero code and no data.
 */
package com.baidu.netdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcelable;

import com.baidu.netdisk.external.operation.ITransmitterCallBack;
import com.baidu.netdisk.external.operation.TransmitterResult;
import com.baidu.netdisk.mediacore.mediainfo.GroupMediaInfoRequest;
import com.baidu.netdisk.mediacore.mediainfo.JobFactory;
import com.baidu.netdisk.mediacore.mediainfo.MediaInfoRequest;
import com.baidu.netdisk.mediacore.mediainfo.MediaInfoResult;
import com.baidu.netdisk.mediacore.mediainfo.ReportRecentRequest;
import com.baidu.netdisk.mediacore.mediainfo.ShareMediaInfoRequest;
import com.baidu.netdisk.model.Account;
import com.baidu.netdisk.model.AccountTokenInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The media-info jobs through ServiceHelper, as ApaasMediaPlayer runs them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaInfoJobsTest {

    /**
     * Result slot for the jobs that return MediaInfoResult. JUnit builds a new test object for
     * each method, so no result carries over from one test to the next.
     */
    private final AtomicReference<TransmitterResult<MediaInfoResult>> result = new AtomicReference<>();
    // held here: the result receiver holds its callback weakly
    private ITransmitterCallBack<?> callback;

    @Before
    public void setUp() throws Exception {
        // After its first call StandIn.start returns at once, so every test in the JVM shares one
        // server and its files.
        StandIn.start();
        ApaasBase.Companion.getInstance().setAccountInfo(new Account("app", "1", "", "", ""));
        // StandIn.TOKEN is the token the server was constructed with.
        ApaasBase.Companion.getInstance().setToken(new AccountTokenInfo(StandIn.TOKEN, ""));
        ApaasBase.Companion.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private <T extends Parcelable> TransmitterResult<T> run(Parcelable request, AtomicReference<TransmitterResult<T>> out,
            kotlin.jvm.functions.Function2<android.os.Bundle, android.os.ResultReceiver, com.baidu.netdisk.executor.job.Job> creator)
            throws InterruptedException {
        // The callback is assigned to a local and then to the field, so the object passed to
        // execute stays reachable until the test ends.
        ITransmitterCallBack<T> held = out::set;
        callback = held;
        new ServiceHelper().execute(RuntimeEnvironment.getApplication(), request, held, creator);
        // execute returns before the job finishes; await idles the main looper in 20 ms steps
        // until the callback has stored a result.
        StandIn.await(() -> out.get() != null);
        return out.get();
    }

    @Test
    public void fileMetaJobReturnsSizeAndResolution() throws Exception {
        // StandIn.start writes this file and gives it a resolution entry, so the job can report
        // its size and resolution.
        TransmitterResult<MediaInfoResult> r = run(new MediaInfoRequest("/video/clip.wav"), result,
                JobFactory.FileMetaJobCreator.INSTANCE);
        assertEquals(0, r.getErrorInfo().getErrorCode());
        assertEquals("width:1280,height:720", r.getData().getResolution());
    }

    @Test
    public void groupMetaInfoJobFindsTheMessageFile() throws Exception {
        // The first four arguments match StandIn's group.11.44.55.66 entry, which points at
        // /video/clip.wav.
        TransmitterResult<MediaInfoResult> r = run(new GroupMediaInfoRequest("11", "44", "55", "66", "1"), result,
                JobFactory.GroupMetaInfoJobCreator.INSTANCE);
        assertEquals(0, r.getErrorInfo().getErrorCode());
        assertEquals("width:1280,height:720", r.getData().getResolution());
    }

    @Test
    public void shareMetaInfoJobSignsItsRequest() throws Exception {
        // The three arguments match StandIn's share.11.22.33 entry, which points at the same clip.
        TransmitterResult<MediaInfoResult> r = run(new ShareMediaInfoRequest("11", "22", "33"), result,
                JobFactory.ShareMetaInfoJobCreator.INSTANCE);
        assertEquals(0, r.getErrorInfo().getErrorCode());
        assertEquals("width:1280,height:720", r.getData().getResolution());
    }

    @Test
    public void reportRecentJobIsAccepted() throws Exception {
        AtomicReference<TransmitterResult<Parcelable>> out = new AtomicReference<>();
        // This job's result is a plain Parcelable, so it gets its own reference instead of the
        // shared MediaInfoResult field.
        TransmitterResult<Parcelable> r = run(new ReportRecentRequest(1, 1, 66, 1000, 5), out,
                JobFactory.RecentReportJobCreator.INSTANCE);
        assertEquals(0, r.getErrorInfo().getErrorCode());
        // The server records request paths, so this checks that the report endpoint was actually
        // called, not only that the job reported success.
        assertTrue(StandIn.server.calls().contains("/rest/2.0/xpan/recent/report"));
    }

    @Test
    public void missingFileComesBackAsServerError() throws Exception {
        // StandIn never writes none.mp4 and has no resolution entry for it, so the job gets an
        // error and the test expects that code with null data.
        TransmitterResult<MediaInfoResult> r = run(new MediaInfoRequest("/video/none.mp4"), result,
                JobFactory.FileMetaJobCreator.INSTANCE);
        assertEquals(31066, r.getErrorInfo().getErrorCode());
        assertNull(r.getData());
    }
}
