/*
 * Builds a DAO over the generated ModelDatabase_Impl when invoked, with the index fixed at
 * construction choosing which DAO; each invoke makes a new instance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import us.jalvonia.privateai.models.db.ModelDatabase_Impl;

/** Creates the DAO of ModelDatabase_Impl with the given index: 0 model, 1 download, 2 purchase, 3 settings, 4 chat. */
public final class DaoInitializer implements Function0<Object> {
    private final ModelDatabase_Impl database;
    private final int index;

    public DaoInitializer(ModelDatabase_Impl database, int index) {
        this.database = database;
        this.index = index;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return new ModelDao(database);
            case 1:
                return new DownloadDao(database);
            case 2:
                return new PurchaseDao(database);
            case 3:
                return new SettingsDao(database);
            // Every index outside 0 to 3, including 4, yields a ChatDao.
            default:
                return new ChatDao(database);
        }
    }
}
