/*
 * Defines and checks a Room schema at version 8. createAllTables builds five regular tables, one
 * FTS4 table and room_master_table, and dropAllTables removes the six app tables. onPreMigrate
 * drops the FTS content-sync triggers before a migration runs. onValidateSchema compares each
 * table's expected shape with what the open connection reports, in a fixed order, and stops at the
 * first mismatch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jdk7.AutoCloseableKt;
import kotlin.text.StringsKt;

import us.jalvonia.privateai.models.db.ModelDatabase_Impl;

public final class ModelDatabaseCallback extends RoomOpenDelegate
{
    /**
     * Receives each opened connection in onOpen.
     */
    public final ModelDatabase_Impl database;

    public ModelDatabaseCallback(ModelDatabase_Impl modelDatabase)
    {
        // The first hash must equal the identity_hash written into room_master_table by
        // createAllTables.
        super(8, "e50af27e410a2917dee4f2c94a6965eb", "df423c427d69f051949c2437c499b2f7");
        database = modelDatabase;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection)
    {
        // connection.getClass() throws NullPointerException for a null connection before any SQL
        // runs; every callback here starts with the same guard.
        connection.getClass();
        // IF NOT EXISTS turns each statement into a no-op for a table that already exists, so a
        // rerun does not alter existing tables. The model table is keyed by file_name, not url.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `model` (`url` TEXT NOT NULL, `file_name` TEXT NOT NULL, `display_name` TEXT NOT NULL, `size_gb` REAL NOT NULL, `prompt_template` TEXT NOT NULL, `template_edited` INTEGER NOT NULL, `origin` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `mmproj_url` TEXT NOT NULL, PRIMARY KEY(`file_name`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `downloads` (`download_id` INTEGER NOT NULL, `url` TEXT NOT NULL, `destination` TEXT NOT NULL, PRIMARY KEY(`download_id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `purchases` (`product_id` TEXT NOT NULL, `acknowledged` INTEGER NOT NULL, PRIMARY KEY(`product_id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `allowMeteredConnection` INTEGER NOT NULL, `useTts` INTEGER NOT NULL, `contextSize` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Only `text` is full-text indexed; the notindexed options must match the text
        // onValidateSchema parses.
        SQLite.execSQL(connection, "CREATE VIRTUAL TABLE IF NOT EXISTS `chat_messages` USING FTS4(`chat_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `type` INTEGER NOT NULL, `image_path` TEXT NOT NULL, notindexed=`chat_id`, notindexed=`type`, notindexed=`image_path`)");
        // chats declares rowid explicitly as an AUTOINCREMENT primary key. Its model_* and
        // context_size columns are the only nullable columns among the app tables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `chats` (`date` INTEGER NOT NULL, `date_last_modified` INTEGER NOT NULL, `title` TEXT NOT NULL, `model_file_name` TEXT, `model_display_name` TEXT, `model_url` TEXT, `context_size` INTEGER, `rowid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, which every call overwrites.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e50af27e410a2917dee4f2c94a6965eb')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection)
    {
        connection.getClass();
        // room_master_table is not dropped here, so its identity row survives this method.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `model`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `downloads`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `purchases`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `settings`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `chat_messages`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `chats`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection)
    {
        // Creation needs no work beyond the null guard, and onPostMigrate is the same.
        connection.getClass();
    }

    @Override
    public final void onOpen(SQLiteConnection connection)
    {
        connection.getClass();
        // Sets up the invalidation tracker's modification log and triggers on this connection.
        database.initInvalidationTracker(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection)
    {
        connection.getClass();
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection)
    {
        connection.getClass();
        // Names are collected first and the statement is closed before any DROP runs, so no DROP
        // executes while the query is still being stepped.
        List triggers = new ArrayList<>();
        SQLiteStatement statement = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");

        // On failure, closeFinally closes the statement with the throwable and the throwable is
        // rethrown; on success the statement is closed with null.
        try {
            while (statement.step())
            {
                // Column 0 is the name, the only column selected.
                triggers.add(statement.getText(0));
            }
        } catch (Throwable throwable) {
            try
            {
                throw throwable;
            }
            finally
            {
                AutoCloseableKt.closeFinally(statement, throwable);
            }
        }
        AutoCloseableKt.closeFinally(statement, null);

        for (ListIterator iterator = triggers.listIterator(0); iterator.hasNext();)
        {
            String trigger = (String) iterator.next();
            // The prefix match is case-sensitive; all other triggers are kept.
            if (StringsKt.startsWith(trigger, "room_fts_content_sync_", false))
            {
                SQLite.execSQL(connection, "DROP TRIGGER IF EXISTS ".concat(trigger));
            }
        }
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection)
    {
        connection.getClass();
        // Each column entry gives the name, the declared type, the not-null flag, the primary-key
        // position (1 for the sole key column, 0 otherwise) and no default value.
        Map modelColumns = new LinkedHashMap<>();

        modelColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        // file_name carries key position 1, matching PRIMARY KEY(`file_name`) in createAllTables.
        modelColumns.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 1, null, 1));
        modelColumns.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, 1));
        modelColumns.put("size_gb", new TableInfo.Column("size_gb", "REAL", true, 0, null, 1));
        modelColumns.put("prompt_template", new TableInfo.Column("prompt_template", "TEXT", true, 0, null, 1));
        modelColumns.put("template_edited", new TableInfo.Column("template_edited", "INTEGER", true, 0, null, 1));
        modelColumns.put("origin", new TableInfo.Column("origin", "INTEGER", true, 0, null, 1));
        modelColumns.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
        modelColumns.put("mmproj_url", new TableInfo.Column("mmproj_url", "TEXT", true, 0, null, 1));
        // The empty foreign-key and index sets describe a table declared with neither.
        LinkedHashSet modelForeignKeys = new LinkedHashSet<>();
        LinkedHashSet modelIndices = new LinkedHashSet<>();
        TableInfo modelExpected = new TableInfo("model", modelColumns, modelForeignKeys, modelIndices);
        // TableInfo.read loads the table's actual columns, foreign keys and indices from the
        // connection, and equals decides whether they match.
        TableInfo modelFound = TableInfo.read(connection, "model");
        if (!modelExpected.equals(modelFound))
        {
            // The failure message names the table and its entity class, then shows the expected
            // and found descriptions on separate lines. Tables after this one are not checked.
            return new RoomOpenDelegate.ValidationResult(false, (new StringBuilder("model(us.jalvonia.privateai.models.db.Model).\n Expected:\n")).append(modelExpected).append("\n").append(" Found:\n").append(modelFound).toString());
        }

        Map downloadColumns = new LinkedHashMap<>();
        // download_id is the only key column, so it has position 1.
        downloadColumns.put("download_id", new TableInfo.Column("download_id", "INTEGER", true, 1, null, 1));
        downloadColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        downloadColumns.put("destination", new TableInfo.Column("destination", "TEXT", true, 0, null, 1));
        LinkedHashSet downloadForeignKeys = new LinkedHashSet<>();
        LinkedHashSet downloadIndices = new LinkedHashSet<>();
        TableInfo downloadsExpected = new TableInfo("downloads", downloadColumns, downloadForeignKeys, downloadIndices);
        TableInfo downloadsFound = TableInfo.read(connection, "downloads");
        if (!downloadsExpected.equals(downloadsFound))
        {
            return new RoomOpenDelegate.ValidationResult(false, (new StringBuilder()).append("downloads(us.jalvonia.privateai.models.db.Download).\n Expected:\n").append(downloadsExpected).append("\n").append(" Found:\n").append(downloadsFound).toString());
        }

        Map purchaseColumns = new LinkedHashMap<>();
        purchaseColumns.put("product_id", new TableInfo.Column("product_id", "TEXT", true, 1, null, 1));
        purchaseColumns.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", true, 0, null, 1));
        LinkedHashSet purchaseForeignKeys = new LinkedHashSet<>();
        LinkedHashSet purchaseIndices = new LinkedHashSet<>();
        TableInfo purchasesExpected = new TableInfo("purchases", purchaseColumns, purchaseForeignKeys, purchaseIndices);
        TableInfo purchasesFound = TableInfo.read(connection, "purchases");
        if (!purchasesExpected.equals(purchasesFound))
        {
            return new RoomOpenDelegate.ValidationResult(false, (new StringBuilder()).append("purchases(us.jalvonia.privateai.models.db.PurchaseRecord).\n Expected:\n").append(purchasesExpected).append("\n").append(" Found:\n").append(purchasesFound).toString());
        }

        Map settingsColumns = new LinkedHashMap<>();
        settingsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        settingsColumns.put("allowMeteredConnection", new TableInfo.Column("allowMeteredConnection", "INTEGER", true, 0, null, 1));
        settingsColumns.put("useTts", new TableInfo.Column("useTts", "INTEGER", true, 0, null, 1));
        settingsColumns.put("contextSize", new TableInfo.Column("contextSize", "INTEGER", true, 0, null, 1));
        LinkedHashSet settingsForeignKeys = new LinkedHashSet<>();
        LinkedHashSet settingsIndices = new LinkedHashSet<>();
        TableInfo settingsExpected = new TableInfo("settings", settingsColumns, settingsForeignKeys, settingsIndices);
        // settings is expected with all four columns not null and id as its sole key.
        TableInfo settingsFound = TableInfo.read(connection, "settings");
        if (!settingsExpected.equals(settingsFound))
        {
            return new RoomOpenDelegate.ValidationResult(false, (new StringBuilder()).append("settings(us.jalvonia.privateai.models.db.Settings).\n Expected:\n").append(settingsExpected).append("\n").append(" Found:\n").append(settingsFound).toString());
        }

        // The FTS table is compared by column names and the options parsed from its CREATE text,
        // not by TableInfo, so only the names are listed, without types.
        LinkedHashSet messageColumns = new LinkedHashSet<>();
        messageColumns.add("chat_id");
        messageColumns.add("text");
        messageColumns.add("type");
        messageColumns.add("image_path");
        // Expected options are parsed from the same CREATE text used in createAllTables, so the two
        // strings must change together.
        FtsTableInfo messagesExpected = new FtsTableInfo("chat_messages", messageColumns, "CREATE VIRTUAL TABLE IF NOT EXISTS `chat_messages` USING FTS4(`chat_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `type` INTEGER NOT NULL, `image_path` TEXT NOT NULL, notindexed=`chat_id`, notindexed=`type`, notindexed=`image_path`)");
        Set foundColumns = new LinkedHashSet<>();
        SQLiteStatement columnsStatement = connection.prepare("PRAGMA table_info(`chat_messages`)");

        try {
            // The index of the name column is looked up once on the first row and reused for the
            // rest. A table with no rows leaves the set empty.
            if (columnsStatement.step())
            {
                int nameColumn = SQLiteStatementUtil.getColumnIndex(columnsStatement, "name");
                do
                {
                    foundColumns.add(columnsStatement.getText(nameColumn));
                } while (columnsStatement.step());
            }
        } catch (Throwable throwable) {
            try
            {
                throw throwable;
            }
            finally
            {
                AutoCloseableKt.closeFinally(columnsStatement, throwable);
            }
        }
        AutoCloseableKt.closeFinally(columnsStatement, null);

        // Reads the stored CREATE statement from sqlite_master so the found options are parsed
        // from the SQL the database actually holds.
        SQLiteStatement sqlStatement = connection.prepare("SELECT * FROM sqlite_master WHERE `name` = 'chat_messages'");
        String sql;

        try {
            // When there is no row for the table, sql is set to an empty string instead of reading
            // a column from a missing row.
            if (sqlStatement.step())
            {
                sql = sqlStatement.getText(SQLiteStatementUtil.getColumnIndex(sqlStatement, "sql"));
            }
            else {
                sql = "";
            }
        } catch (Throwable throwable) {
            try
            {
                throw throwable;
            }
            finally
            {
                AutoCloseableKt.closeFinally(sqlStatement, throwable);
            }
        }
        AutoCloseableKt.closeFinally(sqlStatement, null);

        FtsTableInfo messagesFound = new FtsTableInfo("chat_messages", foundColumns, sql);
        // A mismatch in column names or parsed options fails validation, with the same message
        // layout as the regular tables.
        if (!messagesExpected.equals(messagesFound))
        {
            return new RoomOpenDelegate.ValidationResult(false, (new StringBuilder()).append("chat_messages(us.jalvonia.privateai.models.db.ChatLineEntity).\n Expected:\n").append(messagesExpected).append("\n").append(" Found:\n").append(messagesFound).toString());
        }

        Map chatColumns = new LinkedHashMap<>();
        chatColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        chatColumns.put("date_last_modified", new TableInfo.Column("date_last_modified", "INTEGER", true, 0, null, 1));
        chatColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        // These four columns have no NOT NULL in the CREATE text, so they are expected with the
        // not-null flag false.
        chatColumns.put("model_file_name", new TableInfo.Column("model_file_name", "TEXT", false, 0, null, 1));
        chatColumns.put("model_display_name", new TableInfo.Column("model_display_name", "TEXT", false, 0, null, 1));
        chatColumns.put("model_url", new TableInfo.Column("model_url", "TEXT", false, 0, null, 1));
        chatColumns.put("context_size", new TableInfo.Column("context_size", "INTEGER", false, 0, null, 1));
        // rowid is listed as an ordinary column, not null, at key position 1, matching its
        // explicit declaration in createAllTables.
        chatColumns.put("rowid", new TableInfo.Column("rowid", "INTEGER", true, 1, null, 1));
        LinkedHashSet chatForeignKeys = new LinkedHashSet<>();
        LinkedHashSet chatIndices = new LinkedHashSet<>();
        TableInfo chatsExpected = new TableInfo("chats", chatColumns, chatForeignKeys, chatIndices);
        TableInfo chatsFound = TableInfo.read(connection, "chats");
        if (!chatsExpected.equals(chatsFound))
        {
            return new RoomOpenDelegate.ValidationResult(false, (new StringBuilder()).append("chats(us.jalvonia.privateai.models.db.ChatEntity).\n Expected:\n").append(chatsExpected).append("\n").append(" Found:\n").append(chatsFound).toString());
        } else {
            // Success carries no message and is returned only after all six tables have matched.
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
    }
}
