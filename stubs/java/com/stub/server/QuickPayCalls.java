package com.stub.server;

/** Server calls of the stub (not part of the app). */
final class QuickPayCalls {
    private QuickPayCalls() {
    }

    static void register(StubServer s) {
    }
}
