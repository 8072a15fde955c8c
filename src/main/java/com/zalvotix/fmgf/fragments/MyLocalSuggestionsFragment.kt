/*
 * Shows the list of places the user has submitted, as a fragment whose view is a Compose tree.
 * onCreateView builds the API service, sets the action bar title and reads the navigation handler
 * that newInstance stored in the arguments. It then gets a MyLocalSuggestionsViewModel through its
 * factory. MyLocalSuggestionsView watches the model's error and loading LiveData and draws the
 * list only when both are blank. Tapping a row that has an establishment id asks the handler to
 * open the business details screen.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.v4.local.SuggestionRef
import com.zalvotix.fmgf.util.DateFormatter
import com.zalvotix.fmgf.views.ErrorMessage
import com.zalvotix.fmgf.views.LoadingMessage
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import java.util.Date

class MyLocalSuggestionsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new service is built on each view creation, but viewModel() uses the factory only when
        // no model exists yet in the store owner. When the model already exists, this api goes
        // unused.
        val api = APIServiceV4.Factory.create(requireContext())
        setTitle()
        // requireArguments throws if the fragment was created without arguments, so create it
        // through newInstance. The safe cast yields null for a missing or mismatched value, and
        // with a null handler, row taps do nothing.
        val handler = requireArguments().getSerializable("nav_handler") as? MoreNavHandler

        return ComposeView(requireContext()).apply {
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        val model: MyLocalSuggestionsViewModel =
                            viewModel(factory = MyLocalSuggestionsViewModelFactory(api))
                        MyLocalSuggestionsView(model, handler)
                    }
                }
            }
        }
    }

    private fun setTitle() {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle("Added by Me")
    }

    companion object {
        /**
         * The handler goes in under the same "nav_handler" key that onCreateView reads back.
         * putSerializable requires MoreNavHandler to be Serializable.
         */
        fun newInstance(navHandler: MoreNavHandler): MyLocalSuggestionsFragment {
            val bundle = Bundle()
            bundle.putSerializable(
                "nav_handler",
                navHandler,
            )

            val fragment = MyLocalSuggestionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

private const val NAV_HANDLER = "nav_handler"

@Composable
fun MyLocalSuggestionsView(viewModel: MyLocalSuggestionsViewModel, handler: MoreNavHandler?) {
    Column(modifier = Modifier.fillMaxHeight().background(defaultBackground)) {
        // The initial values only cover composition before each LiveData's current value arrives.
        val error = viewModel.errorMessage.observeAsState("")
        val loading = viewModel.loadingMessage.observeAsState("Loading...")
        // Error is checked first, so any error text replaces both the loading message and the
        // list. This includes the model's message for an empty result.
        if (error.value.isNotBlank()) {
            ErrorMessage(message = error.value)
        } else if (loading.value.isNotBlank()) {
            LoadingMessage(message = loading.value)
        } else {
            SuggestionsList(viewModel, handler)
        }
    }
}

@Composable
private fun SuggestionsList(viewModel: MyLocalSuggestionsViewModel, handler: MoreNavHandler?) {
    // The results start as null in the model, hence the empty-list fallback here and orEmpty
    // below.
    val results = viewModel.results.observeAsState(emptyList())
    // One timestamp is taken per composition and shared by every row, so all relative dates are
    // measured from the same moment.
    val date = Date()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // Padding is left 16, top 22, right 16 and bottom 40 dp.
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp, 22.dp, 16.dp, 40.dp)) {
            Column(
                modifier = Modifier
                    .padding(0.dp, 16.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .fillMaxWidth()
            ) {
                results.value.orEmpty().forEachIndexed { index, ref ->
                    RowView(ref, handler, date)
                    // A divider goes between rows, not after the last one. With 3 results, only
                    // indices 0 and 1 are followed by a divider.
                    if (index < (results.value.orEmpty().size - 1)) {
                        Divider()
                    }
                }
            }
        }
    }
}


@Composable
private fun RowView(ref: SuggestionRef, handler: MoreNavHandler?, date: Date) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { ref.establishmentId?.let { handler?.pushBusinessDetailsFragment(it) } }
            .padding(6.dp, 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        Text(ref.name, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(
            ref.address,
            fontSize = 14.sp,
            color = Color.Gray,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(ref.status, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        // Notes are drawn only when they are non-null and contain non-whitespace text. The check
        // is what makes the non-null assertion on the next line hold.
        if (!ref.notes.isNullOrBlank()) {
            Text(ref.notes!!, fontSize = 14.sp, color = Color.Gray, fontStyle = FontStyle.Italic)
        }
        // The date line is left out entirely when the formatter returns null or blank text.
        DateFormatter.relativelyFormatted(ref.createdAt, date).let {
            if (!it.isNullOrBlank()) {
                Text(it, color = Color.Gray, fontSize = 12.sp)
            }
        }
    }

}

@Composable
@Preview
fun SuggestionsPreview() {
    // Preview data covers one row with notes and one without. The preview passes a null handler,
    // so rows are not clickable in effect.
    val items = listOf(
        SuggestionRef(
            1, null,
            "Alex's Place",
            "123 Avenue Ricardo Pepi, Austin, TX 78704",
            "ACCEPTED",
            "dees notes",
            0
        ),
        SuggestionRef(
            2, null,
            "Sam's Shack",
            "123 Main St",
            "ACCEPTED",
            null,
            10232340
        )
    )
    val date = Date()
    Column(
        modifier = Modifier
            .padding(0.dp, 16.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color.White)
            .fillMaxWidth()
    ) {
        items.forEachIndexed { index, ref ->
            RowView(ref, null, date)
            if (index < (items.size - 1)) {
                Divider()
            }
        }
    }
}
