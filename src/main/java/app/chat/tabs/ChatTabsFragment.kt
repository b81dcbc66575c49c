package app.chat.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.chat.tabs2.ChatTabsAdapter
import com.google.android.material.tabs.TabLayout
import com.rendarel.android.geneticssale.R

/**
 * The chat screen (NavigationAction.Chat): the event chat and support tabs, each a ChatFragment
 * page of ChatTabsAdapter.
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
    }
}
