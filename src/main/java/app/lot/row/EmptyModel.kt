/*
 * Epoxy model with no data; it shows its layout unchanged.
 */
package app.lot.row

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class EmptyModel : EpoxyModelWithHolder<EmptyHolder>()
