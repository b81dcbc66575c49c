/*
 * Sets up the about screen once its view exists: it looks up the terms text, the build-version
 * label and the logo, renders the terms string as HTML with clickable links, and makes a tap on
 * the logo open a web page. The view model type goes to the base class, and nothing in this
 * fragment reads state from it.
 */
package app.client.main.screens.about

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.WebPageActivity
import me.saket.bettermovementmethod.BetterLinkMovementMethod as LinkMethod

class AboutFragment : BaseFragment<AboutStoreViewModel>(AboutStoreViewModel::class) {

    private lateinit var termsView: TextView
    private lateinit var buildVersionView: TextView
    private lateinit var logoView: ImageView

    override fun getLayoutId(): Int
        = R.layout.fragment_about

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lateinit views are only assigned here, so reading them before onViewCreated
        // throws; the `!!` fails at once if an id is missing from the inflated layout.
        termsView = requireView().findViewById<TextView>(R.id.tvTermsAndConditions)!!
        buildVersionView = requireView().findViewById<TextView>(R.id.tvBuildVersion)!!
        logoView = requireView().findViewById<ImageView>(R.id.ivRendarelIcon)!!

        val linkMovementMethod = LinkMethod.newInstance()
        // Every link in the terms text opens the terms page
        linkMovementMethod.setOnLinkClickListener(object : LinkMethod.OnLinkClickListener{
            // Returning true marks the click as handled, so the URL carried by the tapped link is
            // ignored and no default link handling runs.
            override fun onClick(tv: TextView?, url: String?): Boolean {
                WebPageActivity.start(requireContext(), "https://vendor.example/agb")
                return true
            }
        })

        // The Html.fromHtml overload that takes a mode flag exists only from API 24 (N), so older
        // devices use the one-argument form instead.
        termsView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(ResourceUtils.getString(R.string.current_use_title), Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(ResourceUtils.getString(R.string.current_use_title))
        }
        // Without a movement method the link spans are drawn but taps on them do nothing.
        termsView.movementMethod = linkMovementMethod
        logoView.setOnClickListener {
            WebPageActivity.start(requireContext(), ResourceUtils.getString(R.string.www_rendarel_page))
        }
        // The version text and the number are fixed literals, passed as the two format arguments
        // of R.string.current_build.
        buildVersionView.text =
            ResourceUtils.format(
                R.string.current_build,
                "1.1.1-2021.09.08-ac22e2-335",
                335
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
