/*
 * Binds the shared BaseDao queries to the district table.
 */
package my.com.elvirio.database

import androidx.room.Dao
import androidx.room.RoomDatabase
import my.com.elvirio.profiles.District

@Dao
abstract class DistrictDao(db: RoomDatabase) : BaseDao<District>("district", db)
