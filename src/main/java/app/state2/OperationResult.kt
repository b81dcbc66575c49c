/*
 * Three possible outcomes of an operation: NOP, success or failure.
 */
package app.state2

enum class OperationResult {
    NOP,
    SUCCESS,
    FAILURE
}
