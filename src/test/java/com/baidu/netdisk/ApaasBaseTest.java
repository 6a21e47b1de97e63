/*
 * Tests the singleton ApaasBase against StandIn, which is started before each test. After init
 * with an account and StandIn.TOKEN, the report and user-info requests must be made and the user
 * info and personal cloud config must be filled. A token other than StandIn.TOKEN must bring code
 * -6 to both the token-invalid callback and the job's callback. No active network, and no token,
 * must each reach the callback with their ErrorCode. Job results arrive through the callback field
 * into result.
 */
package com.baidu.netdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.netdisk.config.PersonalConfig;
import com.baidu.netdisk.external.ErrorCode;
import com.baidu.netdisk.external.operation.ITransmitterCallBack;
import com.baidu.netdisk.external.operation.TransmitterResult;
import com.baidu.netdisk.mediacore.mediainfo.JobFactory;
import com.baidu.netdisk.mediacore.mediainfo.MediaInfoRequest;
import com.baidu.netdisk.mediacore.mediainfo.MediaInfoResult;
import com.baidu.netdisk.model.Account;
import com.baidu.netdisk.model.AccountTokenInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApaasBaseTest {

    /**
     * The same instance is shared across tests, so each test sets the token it needs, and setUp
     * sets the account every time.
     */
    private final ApaasBase base = ApaasBase.Companion.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<TransmitterResult<MediaInfoResult>> result = new AtomicReference<>();
    // held here: the result receiver holds its callback weakly
    private final ITransmitterCallBack<MediaInfoResult> callback = result::set;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        base.setAccountInfo(new Account("app", "1", "", "", ""));
    }

    @Test
    public void initRunsTheInitJobsWhenAccountAndTokenAreSet() throws Exception {
        base.setToken(new AccountTokenInfo(StandIn.TOKEN, ""));
        // Only calls made after this mark count, since the server's list keeps the requests of
        // earlier tests.
        int before = StandIn.server.calls().size();
        // uninit first, so init starts from an uninitialised instance even when an earlier test
        // left it initialised.
        base.uninit();
        base.init(app);
        // Waits until both requests have been made and their results stored: user info set and the
        // cloud config no longer empty.
        StandIn.await(() -> {
            List<String> calls = StandIn.server.calls().subList(before, StandIn.server.calls().size());
            return calls.contains("/api/report/user") && calls.contains("/rest/2.0/xpan/nas?method=uinfo")
                    && base.getUserInfo() != null
                    && !PersonalConfig.getInstance().getString("key_personal_cloud_config", "").isEmpty();
        });
        assertEquals("tester", base.getUserInfo().getNetdiskName());
        assertEquals("{\"media_rate\":1}", PersonalConfig.getInstance().getString("key_personal_cloud_config", ""));
    }

    @Test
    public void badTokenFiresTheTokenInvalidCallback() throws Exception {
        base.init(app);
        base.setToken(new AccountTokenInfo("stale-token", ""));
        AtomicReference<TransmitterResult<AccountTokenInfo>> invalid = new AtomicReference<>();
        // Registered before the job runs, so the invalid-token report for this job is the one
        // captured.
        base.setTokenInvalidCallback(invalid::set);
        new ServiceHelper().execute(app, new MediaInfoRequest("/video/clip.wav"), callback,
                JobFactory.FileMetaJobCreator.INSTANCE);
        StandIn.await(() -> result.get() != null);
        // -6 must arrive in both places: the token-invalid callback, with the token that failed,
        // and the job's own result.
        assertEquals(-6, invalid.get().getErrorInfo().getErrorCode());
        assertEquals("stale-token", invalid.get().getData().getSpaceToken());
        assertEquals(-6, result.get().getErrorInfo().getErrorCode());
    }

    @Test
    public void noNetworkIsReportedWithoutSchedulingTheJob() throws Exception {
        base.setToken(new AccountTokenInfo(StandIn.TOKEN, ""));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the unchanged call count below proves that no request went out.
        shadowOf(cm).setActiveNetworkInfo(null);
        int calls = StandIn.server.calls().size();
        new ServiceHelper().execute(app, new MediaInfoRequest("/video/clip.wav"), callback,
                JobFactory.FileMetaJobCreator.INSTANCE);
        StandIn.await(() -> result.get() != null);
        assertEquals(ErrorCode.ERROR_NETWORK_UNAVAILABLE.mErrno, result.get().getErrorInfo().getErrorCode());
        assertEquals(calls, StandIn.server.calls().size());
    }

    @Test
    public void noTokenIsReportedAtOnce() {
        base.setToken(null);
        new ServiceHelper().execute(app, new MediaInfoRequest("/video/clip.wav"), callback,
                JobFactory.FileMetaJobCreator.INSTANCE);
        // Asserted without waiting: with no token, the callback must already have run when execute
        // returns.
        assertEquals(ErrorCode.ERROR_ACCOUNT_INVALID.mErrno, result.get().getErrorInfo().getErrorCode());
    }
}
