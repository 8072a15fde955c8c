package com.zalvotix.fmgf.views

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

class AddCollectionComposeActivity : ComponentActivity() {

    companion object {
        fun newIntent(context: Context, type: AddCollectionType): Intent {
            val i = Intent(context, AddCollectionComposeActivity::class.java)
            i.putExtra("type", type)
            return i
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = APIService.create(this)
        // Assumes the intent came from newIntent. If the "type" extra is missing, the null value
        // fails this non-null cast and onCreate throws.
        val type = intent.getSerializableExtra("type") as AddCollectionType
        setContent {
            FmgfTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // The factory only runs when no AddCollectionViewModel exists yet for this
                    // activity. After a configuration change, the retained instance keeps its
                    // original type and api, and the new ones are ignored.
                    val viewModel: AddCollectionViewModel = viewModel(
                        factory = AddCollectionViewModelFactory(
                            type = type,
                            api = api
                        )
                    )
                    AddCollectionView(viewModel = viewModel)
                }
            }
        }
    }

    private class AddCollectionViewModelFactory(private val type: AddCollectionType, private val api: APIService): ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds AddCollectionViewModel, so this factory only suits
         * requests for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddCollectionViewModel(
                type = type,
                api = api
            ) as T
        }
    }
}
