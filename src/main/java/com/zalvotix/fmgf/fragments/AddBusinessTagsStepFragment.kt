/*
 * Shows a checklist of tags read from the local database, lets the user tick some, appends the
 * ticked ids and names to the shared add-business context and then moves on. The fragment is used
 * twice in a row: the primary step opens a secondary step with the same context object, and the
 * secondary step opens the review step. Tags are loaded on an IO thread into displayTags and then
 * handed to the adapter on the main thread. getTagNames looks up names in that same list, so it
 * can only name tags that have already been loaded.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.TagCheckboxRecyclerViewAdapter
import com.zalvotix.fmgf.context.AddBusinessContext
import com.zalvotix.fmgf.domain.DisplayTag
import com.zalvotix.fmgf.views.MyRecyclerView

class AddBusinessTagsStepFragment : AbstractAddBusinessFragment() {

  companion object {
    fun newInstance(context: AddBusinessContext,
                    primary: Boolean): AddBusinessTagsStepFragment {
      val fragment = AddBusinessTagsStepFragment()
      val args = Bundle()
      // These argument keys must match the keys read back in onViewCreated.
      args.putSerializable("add_business_context", context)
      args.putBoolean("add_business_tags_step_primary", primary)
      fragment.arguments = args
      return fragment
    }
  }

  private lateinit var addBusinessContext: AddBusinessContext
  /**
   * Defaults to true, the same default used when the argument is read, so a missing flag is
   * treated as the primary step.
   */
  private var primary = true

  private var displayTags = mutableListOf<DisplayTag>()
  private lateinit var adapter: TagCheckboxRecyclerViewAdapter

  /**
   * Ids with no matching loaded tag are skipped, so the result can be smaller than the input; for
   * ids {3, 7} with only tag 3 loaded, one name is returned.
   */
  private fun getTagNames(ids: Collection<Long>): Set<String> {
    val names = mutableSetOf<String>()
    // If two tags share an id, associateBy keeps the later one.
    val displayTagsMap = displayTags.associateBy { it.id }
    ids.forEach { id ->
      val name = displayTagsMap[id]?.name
      if (name != null) {
        names.add(name)
      }
    }
    return names
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_add_business_tags,
        container,
        false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setActionBarTitle(R.string.action_bar_title_add_business)
    adapter = TagCheckboxRecyclerViewAdapter(activity)
    val recyclerView = view.findViewById<MyRecyclerView>(R.id.myRecyclerView)
    recyclerView.adapter = adapter
    addBusinessContext = requireArguments().getSerializable(
        "add_business_context") as AddBusinessContext
    primary = requireArguments().getBoolean("add_business_tags_step_primary", true)
    view.findViewById<TextView>(R.id.add_business_tags_description)
        .setText(if (primary) R.string.add_business_tags_primary_description
        else R.string.add_business_tags_secondary_description)
    view.findViewById<Button>(R.id.add_business_tags_step_next_button)
        .setOnClickListener {
      val checkedIds = adapter.checked
      // Appends rather than replaces, so after both steps the context holds the primary picks
      // followed by the secondary picks.
      addBusinessContext.tagIds.addAll(checkedIds)
      addBusinessContext.tagNames.addAll(
          getTagNames(checkedIds))
      // The primary step leads to a secondary tag step carrying the same context; the secondary
      // step leads to review.
      val newFragment: AbstractAddBusinessFragment = if (primary) {
        AddBusinessTagsStepFragment.newInstance(addBusinessContext, false)
      } else {
        AddBusinessReviewStepFragment.newInstance(addBusinessContext)
      }
      this.switchFragment(newFragment)
    }
    // subscribeOn moves the database query to the IO scheduler and observeOn delivers completion
    // on the main thread, where the adapter is updated. If getDatabase returns null, displayTags
    // is left unchanged.
    Observable.fromCallable {
      val db = MyApplication.getDatabase()
      if (db != null) {
        val dao = db.displayTagDAO()
        // Clearing first stops entries from piling up if the view is created again.
        displayTags.clear()
        if (primary) {
          displayTags.addAll(dao.includeInSuggestPrimary())
        } else {
          displayTags.addAll(dao.includeInSuggestSecondary())
        }
      }
    }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe({
          this.adapter.updateResults(displayTags)
        }, {
        })
  }

}
