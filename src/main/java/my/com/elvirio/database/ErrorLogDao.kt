/*
 * Binds the shared BaseDao queries to the error_log table.
 */
package my.com.elvirio.database

import androidx.room.Dao
import androidx.room.RoomDatabase
import my.com.elvirio.profiles.ErrorLog

@Dao
abstract class ErrorLogDao(db: RoomDatabase) : BaseDao<ErrorLog>("error_log", db)
