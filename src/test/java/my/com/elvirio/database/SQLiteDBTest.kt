package my.com.elvirio.database

import my.com.elvirio.AppTest
import my.com.elvirio.profiles.District
import my.com.elvirio.profiles.ErrorLog
import my.com.elvirio.profiles.Product
import my.com.elvirio.profiles.Race
import my.com.elvirio.profiles.Reason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.Executors

class SQLiteDBTest : AppTest() {
    private val db by lazy { SQLiteDB.getInstance(app) }

    // Room refuses the main thread, as the app's own callers know.
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun productsAreReplacedAndListsReadBack() = io {
        db.productDao().add(listOf(Product("1", "A1", "Old", "")))
        db.productDao().deleteAll()
        db.productDao().add(listOf(Product("2", "B2", "Rice 5kg", "http://x/p.png")))
        assertEquals(listOf(Product("2", "B2", "Rice 5kg", "http://x/p.png")), db.productDao().getAll())

        db.districtDao().add(listOf(District("1", "Kedah"), District("1", "Again")))
        db.raceDao().add(Race("2", "Malay"))
        db.reasonDao().add(Reason("3", "No longer used"))
        assertEquals(listOf(District("1", "Kedah")), db.districtDao().getAll())
        assertEquals("Malay", db.raceDao().get("id = '2'")?.name)
        assertEquals("No longer used", db.reasonDao().getAll().single().description)
    }

    @Test
    fun submittedErrorLogIsLeftOut() = io {
        val log = ErrorLog(code = "E1", message = "boom")
        log.id = db.errorLogDao().add(log).toInt()
        assertTrue(log.id > 0)
        assertEquals(1, db.errorLogDao().getWithQuery("WHERE submitted = 'NO'").size)
        db.errorLogDao().edit(log.apply { submitted = "YES" })
        assertTrue(db.errorLogDao().getWithQuery("WHERE submitted = 'NO'").isEmpty())
        assertEquals("YES", db.errorLogDao().getAll().single().submitted)
    }
}
