/*
 * Receives the link tapped on BusinessDetailsMoreAdapter's More Info page.
 */
package com.zalvotix.fmgf.adapters

import com.zalvotix.fmgf.api.data.BusinessMoreInfo

interface BusinessDetailsMoreHandler {
    fun moreInfo(moreInfo: BusinessMoreInfo)
}
