/*
 * Gives each Room DAO generic whole-table reads and a bulk delete by building raw SQL around the
 * table name, while subclasses supply typed add, edit and delete.
 */
package my.com.elvirio.database

import androidx.room.RawQuery
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

abstract class BaseDao<T>(private val tableName: String, private val db: RoomDatabase) {

    /**
     * An empty whereClause drops WHERE; get("id = 3") on district runs SELECT * FROM district
     * WHERE id = 3 and returns the first row, or null if none match.
     */
    fun get(whereClause: String = ""): T? =
        getAll(
            SimpleSQLiteQuery(
                "SELECT * FROM $tableName${if (whereClause.isNotEmpty()) " WHERE $whereClause" else ""}"
            )
        ).firstOrNull()

    fun getAll(): ArrayList<T> = getAll(SimpleSQLiteQuery("SELECT * FROM $tableName")) as ArrayList<T>

    /**
     * queryString is appended as given, so "ORDER BY name" runs SELECT * FROM product ORDER BY
     * name.
     */
    fun getWithQuery(queryString: String): ArrayList<T> = getAll(SimpleSQLiteQuery("SELECT * FROM $tableName $queryString")) as ArrayList<T>

    abstract fun add(entity: T): Long

    abstract fun add(entities: List<T>): LongArray

    abstract fun edit(entity: T)

    abstract fun delete(entity: T)

    @RawQuery
    protected abstract fun getAll(query: SupportSQLiteQuery): List<T>

    @RawQuery
    protected abstract fun deleteAll(query: SupportSQLiteQuery): Int

    fun deleteAll() {
        deleteAll(SimpleSQLiteQuery("DELETE FROM $tableName"))
    }
}
