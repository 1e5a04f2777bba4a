/*
 * Writes value into the month, year or period selection of a StatisticsViewModel and then reloads
 * it, or looks up an item by index, depending on kind. A single Function0 class can therefore back
 * several callbacks. Kinds 0 to 2 return Unit; every other kind returns the looked-up item.
 */
package app.account.ui

import java.util.Date

import app.agent.home.DateFormats
import app.agent.home.StatisticsViewModel
import app.data.ItemSource

class PrivacyActionLambda(
    val owner: Any?,
    val value: Int,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val viewModel = owner as StatisticsViewModel
                viewModel.selectedMonth.updateState(null, value)
                viewModel.refresh()
                return Unit
            }
            1 -> {
                val viewModel = owner as StatisticsViewModel
                viewModel.selectedYear.updateState(null, value)
                viewModel.refresh()
                return Unit
            }
            2 -> {
                val viewModel = owner as StatisticsViewModel
                viewModel.selectedPeriod.updateState(null, value)
                val date = DateFormats.dateFormat.format(Date())
                // Passes today's date formatted by DateFormats.dateFormat, with value == 1 as the
                // flag, so a value of 1 gives true and 0 or 2 gives false.
                viewModel.changeDate(date, value == 1, true)
                return Unit
            }
            else -> {
                // Every kind above 2 lands here: owner's e is read as an ItemSource, and
                // items.valueAt(value) is the only non-Unit result.
                return ((owner as androidx.datastore.preferences.protobuf.k_2).e as ItemSource).items.valueAt(value)
            }
        }
    }
}
