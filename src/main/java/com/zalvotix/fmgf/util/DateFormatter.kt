package com.zalvotix.fmgf.util

import android.text.format.DateUtils
import java.util.Date

object DateFormatter {

    /**
     * A time relative to now, e.g. "5 minutes ago", "2 days ago", or the date for older times. A
     * null time gives null.
     */
    fun relativelyFormatted(epochMillis: Long?, now: Date): String? {
        if (epochMillis == null) {
            return null
        }
        return DateUtils.getRelativeTimeSpanString(
            epochMillis,
            now.time,
            DateUtils.MINUTE_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE
        ).toString()
    }
}
