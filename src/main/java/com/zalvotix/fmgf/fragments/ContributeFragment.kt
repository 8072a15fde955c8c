/*
 * Builds the Contribute screen as a fragment that hosts a Compose tree, driven by LiveData on a
 * MyContributeViewModel. The fragment reads the sign-in and premium status once when its view is
 * created and passes them, with an API client, to the model through a factory. It also keeps the
 * model instance that Compose hands back. When the user returns from the sign-in activity, or the
 * fragment is shown again, it puts a fresh API client on the model and then asks it to refresh.
 * The composable shows one of four states: loading, error, the signed-out prompt, or the signed-in
 * content. Taps move to other fragments through switchFragment or start activities.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.content.Intent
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
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.NotSignedInActivity
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ShareCompat
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.PaywallContent
import com.zalvotix.fmgf.PremiumPaywallActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.v4.common.LabeledMessage
import com.zalvotix.fmgf.api.data.v4.contribute.PlaceReviewCandidate
import com.zalvotix.fmgf.views.EditProfileComposeActivity
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator

class ContributeFragment : AbstractFragment() {

    /**
     * Passes constructor arguments that the plain NewInstanceFactory cannot supply. create returns
     * a MyContributeViewModel whatever class is asked for, so the unchecked cast holds only when
     * the requested type is MyContributeViewModel, as it is in onCreateView.
     */
    class MyViewModelFactory(
        val signedIn: Boolean,
        val premium: Boolean,
        val api: APIServiceV4
    ) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MyContributeViewModel(signedIn, premium, api) as T
        }
    }

    /**
     * Assigned from inside composition, so it stays null until the first composition has run.
     * onActivityResult and onHiddenChanged both check for null and do nothing until then.
     */
    private var viewModel: MyContributeViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        // This client is only the one the factory hands to a newly created model. onActivityResult
        // and onHiddenChanged later replace it on the model directly.
        val api = APIServiceV4.create(context)
        setActionBarTitle("Contribute")

        // These are snapshots taken at view creation. The factory uses them only when the store
        // has no model yet; later compositions get the existing instance back, so the values do
        // not reach it again.
        val signedIn = UserContext(context).isSignedIn()
        val premium =
            PremiumContext(context).premiumSubscriptionStatus().isPremium()

        return ComposeView(context).apply {
            // Ties disposal of the composition to the destruction of the fragment's view lifecycle
            // rather than to the view leaving its window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                FmgfTheme {
                    // A surface container using the 'background' color from the theme
                    Surface(color = MaterialTheme.colors.background) {
                        // viewModel() returns the instance already in the current
                        // ViewModelStoreOwner when one exists, so recomposition does not rebuild
                        // the model or re-read the snapshots above.
                        val model = viewModel<MyContributeViewModel>(
                            factory = MyViewModelFactory(signedIn, premium, api)
                        )
                        // Runs on every recomposition of this block, but it stores the same
                        // instance each time.
                        viewModel = model
                        MyContributeView(this@ContributeFragment, model)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.clearContributeBadge()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the sign-in request is handled, and resultCode is ignored: whether to act is
        // decided by the stored sign-in state read just below.
        if (requestCode == NotSignedInActivity.requestCode()) {
            val context = requireContext()
            if (UserContext(context).isSignedIn()) {
                // The model's client still carries the signed-out user's (empty) credentials.
                viewModel?.api = APIServiceV4.create(context)
                // Runs after the new client is set, so the refresh uses it. It passes true, which
                // matches the sign-in check made just above.
                viewModel?.refresh(true)
            }
        }
    }

    /**
     * Runs when a fragment transaction shows or hides this fragment. On show, it rebuilds the
     * client and refreshes with the current sign-in state, so a sign-in or sign-out made on
     * another screen is picked up; the client is replaced before refresh for the same reason as in
     * onActivityResult.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden && null != viewModel) {
            val context = requireContext()
            viewModel!!.api = APIServiceV4.create(context)
            viewModel!!.refresh(UserContext(context).isSignedIn())
        }
    }
}

/**
 * Renders the whole Contribute screen from the model's LiveData. It receives the fragment so that
 * taps can call switchFragment, promptSignIn, startActivity, and use the host activity.
 */
@Composable
fun MyContributeView(fragment: AbstractFragment, model: MyContributeViewModel) {
    // An empty string is the "off" value for both the loading and error messages. With these
    // initial values, neither state shows before the first emission.
    val loadingMessageState = model.loadingMessage.observeAsState(initial = "")
    val errorMessageState = model.errorMessage.observeAsState(initial = "")
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator),
    ) {
        // Loading is checked first, so a non-empty loading message hides any error message that is
        // set at the same time.
        if (loadingMessageState.value.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
                Text(
                    loadingMessageState.value,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                )
            }
        } else if (errorMessageState.value.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    errorMessageState.value,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            val scrollState = rememberScrollState()
            // With an initial value of true, the signed-in layout is what shows until the model
            // emits a sign-in value.
            val isSignedIn = model.signedIn.observeAsState(initial = true)
            val isPremiumState = model.premium.observeAsState(initial = false)
            // me and wrappedMessage have no initial value, so they start as null and their
            // sections are left out until a value arrives.
            val meState = model.me.observeAsState()
            val wrappedMessageState = model.wrappedMessage.observeAsState()
            val messagesState = model.messages.observeAsState(emptyList())
            val placeReviewCandidatesState = model.placeReviewCandidates.observeAsState(emptyList())

            if (isSignedIn.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(scrollState)
                        .padding(bottom = 120.dp),
                ) {
                    Column(
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                            .background(Color.White)
                            .fillMaxWidth(),
                    ) {
                        // The profile row and the divider under it appear only once me is known.
                        // The My Contributions button below does not depend on it.
                        meState.value?.let { me ->
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = horizontalPadding, vertical = 10.dp)
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                CircleProfilePictureView(me.profilePictureUrl, size = 52.dp)
                                Column(
                                    modifier = Modifier.weight(1f),
                                ) {
                                    Text(me.handle)
                                    me.label?.let {
                                        Text(
                                            it,
                                            fontSize = 12.sp,
                                            fontStyle = FontStyle.Italic,
                                        )
                                    }
                                }
                                OutlinedButton(
                                    onClick = { startEditProfileActivity(context) },
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = Color.White,
                                        contentColor = Color.DarkGray,
                                    ),
                                ) {
                                    Text("Edit Profile")
                                }
                            }
                            Divider()
                        }

                        TextButton(
                            onClick = { fragment.switchFragment(MyContributionsFragment.newInstance()) },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.White,
                                contentColor = Color.Black,
                            ),
                        ) {
                            Text(
                                "My Contributions",
                            )
                        }
                    }

                    Row(
                        modifier = Modifier
                            .padding(horizontal = horizontalPadding, vertical = 16.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(20.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Giving both buttons weight(1f) splits the row's width evenly once the
                        // 20dp gap between them is taken out.
                        Button(
                            onClick = { startAddReviewActivity(context) },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.DarkGray,
                                contentColor = Color.White,
                            ),
                        ) {
                            Text(
                                "Add Experience",
                                textAlign = TextAlign.Center,
                            )
                        }

                        Button(
                            onClick = { startAddReviewActivity(context) },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.DarkGray,
                                contentColor = Color.White,
                            ),
                        ) {
                            Text(
                                "Add Place",
                                textAlign = TextAlign.Center,
                            )
                        }
                    }

                    wrappedMessageState.value?.let {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .background(Color.White)
                                .fillMaxWidth(),
                        ) {
                            // clickable comes before the inner padding, so the padded area is part
                            // of the tap target too.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        fragment.switchFragment(ProfileWrappedFragment.newInstance())
                                    }
                                    .padding(horizontal = horizontalPadding, vertical = 12.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                Text(it, fontSize = 18.sp)
                            }
                        }
                    }

                    val messages = messagesState.value
                    if (messages.isNotEmpty()) {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .background(Color.White)
                                .fillMaxWidth(),
                        ) {
                            // A divider goes between messages only. For three messages, dividers
                            // follow index 0 and index 1, and none follows the last.
                            for ((index, message) in messages.withIndex()) {
                                ContributeMessageRow(message)
                                if (index < messages.count() - 1) {
                                    Divider()
                                }
                            }
                        }
                    }

                    val placeReviewCandidates = placeReviewCandidatesState.value
                    if (placeReviewCandidates.isNotEmpty()) {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .fillMaxWidth(),
                        ) {
                            // A count above one gets the plural wording. Since this block runs
                            // only for a non-empty list, a single candidate gets the singular
                            // wording.
                            Text(
                                if (placeReviewCandidatesState.value.count() > 1)
                                    "Have you been to any of these places lately? Write a review!"
                                else
                                    "Have you been here lately? Write a review!",
                                modifier = Modifier
                                    .padding(horizontal = horizontalPadding)
                                    .padding(bottom = 4.dp),
                            )

                            Column(
                                modifier = Modifier
                                    .background(Color.White).fillMaxWidth(),
                            ) {
                                // Only the first two candidates are shown inline; the full list opens via "View More".
                                for ((index, pc) in placeReviewCandidates.take(2).withIndex()) {
                                    PlaceReviewCandidateRow(pc) {
                                        fragment.switchFragment(
                                            BusinessDetailsFragment.newInstance(
                                                pc.id,
                                            ),
                                        )
                                        // Logged after the switch has been requested. analytics is
                                        // nullable, so nothing is logged while it is null.
                                        MyApplication.analytics?.logEvent("review_candidate_tapped")
                                    }
                                    // A divider follows a row when another row is shown after it,
                                    // or when "View More" will follow. For one candidate: 0 < 0 is
                                    // false and 1 > 2 is false, so no divider. For two: only the
                                    // first row gets one. For three or more: both shown rows get
                                    // one, which separates the second row from the button.
                                    if (index < placeReviewCandidatesState.value.count() - 1 || placeReviewCandidatesState.value.count() > 2) {
                                        Divider()
                                    }
                                }

                                if (placeReviewCandidatesState.value.count() > 2) {
                                    // Hands the full list, not only the two shown, to the
                                    // candidates screen, which carries it in its fragment
                                    // arguments.
                                    TextButton(
                                        onClick = {
                                            fragment.switchFragment(
                                                ContributeReviewCandidatesFragment.newInstance(
                                                    placeReviewCandidatesState.value,
                                                ),
                                            )
                                        },
                                        colors = ButtonDefaults.buttonColors(
                                            backgroundColor = Color.White,
                                            contentColor = Color.Black,
                                        ),
                                    ) {
                                        Text("View More")
                                    }
                                }
                            }
                        }
                    }

                    // isPremiumState starts as false, so this promotion shows until the model says
                    // the user is premium.
                    if (isPremiumState.value == false) {
                        // background comes before the inner padding, so the white fill covers it.
                        // clickable comes after it, so taps on that 16dp/8dp border fall outside
                        // the tap target.
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .background(Color.White)
                                .fillMaxWidth()
                                .padding(horizontal = horizontalPadding, vertical = 8.dp)
                                .clickable { startPaywallActivity(context) },
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_premium),
                                    contentDescription = "Premium Icon",
                                    modifier = Modifier
                                        .size(28.dp),
                                )
                                Text(
                                    "Go PREMIUM",
                                    fontSize = 20.sp,
                                )
                            }
                            Text(
                                "Another big way to contribute is to go Premium. The more Premium members, the more we can do as an organization. Things like:",
                                fontSize = 16.sp,
                            )
                            Column(
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                            ) {
                                Text("- Improve the usability of and adding features to the app", fontSize = 12.sp)
                                Text("- Add and edit more listings", fontSize = 12.sp)
                                Text("- Reach more business owners", fontSize = 12.sp)
                                Text("- Add more community members", fontSize = 12.sp)
                            }
                        }
                    }

                    Column(
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                            .background(Color.White)
                            .fillMaxWidth(),
                    ) {
                        TextButton(
                            onClick = {
                                fragment.activity?.let { context ->
                                    val uri = Uri.parse(
                                        String.format(
                                            "https://play.google.com/store/apps/details?id=%s",
                                            context.packageName,
                                        ),
                                    )
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    intent.setPackage("com.android.vending")
                                    // NO_HISTORY drops the store page from the back stack once the
                                    // user leaves it. NEW_DOCUMENT opens it as its own entry in
                                    // recents.
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    // Checks that some activity can handle the intent before
                                    // starting it, so that startActivity is not called with
                                    // nothing to receive it; otherwise a toast explains the
                                    // failure.
                                    if (context.packageManager.queryIntentActivities(intent, 0)
                                            .isNotEmpty()
                                    ) {
                                        fragment.startActivity(intent)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            "Sorry, unable to launch Google Play",
                                            Toast.LENGTH_LONG,
                                        ).show()
                                    }
                                }
                            },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.White,
                                contentColor = Color.Black,
                            ),
                        ) {
                            Text(
                                "Rate the App",
                            )
                        }

                        Divider()

                        TextButton(
                            onClick = {
                                fragment.activity?.let { context ->
                                    ShareCompat.IntentBuilder.from(context)
                                        .setType("text/plain")
                                        .setChooserTitle("Share the Safe Eats app")
                                        .setText("https://www.safe-eats.example/app")
                                        .startChooser()
                                }
                            },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.White,
                                contentColor = Color.Black,
                            ),
                        ) {
                            Text(
                                "Share the App",
                            )
                        }
                    }
                }
            } else {
                // The signed-out prompt. Its only action is promptSignIn on the fragment.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(20.dp)
                        .padding(top = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("Please create an account to continue to start contributing to the community!")
                    OutlinedButton(
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color.White,
                            contentColor = Color.DarkGray,
                        ),
                        onClick = { fragment.promptSignIn() },
                    ) {
                        Text("Register / Sign In")
                    }
                }
            }
        }
    }
}

/**
 * This value is private to this file. The candidates screen in the other file repeats the same
 * 16dp as a literal.
 */
private val horizontalPadding = 16.dp

/**
 * Starts the profile editor from whatever context the caller passes; here that is the
 * composition's LocalContext.
 */
fun startEditProfileActivity(context: Context) {
    val intent = EditProfileComposeActivity.newIntent(context)
    context.startActivity(intent)
}

/**
 * Does nothing unless the context is a MainActivity, because the launch is delegated to that
 * activity.
 */
fun startAddReviewActivity(context: Context) {
    (context as? MainActivity)?.startAddLocalReviewActivity()
}

/**
 * Opens the paywall with the standard content, a fixed placement string, and null as the last
 * argument.
 */
fun startPaywallActivity(context: Context) {
    val intent = PremiumPaywallActivity.newIntent(context, PaywallContent.STANDARD, "contribute_a_001", null)
    context.startActivity(intent)
}

@Composable
fun ContributeMessageRow(
    message: LabeledMessage,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Text returns Unit, which is not null, so the run branch runs only when label is null. A
        // labeled message gets a bold label above its text; an unlabeled one gets the text alone.
        message.label?.let { label ->
            Text(label, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(message.message, fontSize = 16.sp)
        } ?: run {
            Text(message.message, fontSize = 16.sp)
        }
    }
}

/**
 * Draws one review candidate. The whole padded row is the tap target, and the caller decides what
 * a tap does. The name is always shown.
 */
@Composable
fun PlaceReviewCandidateRow(
    candidate: PlaceReviewCandidate,
    onTapped: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onTapped()
            }
            .padding(horizontal = horizontalPadding, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(candidate.name, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // isNotBlank hides an address that is empty or made only of whitespace.
        if (candidate.address.isNotBlank()) {
            Text(candidate.address, color = Color.DarkGray, fontSize = 14.sp)
        }
        // The optional message shows in small italics under the name and address.
        candidate.message?.let { message ->
            Text(message, fontSize = 12.sp, fontStyle = FontStyle.Italic)
        }
    }
}
