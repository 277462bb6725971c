/*
 * Declares the Room database over five entity tables and hands out one shared instance, from which
 * callers get each table's DAO. getInstance builds it on the first call, under a name from a
 * string resource, and then returns that same object.
 */
package my.com.elvirio.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import my.com.elvirio.R
import my.com.elvirio.profiles.District
import my.com.elvirio.profiles.ErrorLog
import my.com.elvirio.profiles.Product
import my.com.elvirio.profiles.Race
import my.com.elvirio.profiles.Reason

@Database(
    entities = [Product::class,
        Reason::class,
        District::class,
        ErrorLog::class,
        Race::class],
    version = 9,
    exportSchema = false
)
abstract class SQLiteDB : RoomDatabase() {
    abstract fun productDao(): ProductDao
    abstract fun reasonDao(): ReasonDao
    abstract fun districtDao(): DistrictDao
    abstract fun errorLogDao(): ErrorLogDao
    abstract fun raceDao(): RaceDao

    companion object {
        private var instance: SQLiteDB? = null

        @Synchronized
        fun getInstance(ctx: Context): SQLiteDB {
            if (instance == null) {
                instance =
                    Room.databaseBuilder(
                        ctx.applicationContext,
                        SQLiteDB::class.java,
                        ctx.getString(R.string.sqlite)
                    ).fallbackToDestructiveMigration()
                        .build()
            }

            return instance!!
        }
    }
}
