/*
 * Background job that reads a file media-info request and an account from the bundle. It checks
 * that the account's space token still matches the current one, then fetches the file's media info
 * and hands the outcome to CommonResponseHandle.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.ApaasBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

internal class GetFileMetaJob(private val bundle: Bundle, private val receiver: ResultReceiver) : BaseJob("GetFileMetaJob") {

    override fun performExecute() {
        val handle = CommonResponseHandle("GetFileMetaJob", receiver)

        val input = bundle.getParcelable<MediaInfoRequest>("task_input_request")
        // A missing request sends result code 2 with an empty bundle before returning, and nothing
        // is fetched.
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
            val info = MediaInfoApi().getFileMediaInfo(input, account)
            // Pairs the response's errno and alert message (empty when null) with its info
            // payload, for the handle to report.
            ErrorInfo(info.errno, info.alertmsg ?: "") to info.info
        }
    }
}
