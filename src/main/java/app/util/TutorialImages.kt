/*
 * Maps tutorial image names to drawable resource ids, returning null for any name not listed.
 */
package app.util

import com.rendarel.android.geneticssale.R

object TutorialImages {

    fun getTutorialImage(name: String): Int? =
        when (name) {
            "tutorial_all_done"    -> R.drawable.img_all_done
            "tutorial_expert_tips" -> R.drawable.img_expert_tips
            "tutorial_good_luck"   -> R.drawable.img_good_luck
            "tutorial_welcome"     -> R.drawable.img_wellcome
            "tutorial_well_done"   -> R.drawable.img_well_done
            else -> null
        }
}
