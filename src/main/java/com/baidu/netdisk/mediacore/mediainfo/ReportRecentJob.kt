/*
 * Job that takes a ReportRecentRequest and an account out of its bundle and, only when the
 * account's space token matches the current one, sends the report through MediaInfoApi inside
 * CommonResponseHandle.request.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.ApaasBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class ReportRecentJob(
    private val bundle: Bundle,
    private val receiver: ResultReceiver
) : BaseJob("ReportRecentJob") {

    override fun performExecute() {
        val handle = CommonResponseHandle("ReportRecentJob", receiver)
        val request =
            bundle.getParcelable<ReportRecentRequest>("task_input_request")
        if (request == null) {
            // A missing request is answered with result code 2 and an empty bundle before the job
            // returns.
            receiver.send(2, Bundle.EMPTY)
        }
        request ?: return
        val account = handle.onInput<ThirdAccount>(bundle) ?: return
        val currentToken = ApaasBase.instance.getToken()
        // A null current token counts as a mismatch unless the account's spaceToken is null too.
        if (account.tokenInfo.spaceToken != currentToken?.spaceToken) {
            return
        }

        handle.request(account) {
            val response = MediaInfoApi().reportRecent(request, account)
            ErrorInfo(response.errno, response.alertmsg ?: "") to null
        }
    }

}
