/*
 * Bundles an Account with its AccountTokenInfo and parcels them by delegating to each part's own
 * writer and creator, so their fields sit back to back in one parcel with no marker between them.
 */
package com.baidu.netdisk.model

import android.os.Parcel
import android.os.Parcelable

data class ThirdAccount (
        val account : Account,
        val tokenInfo: AccountTokenInfo
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Account must be written first because createFromParcel reads it before the token info
        // from the same position.
        account.writeToParcel(dest, 0)
        tokenInfo.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR = ThirdAccountCreator()
    }

    class ThirdAccountCreator : Parcelable.Creator<ThirdAccount> {
        override fun createFromParcel(source: Parcel): ThirdAccount {
            return ThirdAccount(Account.CREATOR.createFromParcel(source),
                    AccountTokenInfo.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<ThirdAccount?> {
            return arrayOfNulls(size)
        }
    }
}
