/*
 * Runs the More tab: a sectioned list whose rows open other screens, plus the navigation callbacks
 * those screens use. MoreAdapter records which action each row stands for as rows are added, then
 * looks the action up when a row is tapped. The fragment hands itself to the screens it opens as
 * their MoreNavHandler, through their newInstance or the "nav_handler" argument. When those
 * screens call back, the details screen is pushed from this fragment. Showing the tab also clears
 * the More badge on MainActivity.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.adapters.MyBaseAdapter
import com.zalvotix.fmgf.databinding.FragmentMoreBinding

/**
 * The More tab: a list of the screens reached from it. It is also the MoreNavHandler of the
 * screens it opens (and of those MainActivity pushes on this tab), so their rows open business
 * and airport details on this tab.
 */
class MoreFragment : AbstractFragment(), MoreNavHandler {

    @Transient private var binding: FragmentMoreBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMoreBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("More")

        // The badge counts what waits on this tab, so it goes once the tab is seen.
        (activity as? MainActivity)?.clearMoreBadge()

        // The adapter fills its rows in its init block, so the list is complete when attached.
        binding?.moreList?.let { setListAdapter(it, MoreAdapter(requireContext())) }
    }

    override fun pushBusinessDetailsFragment(id: Long) {
        switchFragment(BusinessDetailsFragment.newInstance(id))
    }

    override fun pushAirportDetailsFragment(id: Long) {
        // Airport details also get this fragment, so they can call back into it.
        switchFragment(AirportDetailsFragment.newInstance(id, this))
    }

    private fun openVenues() {
        // VenuesFragment reads its handler from the arguments.
        val fragment = VenuesFragment()
        // Qualified this is needed because inside apply the receiver is the Bundle.
        fragment.arguments = Bundle().apply { putSerializable("nav_handler", this@MoreFragment) }
        switchFragment(fragment)
    }

    override fun onDestroy() {
        // The binding is released in onDestroy.
        binding = null
        super.onDestroy()
    }

    private enum class MoreAction {
        COMMUNITY,
        NOTIFICATIONS,
        CHAINS,
        AIRPORTS,
        SCHOOLS,
        VENUES,
        SETTINGS
    }

    private inner class MoreAdapter(context: Context) : MyBaseAdapter(context) {
        /**
         * Maps a row position to its action; rows added without an action have no entry.
         */
        private val actions = HashMap<Int, MoreAction>()

        init {
            addSectionHeader("Community")
            addAction("Community", MoreAction.COMMUNITY)
            addAction("Notifications", MoreAction.NOTIFICATIONS)

            addSectionHeader("Places")
            addAction("Chains", MoreAction.CHAINS)
            addAction("Airports", MoreAction.AIRPORTS)
            addAction("Schools/Universities", MoreAction.SCHOOLS)
            addAction("Stadiums/Venues", MoreAction.VENUES)

            addSectionHeader("Settings")
            addAction("More Settings", MoreAction.SETTINGS)

            // A single refresh after all rows are added.
            notifyDataSetChanged()
        }

        private fun addAction(title: String, action: MoreAction) {
            addRow(getClickableTextView(title))
            // count - 1 is the position of the row just added. For example, if three rows exist
            // after addRow, the action is stored under 2, which is the number rowTapped later
            // receives.
            actions[count - 1] = action
        }

        override fun rowTapped(row: Int) {
            when (actions[row]) {
                MoreAction.COMMUNITY -> switchFragment(DiscoverFragment())
                MoreAction.NOTIFICATIONS -> switchFragment(NotificationsFragment.newInstance())
                MoreAction.CHAINS -> switchFragment(ChainsFragment())
                MoreAction.AIRPORTS -> switchFragment(AirportsFragment.newInstance(this@MoreFragment))
                MoreAction.SCHOOLS -> switchFragment(SchoolsFragment.newInstance(this@MoreFragment))
                MoreAction.VENUES -> openVenues()
                MoreAction.SETTINGS -> switchFragment(MoreSettingsFragment.newInstance())
                // Rows with no stored action do nothing when tapped.
                null -> {}
            }
        }
    }
}
