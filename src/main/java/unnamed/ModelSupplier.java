/*
 * A Function0 that produces one dependency from an AppContainer on each call, chosen by kind.
 * Every branch reads the holder's fields through getValue() when invoke runs, not at construction.
 * A single holder can therefore back several suppliers of different kinds.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ModelSupplier implements Function0<Object> {

    public final int kind;

    public final AppContainer holder;

    /**
     * kind is not range-checked. Any value above 5, and any negative value, falls into the chatDao
     * branch.
     */
    public ModelSupplier(AppContainer holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        AppContainer holder = this.holder;
        Object result;
        // Kinds 0, 4 and 5 return DAOs from the holder's database, and every kind above 5
        // returns chatDao. Kinds 1–3 build a new object on every call to invoke().
        switch (kind) {
            case 0:
                result = holder.database.getValue().downloadDao();
                break;
            case 1:
                // The cpp, settings repository and chat DAO values are read from the holder on
                // every call and passed into the new manager.
                result = new StateFileManager(holder.cpp.getValue(), holder.settingsRepository.getValue(), holder.chatDao.getValue());
                break;
            case 2:
                // Each call creates a new HuggingFaceApi that shares the holder's httpClient
                // value.
                result = new HuggingFaceApi(holder.httpClient.getValue());
                break;
            case 3:
                result = new SettingsRepository(holder.preferences.getValue(), holder.settingsDao.getValue());
                break;
            case 4:
                result = holder.database.getValue().modelDao();
                break;
            case 5:
                result = holder.database.getValue().settingsDao();
                break;
            default:
                result = holder.database.getValue().chatDao();
                break;
        }
        return result;
    }
}
