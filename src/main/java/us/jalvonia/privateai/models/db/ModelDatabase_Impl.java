/*
 * Implements the Room database by supplying its open delegate, invalidation tracker, table list
 * and DAOs, with each DAO built lazily on first request. The tracker watches six tables, and
 * clearAllTables empties the same six. Each DAO accessor reads a Lazy whose DaoInitializer
 * receives this database and a distinct index from 0 to 4.
 */
package us.jalvonia.privateai.models.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ChatDao;
import unnamed.DaoInitializer;
import unnamed.DownloadDao;
import unnamed.ModelDao;
import unnamed.ModelDatabaseCallback;
import unnamed.PurchaseDao;
import unnamed.SettingsDao;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ModelDatabase_Impl extends ModelDatabase {

  @Override
  public final RoomOpenDelegate createOpenDelegate() {
    // Each call returns a new ModelDatabaseCallback bound to this database instance.
    return new ModelDatabaseCallback(this);
  }

  @Override
  public final List createAutoMigrations(final Map autoMigrationSpecs) {
    // No auto-migrations are declared, so an empty list is returned;
    // getRequiredAutoMigrationSpecClasses likewise returns an empty set.
    return new ArrayList<>();
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final LinkedHashMap shadowTablesMap = new LinkedHashMap<>();
    // Changes to chat_messages are tracked through chat_messages_content, which is registered as
    // its shadow table.
    shadowTablesMap.put("chat_messages", "chat_messages_content");
    // No views are declared, so the view map stays empty.
    final LinkedHashMap viewTables = new LinkedHashMap<>();
    return new InvalidationTracker(
      this,
      shadowTablesMap,
      viewTables,
      "model",
      "downloads",
      "purchases",
      "settings",
      "chat_messages",
      "chats");
  }

  @Override
  public final Map getRequiredTypeConverterClasses() {
    final LinkedHashMap _typeConvertersMap = new LinkedHashMap<>();
    // Every DAO is mapped to the same empty list: none needs type converters.
    final List noConverters = CollectionsKt.emptyList();
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ModelDao.class), noConverters);
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(DownloadDao.class), noConverters);
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(PurchaseDao.class), noConverters);
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(SettingsDao.class), noConverters);
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ChatDao.class), noConverters);
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecClasses() {
    return new LinkedHashSet<>();
  }

  // A Kotlin lazy with no mode argument is synchronized, so its DaoInitializer runs at most once
  // even if several threads ask for the DAO at the same time.
  public final Lazy modelDao = LazyKt.lazy(new DaoInitializer(this, 0));

  public final Lazy downloadDao = LazyKt.lazy(new DaoInitializer(this, 1));

  public final Lazy purchaseDao = LazyKt.lazy(new DaoInitializer(this, 2));

  public final Lazy settingsDao = LazyKt.lazy(new DaoInitializer(this, 3));

  public final Lazy chatDao = LazyKt.lazy(new DaoInitializer(this, 4));

  @Override
  public final ModelDao modelDao() {
    // The cast relies on the initializer with index 0 producing a ModelDao, and a value of another
    // type fails here with a ClassCastException; the same holds for the other accessors and their
    // indices.
    return (ModelDao) modelDao.getValue();
  }

  @Override
  public final DownloadDao downloadDao() {
    return (DownloadDao) downloadDao.getValue();
  }

  @Override
  public final PurchaseDao purchaseDao() {
    return (PurchaseDao) purchaseDao.getValue();
  }

  @Override
  public final SettingsDao settingsDao() {
    return (SettingsDao) settingsDao.getValue();
  }

  @Override
  public final ChatDao chatDao() {
    return (ChatDao) chatDao.getValue();
  }

  @Override
  public final void clearAllTables() {
    performClear(false, "model", "downloads", "purchases", "settings", "chat_messages", "chats");
  }

  /** Lets the open delegate, outside this package, set up the invalidation tracker on a new connection. */
  public final void initInvalidationTracker(SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }
}
