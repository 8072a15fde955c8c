package com.zalvotix.fmgf.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

class AddToCollectionActivity : ComponentActivity() {

    private var businessId: Long? = null
    var viewModel: AddToCollectionViewModel? = null

    companion object {

        fun newIntent(context: Context, businessId: Long): Intent {
            val intent = Intent(context, AddToCollectionActivity::class.java)
            intent.putExtra("business_id", businessId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = APIService.create(this)
        // A missing extra yields -1, which is still passed on as the business id.
        val businessId = intent.getLongExtra("business_id", -1)
        this.businessId = businessId

        setContent {
            FmgfTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // The factory ignores the requested class and always builds
                    // AddToCollectionViewModel; the unchecked cast holds only for that type.
                    val factory = MyAddToCollectionViewModelFactory(businessId, api)
                    val vm = viewModel<AddToCollectionViewModel>(factory = factory)
                    // Kept so onActivityResult can reach the ViewModel; it stays null until the
                    // content first composes, and results arriving before that are dropped.
                    viewModel = vm
                    AddToCollectionView(vm)
                }
            }
        }
    }

    internal class MyAddToCollectionViewModelFactory(
        private val businessId: Long,
        private val api: APIService
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddToCollectionViewModel(businessId, api) as T
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // These request codes must match the ones AddToCollectionViewModel passes to
        // startActivityForResult (234536 for a new collection, 56644 for notes).
        if (234536 == requestCode && Activity.RESULT_OK == resultCode) {
            viewModel?.onCollectionAdded()
        } else if (56644 == requestCode && Activity.RESULT_OK == resultCode) {
            (data?.getSerializableExtra("notes") as? BookmarkNotes)?.let {
                viewModel?.onNotesUpdated(it)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
