package com.zalvotix.fmgf.fragments

/**
 * What a comment or post tag points at: a link, user, chain, place, collection or product. The
 * six cases are the PostCommentTagType*.kt data classes.
 */
sealed class PostCommentTagType
