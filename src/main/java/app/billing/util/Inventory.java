package app.billing.util;

import java.util.HashMap;
import java.util.Map;

/** The purchases that the user owns, by sku. */
public class Inventory {
    public final Map<String, Purchase> purchases = new HashMap<>();
}
