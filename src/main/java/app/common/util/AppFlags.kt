package app.common.util

object AppFlags {
  /**
   * The two literals are equal, so this always returns true.
   */
  fun isGeneticsSale(): Boolean {
    // Both values are fixed at build time
    return "geneticssale" == "geneticssale"
  }
}
