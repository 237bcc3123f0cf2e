// Stand-in: the given InstitutionDatabase_Impl.java (written by a newer Room) calls
// androidx.sqlite.SQLiteKt.execSQL, which no served androidx.sqlite release has. This class hands
// each call on to the served facade androidx.sqlite.SQLite (sqlite 2.5.0), which does the work.
package androidx.sqlite;

public final class SQLiteKt {
    private SQLiteKt() {
    }

    public static void execSQL(SQLiteConnection connection, String sql) {
        SQLite.execSQL(connection, sql);
    }
}
