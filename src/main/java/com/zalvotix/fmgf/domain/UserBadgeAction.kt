package com.zalvotix.fmgf.domain

/**
 * What tapping a badge does: open the premium offer, or open a web page.
 */
sealed class UserBadgeAction

class UserBadgePremium : UserBadgeAction()

class UserBadgeURL(val url: String) : UserBadgeAction()
