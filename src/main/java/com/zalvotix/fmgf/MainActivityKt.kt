/*
 * Holds intent extra keys and request codes. The private app-link keys and the paywall code can be
 * used only inside this file, while the ADD_BUSINESS constants are public and can be used from any
 * file in the module.
 */
package com.zalvotix.fmgf

private const val APP_LINK_SEARCH_CONTEXT = "app_link_search_context"
private const val APP_LINK_COLLECTION_ID = "app_link_collection_id"
private const val APP_LINK_POST_ID = "app_link_post_id"
private const val APP_LINK_EDIT_PROFILE = "app_link_edit_profile"
private const val APP_LINK_UPGRADE_NOW = "app_link_upgrade_now"
private const val APP_LINK_BUSINESS_ID = "app_link_business_id"
private const val APP_LINK_CHAIN_SLUG = "app_link_chain_slug"
private const val APP_LINK_USER_HANDLE = "app_link_user_handle"
private const val APP_LINK_ADD_LOCAL_REVIEW = "app_link_add_local_review"
private const val APP_LINK_ADDED_BY_ME_LOCAL = "app_link_added_by_me_local"
private const val APP_LINK_REVIEW_ID = "app_link_review_id"
private const val APP_LINK_NOTIFICATIONS = "app_link_notifications"
private const val APP_LINK_NOTIFICATION_PREFERENCES = "app_link_notification_preferences"
private const val APP_LINK_PROFILE_WRAPPED = "app_link_profile_wrapped"
private const val APP_LINK_CONTRIBUTE = "app_link_contribute"
private const val APP_LINK_PHOTO_ID = "app_link_photo_id"
private const val APP_LINK_CHAINS = "app_link_chains"
private const val APP_LINK_AIRPORT_ID = "app_link_airport_id"
private const val APP_LINK_COMMUNITY_CATEGORY_ID = "app_link_community_category"

private const val SHARE_CHAIN_REF = "share_chain_ref"

/**
 * Has the same value as the private constants in FilterActivity.kt and FilterActivityKt.kt; each
 * private copy is independent, so changing one leaves the others as they are.
 */
private const val PREMIUM_PAYWALL_REQUEST_CODE = 725

const val ADD_BUSINESS_EXISTS = 1190
const val ADD_BUSINESS_REQUEST = 1152
const val ADD_BUSINESS_BUSINESS_ID = "add_business_business_id"
