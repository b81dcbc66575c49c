/*
 * Shows a lot's images as a swipeable pager with one fragment per image URL, a page indicator and
 * two close controls. onCreate reads the lot id from the intent, wires the views, subscribes to
 * the view model's image list and only then asks the view model to select that lot. A companion
 * flag, shared by every instance, records whether a gallery is in the foreground.
 */
package com.rendarel.android.screens.lotgallery

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.base.ui.BaseViewModelActivity
import app.common.util.ResourceUtils
import app.gallery.GalleryItemFragment
import app.gallery.GalleryViewModel
import app.ui.dialog.click.click
import com.rendarel.android.geneticssale.R
import kotlinx.android.synthetic.main.activity_better_item_gallery.*

class ItemGalleryActivity : BaseViewModelActivity<GalleryViewModel>(GalleryViewModel::class) {
    private val layoutResId = R.layout.activity_better_item_gallery
    private val accentColor: Int = ResourceUtils.getColor(R.color.green_blue)

    override fun getThemeColor() = accentColor
    override fun getLayoutId() = layoutResId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent the id is -1, and it is passed to selectPage unchanged.
        val lotId = intent.getIntExtra("com.rendarel.android.EXTRA_AUCTION_ITEM_ID", -1)

        setContentView(layoutResId)

        click(btnClose, closeClickListener)
        click(tvClose, closeClickListener)
        tvClose.text = resources.getString(R.string.btn_close).lowercase()

        // Each emitted list builds a fresh adapter, so new images replace every page; the
        // indicator is rebound after the adapter is set.
        observeLiveData(viewModel.images) { images ->
            val fragments = ArrayList<Fragment>(images.size)
            images.indices.forEach { index ->
                fragments.add(GalleryItemFragment.newInstance(images[index].itemImageUrl))
            }
            viewPager.adapter = GalleryPagerAdapter(supportFragmentManager, fragments)
            indicator.setViewPager(viewPager)
        }
        viewModel.selectPage(lotId)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, android.R.anim.fade_out)
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    // Both close views share this listener; a click from any other id is ignored.
    private val closeClickListener: View.OnClickListener = View.OnClickListener {
        if (it.id == R.id.btnClose || it.id == R.id.tvClose) finish()
    }

    companion object {
        // True while the gallery is in the foreground
        private var resumed = false
        val isActivityResumed: Boolean
            get() = resumed
    }
}
