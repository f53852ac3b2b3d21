package com.stub.server;

/** Server calls of the stub (not part of the app). */
final class ReceivingCalls {
    private ReceivingCalls() {
    }

    static void register(StubServer s) {
    }
}
