package com.zalvotix.fmgf.util

/**
 * Turns a cost level into dollar signs: 1 gives "$", 3 gives "$$$". A missing or non-positive
 * cost gives "", which callers treat as "no cost to show".
 */
class CostBuilder {

    fun toCostString(cost: Int?): String {
        if (cost == null || cost <= 0) {
            return ""
        }
        return "$".repeat(cost)
    }
}
