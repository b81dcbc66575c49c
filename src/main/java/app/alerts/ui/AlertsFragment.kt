/*
 * Shows the alerts list, with unread and all tabs, plus a settings panel for choosing push, SMS or
 * mute notifications. Taps on the radio groups do not change the screen directly; they dispatch
 * through AlertsViewModel, and the screen changes only when the store-backed LiveData emits the
 * tab or setting. Each alerts-plus-tab emission refills the shared alertItems collection,
 * refreshes the adapter, reapplies the tab filter and then recomputes the empty message.
 * onViewCreated must create the adapter before the observers are registered, because every update
 * method reaches the list through the nullable adapter.
 */
package app.alerts.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.AlertItemsCollection
import com.rendarel.android.redux.states.AlertTab
import com.rendarel.android.redux.states.NotificationSettingsTab
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.ResourceUtils
import app.common.util.combine
import app.ui.adapter2.AlertAdapter
import app.ui.dialog.click.bind
import java.util.Locale

class AlertsFragment : BaseFragment<AlertsViewModel>(AlertsViewModel::class) {
    override fun getLayoutId(): Int = R.layout.fragment_alerts
    /**
     * Assigned in onViewCreated; calls made before that use adapter?. and do nothing.
     */
    private var adapter: AlertAdapter? = null
    /**
     * The same instance is handed to AlertAdapter, so it is refilled in place rather than
     * replaced, and the adapter sees the new contents after refresh.
     */
    private var alertItems = AlertItemsCollection()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Child 0 of the outer flipper is the list. The guard means animations are set and a
     * transition runs only when the displayed child actually changes.
     */
    private fun showAlertsList() {
        if (requireView().findViewById<ViewFlipper>(ViewIds.alertsFlipper)!!.displayedChild != 0) {
            requireView().findViewById<ViewFlipper>(ViewIds.alertsFlipper)!!.setInAnimation(activity, R.anim.slide_in_to_right)
            requireView().findViewById<ViewFlipper>(ViewIds.alertsFlipper)!!.setOutAnimation(activity, R.anim.slide_out_to_right)
            requireView().findViewById<ViewFlipper>(ViewIds.alertsFlipper)!!.displayedChild = 0
        }
    }

    private fun showNotificationSettings() {
        // Visibility is restored first because selecting SMS sets this flipper to GONE. Child 1 is
        // the mute panel.
        requireView().findViewById<ViewFlipper>(ViewIds.notificationSettingsFlipper)!!.visibility = View.VISIBLE
        if (requireView().findViewById<ViewFlipper>(ViewIds.notificationSettingsFlipper)!!.displayedChild != 1) {
            requireView().findViewById<ViewFlipper>(ViewIds.notificationSettingsFlipper)!!.setInAnimation(activity, R.anim.slide_in_to_left)
            requireView().findViewById<ViewFlipper>(ViewIds.notificationSettingsFlipper)!!.setOutAnimation(activity, R.anim.slide_out_to_left)
            requireView().findViewById<ViewFlipper>(ViewIds.notificationSettingsFlipper)!!.displayedChild = 1
        }
    }

    /**
     * show root alerts settings, it contains options push/sms/mute
     *
     */
    private fun showAlertsSettings() {
        // Child 1 of the outer flipper, the counterpart of showAlertsList's child 0, slides in
        // from the opposite side.
        if (requireView().findViewById<ViewFlipper>(ViewIds.alertsFlipper)!!.displayedChild != 1) {
            requireView().findViewById<ViewFlipper>(ViewIds.alertsFlipper)!!.setInAnimation(activity, R.anim.slide_in_to_left)
            requireView().findViewById<ViewFlipper>(ViewIds.alertsFlipper)!!.setOutAnimation(activity, R.anim.slide_out_to_left)
            requireView().findViewById<ViewFlipper>(ViewIds.alertsFlipper)!!.displayedChild = 1
        }
    }

    /**
     * show notification sub panel for push settings
     *
     */
    private fun showPushSettings() {
        //inner view flipper for push settings
        ViewIds.notificationSettingsFlipper.let {
            // Made visible again for the same reason as in showNotificationSettings; child 0 of
            // this inner flipper is the push panel.
            requireView().findViewById<ViewFlipper>(it)!!.visibility = View.VISIBLE
            if (requireView().findViewById<ViewFlipper>(it)!!.displayedChild != 0) {
                requireView().findViewById<ViewFlipper>(it)!!.setInAnimation(activity, R.anim.slide_in_to_left)
                requireView().findViewById<ViewFlipper>(it)!!.setOutAnimation(activity, R.anim.slide_out_to_left)
                requireView().findViewById<ViewFlipper>(it)!!.displayedChild = 0
            }
        }
    }

    private fun setupPushMessagesText() {
        val pushMessage = getString(R.string.push_messages) // part of the hint that gets highlighted
        val whatWasSelectedStr = getString(R.string.text_push_messages_hint, pushMessage)
        // The spans assume pushMessage appears inside the formatted hint, and indexOf picks its
        // first occurrence. For example, a start of 10 and a length of 13 give a span covering 10
        // up to 23, with the end excluded.
        val span = whatWasSelectedStr.indexOf(pushMessage)
        val spanEndPos = span + pushMessage.length
        val spanString = SpannableString(whatWasSelectedStr)
        val boldSpan = StyleSpan(Typeface.BOLD)
        spanString.setSpan(boldSpan, span, spanEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val boldSpan2 = ForegroundColorSpan(Color.WHITE)
        spanString.setSpan(boldSpan2, span, spanEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(ViewIds.pushMessagesHint)!!.text = spanString

        val stop = ResourceUtils.getStringById(R.string.stop)
        // Uppercased with the default locale so the later indexOf calls search for exactly the
        // words that were inserted into the template.
        val push = ResourceUtils.getStringById(R.string.service_push).uppercase(Locale.getDefault())
        val sms = ResourceUtils.getStringById(R.string.service_sms).uppercase(Locale.getDefault())
        val muteInfo = ResourceUtils.formatString(R.string.push_mute_hint, stop, push, sms)
        // Each two-element array holds a [start, end) pair for one word inside muteInfo.
        val stopIndexes = IntArray(2)
        stopIndexes[0] = muteInfo.indexOf(stop)
        stopIndexes[1] = stopIndexes[0] + stop.length
        val pushIndexes = IntArray(2)
        pushIndexes[0] = muteInfo.indexOf(push)
        pushIndexes[1] = pushIndexes[0] + push.length
        val smsIndexes = IntArray(2)
        smsIndexes[0] = muteInfo.indexOf(sms)
        smsIndexes[1] = smsIndexes[0] + sms.length
        val spannableList: SpannableString = SpannableString(muteInfo)
        // Every word gets both a bold span and a white color span.
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE and Spannable.SPAN_EXCLUSIVE_EXCLUSIVE name the same
        // constant, because Spannable inherits it from Spanned.
        spannableList.setSpan(
            StyleSpan(Typeface.BOLD),
            stopIndexes[0], stopIndexes[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableList.setSpan(
            ForegroundColorSpan(Color.WHITE),
            stopIndexes[0], stopIndexes[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableList.setSpan(
            StyleSpan(Typeface.BOLD),
            pushIndexes[0], pushIndexes[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableList.setSpan(
            ForegroundColorSpan(Color.WHITE),
            pushIndexes[0], pushIndexes[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableList.setSpan(
            StyleSpan(Typeface.BOLD),
            smsIndexes[0], smsIndexes[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableList.setSpan(
            ForegroundColorSpan(Color.WHITE),
            smsIndexes[0], smsIndexes[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(ViewIds.pushMuteHint)!!.text = spannableList
    }

    private fun selectMuteOption(showSubTab: Boolean) {
        // If this button was not already checked, the check fires the notificationOptions
        // listener, which dispatches MUTE back to the view model. showSubTab is true only when
        // called from the settingsApplied observer.
        requireView().findViewById<RadioGroup>(ViewIds.notificationOptions)!!.check(R.id.rbMuteOption)
        if (showSubTab)
            showNotificationSettings()

        // An empty status is how updateServiceStatus recognises the mute case.
        updateServiceStatus("")
    }

    private fun selectPushOption(showSubTab: Boolean) {
        requireView().findViewById<RadioGroup>(ViewIds.notificationOptions)!!.check(R.id.rbPushOption)
        if (showSubTab)
            showPushSettings()
        updateServiceStatus(getString(R.string.service_push))
    }

    private fun selectSmsOption(showSubTab: Boolean) {
        requireView().findViewById<RadioGroup>(ViewIds.notificationOptions)!!.check(R.id.rbSmsOption)
        if (showSubTab)
            // SMS has no sub-panel, so the whole inner flipper is hidden. The push and mute paths
            // make it visible again.
            requireView().findViewById<ViewFlipper>(ViewIds.notificationSettingsFlipper)!!.visibility = View.GONE
        updateServiceStatus(getString(R.string.service_sms))
    }

    /**
     * The three cases are chosen in this order. First, alerts exist but none counts toward
     * priorityCount: a no-unread message is shown, and only on the unread tab. Second, no alerts
     * at all: an empty-list message is shown on the unread or all tab and hidden on settings.
     * Otherwise the text is hidden. For example, with three alerts that all have a priorityCount
     * of 0, the unread tab shows empty_not_read_alerts and the all tab shows nothing.
     */
    private fun updateEmptyState() {
        adapter?.let {
            if (it.priorityCount == 0 && !alertItems.isEmpty()) {
                requireView().findViewById<TextView>(ViewIds.emptyAlertsText)!!.text =
                    getString(R.string.empty_not_read_alerts)
                requireView().findViewById<TextView>(ViewIds.emptyAlertsText)!!.visibility =
                    if (!requireView().findViewById<RadioButton>(ViewIds.unreadTab)!!.isChecked)
                        View.GONE
                    else
                        View.VISIBLE
            } else if (alertItems.isEmpty()) {
                requireView().findViewById<TextView>(ViewIds.emptyAlertsText)!!.text =
                    getString(R.string.empty_alerts_list)
                requireView().findViewById<TextView>(ViewIds.emptyAlertsText)!!.visibility =
                    if (!requireView().findViewById<RadioButton>(ViewIds.unreadTab)!!.isChecked &&
                        !requireView().findViewById<RadioButton>(ViewIds.allTab)!!.isChecked
                    )
                        View.GONE
                    else
                        View.VISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.emptyAlertsText)!!.visibility = View.GONE
            }
        }
    }

    /**
     * status is the empty string for mute, the service_sms string for SMS, and the service_push
     * string for push. Matching uses string equality against service_sms, which is the same value
     * selectSmsOption passes in.
     */
    private fun updateServiceStatus(status: String) {
        requireView().findViewById<TextView>(ViewIds.serviceStatusText)!!.visibility = View.VISIBLE
        val sms = getString(R.string.service_sms)
        val stop = getString(R.string.stop)

        val muteInfo = getString(R.string.mute_sms_service_hint, stop)

        // For push, the second template argument is left empty. Only SMS fills it with muteInfo,
        // which carries the stop word.
        var pushInfo = getString(R.string.push_service_on_hint, status, "")
        if (status == sms) {
            pushInfo = getString(R.string.push_service_on_hint, status, muteInfo)
        } else if (status.isEmpty()) {
            // For mute the text stays plain and the method returns early, so none of the index or
            // span code below runs.
            pushInfo = getString(R.string.mute_push_service_hint)
            requireView().findViewById<TextView>(ViewIds.serviceStatusText)!!.text = pushInfo
            return
        }

        val pushStatusIndexes = IntArray(2)
        // The status word is bolded at its first occurrence in pushInfo.
        pushStatusIndexes[0] = pushInfo.indexOf(status)
        pushStatusIndexes[1] = pushStatusIndexes[0] + status.length
        val spannableListPush: SpannableString = SpannableString(pushInfo)
        val stopIndexes = IntArray(2)
        // Computed in every non-mute case, but used only for SMS, where muteInfo has inserted the
        // stop word into pushInfo.
        stopIndexes[0] = pushInfo.indexOf(stop)
        stopIndexes[1] = stopIndexes[0] + stop.length

        spannableListPush.setSpan(
            StyleSpan(Typeface.BOLD),
            pushStatusIndexes[0], pushStatusIndexes[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (status == sms) {
            spannableListPush.setSpan(
                StyleSpan(Typeface.BOLD),
                stopIndexes[0], stopIndexes[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        requireView().findViewById<TextView>(ViewIds.serviceStatusText)!!.text = spannableListPush
    }

    /**
     * Brings the adapter filter, the checked tab button and the outer flipper into line with the
     * store's tab. Checking a button that is already checked does not fire the RadioGroup
     * listener, so an echo from the store ends here. The SETTINGS case leaves the adapter's
     * current filter unchanged.
     */
    private fun updateTabContent(tab: AlertTab) {
        when (tab) {
            AlertTab.UNREAD -> {
                adapter?.showPriorityOnly()
                requireView().findViewById<RadioGroup>(ViewIds.alertTabs)!!
                    .check(R.id.rbAlertsUnread)
                showAlertsList()
            }
            AlertTab.ALL -> {
                requireView().findViewById<RadioGroup>(ViewIds.alertTabs)!!.check(R.id.rbAlertsAll)
                adapter?.showAll()
                showAlertsList()
            }
            AlertTab.SETTINGS -> {
                requireView().findViewById<RadioGroup>(ViewIds.alertTabs)!!
                    .check(R.id.rbAlertsSettings)
                showAlertsSettings()
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handler only reports the choice to the view model. The visible switch happens later,
        // when getTab emits and updateTabContent runs.
        requireView().findViewById<RadioGroup>(ViewIds.alertTabs)!!
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbAlertsAll -> viewModel.changeTab(AlertTab.ALL)
                    R.id.rbAlertsSettings -> viewModel.changeTab(AlertTab.SETTINGS)
                    R.id.rbAlertsUnread -> viewModel.changeTab(AlertTab.UNREAD)
                }
            }

        requireView().findViewById<RadioGroup>(ViewIds.notificationOptions)!!
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbPushOption -> viewModel.changeNotificationSettings(NotificationSettingsTab.PUSH)
                    R.id.rbSmsOption -> viewModel.changeNotificationSettings(NotificationSettingsTab.TEXT)
                    R.id.rbMuteOption -> viewModel.changeNotificationSettings(NotificationSettingsTab.MUTE)
                }
            }

        // Done after the listener is attached, so the check is dispatched as an UNREAD tab change
        // unless the layout already has this button checked.
        requireView().findViewById<RadioGroup>(ViewIds.alertTabs)!!.check(R.id.rbAlertsUnread)
        requireView().findViewById<MaterialButton>(ViewIds.sendTestButton)!!.bind {
            viewModel.sendTestNotification()
        }
        requireView().findViewById<MaterialButton>(ViewIds.signToServiceButton)!!.bind {
            viewModel.signToService()
        }
        // A click sends priority 0 for an alert whose priority is 1 and sends 1 for any other
        // value, so repeated clicks toggle between 1 and 0.
        adapter = AlertAdapter(alertItems, context) { alert ->
            viewModel.updateAlertStatus(alert.id, if (alert.priority == 1) 0 else 1)
        }
        requireView().findViewById<RecyclerView>(ViewIds.alertsList)!!.adapter = adapter
        // Called once per view creation, because the hint texts depend only on string resources
        // and not on the store.
        setupPushMessagesText()

        viewModel.apply {
            // The pair is destructured into the alert list and the tab. The tab update runs before
            // updateEmptyState because updateEmptyState reads which tab button is checked, along
            // with the adapter's priorityCount after the filter is applied.
            observeLiveData(combine(getAlerts(), getTab())) { (ls, t) ->
                alertItems.clear()
                alertItems.addAll(ls)
                adapter?.refresh()

                updateTabContent(t)
                updateEmptyState()
            }
            // Handles tab changes by themselves, without touching the alert collection.
            observeLiveData(getTab()) { updateTabContent(it) }
            // The selected setting only updates the radio buttons and status text (false); the
            // sub-panels stay as they are.
            observeLiveData(getSettingsTabSelected()) {
                when (it) {
                    NotificationSettingsTab.TEXT -> selectSmsOption(false)
                    NotificationSettingsTab.PUSH -> selectPushOption(false)
                    NotificationSettingsTab.MUTE -> selectMuteOption(false)
                }
            }
            // The applied setting also switches the settings sub-panel (true).
            observeLiveData(getSettingsApplied()) {
                when (it) {
                    NotificationSettingsTab.TEXT -> selectSmsOption(true)
                    NotificationSettingsTab.PUSH -> selectPushOption(true)
                    NotificationSettingsTab.MUTE -> selectMuteOption(true)
                }
            }

            // Dispatched after every observer is attached, so the resulting state changes reach
            // the screen.
            loadAlerts()
            loadRegisteredDevices()
        }
    }

    companion object
}
