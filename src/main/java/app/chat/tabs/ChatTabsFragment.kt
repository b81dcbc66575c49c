package app.chat.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.attrs.ViewIds
import app.auction.main.MainViewModel
import app.chat.tabs2.ChatTabsAdapter
import app.ui.dialog.click.bindClick
import com.google.android.material.tabs.TabLayout
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The chat screen (NavigationAction.Chat): the event chat and support tabs, each a ChatFragment
 * page of ChatTabsAdapter. It replaces the auction home, which leaves both channels as its view
 * goes; once they are left, the screen joins them again through the shared MainViewModel.
 */
class ChatTabsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ChatTabsAdapter.createAndAttach(
            this,
            view.findViewById<TabLayout>(R.id.chatTabs)!!,
            view.findViewById<ViewPager2>(R.id.chatPager)!!
        )
        val mainViewModel = requireActivity().getViewModel(MainViewModel::class)
        mainViewModel.getChatState().observe(viewLifecycleOwner) {
            if (it.joinedEventChannel == null && it.joinedAuctionSupportChannel == null) mainViewModel.initializeChat()
        }
        bindClick(view.findViewById<ImageView>(ViewIds.ivBack)!!) {
            mainViewModel.navigate(NavigationAction.Home().apply { lockMenu = MenuLock.UNLOCK; outAnimation = R.anim.fast_fade_out; inAnimation = R.anim.fast_fade_in })
        }
    }
}
