/*
 * Returns stack trace elements from artificialFrame on a new Exception, named after FirstCoroutine
 * and SecondCoroutine.
 */
package stacktrace

import _COROUTINE.artificialFrame

class CoroutineStackTraces {

  fun getFirstStackTraceElement(): StackTraceElement =
      Exception().artificialFrame(FirstCoroutine::class.java.simpleName)

  fun getSecondStackTraceElement(): StackTraceElement =
      Exception().artificialFrame(SecondCoroutine::class.java.simpleName)
}
