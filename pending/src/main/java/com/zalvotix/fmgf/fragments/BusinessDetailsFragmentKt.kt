/*
 * Declares private argument keys and request codes; as private top-level constants, they are
 * visible only inside this file.
 */
@file:JvmName("BusinessDetailsFragmentKt")

package com.zalvotix.fmgf.fragments

private const val BUSINESS_ID = "business_id"

private const val BUSINESS_REF = "business_ref"

private const val PROMPT_REVIEW = "prompt_review"

private const val EDIT_REVIEW_REQUEST = 23525

private const val SAVE_TO_COLLECTION_REQUEST = 64363
