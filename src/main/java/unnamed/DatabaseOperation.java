/*
 * Runs one SQLite statement, picked by kind, on the SQLiteConnection passed to invoke, binding
 * value as its only parameter; the statements delete or read rows of chats, chat_messages and
 * downloads keyed by that long. Deletes return Unit, lookups return a list, an entity or null when
 * no row matches, and kinds without a case return value itself. Every statement is closed in a
 * finally block, and any Throwable leaves through rethrow unwrapped.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import us.jalvonia.privateai.models.db.ChatEntity;
import us.jalvonia.privateai.models.db.ChatLineEntity;
import us.jalvonia.privateai.models.db.Download;

public final class DatabaseOperation implements Function1<Object, Object> {
    /**
     * Selects the statement; 2, 3, 4, 5, 6, 7, 9 and 10 have cases, and any other value falls to
     * default.
     */
    public final int kind;
    /**
     * Bound as parameter 1: a chats rowid, a chat_id, a message rowid or a download_id depending
     * on kind, and returned as is by default.
     */
    public final long value;

    public DatabaseOperation(int kind, long value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * receiver must be a SQLiteConnection for every handled kind, or the cast throws
     * ClassCastException, which rethrow passes on as the same object.
     */
    @Override
    public final Object invoke(Object receiver) {
        try {
            int kind = this.kind;
            Integer contextSize = null;
            Object result = null;
            Unit unit = Unit.INSTANCE;
            long value = this.value;
            switch (kind) {
                case 2: {
                    SQLiteConnection db = (SQLiteConnection) receiver;
                    // Removes only the chat row and leaves chat_messages untouched; kind 3 deletes
                    // messages by chat_id.
                    SQLiteStatement statement = db.prepare("DELETE FROM chats WHERE rowid = ?");
                    try {
                        statement.bindLong(1, value);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return unit;
                }
                case 3: {
                    SQLiteConnection db = (SQLiteConnection) receiver;
                    SQLiteStatement statement = db.prepare("DELETE FROM chat_messages WHERE chat_id = ?");
                    try {
                        statement.bindLong(1, value);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return unit;
                }
                case 4: {
                    SQLiteConnection db = (SQLiteConnection) receiver;
                    // Rows whose image_path is empty, or NULL since the comparison is then not
                    // true, are left out, so the list holds only non-empty paths in the order
                    // SQLite returns them.
                    SQLiteStatement statement = db.prepare("SELECT image_path FROM chat_messages WHERE chat_id = ? AND image_path != ''");
                    ArrayList list;
                    try {
                        statement.bindLong(1, value);
                        list = new ArrayList<>();
                        while (statement.step()) {
                            list.add(statement.getText(0));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 5: {
                    SQLiteConnection db = (SQLiteConnection) receiver;
                    SQLiteStatement statement = db.prepare("SELECT rowid, date, date_last_modified, title, model_file_name, model_display_name, model_url, context_size FROM chats WHERE rowid = ?");
                    try {
                        statement.bindLong(1, value);
                        // Reads at most one row; when no chat has that rowid, result stays null
                        // and null is returned.
                        if (statement.step()) {
                            long date = statement.getLong(1);
                            long dateLastModified = statement.getLong(2);
                            String title = statement.getText(3);
                            // Columns 4 to 7 may be NULL and are checked with isNull first, while
                            // title is read without a check.
                            String modelFileName = statement.isNull(4) ? null : statement.getText(4);
                            String modelName = statement.isNull(5) ? null : statement.getText(5);
                            String modelUrl = statement.isNull(6) ? null : statement.getText(6);
                            if (!statement.isNull(7)) {
                                // The stored long is narrowed to int, so a value above
                                // Integer.MAX_VALUE wraps, e.g. 4294967297 becomes 1.
                                contextSize = (int) statement.getLong(7);
                            }
                            ChatEntity chat = new ChatEntity(date, dateLastModified, title, modelFileName, modelName, modelUrl, contextSize);
                            // The id is not a constructor argument, so it is set on the entity
                            // after construction from column 0.
                            chat.id = statement.getLong(0);
                            result = chat;
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                case 6: {
                    SQLiteConnection db = (SQLiteConnection) receiver;
                    SQLiteStatement statement = db.prepare("DELETE FROM chat_messages WHERE rowId = ?");
                    int changed;
                    try {
                        statement.bindLong(1, value);
                        statement.step();
                        // Taken after step, so the delete has run, and before close; this case
                        // returns the count as an Integer instead of Unit.
                        changed = SQLiteConnectionUtil.getTotalChangedRows(db);
                    } finally {
                        statement.close();
                    }
                    return changed;
                }
                case 7: {
                    SQLiteConnection db = (SQLiteConnection) receiver;
                    // Messages come back in ascending rowid order, one ChatLineEntity per row, and
                    // the list is empty when the chat has none.
                    SQLiteStatement statement = db.prepare("\n        SELECT rowid, chat_id, text, type, image_path\n        FROM chat_messages\n        WHERE chat_id = ?\n        ORDER BY rowid ASC\n    ");
                    ArrayList list;
                    try {
                        statement.bindLong(1, value);
                        list = new ArrayList<>();
                        while (statement.step()) {
                            long chatId = statement.getLong(1);
                            String text = statement.getText(2);
                            // type is read as a long and narrowed to a byte, keeping only the low
                            // 8 bits, e.g. 300 becomes 44.
                            byte type = (byte) (int) statement.getLong(3);
                            String imagePath = statement.getText(4);
                            ChatLineEntity message = new ChatLineEntity(chatId, text, type, imagePath);
                            message.id = statement.getLong(0);
                            list.add(message);
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 9: {
                    SQLiteConnection db = (SQLiteConnection) receiver;
                    SQLiteStatement statement = db.prepare("SELECT * FROM downloads WHERE download_id = ?");
                    try {
                        statement.bindLong(1, value);
                        // SELECT * gives no fixed column order, so the indices are looked up by
                        // name once, before stepping, and a missing column throws.
                        int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "download_id");
                        int urlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                        int destinationColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "destination");
                        // As in kind 5, only the first matching row is read, and null is returned
                        // when none matches.
                        if (statement.step()) {
                            long downloadId = statement.getLong(idColumn);
                            String url = statement.getText(urlColumn);
                            String destination = statement.getText(destinationColumn);
                            result = new Download(downloadId, url, destination);
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                case 10: {
                    SQLiteConnection db = (SQLiteConnection) receiver;
                    SQLiteStatement statement = db.prepare("DELETE FROM downloads WHERE download_id = ?");
                    try {
                        statement.bindLong(1, value);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return unit;
                }
                default:
                    // Kinds without a case, 8 among them, hand back value boxed as a Long without
                    // touching receiver.
                    return value;
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Throws the given Throwable as is; the cast to T is erased, so checked exceptions pass
     * without being declared or wrapped, and the RuntimeException return type lets callers write
     * throw rethrow(error).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
