/*
 * Binds the shared BaseDao queries to the race table.
 */
package my.com.elvirio.database

import androidx.room.Dao
import androidx.room.RoomDatabase
import my.com.elvirio.profiles.Race

@Dao
abstract class RaceDao(db: RoomDatabase) : BaseDao<Race>("race", db)
