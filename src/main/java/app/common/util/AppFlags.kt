package app.common.util

object AppFlags {
  /**
   * The two literals are equal, so this always returns true.
   */
  fun isGeneticsSale(): Boolean {
    // Both values are fixed at build time
    return "geneticssale" == "geneticssale"
  }

  /**
   * True in the genetics-sale build, which leaves out the auction screen's donate button and the
   * coloured backgrounds of its counters (the only flavour flag the tree has).
   */
  val isFeatureDisabled: Boolean
    get() = isGeneticsSale()

  /** The genetics-sale build has no tutorials (its help screen shows a stub instead). */
  fun isTutorialsDisabled(): Boolean = isGeneticsSale()
}
