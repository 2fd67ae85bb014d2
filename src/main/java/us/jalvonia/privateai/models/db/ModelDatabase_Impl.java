package us.jalvonia.privateai.models.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.ChatDao;
import unnamed.DaoInitializer;
import unnamed.DownloadDao;
import unnamed.ModelDao;
import unnamed.ModelDatabaseCallback;
import unnamed.PurchaseDao;
import unnamed.SettingsDao;
import unnamed.l40;
import unnamed.s43;
import unnamed.sw0;
import unnamed.vt1;
import unnamed.wu3;
import unnamed.yv0;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ModelDatabase_Impl extends ModelDatabase {

  @Override
  public final yv0 c() {
    return new ModelDatabaseCallback(this);
  }

  @Override
  public final List a(final LinkedHashMap autoMigrationSpecs) {
    // There are no auto-migrations, so the returned list is always empty.
    return new ArrayList<>();
  }

  @Override
  public final vt1 b() {
    final LinkedHashMap shadowTablesMap = new LinkedHashMap<>();
    // chat_messages_content is registered as the shadow table of chat_messages, so the two are
    // tracked as one.
    shadowTablesMap.put("chat_messages", "chat_messages_content");
    final LinkedHashMap viewTables = new LinkedHashMap<>();
    // Every table must be listed here; a table left out is not tracked.
    return new vt1(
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
  public final LinkedHashMap f() {
    final LinkedHashMap _typeConvertersMap = new LinkedHashMap<>();
    final l40 modelDaoClass = s43.a(ModelDao.class);
    // Every DAO is mapped to the same sw0.n value.
    final sw0 noConverters = sw0.n;
    _typeConvertersMap.put(modelDaoClass, noConverters);
    _typeConvertersMap.put(s43.a(DownloadDao.class), noConverters);
    _typeConvertersMap.put(s43.a(PurchaseDao.class), noConverters);
    _typeConvertersMap.put(s43.a(SettingsDao.class), noConverters);
    _typeConvertersMap.put(s43.a(ChatDao.class), noConverters);
    return _typeConvertersMap;
  }

  @Override
  public final Set e() {
    return new LinkedHashSet<>();
  }

  // Each DAO gets a distinct index from 0 to 4. Sharing an index would return the wrong DAO type
  // and break the casts in the accessors below.
  public final wu3 modelDao = new wu3(new DaoInitializer(this, 0));

  public final wu3 downloadDao = new wu3(new DaoInitializer(this, 1));

  public final wu3 purchaseDao = new wu3(new DaoInitializer(this, 2));

  public final wu3 settingsDao = new wu3(new DaoInitializer(this, 3));

  public final wu3 chatDao = new wu3(new DaoInitializer(this, 4));

  @Override
  public final ModelDao modelDao() {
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
}
