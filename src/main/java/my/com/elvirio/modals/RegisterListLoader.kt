/*
 * Fills three lists owned by the caller: sorted country names built from ISO codes, plus district
 * and race names read from the local database. Each call appends, so calling it twice duplicates
 * entries.
 */
package my.com.elvirio.modals

import my.com.elvirio.database.SQLiteDB
import java.util.Locale

class RegisterListLoader(private val countryList: ArrayList<String>, private val districtList: ArrayList<String>, private val register: BottomSheetRegister, private val raceList: ArrayList<String>) {

    fun load() {
        countryList.addAll(
            Locale.getISOCountries().map {
                // Uses the device's default locale, so "MY" becomes "Malaysia" on an English
                // device.
                Locale("", it).displayName
            }.sorted()
        )

        districtList.addAll(SQLiteDB.getInstance(register.ctx).districtDao().getAll().map { it.name })

        raceList.addAll(SQLiteDB.getInstance(register.ctx).raceDao().getAll().map { it.name })

    }
}
