/*
 * Shows a claim URL as a QR code, with a button that shares the same URL as plain text and a list
 * of what claiming allows. newInstance stores the URL in the fragment arguments. onCreateView
 * reads it back, builds a ComposeView, gets a ViewModel holding the URL through a private factory,
 * and renders MyShareClaimLocalListingView. That view asks rememberQrBitmapPainter for an image.
 * The painter first returns a transparent square, then encodes the QR matrix on the IO dispatcher
 * and swaps the real bitmap in once encoding finishes.
 */
package com.zalvotix.fmgf.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bundle key shared by newInstance, which writes the URL, and onCreateView, which reads it, so
 * both must use this constant.
 */
private const val CLAIMING_LISTING_URL = "claim_listing_url"

/**
 * Reads only claimListingUrl from the model, and uses the fragment only to start the share chooser
 * activity.
 */
@Composable internal fun MyShareClaimLocalListingView(
    fragment: AbstractFragment,
    model: ShareClaimLocalListingViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator)
    ) {
        val state = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(state)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 34.dp)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(30.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Either have the owner scan this QR code")
                // Draws at the default 180.dp size, and ContentScale.FillBounds stretches it to
                // the 220.dp Image, so the bitmap is upscaled.
                val qrBitmapPainter = rememberQrBitmapPainter(model.claimListingUrl)
                Image(
                    painter = qrBitmapPainter,
                    contentDescription = "QR Code",
                    modifier = Modifier.size(220.dp),
                    contentScale = ContentScale.FillBounds
                )
                Button(
                    onClick = {
                        val shareIntent = Intent()
                        shareIntent.apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT, model.claimListingUrl)
                            type = "text/plain"
                        }
                        val chooser = Intent.createChooser(shareIntent, null)
                        fragment.startActivity(chooser)
                    },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.DarkGray,
                        contentColor = Color.White
                    )
                ) {
                    Text("Share Claim Link")
                }
                Column {
                    Text(
                        text = "Claiming a listing allows you to:",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "- Respond to reviews",
                        fontSize = 12.sp
                    )
                    Text(
                        text = "- View analytics",
                        fontSize = 12.sp
                    )
                    Text(
                        text = "- Customize your listing",
                        fontSize = 12.sp
                    )
                    Text(
                        text = "- Request \"Rate us\" window stickers",
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

@Composable
fun rememberQrBitmapPainter(
    content: String,
    size: Dp = 180.dp,
    padding: Dp = 0.dp
): BitmapPainter {

    // check throws IllegalStateException, so an empty URL fails composition rather than showing an
    // empty code.
    check(content.isNotEmpty()) {
        "Content must not be empty"
    }
    check(size >= 0.dp) {
        "Size must be positive"
    }
    check(padding >= 0.dp) {
        "Padding must be positive"
    }

    val density = LocalDensity.current
    // Pixel sizes follow screen density, e.g. 180.dp at density 2.0 gives 360 px.
    val sizePx = with(density) { size.roundToPx() }
    val paddingPx = with(density) { padding.roundToPx() }

    // Remembered without keys, so the last bitmap survives recompositions and stays visible while
    // a new content value is being encoded.
    val bitmapState: MutableState<Bitmap?> = remember {
        mutableStateOf(null)
    }

    // Only a change of content restarts generation. sizePx and paddingPx are taken as they were
    // when the effect started.
    LaunchedEffect(content) {
        // A null result from a failed encode keeps the placeholder showing.
        bitmapState.value = generateQrBitmap(content, sizePx, paddingPx)
    }

    // Transparent placeholder until the QR code has been generated
    val bitmap = bitmapState.value ?: createDefaultBitmap(sizePx)

    // Keyed on the bitmap, so the painter is rebuilt when the generated bitmap replaces the
    // placeholder.
    return remember(bitmap) {
        BitmapPainter(bitmap.asImageBitmap())
    }

}

/**
 * Runs on Dispatchers.IO so encoding and pixel filling stay off the main thread. Returns null when
 * ZXing throws WriterException.
 */
private suspend fun generateQrBitmap(
    content: String,
    sizePx: Int,
    paddingPx: Int
): Bitmap? {
    return withContext(Dispatchers.IO) {
        val bitMatrix = try {
            // The padding value is passed as ZXing's MARGIN hint. The bitmap size below is taken
            // from the returned matrix rather than from sizePx.
            QRCodeWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                sizePx,
                sizePx, mutableMapOf<EncodeHintType, Any>().apply {
                    this[EncodeHintType.MARGIN] = paddingPx
                }
            )

        } catch (error: WriterException) {
            null

        }
        bitMatrix?.let { matrix ->
            val width = matrix.width
            val height = matrix.height

            // Fills pixels in row-major order. For width 100, index 103 maps to x = 3, y = 1,
            // matching the layout Bitmap.createBitmap expects.
            val pixels = IntArray(width * height).apply {
                for (i in this.indices) {
                    val x = i % width
                    val y = i / width
                    // Set modules become opaque black and all others opaque white, so the code has
                    // a solid background even over the grey page.
                    this[i] = if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                }

            }

            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)

        }
    }
}

/**
 * Square of sizePx pixels, fully transparent, so the Image keeps its layout space while nothing is
 * drawn.
 */
private fun createDefaultBitmap(sizePx: Int): Bitmap {
    return Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888).apply {
        eraseColor(android.graphics.Color.TRANSPARENT)
    }
}

/**
 * Shows a business's claim link as a QR code for the owner to scan, and shares it.
 */
class ShareClaimLocalListingFragment : AbstractFragment() {

    companion object {
        /**
         * The URL travels in the arguments Bundle, which the fragment framework restores when it
         * recreates the fragment.
         */
        fun newInstance(claimListingUrl: String): ShareClaimLocalListingFragment {
            return ShareClaimLocalListingFragment().apply {
                arguments = Bundle().apply { putString(CLAIMING_LISTING_URL, claimListingUrl) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An absent argument becomes an empty string, which the content check in
        // rememberQrBitmapPainter rejects.
        val claimListingUrl = requireArguments().getString(CLAIMING_LISTING_URL) ?: ""
        setActionBarTitle("Claim Listing")

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle, so it is torn down when the
            // view is destroyed even if the fragment instance lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // The factory is used only when the store has no instance yet, so an
                        // existing ViewModel is reused across recompositions.
                        val model: ShareClaimLocalListingViewModel =
                            viewModel(factory = ShareClaimLocalListingViewModelFactory(claimListingUrl))
                        MyShareClaimLocalListingView(this@ShareClaimLocalListingFragment, model)
                    }
                }
            }
        }
    }
}

/**
 * Only holds the URL and adds no state or logic of its own.
 */
class ShareClaimLocalListingViewModel(val claimListingUrl: String) : ViewModel()

private class ShareClaimLocalListingViewModelFactory(private val claimListingUrl: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds ShareClaimLocalListingViewModel whatever modelClass asks for. The
        // unchecked cast relies on callers requesting that type.
        return ShareClaimLocalListingViewModel(claimListingUrl) as T
    }
}
