/*
 * Parses the purchase JSON once, in the constructor, into final fields and keeps the raw JSON and
 * signature beside them. Missing keys take the opt defaults, an empty string or 0; only text that
 * is not a JSON object throws JSONException.
 */
package app.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase, parsed from the signed JSON that the billing service returns. */
public class Purchase {
    public final String itemType;
    public final String orderId;
    public final String packageName;
    public final String sku;
    public final long purchaseTime;
    public final int purchaseState;
    public final String developerPayload;
    public final String token;
    public final String originalJson;
    public final String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        // The productId key becomes sku, the key Inventory stores the purchase under.
        this.sku = json.optString("productId");
        this.purchaseTime = json.optLong("purchaseTime");
        this.purchaseState = json.optInt("purchaseState");
        this.developerPayload = json.optString("developerPayload");
        // Prefers "token", then "purchaseToken", then empty: JSON with only a purchaseToken of "x"
        // gives "x".
        this.token = json.optString("token", json.optString("purchaseToken"));
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
