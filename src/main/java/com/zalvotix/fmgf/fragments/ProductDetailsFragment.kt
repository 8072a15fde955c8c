/*
 * Shows one product. onViewCreated sets up a plain list adapter with a loading row and fetches the
 * product by the "product_id" argument. render then replaces the rows with a title row and one row
 * per labeled message. The action bar reads "Product" until the product arrives, then shows its
 * name.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.MyBaseAdapter
import com.zalvotix.fmgf.api.data.v4.products.ProductDetails
import com.zalvotix.fmgf.databinding.FragmentProductDetailsBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A product named in a tag: its name and brand, then the server's labeled notes about it.
 */
class ProductDetailsFragment : AbstractFragment() {

    private var binding: FragmentProductDetailsBinding? = null

    private lateinit var adapter: MyBaseAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProductDetailsBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Product")

        adapter = object : MyBaseAdapter(requireContext()) {}
        binding?.productDetailsList?.let { setListAdapter(it, adapter) }

        adapter.showLoading(getString(R.string.loading))
        // With no API service nothing is requested and the loading row stays; errors are shown in
        // the list.
        apiV4Optional()?.fetchProduct(requireArguments().getLong("product_id"))
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({ product -> render(product) }) { error -> adapter.showError(error) }
    }

    private fun render(product: ProductDetails) {
        setActionBarTitle(product.name)
        // Removes the loading row before the product rows go in.
        adapter.clearRows()
        adapter.addRow(adapter.getTitleTextViewNoIcon(product.name, product.brand))
        // Null messages leave just the title row. Otherwise each message follows a separator: two
        // messages, the first labeled, give title, separator, label-over-message row, separator,
        // plain message row.
        product.messages?.forEach { labeledMessage ->
            adapter.addSectionSeparator()
            // A message without a label is shown as plain text.
            labeledMessage.label?.let { label ->
                adapter.addRow(adapter.getTitleTextViewNoIcon(label, labeledMessage.message))
            } ?: adapter.addRow(adapter.getTextView(labeledMessage.message))
        }
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // The binding is released in onDestroy.
        binding = null
        super.onDestroy()
    }

    companion object {
        fun newInstance(productId: Long) =
            ProductDetailsFragment().apply {
                // "product_id" must match the key read in onViewCreated.
                arguments = bundleOf("product_id" to productId)
            }
    }
}
