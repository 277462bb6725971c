/*
 * Binds the shared BaseDao queries to the product table.
 */
package my.com.elvirio.database

import androidx.room.Dao
import androidx.room.RoomDatabase
import my.com.elvirio.profiles.Product

@Dao
abstract class ProductDao(db: RoomDatabase) : BaseDao<Product>("product", db)
