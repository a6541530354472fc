package com.renrivan.kickon.bl;

/**
 * This helper class will let us expose a static instantiated class to applications
 * so they don't have to go around instantiating QuickCrypto class.
 *
 */
public class KicketCrypto {

    private static QuickCrypto mCrypto;

    /**
     * Created lazily on the first call and reused on every later call.
     */
    public static QuickCrypto getCrypto() {
        if(mCrypto == null) {
            mCrypto = new QuickCrypto("CHANGE_ME_KEY_16");
        }

        return mCrypto;
    }
}
