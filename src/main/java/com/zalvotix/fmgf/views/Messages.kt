/*
 * Two composables that fill the width with a centred column padded by 24dp. LoadingMessage stacks
 * a progress spinner, a 12dp gap and gray 16sp centred text, while ErrorMessage shows the same
 * text style alone. Neither reads any state, so the caller decides which one to show and when.
 */
package com.zalvotix.fmgf.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A spinner with the message under it, shown while a screen loads. */
@Composable
fun LoadingMessage(message: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        CircularProgressIndicator()
        // Keeps the spinner from touching the message below it.
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = message, fontSize = 16.sp, color = Color.Gray, textAlign = TextAlign.Center)
    }
}

/** The message of a failed load (or of an empty result), in place of the content. */
@Composable
fun ErrorMessage(message: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Styled like the loading text, so replacing one message with the other keeps the same
        // look.
        Text(text = message, fontSize = 16.sp, color = Color.Gray, textAlign = TextAlign.Center)
    }
}
