/*
 * Lists a post's tags in a plain list adapter and opens whatever a row names when it is tapped.
 * onViewCreated builds the adapter, then fetchTags loads the post's tags. render converts them
 * with postCommentTagTypes and keeps that list in types, which the tap handler indexes by row
 * number. The tap itself goes to onTagTapped, with this fragment doing the navigation.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.MyBaseAdapter
import com.zalvotix.fmgf.api.data.v4.discover.tags.PostTags
import com.zalvotix.fmgf.databinding.FragmentPostTagsBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The places, users, links and products a post is tagged with. A row opens what it names, as on
 * the comment tags screen.
 */
class PostTagsFragment : AbstractFragment() {

    private var binding: FragmentPostTagsBinding? = null

    /**
     * Empty until render runs.
     */
    private var types: List<PostCommentTagType> = emptyList()

    private lateinit var adapter: MyBaseAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPostTagsBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Tags")

        adapter = object : MyBaseAdapter(requireContext()) {
            override fun rowTapped(row: Int) {
                // getOrNull ignores rows past the end of types, such as taps before tags are
                // loaded.
                types.getOrNull(row)?.let { onTagTapped(it, this@PostTagsFragment) }
            }
        }
        binding?.postTagsList?.let {
            setListAdapter(it, adapter)
            fixUnclickableAfterScroll(it)
        }

        // A missing "post_id" reads as 0.
        fetchTags(requireArguments().getLong("post_id"))
    }

    private fun fetchTags(postId: Long) {
        adapter.showLoading(getString(R.string.loading))
        // With no API service the loading row stays; errors replace it in the list.
        apiV4Optional()?.fetchPostTags(postId)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({ tags -> render(tags) }) { error -> adapter.showError(error) }
    }

    /**
     * Rows are added in the order of types, so a row's position is its index there.
     */
    private fun render(tags: PostTags) {
        types = postCommentTagTypes(tags.links, tags.chains, tags.places, tags.collections, tags.products, tags.users)
        // Clears the loading row, or earlier rows, before adding the message or the tag rows.
        adapter.clearRows()
        if (types.isEmpty()) {
            // Uses the server's message if one was sent, otherwise "No tags".
            adapter.showMessage(tags.message ?: "No tags")
            return
        }
        types.forEach { type ->
            val view = when (type) {
                is PostCommentTagTypeLink ->
                    type.link.label?.let { adapter.getTitleTextViewNoIcon(it, type.link.url.toUrlDisplay()) }
                        ?: adapter.getTextView(type.link.url.toUrlDisplay())
                is PostCommentTagTypeUser -> adapter.getTitleTextViewNoIcon(type.user.name, type.user.label)
                is PostCommentTagTypeChain -> adapter.getTextView(type.chain.label)
                is PostCommentTagTypePlace -> adapter.getTextView(type.place.label)
                is PostCommentTagTypePlaceCollection -> adapter.getTitleTextViewNoIcon(type.collection.label, "Collection")
                is PostCommentTagTypeProduct -> adapter.getTitleTextViewNoIcon(type.product.name, type.product.brand)
            }
            adapter.addRow(view)
        }
        // A single refresh after all rows are added.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // The binding is released in onDestroy.
        binding = null
        super.onDestroy()
    }

    companion object {
        fun newInstance(postId: Long) =
            PostTagsFragment().apply {
                // "post_id" must match the key read in onViewCreated.
                arguments = bundleOf("post_id" to postId)
            }
    }
}
