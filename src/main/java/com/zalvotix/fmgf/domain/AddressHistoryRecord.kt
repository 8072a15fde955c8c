package com.zalvotix.fmgf.domain

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A searched location, in the `address_history_record` table. The newest one (highest id) is the
 * fallback location when the location permission is denied.
 */
@Entity(tableName = "address_history_record")
data class AddressHistoryRecord(
    val lat: Double,
    val lng: Double,
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
