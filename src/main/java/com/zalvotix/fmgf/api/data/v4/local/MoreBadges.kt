package com.zalvotix.fmgf.api.data.v4.local

/**
 * The badge counts of the More tab. No field of it is read by the app.
 */
class MoreBadges
