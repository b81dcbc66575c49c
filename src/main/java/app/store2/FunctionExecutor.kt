/*
 * Adapts a plain function to Executor, so the function decides where each task runs.
 */
package app.store2

import java.util.concurrent.Executor

class FunctionExecutor(private val runner: ((Runnable) -> Unit)) : Executor {

    override fun execute(runnable: Runnable) {
        runner.invoke(runnable)
    }
}
