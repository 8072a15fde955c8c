package com.zalvotix.fmgf.views

/**
 * How much one other dietary preference matters, on the slider's scale 0 to 3.
 */
enum class OtherDietaryPreferencesValue(val score: Int, val display: String) {
    NONE(0, "Not at all"),
    SOMEWHAT(1, "Somewhat"),
    MOSTLY(2, "Mostly"),
    STRICTLY(3, "Strictly");

    companion object {
        /**
         * The value of a slider score, rounded to the nearest step and kept within 0 to 3.
         */
        fun fromId(id: Float): OtherDietaryPreferencesValue {
            val score = Math.round(id).coerceIn(0, 3)
            return values().first { it.score == score }
        }
    }
}
