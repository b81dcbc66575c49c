package kotlinx.android.synthetic.main.activity_lot_details

import android.app.Activity
import android.widget.FrameLayout
import com.rendarel.android.geneticssale.R
import com.rendarel.android.ui.CustomViewPager

// The view properties Kotlin Android Extensions generated for layout activity_lot_details.

val Activity.viewPager: CustomViewPager get() = findViewById<CustomViewPager>(R.id.viewPager)!!

val Activity.frameLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.frameLayout)!!
