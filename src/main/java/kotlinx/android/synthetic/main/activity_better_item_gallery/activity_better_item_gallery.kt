/*
 * Typed getters for the gallery screen's close controls, image ViewPager and CirclePageIndicator.
 * Each access repeats findViewById and throws NullPointerException when the id is absent.
 */
package kotlinx.android.synthetic.main.activity_better_item_gallery

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.rendarel.android.geneticssale.R
import com.viewpagerindicator.CirclePageIndicator

// The view properties Kotlin Android Extensions generated for layout activity_better_item_gallery.

val Activity.btnClose: View get() = findViewById<View>(R.id.btnClose)!!

val Activity.tvClose: TextView get() = findViewById<TextView>(R.id.tvClose)!!

val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!

val Activity.indicator: CirclePageIndicator get() = findViewById<CirclePageIndicator>(R.id.indicator)!!
