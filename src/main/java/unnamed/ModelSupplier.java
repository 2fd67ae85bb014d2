package unnamed;

import us.jalvonia.privateai.models.bridge.Cpp;
import us.jalvonia.privateai.models.db.ModelDatabase;

public final class ModelSupplier implements fa1 {

    public final int kind;

    public final dg holder;

    public ModelSupplier(dg holder, int i) {
        this.kind = i;
        this.holder = holder;
    }

    @Override
    public final Object b() {
        int k = this.kind;
        dg holder = this.holder;
        Object result;
        // Kinds 0, 4 and 5 return DAOs from the database in holder.b, and every kind above 5
        // returns chatDao. Kinds 1–3 build a new object on every call to b().
        switch (k) {
            case 0:
                result = ((ModelDatabase) (holder.b).getValue()).downloadDao();
                break;
            case 1:
                result = new StateFileManager((Cpp) (holder.a).getValue(), (rj3) (holder.d).getValue(), (z10) (holder.g).getValue());
                break;
            case 2:
                result = new HuggingFaceApi((di1) (holder.l).getValue());
                break;
            case 3:
                result = new rj3((qk0) (holder.c).getValue(), (kj3) (holder.f).getValue());
                break;
            case 4:
                result = ((ModelDatabase) (holder.b).getValue()).modelDao();
                break;
            case 5:
                result = ((ModelDatabase) (holder.b).getValue()).settingsDao();
                break;
            default:
                result = ((ModelDatabase) (holder.b).getValue()).chatDao();
                break;
        }
        return result;
    }
}
