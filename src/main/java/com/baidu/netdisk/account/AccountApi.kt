/*
 * An account API client: BaseApi with empty strings and a new FallbackManager.
 */
package com.baidu.netdisk.account

import com.baidu.netdisk.base.network.FallbackManager
import com.baidu.netdisk.network.BaseApi

class AccountApi : BaseApi("", "", FallbackManager())
