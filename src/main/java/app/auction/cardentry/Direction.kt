/*
 * Step direction for the intro flow; NOP means no move.
 */
package app.auction.cardentry

enum class Direction {
	NOP,
	FORWARD,
	BACKWARD
}
