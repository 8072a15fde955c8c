package com.zalvotix.fmgf.fragments

import androidx.lifecycle.ViewModel

/** Base of the view models of the template-style screens (see AbstractFragment.templateViewModel). */
open class TemplateViewModel : ViewModel()
