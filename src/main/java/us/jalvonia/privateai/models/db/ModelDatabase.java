/*
 * Declares the Room database as an abstract class whose five abstract accessors hand out the DAOs
 * for models, downloads, purchases, settings and chats.
 */
package us.jalvonia.privateai.models.db;

import unnamed.ChatDao;
import unnamed.DownloadDao;
import unnamed.ModelDao;
import unnamed.PurchaseDao;
import unnamed.SettingsDao;
import androidx.room.RoomDatabase;

public abstract class ModelDatabase extends RoomDatabase {

    public abstract ModelDao modelDao();
    public abstract DownloadDao downloadDao();
    public abstract PurchaseDao purchaseDao();
    public abstract SettingsDao settingsDao();
    public abstract ChatDao chatDao();

}
