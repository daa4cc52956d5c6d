package carddata;

import android.content.Context;

/**
 * Loads card data for the SDK (held by SupremaAcManager).
 */
public class CardDataLoader {
    private final Context context;

    public CardDataLoader(Context context) {
        this.context = context;
    }
}
