package ir.prirerex.dopamine.helpers;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Callback of AuthRequest and SimpleRequest. A reply that is not a JSON object fails with null. */
public interface OnRequestCallback {

    void onStart();

    void onSuccess(JSONObject response);

    void onFailed(VolleyError error);
}
