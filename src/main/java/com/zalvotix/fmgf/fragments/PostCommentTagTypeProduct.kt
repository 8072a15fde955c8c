/*
 * Carries a product tag as one variant of a comment tag type.
 */
package com.zalvotix.fmgf.fragments

import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.ProductTag

data class PostCommentTagTypeProduct(val product: ProductTag) : PostCommentTagType()
