/*
 * Shows a Compose menu of the user's contributions inside a fragment and sends each choice to
 * another fragment through switchFragment. onCreateView sets the action bar title and returns a
 * ComposeView whose content is MyContributionsView, which is given this fragment so that its
 * buttons can navigate. As a MoreNavHandler it opens business details by pushing
 * BusinessDetailsFragment. The reviews and photos buttons read the signed-in user when tapped, not
 * when the view is built.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator

class MyContributionsFragment : AbstractFragment(), MoreNavHandler {
    companion object {
        fun newInstance() = MyContributionsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()

        setActionBarTitle("My Contributions")

        return ComposeView(context).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it
            // follows the view rather than the fragment, which can outlive its view on the back
            // stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        MyContributionsView(this@MyContributionsFragment)
                    }
                }
            }
        }
    }

    override fun pushBusinessDetailsFragment(id: Long) {
        switchFragment(BusinessDetailsFragment.newInstance(id))
    }

    override fun pushAirportDetailsFragment(id: Long) {
    }
}

@Composable
fun MyContributionsView(fragment: MyContributionsFragment) {
  val context = LocalContext.current
  Column(
      modifier = Modifier.fillMaxWidth().fillMaxHeight()
      .background(color = lightBackgroundSeparator),
  ) {
    val scrollState = rememberScrollState()
    // The outer column fills the screen with the separator colour. This inner one scrolls, and
    // because padding comes before background, the 40dp top band and the 80dp bottom band show the
    // separator colour while only the button area is white.
    Column(
        modifier = Modifier.fillMaxWidth()
            .verticalScroll(state = scrollState)
            .padding(top = 40.dp, bottom = 80.dp).background(color = Color.White)
    ) {
      val buttonColors = ButtonDefaults.buttonColors(
          backgroundColor = Color.White,
          contentColor = Color.Black
      )

      // The user is looked up at tap time, and with no signed-in user the reviews fragment is
      // opened with userId -1.
      TextButton(
          onClick = {
            val signedInUser = UserContext(context).getSignedInUser()
            fragment.switchFragment(
                UserReviewsFragment.newInstance(
                    userId = signedInUser?.userId ?: -1
                )
            )
          },
          colors = buttonColors
      ) {
        Text(
            "My Reviews",
            modifier = Modifier.padding(start = 10.dp)
        )
      }

      Divider()

      val photosButtonColors = ButtonDefaults.buttonColors(
          backgroundColor = Color.White,
          contentColor = Color.Black
      )

      // This uses the same lookup as My Reviews, with -1 as the userId when no one is signed in.
      TextButton(
          onClick = {
            val signedInUser = UserContext(context).getSignedInUser()
            fragment.switchFragment(
                UserPhotosFragment.newInstance(
                    userId = signedInUser?.userId ?: -1
                )
            )
          },
          colors = photosButtonColors
      ) {
        Text(
            "My Photos",
            modifier = Modifier.padding(start = 10.dp)
        )
      }

      Divider()
      val suggestionsButtonColors = ButtonDefaults.buttonColors(
          backgroundColor = Color.White,
          contentColor = Color.Black
      )
      // Passes this fragment itself to the factory instead of a user id.
      TextButton(
          onClick = {
            fragment.switchFragment(
                MyLocalSuggestionsFragment.newInstance(fragment)
            )
          },
          colors = suggestionsButtonColors
      ) {
        Text(
            "My Local Suggestions",
            modifier = Modifier.padding(start = 10.dp)
        )
      }
    }
  }
}
