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
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

class BookmarkNotesComposeActivity : ComponentActivity() {
    companion object {
        fun newIntent(context: Context, notes: BookmarkNotes): Intent {
            val intent = Intent(context, BookmarkNotesComposeActivity::class.java)
            intent.putExtra("notes", notes)
            return intent
        }
    }

    private class BookmarkNotesViewModelFactory(private val notes: BookmarkNotes, private val api: APIServiceV4) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns BookmarkNotesViewModel whatever modelClass asks for; the only request here
            // is for that type.
            return BookmarkNotesViewModel(notes, api) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val api = APIServiceV4.create(this)

        // The cast throws if the "notes" extra is absent, so start this activity only through
        // newIntent, which writes that key.
        val notes = intent.getSerializableExtra("notes") as BookmarkNotes

        setContent {
            FmgfTheme {
                // A surface container using the 'background' color from the theme
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    val factory = BookmarkNotesViewModelFactory(notes, api)
                    // viewModel() reuses the ViewModel this activity already holds, so the factory
                    // runs once; recompositions and configuration changes keep the first notes.
                    val bookmarkNotesViewModel:BookmarkNotesViewModel = viewModel(factory = factory)
                    
                    BookmarkNotesView(bookmarkNotesViewModel)
                }
            }
        }
    }
}
