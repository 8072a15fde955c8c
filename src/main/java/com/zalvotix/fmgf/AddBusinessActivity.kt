package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalvotix.fmgf.context.NewLocalBusinessContext
import com.zalvotix.fmgf.databinding.ActivityAddBusinessBinding
import com.zalvotix.fmgf.fragments.AddBusinessNameStepFragment
import com.zalvotix.fmgf.views.SavedLocalReviewNewBusiness

/**
 * Hosts the add-a-place steps, starting with the name step. Each step pushes the next one on the
 * back stack, so Back returns to the previous step.
 *
 * Results for MainActivity: ADD_BUSINESS_EXISTS with ADD_BUSINESS_BUSINESS_ID when the place is
 * listed (an existing one tapped, or the new one just added with its review); RESULT_OK from
 * success().
 */
class AddBusinessActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context, newBusiness: NewLocalBusinessContext): Intent {
            val intent = Intent(context, AddBusinessActivity::class.java)
            intent.putExtra("add_business_context", newBusiness)
            return intent
        }
    }

    private lateinit var binding: ActivityAddBusinessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddBusinessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After a configuration change the fragment manager restores the steps itself.
        if (savedInstanceState == null) {
            val newBusiness = intent.getSerializableExtra("add_business_context") as NewLocalBusinessContext
            supportFragmentManager.beginTransaction()
                .replace(R.id.add_business_activity_content, AddBusinessNameStepFragment.newInstance(newBusiness))
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * The place is already listed: MainActivity opens its details.
     */
    fun tappedExistingBusiness(businessId: Long) {
        finishWithBusiness(businessId)
    }

    fun success() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun finishWithBusiness(businessId: Long) {
        val data = Intent()
        data.putExtra(ADD_BUSINESS_BUSINESS_ID, businessId)
        setResult(ADD_BUSINESS_EXISTS, data)
        finish()
    }

    /**
     * The review of the new place (the last step) returns the id of the place it created.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val saved = data?.getSerializableExtra("edit_business_review") as? SavedLocalReviewNewBusiness
        if (resultCode == Activity.RESULT_OK && saved != null) {
            finishWithBusiness(saved.businessId)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
