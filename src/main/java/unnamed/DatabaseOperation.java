package unnamed;

import java.util.ArrayList;

/**
 * Each kind does one unrelated job, and value is the one long argument that kind uses.
 */
public final class DatabaseOperation implements SuspendHandler {
    public final int kind;
    public final long value;

    public DatabaseOperation(int kind, long value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object execute(Object receiver) {
        // Any Throwable from a branch leaves through rethrow unchanged, including checked
        // exceptions.
        try {
            int kind = this.kind;
            Integer contextSize = null;
            Object result = null;
            UnitValue unit = UnitValue.INSTANCE;
            long value = this.value;
            switch (kind) {
                case 0: {
                    DrawCacheScope cacheScope = (DrawCacheScope) receiver;
                    // half of the width stored in the upper 32 bits of the packed size
                    float radius = Float.intBitsToFloat((int) (cacheScope.scope.getSize() >> 32)) / 2.0F;
                    ShapeOutline outline = OutlineUtils.createOutline(cacheScope, radius);
                    DrawLambda drawLambda = new DrawLambda(5, value);
                    return cacheScope.drawWith(new OutlineDrawLambda(radius, outline, drawLambda, 0));
                }
                case 1: {
                    HandlerSlot slot = (HandlerSlot) receiver;
                    SuspendHandler handler = slot.handler;
                    // Nothing runs unless both handler and continuation are present; unit is
                    // returned either way.
                    if (handler != null) {
                        Resumable continuation = slot.continuation;
                        if (continuation != null) {
                            Object outcome;
                            try {
                                outcome = handler.execute(value);
                            } catch (Throwable e) {
                                outcome = new FailureResult(e);
                            }
                            continuation.resumeWith(outcome);
                        }
                    }
                    return unit;
                }
                case 2: {
                    DbConnection db = (DbConnection) receiver;
                    // Removes only the chat row; kind 3 removes its messages by chat_id.
                    DbStatement statement = db.prepare("DELETE FROM chats WHERE rowid = ?");
                    try {
                        statement.bindLong(1, value);
                        statement.step();
                    } finally {
                        // The statement is closed even when bind or step throws.
                        statement.close();
                    }
                    return unit;
                }
                case 3: {
                    DbConnection db = (DbConnection) receiver;
                    DbStatement statement = db.prepare("DELETE FROM chat_messages WHERE chat_id = ?");
                    try {
                        statement.bindLong(1, value);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return unit;
                }
                case 4: {
                    DbConnection db = (DbConnection) receiver;
                    // Under SQL comparison rules, rows whose image_path is NULL are also excluded,
                    // since NULL != '' is not true.
                    DbStatement statement = db.prepare("SELECT image_path FROM chat_messages WHERE chat_id = ? AND image_path != ''");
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
                    DbConnection db = (DbConnection) receiver;
                    DbStatement statement = db.prepare("SELECT rowid, date, date_last_modified, title, model_file_name, model_display_name, model_url, context_size FROM chats WHERE rowid = ?");
                    try {
                        statement.bindLong(1, value);
                        // With no matching row, result stays null and null is returned.
                        if (statement.step()) {
                            long date = statement.getLong(1);
                            long dateLastModified = statement.getLong(2);
                            String title = statement.getText(3);
                            // Only these four columns are null-checked; title is read as text
                            // directly.
                            String modelFileName = statement.isNull(4) ? null : statement.getText(4);
                            String modelName = statement.isNull(5) ? null : statement.getText(5);
                            String modelUrl = statement.isNull(6) ? null : statement.getText(6);
                            if (!statement.isNull(7)) {
                                // Casting to int keeps only the low 32 bits of context_size.
                                contextSize = (int) statement.getLong(7);
                            }
                            Chat chat = new Chat(date, dateLastModified, title, modelFileName, modelName, modelUrl, contextSize);
                            chat.id = statement.getLong(0);
                            result = chat;
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                case 6: {
                    DbConnection db = (DbConnection) receiver;
                    // Deletes a single message by its own row id, not by chat.
                    DbStatement statement = db.prepare("DELETE FROM chat_messages WHERE rowId = ?");
                    int changed;
                    try {
                        statement.bindLong(1, value);
                        statement.step();
                        // Read right after step so the count belongs to this delete; it is 0 when
                        // no row matched.
                        changed = CommonUtils.changedRowCount(db);
                    } finally {
                        statement.close();
                    }
                    return changed;
                }
                case 7: {
                    DbConnection db = (DbConnection) receiver;
                    // Messages come back in ascending rowid order.
                    DbStatement statement = db.prepare("\n        SELECT rowid, chat_id, text, type, image_path\n        FROM chat_messages\n        WHERE chat_id = ?\n        ORDER BY rowid ASC\n    ");
                    ArrayList list;
                    try {
                        statement.bindLong(1, value);
                        list = new ArrayList<>();
                        while (statement.step()) {
                            long chatId = statement.getLong(1);
                            String text = statement.getText(2);
                            // Narrowing to byte wraps values outside -128..127; for example, 300
                            // becomes 44.
                            byte type = (byte) (int) statement.getLong(3);
                            String imagePath = statement.getText(4);
                            ChatMessage message = new ChatMessage(chatId, text, type, imagePath);
                            message.id = statement.getLong(0);
                            list.add(message);
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 8: {
                    SemanticsReceiver semantics = (SemanticsReceiver) receiver;
                    SemanticsKey key = SelectionSemantics.HANDLE_INFO;
                    HandleAnchor anchor = HandleAnchor.Middle;
                    HandleKind handleKind = HandleKind.Cursor;
                    long position = this.value;
                    semantics.set(key, new HandleInfo(handleKind, position, anchor, true));
                    return unit;
                }
                case 9: {
                    DbConnection db = (DbConnection) receiver;
                    DbStatement statement = db.prepare("SELECT * FROM downloads WHERE download_id = ?");
                    try {
                        statement.bindLong(1, value);
                        // SELECT * gives no fixed positions, so columns are found by name; a
                        // missing column throws before any row is read.
                        int idColumn = StatementUtils.columnIndexOrThrow(statement, "download_id");
                        int urlColumn = StatementUtils.columnIndexOrThrow(statement, "url");
                        int destinationColumn = StatementUtils.columnIndexOrThrow(statement, "destination");
                        // With no matching download, null is returned.
                        if (statement.step()) {
                            long downloadId = statement.getLong(idColumn);
                            String url = statement.getText(urlColumn);
                            String destination = statement.getText(destinationColumn);
                            result = new DownloadEntry(downloadId, url, destination);
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                case 10: {
                    DbConnection db = (DbConnection) receiver;
                    DbStatement statement = db.prepare("DELETE FROM downloads WHERE download_id = ?");
                    try {
                        statement.bindLong(1, value);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return unit;
                }
                case 11:
                    // The value is returned boxed as a Long.
                    return value;
                case 12:
                    ((LongStore) receiver).putLong(StoreKeys.VALUE, value);
                    // Unlike the other write kinds, this one returns null rather than unit.
                    return null;
                default: {
                    DrawingScope drawScope = (DrawingScope) receiver;
                    // height is stored in the lower 32 bits of the packed size
                    float floatValue = Math.min(drawScope.toPx(4.0F), Float.intBitsToFloat((int) (drawScope.getSize() & 0xffffffffL)));
                    float radius = drawScope.toPx(6.0F);
                    // For example, a height of 20 px, toPx(4) = 4 and toPx(6) = 6 give endInset 8
                    // and offsetStart 6.
                    float endInset = (Float.intBitsToFloat((int) (drawScope.getSize() & 0xffffffffL)) - floatValue) / 2.0F;
                    // The start offset never exceeds the 6 dp radius.
                    float offsetStart = endInset > radius ? radius : endInset;
                    if (drawScope.getLayoutDirection() == Direction.Rtl) {
                        // mirror horizontally around the center for right-to-left layouts
                        long pivot = drawScope.getCenter();
                        DrawingContext context = drawScope.getDrawContext();
                        // The size is captured before the mirror transform, and save() is paired
                        // with the finally block, so the pairing holds even when drawTrack throws.
                        long previousSize = context.getSize();
                        context.getCanvas().save();
                        try {
                            ((DrawTransform) context.transform).scale(-1.0F, 1.0F, pivot);
                            ExceptionUtils.drawTrack(drawScope, value, floatValue, offsetStart);
                        } finally {
                            StringFormatter.restore(context, previousSize);
                        }
                    } else {
                        ExceptionUtils.drawTrack(drawScope, value, floatValue, offsetStart);
                    }
                    return unit;
                }
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type and the cast is erased, so the original Throwable is
        // thrown as is; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
