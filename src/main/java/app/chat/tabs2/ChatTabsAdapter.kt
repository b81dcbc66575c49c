/*
 * Builds a two-page ViewPager2 of chat screens, one page per TabKind, and labels the matching
 * TabLayout tabs. Both createFragment and the tab title strategy index the same tabs list, so page
 * positions and tab titles always line up.
 */
package app.chat.tabs2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.chat.switchmap.ChatFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R

class ChatTabsAdapter(
	fragment: Fragment,
) : FragmentStateAdapter(fragment) {

	override fun createFragment(position: Int): ChatFragment {
		return ChatFragment.newInstance(tabs[position])
	}

	override fun getItemCount(): Int = tabs.size

	companion object Factory {

		/**
		 * The adapter must be set before attach(), because TabLayoutMediator refuses to attach to
		 * a ViewPager2 that has no adapter. After attaching, the mediator builds the tabs and
		 * keeps them in sync with the pages.
		 */
		fun createAndAttach(fragment: Fragment, tabLayout: TabLayout, viewParger: ViewPager2): ChatTabsAdapter {
			val adapter = ChatTabsAdapter(fragment)
			viewParger.adapter = adapter
			TabLayoutMediator(tabLayout, viewParger, titleBinder)
					.attach()
			return adapter
		}

		private val titleBinder: TabLayoutMediator.TabConfigurationStrategy = TabTitleBinder

		/**
		 * Order fixes the layout: position 0 is the event chat and position 1 is support.
		 * getItemCount follows this list's size.
		 */
		private val tabs = listOf(TabKind.EVENT_CHAT, TabKind.SUPPORT_CHAT)

		private object TabTitleBinder : TabLayoutMediator.TabConfigurationStrategy {
			override fun onConfigureTab(tab: TabLayout.Tab, index: Int) {
				val tabConfig = tabs[index]
				tab.text = getTitle(tabConfig.titleRes)
			}
		}

		/**
		 * Uses the application context, so titles can be resolved without a fragment or activity.
		 */
		private fun getTitle(os: Int): String {
			return BaseApp.ctx.getString(os)
		}
	}

	enum class TabKind(val titleRes: Int) {
		EVENT_CHAT(R.string.event_chat),
		SUPPORT_CHAT(R.string.support),
	}
}
