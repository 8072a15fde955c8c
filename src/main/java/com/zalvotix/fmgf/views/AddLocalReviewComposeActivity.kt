package com.zalvotix.fmgf.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.LocalReviewDestination
import com.zalvotix.fmgf.domain.SignedInUser
import com.zalvotix.fmgf.viewmodels.LocalReviewGlutenFreeMenuRating
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed

/**
 * Adds or edits the signed-in user's review of a place. The result (RESULT_OK) carries the saved
 * review under "edit_business_review".
 */
class AddLocalReviewComposeActivity : ComponentActivity() {

    companion object {
        fun newIntent(context: Context, user: SignedInUser, destination: LocalReviewDestination): Intent {
            val i = Intent(context, AddLocalReviewComposeActivity::class.java)
            i.putExtra("user", user)
            i.putExtra("destination", destination)
            return i
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = APIServiceV4.create(this)
        val destination = intent.getSerializableExtra("destination") as LocalReviewDestination
        setContent {
            FmgfTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    val viewModel: AddLocalReviewViewModel = viewModel(
                        factory = AddLocalReviewViewModelFactory(destination, api)
                    )
                    // Observed here, so a review saved during a recreation closes this activity.
                    viewModel.saved.observeAsState().value?.let { saved ->
                        LaunchedEffect(saved) { onSaved(saved) }
                    }
                    AddLocalReviewView(viewModel = viewModel, onClose = { finish() })
                }
            }
        }
    }

    private fun onSaved(saved: SavedLocalReview) {
        val data = Intent()
        data.putExtra("edit_business_review", saved)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private class AddLocalReviewViewModelFactory(
        private val destination: LocalReviewDestination,
        private val api: APIServiceV4,
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddLocalReviewViewModel(destination, api) as T
        }
    }
}

private val horizontalPadding = 16.dp

@Composable
internal fun AddLocalReviewView(viewModel: AddLocalReviewViewModel, onClose: () -> Unit) {
    val scaffoldState = rememberScaffoldState()
    val showingComment by viewModel.showingComment.observeAsState(true)
    val loadingMessage by viewModel.loadingMessage.observeAsState("")
    val errorMessage by viewModel.errorMessage.observeAsState("")

    // The second page (details) goes back to the first page (comment) before leaving the screen.
    BackHandler(enabled = !showingComment) {
        viewModel.onBackPressed()
    }

    ReviewAlertMessage(viewModel)

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(viewModel.visibleEstablishmentName, fontSize = 18.sp)
                        if (viewModel.visibleEstablishmentAddress.isNotBlank()) {
                            Text(viewModel.visibleEstablishmentAddress, fontSize = 12.sp)
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = {
                        if (!viewModel.onBackPressed()) {
                            onClose()
                        }
                    }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        floatingActionButton = {
            if (errorMessage.isBlank()) {
                ExtendedFloatingActionButton(
                    text = { Text(if (showingComment) "Next" else "Save") },
                    onClick = {
                        // Ignored while loading or saving.
                        if (loadingMessage.isBlank()) {
                            viewModel.submitButtonTapped()
                        }
                    },
                    icon = {
                        when {
                            loadingMessage.isNotBlank() -> CircularProgressIndicator(color = Color.White)
                            showingComment -> Icon(Icons.Filled.ArrowForward, contentDescription = null)
                            else -> Icon(Icons.Filled.Check, contentDescription = null)
                        }
                    },
                    backgroundColor = primaryRed
                )
            }
        },
        floatingActionButtonPosition = FabPosition.End,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(innerPadding)
                .background(defaultBackground)
        ) {
            when {
                errorMessage.isNotBlank() -> ErrorMessage(message = errorMessage)
                loadingMessage.isNotBlank() -> LoadingMessage(message = loadingMessage)
                showingComment -> CommentPage(viewModel)
                else -> DetailsPage(viewModel)
            }
        }
    }
}

@Composable
private fun ReviewAlertMessage(viewModel: AddLocalReviewViewModel) {
    val alertMessage by viewModel.alertMessage.observeAsState("")
    if (alertMessage.isNotBlank()) {
        AlertDialog(
            onDismissRequest = { viewModel.alertMessage.value = "" },
            confirmButton = {
                Button(onClick = { viewModel.alertMessage.value = "" }) { Text("OK") }
            },
            text = { Text(alertMessage) }
        )
    }
}

/**
 * First page: the ratings and the comment.
 */
@Composable
private fun CommentPage(viewModel: AddLocalReviewViewModel) {
    val overallRating by viewModel.overallRating.observeAsState(3)
    val safetyRating by viewModel.safetyRating.observeAsState(0)
    val tasteRating by viewModel.tasteRating.observeAsState(0)
    val varietyRating by viewModel.varietyRating.observeAsState(0)
    val comment by viewModel.comment.observeAsState("")
    val commentSuggestsClosed by viewModel.commentSuggestsClosed.observeAsState(false)
    val reportButtonEnabled by viewModel.reportButtonEnabled.observeAsState(true)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = horizontalPadding, top = 16.dp, end = horizontalPadding, bottom = 100.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        ReviewSection {
            RatingRow("Safety", safetyRating) { viewModel.onSafetyRatingChanged(it) }
            Divider()
            RatingRow("Taste", tasteRating) { viewModel.onTasteRatingChanged(it) }
            Divider()
            RatingRow("Variety", varietyRating) { viewModel.onVarietyRatingChanged(it) }
            Divider()
            RatingRow("Overall", overallRating) { viewModel.onOverallRatingChanged(it) }
        }

        TextField(
            value = comment,
            onValueChange = { viewModel.onCommentUpdated(it) },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 160.dp),
            label = { Text("Your review") },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.White
            )
        )

        // Shown only for places already listed, when the comment reads like the place has closed.
        if (commentSuggestsClosed) {
            ReviewSection {
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text("Has this place closed?", fontWeight = FontWeight.Bold)
                    Text(
                        "Let us know and we will check and update the listing.",
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                    Button(
                        onClick = { viewModel.reportClosed() },
                        enabled = reportButtonEnabled
                    ) {
                        Text("Report as Closed")
                    }
                }
            }
        }
    }
}

/**
 * Second page: yes/no/unsure answers, menu items, the menu rating and the price.
 */
@Composable
private fun DetailsPage(viewModel: AddLocalReviewViewModel) {
    val safetyRating by viewModel.safetyRating.observeAsState(0)
    val dedicatedGF by viewModel.dedicatedGFPicker.observeAsState(YesNo.NO)
    val featuredSafetyFeature by viewModel.featuredSafetyFeature.observeAsState(null)
    val safetyFeatures by viewModel.safetyFeatures.observeAsState(listOf())
    val showingSafetyFeatures by viewModel.showingSafetyFeatures.observeAsState(false)
    val featuredOtherCharacteristic by viewModel.featuredOtherCharacteristic.observeAsState(null)
    val otherCharacteristics by viewModel.otherCharacteristics.observeAsState(listOf())
    val showingOtherCharacteristics by viewModel.showingOtherCharacteristics.observeAsState(false)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = horizontalPadding, top = 16.dp, end = horizontalPadding, bottom = 100.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The same condition under which the answer is sent with the review.
        if (safetyRating == 5 || viewModel.dedicatedGFOriginalValue || viewModel.establishmentIsDedicatedGlutenFree) {
            ReviewSection {
                LabeledRow("Is everything gluten-free here?") {
                    SegmentedControl(
                        labels = listOf("Yes", "No"),
                        selectedIndex = if (dedicatedGF == YesNo.YES) 0 else 1,
                        onSelected = { index ->
                            viewModel.onDedicatedFoodPickerUpdated(if (index == 0) YesNo.YES else YesNo.NO)
                        }
                    )
                }
            }
        }

        if (featuredSafetyFeature != null || safetyFeatures.isNotEmpty()) {
            SectionTitle("Safety")
            ReviewSection {
                featuredSafetyFeature?.let { option ->
                    YesNoUnsureRow(option) { viewModel.onFeaturedSafetyFeatureUpdated(it) }
                }
                if (safetyFeatures.isNotEmpty()) {
                    if (showingSafetyFeatures) {
                        safetyFeatures.forEachIndexed { index, option ->
                            Divider()
                            YesNoUnsureRow(option, YesNoPickerUpdateHandler(viewModel::onSafetyFeatureUpdated, index))
                        }
                        Divider()
                        ToggleRow("Show fewer") { viewModel.hideSafetyFeatures() }
                    } else {
                        Divider()
                        ToggleRow("More safety questions", YesNoPickerShowAction(viewModel::showSafetyFeatures))
                    }
                }
            }
        }

        if (featuredOtherCharacteristic != null || otherCharacteristics.isNotEmpty()) {
            SectionTitle("About the food")
            ReviewSection {
                featuredOtherCharacteristic?.let { option ->
                    YesNoUnsureRow(option) { viewModel.onFeaturedOtherCharacteristicUpdated(it) }
                }
                if (otherCharacteristics.isNotEmpty()) {
                    if (showingOtherCharacteristics) {
                        otherCharacteristics.forEachIndexed { index, option ->
                            Divider()
                            YesNoUnsureRow(option, YesNoPickerUpdateHandler(viewModel::onOtherCharacteristicUpdated, index))
                        }
                        Divider()
                        ToggleRow("Show fewer") { viewModel.hideOtherCharacteristics() }
                    } else {
                        Divider()
                        ToggleRow("More questions", YesNoPickerShowAction(viewModel::showOtherCharacteristics))
                    }
                }
            }
        }

        MenuItems(viewModel)

        SectionTitle("Menu and price")
        ReviewSection {
            MenuRatingPicker(viewModel)
            Divider()
            PriceRatingPicker(viewModel)
        }
    }
}

@Composable
private fun MenuItems(viewModel: AddLocalReviewViewModel) {
    val menuItemCandidates by viewModel.menuItemCandidates.observeAsState(listOf())
    val showingMenuItems by viewModel.showingMenuItems.observeAsState(false)
    if (menuItemCandidates.isEmpty()) {
        return
    }

    SectionTitle("Menu items")
    ReviewSection {
        if (showingMenuItems) {
            val query = remember { mutableStateOf("") }
            TextField(
                value = query.value,
                onValueChange = SearchableQueryChangeHandler(query),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Search menu items") },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.White
                )
            )
            val search = query.value.trim().lowercase()
            // Rows keep their index in the whole list, so an answer updates the right item while
            // a search is active.
            menuItemCandidates.forEachIndexed { index, option ->
                val matches = search.isEmpty()
                        || option.label.lowercase().contains(search)
                        || option.searchMatches.any { it.lowercase().contains(search) }
                if (matches) {
                    Divider()
                    YesNoUnsureRow(option, SearchablePickerUpdateHandler(viewModel::onMenuItemCandidateUpdated, index))
                }
            }
            Divider()
            ToggleRow("Done") { viewModel.hideMenuItems() }
        } else {
            // The answered items come first after sorting, so they are the ones previewed here.
            menuItemCandidates
                .filter { it.selection != YesNoUnsure.UNSURE }
                .forEach { option ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(option.label, fontSize = 14.sp, modifier = Modifier.weight(1f))
                        Text(option.selection.display, fontSize = 14.sp, color = Color.Gray)
                    }
                    Divider()
                }
            ToggleRow("Which menu items did you have?", SearchablePickerShowAction(viewModel::showMenuItems))
        }
    }
}

@Composable
private fun MenuRatingPicker(viewModel: AddLocalReviewViewModel) {
    val menuRating by viewModel.menuRating.observeAsState(LocalReviewGlutenFreeMenuRating.DID_NOT_ASK)
    val showDropdown = remember { ShowDropdownStateInitializer() }
    LabeledRow("Gluten-free menu") {
        Box {
            Row(
                modifier = Modifier.clickable { showDropdown.value = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(menuRatingLabel(menuRating), fontSize = 14.sp)
                Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
            }
            DropdownMenu(
                expanded = showDropdown.value,
                onDismissRequest = { showDropdown.value = false }
            ) {
                LocalReviewGlutenFreeMenuRating.values().forEach { item ->
                    DropdownMenuItem(onClick = MenuRatingSelectAction(viewModel, item, showDropdown)) {
                        Text(menuRatingLabel(item))
                    }
                }
            }
        }
    }
}

/**
 * "DID_NOT_ASK" reads as "Did not ask".
 */
private fun menuRatingLabel(rating: LocalReviewGlutenFreeMenuRating): String =
    rating.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

@Composable
private fun PriceRatingPicker(viewModel: AddLocalReviewViewModel) {
    val priceRating by viewModel.priceRating.observeAsState(null)
    val priceRatingOptions by viewModel.priceRatingOptions.observeAsState(listOf())
    val showDropdown = remember { ShowDropdownStateInitializer() }
    LabeledRow("Price") {
        Box {
            Row(
                modifier = Modifier.clickable { showDropdown.value = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(priceRating?.let { priceLabel(it) } ?: "", fontSize = 14.sp)
                Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
            }
            DropdownMenu(
                expanded = showDropdown.value,
                onDismissRequest = { showDropdown.value = false }
            ) {
                priceRatingOptions.forEach { option ->
                    DropdownMenuItem(onClick = {
                        viewModel.onPriceRatingUpdated(option)
                        showDropdown.value = false
                    }) {
                        Text(priceLabel(option))
                    }
                }
            }
        }
    }
}

private fun priceLabel(option: PriceRatingOption): String =
    if (option.label.isBlank()) option.symbol else "${option.symbol} ${option.label}"

@Composable
private fun SectionTitle(title: String) {
    Text(
        title,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(top = 8.dp)
    )
}

@Composable
private fun ReviewSection(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(Color.White)
    ) {
        content()
    }
}

@Composable
private fun LabeledRow(label: String, content: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(label, fontSize = 14.sp, modifier = Modifier.weight(1f))
        content()
    }
}

@Composable
private fun ToggleRow(label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(label, color = primaryRed)
    }
}

/**
 * One to five stars; tapping a star sets the rating to its position. A rating of 0 shows no
 * filled star.
 */
@Composable
private fun RatingRow(label: String, rating: Int, onChanged: (Int) -> Unit) {
    LabeledRow(label) {
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            for (star in 1..5) {
                Icon(
                    Icons.Filled.Star,
                    contentDescription = "$label $star",
                    tint = if (star <= rating) primaryRed else Color.LightGray,
                    modifier = Modifier
                        .size(32.dp)
                        .clickable { onChanged(star) }
                )
            }
        }
    }
}

@Composable
private fun YesNoUnsureRow(option: YesNoUnsureSegmentedOption, onUpdated: (YesNoUnsure) -> Unit) {
    val options = YesNoUnsure.values().toList()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(option.label, fontSize = 14.sp)
        SegmentedControl(
            labels = options.map { it.display },
            selectedIndex = options.indexOf(option.selection),
            onSelected = { onUpdated(options[it]) }
        )
    }
}

@Composable
private fun SegmentedControl(labels: List<String>, selectedIndex: Int, onSelected: (Int) -> Unit) {
    val shape = RoundedCornerShape(4.dp)
    Row(
        modifier = Modifier
            .clip(shape)
            .border(1.dp, Color.Gray, shape)
    ) {
        labels.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            Text(
                label,
                fontSize = 14.sp,
                color = if (selected) Color.White else Color.DarkGray,
                modifier = Modifier
                    .clickable { onSelected(index) }
                    .background(if (selected) primaryRed else Color.White)
                    .padding(horizontal = 14.dp, vertical = 6.dp)
            )
        }
    }
}
