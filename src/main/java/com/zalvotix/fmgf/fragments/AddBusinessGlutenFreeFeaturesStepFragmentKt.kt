package com.zalvotix.fmgf.fragments
