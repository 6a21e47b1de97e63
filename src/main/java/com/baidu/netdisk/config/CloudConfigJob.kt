/*
 * Background job that refreshes the cached cloud config. It reads the account from the bundle,
 * stops unless that account still holds the current token, fetches the config through
 * CloudConfigApi and stores the raw data as JSON in PersonalConfig under the key that
 * getCloudConfig reads.
 */
package com.baidu.netdisk.config

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.ApaasBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.exception.RemoteException
import com.google.gson.Gson
import org.json.JSONException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

class CloudConfigJob(
    private val bundle: Bundle,
    private val resultReceiver: ResultReceiver?
) : BaseJob("CloudConfigJob") {

    @Throws(
        RemoteException::class, IOException::class, KeyManagementException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, UnrecoverableKeyException::class, JSONException::class
    )
    override fun performExecute() {
        val responseHandle = CommonResponseHandle("CloudConfigJob", resultReceiver)
        // When onInput returns null, the job ends without making any request.
        val thirdAccount = responseHandle.onInput<ThirdAccount>(bundle) ?: return

        // Only refresh the config when the account still matches the current token
        val currentToken = ApaasBase.instance.getToken()
        // A missing current token makes the right side null, so the job also stops unless the
        // account's space token is null as well.
        if (thirdAccount.tokenInfo.spaceToken != currentToken?.spaceToken) {
            return
        }

        val response = CloudConfigApi().fetchCloudConfig(thirdAccount)
        // A null rawConfig is written by Gson as the text null, which a later first read in
        // getCloudConfig parses back to null and then treats as media rate enabled.
        PersonalConfig.getInstance().putString(
            "key_personal_cloud_config",
            Gson().toJson(response.rawConfig)
        )
    }
}
