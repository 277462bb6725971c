/*
 * Binds the shared BaseDao queries to the reason table.
 */
package my.com.elvirio.database

import androidx.room.Dao
import androidx.room.RoomDatabase
import my.com.elvirio.profiles.Reason

@Dao
abstract class ReasonDao(db: RoomDatabase) : BaseDao<Reason>("reason", db)
