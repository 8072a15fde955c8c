package com.zalvotix.fmgf.fragments

/**
 * One row of the tags screen: where the tag leads and the image drawn beside it.
 */
class PostCommentTag(
    val type: PostCommentTagType,
    val image: PostCommentTagImage,
)
