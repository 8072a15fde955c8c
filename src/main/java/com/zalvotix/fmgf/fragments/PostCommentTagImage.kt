package com.zalvotix.fmgf.fragments

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The image beside a tag: a material icon, a drawable, a round profile picture or a remote
 * picture.
 */
sealed class PostCommentTagImage {
    abstract val contentDescription: String?
}

class PostCommentTagImageVector(
    val image: ImageVector,
    override val contentDescription: String?,
) : PostCommentTagImage()

class PostCommentTagImagePainter(
    val id: Int,
    override val contentDescription: String?,
) : PostCommentTagImage()

class PostCommentTagRemoteCircularImage(
    val url: String?,
    override val contentDescription: String?,
) : PostCommentTagImage()

class PostCommentTagRemoteImage(
    val url: String,
    override val contentDescription: String?,
) : PostCommentTagImage()
