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

class EditProfileComposeActivity : ComponentActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)


    val context = this
    val api = APIServiceV4.Factory.create(context)
    val service = APIService.Factory.create(context)
    val uc = UserContext(context)
    val su = uc.getSignedInUser()
    // Without a signed-in user the screen closes before any content is set; return stops onCreate
    // here.
    if (su == null) {
      finish()
      return
    }
    setContent {
      FmgfTheme {
        // A surface container using the 'background' color from the theme
        Surface(color = MaterialTheme.colors.background) {
          val factory = MyEditProfileViewModelFactory(api, service, su)
          // viewModel() keeps one model per owner, so the factory only runs when none exists yet,
          // and the model survives recomposition and configuration changes.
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
