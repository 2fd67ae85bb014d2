package unnamed;

import androidx.datastore.core.DataStore;

import io.ktor.client.HttpClient;

import kotlin.jvm.functions.Function0;

import us.jalvonia.privateai.models.bridge.Cpp;
import us.jalvonia.privateai.models.db.ModelDatabase;

public final class ModelSupplier implements Function0<Object> {

    public final int kind;

    public final AppContainer holder;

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
                result = ((ModelDatabase) (holder.database).getValue()).downloadDao();
                break;
            case 1:
                result = new StateFileManager((Cpp) (holder.cpp).getValue(), (SettingsRepository) (holder.settingsRepository).getValue(), (ChatDao) (holder.chatDao).getValue());
                break;
            case 2:
                result = new HuggingFaceApi((HttpClient) (holder.httpClient).getValue());
                break;
            case 3:
                result = new SettingsRepository((DataStore) (holder.preferences).getValue(), (SettingsDao) (holder.settingsDao).getValue());
                break;
            case 4:
                result = ((ModelDatabase) (holder.database).getValue()).modelDao();
                break;
            case 5:
                result = ((ModelDatabase) (holder.database).getValue()).settingsDao();
                break;
            default:
                result = ((ModelDatabase) (holder.database).getValue()).chatDao();
                break;
        }
        return result;
    }
}
