/*
 * Caches one SchemaInfo per message class in a concurrent map and builds it on the first request
 * from the class's message info. Info with bit 2 set in its flags gets a FieldSchema around its
 * default instance; all other info gets a schema from MessageSet.newSchema. Concurrent first
 * requests may each build a schema, but putIfAbsent makes every caller return the first one
 * stored.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaCache {

    public static final SchemaCache INSTANCE = new SchemaCache();
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();
    public final SchemaFactory factory = new SchemaFactory(2, (byte) 0);

    public final SchemaInfo getSchema(Class cls) {
        ConcurrentHashMap concurrentHashMap = this.cache;
        Object cached = concurrentHashMap.get(cls);
        if (cached == null) {
            SchemaFactory schemaFactory = this.factory;
            Marker unknownFieldSchema = SchemaUtil.unknownFieldSchema;
            if (!MessageBase.class.isAssignableFrom(cls)) {
                int instanceSchema = NewInstanceSchemas.value;
            }
            MessageInfo messageInfo = ((GeneratedMessageInfoFactory) schemaFactory.messageInfoFactory).messageInfoFor(cls);
            SchemaInfo schemaCache;
            // Flags with bit 2 set, such as 3 or 6, select the default-instance schema; 5 does
            // not.
            if ((messageInfo.flags & 2) == 2) {
                int instanceSchema = NewInstanceSchemas.value;
                Marker fieldSchema = SchemaUtil.unknownFieldSchema;
                ExtensionSchema extensionSchema = ExtensionSchemas.schema;
                ProtoMessage defaultInstance = messageInfo.defaultInstance;
                schemaCache = new FieldSchema(fieldSchema, defaultInstance);
            } else {
                int instanceSchema = NewInstanceSchemas.value;
                int listSchema = ListFieldSchemas.value;
                int fieldTypeSchema = FieldTypeSchemas.value;
                Marker fieldSchema = SchemaUtil.unknownFieldSchema;
                // Syntax values other than 2 get an extension schema.
                ExtensionSchema extensionSchema = messageInfo.getSyntax() - 1 != 1 ? ExtensionSchemas.schema : null;
                int mapSchema = MapFieldSchemas.value;
                schemaCache = MessageSet.newSchema(messageInfo, fieldSchema, extensionSchema);
            }
            // A non-null return means another thread stored a schema first. That one wins, and the
            // schema built here is dropped.
            SchemaInfo schemaCache2 = (SchemaInfo) concurrentHashMap.putIfAbsent(cls, schemaCache);
            if (schemaCache2 != null) {
                return schemaCache2;
            }
            return schemaCache;
        }
        // On a cache hit the factory is never consulted.
        return (SchemaInfo) cached;
    }
}
