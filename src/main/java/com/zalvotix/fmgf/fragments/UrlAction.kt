package com.zalvotix.fmgf.fragments

/**
 * Where a notification's action link leads: an outside url or a screen of the app.
 */
sealed class UrlAction

class ExternalUrlAction(val url: String) : UrlAction()

class PlaceAction(val id: Long) : UrlAction()

class PlaceReviewAction(val id: Long) : UrlAction()

class PlacePhotoAction(val id: Long) : UrlAction()

class PlacesCollectionAction(val id: Long) : UrlAction()

class PostAction(val id: Long) : UrlAction()

class ProfileWrappedAction : UrlAction()
