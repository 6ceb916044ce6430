/*
 * Collects date fields and builds a GMTDate from them. build needs every field: a null field
 * throws NullPointerException through !!, and an unset month throws
 * UninitializedPropertyAccessException.
 */
package gmtdate

import io.ktor.util.date.GMTDate
import io.ktor.util.date.Month

class GMTDateBuilder {

  private var dayOfMonth: Int? = null
  private var hours: Int? = null
  private var minutes: Int? = null
  lateinit var month: Month
  private var seconds: Int? = null
  private var year: Int? = null

  fun build(): GMTDate = GMTDate(
      seconds = seconds!!,
      minutes = minutes!!,
      hours = hours!!,
      dayOfMonth = dayOfMonth!!,
      month = month,
      year = year!!
  )

  /**
   * Setters accept null, which clears the field and makes the next build fail.
   */
  fun setDayOfMonth(dayOfMonth: Int?) {
    this.dayOfMonth = dayOfMonth
  }

  fun setHours(hours: Int?) {
    this.hours = hours
  }

  fun setMinutes(minutes: Int?) {
    this.minutes = minutes
  }

  fun setSeconds(seconds: Int?) {
    this.seconds = seconds
  }

  fun setYear(year: Int?) {
    this.year = year
  }
}
