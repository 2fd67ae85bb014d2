package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import us.jalvonia.privateai.models.db.ModelDatabase_Impl;

/**
 * Creates, drops, opens and validates the database schema: six entity tables plus the master table
 * that holds the identity hash.
 */
public final class ModelDatabaseCallback extends SchemaCallback
{
    public final ModelDatabase_Impl database;

    public ModelDatabaseCallback(ModelDatabase_Impl modeldatabase)
    {
        // The first hash must equal the identity_hash written into room_master_table by
        // createTables.
        super(8, "e50af27e410a2917dee4f2c94a6965eb", "df954502f458535970a07840d81b45c2");
        database = modeldatabase;
    }

    @Override
    public final void createTables(SqlConnection connection)
    {
        connection.getClass();
        SqlUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `model` (`url` TEXT NOT NULL, `file_name` TEXT NOT NULL, `display_name` TEXT NOT NULL, `size_gb` REAL NOT NULL, `prompt_template` TEXT NOT NULL, `template_edited` INTEGER NOT NULL, `origin` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `mmproj_url` TEXT NOT NULL, PRIMARY KEY(`file_name`))");
        SqlUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `downloads` (`download_id` INTEGER NOT NULL, `url` TEXT NOT NULL, `destination` TEXT NOT NULL, PRIMARY KEY(`download_id`))");
        SqlUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `purchases` (`product_id` TEXT NOT NULL, `acknowledged` INTEGER NOT NULL, PRIMARY KEY(`product_id`))");
        SqlUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `allowMeteredConnection` INTEGER NOT NULL, `useTts` INTEGER NOT NULL, `contextSize` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Only `text` is full-text indexed; the notindexed options must match the text
        // validateSchema parses.
        SqlUtil.execute(connection, "CREATE VIRTUAL TABLE IF NOT EXISTS `chat_messages` USING FTS4(`chat_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `type` INTEGER NOT NULL, `image_path` TEXT NOT NULL, notindexed=`chat_id`, notindexed=`type`, notindexed=`image_path`)");
        SqlUtil.execute(connection, "CREATE TABLE IF NOT EXISTS `chats` (`date` INTEGER NOT NULL, `date_last_modified` INTEGER NOT NULL, `title` TEXT NOT NULL, `model_file_name` TEXT, `model_display_name` TEXT, `model_url` TEXT, `context_size` INTEGER, `rowid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SqlUtil.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row across repeated runs.
        SqlUtil.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e50af27e410a2917dee4f2c94a6965eb')");
    }

    @Override
    public final void dropTables(SqlConnection connection)
    {
        connection.getClass();
        // The master table is not dropped here.
        SqlUtil.execute(connection, "DROP TABLE IF EXISTS `model`");
        SqlUtil.execute(connection, "DROP TABLE IF EXISTS `downloads`");
        SqlUtil.execute(connection, "DROP TABLE IF EXISTS `purchases`");
        SqlUtil.execute(connection, "DROP TABLE IF EXISTS `settings`");
        SqlUtil.execute(connection, "DROP TABLE IF EXISTS `chat_messages`");
        SqlUtil.execute(connection, "DROP TABLE IF EXISTS `chats`");
    }

    @Override
    public final void onCreated(SqlConnection connection)
    {
        connection.getClass();
    }

    @Override
    public final void onOpened(SqlConnection connection)
    {
        connection.getClass();
        TableTracker tracker = database.getTableTracker();
        TrackerCore core = tracker.core;
        // A query_only connection cannot write, so the temp-store settings and the modification
        // log below are skipped for it.
        SqlStatement statement = connection.prepare("PRAGMA query_only");
        boolean queryOnly;
        try {
            statement.step();
            queryOnly = statement.readBoolean();
        } catch (Throwable throwable) {
            try
            {
                // The statement is closed before the exception propagates; the success path closes
                // it after the try.
                throw throwable;
            }
            finally
            {
                ListUtil.closeFinally(statement, throwable);
            }
        }
        ListUtil.closeFinally(statement, null);
        if (!queryOnly)
        {
            SqlUtil.execute(connection, "PRAGMA temp_store = MEMORY");
            SqlUtil.execute(connection, "PRAGMA recursive_triggers = 1");
            // Drops any existing log table so the table created below starts with no rows.
            SqlUtil.execute(connection, "DROP TABLE IF EXISTS room_table_modification_log");
            if (core.useTempTable)
            {
                SqlUtil.execute(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
            }
            else
            {
                // Without a temp table the same statement creates an ordinary table, with the TEMP
                // keyword removed.
                SqlUtil.execute(connection, StringUtil.replace("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)", "TEMP", ""));
            }
            SyncState state = core.syncState;
            ReentrantLock lock = state.lock;
            lock.lock();
            try
            {
                // Set under the state lock so readers of pending see the change.
                state.pending = true;
            }
            finally
            {
                lock.unlock();
            }
        }
        synchronized (tracker.lock) {}
    }

    @Override
    public final void afterMigration(SqlConnection connection)
    {
        connection.getClass();
    }

    @Override
    public final void beforeMigration(SqlConnection connection)
    {
        connection.getClass();
        // Names are collected and the statement closed before any trigger is dropped, so the
        // schema does not change while the sqlite_master query is still stepping.
        ListBuilder triggers = ListUtil.newList();
        SqlStatement statement = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");

        try {
            while (statement.step())
            {
                triggers.add(statement.getText(0));
            }
        } catch (Throwable throwable) {
            try
            {
                throw throwable;
            }
            finally
            {
                ListUtil.closeFinally(statement, throwable);
            }
        }
        ListUtil.closeFinally(statement, null);

        for (ListIterator iterator = ListUtil.build(triggers).listIterator(0); iterator.hasNext();)
        {
            String s = (String) iterator.next();
            // Only triggers with this prefix are dropped; all other triggers stay.
            if (StringUtil.startsWith(s, "room_fts_content_sync_", false))
            {
                SqlUtil.execute(connection, "DROP TRIGGER IF EXISTS ".concat(s));
            }
        }
    }

    /**
     * Checks tables in a fixed order and returns at the first mismatch with expected and found
     * text; success only when all six match.
     */
    @Override
    public final ValidationResult validateSchema(SqlConnection connection)
    {
        connection.getClass();
        Map modelColumns = new LinkedHashMap<>();

        // The fourth argument is 1 only for the column the CREATE statement declares PRIMARY KEY;
        // the third mirrors NOT NULL.
        modelColumns.put("url", new ColumnSpec("url", "TEXT", true, 0, null, 1));
        modelColumns.put("file_name", new ColumnSpec("file_name", "TEXT", true, 1, null, 1));
        modelColumns.put("display_name", new ColumnSpec("display_name", "TEXT", true, 0, null, 1));
        modelColumns.put("size_gb", new ColumnSpec("size_gb", "REAL", true, 0, null, 1));
        modelColumns.put("prompt_template", new ColumnSpec("prompt_template", "TEXT", true, 0, null, 1));
        modelColumns.put("template_edited", new ColumnSpec("template_edited", "INTEGER", true, 0, null, 1));
        modelColumns.put("origin", new ColumnSpec("origin", "INTEGER", true, 0, null, 1));
        modelColumns.put("selected", new ColumnSpec("selected", "INTEGER", true, 0, null, 1));
        modelColumns.put("mmproj_url", new ColumnSpec("mmproj_url", "TEXT", true, 0, null, 1));
        LinkedHashSet modelForeignKeys = new LinkedHashSet<>();
        LinkedHashSet modelIndices = new LinkedHashSet<>();
        TableSpec modelExpected = new TableSpec("model", modelColumns, modelForeignKeys, modelIndices);
        TableSpec modelFound = TableSpecReader.read(connection, "model");
        if (!modelExpected.equals(modelFound))
        {
            return new ValidationResult((new StringBuilder("model(us.jalvonia.privateai.models.db.Model).\n Expected:\n")).append(modelExpected).append("\n").append(" Found:\n").append(modelFound).toString(), false);
        }

        Map downloadColumns = new LinkedHashMap<>();
        downloadColumns.put("download_id", new ColumnSpec("download_id", "INTEGER", true, 1, null, 1));
        downloadColumns.put("url", new ColumnSpec("url", "TEXT", true, 0, null, 1));
        downloadColumns.put("destination", new ColumnSpec("destination", "TEXT", true, 0, null, 1));
        LinkedHashSet downloadForeignKeys = new LinkedHashSet<>();
        LinkedHashSet downloadIndices = new LinkedHashSet<>();
        TableSpec downloadsExpected = new TableSpec("downloads", downloadColumns, downloadForeignKeys, downloadIndices);
        TableSpec downloadsFound = TableSpecReader.read(connection, "downloads");
        if (!downloadsExpected.equals(downloadsFound))
        {
            return new ValidationResult((new StringBuilder()).append("downloads(us.jalvonia.privateai.models.db.Download).\n Expected:\n").append(downloadsExpected).append("\n").append(" Found:\n").append(downloadsFound).toString(), false);
        }

        Map purchaseColumns = new LinkedHashMap<>();
        purchaseColumns.put("product_id", new ColumnSpec("product_id", "TEXT", true, 1, null, 1));
        purchaseColumns.put("acknowledged", new ColumnSpec("acknowledged", "INTEGER", true, 0, null, 1));
        LinkedHashSet purchaseForeignKeys = new LinkedHashSet<>();
        LinkedHashSet purchaseIndices = new LinkedHashSet<>();
        TableSpec purchasesExpected = new TableSpec("purchases", purchaseColumns, purchaseForeignKeys, purchaseIndices);
        TableSpec purchasesFound = TableSpecReader.read(connection, "purchases");
        if (!purchasesExpected.equals(purchasesFound))
        {
            return new ValidationResult((new StringBuilder()).append("purchases(us.jalvonia.privateai.models.db.PurchaseRecord).\n Expected:\n").append(purchasesExpected).append("\n").append(" Found:\n").append(purchasesFound).toString(), false);
        }

        Map settingsColumns = new LinkedHashMap<>();
        settingsColumns.put("id", new ColumnSpec("id", "INTEGER", true, 1, null, 1));
        settingsColumns.put("allowMeteredConnection", new ColumnSpec("allowMeteredConnection", "INTEGER", true, 0, null, 1));
        settingsColumns.put("useTts", new ColumnSpec("useTts", "INTEGER", true, 0, null, 1));
        settingsColumns.put("contextSize", new ColumnSpec("contextSize", "INTEGER", true, 0, null, 1));
        LinkedHashSet settingsForeignKeys = new LinkedHashSet<>();
        LinkedHashSet settingsIndices = new LinkedHashSet<>();
        TableSpec settingsExpected = new TableSpec("settings", settingsColumns, settingsForeignKeys, settingsIndices);
        TableSpec settingsFound = TableSpecReader.read(connection, "settings");
        if (!settingsExpected.equals(settingsFound))
        {
            return new ValidationResult((new StringBuilder()).append("settings(us.jalvonia.privateai.models.db.Settings).\n Expected:\n").append(settingsExpected).append("\n").append(" Found:\n").append(settingsFound).toString(), false);
        }

        LinkedHashSet messageColumns = new LinkedHashSet<>();
        messageColumns.add("chat_id");
        messageColumns.add("text");
        messageColumns.add("type");
        messageColumns.add("image_path");
        // Expected options are parsed from the same CREATE text used in createTables, so the two
        // strings must change together.
        FtsTableSpec messagesExpected = new FtsTableSpec(messageColumns, CoroutineUtils.parseOptions("CREATE VIRTUAL TABLE IF NOT EXISTS `chat_messages` USING FTS4(`chat_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `type` INTEGER NOT NULL, `image_path` TEXT NOT NULL, notindexed=`chat_id`, notindexed=`type`, notindexed=`image_path`)"));
        SetBuilder foundColumns = new SetBuilder();
        SqlStatement columnsStatement = connection.prepare("PRAGMA table_info(`chat_messages`)");

        try {
            // The name column's index is looked up once on the first row; no rows leave the set
            // empty.
            if (columnsStatement.step())
            {
                int i = Preconditions.columnIndex(columnsStatement, "name");
                do
                {
                    foundColumns.add(columnsStatement.getText(i));
                } while (columnsStatement.step());
            }
        } catch (Throwable throwable) {
            try
            {
                throw throwable;
            }
            finally
            {
                ListUtil.closeFinally(columnsStatement, throwable);
            }
        }
        ListUtil.closeFinally(columnsStatement, null);
        SetBuilder builtColumns = SetUtil.build(foundColumns);

        SqlStatement sqlStatement = connection.prepare("SELECT * FROM sqlite_master WHERE `name` = 'chat_messages'");
        String sql;

        try {
            if (sqlStatement.step())
            {
                sql = sqlStatement.getText(Preconditions.columnIndex(sqlStatement, "sql"));
            }
            else {
                // A missing row gives empty SQL instead of failing here, and the comparison below
                // then decides.
                sql = "";
            }
        } catch (Throwable throwable) {
            try
            {
                throw throwable;
            }
            finally
            {
                ListUtil.closeFinally(sqlStatement, throwable);
            }
        }
        ListUtil.closeFinally(sqlStatement, null);

        Set foundOptions = CoroutineUtils.parseOptions(sql);
        FtsTableSpec messagesFound = new FtsTableSpec(builtColumns, foundOptions);
        if (!messagesExpected.equals(messagesFound))
        {
            return new ValidationResult((new StringBuilder()).append("chat_messages(us.jalvonia.privateai.models.db.ChatLineEntity).\n Expected:\n").append(messagesExpected).append("\n").append(" Found:\n").append(messagesFound).toString(), false);
        }

        Map chatColumns = new LinkedHashMap<>();
        chatColumns.put("date", new ColumnSpec("date", "INTEGER", true, 0, null, 1));
        chatColumns.put("date_last_modified", new ColumnSpec("date_last_modified", "INTEGER", true, 0, null, 1));
        chatColumns.put("title", new ColumnSpec("title", "TEXT", true, 0, null, 1));
        // These columns lack NOT NULL in the CREATE statement, so nullability is false.
        chatColumns.put("model_file_name", new ColumnSpec("model_file_name", "TEXT", false, 0, null, 1));
        chatColumns.put("model_display_name", new ColumnSpec("model_display_name", "TEXT", false, 0, null, 1));
        chatColumns.put("model_url", new ColumnSpec("model_url", "TEXT", false, 0, null, 1));
        chatColumns.put("context_size", new ColumnSpec("context_size", "INTEGER", false, 0, null, 1));
        chatColumns.put("rowid", new ColumnSpec("rowid", "INTEGER", true, 1, null, 1));
        LinkedHashSet chatForeignKeys = new LinkedHashSet<>();
        LinkedHashSet chatIndices = new LinkedHashSet<>();
        TableSpec chatsExpected = new TableSpec("chats", chatColumns, chatForeignKeys, chatIndices);
        TableSpec chatsFound = TableSpecReader.read(connection, "chats");
        if (!chatsExpected.equals(chatsFound))
        {
            return new ValidationResult((new StringBuilder()).append("chats(us.jalvonia.privateai.models.db.ChatEntity).\n Expected:\n").append(chatsExpected).append("\n").append(" Found:\n").append(chatsFound).toString(), false);
        } else {
            return new ValidationResult(null, true);
        }
    }
}
