/*
 * Holds a lookup table from each Direction constant's ordinal to a case number: NOP gives 1,
 * FORWARD 2, BACKWARD 3, and any other constant 0.
 */
package app.auction.cardentry;

public final class DirectionSwitchMap {
    public static final int[] $SwitchMap$app$client$mobile$ui$cardentry$EnDirection = new int[Direction.values().length];

    static {
        $SwitchMap$app$client$mobile$ui$cardentry$EnDirection[Direction.NOP.ordinal()] = 1;
        $SwitchMap$app$client$mobile$ui$cardentry$EnDirection[Direction.FORWARD.ordinal()] = 2;
        $SwitchMap$app$client$mobile$ui$cardentry$EnDirection[Direction.BACKWARD.ordinal()] = 3;
    }
}
