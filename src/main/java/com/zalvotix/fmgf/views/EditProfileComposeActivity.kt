/*
 * Hosts the profile-editing screens. The activity builds the API clients, closes itself when no
 * user is signed in, and passes an EditProfileViewModel to a navigation graph. EditProfileNav
 * observes that model's profile and routes from the "profile" summary screen to one destination
 * per field, each getting the API client and the same model as its refresh notifier.
 * LoadEditProfileView picks between an error, a loading message and the form. EditProfileView lays
 * out the form from FormField and FormButton rows whose clicks navigate by route name, while
 * MyProfilePictureView draws the avatar or a fallback icon.
 */
package com.zalvotix.fmgf.views

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.v4.users.profile.UserProfile
import com.zalvotix.fmgf.api.data.v4.users.profile.CrossContaminationThreshold
import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonSelection
import com.zalvotix.fmgf.api.data.v4.users.profile.OtherDietaryPreferencesSelection
import com.zalvotix.fmgf.api.data.v4.users.profile.SymptomaticSelection
import com.zalvotix.fmgf.views.ui.theme.badgeBackground
import com.zalvotix.fmgf.views.ui.theme.defaultBackground

class EditProfileComposeActivity : ComponentActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)


    val api = APIServiceV4.Factory.create(this)
    val service = APIService.Factory.create(this)
    // The rest of the screen needs a signed-in user, so without one the activity closes before any
    // content is set.
    val signedInUser = UserContext(this).getSignedInUser()
    if (signedInUser == null) {
      finish()
      return
    }
    setContent {
      FmgfTheme {
        // A surface container using the 'background' color from the theme
        Surface(color = MaterialTheme.colors.background) {
          // viewModel(factory) uses the factory only when no EditProfileViewModel exists yet in
          // this activity's store, so recompositions and configuration changes reuse the same
          // model.
          val factory = MyEditProfileViewModelFactory(api, service, signedInUser)
          val model: EditProfileViewModel = viewModel(factory = factory)
          EditProfileNav(model, api)
        }
      }
    }
  }

  companion object {
    fun newIntent(context: Context): Intent {
      return Intent(context, EditProfileComposeActivity::class.java)
    }
  }
}

@Composable
fun EditProfileNav(viewModel: EditProfileViewModel, api: APIServiceV4) {
    val navController = rememberNavController()
    // Reading the profile through observeAsState recomposes this graph whenever the model posts a
    // new profile, so every destination below gets the current values.
    val userProfile by viewModel.profile.observeAsState()
    val reasonSelection = userProfile?.glutenFreeReasonSelection
    val symptomaticSelection = userProfile?.symptomaticSelection
    val crossContaminationSelection = userProfile?.crossContaminationSelection
    val otherDietaryPreferencesSelection = userProfile?.otherDietaryPreferencesSelection

    // Route strings here must match the navigate calls in EditProfileView; the graph opens on the
    // summary screen.
    NavHost(navController, startDestination = "profile") {
        composable("profile") { LoadEditProfileView(viewModel, navController) }
        // The same EditProfileViewModel is passed as each destination's RefreshProfileNotifier, so
        // a save on a sub-screen can reload the profile that the summary screen shows.
        composable("name") { ProfileTextField(EditProfileTextFieldType.NAME, userProfile?.name, api, viewModel) }
        composable("handle") { ProfileTextField(EditProfileTextFieldType.HANDLE, userProfile?.handle, api, viewModel) }
        composable("reason") { ReasonDestination(reasonSelection, api, viewModel) }
        composable("symptomatic") { SymptomaticDestination(symptomaticSelection, api, viewModel) }
        composable("cc") { CcDestination(crossContaminationSelection, api, viewModel) }
        composable("otherDietaryPreferences") { OtherDietaryPreferencesDestination(otherDietaryPreferencesSelection, api, viewModel) }
        composable("bio") { ProfileTextField(EditProfileTextFieldType.BIO, userProfile?.bio, api, viewModel) }
        composable("website") { ProfileTextField(EditProfileTextFieldType.WEBSITE, userProfile?.website, api, viewModel) }
        composable("email") { ProfileTextField(EditProfileTextFieldType.EMAIL, userProfile?.email, api, viewModel) }
    }
}

@Composable
private fun ProfileTextField(type: EditProfileTextFieldType, initialValue: String?, api: APIServiceV4, notifier: RefreshProfileNotifier) {
    // A null field value starts the editor with an empty string.
    val factory = MyEditProfileTextFieldViewModelFactory(type, initialValue ?: "", api, notifier)
    // Inside a NavHost destination this model belongs to that back stack entry, so the factory and
    // initialValue apply only when the entry first creates it.
    val viewModel: EditProfileTextFieldViewModel = viewModel(factory = factory)
    EditProfileTextFieldScaffold(viewModel)
}

// The four selection destinations show their screen, or plain "error" text while the profile has
// no such selection.
@Composable
private fun ReasonDestination(selection: GlutenFreeReasonSelection?, api: APIServiceV4, notifier: RefreshProfileNotifier) {
    // The let block returns Unit, which is non-null, so the elvis branch runs only when selection
    // is null.
    selection?.let {
        GlutenFreeReasonScreen(it, api, notifier)
    } ?: Text("error")
}

@Composable
private fun SymptomaticDestination(selection: SymptomaticSelection?, api: APIServiceV4, notifier: RefreshProfileNotifier) {
    selection?.let {
        SymptomaticScreen(it, api, notifier)
    } ?: Text("error")
}

@Composable
private fun CcDestination(selection: CrossContaminationThreshold?, api: APIServiceV4, notifier: RefreshProfileNotifier) {
    selection?.let {
        CrossContaminationThresholdScreen(it, api, notifier)
    } ?: Text("error")
}

@Composable
private fun OtherDietaryPreferencesDestination(selection: OtherDietaryPreferencesSelection?, api: APIServiceV4, notifier: RefreshProfileNotifier) {
    selection?.let {
        OtherDietaryPreferencesScreen(it, api, notifier)
    } ?: Text("error")
}

@Composable
fun LoadEditProfileView(viewModel: EditProfileViewModel, navController: NavHostController) {
    // The error text wins over the loading text, and the loading text wins over the form.
    val scaffoldState = rememberScaffoldState()
    val userProfile by viewModel.profile.observeAsState()

    Scaffold(scaffoldState = scaffoldState, topBar = {
        TopAppBar(title = { Text("Edit Profile") })
    }, content = { padding ->
        Column(Modifier.padding(padding)) {
            val errorMessage by viewModel.errorMessage.observeAsState("")
            // Until the LiveData holds a value, "Loading..." is shown; the model must set an empty
            // loading message before the form can appear.
            val loadingMessage by viewModel.loadingMessage.observeAsState("Loading...")
            if (errorMessage.isNotBlank()) {
                ErrorMessage(errorMessage)
            } else if (loadingMessage.isNotBlank()) {
                LoadingMessage(loadingMessage)
            } else {
                // When both messages are blank but no profile has arrived, the column stays empty.
                userProfile?.let { EditProfileView(it, viewModel, navController) }
            }
        }
    })
}

@Composable
fun EditProfileView(profile: UserProfile, viewModel: EditProfileViewModel, navController: NavHostController) {
    val context = LocalContext.current
    // Registered during composition so it survives recomposition; its callback receives the picker
    // result.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        result.data?.data?.let { viewModel.photoUriChosen(it, context) }
    }

    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        Column(Modifier
            .fillMaxWidth()
            .background(defaultBackground)
            .padding(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 40.dp)) {
            Column(Modifier
                .clickable {
                    // Opens the system picker for any image type; the chosen Uri comes back
                    // through photoPickerLauncher's callback.
                    val intent = Intent()
                        .setType("image/*")
                        .setAction(Intent.ACTION_PICK)
                    photoPickerLauncher.launch(intent)
                }
                .fillMaxWidth()
                ,verticalArrangement = Arrangement.spacedBy(4.dp)
                ,horizontalAlignment = Alignment.CenterHorizontally) {
                // The link label swaps to "Uploading..." while the model reports an upload in
                // progress.
                val uploadingPhoto by viewModel.uploadingPhoto.observeAsState(false)
                MyProfilePictureView(profile.profilePictureUrl)
                if (uploadingPhoto) {
                    Text("Uploading...", color = Color.Blue, fontSize = 12.sp, fontStyle = FontStyle.Italic)
                } else {
                    Text("Change Profile Photo", color = Color.Blue, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }

            Column(Modifier
                .padding(vertical = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White)
                .fillMaxWidth()) {
                Text("Answers will be displayed on your profile and used to customize your experience", color = Color.Gray, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp))
                Divider()
                FormField(profile.name ?: "", "Name", hideLabelIfValue = false, onClick = { navController.navigate("name") })
                Divider()
                FormField(profile.handle ?: "", "Username", profile.handleBadgeText, hideLabelIfValue = false, onClick = { navController.navigate("handle") })
                // Each selection row, with the divider before it, appears only when the profile
                // carries that selection.
                profile.glutenFreeReasonSelection?.let {
                    Divider()
                    // With hideLabelIfValue true, a chosen answer is shown alone, and the label
                    // shows only as placeholder text while display is empty.
                    FormField(it.display ?: "", it.label ?: "", it.badgeText, hideLabelIfValue = true, onClick = { navController.navigate("reason") })
                }
                profile.symptomaticSelection?.let {
                    Divider()
                    FormField(it.display ?: "", it.label ?: "", it.badgeText, hideLabelIfValue = true, onClick = { navController.navigate("symptomatic") })
                }
                profile.crossContaminationSelection?.let {
                    Divider()
                    FormField(it.display ?: "", it.label ?: "", it.badgeText, hideLabelIfValue = true, onClick = { navController.navigate("cc") })
                }
                profile.otherDietaryPreferencesSelection?.let {
                    Divider()
                    FormField(it.display ?: "", it.label ?: "", it.badgeText, hideLabelIfValue = false, onClick = { navController.navigate("otherDietaryPreferences") })
                }
            }

            Column(Modifier
                .padding(vertical = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White)
                .fillMaxWidth()) {
                FormField(profile.bio ?: "", "Bio", hideLabelIfValue = false, onClick = { navController.navigate("bio") })
                Divider()
                FormField(profile.website ?: "", "Website", hideLabelIfValue = false, onClick = { navController.navigate("website") })
            }

            Column(Modifier
                .padding(vertical = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White)
                .fillMaxWidth()) {
                Text("Kept private and not shared with any third parties", color = Color.Gray, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp))
                Divider()
                FormField(profile.email ?: "", "Email", hideLabelIfValue = false, onClick = { navController.navigate("email") })
                Divider()
                FormButton("Change Password", onClick = { viewModel.changePasswordTapped(context) })
                Divider()
                // Sign-out runs first, then the activity closes if the context is an Activity; any
                // other context leaves the screen open.
                FormButton("Sign Out", onClick = {
                    viewModel.signOutTapped(context)
                    (context as? Activity)?.finish()
                })
            }
        }
    }
}

/**
 * Renders one tappable row: the value, or the gray label as a placeholder when the value is empty,
 * plus an optional badge on the right.
 */
@Composable
fun FormField(value: String, label: String, badgeText: String? = null, hideLabelIfValue: Boolean = false, onClick: () -> Unit) {
    Row(Modifier
        .clickable {
            onClick()
        }
        .fillMaxWidth()
        .padding(
            horizontal = 6.dp,
            vertical = if (value.isEmpty() || hideLabelIfValue) 12.dp else 8.dp
        )
        ,horizontalArrangement = Arrangement.spacedBy(4.dp)
        , verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text take the remaining width, so the badge stays at the trailing
        // edge.
        Column(Modifier
            .weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (value.isEmpty()) {
                Text(label, color = Color.Gray)
            } else {
                // Long values such as a bio are cut at two lines.
                Text(value, maxLines = 2)
                if (!hideLabelIfValue) {
                    Text(label, color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
        }

        // With no badgeText, the row holds only the text column.
        badgeText?.let {
            Box(modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(badgeBackground)
                .padding(
                    horizontal = 8.dp,
                    vertical = 4.dp
                )
            ) {
                Text(it, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

@Composable
fun FormButton(label: String, onClick: () -> Unit) {
    // Padding after clickable keeps the whole padded area tappable.
    Column(Modifier
        .fillMaxWidth()
        .clickable {
            onClick()
        }
        .padding(horizontal = 6.dp, vertical = 12.dp)
    ) {
        Text(label)
    }
}

@Composable
fun MyProfilePictureView(profilePictureUrl: String?) {
    // A null URL falls back to the bundled user icon, drawn in the same 100dp circle with a darker
    // border.
    if (profilePictureUrl != null) {
        val context = LocalContext.current
        val imagePainter = rememberImagePainter(ImageRequest.Builder(context)
            .data("$profilePictureUrl=s460-c")
            .build())
        Image(
            painter = imagePainter,
            contentDescription = null,
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape)
                .border(2.dp, Color.Gray, CircleShape))
    } else {
        Icon(painter = painterResource(id = R.drawable.ic_user),
            contentDescription = null,
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape)
                .border(2.dp, Color.DarkGray, CircleShape)
                .padding(6.dp),
            tint = Color.DarkGray
        )
    }
}
