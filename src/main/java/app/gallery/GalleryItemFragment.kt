/*
 * Shows one gallery image at full size in a zoomable PhotoView. The url goes from newInstance into
 * the fragment arguments under the key "url". onViewCreated reads it back after the layout is
 * inflated and passes it to ImageLoader at ORIGINAL size.
 */
package app.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ui.BaseFragment
import app.attrs.ViewIds
import app.common.util.ImageLoader
import app.common.util.ImageSize
import com.github.chrisbanes.photoview.PhotoView
import com.rendarel.android.geneticssale.R

class GalleryItemFragment: BaseFragment() {
    companion object {
        /**
         * Keeps the url in the arguments Bundle, so the framework gives it back when it recreates
         * the fragment. A null url is stored and later passed on unchanged.
         */
        fun newInstance(url: String?): GalleryItemFragment {
            val args = Bundle()
            args.putString("url",url)

            val fragment = GalleryItemFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gallery_item_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString("url", null)
        val imageView = view.findViewById<PhotoView>(ViewIds.photo)!!
        ImageLoader.load(imageView, url, ImageSize.ORIGINAL)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
