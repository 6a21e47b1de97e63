/*
 * Background job that fetches media info for a file attached to a message. It reads the request
 * and account from the bundle, confirms the account's space token equals the current one, then
 * requests through CommonResponseHandle.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.ApaasBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class GetGroupMetaInfoJob(private val bundle: Bundle, private val receiver: ResultReceiver) : BaseJob("GetGroupMetaInfoJob") {

    override fun performExecute() {
        val handle = CommonResponseHandle("GetGroupMetaInfoJob", receiver)

        val input = bundle.getParcelable<GroupMediaInfoRequest>("task_input_request")
        // Without a request, result code 2 and an empty bundle go to the receiver, and the job
        // stops.
        if (input == null) {
            receiver.send(2, Bundle.EMPTY)
        }
        if (input == null) return

        val account = handle.onInput<ThirdAccount>(bundle)
        if (account == null) return

        // Skip when the account's token no longer matches the current token
        val apaasBase = ApaasBase.instance
        val apaasToken = apaasBase.getToken()
        if (account.tokenInfo.spaceToken != apaasToken?.spaceToken) return

        handle.request(account) {
            val info = MediaInfoApi().getMsgMediaInfo(input, account)
            ErrorInfo(info.errno, info.alertmsg ?: "") to info.info
        }
    }
}
