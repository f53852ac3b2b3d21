package com.stub.server;

/** Server calls of the stub (not part of the app). */
final class TradeCalls {
    private TradeCalls() {
    }

    static void register(StubServer s) {
    }
}
