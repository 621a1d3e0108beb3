package com.ralredor.epg;

/**
 * Callback for EpgManager.getEpg, called on the executor thread, not the caller's.
 */
public interface EpgParseListener {
    void onSuccess(String xmlString);

    void onFail();
}
