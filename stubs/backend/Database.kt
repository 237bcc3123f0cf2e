// Stand-in for the app's Supabase backend (not the real service): the in-memory tables, seeded
// from stubs/backend/seed.json, and the PostgREST rules that supabase-kt's Postgrest relies on:
// select with column lists and embedded resources, filters, order, limit/offset, single object,
// insert, upsert (on_conflict), update and delete with their Prefer headers, and PostgREST's
// error replies.
package stubs.backend

import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

typealias Row = MutableMap<String, JsonElement>

/** An error in PostgREST's shape: {code, details, hint, message}. */
class PgError(val status: Int, val code: String, message: String, val details: String? = null) :
    Exception(message) {
    fun body(): JsonObject = buildJsonObject {
        put("code", code); put("details", details); put("hint", null as String?); put("message", message)
    }
}

/** What an HTTP handler answers. */
class Reply(val status: Int, val body: ByteArray?, val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(status: Int, body: JsonElement, headers: Map<String, String> = emptyMap()) =
            Reply(status, body.toString().toByteArray(), headers + ("Content-Type" to "application/json"))
    }
}

/**
 * One table: its columns with their defaults (a JSON value, or "gen_random_uuid()" / "now()"),
 * its primary key, its unique column sets and its foreign keys (column -> referenced table).
 */
class Table(
    val name: String,
    val columns: Map<String, JsonElement>,
    val key: List<String>,
    val unique: List<List<String>>,
    val refs: Map<String, String>,
) {
    val rows = mutableListOf<Row>()

    fun check(column: String) {
        if (column !in columns) throw PgError(400, "42703", "column $name.$column does not exist")
    }

    private fun default(column: String): JsonElement = when (val d = columns.getValue(column)) {
        JsonPrimitive("gen_random_uuid()") -> JsonPrimitive(UUID.randomUUID().toString())
        JsonPrimitive("now()") -> JsonPrimitive(Instant.now().toString())
        else -> d
    }

    /** A full row from [values]: columns in [given] (all of values' keys when null) take the value or null, the rest their default. */
    fun build(values: JsonObject, given: Collection<String>?, missingDefault: Boolean): Row {
        values.keys.forEach {
            if (it !in columns) throw PgError(400, "PGRST204", "Could not find the '$it' column of '$name' in the schema cache")
        }
        val set = given ?: values.keys
        return columns.keys.associateWithTo(LinkedHashMap()) { c ->
            when {
                c in set && c in values -> values.getValue(c)
                c in set && !missingDefault -> JsonNull
                else -> default(c)
            }
        }
    }

    /** Key and unique column sets; an upsert's on_conflict must name one of them. */
    fun constraints(): List<List<String>> = listOf(key) + unique

    /** The row other than [except] that holds [row]'s values in [cols] (nulls never match). */
    fun find(cols: List<String>, row: Map<String, JsonElement>, except: Row? = null): Row? =
        rows.firstOrNull { r -> r !== except && cols.all { r[it] == row[it] && row[it] != JsonNull } }
}

/** All tables, loaded from the seed's "tables" object. */
class Database(seed: JsonObject) {
    val tables: Map<String, Table> = seed.getValue("tables").jsonObject.mapValues { (name, spec) ->
        val s = spec.jsonObject
        Table(
            name,
            s.getValue("columns").jsonObject,
            s["key"]?.strings() ?: listOf("id"),
            s["unique"]?.jsonArray?.map { it.strings() } ?: emptyList(),
            s["refs"]?.jsonObject?.mapValues { it.value.jsonPrimitive.content } ?: emptyMap(),
        ).also { t -> s["rows"]?.jsonArray?.forEach { t.rows += t.build(it.jsonObject, null, true) } }
    }

    fun table(name: String): Table = tables[name]
        ?: throw PgError(404, "PGRST205", "Could not find the table 'public.$name' in the schema cache")
}

/** A text cell or field; null for a missing key or JSON null. */
fun Map<String, JsonElement>.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

fun JsonElement.strings(): List<String> = jsonArray.map { it.jsonPrimitive.content }

/** Splits at commas that are outside parentheses and double quotes. */
fun splitTop(s: String): List<String> {
    val out = mutableListOf<String>()
    var depth = 0; var quoted = false; var start = 0
    s.forEachIndexed { i, ch ->
        when {
            ch == '"' -> quoted = !quoted
            quoted -> {}
            ch == '(' -> depth++
            ch == ')' -> depth--
            ch == ',' && depth == 0 -> { out += s.substring(start, i); start = i + 1 }
        }
    }
    out += s.substring(start)
    return out.map { it.trim() }.filter { it.isNotEmpty() }
}

/** PostgREST's answer to one /rest/v1/{table} request. */
class RestRequest(
    private val db: Database,
    private val table: Table,
    private val params: List<Pair<String, String>>,
    private val headers: Map<String, String>,
) {
    private val prefer = headers["prefer"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        .associate { it.substringBefore('=') to it.substringAfter('=', "") }
    private fun param(name: String) = params.lastOrNull { it.first == name }?.second

    private val reserved = setOf("select", "order", "limit", "offset", "columns", "on_conflict")
    /**
     * PostgREST applies a filter keyed "embedded.column" to the embedded resource. Here such a key
     * becomes a condition on a column literally named "embedded.column", which table.check refuses
     * with 42703.
     */
    private val filters: List<(Row) -> Boolean> = params.filter { it.first !in reserved }.map { (k, v) ->
        when (k) {
            "or", "and" -> logic(k, v)
            "not.or", "not.and" -> logic(k.removePrefix("not."), v).let { f -> { r: Row -> !f(r) } }
            else -> condition(k, v)
        }
    }

    private fun matching(): List<Row> = table.rows.filter { r -> filters.all { it(r) } }

    fun get(head: Boolean): Reply {
        var rows = matching()
        param("order")?.let { rows = ordered(rows, it) }
        val total = rows.size
        val offset = param("offset")?.toInt() ?: 0
        rows = rows.drop(offset)
        param("limit")?.let { rows = rows.take(it.toInt()) }
        val range = if (rows.isEmpty()) "*" else "$offset-${offset + rows.size - 1}"
        // PostgREST returns a planner estimate for count=planned, and for count=estimated above
        // its threshold. This stub puts the exact total after the slash for any count value.
        val count = if (prefer["count"] != null) "$total" else "*"
        val out = project(rows)
        return answer(out, false, 200, mapOf("Content-Range" to "$range/$count"), head)
    }

    fun insert(body: JsonElement): Reply {
        val items = if (body is JsonArray) body.map { it.jsonObject } else listOf(body.jsonObject)
        val given = param("columns")?.split(',')?.map { it.trim().removeSurrounding("\"") }
            ?.onEach { table.check(it) }
        if (given == null && items.any { it.keys != items.first().keys }) {
            throw PgError(400, "PGRST102", "All object keys must match")
        }
        val resolution = prefer["resolution"]
        val target = param("on_conflict")?.split(',')?.map { it.trim() } ?: table.key
        if (resolution != null && table.constraints().none { it.toSet() == target.toSet() }) {
            throw PgError(400, "42P10", "there is no unique or exclusion constraint matching the ON CONFLICT specification")
        }
        val missingDefault = prefer["missing"] == "default"
        val before = table.rows.map { LinkedHashMap(it) }
        val written = try {
            items.mapNotNull { write(it, given, target, resolution, missingDefault) }
        } catch (e: PgError) {
            // One statement: a failing row leaves the table as it was.
            table.rows.clear(); table.rows += before
            throw e
        }
        return answer(project(written), true, 201)
    }

    /** One row of an insert: merged into, or skipped for, a conflicting row when upserting; else added. */
    private fun write(item: JsonObject, given: List<String>?, target: List<String>, resolution: String?, missingDefault: Boolean): Row? {
        val row = table.build(item, given, missingDefault)
        val existing = table.find(target, row)
        if (existing != null && resolution == "merge-duplicates") {
            (given ?: item.keys).forEach { existing[it] = row.getValue(it) }
            return existing.also { refuseDuplicate(it) }
        }
        if (existing != null && resolution == "ignore-duplicates") return null
        refuseDuplicate(row)
        table.rows += row
        return row
    }

    /** PostgREST's 23505 when a row other than [row] holds its key or one of its unique sets. */
    private fun refuseDuplicate(row: Row) {
        table.constraints().firstOrNull { table.find(it, row, except = row) != null }?.let {
            throw PgError(409, "23505", "duplicate key value violates unique constraint \"${table.name}_${it.joinToString("_")}_key\"",
                "Key (${it.joinToString(", ")}) already exists.")
        }
    }

    fun update(body: JsonElement): Reply {
        requireFilter("UPDATE")
        val values = body.jsonObject
        values.keys.forEach {
            if (it !in table.columns) throw PgError(400, "PGRST204", "Could not find the '$it' column of '${table.name}' in the schema cache")
        }
        val before = table.rows.map { LinkedHashMap(it) }
        val rows = try {
            matching().onEach { it.putAll(values); refuseDuplicate(it) }
        } catch (e: PgError) {
            // One statement: a failing row leaves the table as it was.
            table.rows.clear(); table.rows += before
            throw e
        }
        return answer(project(rows), true, 200)
    }

    fun delete(): Reply {
        requireFilter("DELETE")
        val rows = matching()
        table.rows.removeAll(rows.toSet())
        return answer(project(rows), true, 200)
    }

    private fun requireFilter(what: String) {
        if (filters.isEmpty()) throw PgError(400, "21000", "$what requires a WHERE clause")
    }

    /** Reads answer with the rows; writes only for Prefer return=representation. */
    private fun answer(rows: JsonArray, write: Boolean, status: Int, extra: Map<String, String> = emptyMap(), head: Boolean = false): Reply {
        if (write && prefer["return"] != "representation") return Reply(if (status == 201) 201 else 204, null)
        val single = headers["accept"].orEmpty().contains("application/vnd.pgrst.object+json")
        val body: JsonElement = if (single) {
            if (rows.size != 1) {
                throw PgError(406, "PGRST116", "JSON object requested, multiple (or no) rows returned",
                    "The result contains ${rows.size} rows")
            }
            rows.single()
        } else rows
        return if (head) Reply(status, null, extra) else Reply.json(status, body, extra)
    }

    private fun ordered(rows: List<Row>, order: String): List<Row> {
        val keys = splitTop(order).map { part ->
            val bits = part.split('.')
            table.check(bits[0])
            Triple(bits[0], "desc" in bits, if ("nullsfirst" in bits) true else if ("nullslast" in bits) false else "desc" in bits)
        }
        return rows.sortedWith { a, b ->
            keys.asSequence().map { (c, desc, nullsFirst) ->
                val x = a[c] ?: JsonNull; val y = b[c] ?: JsonNull
                when {
                    x == JsonNull && y == JsonNull -> 0
                    x == JsonNull -> if (nullsFirst) -1 else 1
                    y == JsonNull -> if (nullsFirst) 1 else -1
                    else -> compare(x, y.jsonPrimitive.content)!!.let { if (desc) -it else it }
                }
            }.firstOrNull { it != 0 } ?: 0
        }
    }

    private fun project(rows: List<Row>): JsonArray {
        val select = param("select")?.takeIf { it.isNotBlank() } ?: "*"
        return JsonArray(rows.map { project(table, it, select) })
    }

    /** One row as the select asks: "*", columns, "alias:column", "column::cast" and embedded "table(select)". */
    private fun project(t: Table, row: Row, select: String): JsonObject {
        val out = LinkedHashMap<String, JsonElement>()
        for (item in splitTop(select)) {
            val head = item.substringBefore('(')
            val alias = if (':' in head.replace("::", "")) head.substringBefore(':').trim() else null
            val field = (if (alias != null) item.substringAfter(':') else item).trim()
            if (field == "*") { out.putAll(row); continue }
            if ('(' in field) {
                val rel = field.substringBefore('(').substringBefore('!').trim()
                // PostgREST drops parent rows that have no match for a "!inner" embed. This stub
                // reads "inner" and "left" only to clear the hint, so every parent row is kept and
                // the embed gives null or an empty array.
                val hint = field.substringBefore('(').substringAfter('!', "").trim().takeUnless { it == "inner" || it == "left" }.orEmpty()
                val inner = field.substringAfter('(').substringBeforeLast(')')
                out[alias ?: rel] = embed(t, row, db.table(rel), inner, hint)
                continue
            }
            // PostgREST casts the value for "column::type", so ::text turns a number into a
            // string. This stub drops the cast and returns the stored JSON value as it is.
            val column = field.substringBefore("::").trim()
            t.check(column)
            out[alias ?: column] = row[column] ?: JsonNull
        }
        return JsonObject(out)
    }

    /**
     * A many-to-one reference gives an object (or null), a one-to-many one gives an array; a hint
     * ("table!column(...)") names the foreign-key column when there are several.
     */
    private fun embed(t: Table, row: Row, other: Table, select: String, hint: String): JsonElement {
        t.refs.entries.firstOrNull { it.value == other.name && (hint.isEmpty() || it.key == hint) }?.let { (column, _) ->
            val target = other.rows.firstOrNull { it[other.key.first()] == row[column] && row[column] != JsonNull }
            return target?.let { project(other, it, select) } ?: JsonNull
        }
        other.refs.entries.firstOrNull { it.value == t.name && (hint.isEmpty() || it.key == hint) }?.let { (column, _) ->
            return JsonArray(other.rows.filter { it[column] == row[t.key.first()] }.map { project(other, it, select) })
        }
        throw PgError(400, "PGRST200", "Could not find a relationship between '${t.name}' and '${other.name}' in the schema cache")
    }

    private fun logic(op: String, group: String): (Row) -> Boolean {
        val parts = splitTop(group.trim().removePrefix("(").removeSuffix(")")).map { p ->
            val negated = p.startsWith("not.and(") || p.startsWith("not.or(")
            val q = if (negated) p.removePrefix("not.") else p
            if (q.startsWith("and(") || q.startsWith("or(")) {
                logic(q.substringBefore('('), q.substring(q.indexOf('('))).let { f -> if (negated) { r: Row -> !f(r) } else f }
            } else condition(q.substringBefore('.'), q.substringAfter('.'))
        }
        return if (op == "or") { r -> parts.any { it(r) } } else { r -> parts.all { it(r) } }
    }

    /** "op.value" or "not.op.value" on one column. SQL nulls match only "is". */
    private fun condition(column: String, expression: String): (Row) -> Boolean {
        table.check(column)
        val negated = expression.startsWith("not.")
        val e = expression.removePrefix("not.")
        val op = e.substringBefore('.')
        val value = e.substringAfter('.', "")
        // PostgREST also accepts operators such as cs, cd, ov, fts, plfts, phfts, wfts, match,
        // imatch and isdistinct, and "is.unknown". This stub knows only the ones listed here and
        // answers anything else with PGRST100.
        val test: (JsonElement) -> Boolean? = when (op) {
            "eq" -> { c -> compare(c, value)?.let { it == 0 } }
            "neq" -> { c -> compare(c, value)?.let { it != 0 } }
            "gt" -> { c -> compare(c, value)?.let { it > 0 } }
            "gte" -> { c -> compare(c, value)?.let { it >= 0 } }
            "lt" -> { c -> compare(c, value)?.let { it < 0 } }
            "lte" -> { c -> compare(c, value)?.let { it <= 0 } }
            "like", "ilike" -> {
                // Postgres LIKE also treats "_" as any single character. Here only "*" and "%"
                // become wildcards, and "_" is escaped and matches itself literally.
                val regex = Regex(value.split('*', '%').joinToString(".*") { Regex.escape(it) },
                    if (op == "ilike") setOf(RegexOption.IGNORE_CASE) else emptySet())
                ({ c -> if (c is JsonNull) null else regex.matches(c.jsonPrimitive.content) })
            }
            "in" -> {
                val list = splitTop(value.removePrefix("(").removeSuffix(")"))
                ({ c -> if (c is JsonNull) null else list.any { compare(c, it) == 0 } })
            }
            "is" -> { c ->
                when (value.lowercase()) {
                    "null" -> c is JsonNull
                    "true", "false" -> c is JsonPrimitive && c.booleanOrNull == value.toBoolean()
                    else -> throw PgError(400, "PGRST100", "failed to parse filter (is.$value)")
                }
            }
            else -> throw PgError(400, "PGRST100", "failed to parse filter ($expression)", "unexpected \"$op\"")
        }
        return { row -> test(row[column] ?: JsonNull)?.let { it != negated } ?: false }
    }
}

/** Compares a cell with a filter's text the way Postgres casts it to the column's type; null for SQL null. */
fun compare(cell: JsonElement, raw: String): Int? {
    if (cell is JsonNull) return null
    val text = raw.removeSurrounding("\"")
    if (cell !is JsonPrimitive) return cell.toString().compareTo(text)
    cell.booleanOrNull?.let { b ->
        val v = text.toBooleanStrictOrNull() ?: throw PgError(400, "22P02", "invalid input syntax for type boolean: \"$text\"")
        return b.compareTo(v)
    }
    if (!cell.isString) {
        val v = text.toDoubleOrNull() ?: throw PgError(400, "22P02", "invalid input syntax for type numeric: \"$text\"")
        return cell.doubleOrNull!!.compareTo(v)
    }
    return cell.content.compareTo(text)
}
